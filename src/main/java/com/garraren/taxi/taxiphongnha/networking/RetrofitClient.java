package com.garraren.taxi.taxiphongnha.networking;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit clients of the app's servers, one for each base URL, with the Gson converter.
 */
public class RetrofitClient {

    private static final Map<String, Retrofit> clients = new HashMap<>();

    public static synchronized Retrofit getClient(String baseUrl) {
        Retrofit retrofit = clients.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // answers on the main thread, as Retrofit does by itself only on Dalvik
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            clients.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}

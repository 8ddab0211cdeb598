package com.garraren.taxi.taxiphongnha.networking.host_interface.google;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of Google's map services, with the Gson converter.
 */
public class RetrofitGoogleClient {

    private static Retrofit retrofit = null;
    private static String clientBaseUrl = null;

    public static Retrofit getClient(String baseUrl) {
        if (retrofit == null || !baseUrl.equals(clientBaseUrl)) {
            clientBaseUrl = baseUrl;
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // answers on the main thread, as Retrofit does by itself only on Dalvik
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}

package com.garraren.taxi.taxiphongnha.networking.host_interface.google;

import com.garraren.taxi.taxiphongnha.networking.RetrofitClient;

import retrofit2.Retrofit;

/**
 * The Retrofit client of Google's map services.
 */
public class RetrofitGoogleClient {

    public static Retrofit getClient(String baseUrl) {
        return RetrofitClient.getClient(baseUrl);
    }
}

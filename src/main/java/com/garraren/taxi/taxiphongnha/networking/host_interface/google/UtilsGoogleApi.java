/*
 * Builds the Google Maps service by creating GoogleApiService from the Google-specific Retrofit
 * client bound to the maps.googleapis.com base URL.
 */
package com.garraren.taxi.taxiphongnha.networking.host_interface.google;

public class UtilsGoogleApi {
    public static final String GOOGLE_URL_API = "https://maps.googleapis.com";
    public static GoogleApiService getGoogleAPIService(){
        return RetrofitGoogleClient.getClient(GOOGLE_URL_API).create(GoogleApiService.class);
    }
}

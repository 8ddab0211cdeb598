/*
 * Builds the backend service by creating an ApiDataService proxy from the Retrofit client bound to
 * HOST_SERVER.
 */
package com.garraren.taxi.taxiphongnha.networking.host_interface;

import com.garraren.taxi.taxiphongnha.networking.RetrofitClient;

public class API {
    public static final String HOST_SERVER = "https://api.taxiserver.example:443";
    public static ApiDataService getAPIService(){
        return RetrofitClient.getClient(HOST_SERVER).create(ApiDataService.class);
    }
}

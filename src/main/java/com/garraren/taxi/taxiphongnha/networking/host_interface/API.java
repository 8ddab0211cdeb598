package com.garraren.taxi.taxiphongnha.networking.host_interface;

import com.garraren.taxi.taxiphongnha.networking.RetrofitClient;

public class API {
    public static final String HOST_SERVER = "http://api.taxiserver.example:80";
    public static ApiDataService getAPIService(){
        return RetrofitClient.getClient(HOST_SERVER).create(ApiDataService.class);
    }
}

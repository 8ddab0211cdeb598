/*
 * Declares a Retrofit GET on the relative path "json" that returns a raw JsonObject built from
 * origin, destination, key and mode.
 */
package com.garraren.taxi.taxiphongnha.networking.host_interface;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface getPolyline {
    @GET("json")
    Call<JsonObject> getPolylineData(@Query("origin") String origin
            , @Query("destination") String destination
            , @Query("key") String key
            , @Query("mode") String mode);
}

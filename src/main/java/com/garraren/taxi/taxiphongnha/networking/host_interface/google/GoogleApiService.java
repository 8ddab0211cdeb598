/*
 * Declares Retrofit calls to Google Maps geocoding and place autocomplete, each returning a Call
 * parsed into the typed response classes.
 */
package com.garraren.taxi.taxiphongnha.networking.host_interface.google;

import com.garraren.taxi.taxiphongnha.networking.host_interface.google.getaddress.AddressResponse;
import com.garraren.taxi.taxiphongnha.networking.host_interface.google.model.GoogleAutocompleteResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoogleApiService {
    /**
     * Here the API key is an argument. getAddressFromLatLng below instead hard-codes its key value
     * in the path, so it takes only the latLng string.
     */
    @GET("/maps/api/geocode/json?")
    Call<AddressResponse> getLatLngFromAddress(@Query("key") String googleKey, @Query("address") String address);

    @GET("/maps/api/geocode/json?key=2131689664")
    Call<AddressResponse> getAddressFromLatLng(@Query("latlng") String latLng);

    /**
     * The radius is a long, passed with the location string to bias autocomplete results around
     * that point.
     */
    @GET("/maps/api/place/autocomplete/json?")
    Call<GoogleAutocompleteResponse> getAutoCompleteSearchResults(
            @Query("key") String googleKey,
            @Query("input") String inputText,
            @Query("types") String types,
            @Query("location") String location,
            @Query("radius") long radius);
}

/*
 * Latitude and longitude pair that Gson maps to the JSON keys "Lat" and "Lng"; the constructor
 * fixes both values, as there are no setters.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ToaDo {
    @Expose
    @SerializedName("Lat")
    private double Lat;
    @Expose
    @SerializedName("Lng")
    private double Lng;

    public ToaDo(double lat, double lng) {
        Lat = lat;
        Lng = lng;
    }

    public double getLat() {
        return Lat;
    }

    public double getLng() {
        return Lng;
    }
}

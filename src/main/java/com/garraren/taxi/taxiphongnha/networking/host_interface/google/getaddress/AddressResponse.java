/*
 * Gson mapping of a geocoding reply: a status string and a list of results, each reduced to its
 * formatted address and the latitude and longitude under geometry.location. Every other key of the
 * reply is ignored. Reading a place means walking results, then geometry, then location, and any
 * of these is null when its key is missing.
 */
package com.garraren.taxi.taxiphongnha.networking.host_interface.google.getaddress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Geocoding reply: results[i].formatted_address and results[i].geometry.location.
 */
public class AddressResponse {
    /**
     * The status comes back as text, and the results are meaningful only when it reads OK.
     */
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("results")
    private List<Result> results;

    public String getStatus() {
        return status;
    }

    public List<Result> getResults() {
        return results;
    }

    public static class Result {
        @Expose
        @SerializedName("formatted_address")
        private String formattedAddress;
        @Expose
        @SerializedName("geometry")
        private Geometry geometry;

        public String getFormattedAddress() {
            return formattedAddress;
        }

        public Geometry getGeometry() {
            return geometry;
        }
    }

    public static class Geometry {
        @Expose
        @SerializedName("location")
        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    /**
     * Missing lat or lng decode as 0.0 rather than null, because they are primitives, so a point
     * at 0,0 cannot be told apart from a missing one.
     */
    public static class Location {
        @Expose
        @SerializedName("lat")
        private double lat;
        @Expose
        @SerializedName("lng")
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}

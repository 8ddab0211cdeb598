/*
 * Driver information reply: the common status and message, and data as a list of CarModelResponse
 * entries, one for each item in the array.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DriversInfoResponse extends GeneralResponse {
    @Expose
    @SerializedName("data")
    private List<CarModelResponse> data;

    public List<CarModelResponse> getData() {
        return data;
    }
}

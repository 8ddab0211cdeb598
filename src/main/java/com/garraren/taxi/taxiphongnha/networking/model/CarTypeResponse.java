/*
 * Reply listing car types: status and message from GeneralResponse, with data decoded as a list of
 * CarItem.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarTypeResponse extends GeneralResponse {
    @Expose
    @SerializedName("data")
    private List<CarItem> data;

    public List<CarItem> getData() {
        return data;
    }
}

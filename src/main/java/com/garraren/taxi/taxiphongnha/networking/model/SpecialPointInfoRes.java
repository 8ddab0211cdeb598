/*
 * Special point reply: the common status and message, with data as a list of SpecialPoint, the
 * type SpecialPointFragment displays.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecialPointInfoRes extends GeneralResponse {
    @Expose
    @SerializedName("data")
    private List<SpecialPoint> data;

    public List<SpecialPoint> getData() {
        return data;
    }
}

/*
 * Gson mapping of a place autocomplete reply: the status text and a predictions list whose items
 * decode straight into PlaceAutoComplete. Both are null when their key is absent.
 */
package com.garraren.taxi.taxiphongnha.networking.host_interface.google.model;

import com.garraren.taxi.taxiphongnha.vn.autocomplete.PlaceAutoComplete;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Places autocomplete reply; each prediction carries description and place_id.
 */
public class GoogleAutocompleteResponse {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("predictions")
    private List<PlaceAutoComplete> predictions;

    public String getStatus() {
        return status;
    }

    public List<PlaceAutoComplete> getPredictions() {
        return predictions;
    }
}

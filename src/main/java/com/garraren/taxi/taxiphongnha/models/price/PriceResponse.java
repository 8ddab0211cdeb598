/*
 * Gson shape of a price reply: the common status and message from GeneralResponse plus a data
 * array of Price items, left null when the reply has no data key.
 */
package com.garraren.taxi.taxiphongnha.models.price;

import com.garraren.taxi.taxiphongnha.networking.model.GeneralResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PriceResponse extends GeneralResponse {
    @Expose
    @SerializedName("data")
    private List<Price> data;

    public List<Price> getData() {
        return data;
    }
}

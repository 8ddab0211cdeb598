/*
 * Booking reply: the common status and message, with data holding a single string rather than an
 * object.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookCarResponse extends GeneralResponse {
    @Expose
    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }
}

/*
 * Booking detail reply whose data decodes into a BookCarRequest, so one class shapes both the
 * request and the detail.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookDetailResponse extends GeneralResponse {
    @Expose
    @SerializedName("data")
    private BookCarRequest data;

    public BookCarRequest getData() {
        return data;
    }
}

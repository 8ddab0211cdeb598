/*
 * One promotion as Gson decodes it: code, event name, description and a limit count. It does not
 * extend GeneralResponse, so it carries no status, and LimitCount is 0 when absent.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoResponse {
    @Expose
    @SerializedName("Code")
    private String Code;
    @Expose
    @SerializedName("NameEvent")
    private String NameEvent;
    @Expose
    @SerializedName("Description")
    private String Description;
    @Expose
    @SerializedName("LimitCount")
    private int LimitCount;

    public String getCode() {
        return Code;
    }

    public String getNameEvent() {
        return NameEvent;
    }

    public String getDescription() {
        return Description;
    }

    public int getLimitCount() {
        return LimitCount;
    }
}

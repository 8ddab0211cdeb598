/*
 * Reply with an Id, an amount and a limit time on top of the common fields. Money is a boxed
 * Double, so a missing value is null rather than 0 and must be checked before unboxing.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfoSCCResponse extends GeneralResponse {
    @Expose
    @SerializedName("Id")
    private int Id;
    @Expose
    @SerializedName("Money")
    private Double Money;
    /**
     * "yyyy-MM-ddTHH:mm:ss".
     */
    @Expose
    @SerializedName("Limit")
    private String Limit;

    public int getId() {
        return Id;
    }

    public Double getMoney() {
        return Money;
    }

    public String getLimit() {
        return Limit;
    }
}

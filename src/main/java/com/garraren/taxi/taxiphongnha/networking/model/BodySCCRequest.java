/*
 * Builds the body for getInfoSCCCard: a code string plus three optional integer ids. Each one is
 * mapped to a capitalized JSON key through @SerializedName.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BodySCCRequest {
    @Expose
    @SerializedName("Code")
    private String code;

    /**
     * The ids are boxed Integers, so any id that is never set stays null rather than defaulting to
     * 0.
     */
    @Expose
    @SerializedName("Id")
    private Integer id;

    @Expose
    @SerializedName("IdCode")
    private Integer idCode;

    @Expose
    @SerializedName("IdSellOff")
    private Integer idSellOff;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getIdCode() {
        return idCode;
    }

    public void setIdCode(Integer idCode) {
        this.idCode = idCode;
    }

    public Integer getIdSellOff() {
        return idSellOff;
    }

    public void setIdSellOff(Integer idSellOff) {
        this.idSellOff = idSellOff;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}

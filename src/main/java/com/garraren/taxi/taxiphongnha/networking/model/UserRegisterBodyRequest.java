/*
 * Registration payload that Gson serializes: the constructor sets all six values together and
 * there are no getters, so it exists only to be sent.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserRegisterBodyRequest {
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("pwd")
    private String pwd;
    @Expose
    @SerializedName("companyId")
    private String companyId;
    /**
     * The key is "Imei" with a capital I, unlike the field name; the serialized name decides what
     * goes out.
     */
    @Expose
    @SerializedName("Imei")
    private String imei;

    public UserRegisterBodyRequest(String email, String phone, String name, String pwd, String companyId, String imei) {
        this.email = email;
        this.phone = phone;
        this.name = name;
        this.pwd = pwd;
        this.companyId = companyId;
        this.imei = imei;
    }
}

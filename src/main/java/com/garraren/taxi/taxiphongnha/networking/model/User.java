/*
 * Read-only user profile that Gson fills from the "phone", "email" and "name" keys; with no
 * setters or constructor, any key missing from the reply leaves its field null.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("name")
    private String name;

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }
}

/*
 * Login reply holding GeneralResponse's fields plus the session "token" and, under "data", the
 * User profile; absent keys leave these null.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserLoginResponse extends GeneralResponse {
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("data")
    private User data;

    public String getToken() {
        return token;
    }

    public User getData() {
        return data;
    }
}

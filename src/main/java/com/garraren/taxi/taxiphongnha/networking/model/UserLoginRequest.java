/*
 * Holds the four values of a login request: phone, pwd, notifykey and Os. They are set either
 * through the four-argument constructor or through setters after the no-argument one.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

public class UserLoginRequest {


    private String phone;
    private String pwd;
    private String notifykey;
    private String Os;
    /**
     * Leaves every field null until the setters fill it.
     */
    public UserLoginRequest() {

    }

    /**
     * Arguments are taken in the order phone, pwd, notifykey, os, all as plain strings, so
     * swapping two of them compiles without error.
     */
    public UserLoginRequest(String phone, String pwd, String notifykey, String os) {
        this.phone = phone;
        this.pwd = pwd;
        this.notifykey = notifykey;
        Os = os;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getNotifykey() {
        return notifykey;
    }

    public void setNotifykey(String notifykey) {
        this.notifykey = notifykey;
    }

    public String getOs() {
        return Os;
    }

    public void setOs(String os) {
        Os = os;
    }

}

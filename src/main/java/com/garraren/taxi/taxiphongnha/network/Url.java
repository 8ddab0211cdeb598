/*
 * Builds full endpoint addresses by appending fixed paths to one of three base-address constants.
 * The Context parameters are passed through, but the private base getters ignore them, so each
 * result depends only on the constants; login and main use the same base.
 */
package com.garraren.taxi.taxiphongnha.network;

import android.content.Context;

public class Url {
    public static final String  URL_SERVER_LOGIN        = "https://main.server.example:443";
    public static final String  URL_SERVER_MAIN   = "https://main.server.example:443";
    public static final String  URL_SERVER_GEOCODE   = "http://geocode.server.example";

    private static String getBaseApiLoginUrl(Context context){
        return URL_SERVER_LOGIN;
    }

    private static String getUrlServerGeocodeUrl(Context context){
        return URL_SERVER_GEOCODE;
    }

    private static String getUrlServerMainUrl(Context context){
        return URL_SERVER_MAIN;
    }

    /**
     * The result is URL_SERVER_LOGIN followed directly by /auth/login with no separator added, so
     * each path must start with a slash.
     */
    public static String getLoginUrl(Context context)
    {
        return getBaseApiLoginUrl(context) + "/auth/login";
    }

    public static String PostChangePass(Context context)
    {
        return getBaseApiLoginUrl(context) + "/User/ChangePass";
    }

    public static String GetDeviceStatusByCompanyId(Context context)
    {
        return (getUrlServerMainUrl(context)
                + "/api/Device/GetDeviceStatusByCompanyId");
    }

    public static String GetFreeCar(Context context)
    {
        return (getUrlServerMainUrl(context)
                + "/driver/listcustom");
    }

    /**
     * Uses the geocode base, which is plain http unlike the other two; getAddressFromLatLng
     * appends lat and lng query parameters to this.
     */
    public static String GetAddressByCoodinate(Context context)
    {
        return (getUrlServerGeocodeUrl(context) +
                "/Geocode/GetAddress");
    }

    public static String PostGeneralCompanyReportBySerial(Context context) {
        return (getUrlServerMainUrl(context)
                + "/api/Qc31Report/GeneralCompanyReportBySerial");
    }
}

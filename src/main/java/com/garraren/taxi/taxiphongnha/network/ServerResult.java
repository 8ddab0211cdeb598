/*
 * Outcome of a server call: an integer errorCode where 0 means success, plus an optional HTTP
 * code, message and JSON content. The is* methods classify the code, and OK and ERROR are shared
 * ready-made instances.
 */
package com.garraren.taxi.taxiphongnha.network;

import org.json.JSONObject;

public class ServerResult {

    public int errorCode;

    public int httpErrorCode;

    public String message;

    public JSONObject content;

    /**
     * Shared instances: their fields are public and mutable, so any change made through one
     * reference is seen by every holder.
     */
    public static final ServerResult OK = new ServerResult(0,null);

    public static final ServerResult ERROR = new ServerResult(-100,null);

    public ServerResult() {}

    public ServerResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public ServerResult(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public boolean isOK()
    {
        return this.errorCode == 0;
    }

    public boolean isError()
    {
        return this.errorCode != 0;
    }

    public boolean isNoConnection()
    {
        return this.errorCode == -200;
    }

    public boolean isAuthFails()
    {
        return this.errorCode == 900;
    }

    public boolean isLimitDevices()
    {
        return this.errorCode == 901;
    }

    public static ServerResult okWithContent(JSONObject data)
    {
        ServerResult result = new ServerResult(0);
        result.content = data;
        return result;
    }
}

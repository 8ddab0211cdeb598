/*
 * Keeps the app's login and settings values in one private SharedPreferences file, named by
 * SP_APP_KH, which the constructor opens once along with a single editor. Each save method writes
 * one key through that shared editor and commits it synchronously. The getters read the same file,
 * falling back to an empty string for text keys, false for flags and "vi" for the language.
 * Callers pass the SP_ constants as keys to the save methods.
 */
package com.garraren.taxi.taxiphongnha.vn.SharedRefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {

    public static final String SP_APP_KH = "SunTaxi";
    public static final String SP_SDT = "spSDT";
    public static final String SP_TOKEN = "spToken";
    public static final String SP_STATUS_LOGIN = "spSudahLogin";
    public static final String SP_PWD = "spPWD";
    public static final String SP_XACTHUC_ONLINE = "spXacThuc";
    public static final String SP_LANGUAGE = "spLanguage";

    SharedPreferences sp;
    SharedPreferences.Editor spEditor;

    public SharedPrefManager(Context context){
        sp = context.getSharedPreferences(SP_APP_KH, Context.MODE_PRIVATE);
        // One editor serves every save, and each save commits right after its put, so no edit is
        // left pending between calls.
        spEditor = sp.edit();
    }

    public void saveString(String keySp, String value){
        spEditor.putString(keySp, value);
        spEditor.commit();
    }

    public void saveInt(String keySp, int value) {
        spEditor.putInt(keySp, value);
        spEditor.commit();
    }

    public void saveBoolean(String keySp, boolean value) {
        spEditor.putBoolean(keySp, value);
        spEditor.commit();
    }

    public String getSDT(){
        return sp.getString(SP_SDT, "");
    }

    public String getChuoiXacThuc(){
        return sp.getString(SP_XACTHUC_ONLINE, "");
    }
    public String getPwd(){
        return sp.getString(SP_PWD, "");
    }
    public String getToken(){
        return sp.getString(SP_TOKEN, "");
    }

    /**
     * The primitive result is boxed into a Boolean, so it is never null.
     */
    public Boolean getStatusLogin(){
        return sp.getBoolean(SP_STATUS_LOGIN, false);
    }

    public String getLanguage(){
        return sp.getString(SP_LANGUAGE,"vi");
    }

    /**
     * This reads a key written as a literal rather than through a constant, so it only matches if
     * the writer passes exactly "spRemember" to saveBoolean.
     */
    public boolean isRememberPass(){
        return sp.getBoolean("spRemember", false);
    }
}

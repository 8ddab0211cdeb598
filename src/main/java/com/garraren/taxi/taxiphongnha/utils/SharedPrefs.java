/*
 * Lazily created singleton over one private preferences file named by SharedPrefManager.SP_APP_KH,
 * opened through the application context so no Activity is needed. get chooses the typed getter
 * from the requested class, and put chooses the setter from the value's runtime class.
 */
package com.garraren.taxi.taxiphongnha.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garraren.taxi.taxiphongnha.app.MyApplication;
import com.garraren.taxi.taxiphongnha.vn.SharedRefs.SharedPrefManager;

/**
 * Typed access to the app's SharedPreferences: an absent Integer reads 0, an absent String null.
 */
public class SharedPrefs {

    private static SharedPrefs instance;

    public static synchronized SharedPrefs getInstance() {
        if (instance == null) {
            instance = new SharedPrefs();
        }
        return instance;
    }

    private static SharedPreferences preferences() {
        // Fetched on every call, so MyApplication must already hold a context before the first
        // read or write.
        return MyApplication.getContext().getSharedPreferences(SharedPrefManager.SP_APP_KH, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> type) {
        SharedPreferences preferences = preferences();
        // Classes are compared by identity, so only the boxed Integer, Boolean, Long and Float
        // select a typed getter; any other class reads a String.
        if (type == Integer.class) {
            return (T) Integer.valueOf(preferences.getInt(key, 0));
        } else if (type == Boolean.class) {
            return (T) Boolean.valueOf(preferences.getBoolean(key, false));
        } else if (type == Long.class) {
            return (T) Long.valueOf(preferences.getLong(key, 0));
        } else if (type == Float.class) {
            return (T) Float.valueOf(preferences.getFloat(key, 0));
        }
        return (T) preferences.getString(key, null);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored as text, e.g. a Double 1.5 becomes "1.5"; a null value
            // removes the key, as putString with null does.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }
}

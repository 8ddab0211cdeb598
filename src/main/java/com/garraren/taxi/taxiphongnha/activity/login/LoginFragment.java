/*
 * A single static helper, with no fragment behaviour, that replaces ConfigData.txt in the app's
 * private storage with the given text. It uses the application context, so it can be called from
 * anywhere after startup; a write error is only logged.
 */
package com.garraren.taxi.taxiphongnha.activity.login;

import android.content.Context;
import android.util.Log;

import com.garraren.taxi.taxiphongnha.app.MyApplication;

import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Keeps the saved login: the JSON that SplashScreen and LoginActivity read back from ConfigData.txt.
 */
public class LoginFragment {

    public static void writeToFile(String data) {
        try {
            // MODE_PRIVATE without MODE_APPEND overwrites the whole file on each call.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                    MyApplication.getContext().openFileOutput("ConfigData.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }
}

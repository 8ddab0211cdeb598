/*
 * Saves a JSONObject as text to a private app file that ReadJSONdata can load back. Failures are
 * only logged, so callers cannot tell whether the write succeeded.
 */
package com.garraren.taxi.taxiphongnha.models;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStreamWriter;

import org.json.JSONObject;

public class WriteJSONdata {
    static public void Write(Context context, JSONObject obj, String FileName) {
        String objStr = obj.toString();

        // An empty object serializes as "{}", which is two characters, so it is still written.
        if (objStr.length() < 2)
            return;

        try {
            // MODE_PRIVATE replaces any existing content of the file instead of appending.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(FileName, Context.MODE_PRIVATE));

            try {
                outputStreamWriter.write(objStr);
            } finally {
                outputStreamWriter.close();
            }

            Log.i("WriteJSONdata", "File name: " + FileName);
            Log.i("WriteJSONdata", "File write: " + objStr);
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }
}

/*
 * Loads a JSON object from a file in the app's private storage. It returns a JSONObject every
 * time: an empty one when the file is missing or unreadable, or when its content is not a valid
 * object.
 */
package com.garraren.taxi.taxiphongnha.models;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class ReadJSONdata {
    static public JSONObject Read(Context context, String FileName) {
        String ret = "";
        JSONObject obj = new JSONObject();

        try {
            InputStream inputStream = context.openFileInput(FileName);

            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                // readLine drops line endings, so lines are joined with nothing between them. JSON
                // whitespace between tokens is not affected.
                while ( (receiveString = bufferedReader.readLine()) != null )
                    stringBuilder.append(receiveString);

                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
            Log.e("ReadJSONdata", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("ReadJSONdata", "Can not read file: " + e.toString());
        }

        // If an earlier step failed, ret is still empty and the constructor rejects it, so obj
        // keeps the empty instance made above. A top-level array is rejected the same way.
        try {
            obj = new JSONObject(ret);
            Log.d("ReadJSONdata", "retJSON = " + obj.toString());
        }
        catch (Throwable t) {
            Log.e("My App", "Could not parse malformed JSON: \"" + ret + "\"");
        }

        return obj;
    }
}

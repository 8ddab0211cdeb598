/*
 * Background task that asks the geocode endpoint for the address at one coordinate and keeps the
 * result in strAddress. doInBackground builds a GET URL from Url, reads the whole body, parses it
 * as JSON and takes its Address field; onPostExecute only logs the value. Any failure leaves
 * strAddress empty and is printed rather than thrown.
 */
package com.garraren.taxi.taxiphongnha.network;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class getAddressFromLatLng extends AsyncTask<LatLng,Void,String> {
    /**
     * Used only as the Context for Url.GetAddressByCoodinate.
     */
    Activity activityCha;

    public getAddressFromLatLng(Activity activityCha) {
        this.activityCha = activityCha;
    }

    String strAddress = "";


    @Override
    protected void onPreExecute() {

    }

    HttpURLConnection urlConnection = null;
    @Override
    protected String doInBackground(LatLng... params) {
        try {
            Log.d("getAddressFromLatLng: ","Start!");
            LatLng latLng = params[0];
            // Only the first coordinate is used, and its values are appended as plain doubles, so
            // 17.5 and 106.3 give ?lat=17.5&lng=106.3.
            URL url = new URL(Url.GetAddressByCoodinate(activityCha) + "?lat=" + latLng.latitude + "&lng=" + latLng.longitude);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.connect();
            InputStream in = null;

            int code = urlConnection.getResponseCode();
            // Status codes below 400 read the normal stream and others the error stream, so an
            // error body is parsed as well.
            if (code < HttpURLConnection.HTTP_BAD_REQUEST) {
                in = urlConnection.getInputStream();
            } else {
                in = urlConnection.getErrorStream();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String line = "";
            // readLine drops line breaks, so a multi-line body is joined into one string before
            // parsing.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            String response = sb.toString();
            if (response != null) {
                Log.d("getAddressFromLatLng: "," response = " + response);
                JSONObject jsonObjectAddress;
                try {
                    jsonObjectAddress = new JSONObject(response);
                    strAddress = jsonObjectAddress.getString("Address");
                    Log.d("getAddressFromLatLng: "," strAddress = " + strAddress);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return strAddress;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(String result) {
        // Logs the field rather than result; both hold the same value once doInBackground returns.
        Log.i("getAddressFromLatLng result: " ,""+ strAddress);
    }
}

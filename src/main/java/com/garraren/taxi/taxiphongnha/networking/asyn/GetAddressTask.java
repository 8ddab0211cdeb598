/*
 * Turns a latitude and longitude into a one-line address off the main thread and hands it to an
 * OnEventListener. doInBackground waits briefly and asks the platform Geocoder for one address. It
 * falls back to the Google geocoding web service when the Geocoder fails or finds nothing;
 * getLocationInfo fetches that JSON and getStringFromInputStream reads the body. Errors are stored
 * in mException, and onPostExecute reports onFailure if one is set and onSuccess with the address
 * otherwise. The task must be started with latitude then longitude as Double parameters.
 */
package com.garraren.taxi.taxiphongnha.networking.asyn;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAddressTask extends AsyncTask<Double, Void, String> {
    private Context mContext;
    private OnEventListener<String> mCallBack;
    /**
     * Set by doInBackground when a lookup fails and checked by onPostExecute to choose between
     * onSuccess and onFailure.
     */
    public Exception mException;
    /**
     * Holds the web-service address; it stays empty unless that lookup succeeds.
     */
    String resultAddress = "";
    /**
     * Set only on Geocoder exceptions and used only in log output.
     */
    String errorMessage = "";

    /**
     * The listener is accepted as a raw type and stored as OnEventListener<String>; if it is null
     * the result is simply dropped.
     */
    public GetAddressTask(Context context, OnEventListener callback) {
        mCallBack = callback;
        mContext = context;
    }

    @Override
    protected String doInBackground(Double... params) {
        // params[0] is latitude and params[1] is longitude, so callers must pass at least two
        // values.
        Double lat = params[0], lng = params[1];
        // Short delay before querying the geocoder
        for (int i = 0; i < 5; i++) {
            try {
                // Five sleeps of 100 ms give about half a second of delay; an interrupt only cuts
                // one sleep short and the loop carries on.
                Thread.sleep(100);
                Log.i("Delay by Thread:", "Runningin loop number: " + i);
            } catch (InterruptedException e) {
                Log.i("Delay by Thread:", "Interupt!");
            }
        }
        try {
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            List<Address> addresses = null;
            Log.d("Geocoder", "doInBackground. ");
            try {
                // Call the synchronous getFromLocation() method by passing in the lat/long values.
                addresses = geocoder.getFromLocation(lat, lng, 1);
                Log.d("Geocoder", "doInBackground. get Address: " + addresses);
            } catch (IOException ioException) {
                // Catch network or other I/O problems.
                errorMessage = "Service Not Available";
                Log.e("Geocoder", errorMessage, ioException);
            } catch (IllegalArgumentException illegalArgumentException) {
                // Catch invalid latitude or longitude values.
                errorMessage = "Invalid Latitude or Longitude Used";
                Log.e("Geocoder", errorMessage + ". " + "Latitude = " + lat + ", Longitude = " + lng, illegalArgumentException);
            }
            // A null list, left by one of the caught exceptions, and an empty list both take the
            // web-service fallback.
            if (addresses != null && addresses.size() > 0) {
                // Only the first address line of the first match is returned.
                return addresses.get(0).getAddressLine(0);
            } else {
                Log.e("Geocoder", "Get address direct fromm google");
                JSONObject locationInfo = getLocationInfo(lat, lng);
                try {
                    // When the fetch failed, locationInfo is an empty object and this throws
                    // JSONException; an empty results array makes getJSONObject(0) throw the same.
                    JSONArray results = locationInfo.getJSONArray("results");
                    JSONObject firstResult = results.getJSONObject(0);
                    String formattedAddress = firstResult.getString("formatted_address");
                    Log.d("Geocoder", "formattted address:" + formattedAddress);
                    resultAddress = formattedAddress;
                    return resultAddress;
                } catch (JSONException e) {
                    // No address from either geocoder: the listener hears onFailure, not an
                    // empty address.
                    e.printStackTrace();
                    mException = e;
                }
                return resultAddress;
            }
        } catch (Exception e) {
            mException = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread after doInBackground.
        if (mCallBack != null) {
            if (mException == null) {
                mCallBack.onSuccess(result);
            } else {
                mCallBack.onFailure(mException);
            }
        }
    }

    public JSONObject getLocationInfo(Double lat, Double lng) {
        // Coordinates are appended with Double.toString, so lat 17.6 and lng 106.28 give
        // latlng=17.6,106.28.
        String uri = "http://maps.google.com/maps/api/geocode/json?latlng=" + lat + "," + lng + "&sensor=true";
        Log.d("getLocationInfo", " url: " + uri);

        HttpURLConnection conn = null;
        String stringResult = "";
        try {
            Log.d("getLocationInfo", "Start!");
            URL url = new URL(uri);
            conn = (HttpURLConnection) url.openConnection();

            conn.setDoInput(true);
            conn.connect();
            InputStream istream;
            // For status 400 and above the error body is read instead, so the caller still gets
            // the server's reply text.
            if (conn.getResponseCode() >= 400) {
                istream = conn.getErrorStream();
            } else {
                Log.d("getLocationInfo", "ResponseMessage :" + conn.getResponseMessage());
                istream = conn.getInputStream();
            }
            // An IOException anywhere in the fetch leaves stringResult empty.
            stringResult = getStringFromInputStream(istream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Starting from an empty object means the caller always gets a non-null JSONObject; text
        // that is not a JSON object leaves it empty.
        JSONObject gpsObject = new JSONObject();
        try {
            gpsObject = new JSONObject(stringResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gpsObject;

    }

    /**
     * Joins every line of the stream with the line breaks dropped, so "{\"a\":" and "1}" become
     * {"a":1}; it decodes with the platform default charset, and a read error returns whatever was
     * read so far.
     */
    public static String getStringFromInputStream(InputStream stream) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            br = new BufferedReader(new InputStreamReader(stream));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {

        } finally {
            if (br != null) {
                try {
                    // Closing the reader also closes the stream passed in.
                    br.close();
                } catch (IOException e) {

                }
            }
        }

        return sb.toString();

    }
}

/*
 * Helpers for HTTP calls. buildPostParameters turns a body object into text, and makeRequest opens
 * a connection with fixed headers, writes that text for non-GET methods and returns the connection
 * for the caller to read.
 */
package com.garraren.taxi.taxiphongnha.network;

import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {

    /**
     * Strings and JSON values pass through via toString. A Map is encoded as a URL query, so {a=1,
     * b=x y} becomes a=1&b=x%20y in map iteration order. The cast requires a HashMap, and any
     * other type, including null, yields null.
     */
    public static String buildPostParameters(Object content) {
        String output = null;
        if ((content instanceof String) ||
                (content instanceof JSONObject) ||
                (content instanceof JSONArray) ) {
            output = content.toString();
        }
        else if (content instanceof Map) {
            Uri.Builder builder = new Uri.Builder();
            HashMap<String, String> hashMap = (HashMap<String, String>) content;
            if (hashMap != null) {
                Iterator entries = hashMap.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();
                    builder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
                }
                output = builder.build().getEncodedQuery();
            }
        }
        return output;
    }

    /**
     * Writing the body connects implicitly, so the later connect call opens the socket only for
     * GET. Content-Length counts UTF-8 bytes, not characters, so "é" counts as 2. Non-GET calls
     * need a non-null content, and a null token is sent as the text null.
     */
    public static URLConnection makeRequest(String method, String urlAddress,String token,String contentType, String content) throws IOException {
        URL url = new URL(urlAddress);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(method.equals("GET") ? false : true);
        urlConnection.setRequestMethod(method);
        urlConnection.setRequestProperty("Content-Type", contentType);
        urlConnection.setRequestProperty("charset", "utf-8");
        urlConnection.setRequestProperty("companyId", "BF05");
        urlConnection.setRequestProperty("token",""+token);
        urlConnection.setRequestProperty("Accept", "application/json");
        if (!method.equals("GET")) {
            urlConnection.setRequestProperty("Content-Length", "" + content.getBytes("UTF-8").length);
            OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "utf-8"));
            writer.write(content);
            writer.flush();
            writer.close();
            os.close();
        }
        urlConnection.connect();
        return urlConnection;
    }
}

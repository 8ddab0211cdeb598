/*
 * Volley asks for headers, content type and body when sending, then decodes the reply in
 * parseNetworkResponse off the main thread and passes the text through deliverResponse to the
 * listener.
 */
package com.garraren.taxi.taxiphongnha.vn.autocomplete;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * A Volley request with an optional JSON body and headers that delivers the reply body as a String.
 */
public class VolleyJSONRequest extends Request<String> {
    private final JSONObject body;
    private final Map<String, String> headers;
    private final Response.Listener<String> listener;

    public VolleyJSONRequest(int method, String url, JSONObject body, Map<String, String> headers,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The charset is read from the Content-Type header, falling back to UTF-8, so a reply
        // marked "charset=ISO-8859-1" decodes as Latin-1.
        String text = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
        // Cache headers from the reply let Volley's cache keep the entry by the server's rules.
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Headers given to the constructor replace the defaults entirely rather than being merged
        // with them.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // With no body nothing is sent, though the content type still names JSON.
        return body == null ? null : body.toString().getBytes(Charset.forName("UTF-8"));
    }
}

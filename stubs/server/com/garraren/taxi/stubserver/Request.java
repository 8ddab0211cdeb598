// Replaces the app's servers for tests and the start example (see StubServer.start()): one request.
package com.garraren.taxi.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Request {
    public final String method;
    /** Host header without the port, lower case. */
    public final String host;
    /** Decoded path, without the query. */
    public final String path;
    /** Query parameters, decoded as UTF-8. */
    public final Map<String, String> query;
    /** Case-insensitive. */
    public final Map<String, String> headers;
    public final byte[] body;

    Request(String method, String target, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.headers = headers;
        this.body = body;
        String h = headers.getOrDefault("Host", "");
        this.host = (h.contains(":") ? h.substring(0, h.indexOf(':')) : h).toLowerCase(Locale.ROOT);
        int q = target.indexOf('?');
        this.path = decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"));
        this.query = params(q < 0 ? "" : target.substring(q + 1));
    }

    public String param(String name) {
        return query.get(name);
    }

    public String header(String name) {
        return headers.get(name);
    }

    /** The phone of the session whose token the request carries in header `token`, or null. */
    public String phone() {
        String token = header("token");
        return token == null ? null : StubServer.sessions.get(token);
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public JsonObject json() {
        return new JsonParser().parse(text()).getAsJsonObject();
    }

    /** An application/x-www-form-urlencoded body. */
    public Map<String, String> form() {
        return params(text());
    }

    /** The bytes of the multipart/form-data part with that name, or null. */
    public byte[] part(String name) {
        String type = header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("\r\n" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary.getBytes(StandardCharsets.ISO_8859_1), 0);
        while (pos >= 0) {
            int start = pos + boundary.length() + 2;
            int end = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (end < 0) return null;
            int next = indexOf(body, delim, end + 4);
            if (next < 0) return null;
            String heads = new String(body, start, end - start, StandardCharsets.UTF_8);
            if (heads.contains("; name=\"" + name + "\"")) return Arrays.copyOfRange(body, end + 4, next);
            pos = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            m.put(decode(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : decode(kv.substring(e + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) { // a stray "%": keep the text as sent
            return s;
        }
    }
}

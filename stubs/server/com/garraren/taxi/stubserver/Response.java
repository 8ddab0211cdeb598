// Replaces the app's servers for tests and the start example (see StubServer.start()): one reply,
// always sent with Content-Length.
package com.garraren.taxi.stubserver;

import java.nio.charset.StandardCharsets;

public final class Response {
    public final int status;
    public final String type;
    public final byte[] body;

    public Response(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** A String is sent as it is; anything else (a JsonElement, a map, an object) as Gson writes it. */
    public static Response json(Object o) {
        String s = o instanceof String ? (String) o : StubServer.GSON.toJson(o);
        return new Response(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    public static Response bytes(String type, byte[] body) {
        return new Response(200, type, body);
    }

    /** An empty reply with that status, e.g. 404. */
    public static Response status(int code) {
        return new Response(code, "text/plain", new byte[0]);
    }
}

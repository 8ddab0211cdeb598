// Replaces the app's servers for tests and the start example (see StubServer.start()): one reply,
// always sent with Content-Length.
package com.garraren.taxi.stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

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

    /** A placeholder picture (missing art): a disc of that RGB colour on a light ground. */
    public static Response png(int width, int height, int rgb) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(rgb));
        int d = Math.min(width, height) - 4;
        g.fillOval((width - d) / 2, (height - d) / 2, d, d);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes("image/png", out.toByteArray());
    }

    /** The app's usual JSON answer: {"status": status, "message": message}. */
    public static Response reply(int status, String message) {
        return json(StubServer.status(status, message));
    }

    /** An empty reply with that status, e.g. 404. */
    public static Response status(int code) {
        return new Response(code, "text/plain", new byte[0]);
    }
}

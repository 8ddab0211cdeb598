// Replaces the notification picture servers (media.example and notify.server.example): the picture
// of each type 1 notification in the seed, drawn on request as a placeholder; other paths are 404.
package com.garraren.taxi.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class PromoHandlers {
    private PromoHandlers() {
    }

    static void register(StubServer s) {
        if (!StubServer.data.has("notifications")) return;
        for (JsonElement e : StubServer.data.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("Type").getAsInt() != 1) continue;
            String path = "/" + n.get("Content").getAsString();
            for (String host : new String[]{"media.example", "notify.server.example"}) {
                s.on(host, path, r -> Response.bytes("image/png", png(r.path.hashCode())));
            }
        }
    }

    /** A 96x64 picture: a disc in a colour taken from seed on white. */
    static byte[] png(int seed) throws IOException {
        int w = 96, h = 64;
        int[] rgb = {64 + (seed & 0x7f), 64 + (seed >> 8 & 0x7f), 64 + (seed >> 16 & 0x7f)};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean in = (x - 48) * (x - 48) + (y - 32) * (y - 32) < 28 * 28;
                for (int c : rgb) raw.write(in ? c : 255);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(o, "IHDR", ihdr.toByteArray());
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }
}

// Replaces the history server (history.server.example /user/historywithcompany) and the driver
// photo service (/driver/getavata on api.example and driver-host.example). Seed: "trips" (dates
// given as days before today, in the company's GMT+7); the photo service knows the seed's "drivers".
package com.garraren.taxi.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class HistoryHandlers {
    private static final ZoneOffset ZONE = ZoneOffset.ofHours(7);
    private static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter END = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private HistoryHandlers() {
    }

    static void register(StubServer s) {
        s.on("history.server.example", "/user/historywithcompany", HistoryHandlers::history);
        s.on("api.example", "/driver/getavata", HistoryHandlers::photo);
        s.on("driver-host.example", "/driver/getavata", HistoryHandlers::photo);
    }

    /** The token's trips that began between begin (a day) and end (a time), oldest first. */
    private static Response history(Request r) {
        String phone = r.phone();
        if (phone == null) return Response.status(401);
        LocalDateTime from = LocalDate.parse(r.param("begin")).atStartOfDay();
        LocalDateTime to = LocalDateTime.parse(r.param("end"), END);
        LocalDate today = LocalDate.now(ZONE);
        JsonArray out = new JsonArray();
        for (JsonElement e : StubServer.data.getAsJsonArray("trips")) {
            JsonObject t = e.getAsJsonObject();
            if (!phone.equals(t.get("phone").getAsString())) continue;
            LocalDateTime begin = today.minusDays(t.get("daysAgo").getAsInt()).atTime(LocalTime.parse(t.get("at").getAsString()));
            if (begin.isBefore(from) || begin.isAfter(to)) continue;
            JsonObject trip = t.deepCopy();
            trip.remove("phone");
            trip.remove("daysAgo");
            trip.remove("at");
            trip.remove("minutes");
            trip.addProperty("begin_time", begin.format(OUT));
            trip.addProperty("end_time", begin.plusMinutes(t.get("minutes").getAsInt()).format(OUT));
            out.add(trip);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", out);
        return Response.json(reply);
    }

    /** A known driver's photo: a disc in a colour of its own; anyone else: 404. */
    private static Response photo(Request r) {
        String id = r.param("id");
        for (JsonElement e : StubServer.data.getAsJsonArray("drivers")) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(id)) return Response.bytes("image/png", disc(0xFF000000 | (id.hashCode() & 0x7F7F7F)));
        }
        return Response.status(404);
    }

    /** A 48x48 PNG: a disc of that ARGB colour on a light ground. */
    private static byte[] disc(int argb) {
        int n = 48;
        ByteBuffer raw = ByteBuffer.allocate(n * (1 + n * 4));
        for (int y = 0; y < n; y++) {
            raw.put((byte) 0);
            for (int x = 0; x < n; x++) {
                double dx = x - 23.5, dy = y - 23.5;
                raw.putInt(dx * dx + dy * dy <= 23.5 * 23.5 ? (argb << 8) | 0xFF : 0xEEEEEEFF);
            }
        }
        Deflater z = new Deflater();
        z.setInput(raw.array());
        z.finish();
        byte[] buf = new byte[raw.capacity() + 64];
        byte[] idat = java.util.Arrays.copyOf(buf, z.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(n).putInt(n).put((byte) 8).put((byte) 6).array());
        chunk(png, "IDAT", idat);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        png.writeBytes(t);
        png.writeBytes(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}

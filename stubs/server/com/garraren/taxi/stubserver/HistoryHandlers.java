// Replaces the history server (history.server.example /user/historywithcompany) and the driver
// photo service (/driver/getavata on api.example and driver-host.example). Seed: "trips" (dates
// given as days before today, in the company's GMT+7); the photo service knows the seed's "drivers".
package com.garraren.taxi.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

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
            if (e.getAsJsonObject().get("phone").getAsString().equals(id)) return Response.png(48, 48, id.hashCode() & 0x7F7F7F);
        }
        return Response.status(404);
    }
}

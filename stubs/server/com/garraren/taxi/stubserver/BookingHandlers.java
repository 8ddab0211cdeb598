// Replaces the booking server (api.taxiserver.example) and the geocode server (geocode.server.example):
// switchboard settings, free drivers, fares, bookings with their driver, cancel and vote, tickets
// checked against a pickup, special points and their pictures (resource.example), requests for
// advice, and the nearest place's address. Works on the seed's drivers, tariffs, switchboards,
// specialPoints, tickets and places; bookings and advice requests are kept in memory.
package com.garraren.taxi.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class BookingHandlers {

    private static final JsonArray BOOKINGS = new JsonArray();
    private static final JsonArray ADVICE = new JsonArray();

    private BookingHandlers() {
    }

    static void register(StubServer s) {
        s.on("/api/BookTaxi/LayCauHinhTongDai", BookingHandlers::cauHinhTongDai);
        s.on("/driver/listcustomVer2", BookingHandlers::freeDrivers);
        s.on("/book/priceVer1", BookingHandlers::price);
        s.on("/book/submitver3", r -> book(r, false));
        s.on("/book/selecttaxisubmit", r -> book(r, true));
        s.on("/book/gettaxi", BookingHandlers::getTaxi);
        s.on("/driver/bookdetail", BookingHandlers::bookDetail);
        s.on("/book/cancel", BookingHandlers::cancel);
        s.on("/book/checkticketver2", BookingHandlers::checkTicket);
        s.on("/driver/vote", BookingHandlers::vote);
        s.on("/book/specialpoints", BookingHandlers::specialPoints);
        s.on("resource.example", "/specialpoints/*", BookingHandlers::picture);
        s.on("/api/BookTaxi/YeuCauTuVan", BookingHandlers::yeuCauTuVan);
        s.on("geocode.server.example", "/Geocode/GetAddress", BookingHandlers::getAddress);
    }

    private static List<JsonObject> seed(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : StubServer.data.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject reply(int status, String message) {
        return StubServer.status(status, message);
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double num(Request r, String name) {
        return Double.parseDouble(r.param(name));
    }

    private static double metres(double lat, double lng, JsonObject driver) {
        return StubServer.metres(lat, lng, driver.get("lat").getAsDouble(), driver.get("lng").getAsDouble());
    }

    /** A comma list of models, lower case; empty for none. */
    private static List<String> models(String list) {
        List<String> out = new ArrayList<>();
        for (String m : (list == null ? "" : list).split(",")) if (!m.trim().isEmpty()) out.add(m.trim().toLowerCase(Locale.ROOT));
        return out;
    }

    private static boolean fits(JsonObject d, List<String> wanted, List<String> refused, int seat) {
        String model = str(d, "taxi_model").toLowerCase(Locale.ROOT);
        return d.get("free").getAsBoolean() && (wanted.isEmpty() || wanted.contains(model)) && !refused.contains(model)
                && (seat == 0 || d.get("taxi_seat").getAsInt() == seat);
    }

    /** The driver as CarModelResponse JSON, with its distance to the pickup. */
    private static JsonObject car(JsonObject d, double lat, double lng) {
        JsonObject c = d.deepCopy();
        c.remove("free");
        c.addProperty("distanceToPickup", Math.round(metres(lat, lng, d)));
        return c;
    }

    private static JsonObject driver(String id) {
        for (JsonObject d : seed("drivers")) if (d.get("driverId").getAsString().equals(id)) return d;
        return null;
    }

    /** The nearest place's "name, address" within 50 km, or "". */
    private static String nearestPlace(double lat, double lng) {
        JsonObject best = null;
        for (JsonObject p : seed("places")) if (best == null || metres(lat, lng, p) < metres(lat, lng, best)) best = p;
        return best == null || metres(lat, lng, best) > 50000 ? "" : str(best, "name") + ", " + str(best, "address");
    }

    private static Response cauHinhTongDai(Request r) {
        double lat = num(r, "lat"), lng = num(r, "lng");
        JsonObject out = new JsonObject(), best = null;
        for (JsonObject t : seed("switchboards")) {
            double m = StubServer.metres(lat, lng, t.get("Lat").getAsDouble(), t.get("Lng").getAsDouble());
            if (m <= t.get("RadiusKm").getAsDouble() * 1000 && (best == null
                    || m < StubServer.metres(lat, lng, best.get("Lat").getAsDouble(), best.get("Lng").getAsDouble()))) best = t;
        }
        if (best != null) out.add("PhanTramKhoangCachTinhTien", best.get("PhanTramKhoangCachTinhTien"));
        return Response.json(out);
    }

    private static Response freeDrivers(Request r) {
        double lat = num(r, "lat"), lng = num(r, "lng"), radius = num(r, "radius");
        List<String> wanted = models(r.param("modelChon")), refused = models(r.param("modelKoChon"));
        int seat = (int) num(r, "seat");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : seed("drivers")) if (fits(d, wanted, refused, seat) && metres(lat, lng, d) <= radius) found.add(d);
        found.sort(Comparator.comparingDouble(d -> metres(lat, lng, d)));
        JsonArray out = new JsonArray();
        for (JsonObject d : found.subList(0, Math.max(0, Math.min((int) num(r, "soluongxe"), found.size())))) out.add(car(d, lat, lng));
        return Response.json(out);
    }

    /** Per tariff: the opening fare covers its first km, then a price per km. */
    private static Response price(Request r) {
        JsonObject body = r.json();
        double km = body.has("distance") ? body.get("distance").getAsDouble() / 1000 : -1;
        if (km < 0 || !body.has("begin")) return Response.json(reply(0, "Quãng đường không hợp lệ"));
        JsonArray data = new JsonArray();
        for (JsonObject t : seed("tariffs")) {
            JsonObject p = new JsonObject();
            p.add("ModelName", t.get("ModelName"));
            p.add("Sheat", t.get("Sheat"));
            p.add("Quality", t.get("Quality"));
            p.addProperty("Money", Math.round(t.get("MoCua").getAsDouble()
                    + Math.max(0, km - t.get("KmMoCua").getAsDouble()) * t.get("GiaKm").getAsDouble()));
            data.add(p);
        }
        JsonObject out = reply(1, "OK");
        out.add("data", data);
        return Response.json(out);
    }

    /** The user's ticket with that code, or null. */
    private static JsonObject ticket(String phone, String code) {
        for (JsonObject t : seed("tickets")) if (phone.equals(str(t, "phone")) && str(t, "Code").equalsIgnoreCase(code)) return t;
        return null;
    }

    private static boolean usable(JsonObject t) {
        return t != null && t.get("UseCount").getAsInt() < t.get("LimitCount").getAsInt();
    }

    /** submitver3 (BookCarRequest: conditions) or selecttaxisubmit (BookSelectCarRequest: the chosen taxis). */
    private static Response book(Request r, boolean chosen) {
        String phone = r.phone();
        if (phone == null) return Response.status(401);
        JsonObject body = r.json();
        JsonObject from = body.has("from") && body.get("from").isJsonObject() ? body.getAsJsonObject("from") : null;
        if (from == null || !from.has("lat")) return Response.json(reply(0, "Chưa có điểm đón"));
        String code = str(body, "ticket");
        JsonObject t = code.isEmpty() ? null : ticket(phone, code);
        if (!code.isEmpty() && !usable(t)) return Response.json(reply(0, "Mã khuyến mãi không hợp lệ"));
        double lat = from.get("lat").getAsDouble(), lng = from.get("lng").getAsDouble();
        JsonObject best = null;
        for (JsonObject d : seed("drivers")) {
            boolean ok;
            if (chosen) {
                ok = d.get("free").getAsBoolean() && body.has("taxis")
                        && body.getAsJsonArray("taxis").contains(d.get("driverId"));
            } else if (!body.has("condition") || body.getAsJsonArray("condition").size() == 0) {
                ok = fits(d, models(""), models(""), 0);
            } else {
                ok = false;
                for (JsonElement e : body.getAsJsonArray("condition")) {
                    JsonObject c = e.getAsJsonObject();
                    ok |= fits(d, models(str(c, "loaixe")), models(str(c, "model_khong_dieu")),
                            c.has("socho") ? c.get("socho").getAsInt() : 0);
                }
            }
            if (ok && (best == null || metres(lat, lng, d) < metres(lat, lng, best))) best = d;
        }
        if (best == null) return Response.json(reply(0, "Không có xe phù hợp"));
        JsonObject request = body;
        if (chosen) {
            request = new JsonObject();
            for (String k : Arrays.asList("from", "target", "pick_time", "note", "ticket")) if (body.has(k)) request.add(k, body.get(k));
            request.addProperty("Money", body.has("giatiendukien") ? body.get("giatiendukien").getAsInt() : 0);
            request.addProperty("Distance", body.has("quangduongdukien") ? body.get("quangduongdukien").getAsInt() : 0);
        }
        if (t != null) t.addProperty("UseCount", t.get("UseCount").getAsInt() + 1);
        best.addProperty("free", false);
        JsonObject b = new JsonObject();
        String id = String.valueOf(1001 + BOOKINGS.size());
        b.addProperty("Id", id);
        b.addProperty("phone", phone);
        b.add("driverId", best.get("driverId"));
        b.addProperty("status", 1);
        b.addProperty("voted", false);
        b.add("request", request);
        BOOKINGS.add(b);
        JsonObject out = reply(1, "Đặt xe thành công");
        out.addProperty("data", id);
        return Response.json(out);
    }

    private static JsonObject booking(String id) {
        for (JsonElement e : BOOKINGS) if (str(e.getAsJsonObject(), "Id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static Response getTaxi(Request r) {
        String phone = r.phone();
        if (phone == null) return Response.status(401);
        JsonObject b = booking(r.param("idBook"));
        if (b == null || !phone.equals(str(b, "phone"))) return Response.json(reply(0, "Không tìm thấy cuốc xe"));
        if (b.get("status").getAsInt() != 1) return Response.json(reply(0, "Cuốc xe đã hủy"));
        JsonObject from = b.getAsJsonObject("request").getAsJsonObject("from");
        JsonArray data = new JsonArray();
        data.add(car(driver(str(b, "driverId")), from.get("lat").getAsDouble(), from.get("lng").getAsDouble()));
        JsonObject out = reply(1, "OK");
        out.add("data", data);
        return Response.json(out);
    }

    /** The booking as BookCarRequest, both as data (BookDetailResponse) and at the top (BookCarRequest). */
    private static Response bookDetail(Request r) {
        JsonObject b = booking(r.param("id"));
        if (b == null) return Response.json(reply(0, "Không tìm thấy cuốc xe"));
        JsonObject out = b.getAsJsonObject("request").deepCopy();
        out.addProperty("status", 1);
        out.addProperty("message", b.get("status").getAsInt() == 1 ? "Đang phục vụ" : "Đã hủy");
        out.add("data", b.get("request"));
        return Response.json(out);
    }

    private static Response cancel(Request r) {
        String phone = r.phone();
        if (phone == null) return Response.status(401);
        JsonObject b = booking(r.param("idbook"));
        if (b == null || !phone.equals(str(b, "phone")) || b.get("status").getAsInt() != 1) {
            return Response.json(reply(0, "Không có cuốc xe để hủy"));
        }
        b.addProperty("status", 9);
        driver(str(b, "driverId")).addProperty("free", true);
        JsonObject out = reply(1, "Đã hủy cuốc xe");
        out.add("data", b.get("Id"));
        return Response.json(out);
    }

    /** A BookCarRequest for the pickup at lat,lng with the ticket applied, or with the reason in note. */
    private static Response checkTicket(Request r) {
        String phone = r.phone();
        if (phone == null) return Response.status(401);
        String code = r.param("code") == null ? "" : r.param("code");
        double lat = num(r, "lat"), lng = num(r, "lng");
        JsonObject t = ticket(phone, code), out = new JsonObject(), from = new JsonObject();
        from.addProperty("addr", nearestPlace(lat, lng));
        from.addProperty("lat", lat);
        from.addProperty("lng", lng);
        out.add("from", from);
        out.addProperty("ticket", usable(t) ? str(t, "Code") : "");
        out.addProperty("Money", usable(t) ? t.get("Money").getAsInt() : 0);
        out.addProperty("note", t == null ? "Mã không tồn tại" : usable(t) ? str(t, "NameEvent") : "Mã đã hết lượt sử dụng");
        return Response.json(out);
    }

    /** The user's latest open booking not yet voted: its driver gets the vote, the booking comes back. */
    private static Response vote(Request r) {
        String phone = r.phone();
        if (phone == null) return Response.status(401);
        for (int i = BOOKINGS.size() - 1; i >= 0; i--) {
            JsonObject b = BOOKINGS.get(i).getAsJsonObject();
            if (!phone.equals(str(b, "phone")) || b.get("status").getAsInt() != 1 || b.get("voted").getAsBoolean()) continue;
            b.addProperty("voted", true);
            JsonObject d = driver(str(b, "driverId"));
            d.addProperty("vote_number", d.get("vote_number").getAsInt() + 1);
            return Response.json(b.get("request"));
        }
        return Response.json(new JsonObject());
    }

    private static Response specialPoints(Request r) {
        double lat = num(r, "lat"), lng = num(r, "lng");
        int type = (int) num(r, "type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : seed("specialPoints")) if (p.get("Type").getAsInt() == type) found.add(p);
        found.sort(Comparator.comparingDouble(p -> StubServer.metres(lat, lng, p.getAsJsonObject("ToaDo").get("Lat").getAsDouble(),
                p.getAsJsonObject("ToaDo").get("Lng").getAsDouble())));
        JsonArray data = new JsonArray();
        found.forEach(data::add);
        JsonObject out = reply(1, "OK");
        out.add("data", data);
        return Response.json(out);
    }

    /** A special point's picture: a plain disc in a colour of its own. */
    private static Response picture(Request r) throws Exception {
        String url = "http://resource.example" + r.path;
        boolean known = false;
        for (JsonObject p : seed("specialPoints")) for (JsonElement e : p.getAsJsonArray("Pictures")) known |= e.getAsString().equals(url);
        if (!known) return Response.status(404);
        return Response.png(64, 48, url.hashCode() & 0xB0B0B0);
    }

    /** Records a request for advice: a JSON BodyYeuCauTuVanRequest or the same keys as a form. */
    private static Response yeuCauTuVan(Request r) {
        JsonObject body;
        if (r.text().trim().startsWith("{")) {
            body = r.json();
        } else {
            body = new JsonObject();
            for (Map.Entry<String, String> e : r.form().entrySet()) body.addProperty(e.getKey(), e.getValue());
        }
        String phone = str(body, "SoDienThoai");
        if (!phone.matches("0\\d{8,10}")) return Response.json(reply(0, "Số điện thoại không hợp lệ"));
        body.addProperty("Id", ADVICE.size() + 1);
        ADVICE.add(body);
        return Response.json(reply(1, "Đã nhận yêu cầu tư vấn số " + ADVICE.size() + " của " + str(body, "HoTen")));
    }

    private static Response getAddress(Request r) {
        JsonObject out = new JsonObject();
        out.addProperty("Address", nearestPlace(num(r, "lat"), num(r, "lng")));
        return Response.json(out);
    }
}

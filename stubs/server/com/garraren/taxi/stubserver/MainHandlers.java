// Replaces the app's servers for what the main screen and the address screens load: saved addresses,
// tickets, notifications, car types and their fare pictures, route prices (api.taxiserver.example,
// api.example, resource.example), the store page (play.google.com) and Google geocoding / Places
// autocomplete (maps.google.com, maps.googleapis.com) over the seed's places.
package com.garraren.taxi.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class MainHandlers {

    private MainHandlers() {
    }

    static void register(StubServer s) {
        s.on("/auth/getdiachi", MainHandlers::getDiaChi);
        s.on("/auth/themdiachi", MainHandlers::themDiaChi);
        s.on("/auth/xoadiachi", MainHandlers::xoaDiaChi);
        s.on("/book/getmyticket", MainHandlers::myTickets);
        s.on("/book/laythongbao", MainHandlers::thongBao);
        s.on("/book/GetCarType", MainHandlers::carTypes);
        s.on("api.example", "/book/laybanggiatuyen", MainHandlers::bangGiaTuyen);
        s.on("resource.example", "/images/*", MainHandlers::carPicture);
        s.on("play.google.com", "/store/apps/details", MainHandlers::storePage);
        for (String host : new String[]{"maps.google.com", "maps.googleapis.com"}) {
            s.on(host, "/maps/api/geocode/json", MainHandlers::geocode);
        }
        s.on("maps.googleapis.com", "/maps/api/place/autocomplete/json", MainHandlers::autocomplete);
    }

    private static JsonArray seed(String key) {
        return StubServer.data.getAsJsonArray(key);
    }

    private static Response general(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return Response.json(o);
    }

    // ---- saved addresses --------------------------------------------------------------------

    private static Response getDiaChi(Request r) {
        String phone = r.phone();
        if (phone == null) return Response.status(401);
        JsonArray out = new JsonArray();
        for (JsonElement e : seed("savedAddresses")) {
            JsonObject a = e.getAsJsonObject();
            if (!phone.equals(a.get("phone").getAsString())) continue;
            JsonObject copy = a.deepCopy();
            copy.remove("phone");
            out.add(copy);
        }
        return Response.json(out);
    }

    private static Response themDiaChi(Request r) {
        String phone = r.phone();
        if (phone == null) return Response.status(401);
        JsonObject body = r.json();
        int loai = body.has("LoaiDiaChi") ? body.get("LoaiDiaChi").getAsInt() : 0;
        String diaChi = body.has("DiaChi") ? body.get("DiaChi").getAsString().trim() : "";
        double lat = body.has("Lat") ? body.get("Lat").getAsDouble() : 0, lng = body.has("Lng") ? body.get("Lng").getAsDouble() : 0;
        if (loai < 1 || loai > 3 || diaChi.isEmpty() || Math.abs(lat) > 90 || Math.abs(lng) > 180 || (lat == 0 && lng == 0)) {
            return general(0, "Địa chỉ không hợp lệ");
        }
        JsonArray all = seed("savedAddresses");
        int id = 0;
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject a = all.get(i).getAsJsonObject();
            id = Math.max(id, a.get("Id").getAsInt());
            // one home and one work address per user: a new one replaces the old
            if (loai != 3 && phone.equals(a.get("phone").getAsString()) && a.get("LoaiDiaChi").getAsInt() == loai) all.remove(i);
        }
        JsonObject a = new JsonObject();
        a.addProperty("Id", id + 1);
        a.addProperty("phone", phone);
        a.addProperty("Lat", lat);
        a.addProperty("Lng", lng);
        a.addProperty("DiaChi", diaChi);
        a.addProperty("Name", body.has("Name") ? body.get("Name").getAsString() : "");
        a.addProperty("GhiChu", body.has("GhiChu") ? body.get("GhiChu").getAsString() : "");
        a.addProperty("SoDienThoai", body.has("SoDienThoai") ? body.get("SoDienThoai").getAsString() : phone);
        a.addProperty("LoaiDiaChi", loai);
        all.add(a);
        return general(1, "Đã lưu địa chỉ");
    }

    private static Response xoaDiaChi(Request r) {
        String phone = r.phone();
        if (phone == null) return Response.status(401);
        JsonArray all = seed("savedAddresses");
        for (int i = 0; i < all.size(); i++) {
            JsonObject a = all.get(i).getAsJsonObject();
            if (a.get("Id").getAsString().equals(r.param("id")) && phone.equals(a.get("phone").getAsString())) {
                all.remove(i);
                return general(1, "Đã xoá địa chỉ");
            }
        }
        return general(0, "Không tìm thấy địa chỉ");
    }

    // ---- tickets, notifications --------------------------------------------------------------

    private static Response myTickets(Request r) {
        String phone = r.phone();
        if (phone == null) return Response.status(401);
        JsonArray out = new JsonArray();
        for (JsonElement e : seed("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (!phone.equals(t.get("phone").getAsString())) continue;
            if (t.get("UseCount").getAsInt() >= t.get("LimitCount").getAsInt()) continue; // used up
            JsonObject copy = t.deepCopy();
            copy.remove("phone");
            out.add(copy);
        }
        return Response.json(out);
    }

    private static Response thongBao(Request r) {
        if (r.phone() == null) return Response.status(401);
        JsonArray data = new JsonArray();
        LocalDate today = LocalDate.now();
        for (JsonElement e : seed("notifications")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String k : new String[]{"Id", "Type", "Note", "Content"}) o.add(k, n.get(k));
            o.addProperty("Time", today.minusDays(n.get("daysAgo").getAsLong()) + "T" + n.get("at").getAsString());
            data.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("message", "");
        o.add("data", data);
        return Response.json(o);
    }

    // ---- fares -------------------------------------------------------------------------------

    private static Response carTypes(Request r) {
        double lat = Double.parseDouble(r.param("lat")), lng = Double.parseDouble(r.param("lng"));
        JsonArray data = new JsonArray();
        for (JsonElement e : seed("carTypes")) {
            JsonObject c = e.getAsJsonObject(), area = c.getAsJsonObject("area");
            if (km(lat, lng, area.get("lat").getAsDouble(), area.get("lng").getAsDouble()) > area.get("radiusKm").getAsDouble()) continue;
            JsonObject copy = c.deepCopy();
            copy.remove("area");
            data.add(copy);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", data.size() > 0 ? 1 : 0);
        o.addProperty("message", data.size() > 0 ? "" : "Khu vực chưa có dịch vụ");
        o.add("data", data);
        return Response.json(o);
    }

    /** /images/<companyId>/<car type Id>.png: a placeholder picture, one coloured square per car type. */
    private static Response carPicture(Request r) {
        String[] parts = r.path.split("/");
        if (parts.length != 4 || !parts[2].equals(StubServer.data.get("companyId").getAsString()) || !parts[3].endsWith(".png")) {
            return Response.status(404);
        }
        String id = parts[3].substring(0, parts[3].length() - 4);
        for (JsonElement e : seed("carTypes")) {
            if (e.getAsJsonObject().get("Id").getAsString().equals(id)) {
                int n = Integer.parseInt(id);
                return Response.png(48, 48, (0x30 + n * 50 % 200) << 16 | 0x90 << 8 | (0xE0 - n * 40 % 160));
            }
        }
        return Response.status(404);
    }

    private static Response bangGiaTuyen(Request r) {
        String model = r.param("model") == null ? "" : r.param("model");
        int soGhe = r.param("soghe") == null ? 0 : Integer.parseInt(r.param("soghe"));
        JsonArray datas = new JsonArray();
        for (JsonElement e : seed("routePrices")) {
            JsonObject row = e.getAsJsonObject();
            if (model.equals("ALLBGT") || (row.get("LoaiXe").getAsString().equalsIgnoreCase(model) && row.get("SoGhe").getAsInt() == soGhe)) {
                datas.add(row);
            }
        }
        JsonObject o = new JsonObject();
        o.add("Datas", datas);
        return Response.json(o);
    }

    // ---- store page --------------------------------------------------------------------------

    private static Response storePage(Request r) {
        JsonObject versions = StubServer.data.getAsJsonObject("storeVersions");
        String id = r.param("id");
        if (id == null || !versions.has(id)) return Response.status(404);
        String html = "<html><body><h1>" + id + "</h1>"
                + "<div class=\"hAyfc\"><div class=\"BgcNfc\">Updated</div><span class=\"htlgb\">" + LocalDate.now() + "</span></div>"
                + "<div class=\"hAyfc\"><div class=\"BgcNfc\">Current Version</div><span class=\"htlgb\">" + versions.get(id).getAsString() + "</span></div>"
                + "</body></html>";
        return Response.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- Google geocoding and Places ----------------------------------------------------------

    private static String description(JsonObject p) {
        return p.get("name").getAsString() + ", " + p.get("address").getAsString();
    }

    /**
     * Unlike Google's Geocoding API, the key parameter is never read, so REQUEST_DENIED never
     * comes back. Each result carries only formatted_address, geometry.location and place_id,
     * without address_components or types. A latlng lookup here gives at most the single nearest
     * seeded place within 50 km, where Google usually lists several results for one point, from
     * street address up to country.
     */
    private static Response geocode(Request r) {
        List<JsonObject> found = new ArrayList<>();
        String status;
        if (r.param("latlng") != null) {
            double[] at = point(r.param("latlng"));
            if (at == null) {
                status = "INVALID_REQUEST";
            } else {
                JsonObject best = null;
                for (JsonElement e : seed("places")) {
                    JsonObject p = e.getAsJsonObject();
                    if (best == null || km(at, p) < km(at, best)) best = p;
                }
                if (best != null && km(at, best) <= 50) found.add(best);
                status = found.isEmpty() ? "ZERO_RESULTS" : "OK";
            }
        } else if (r.param("address") != null && !r.param("address").trim().isEmpty()) {
            List<String> words = words(r.param("address"));
            JsonObject best = null;
            int bestScore = 0;
            for (JsonElement e : seed("places")) {
                JsonObject p = e.getAsJsonObject();
                List<String> own = words(description(p));
                int score = 0;
                for (String w : words) if (own.contains(w)) score++;
                if (score > bestScore) {
                    best = p;
                    bestScore = score;
                }
            }
            // Google resolves free text itself, but here an address matches only when more than
            // half of its words are among the best place's name and address words. For example, 2
            // of 3 words passes because 4 > 3, and 2 of 4 fails.
            if (best != null && bestScore * 2 > words.size()) found.add(best);
            status = found.isEmpty() ? "ZERO_RESULTS" : "OK";
        } else {
            status = "INVALID_REQUEST";
        }
        JsonArray results = new JsonArray();
        for (JsonObject p : found) {
            JsonObject loc = new JsonObject();
            loc.add("lat", p.get("lat"));
            loc.add("lng", p.get("lng"));
            JsonObject geometry = new JsonObject();
            geometry.add("location", loc);
            JsonObject res = new JsonObject();
            res.addProperty("formatted_address", description(p));
            res.add("geometry", geometry);
            res.add("place_id", p.get("place_id"));
            results.add(res);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.add("results", results);
        return Response.json(o);
    }

    /** Places whose words start with every typed word (case and accents ignored), nearest to location first, at most 5. */
    private static Response autocomplete(Request r) {
        // Unlike Places Autocomplete, no key is checked, and a location orders the hits strictly
        // by distance rather than only biasing them. Matching is by word prefix alone, and each
        // prediction carries just description and place_id, without structured_formatting, terms,
        // matched_substrings or types.
        String input = r.param("input") == null ? "" : r.param("input");
        List<String> typed = words(input);
        JsonObject o = new JsonObject();
        JsonArray predictions = new JsonArray();
        if (typed.isEmpty()) {
            o.addProperty("status", "INVALID_REQUEST");
            o.add("predictions", predictions);
            return Response.json(o);
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : seed("places")) {
            JsonObject p = e.getAsJsonObject();
            List<String> own = words(description(p));
            if (typed.stream().allMatch(t -> own.stream().anyMatch(w -> w.startsWith(t)))) hits.add(p);
        }
        double[] at = r.param("location") == null ? null : point(r.param("location"));
        if (at != null) hits.sort(Comparator.comparingDouble(p -> km(at, p)));
        for (JsonObject p : hits.subList(0, Math.min(5, hits.size()))) {
            JsonObject pr = new JsonObject();
            pr.addProperty("description", description(p));
            pr.add("place_id", p.get("place_id"));
            predictions.add(pr);
        }
        o.addProperty("status", hits.isEmpty() ? "ZERO_RESULTS" : "OK");
        o.add("predictions", predictions);
        return Response.json(o);
    }

    private static List<String> words(String text) {
        String plain = Normalizer.normalize(text.replace('đ', 'd').replace('Đ', 'D'), Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
        List<String> out = new ArrayList<>();
        for (String w : plain.split("[^a-z0-9]+")) if (!w.isEmpty()) out.add(w);
        return out;
    }

    private static double[] point(String latLng) {
        String[] p = latLng.split(",");
        try {
            double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double km(double[] at, JsonObject p) {
        return km(at[0], at[1], p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        return StubServer.metres(lat1, lng1, lat2, lng2) / 1000;
    }
}

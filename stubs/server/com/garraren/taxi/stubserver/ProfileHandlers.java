// Replaces the account server's profile and social-login part (api.taxiserver.example): profile,
// uploadAvatar and the stored avatar (media.example /AVATAR/<phone>.jpg), Facebook and Google logins
// over the seeded "socialAccounts", linking a phone to one by an SMS code (kept on the account as
// "code" and written to stderr, never returned).
package com.garraren.taxi.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class ProfileHandlers {

    private static final Random RANDOM = new Random();
    private static final Map<String, byte[]> AVATARS = new ConcurrentHashMap<>();

    private ProfileHandlers() {
    }

    static void register(StubServer s) {
        s.on("/user/profile", ProfileHandlers::profile);
        s.on("/auth/uploadAvatar", ProfileHandlers::uploadAvatar);
        s.on("media.example", "/AVATAR/*", ProfileHandlers::avatar);
        s.on("/auth/loginfacebook", r -> login(r, "facebook"));
        s.on("/auth/logingoogle", r -> login(r, "google"));
        s.on("/auth/capnhatsdtfacebook", r -> sendLinkCode(r, "facebook"));
        s.on("/auth/capnhatsdtGoogle", r -> sendLinkCode(r, "google"));
        s.on("/auth/xacthucSms", ProfileHandlers::confirmLink);
    }

    private static JsonObject find(String array, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : StubServer.data.getAsJsonArray(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    private static JsonObject social(String provider, String userId) {
        for (JsonElement e : StubServer.data.getAsJsonArray("socialAccounts")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("provider").getAsString().equals(provider) && o.get("userId").getAsString().equals(userId)) return o;
        }
        return null;
    }

    private static Response profile(Request r) {
        JsonObject u = find("users", "phone", r.phone());
        if (u == null) return Response.status(401);
        for (String[] k : new String[][]{{"name", "name"}, {"email", "email"}, {"password", "pwd"}}) {
            String v = r.param(k[0]);
            if (v != null && !v.isEmpty()) u.addProperty(k[1], v);
        }
        return Response.reply(1, "Cập nhật thành công");
    }

    private static Response uploadAvatar(Request r) {
        String phone = r.phone();
        byte[] image = r.part("images");
        if (phone == null || image == null || image.length == 0) return Response.json("1");
        AVATARS.put(phone, image);
        return Response.json("0");
    }

    private static Response avatar(Request r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        byte[] image = name.endsWith(".jpg") ? AVATARS.get(name.substring(0, name.length() - 4)) : null;
        return image == null ? Response.status(404) : Response.bytes("image/jpeg", image);
    }

    /** The provider's account of that id, made on its first sign-in. */
    private static JsonObject socialAccount(String provider, String userId) {
        JsonObject a = social(provider, userId);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("provider", provider);
            a.addProperty("userId", userId);
            StubServer.data.getAsJsonArray("socialAccounts").add(a);
        }
        return a;
    }

    private static Response login(Request r, String provider) {
        String userId = r.param("userId"), token = r.param("token");
        if (userId == null || userId.isEmpty() || token == null || token.isEmpty()) {
            return Response.reply(0, "Thiếu thông tin tài khoản");
        }
        JsonObject a = socialAccount(provider, userId);
        JsonObject u = a.has("phone") && !a.get("phone").isJsonNull() ? find("users", "phone", a.get("phone").getAsString()) : null;
        if (u == null) return Response.reply(-1, "Tài khoản chưa liên kết số điện thoại");
        return AccountHandlers.session(u);
    }

    private static Response sendLinkCode(Request r, String provider) {
        String phone = r.param("sdt"), userId = r.param("userId"), token = r.param("token");
        if (phone == null || phone.isEmpty()) return Response.reply(0, "Chưa nhập số điện thoại");
        if (userId == null || userId.isEmpty() || token == null || token.isEmpty()) {
            return Response.reply(0, "Thiếu thông tin tài khoản");
        }
        JsonObject a = socialAccount(provider, userId);
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        String request = UUID.randomUUID().toString().replace("-", "");
        a.addProperty("sdt", phone);
        a.addProperty("code", code);
        a.addProperty("request", request);
        a.addProperty("referral", r.param("code"));
        System.err.println("SMS to " + phone + ": code " + code);
        JsonObject o = StubServer.status(20, "Đã gửi mã xác thực");
        o.addProperty("token", request);
        return Response.json(o);
    }

    private static Response confirmLink(Request r) {
        JsonObject a = find("socialAccounts", "request", r.param("token"));
        if (a == null) return Response.reply(0, "Yêu cầu xác thực không tồn tại");
        if (!a.get("code").getAsString().equals(r.param("code"))) return Response.reply(0, "Mã xác thực không đúng");
        String phone = a.get("sdt").getAsString();
        JsonObject u = find("users", "phone", phone);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("phone", phone);
            u.addProperty("name", a.has("name") ? a.get("name").getAsString() : "");
            u.addProperty("email", a.has("email") ? a.get("email").getAsString() : "");
            u.addProperty("pwd", "");
            u.addProperty("active", true);
            u.addProperty("locked", false);
            StubServer.data.getAsJsonArray("users").add(u);
        }
        for (String k : new String[]{"sdt", "code", "request"}) a.remove(k);
        a.addProperty("phone", phone);
        return AccountHandlers.session(u);
    }
}

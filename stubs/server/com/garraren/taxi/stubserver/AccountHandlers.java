// Replaces the account server (api.taxiserver.example over Retrofit, app-server.example over raw
// sockets): signup, resendactive, active, loginver1, forgotpwd on the seeded and registered users.
// Codes and new passwords are "sent by SMS": kept on the user and written to stderr, never returned.
// Messages hold no comma or colon: LoginActivity splits the raw reply on both.
package com.garraren.taxi.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

/**
 * Serves the account paths from the users array in StubServer.data, changing user objects in
 * place, so each call sees what earlier calls left. A signup adds an inactive user with a pending
 * code; active must receive that code before login succeeds; login then goes through session,
 * which records a fresh token in StubServer.sessions. Plain outcomes go back as a status and
 * message through Response.reply, while session and forgotPassword build their own JSON.
 */
final class AccountHandlers {

    /**
     * One generator shared by all handlers, unseeded, so codes and passwords differ from run to
     * run.
     */
    private static final Random RANDOM = new Random();

    private AccountHandlers() {
    }

    /**
     * Binds the five auth paths to their handlers on that server.
     */
    static void register(StubServer s) {
        s.on("/auth/signup", AccountHandlers::signup);
        s.on("/auth/resendactive", AccountHandlers::resendActive);
        s.on("/auth/active", AccountHandlers::active);
        s.on("/auth/loginver1", AccountHandlers::login);
        s.on("/auth/forgotpwd", AccountHandlers::forgotPassword);
    }

    /** The user with that phone, or null. */
    private static JsonObject user(String phone) {
        // Linear scan with an exact string match, so "0901" and "+84901" count as different users;
        // the first match wins.
        for (JsonElement e : StubServer.data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("phone").getAsString().equals(phone)) return u;
        }
        return null;
    }

    private static Response signup(Request r) {
        JsonObject body = r.json();
        String phone = body.get("phone").getAsString();
        // Checking before adding keeps phones unique among signed-up users; an empty phone is
        // refused with the same message.
        if (phone.isEmpty() || user(phone) != null) return Response.reply(0, "Số điện thoại đã được đăng ký");
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("name", body.get("name").getAsString());
        // Email is optional and stored as an empty string when absent; name and pwd must be
        // present.
        u.addProperty("email", body.has("email") ? body.get("email").getAsString() : "");
        u.addProperty("pwd", body.get("pwd").getAsString());
        // New accounts start unlocked but inactive, so login answers -1 until /auth/active
        // succeeds.
        u.addProperty("active", false);
        u.addProperty("locked", false);
        StubServer.data.getAsJsonArray("users").add(u);
        sendCode(u);
        return Response.reply(1, "Mã kích hoạt đã được gửi qua SMS");
    }

    private static Response resendActive(Request r) {
        JsonObject u = user(r.param("phone"));
        if (u == null) return Response.reply(0, "Không tồn tại tài khoản này");
        // Overwrites any pending code, so only the latest one sent is accepted by active.
        sendCode(u);
        return Response.reply(1, "Đã gửi lại mã kích hoạt");
    }

    private static Response active(Request r) {
        JsonObject u = user(r.param("phone"));
        String code = r.param("code");
        if (u == null || !u.has("code") || !u.get("code").getAsString().equals(code)) {
            return Response.reply(0, "Mã kích hoạt không đúng");
        }
        // Removing the code means it activates only once; a user with no pending code always gets
        // status 0.
        u.remove("code");
        u.addProperty("active", true);
        return Response.reply(1, "Kích hoạt thành công");
    }

    private static Response login(Request r) {
        JsonObject body = r.json();
        JsonObject u = user(body.get("phone").getAsString());
        if (u == null) return Response.reply(0, "Số điện thoại chưa đăng ký");
        // Checks run in order: unknown phone, wrong password, locked, then inactive, so a locked
        // and inactive user gets 0 rather than -1.
        if (!u.get("pwd").getAsString().equals(body.get("pwd").getAsString())) return Response.reply(0, "Sai mật khẩu");
        if (u.get("locked").getAsBoolean()) return Response.reply(0, "Tài khoản bị khóa");
        if (!u.get("active").getAsBoolean()) return Response.reply(-1, "Tài khoản chưa kích hoạt");
        return session(u);
    }

    /** Signs the user in: a new session token and the user's data; a locked account is refused. */
    static Response session(JsonObject u) {
        // Repeats the lock check because callers other than login can reach this method.
        if (u.get("locked").getAsBoolean()) return Response.reply(0, "Tài khoản bị khóa");
        // A random UUID without dashes, 32 hex characters, mapped to the phone for later requests.
        String token = UUID.randomUUID().toString().replace("-", "");
        StubServer.sessions.put(token, u.get("phone").getAsString());
        JsonObject o = StubServer.status(1, "Đăng nhập thành công");
        o.addProperty("token", token);
        JsonObject data = new JsonObject();
        // Only phone, email and name go to the client; pwd, code and the flags stay on the server.
        for (String k : new String[]{"phone", "email", "name"}) data.add(k, u.get(k));
        o.add("data", data);
        return Response.json(o);
    }

    private static Response forgotPassword(Request r) {
        // the phone comes first: LoginActivity reads status and message from the reply's later fields
        JsonObject o = new JsonObject();
        o.addProperty("phone", r.param("phone"));
        JsonObject u = user(r.param("phone"));
        if (u == null) {
            o.addProperty("status", 0);
            o.addProperty("message", "Không tồn tại tài khoản này");
        } else {
            String pwd = digits();
            // The new password replaces the old one at once, so the old one stops working before
            // the user reads the message.
            u.addProperty("pwd", pwd);
            System.err.println("SMS to " + u.get("phone").getAsString() + ": new password " + pwd);
            o.addProperty("status", 1);
            o.addProperty("message", "Mật khẩu mới đã được gửi qua SMS");
        }
        return Response.json(o);
    }

    private static void sendCode(JsonObject u) {
        String code = digits();
        u.addProperty("code", code);
        System.err.println("SMS to " + u.get("phone").getAsString() + ": activation code " + code);
    }

    private static String digits() {
        // 100000 plus a value from 0 to 899999 gives 100000 to 999999, always six digits.
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }
}

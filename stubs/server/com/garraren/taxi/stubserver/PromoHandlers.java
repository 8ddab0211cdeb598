// Replaces the notification picture servers (media.example and notify.server.example): the picture
// of each type 1 notification in the seed, drawn on request as a placeholder; other paths are 404.
package com.garraren.taxi.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
                s.on(host, path, r -> Response.png(96, 64, r.path.hashCode() & 0x7F7F7F));
            }
        }
    }
}

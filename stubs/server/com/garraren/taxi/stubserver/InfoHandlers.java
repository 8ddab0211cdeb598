// Replaces the company server's card check (api.taxiserver.example /book/checkqrcode) over the
// seeded cards (seed.json "cards").
package com.garraren.taxi.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class InfoHandlers {

    private InfoHandlers() {
    }

    static void register(StubServer s) {
        s.on("/book/checkqrcode", InfoHandlers::checkQrCode);
    }

    /** BodySCCRequest {Code, Id, IdCode, IdSellOff}: the card with that Id whose code matches. */
    private static Response checkQrCode(Request r) {
        JsonObject body = r.json();
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        if (!body.has("Id") || body.get("Id").isJsonNull() || !body.has("Code") || body.get("Code").isJsonNull()) {
            return Response.json(reply);
        }
        for (JsonElement e : StubServer.data.getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("Id").getAsInt() == body.get("Id").getAsInt()
                    && card.get("Code").getAsString().equals(body.get("Code").getAsString())) {
                reply.addProperty("status", 1);
                reply.add("Id", card.get("Id"));
                reply.add("Money", card.get("Money"));
                reply.add("Limit", card.get("Limit"));
                break;
            }
        }
        return Response.json(reply);
    }
}

// Stand-in for the Facebook SDK's GraphRequest "me" call: no Facebook servers; answers on the main
// thread with the token holder's profile, limited to the fields asked for (default "id,name").
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // The profile is built from the token's own fields, unlike the Facebook SDK, which
        // requests it from the Graph API. Here executeAsync returns nothing, while the SDK returns
        // the task it started.
        final JSONObject me = accessToken == null ? null : profile();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onCompleted(me, new GraphResponse());
            }
        });
    }

    // A field is "name" or "name.modifier(...)"; fields the profile lacks are left out.
    private JSONObject profile() {
        String fields = parameters.getString("fields", "id,name");
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                String key = field.trim().split("[.(]")[0];
                if (key.equals("id")) me.put("id", accessToken.getUserId());
                else if (key.equals("name")) me.putOpt("name", accessToken.name);
                else if (key.equals("email")) me.putOpt("email", accessToken.email);
                else if (key.equals("picture") && accessToken.pictureUrl != null)
                    me.put("picture", new JSONObject().put("data",
                            new JSONObject().put("url", accessToken.pictureUrl)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }
}

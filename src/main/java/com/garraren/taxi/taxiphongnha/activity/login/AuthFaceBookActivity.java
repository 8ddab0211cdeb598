/*
 * Shows no screen of its own: on creation it gathers the profile of the saved login and passes it,
 * with the user id and token, to RegisterSdtFaceActivity, then finishes. A stored login type of 2
 * selects Google, whose name, email, avatar, id and token are read straight from SharedPrefs keys.
 * Any other type uses the current Facebook access token to ask the Graph API for the profile
 * asynchronously. The FROM extra tells the next screen which path it came from.
 */
package com.garraren.taxi.taxiphongnha.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.garraren.taxi.taxiphongnha.activity.BaseActivity;
import com.garraren.taxi.taxiphongnha.multilanguage.LocaleManager;
import com.garraren.taxi.taxiphongnha.utils.SharedPrefs;

import org.json.JSONObject;

/**
 * Links a phone to a saved Facebook or Google login.
 */
public class AuthFaceBookActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the value 2 takes the Google path; every other value falls through to Facebook.
        if (SharedPrefs.getInstance().get("shared_pref_login_type", Integer.class) == 2) {
            SharedPrefs p = SharedPrefs.getInstance();
            openRegister("AuthGoogleActivity", p.get("shared_pref_login_name_google", String.class),
                    p.get("shared_pref_login_email_google", String.class), p.get("shared_pref_login_link_avatar_google", String.class),
                    p.get("shared_pref_login_id_user_google", String.class), p.get("shared_pref_login_token_google", String.class));
            return;
        }
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Without a Facebook token there is nothing to link, so the activity closes without
        // opening the phone screen.
        if (accessToken == null) {
            finish();
            return;
        }
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // When the request gives no object, name and email go on as empty strings and the
                // avatar as null, while id and token still come from the access token.
                JSONObject picture = object == null ? null : object.optJSONObject("picture");
                openRegister("AuthFaceBookActivity", object == null ? "" : object.optString("name"),
                        object == null ? "" : object.optString("email"),
                        picture == null ? null : picture.optJSONObject("data").optString("url"),
                        accessToken.getUserId(), accessToken.getToken());
            }
        });
        Bundle parameters = new Bundle();
        // Asks only for these fields; picture.width(200) requests an avatar 200 pixels wide, whose
        // URL arrives under picture.data.url.
        parameters.putString("fields", "id,name,email,picture.width(200)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * The extra keys set here are the ones RegisterSdtFaceActivity reads and forwards. Finishing
     * afterwards drops this screen from the back stack, so back does not return to it.
     */
    private void openRegister(String from, String name, String email, String urlAvatar, String userId, String authToken) {
        Intent intent = new Intent(this, RegisterSdtFaceActivity.class);
        intent.putExtra("FROM", from);
        intent.putExtra("TEN_DAY_DU", name);
        intent.putExtra("EMAIL", email);
        intent.putExtra("URL_AVATAR", urlAvatar);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("AUT_TOKEN", authToken);
        startActivity(intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the saved language so this activity's strings load in it.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }
}

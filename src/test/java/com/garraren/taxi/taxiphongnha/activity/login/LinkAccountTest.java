package com.garraren.taxi.taxiphongnha.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.facebook.AccessToken;
import com.garraren.taxi.stubserver.StubServer;
import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.TestSupport;
import com.garraren.taxi.taxiphongnha.activity.MainActivity;
import com.garraren.taxi.taxiphongnha.activity.UserActivity;
import com.garraren.taxi.taxiphongnha.utils.SharedPrefs;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A Facebook or Google login without a phone: the phone is linked by an SMS code (ActiveActivity). */
@RunWith(RobolectricTestRunner.class)
public class LinkAccountTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        MainActivity.isLogged = false;
    }

    static JsonObject find(String array, String key, String value) {
        for (JsonElement e : StubServer.data.getAsJsonArray(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    private static void toast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The ticks the resend timer gives once a second. */
    private static void waitOutCountdown(ActiveActivity active) {
        assertFalse(active.btReSend.isEnabled());
        for (int i = 0; i < 60; i++) active.myTimerTask.run();
        assertTrue(active.btReSend.isEnabled());
    }

    @Test
    public void facebookLoginLinksAPhoneByCodeThenShowsTheAccountReadOnly() {
        SharedPrefs.getInstance().put("shared_pref_login_type", 1);
        AccessToken.setCurrentAccessToken(new AccessToken("fb-tok-3003", "fb3003", "Hoàng Minh", "minh@mail.example",
                "http://media.example:80/AVATAR/fb3003.jpg"));
        Robolectric.buildActivity(AuthFaceBookActivity.class).setup();
        RegisterSdtFaceActivity register = TestSupport.startNext(RegisterSdtFaceActivity.class);
        assertEquals("Hoàng Minh", register.getIntent().getStringExtra("TEN_DAY_DU"));
        register.edPhone.setText("0905555666");
        register.findViewById(R.id.bt_dang_ky_sdt_face).performClick();
        ActiveActivity active = TestSupport.startNext(ActiveActivity.class);

        active.edActiveCode.setText("0000");
        active.btXacNhan.performClick();
        toast("Mã xác thực không đúng");
        waitOutCountdown(active);
        assertTrue(shadowOf(active.btReSend).checkedPerformClick());
        toast("Đã gửi mã kích hoạt");
        assertFalse(active.btReSend.isEnabled());
        active.edActiveCode.setText(find("socialAccounts", "userId", "fb3003").get("code").getAsString());
        active.btXacNhan.performClick();
        Intent main = TestSupport.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("0905555666", main.getStringExtra("userphone"));

        MainActivity.sdt = "0905555666";
        shadowOf(Robolectric.buildActivity(MainActivity.class, main).setup().get()).clickMenuItem(R.id.menu_account_screen);
        UserActivity user = TestSupport.startNext(UserActivity.class);
        assertEquals("Hoàng Minh", user.<android.widget.TextView>findViewById(R.id.name).getText().toString());
        assertFalse(user.findViewById(R.id.tv_email).isEnabled());
        assertEquals(View.GONE, user.findViewById(R.id.change_layout).getVisibility());
        user.findViewById(R.id.btChangePhone).performClick();
        Intent change = TestSupport.nextStarted();
        assertEquals(RegisterSdtFaceActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("AuthFaceBookActivity", change.getStringExtra("FROM"));
        assertEquals("fb3003", change.getStringExtra("USER_ID"));
    }

    @Test
    public void linkingRefusesAnEmptyPhone() {
        SharedPrefs.getInstance().put("shared_pref_login_type", 2);
        SharedPrefs.getInstance().put("shared_pref_login_id_user_google", "gg2002");
        SharedPrefs.getInstance().put("shared_pref_login_token_google", "gg-tok");
        Robolectric.buildActivity(AuthFaceBookActivity.class).setup();
        RegisterSdtFaceActivity register = TestSupport.startNext(RegisterSdtFaceActivity.class);
        assertEquals("AuthGoogleActivity", register.getIntent().getStringExtra("FROM"));
        register.findViewById(R.id.bt_dang_ky_sdt_face).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_chua_nhap_sdt), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void phoneAccountActivatesWithAResentCodeThenSignsIn() {
        JsonObject cuong = find("users", "phone", "0933222111");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActiveActivity.class)
                    .putExtra("FROM", "AuthFaceBookActivity").putExtra("PHONE", "0933222111")
                    .putExtra("USER_ID", "fb4004").putExtra("AUT_TOKEN", "fb-tok-4004");
            ActiveActivity active = Robolectric.buildActivity(ActiveActivity.class, intent).setup().get();
            waitOutCountdown(active);
            active.btReSend.performClick();
            TestSupport.waitFor(() -> cuong.has("code") && !active.mViewLoading.isShowing());
            active.edActiveCode.setText(cuong.get("code").getAsString());
            active.btXacNhan.performClick();
            Intent main = TestSupport.nextStarted();
            assertEquals("0933222111", main.getStringExtra("userphone"));
            assertTrue(cuong.get("active").getAsBoolean());
        } finally {
            cuong.addProperty("active", false);
        }
    }
}

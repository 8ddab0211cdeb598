/*
 * Runs the app's social-login and phone-linking flows end to end under Robolectric against the
 * in-process StubServer. Each test seeds SharedPrefs with a login type, 1 for Facebook or 2 for
 * Google, and for Facebook a current AccessToken. It then launches SplashScreen and follows the
 * chain of started screens with TestSupport.startNext and nextStarted. Linking a phone goes
 * through RegisterSdtFaceActivity and then ActiveActivity, whose codes are read back from
 * StubServer.data. The tests check the "userphone" extra handed to MainActivity and what was
 * persisted in SharedPrefs.
 */
package com.garraren.taxi.taxiphongnha.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.facebook.AccessToken;
import com.garraren.taxi.stubserver.StubServer;
import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.SplashScreen;
import com.garraren.taxi.taxiphongnha.TestSupport;
import com.garraren.taxi.taxiphongnha.activity.LoginActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Saved Facebook and Google logins resumed by SplashScreen; linking a phone by an SMS code (ActiveActivity). */
@RunWith(RobolectricTestRunner.class)
public class LinkAccountTest {

    @Before
    public void setUp() {
        // The server must be running before any screen is built, since SplashScreen and the login
        // screens call it during setup.
        TestSupport.startServer();
        // isLogged is static and survives between tests in the same JVM, so clearing it lets a
        // test prove that its own launch set the flag.
        MainActivity.isLogged = false;
    }

    /**
     * Scans the named array in StubServer.data and returns the first object whose key, read as a
     * string, equals value. Objects lacking the key are skipped, and null means no match, so a
     * caller chaining .get("code") throws on a missing record. Example: find("socialAccounts",
     * "userId", "gg2002") returns that account, whose "code" field holds the code the server
     * issued.
     */
    static JsonObject find(String array, String key, String value) {
        for (JsonElement e : StubServer.data.getAsJsonArray(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** SplashScreen from the launcher, its permissions granted. */
    private static void launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The four permissions are granted on the application's shadow before the screen is built,
        // so SplashScreen finds them already held.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE");
        Robolectric.buildActivity(SplashScreen.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
    }

    private static void toast(String text) {
        // Only the latest toast is compared, so a matching toast followed by another one never
        // satisfies the wait; waiting is needed because server answers arrive asynchronously.
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The ticks the resend timer gives once a second. */
    private static void waitOutCountdown(ActiveActivity active) {
        assertFalse(active.btReSend.isEnabled());
        // Calls the timer task directly instead of letting a minute of real time pass; the test
        // expects 60 ticks to re-enable the button, so a different countdown length breaks this
        // check.
        for (int i = 0; i < 60; i++) active.myTimerTask.run();
        assertTrue(active.btReSend.isEnabled());
    }

    @Test
    public void savedFacebookLoginResumesToMain() {
        // Type 1 selects the saved Facebook path, and SplashScreen reads the user from the current
        // AccessToken set next.
        SharedPrefs.getInstance().put("shared_pref_login_type", 1);
        AccessToken.setCurrentAccessToken(new AccessToken("fb-tok-1001", "fb1001", "Nguyễn Văn An", "an@mail.example",
                "http://media.example:80/AVATAR/fb1001.jpg"));
        launch();
        Intent main = TestSupport.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("0912345678", main.getStringExtra("userphone"));
        // The phone is cached under the Facebook user id itself as the key, next to the display
        // name stored under shared_pref_login_name_face.
        assertEquals("0912345678", SharedPrefs.getInstance().get("fb1001", String.class));
        assertEquals("Nguyễn Văn An", SharedPrefs.getInstance().get("shared_pref_login_name_face", String.class));
        assertTrue(MainActivity.isLogged);
    }

    @Test
    public void savedGoogleLoginWithoutPhoneLinksOneAndResumesNextStartAndAnUnknownOneOpensLogin() {
        // Type 2 together with a stored Google id and token makes a saved Google login; gg2002 has
        // no phone yet, so the launch leads to the register screen.
        SharedPrefs.getInstance().put("shared_pref_login_type", 2);
        SharedPrefs.getInstance().put("shared_pref_login_id_user_google", "gg2002");
        SharedPrefs.getInstance().put("shared_pref_login_token_google", "gg-tok");
        launch();
        TestSupport.startNext(AuthFaceBookActivity.class);
        RegisterSdtFaceActivity register = TestSupport.startNext(RegisterSdtFaceActivity.class);
        // in the app's language, Vietnamese, not the device's English
        assertEquals("Xác nhận", ((android.widget.Button) register.findViewById(R.id.bt_dang_ky_sdt_face)).getText().toString());
        assertEquals("AuthGoogleActivity", register.getIntent().getStringExtra("FROM"));
        assertEquals("gg2002", register.getIntent().getStringExtra("USER_ID"));
        register.findViewById(R.id.bt_dang_ky_sdt_face).performClick();
        // An empty phone field only shows the str_chua_nhap_sdt toast, and the null from
        // getNextStartedActivity proves no screen was opened.
        assertEquals(register.getString(R.string.str_chua_nhap_sdt), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        register.edPhone.setText("0906666777");
        register.findViewById(R.id.bt_dang_ky_sdt_face).performClick();
        ActiveActivity active = TestSupport.startNext(ActiveActivity.class);
        // The right code is whatever the server stored on the socialAccounts record for gg2002
        // after the register click.
        active.edActiveCode.setText(find("socialAccounts", "userId", "gg2002").get("code").getAsString());
        active.btXacNhan.performClick();
        assertEquals("0906666777", TestSupport.nextStarted().getStringExtra("userphone"));
        // the next start resumes the Google login
        launch();
        Intent main = TestSupport.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("0906666777", main.getStringExtra("userphone"));

        // Without a stored Google id the saved login cannot resume, so SplashScreen falls back to
        // LoginActivity.
        SharedPrefs.getInstance().put("shared_pref_login_id_user_google", null);
        launch();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void facebookLoginLinksAPhoneByCodeThenShowsTheAccountReadOnly() {
        SharedPrefs.getInstance().put("shared_pref_login_type", 1);
        AccessToken.setCurrentAccessToken(new AccessToken("fb-tok-3003", "fb3003", "Hoàng Minh", "minh@mail.example",
                "http://media.example:80/AVATAR/fb3003.jpg"));
        launch();
        TestSupport.startNext(AuthFaceBookActivity.class);
        RegisterSdtFaceActivity register = TestSupport.startNext(RegisterSdtFaceActivity.class);
        // TEN_DAY_DU carries the Facebook display name into the register screen.
        assertEquals("Hoàng Minh", register.getIntent().getStringExtra("TEN_DAY_DU"));
        register.edPhone.setText("0905555666");
        register.findViewById(R.id.bt_dang_ky_sdt_face).performClick();
        ActiveActivity active = TestSupport.startNext(ActiveActivity.class);

        // "0000" is refused with a toast while the screen stays open, so the same screen can
        // retry.
        active.edActiveCode.setText("0000");
        active.btXacNhan.performClick();
        toast("Mã xác thực không đúng");
        waitOutCountdown(active);
        // checkedPerformClick fails unless the button can really take the click; resending
        // restarts the countdown, so the button goes disabled again.
        assertTrue(shadowOf(active.btReSend).checkedPerformClick());
        toast("Đã gửi mã kích hoạt");
        assertFalse(active.btReSend.isEnabled());
        // The code is read only after the resend, so it is the latest one the server holds.
        active.edActiveCode.setText(find("socialAccounts", "userId", "fb3003").get("code").getAsString());
        active.btXacNhan.performClick();
        Intent main = TestSupport.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("0905555666", main.getStringExtra("userphone"));

        // Builds MainActivity from the intent the activation started and opens the account screen
        // through its menu.
        shadowOf(Robolectric.buildActivity(MainActivity.class, main).setup().get()).clickMenuItem(R.id.menu_account_screen);
        UserActivity user = TestSupport.startNext(UserActivity.class);
        assertEquals("Hoàng Minh", user.<android.widget.TextView>findViewById(R.id.name).getText().toString());
        // For a social account the email field is disabled and change_layout is hidden, leaving
        // the profile read-only.
        assertFalse(user.findViewById(R.id.tv_email).isEnabled());
        assertEquals(View.GONE, user.findViewById(R.id.change_layout).getVisibility());
        // Changing the phone reopens the register screen tagged with the Facebook origin and user
        // id.
        user.findViewById(R.id.btChangePhone).performClick();
        Intent change = TestSupport.nextStarted();
        assertEquals(RegisterSdtFaceActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("AuthFaceBookActivity", change.getStringExtra("FROM"));
        assertEquals("fb3003", change.getStringExtra("USER_ID"));
    }

    @Test
    public void phoneAccountActivatesWithAResentCodeThenSignsIn() {
        // The record is a live object inside StubServer.data, so the code and active flag the
        // server writes to it are visible here.
        JsonObject cuong = find("users", "phone", "0933222111");
        try {
            // Supplies directly the extras that a Google account's register step hands to
            // ActiveActivity, skipping SplashScreen.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActiveActivity.class)
                    .putExtra("FROM", "AuthGoogleActivity").putExtra("PHONE", "0933222111")
                    .putExtra("USER_ID", "gg4004").putExtra("AUT_TOKEN", "gg-tok-4004");
            ActivityController<ActiveActivity> screen = Robolectric.buildActivity(ActiveActivity.class, intent).setup();
            ActiveActivity active = screen.get();
            waitOutCountdown(active);
            active.btReSend.performClick();
            // Resending is asynchronous; waiting for both a code and the closed loading dialog
            // ensures the code read next is the one just sent.
            TestSupport.waitFor(() -> cuong.has("code") && !active.mViewLoading.isShowing());
            active.edActiveCode.setText(cuong.get("code").getAsString());
            active.btXacNhan.performClick();
            Intent main = TestSupport.nextStarted();
            assertEquals("0933222111", main.getStringExtra("userphone"));
            assertTrue(cuong.get("active").getAsBoolean());
            // what SplashScreen reads back for a saved Google login
            assertEquals(2, (int) SharedPrefs.getInstance().get("shared_pref_login_type", Integer.class));
            assertEquals("gg4004", SharedPrefs.getInstance().get("shared_pref_login_id_user_google", String.class));
            // once the finished screen is destroyed, its countdown no longer ticks
            screen.pause().stop().destroy();
            String shown = active.btReSend.getText().toString();
            long later = System.currentTimeMillis() + 1500;
            TestSupport.waitFor(() -> System.currentTimeMillis() > later);
            assertEquals(shown, active.btReSend.getText().toString());
        } finally {
            // The record is shared with other tests, so its active flag is put back even when an
            // assertion above fails.
            cuong.addProperty("active", false);
        }
    }
}

/*
 * Launches SplashScreen with the launcher intent and follows what it starts. With permissions
 * missing, it goes to Dexter, and after the grant to LoginActivity, copying the push extras into
 * MainActivity's static fields. With permissions granted and a saved phone login, it signs in
 * against the stub server and opens MainActivity once; if the server refuses the saved password,
 * it opens LoginActivity with the phone filled in. setUp clears the static flags and
 * Config.GlobalToken so each test starts signed out.
 */
package com.garraren.taxi.taxiphongnha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garraren.taxi.stubserver.StubServer;
import com.garraren.taxi.taxiphongnha.activity.LoginActivity;
import com.garraren.taxi.taxiphongnha.activity.MainActivity;
import com.garraren.taxi.taxiphongnha.activity.login.LoginFragment;
import com.garraren.taxi.taxiphongnha.config.Config;
import com.garraren.taxi.taxiphongnha.utils.SharedPrefs;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** SplashScreen from the launcher: permissions through Dexter, the logo animation, then routing by the saved login. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * Contents of the saved login file: the first %s is the phone, the second is the password.
     */
    private static final String SAVED = "{\"userphone\": \"%s\",\"password\": \"%s\",\"useremail\": \"\",\"username\": \"\",\"regstatus\": \"Reged\"}";

    private Application app;

    @Before
    public void setUp() {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Saves login type 0, so every test takes the same saved-login path.
        SharedPrefs.getInstance().put("shared_pref_login_type", 0);
        MainActivity.isInForground = false;
        MainActivity.statusNofity = false;
        MainActivity.isLogged = false;
        Config.GlobalToken = "";
    }

    private Intent launcher() {
        // The same intent the home screen sends when the app icon is tapped.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void asksPermissionsThenOpensLoginAndKeepsThePushExtras() {
        // Extras as a tapped notification would deliver them, all as strings.
        Intent launch = launcher().putExtra("Type", "100").putExtra("StatusCuoc", "2").putExtra("IdCuoc", "77")
                .putExtra("Id", "5").putExtra("Km", "3.5").putExtra("Code", "AB12").putExtra("Tien", "45000")
                .putExtra("gcm.notification.body", "Thanh toán chuyến đi");
        Robolectric.buildActivity(SplashScreen.class, launch).setup();

        // Dexter comes first because this test grants no permissions beforehand.
        DexterActivity dexter = TestSupport.startNext(DexterActivity.class);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", TestSupport.nextStarted().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so every permission asked
        // for reads as granted.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        TestSupport.startNext(LoginActivity.class);

        assertTrue(MainActivity.statusNofity);
        // The "Type" string "100" is parsed into the int 100, and "StatusCuoc" "2" into 2.
        assertEquals(100, MainActivity.typeNofity);
        assertEquals(2, MainActivity.statusCuoc);
        assertEquals("Thanh toán chuyến đi", MainActivity.msgNotify);
        // The payment extras are rebuilt into one JSON string with Type last, in this fixed key
        // order.
        assertEquals("{\"IdCuoc\":\"77\",\"Id\":\"5\",\"Km\":\"3.5\",\"Code\":\"AB12\",\"Tien\":\"45000\",\"Type\":\"100\"}",
                MainActivity.chuoiXacThucThanhToanOnline);
    }

    @Test
    public void savedPhoneLoginSignsInAndOpensMain() {
        shadowOf(app).grantPermissions(LoginActivityTest.PERMISSIONS);
        LoginFragment.writeToFile(String.format(SAVED, "0912345678", "123456"));
        // resumed again before the flow ends, as after a dialog or the permission prompt
        Robolectric.buildActivity(SplashScreen.class, launcher()).setup().pause().resume();

        Intent main = TestSupport.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("0912345678", main.getStringExtra("userphone"));
        assertEquals("Nguyễn Văn An", main.getStringExtra("username"));
        assertEquals("an@mail.example", main.getStringExtra("useremail"));
        assertTrue(MainActivity.isLogged);
        // The token the app now holds is a session the stub server created for this phone, so a
        // real sign-in happened.
        assertEquals("0912345678", StubServer.sessions.get(Config.GlobalToken));
        long later = System.currentTimeMillis() + 2000;
        // Runs the looper for two seconds of wall time, long enough for any duplicate sign-in to
        // finish and start a second main screen.
        TestSupport.waitFor(() -> System.currentTimeMillis() > later);
        assertNull(shadowOf(app).getNextStartedActivity()); // one sign-in, one main screen
    }

    @Test
    public void refusedSavedLoginOpensLogin() {
        shadowOf(app).grantPermissions(LoginActivityTest.PERMISSIONS);
        // Same phone with a password the server rejects.
        LoginFragment.writeToFile(String.format(SAVED, "0912345678", "999999"));
        Robolectric.buildActivity(SplashScreen.class, launcher()).setup();

        LoginActivity login = TestSupport.startNext(LoginActivity.class);
        assertEquals("0912345678", ((android.widget.EditText) login.findViewById(R.id.sdtlogin)).getText().toString());
        // A refused saved login leaves isLogged false.
        assertEquals(false, MainActivity.isLogged);
    }
}

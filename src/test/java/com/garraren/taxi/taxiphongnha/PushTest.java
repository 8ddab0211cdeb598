/*
 * Checks the push service while the login screen is open. A new token is stored under "regId" in
 * the "ah_firebase" preferences, and the "global" topic is subscribed. A received message's
 * "message" value is then shown in an AlertDialog on that screen. Permissions and login type 0 are
 * set first, the same way LoginActivityTest opens the screen.
 */
package com.garraren.taxi.taxiphongnha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.app.MyFirebaseMessagingService;
import com.garraren.taxi.taxiphongnha.utils.SharedPrefs;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** The push service keeps the key and tells the open login screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void keyIsKeptAndAPushShowsOnTheLoginScreen() {
        TestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(LoginActivityTest.PERMISSIONS);
        SharedPrefs.getInstance().put("shared_pref_login_type", 0);
        LoginActivityTest.openLogin(app);
        // setupService creates the service and runs its onCreate, so the callbacks below can be
        // called directly.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        service.onNewToken("key-1");
        // Lets main-thread work queued by the callback run before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("key-1", app.getSharedPreferences("ah_firebase", 0).getString("regId", null));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("global"));

        // The message carries only a data map, holding the single "message" key.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "Tài xế đang đến")));
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Tài xế đang đến", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}

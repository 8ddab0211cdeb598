package com.garraren.taxi.taxiphongnha;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.garraren.taxi.taxiphongnha.app.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Issue 7, job 5: the push service keeps the key and tells the open screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void keyIsKeptAndPushesAreBroadcast() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction() + ":" + intent.getStringExtra("message"));
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("pushNotification"));
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        service.onNewToken("key-1");
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "Tài xế đang đến")));
        ShadowLooper.idleMainLooper();

        assertEquals("key-1", app.getSharedPreferences("ah_firebase", 0).getString("regId", null));
        assertEquals("[registrationComplete:null, pushNotification:Tài xế đang đến]", heard.toString());
    }
}

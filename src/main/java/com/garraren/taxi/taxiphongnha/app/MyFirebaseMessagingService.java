package com.garraren.taxi.taxiphongnha.app;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Keeps the push key where SplashScreen and LoginActivity read it ("ah_firebase"/"regId") and tells
 * the open screen: "registrationComplete" for a new key, "pushNotification" (extra "message") for a push.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit().putString("regId", token).apply();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Intent intent = new Intent("pushNotification");
        intent.putExtra("message", message.getData().get("message"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}

/*
 * Forwards the body of each received SMS part to the listener set through bindListener; with no
 * listener, broadcasts are ignored.
 */
package com.garraren.taxi.taxiphongnha.vn.smsReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Receives SMS_RECEIVED and hands each message body to the bound listener.
 */
public class SmsReceiver extends BroadcastReceiver {

    /**
     * Static so every receiver instance the system creates sees the same listener.
     */
    private static SmsListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener == null) {
            return;
        }
        // A long message can arrive in several parts, and each part's body is a separate call.
        for (SmsMessage smsMessage : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            mListener.messageReceived(smsMessage.getMessageBody());
        }
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}

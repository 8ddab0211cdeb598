/*
 * Callback that receives the body text of each incoming SMS part.
 */
package com.garraren.taxi.taxiphongnha.vn.smsReceiver;

public interface SmsListener {
    void messageReceived(String messageText);
}

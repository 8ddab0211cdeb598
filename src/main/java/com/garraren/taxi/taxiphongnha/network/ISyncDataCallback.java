/*
 * Callback pair a sync process uses to announce that it started or failed.
 */
package com.garraren.taxi.taxiphongnha.network;

public interface ISyncDataCallback {
    void onSyncError(Exception e);
    void onSyncStart();
}

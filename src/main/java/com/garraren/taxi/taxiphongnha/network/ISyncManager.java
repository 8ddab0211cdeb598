/*
 * Contract for starting, stopping and querying a sync process and managing the callbacks told
 * about it.
 */
package com.garraren.taxi.taxiphongnha.network;

public interface ISyncManager {

    boolean isSyncRunning();

    void sync();

    void stopSync();

    void registerSyncDataCallback(ISyncDataCallback callback);

    void unRegisterSyncDataCallback(ISyncDataCallback callback);
}

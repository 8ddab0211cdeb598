/*
 * Records the running Application in a static field so code without a context can reach it. At
 * startup it also builds one Volley queue that all requests share. Both statics are set in
 * onCreate, so reading them before the application is created gives null.
 */
package com.garraren.taxi.taxiphongnha.app;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The application: holds its context and one Volley request queue.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    public static VolleyQueue volleyQueueInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        volleyQueueInstance = new VolleyQueue(this);
    }

    public static Context getContext() {
        return instance;
    }

    public static class VolleyQueue {
        private final RequestQueue requestQueue;

        VolleyQueue(Context context) {
            // Responses are cached on disk in a volley folder under the cache directory. The queue
            // must be started before added requests are processed.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }

        public void addToRequestQueue(Request<?> request) {
            requestQueue.add(request);
        }

        /**
         * Cancels every queued request whose tag equals the given one.
         */
        public void cancelRequestInQueue(String tag) {
            requestQueue.cancelAll(tag);
        }
    }
}

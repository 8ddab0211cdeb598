package com.garraren.taxi.taxiphongnha;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garraren.taxi.stubserver.StubServer;
import com.garraren.taxi.taxiphongnha.activity.MainActivity;
import com.garraren.taxi.taxiphongnha.config.Config;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.conscrypt.Conscrypt;
import org.conscrypt.SSLClientSessionCache;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

/** Plays Android's part in tests: runs the main looper while the servers answer, starts what the app starts. */
public final class TestSupport {

    private TestSupport() {
    }

    public static void startServer() {
        StubServer.start();
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Signs the seeded user of that phone in as the sign-in leaves it (a session the server knows, the
     * token in Config, the sign-in extras) and opens the main screen once its own loads have landed.
     */
    public static MainActivity mainScreen(String phone) {
        startServer();
        JsonObject user = null;
        for (JsonElement e : StubServer.data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) user = e.getAsJsonObject();
        }
        StubServer.sessions.put("tok-" + phone, phone);
        Config.GlobalToken = "tok-" + phone;
        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("userphone", phone)
                .putExtra("password", user.get("pwd").getAsString()).putExtra("useremail", user.get("email").getAsString())
                .putExtra("username", user.get("name").getAsString());
        final Object addresses = MainActivity.listThemDiaChi, promos = MainActivity.mPromoList, days = MainActivity.arrayOfThongBao,
                cars = MainActivity.arrayOfNormalCar, routes = MainActivity.arrayTuyen;
        MainActivity.isShowPromo = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signedIn).setup().get();
        waitFor(() -> MainActivity.listThemDiaChi != addresses && MainActivity.mPromoList != promos && MainActivity.arrayOfThongBao != days
                && MainActivity.arrayOfNormalCar != cars && MainActivity.arrayTuyen != routes && MainActivity.isShowPromo);
        return main;
    }

    /** Waits for the app to start an activity and returns its intent. */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the app to start an activity of that class and creates it, as Android would. */
    public static <T extends Activity> T startNext(Class<T> type) {
        Intent intent = nextStarted();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Records host:port of each TLS connection the default client opens from now on (it asks its
     * session cache first).
     */
    public static List<String> tlsConnections() throws Exception {
        List<String> opened = new CopyOnWriteArrayList<>();
        Conscrypt.setClientSessionCache(SSLContext.getDefault(), new SSLClientSessionCache() {
            public byte[] getSessionData(String host, int port) {
                opened.add(host + ":" + port);
                return null;
            }

            public void putSessionData(SSLSession session, byte[] data) {
            }
        });
        return opened;
    }
}

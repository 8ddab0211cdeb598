package com.garraren.taxi.taxiphongnha;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garraren.taxi.stubserver.StubServer;
import com.garraren.taxi.taxiphongnha.activity.MainActivity;
import com.garraren.taxi.taxiphongnha.models.DetailTuyenModel;
import com.garraren.taxi.taxiphongnha.models.ThongBaoDetailModel;
import com.garraren.taxi.taxiphongnha.models.TuyenModel;
import com.garraren.taxi.taxiphongnha.networking.model.AddressSavedResponse;
import com.garraren.taxi.taxiphongnha.networking.model.CarItem;
import com.garraren.taxi.taxiphongnha.networking.model.PromoResponse;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
     * The main screen as the app opens it, once its own loads have landed; the lists and the token a test
     * set before are then put back, so the screens it opens show the test's data.
     */
    public static MainActivity mainScreen() {
        final List<AddressSavedResponse> addresses = MainActivity.listThemDiaChi;
        final List<AddressSavedResponse> others = new ArrayList<>(MainActivity.listThemDiaChiKhac);
        final List<PromoResponse> promos = MainActivity.mPromoList;
        final ArrayList<String> days = MainActivity.arrayOfThongBao;
        final HashMap<String, List<ThongBaoDetailModel>> notices = MainActivity.hashMapThongBao;
        final List<CarItem> cars = MainActivity.arrayOfNormalCar;
        final List<TuyenModel> routes = MainActivity.arrayTuyen;
        final HashMap<TuyenModel, List<DetailTuyenModel>> prices = MainActivity.hashMapBangGiaTuyen;
        final String token = MainActivity.mToken;
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> MainActivity.listThemDiaChi != addresses && MainActivity.mPromoList != promos
                && MainActivity.arrayOfThongBao != days && MainActivity.arrayOfNormalCar != cars && MainActivity.arrayTuyen != routes);
        MainActivity.listThemDiaChi = addresses;
        MainActivity.listThemDiaChiKhac.clear();
        MainActivity.listThemDiaChiKhac.addAll(others);
        MainActivity.mPromoList = promos;
        MainActivity.arrayOfThongBao = days;
        MainActivity.hashMapThongBao = notices;
        MainActivity.arrayOfNormalCar = cars;
        MainActivity.arrayTuyen = routes;
        MainActivity.hashMapBangGiaTuyen = prices;
        MainActivity.mToken = token;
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
}

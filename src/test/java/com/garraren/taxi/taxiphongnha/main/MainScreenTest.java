package com.garraren.taxi.taxiphongnha.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.garraren.taxi.stubserver.StubServer;
import com.garraren.taxi.taxiphongnha.TestSupport;
import com.garraren.taxi.taxiphongnha.activity.MainActivity;
import com.garraren.taxi.taxiphongnha.config.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 4: the main screen, as the sign-in starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        StubServer.sessions.put("tok-an", "0912345678");
        Config.GlobalToken = "tok-an";
    }

    static MainActivity signedIn() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("userphone", "0912345678").putExtra("password", "123456")
                .putExtra("useremail", "an@mail.example").putExtra("username", "Nguyễn Văn An");
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    @Test
    public void loadsWhatTheOtherScreensRead() {
        MainActivity main = signedIn();
        TestSupport.waitFor(() -> MainActivity.listThemDiaChi.size() == 3 && MainActivity.mPromoList.size() == 2
                && MainActivity.arrayOfThongBao.size() == 4 && MainActivity.arrayOfNormalCar.size() == 3 && MainActivity.arrayTuyen.size() == 3);
        assertEquals(1, MainActivity.listThemDiaChiKhac.size());
        assertEquals("Taxi 4 chỗ", MainActivity.arrayOfNormalCar.get(0).getName());
        assertEquals("Lâm Hà - Sân bay Liên Khương", MainActivity.arrayTuyen.get(0).getTenTuyen());
    }
}

/*
 * Robolectric tests that start MainActivity the way sign-in does and check it against the stub
 * server that TestSupport starts. Each test first runs reset(), which seeds a session token,
 * clears MainActivity's static flags and lists, and grants location with a fix at Chợ Lâm Hà.
 * signIn() then builds the activity and blocks until its background loads have filled the statics
 * that other screens read. Tests check those statics and the views. They capture each started
 * intent with TestSupport.nextStarted and hand results back through receiveResult. restore() puts
 * back the server data that tests change.
 */
package com.garraren.taxi.taxiphongnha.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.garraren.taxi.stubserver.StubServer;
import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.TestSupport;
import com.garraren.taxi.taxiphongnha.activity.EnterAddressActivity;
import com.garraren.taxi.taxiphongnha.activity.LoginActivity;
import com.garraren.taxi.taxiphongnha.activity.MainActivity;
import com.garraren.taxi.taxiphongnha.activity.PromotionActivity;
import com.garraren.taxi.taxiphongnha.activity.ThongBaoChiTietActivity;
import com.garraren.taxi.taxiphongnha.activity.login.LoginFragment;
import com.garraren.taxi.taxiphongnha.config.Config;
import com.garraren.taxi.taxiphongnha.models.ReadJSONdata;
import com.garraren.taxi.taxiphongnha.networking.model.PromoResponse;
import com.garraren.taxi.taxiphongnha.utils.SharedPrefs;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;

/** The main screen, as the sign-in starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Deep copy of the stub server's saved addresses, taken before each test, so that restore()
     * can undo any test that edits them.
     */
    private JsonElement saved;

    /** Fresh statics, the session of the seed user An, the device at Chợ Lâm Hà; returns the saved addresses to restore. */
    public static JsonElement reset() {
        TestSupport.startServer();
        // Maps the token to An's phone in the stub's session table, so requests that carry
        // "tok-an" are accepted as An's.
        StubServer.sessions.put("tok-an", "0912345678");
        Config.GlobalToken = "tok-an";
        // These are static fields, so they keep their values across activity instances; they are
        // cleared here so that one test's picks and flags don't show up in the next.
        MainActivity.arrReAddrList.clear();
        MainActivity.isChonDiaChiDuocLuu = MainActivity.isShowPromo = MainActivity.statusNofity = false;
        MainActivity.isGettingPickUpAddress = MainActivity.isGettingDestAddress = false;
        MainActivity.requestPermissionCount = 0;
        // This is the same pickup point BookingApiTest uses as LAT/LNG.
        deviceAt(11.7868, 108.2547);
        // Copies with deepCopy so that later edits to the server's data cannot reach the snapshot.
        return StubServer.data.get("savedAddresses").deepCopy();
    }

    @Before
    public void setUp() {
        saved = reset();
    }

    @After
    public void restore() {
        // Undoes saved-address edits and sets the store version back to "1.2.0", which
        // theInstalledVersionOffersNothing lowers and aNewerPublishedVersionOffersTheStore
        // expects.
        StubServer.data.add("savedAddresses", saved);
        StubServer.data.getAsJsonObject("storeVersions").addProperty(Config.appPackage, "1.2.0");
    }

    /** Location allowed and the device's last fix at that point. */
    public static void deviceAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Grants permission on the shadow application, so the activity's permission check passes
        // without a request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Stamps the fix with the current time rather than leaving its time at zero.
        l.setTime(System.currentTimeMillis());
        // simulateLocation on the shadow LocationManager makes this fix the provider's current
        // location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** MainActivity with the extras the sign-in sends; returns once its loads and version check are done. */
    public static ActivityController<MainActivity> signIn() {
        // These are the extras sign-in passes; keepsTheSignedInSession shows that phone, email and
        // name are copied from them into MainActivity's statics.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("userphone", "0912345678").putExtra("password", "123456")
                .putExtra("useremail", "an@mail.example").putExtra("username", "Nguyễn Văn An");
        // Nulling these three before the build lets the wait below tell fresh loads from lists
        // left by an earlier signIn; otherwise a second signIn in one test could return before its
        // own loads finish.
        MainActivity.listThemDiaChi = null;
        MainActivity.mPromoList = null;
        MainActivity.arrayTuyen = null;
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, i).setup();
        // Polls until the version check has set isShowPromo (GetLatestVersion sets it, as
        // HttpHelpersTest shows) and the promo, route and saved-address lists are loaded.
        TestSupport.waitFor(() -> MainActivity.isShowPromo && MainActivity.mPromoList != null && MainActivity.arrayTuyen != null
                && MainActivity.listThemDiaChi != null);
        return c;
    }

    /**
     * Reads a view's text; the cast throws if the id is not a TextView.
     */
    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void keepsTheSignedInSessionAndFollowsTheForeground() {
        ActivityController<MainActivity> c = signIn();
        assertEquals("0912345678", MainActivity.sdt);
        assertEquals("an@mail.example", MainActivity.email);
        assertEquals("Nguyễn Văn An", MainActivity.username);
        assertEquals("tok-an", MainActivity.mToken);
        // The avatar URL is the media host with the phone number as the file name.
        assertEquals("http://media.example:80/AVATAR/0912345678.jpg", MainActivity.avatar);
        assertTrue(MainActivity.isLogged && MainActivity.isInForground);
        // Pausing clears isInForground and resuming sets it again, so the flag follows the
        // activity lifecycle.
        c.pause();
        assertFalse(MainActivity.isInForground);
        c.resume();
        assertTrue(MainActivity.isInForground);
    }

    @Test
    public void mapStartsOnTheDefaultPlaceThenOnTheDeviceOnceAllowed() {
        // Denies location before sign-in, so the map must fall back to Config.diaChiMacDinh and
        // ask for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = signIn().get();
        LatLng at = MainActivity.mMap.getCameraPosition().target;
        assertEquals(Config.diaChiMacDinh.getmLati(), at.latitude, 1e-9);
        assertEquals(Config.diaChiMacDinh.getmLati(), MainActivity.latdxfix, 1e-9);
        assertFalse(MainActivity.mMap.isMyLocationEnabled());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // The new fix is in place, but lngdxfix still holds the default longitude until the
        // permission result arrives.
        deviceAt(11.8333, 108.3361);
        assertEquals(Config.diaChiMacDinh.getmLong(), MainActivity.lngdxfix, 1e-9);
        // Delivers the user's "allow" the way the system would, reusing the request code the
        // activity asked with.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(MainActivity.mMap.isMyLocationEnabled());
        // Once allowed, the camera and lngdxfix move to the device fix (11.8333, 108.3361) instead
        // of the default.
        assertEquals(11.8333, MainActivity.mMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(108.3361, MainActivity.lngdxfix, 1e-9);
    }

    @Test
    public void addressFieldsShowWhatEnterAddressReturnsAndRememberIt() {
        MainActivity main = signIn().get();
        // Tapping pickup starts EnterAddressActivity and sets only the pickup flag, so the result
        // is applied to the pickup field.
        main.findViewById(R.id.main_pickup).performClick();
        Intent pick = TestSupport.nextStarted();
        assertEquals(EnterAddressActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(MainActivity.isGettingPickUpAddress && !MainActivity.isGettingDestAddress);
        // the saved home row, as EnterAddressActivity answers it
        EnterAddressActivity enter = Robolectric.buildActivity(EnterAddressActivity.class, pick).setup().get();
        ((android.widget.ListView) enter.findViewById(R.id.list_nha_coquan_addr)).performItemClick(null, 0, 0);
        // Passes the address screen's own result code and intent back into main's
        // onActivityResult.
        shadowOf(main).receiveResult(pick, shadowOf(enter).getResultCode(), shadowOf(enter).getResultIntent());
        assertEquals("Nhà riêng, Đinh Văn, Lâm Hà, Lâm Đồng", text(main, R.id.main_pickup));
        // The chosen address is stored with its point at index 0 of arrReAddrList.
        assertEquals(11.7905, MainActivity.arrReAddrList.get(0).getmLati(), 1e-9);

        // an autocomplete pick (result 2) carries no point: the main screen geocodes it
        main.findViewById(R.id.main_dest).performClick();
        Intent dest = TestSupport.nextStarted();
        String cho = "Chợ Đà Lạt, Nguyễn Thị Minh Khai, Phường 1, Đà Lạt, Lâm Đồng";
        // Result code 2 carries only the text under "Location Address" and no coordinates.
        shadowOf(main).receiveResult(dest, 2, new Intent().putExtra("Location Address", cho));
        assertEquals(cho, text(main, R.id.main_dest));
        // Geocoding runs in the background, so the test waits until both pickup and destination
        // are in the list; the new destination is now at index 0, ahead of the pickup.
        TestSupport.waitFor(() -> MainActivity.arrReAddrList.size() == 2);
        assertEquals(11.9430, MainActivity.latdesfix, 1e-9);
        assertEquals(cho, MainActivity.arrReAddrList.get(0).getmName());
        assertEquals(108.4370, MainActivity.arrReAddrList.get(0).getmLong(), 1e-9);

        // cancelled: nothing changes
        main.findViewById(R.id.main_dest).performClick();
        // Result code 0 with no intent leaves the destination text as it was.
        shadowOf(main).receiveResult(TestSupport.nextStarted(), 0, null);
        assertEquals(cho, text(main, R.id.main_dest));
    }

    @Test
    public void savedAddressChosenElsewhereShowsWhenTheScreenResumes() {
        ActivityController<MainActivity> c = signIn();
        // Sets the statics another screen sets when a saved address is chosen for the destination.
        MainActivity.isGettingDestAddress = true;
        MainActivity.latdesfix = 11.8333;
        MainActivity.isChonDiaChiDuocLuu = true;
        MainActivity.tenDiaChiDuocLuu = "Nhà bà ngoại, Nam Ban, Lâm Hà, Lâm Đồng";
        // The pause and resume make onResume read those statics.
        c.pause().resume();
        assertEquals("Nhà bà ngoại, Nam Ban, Lâm Hà, Lâm Đồng", text(c.get(), R.id.main_dest));
        assertEquals("", text(c.get(), R.id.main_pickup));
        // The pickup field stays empty, the point goes into arrReAddrList, and the flag is cleared
        // so a later resume doesn't apply the same choice again.
        assertEquals(11.8333, MainActivity.arrReAddrList.get(0).getmLati(), 1e-9);
        assertFalse(MainActivity.isChonDiaChiDuocLuu);
    }

    @Test
    public void promoFieldShowsTheCodeThePromotionScreenReturns() {
        MainActivity main = signIn().get();
        main.findViewById(R.id.main_promo).performClick();
        Intent pick = TestSupport.nextStarted();
        // isEnterMaKM is set while the promotion screen is open for the promo field.
        assertTrue(MainActivity.isEnterMaKM);
        PromotionActivity promo = Robolectric.buildActivity(PromotionActivity.class, pick).setup().get();
        ((ListView) promo.findViewById(R.id.lvCTKM)).performItemClick(null, 1, 1);
        shadowOf(main).receiveResult(pick, shadowOf(promo).getResultCode(), shadowOf(promo).getResultIntent());
        assertEquals("TET50K", text(main, R.id.main_promo));

        main.findViewById(R.id.main_promo).performClick();
        Intent clear = TestSupport.nextStarted();
        promo = Robolectric.buildActivity(PromotionActivity.class, clear).setup().get();
        // The clear button returns a result that empties the promo field.
        promo.findViewById(R.id.xoaMaKM).performClick();
        shadowOf(main).receiveResult(clear, shadowOf(promo).getResultCode(), shadowOf(promo).getResultIntent());
        assertEquals("", text(main, R.id.main_promo));
    }

    @Test
    public void aNotificationKeptAtStartIsShownOnce() {
        // A notification is stored in the statics before sign-in, as if it arrived while the app
        // was closed.
        MainActivity.statusNofity = true;
        MainActivity.typeNofity = 0;
        MainActivity.msgNotify = "Xe đã tới điểm đón";
        MainActivity.linkNotify = "";
        signIn();
        ThongBaoChiTietActivity shown = TestSupport.startNext(ThongBaoChiTietActivity.class);
        assertEquals("Xe đã tới điểm đón", ((TextView) shown.findViewById(R.id.tv_msg_notify)).getText().toString());
        // Signing in a second time starts no activity, so the stored notification is not shown
        // again.
        signIn();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loadsWhatTheOtherScreensRead() {
        signIn();
        // signIn does not wait for notifications or car types, so the test waits for them here.
        TestSupport.waitFor(() -> MainActivity.arrayOfThongBao.size() > 0 && MainActivity.arrayOfNormalCar.size() > 0);
        assertEquals(3, MainActivity.listThemDiaChi.size());
        assertEquals("Nhà bà ngoại", MainActivity.listThemDiaChiKhac.get(0).getName());
        // Saved addresses load into listThemDiaChi (3 entries), and "Nhà bà ngoại" alone is in
        // listThemDiaChiKhac.
        assertEquals(1, MainActivity.listThemDiaChiKhac.size());
        ArrayList<String> codes = new ArrayList<>();
        for (PromoResponse p : MainActivity.mPromoList) codes.add(p.getCode());
        assertEquals(Arrays.asList("LAMHA10", "TET50K"), codes); // the used-up ticket is not offered

        // Dates are built from today, so the check doesn't depend on the day the test runs;
        // arrayOfThongBao is expected newest first, in dd/MM/yyyy.
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        LocalDate today = LocalDate.now();
        assertEquals(Arrays.asList(today.format(f), today.minusDays(1).format(f), today.minusDays(3).format(f), today.minusDays(7).format(f)),
                MainActivity.arrayOfThongBao);
        assertEquals("Khai trương tổng đài", MainActivity.hashMapThongBao.get(today.format(f)).get(0).getNote());
        // hashMapThongBao groups notifications under their date key; today has two.
        assertEquals(2, MainActivity.hashMapThongBao.get(today.format(f)).size());

        // the car types of Lâm Hà, by their order, with their fare pictures
        assertEquals(3, MainActivity.arrayOfNormalCar.size());
        assertEquals("Taxi 4 chỗ", MainActivity.arrayOfNormalCar.get(0).getName());
        assertEquals("http://resource.example/images/BF05/1.png", MainActivity.arrayOfNormalCar.get(0).getLinkFare());
        assertEquals("Lâm Hà - Sân bay Liên Khương", MainActivity.arrayTuyen.get(0).getTenTuyen());
        assertEquals("Lâm Hà - Bảo Lộc", MainActivity.arrayTuyen.get(2).getTenTuyen());
        // The route price tables are keyed by the route objects in arrayTuyen.
        assertEquals(500, MainActivity.hashMapBangGiaTuyen.get(MainActivity.arrayTuyen.get(2)).get(1).getSoGhe());
        // The trailing space is part of the expected text.
        assertEquals("4 giờ ", MainActivity.arrayTuyen.get(1).getStrThoiGianKhongChe2Chieu());
    }

    @Test
    public void failedLoadsLeaveTheirListsEmpty() {
        // An unknown token makes the stub reject every load; "old" is added first to show the list
        // is cleared, not just left without new entries.
        Config.GlobalToken = "nope";
        MainActivity.arrayOfThongBao.add("old");
        signIn();
        TestSupport.waitFor(() -> MainActivity.arrayOfThongBao.isEmpty());
        assertTrue(MainActivity.listThemDiaChi.isEmpty() && MainActivity.listThemDiaChiKhac.isEmpty());
        assertTrue(MainActivity.mPromoList.isEmpty());
    }

    @Test
    public void aNewerPublishedVersionOffersTheStore() {
        signIn();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The stub store reports 1.2.0 (set in restore), and the dialog's message names that
        // version.
        assertTrue(shadowOf(d).getMessage().toString().contains("1.2.0"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button opens the store link with ACTION_VIEW.
        assertEquals(Config.appLinkAndroid, store.getDataString());
    }

    @Test
    public void theInstalledVersionOffersNothing() {
        // Making the store version "1.0" means no dialog is shown; restore() raises it back
        // afterwards.
        StubServer.data.getAsJsonObject("storeVersions").addProperty(Config.appPackage, "1.0");
        signIn();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void signOutForgetsTheLoginAndSessionAndOpensLoginWithThePhone() {
        // Stores a remembered login and login type 1, so sign-out has something to forget.
        LoginFragment.writeToFile("{\"userphone\": \"0912345678\",\"password\": \"123456\"}");
        SharedPrefs.getInstance().put("shared_pref_login_type", 1);
        MainActivity main = signIn().get();
        shadowOf(main).clickMenuItem(R.id.menu_main_sign_out);
        Intent login = TestSupport.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("0912345678", login.getStringExtra("userphone"));
        assertEquals("123456", login.getStringExtra("password"));
        // The config file now reads back as an empty JSON object.
        assertEquals(0, ReadJSONdata.Read(main, "ConfigData.txt").length());
        assertEquals(0, (int) SharedPrefs.getInstance().get("shared_pref_login_type", Integer.class));
        assertTrue(main.isFinishing());
        // no session is left for the next screen
        assertEquals("", Config.GlobalToken + MainActivity.mToken + MainActivity.sdt + MainActivity.username + MainActivity.email);
    }
}

/*
 * Exercises the address screens opened from MainActivity's pickup and destination fields:
 * EnterAddressActivity, ChonDiaChiLuuActivity, ThemDiaChiActivity and LuuDiaDiemActivity. They run
 * against StubServer's places and savedAddresses data. setUp resets shared state through
 * MainScreenTest.reset and keeps the element it returns, and restore puts that element back as
 * savedAddresses after each test, so deletions and additions do not leak between tests. Each test
 * signs in, taps a field, and follows started screens through TestSupport.startNext and
 * nextStarted. It then checks either the result an address screen set, a result code plus a
 * "Location Address" extra, or the static MainActivity fields and server records a choice updates,
 * awaiting asynchronous work with TestSupport.waitFor.
 */
package com.garraren.taxi.taxiphongnha.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garraren.taxi.stubserver.StubServer;
import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.TestSupport;
import com.garraren.taxi.taxiphongnha.activity.ChonDiaChiLuuActivity;
import com.garraren.taxi.taxiphongnha.activity.EnterAddressActivity;
import com.garraren.taxi.taxiphongnha.activity.LuuDiaDiemActivity;
import com.garraren.taxi.taxiphongnha.activity.MainActivity;
import com.garraren.taxi.taxiphongnha.activity.ThemDiaChiActivity;
import com.garraren.taxi.taxiphongnha.config.Config;
import com.garraren.taxi.taxiphongnha.main.MainScreenTest;
import com.garraren.taxi.taxiphongnha.networking.asyn.GetAddressTask;
import com.garraren.taxi.taxiphongnha.networking.asyn.OnEventListener;
import com.garraren.taxi.taxiphongnha.networking.model.AddressSavedResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Choosing and saving addresses, reached from the main screen's fields. */
@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest {
    /**
     * The address geocoded for the map centre these tests use, and also the first, nearest search
     * result for "CHO".
     */
    private static final String CHO_LAM_HA = "Chợ Lâm Hà, Đinh Văn, Lâm Hà, Lâm Đồng";
    /**
     * Holds the savedAddresses element taken in setUp until restore puts it back.
     */
    private JsonElement saved;
    /**
     * Set by each enter call so a test can later pause and resume the signed-in main screen.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        saved = MainScreenTest.reset();
    }

    @After
    public void restore() {
        StubServer.data.add("savedAddresses", saved);
    }

    /** The user's saved address of that kind on the server, or null. */
    private static JsonObject onServer(String phone, int kind) {
        synchronized (StubServer.class) { // the server may be changing them
            // Stops at the first record matching both phone and kind; the tests use kind 1 for
            // home, 2 for work and 3 for other addresses. The returned object stays live in the
            // array after the lock is released.
            for (JsonElement e : StubServer.data.getAsJsonArray("savedAddresses")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("phone").getAsString().equals(phone) && a.get("LoaiDiaChi").getAsInt() == kind) return a;
            }
        }
        return null;
    }

    private static <T extends Activity> T next(Class<T> type) {
        return TestSupport.startNext(type);
    }

    /** Signs in, taps a field of the main screen and opens EnterAddressActivity as Android would. */
    private EnterAddressActivity enter(int field) {
        // Keeps the controller in main, and the field's click starts EnterAddressActivity, which
        // next then builds from the started intent.
        main = MainScreenTest.signIn();
        main.get().findViewById(field).performClick();
        return next(EnterAddressActivity.class);
    }

    private static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String field(Activity a) {
        return ((EditText) a.findViewById(R.id.enter_pickup)).getText().toString();
    }

    /** The typed text and the hint stand out from the white action bar. */
    private static void readable(Activity a) {
        EditText f = a.findViewById(R.id.enter_pickup);
        for (int c : new int[]{f.getCurrentTextColor(), f.getCurrentHintTextColor()}) {
            // A channel sum below 600 means an average below 200 per channel: black sums to 0 and
            // passes, while white sums to 765 and fails. The hex colour is the failure message.
            assertTrue(Integer.toHexString(c), Color.red(c) + Color.green(c) + Color.blue(c) < 3 * 200);
        }
    }

    private static String returned(Activity a, int code) {
        // Result codes seen in these tests are 2 for a search result, 3 for a recent address, 4
        // for the map centre and 5 for a saved row.
        assertEquals(code, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getStringExtra("Location Address");
    }

    private static void backToMain(String chosen) {
        // Saving screens go back by starting MainActivity with FLAG_ACTIVITY_CLEAR_TOP and by
        // setting the static saved flag and "name, address" label.
        Intent back = TestSupport.nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(MainActivity.isChonDiaChiDuocLuu);
        assertEquals(chosen, MainActivity.tenDiaChiDuocLuu);
    }

    @Test
    public void aRecentAddressReturnsWithItsPointForTheField() {
        // One recent address is added to the static list before the screen is built, so it appears
        // as row 0 of list_his_addr.
        MainActivity.arrReAddrList.add(new MainActivity.HisAddress("Bến xe Lâm Hà, Quốc lộ 27", 11.7830, 108.2490));
        EnterAddressActivity e = enter(R.id.main_dest);
        list(e, R.id.list_his_addr).performItemClick(null, 0, 0);
        assertEquals("Bến xe Lâm Hà, Quốc lộ 27", returned(e, 3));
        // The destination field fills latdesfix, while latdxfix, the pickup latitude, keeps
        // 11.7868.
        assertEquals(11.7830, MainActivity.latdesfix, 1e-9);
        assertEquals(11.7868, MainActivity.latdxfix, 1e-9);
    }

    @Test
    public void typingSearchesPlacesNearestFirst() {
        EnterAddressActivity e = enter(R.id.main_pickup);
        EditText f = e.findViewById(R.id.enter_pickup);
        f.setText("ch");
        // The second text supersedes the first; waiting for exactly 3 results means the answer to
        // "CHO" has arrived, and that query also matches accented names such as "Chợ Nam Ban".
        f.setText("CHO");
        ListView results = list(e, R.id.searchResultLV);
        TestSupport.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, list(e, R.id.list_his_addr).getVisibility());
        // Row 1 is the second-nearest place; row 0, clicked below, is CHO_LAM_HA.
        View row = results.getAdapter().getView(1, null, results);
        assertEquals("Chợ Nam Ban", ((TextView) row.findViewById(R.id.place_name)).getText().toString());
        results.performItemClick(null, 0, 0);
        assertEquals(CHO_LAM_HA, returned(e, 2));
    }

    @Test
    public void onTheMapTheCentreIsFoundThenConfirmed() {
        EnterAddressActivity e = enter(R.id.main_pickup);
        readable(e);
        View ok = e.findViewById(R.id.btn_xacnhandiem);
        ok.performClick();
        assertFalse(e.isFinishing()); // empty field
        // Zeroing latdxfix makes the final assertion prove that the map confirmation wrote
        // 11.7868.
        MainActivity.latdxfix = 0;
        e.findViewById(R.id.img_getaddr_type).performClick();
        assertEquals(View.VISIBLE, e.findViewById(R.id.llo_address_map).getVisibility());
        assertEquals(e.getString(R.string.address_finding), field(e));
        // While the field still shows address_finding, confirming is ignored.
        ok.performClick();
        assertFalse(e.isFinishing()); // still finding
        TestSupport.waitFor(() -> field(e).equals(CHO_LAM_HA));
        ok.performClick();
        assertEquals(CHO_LAM_HA, returned(e, 4));
        assertEquals(11.7868, MainActivity.latdxfix, 1e-9);
    }

    @Test
    public void savedRowsAreChosenDeletedOrFilledIn() {
        EnterAddressActivity e = enter(R.id.main_dest);
        ListView rows = list(e, R.id.list_nha_coquan_addr);
        // Three rows, home, work and other at index 2, whatever the user has saved; index 2 opens
        // ThemDiaChiActivity.
        assertEquals(3, rows.getAdapter().getCount());
        rows.performItemClick(null, 2, 0);
        assertEquals(ThemDiaChiActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        // a long press on work deletes it on the server, and the rows are read again
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the reload there are still 3 rows, but row 1 is an empty placeholder whose
        // latitude is 0.
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 3 && ((AddressSavedResponse) rows.getAdapter().getItem(1)).getLat() == 0);
        assertNull(onServer("0912345678", 2));
        assertEquals(3, rows.getAdapter().getCount());

        // the empty work row asks for a work address: typed, geocoded, saved, back to the main screen
        rows.performItemClick(null, 1, 0);
        ChonDiaChiLuuActivity chon = next(ChonDiaChiLuuActivity.class);
        // An empty work row opens the picker with loai_diachi 2.
        assertEquals(2, chon.getIntent().getIntExtra("loai_diachi", 0));
        ((EditText) chon.findViewById(R.id.enter_pickup)).setText("thac voi");
        ListView results = list(chon, R.id.searchResultLV);
        TestSupport.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        results.performItemClick(null, 0, 0);
        backToMain("Cơ quan, Thác Voi, Gia Lâm, Lâm Hà, Lâm Đồng");
        // The picked place is geocoded and saved for kind 2 at latitude 11.8236, and its longitude
        // becomes the destination's.
        assertEquals(11.8236, onServer("0912345678", 2).get("Lat").getAsDouble(), 1e-9);
        assertEquals(108.3347, MainActivity.lngdesfix, 1e-9);

        rows.performItemClick(null, 0, 0);
        // Tapping the home row returns its address with result code 5 and its latitude as the
        // destination.
        assertEquals("Nhà riêng, Đinh Văn, Lâm Hà, Lâm Đồng", returned(e, 5));
        assertEquals(11.7905, MainActivity.latdesfix, 1e-9);
    }

    @Test
    public void aHomeChosenFromRecentAddressesIsSavedShownOnTheMainScreenAndDeletedAgain() {
        // Registers a session for phone 0933222111 and makes the app use it, so saves land on that
        // user's records.
        StubServer.sessions.put("tok-cuong", "0933222111");
        Config.GlobalToken = "tok-cuong";
        MainActivity.arrReAddrList.add(new MainActivity.HisAddress("Bến xe Lâm Hà, Quốc lộ 27", 11.7830, 108.2490));
        EnterAddressActivity e = enter(R.id.main_pickup);
        list(e, R.id.list_nha_coquan_addr).performItemClick(null, 0, 0);
        ChonDiaChiLuuActivity chon = next(ChonDiaChiLuuActivity.class);
        // A recent address picks the home directly, with no typing or geocoding.
        list(chon, R.id.list_his_addr).performItemClick(null, 0, 0);
        backToMain("Nhà riêng, Bến xe Lâm Hà, Quốc lộ 27");
        assertEquals(11.7830, onServer("0933222111", 1).get("Lat").getAsDouble(), 1e-9);
        // Pausing and resuming the main screen makes it show the chosen saved label in the pickup
        // field.
        main.pause().resume();
        assertEquals("Nhà riêng, Bến xe Lâm Hà, Quốc lộ 27", ((TextView) main.get().findViewById(R.id.main_pickup)).getText().toString());
        assertEquals(11.7830, MainActivity.latdxfix, 1e-9);

        // deleting the only saved address leaves the rows, ready for a new home
        TestSupport.waitFor(() -> MainActivity.listThemDiaChi.size() == 1);
        main.get().findViewById(R.id.main_pickup).performClick();
        ListView rows = list(next(EnterAddressActivity.class), R.id.list_nha_coquan_addr);
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the only saved address still leaves 3 rows, with a placeholder at row 0.
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 3 && ((AddressSavedResponse) rows.getAdapter().getItem(0)).getLat() == 0);
        assertNull(onServer("0933222111", 1));
        rows.performItemClick(null, 0, 0);
        // The home placeholder asks for kind 1.
        assertEquals(1, next(ChonDiaChiLuuActivity.class).getIntent().getIntExtra("loai_diachi", 0));
    }

    @Test
    public void otherAddressesAreChosenOrDeleted() {
        EnterAddressActivity e = enter(R.id.main_dest);
        list(e, R.id.list_nha_coquan_addr).performItemClick(null, 2, 0);
        ThemDiaChiActivity them = next(ThemDiaChiActivity.class);
        ListView rows = list(them, R.id.list_nha_coquan_addr);
        // For 0912345678 the other-address list holds one record.
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        backToMain("Nhà bà ngoại, Nam Ban, Lâm Hà, Lâm Đồng");
        assertEquals(11.8333, MainActivity.latdesfix, 1e-9);

        // The rows are still live after returning to main, so a long press here deletes the same
        // record and the list empties.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 0);
        assertNull(onServer("0912345678", 3));
    }

    @Test
    public void aPlaceOnTheMapIsNamedAndSavedAsAnOtherAddress() {
        EnterAddressActivity e = enter(R.id.main_dest);
        list(e, R.id.list_nha_coquan_addr).performItemClick(null, 2, 0);
        ThemDiaChiActivity them = next(ThemDiaChiActivity.class);
        View add = them.findViewById(R.id.view_ThemDiaChi);
        int[] at = new int[2];
        add.getLocationInWindow(at);
        // The tap lands 5 px inside the row's window position, sending DOWN then UP through the
        // activity's touch dispatch.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) { // a finger tap on the row
            them.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 5, at[1] + 5, 0));
        }
        ChonDiaChiLuuActivity chon = next(ChonDiaChiLuuActivity.class);
        // Null here proves that one tap opened a single picker.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // one tap, one picker
        assertEquals(3, chon.getIntent().getIntExtra("loai_diachi", 0));
        readable(chon);
        // Switching to the map fills the field with the centre's geocoded address.
        chon.findViewById(R.id.img_getaddr_type).performClick();
        TestSupport.waitFor(() -> field(chon).equals(CHO_LAM_HA));
        chon.findViewById(R.id.btn_xacnhandiem).performClick();
        LuuDiaDiemActivity luu = next(LuuDiaDiemActivity.class);
        // The picked point's latitude travels to LuuDiaDiemActivity as lat_from_chon.
        assertEquals(11.7868, luu.getIntent().getDoubleExtra("lat_from_chon", 0), 1e-9);
        assertEquals(CHO_LAM_HA, ((TextView) luu.findViewById(R.id.luu_diachi)).getText().toString());

        // An empty name field gives the address_luu_ten_trong toast and starts nothing.
        luu.findViewById(R.id.luu_btn_luu).performClick();
        assertEquals(luu.getString(R.string.address_luu_ten_trong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) luu.findViewById(R.id.luu_ten)).setText("Chợ quen");
        luu.findViewById(R.id.luu_btn_luu).performClick();
        backToMain("Chợ quen, " + CHO_LAM_HA);
        JsonObject other = null;
        // No break, so the last record named "Chợ quen" wins, and other stays null if none exists.
        for (JsonElement x : StubServer.data.getAsJsonArray("savedAddresses")) {
            if (x.getAsJsonObject().get("Name").getAsString().equals("Chợ quen")) other = x.getAsJsonObject();
        }
        assertEquals(3, other.get("LoaiDiaChi").getAsInt());
        assertEquals(108.2547, other.get("Lng").getAsDouble(), 1e-9);
    }

    /** Answers the screen's last location request with a refusal; the screen does not ask again. */
    private static void refuse(Activity a) {
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Delivers a denial for the screen's last permission request; assertSame then proves no
        // new request was made.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void withLocationRefusedTheScreensOpenTheMapAndDoNotAskAgain() {
        // Location is denied before any screen is created, so each screen asks for it and gets the
        // refusal.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StubServer.sessions.put("tok-cuong", "0933222111");
        Config.GlobalToken = "tok-cuong";
        EnterAddressActivity e = enter(R.id.main_pickup);
        refuse(e);
        e.findViewById(R.id.img_getaddr_type).performClick();
        // The map layout still opens without a location grant.
        assertEquals(View.VISIBLE, e.findViewById(R.id.llo_address_map).getVisibility());

        list(e, R.id.list_nha_coquan_addr).performItemClick(null, 0, 0);
        ChonDiaChiLuuActivity chon = next(ChonDiaChiLuuActivity.class);
        refuse(chon);
        ((EditText) chon.findViewById(R.id.enter_pickup)).setText("cho");
        ListView results = list(chon, R.id.searchResultLV);
        // Search still returns its 3 results in the picker after the refusal.
        TestSupport.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 3);
    }

    @Test
    public void recycledRowsShowTheirOwnAddress() {
        // A copy of the other address gets a new Id, a second name and an address ending in a
        // comma.
        JsonObject other = onServer("0912345678", 3).deepCopy();
        other.addProperty("Id", 9);
        other.addProperty("Name", "Nhà chú Ba");
        other.addProperty("DiaChi", "Gia Lâm,");
        StubServer.data.getAsJsonArray("savedAddresses").add(other);
        MainActivity.arrReAddrList.add(new MainActivity.HisAddress("Bến xe Lâm Hà, Quốc lộ 27", 11.7830, 108.2490));
        MainActivity.arrReAddrList.add(new MainActivity.HisAddress("Thác Voi,", 11.8236, 108.3347));
        EnterAddressActivity e = enter(R.id.main_dest);
        ListView his = list(e, R.id.list_his_addr);
        // Row 1 is drawn into the view made for row 0, as a recycling list would do; it must show
        // its own name with the trailing comma dropped.
        View row = his.getAdapter().getView(1, his.getAdapter().getView(0, null, his), his);
        assertEquals("Thác Voi", ((TextView) row.findViewById(R.id.place_name)).getText().toString());

        list(e, R.id.list_nha_coquan_addr).performItemClick(null, 2, 0);
        ListView rows = list(next(ThemDiaChiActivity.class), R.id.list_nha_coquan_addr);
        // The same recycling check for saved rows, covering both name and detail.
        row = rows.getAdapter().getView(1, rows.getAdapter().getView(0, null, rows), rows);
        assertEquals("Nhà chú Ba", ((TextView) row.findViewById(R.id.place_name)).getText().toString());
        assertEquals("Gia Lâm", ((TextView) row.findViewById(R.id.place_detail)).getText().toString());
    }

    @Test
    public void aPlaceNotFoundOrNotSavedIsNotShownAsSaved() {
        StubServer.sessions.put("tok-cuong", "0933222111");
        Config.GlobalToken = "tok-cuong";
        MainActivity.arrReAddrList.add(new MainActivity.HisAddress("Bến xe Lâm Hà, Quốc lộ 27", 11.7830, 108.2490));
        EnterAddressActivity e = enter(R.id.main_pickup);

        // a suggestion the geocoders no longer find is not handed on at 0,0
        list(e, R.id.list_nha_coquan_addr).performItemClick(null, 2, 0);
        // A single UP event at 5,5 in the row's own coordinates opens the picker.
        next(ThemDiaChiActivity.class).findViewById(R.id.view_ThemDiaChi)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        ChonDiaChiLuuActivity chon = next(ChonDiaChiLuuActivity.class);
        ((EditText) chon.findViewById(R.id.enter_pickup)).setText("san bay");
        ListView results = list(chon, R.id.searchResultLV);
        TestSupport.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        JsonElement places = StubServer.data.get("places").deepCopy();
        // Removing an entry from places makes the suggestion fail to geocode when clicked; the
        // copy taken before is put back even if the click throws.
        StubServer.data.getAsJsonArray("places").remove(5);
        try {
            results.performItemClick(null, 0, 0);
        } finally {
            StubServer.data.add("places", places);
        }
        // The failure shows address_luu_that_bai and starts nothing.
        assertEquals(chon.getString(R.string.address_luu_that_bai), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a home the server refuses (the session ended) is not claimed as saved
        list(e, R.id.list_nha_coquan_addr).performItemClick(null, 0, 0);
        chon = next(ChonDiaChiLuuActivity.class);
        // Ending the session before the pick makes the server refuse the save; counting toasts
        // first lets the wait detect the new one.
        StubServer.sessions.remove("tok-cuong");
        int toasts = ShadowToast.shownToastCount();
        list(chon, R.id.list_his_addr).performItemClick(null, 0, 0);
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // The refused save leaves the saved flag false and the picker open.
        assertFalse(MainActivity.isChonDiaChiDuocLuu);
        assertFalse(chon.isFinishing());
    }

    @Test
    public void aReloadRefusedAfterADeleteStillRebuildsTheRows() throws InterruptedException {
        EnterAddressActivity e = enter(R.id.main_dest);
        ListView rows = list(e, R.id.list_nha_coquan_addr);
        int toasts = ShadowToast.shownToastCount();
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // the button's click is posted
        for (int i = 0; i < 2000 && onServer("0912345678", 2) != null; i++) {
            Thread.sleep(10); // deleted; its answer waits on the main looper
        }
        // The delete is already done on the server; removing the signed-in session now means the
        // reload that follows the delete's answer is refused.
        StubServer.sessions.remove("tok-an");
        // The rows are rebuilt to 3 despite the refused reload, and a toast reports it.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts && rows.getAdapter().getCount() == 3);
        rows.performItemClick(null, 0, 0);
        assertEquals("Nhà riêng, Đinh Văn, Lâm Hà, Lâm Đồng", returned(e, 5));
    }

    @Test
    public void getAddressTaskFallsBackToHttpGeocoding() {
        // The one-element array lets the anonymous listener hand back a value; both callbacks fill
        // it, so the wait also ends on failure and the message shows the exception.
        String[] got = new String[1];
        new GetAddressTask(RuntimeEnvironment.getApplication(), new OnEventListener<String>() {
            public void onSuccess(String address) {
                got[0] = address;
            }

            public void onFailure(Exception ex) {
                got[0] = "failed " + ex;
            }
        }).execute(11.8330, 108.3350);
        TestSupport.waitFor(() -> got[0] != null);
        assertEquals("Chợ Nam Ban, Nam Ban, Lâm Hà, Lâm Đồng", got[0]);
    }
}

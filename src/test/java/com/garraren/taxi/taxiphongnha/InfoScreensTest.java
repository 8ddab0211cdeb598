/*
 * Drives the information screens on the main screen's menu under Robolectric: the call centre,
 * share, help and card scan screens. Each screen is reached through open, which builds a signed-in
 * main screen, clicks a menu item and takes the activity that click queued. Intents the screens
 * fire are then read one at a time from TestSupport.nextStarted, in the order they were started.
 * The scan tests hand results back with receiveResult and poll with TestSupport.waitFor, because
 * the card check finishes some time after the result arrives.
 */
package com.garraren.taxi.taxiphongnha;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.activity.CallCenterActivity;
import com.garraren.taxi.taxiphongnha.activity.ChiaSeActivity;
import com.garraren.taxi.taxiphongnha.activity.HelpActivity;
import com.garraren.taxi.taxiphongnha.activity.MainActivity;
import com.garraren.taxi.taxiphongnha.activity.ScanQRCodeActivity;
import com.garraren.taxi.taxiphongnha.activity.SmallQRCaptureActivity;
import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The information screens reached from the main screen's menu: call centre, share, help, card scan. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * Builds a main screen signed in with a fixed phone, clicks the given menu id, then starts the
     * activity that click queued and returns it cast to the expected type. The share test depends
     * on that same phone showing up on its screen.
     */
    private static <T extends Activity> T open(int menuId, Class<T> type) {
        MainActivity main = TestSupport.mainScreen("0912345678");
        shadowOf(main).clickMenuItem(menuId);
        return TestSupport.startNext(type);
    }

    /**
     * Reads the text of a TextView found by id. An id naming another kind of view throws
     * ClassCastException, and an id missing from the layout throws NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void callCentreListsSwitchboardsAndDialsWithoutDots() {
        CallCenterActivity a = open(R.id.menu_info_callcenter, CallCenterActivity.class);
        String[] names = a.getResources().getStringArray(R.array.dstongdai_ten);
        String[] phones = a.getResources().getStringArray(R.array.dstongdai_sdt);
        ListView list = a.findViewById(R.id.lvTongdai);
        // The adapter must give exactly one row per switchboard name in the string array.
        assertEquals(names.length, list.getAdapter().getCount());

        // Row 1 is inflated fresh because convertView is null. Its call button must dial the
        // number shown in that same row, not the number of another row.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(names[1], ((TextView) row.findViewById(R.id.tvTenTongdai)).getText().toString());
        assertEquals(phones[1], ((TextView) row.findViewById(R.id.tvSodienthoai)).getText().toString());
        row.findViewById(R.id.btCall).performClick();
        Intent dial = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI is the listed number with every dot removed. For example, a listed
        // "123.456" must dial "tel:123456".
        assertEquals("tel:" + phones[1].replace(".", ""), dial.getDataString());
    }

    @Test
    public void shareShowsPhoneAsQrAndSendsInvitation() {
        ChiaSeActivity a = open(R.id.menu_info_share, ChiaSeActivity.class);
        // The share screen shows the signed-in phone as the referral code and draws it into the QR
        // image, so the image drawable must be set.
        assertTrue(text(a, R.id.tv_title_code_gioi_thieu).contains("0912345678"));
        assertTrue(text(a, R.id.tv_qr_chiase_android_ios).contains(a.getString(R.string.app_name)));
        assertNotNull(((android.widget.ImageView) a.findViewById(R.id.img_qr_code_gioi_thieu)).getDrawable());

        // The share action hangs on the action_settings menu id. It sends plain text holding the
        // app's package id and the line asking the reader to enter the referral code.
        shadowOf(a).clickMenuItem(R.id.action_settings);
        Intent send = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("id=com.garraren.taxi.taxiphongnha") && body.contains("Nhập mã giới thiệu 0912345678"));
    }

    @Test
    public void shareWithoutPhoneCloses() {
        // Built directly, with no phone in its starting intent, the share screen finishes during
        // setup.
        assertTrue(Robolectric.buildActivity(ChiaSeActivity.class).setup().get().isFinishing());
    }

    @Test
    public void helpShowsEachGuideAndContactRowsOpenDialerMailAndPage() {
        HelpActivity a = open(R.id.menu_info_help, HelpActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.content_frame).getVisibility());
        Gallery gallery = a.findViewById(R.id.gallery1);
        int[] titles = {R.string.help_title_register, R.string.help_title_active, R.string.help_title_login,
                R.string.help_title_datxe, R.string.help_title_booking, R.string.help_title_wait,
                R.string.help_title_ontrip, R.string.help_title_finish, R.string.help_title_estimate,
                R.string.help_title_history, R.string.help_title_callcenter, R.string.help_title_end};
        int[] texts = {R.string.huong_dan_1, R.string.huong_dan_2, R.string.huong_dan_3, R.string.huong_dan_4,
                R.string.huong_dan_5, R.string.huong_dan_6, R.string.huong_dan_7, R.string.huong_dan_8,
                R.string.huong_dan_9, R.string.huong_dan_10, R.string.huong_dan_11, R.string.huong_dan_12};
        // There are twelve guide entries. The titles and texts arrays are listed in gallery order,
        // so index i gives both expected strings for entry i.
        assertEquals(12, gallery.getAdapter().getCount());
        // Clicking from the last entry back to the first proves that each click replaces both the
        // title and the content on its own, without relying on the entry shown before.
        for (int i = 11; i >= 0; i--) {
            gallery.performItemClick(null, i, i);
            assertEquals(a.getString(titles[i]), text(a, R.id.userguide_title));
            assertEquals(a.getString(texts[i]), text(a, R.id.userguide_content));
        }
        // Selecting an entry without clicking it also updates the guide, but only after the main
        // looper runs the selection callback. Index 4 is the booking entry.
        gallery.setSelection(4);
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.help_title_booking), text(a, R.id.userguide_title));

        ((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Tab 1 holds the contact rows. The call row dials the contact phone shown on screen, with
        // its dots stripped.
        a.findViewById(R.id.view_call_lienhe).performClick();
        Intent dial = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + text(a, R.id.lienhe_sdt).replace(".", ""), dial.getDataString());

        a.findViewById(R.id.view_send_email).performClick();
        // Mail is sent through a chooser that wraps an ACTION_SEND. Its EXTRA_EMAIL holds exactly
        // one address, the one shown on screen.
        Intent chooser = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{text(a, R.id.lienhe_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // no Facebook app: the web page
        a.findViewById(R.id.view_face).performClick();
        assertEquals(HelpActivity.FACEBOOK_URL, TestSupport.nextStarted().getDataString());
    }

    @Test
    public void facebookRowOpensTheAppByItsVersion() {
        HelpActivity a = open(R.id.menu_info_help, HelpActivity.class);
        // Installs a fake Facebook package and registers a handler for the facewebmodal URI. The
        // click then finds that URI resolvable and opens it instead of the web page.
        PackageInfo fb = new PackageInfo();
        fb.packageName = "com.facebook.katana";
        fb.versionCode = 3002850;
        shadowOf(a.getPackageManager()).installPackage(fb);
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + HelpActivity.FACEBOOK_URL));
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = fb.packageName;
        handler.activityInfo.name = "Browser";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(page, handler);

        a.findViewById(R.id.view_face).performClick();
        assertEquals(page.getDataString(), TestSupport.nextStarted().getDataString());

        fb.versionCode = 3002849;
        shadowOf(a.getPackageManager()).installPackage(fb);
        assertEquals("fb://page/" + HelpActivity.FACEBOOK_PAGE_ID, a.getFacebookPageURL(a));
    }

    /**
     * Builds a result intent the way the zxing capture activity returns one, with the contents
     * marked as QR_CODE.
     */
    private static Intent scanned(String contents) {
        return new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, contents)
                .putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE");
    }

    @Test
    public void scanStartsCaptureAndShowsTheCheckedCard() {
        ScanQRCodeActivity a = open(R.id.menu_info_scan, ScanQRCodeActivity.class);
        // Opening the scan screen starts the capture activity at once, and the scan button starts
        // it again. Two capture intents are therefore queued.
        Intent capture = TestSupport.nextStarted();
        assertEquals(SmallQRCaptureActivity.class.getName(), capture.getComponent().getClassName());
        a.findViewById(R.id.bt_scan_qr_code).performClick();
        assertEquals(SmallQRCaptureActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        // The money and expiry date are not in the scanned JSON, so they come from the card
        // check's reply. waitFor is needed because the fields fill only after that check returns.
        // The amount is shown with dot thousands separators and the date as dd/MM/yyyy.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK,
                scanned("{\"Code\":\"QR-7F3A9C\",\"Id\":1001,\"IdCode\":7,\"IdSellOff\":3}"));
        TestSupport.waitFor(() -> !text(a, R.id.tv_id_card).isEmpty());
        assertEquals("1001", text(a, R.id.tv_id_card));
        assertEquals("1.500.000 VND", text(a, R.id.tv_tien));
        assertEquals("31/01/2030", text(a, R.id.tv_thoihan));
    }

    @Test
    public void scanEndsOnCancelUnreadableContentsOrUnknownCard() {
        ScanQRCodeActivity a = open(R.id.menu_info_scan, ScanQRCodeActivity.class);
        Intent capture = TestSupport.nextStarted();

        // Contents that are not JSON raise no toast and leave the screen unchanged.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, scanned("not a card"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());

        // Cancelling shows its toast at once, with no wait on the looper.
        shadowOf(a).receiveResult(capture, Activity.RESULT_CANCELED, new Intent());
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());

        // A code the check does not accept shows the second toast and leaves the card id field
        // empty.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, scanned("{\"Code\":\"QR-B24E61\",\"Id\":1001}"));
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Đổi Password thất bại.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.tv_id_card));
    }

    @Test
    public void expiryDateTurnsToDayMonthYear() {
        // An ISO yyyy-MM-dd date is reordered into dd/MM/yyyy. Input without dashes is returned as
        // it was given.
        assertEquals("05/12/2026", ScanQRCodeActivity.convertToNgayThangNam("2026-12-05"));
        assertEquals("20261205", ScanQRCodeActivity.convertToNgayThangNam("20261205"));
    }
}

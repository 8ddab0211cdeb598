/*
 * Tests ThongBaoActivity, which groups the notifications MainActivity loaded into day sections in
 * a RecyclerView. It also tests ThongBaoChiTietActivity, which shows one notification as text, a
 * downloaded picture or an HTML page. Text and picture rows open a dialog on the list screen; HTML
 * rows start the detail screen. The detail screen can also be started through the static comeBack,
 * or from the main menu's review item, which fetches the newest notification itself. Each test
 * starts from a signed-in main screen via TestSupport.
 */
package com.garraren.taxi.taxiphongnha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraren.taxi.stubserver.StubServer;
import com.garraren.taxi.taxiphongnha.activity.MainActivity;
import com.garraren.taxi.taxiphongnha.activity.ThongBaoActivity;
import com.garraren.taxi.taxiphongnha.activity.ThongBaoChiTietActivity;
import com.garraren.taxi.taxiphongnha.networking.RetrofitClient;
import com.garraren.taxi.taxiphongnha.networking.host_interface.API;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;

/** The notifications the main screen loaded, by day, and each kind opened. */
@RunWith(RobolectricTestRunner.class)
public class ThongBaoTest {

    /**
     * PICTURE is a path on the notification server that serves an image; AN is a seeded phone.
     */
    private static final String PICTURE = "images/notify/khai-truong.png", AN = "0912345678";

    private static ThongBaoActivity openFromMenu(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_thongbao_screen);
        return TestSupport.startNext(ThongBaoActivity.class);
    }

    /**
     * Measures and lays out the RecyclerView by hand at 480 by 3000 px; without a layout pass no
     * view holders are bound and findViewHolderForAdapterPosition returns null. The tall height
     * lets all nine items bind.
     */
    private static View row(ThongBaoActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.add_header);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Text of the message view in whichever dialog opened last.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMsg)).getText().toString();
    }

    @Test
    public void noNotificationShowsTheEmptyView() {
        MainActivity main = TestSupport.mainScreen(AN);
        MainActivity.arrayOfThongBao = new ArrayList<>(); // every session is sent the notifications
        // Both are replaced after the main screen has loaded, so the list screen opens with
        // nothing to show.
        MainActivity.hashMapThongBao = new HashMap<>();
        ThongBaoActivity a = openFromMenu(main);
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_khongco_thongbao).getVisibility());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.add_header)).getAdapter().getItemCount());
    }

    @Test
    public void oneSectionPerDayAndEachKindOpens() {
        ThongBaoActivity a = openFromMenu(TestSupport.mainScreen(AN));
        assertEquals(View.GONE, a.findViewById(R.id.view_khongco_thongbao).getVisibility());
        // today (two, newest first), yesterday, 3 and 7 days ago
        assertEquals(9, ((RecyclerView) a.findViewById(R.id.add_header)).getAdapter().getItemCount());
        // Positions are 0 today's header, 1 and 2 today's notifications, 3 yesterday's header and
        // 4 its notification; four headers plus five notifications make nine. Headers are dates as
        // dd/MM/yyyy from the device clock.
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        assertEquals(LocalDate.now().format(f), ((TextView) row(a, 0)).getText().toString());
        assertEquals(LocalDate.now().minusDays(1).format(f), ((TextView) row(a, 3)).getText().toString());
        assertEquals("Bảng giá mới", ((TextView) row(a, 4)).getText().toString());

        // text: a dialog with the text, no picture
        row(a, 2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Cảm ơn bạn đã dùng dịch vụ", dialogText());
        assertEquals(View.GONE, dialog.findViewById(R.id.img_dialog_notify).getVisibility());
        dialog.findViewById(R.id.bt_ok).performClick();
        // The OK button closes the dialog.
        assertTrue(!dialog.isShowing());

        // picture: a dialog with the picture from the notification server
        row(a, 1).performClick();
        ImageView picture = ShadowDialog.getLatestDialog().findViewById(R.id.img_dialog_notify);
        assertEquals("Khai trương tổng đài", dialogText());
        // The picture arrives later from the server, so the test waits for the drawable before
        // checking its size.
        TestSupport.waitFor(() -> picture.getDrawable() != null);
        assertEquals(96, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, picture.getVisibility());

        // HTML: the detail screen with its page
        row(a, 4).performClick();
        // An HTML row starts the detail screen with type 2 instead of opening a dialog.
        Intent next = TestSupport.nextStarted();
        assertEquals(2, next.getIntExtra("type", -1));
        // Built straight from the intent, because nextStarted has already consumed it and
        // startNext would wait for another one.
        ThongBaoChiTietActivity detail = Robolectric.buildActivity(ThongBaoChiTietActivity.class, next).setup().get();
        WebView web = detail.findViewById(R.id.wv_pic_view_notify);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The page is loaded with loadDataWithBaseURL, and its data ends with the notification's
        // HTML.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.endsWith("<h3>Bảng giá mới</h3><p>Áp dụng từ tuần này</p>"));
        assertEquals("Bảng giá mới", detail.getSupportActionBar().getTitle());
        // The loader is hidden once the page is set.
        assertEquals(View.GONE, detail.findViewById(R.id.screenloader).getVisibility());
    }

    @Test
    public void detailShowsTextOrTheDownloadedPicture() {
        openFromMenu(TestSupport.mainScreen(AN));
        // Type 0 with no path opens the detail screen as plain text, with the web view hidden.
        ThongBaoActivity.comeBack(0, "Chúc mừng năm mới", null);
        ThongBaoChiTietActivity detail = TestSupport.startNext(ThongBaoChiTietActivity.class);
        assertEquals("Chúc mừng năm mới", ((TextView) detail.findViewById(R.id.tv_msg_notify)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.wv_pic_view_notify).getVisibility());

        // Runs once with a picture the server has and once with a path it does not.
        for (String path : new String[]{PICTURE, "images/notify/khong-co.png"}) {
            ThongBaoActivity.comeBack(1, "Khai trương", path);
            ThongBaoChiTietActivity d = TestSupport.startNext(ThongBaoChiTietActivity.class);
            // The loader hides whether or not the download succeeds, so this wait ends in both
            // cases.
            TestSupport.waitFor(() -> d.findViewById(R.id.screenloader).getVisibility() == View.GONE);
            ImageView picture = d.findViewById(R.id.img_chitiet_notify);
            // A drawable is expected only for the existing picture; the path is the assertion
            // message.
            assertEquals(path, PICTURE.equals(path), picture.getDrawable() != null);
            assertEquals("Khai trương", d.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void theMainMenuReviewsTheNewestFromTheServer() {
        shadowOf(TestSupport.mainScreen(AN)).clickMenuItem(R.id.menu_review_thongbao);
        ThongBaoChiTietActivity d = TestSupport.startNext(ThongBaoChiTietActivity.class);
        TestSupport.waitFor(() -> d.findViewById(R.id.screenloader).getVisibility() == View.GONE);
        // the seed's newest is today's 15:10 picture notification
        assertEquals("Khai trương tổng đài", d.getSupportActionBar().getTitle());
        WebView web = d.findViewById(R.id.wv_pic_view_notify);
        // The review shows the picture's path as the page data.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.endsWith(PICTURE));
    }

    @Test
    public void theReviewOutlivesAnExpiredSession() {
        MainActivity main = TestSupport.mainScreen(AN);
        StubServer.sessions.remove("tok-" + AN); // the server now answers 401
        shadowOf(main).clickMenuItem(R.id.menu_review_thongbao);
        ThongBaoChiTietActivity d = TestSupport.startNext(ThongBaoChiTietActivity.class);
        // The dispatcher of the OkHttp client Retrofit uses for HOST_SERVER, used to wait until
        // every request has ended.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) RetrofitClient.getClient(API.HOST_SERVER).callFactory()).dispatcher();
        TestSupport.waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // A 401 reply leaves the detail screen open.
        assertFalse(d.isFinishing());
    }
}

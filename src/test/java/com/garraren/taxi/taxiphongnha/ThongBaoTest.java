package com.garraren.taxi.taxiphongnha;

import static org.junit.Assert.assertEquals;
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
import com.garraren.taxi.taxiphongnha.models.ThongBaoDetailModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Issue 7, job 4: the notifications the main screen loaded, by day, and each kind opened. */
@RunWith(RobolectricTestRunner.class)
public class ThongBaoTest {

    private static final String PICTURE = "images/notify/khai-truong.png";

    @Before
    public void reset() {
        TestSupport.startServer();
        MainActivity.arrayOfThongBao.clear();
        MainActivity.hashMapThongBao.clear();
    }

    private static ThongBaoActivity openFromMenu() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_thongbao_screen);
        return TestSupport.startNext(ThongBaoActivity.class);
    }

    private static View row(ThongBaoActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.add_header);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMsg)).getText().toString();
    }

    @Test
    public void noNotificationShowsTheEmptyView() {
        ThongBaoActivity a = openFromMenu();
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_khongco_thongbao).getVisibility());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.add_header)).getAdapter().getItemCount());
    }

    @Test
    public void oneSectionPerDayAndEachKindOpens() {
        MainActivity.arrayOfThongBao.addAll(Arrays.asList("Hôm nay", "Hôm qua"));
        MainActivity.hashMapThongBao.put("Hôm nay", Arrays.asList(
                new ThongBaoDetailModel(0, "Bảo trì", "Hệ thống bảo trì lúc 22 giờ", "2024-05-02T08:00:00"),
                new ThongBaoDetailModel(3, "Ưu đãi", "<p>Giảm <b>20%</b></p>", "2024-05-02T09:00:00")));
        MainActivity.hashMapThongBao.put("Hôm qua", Arrays.asList(
                new ThongBaoDetailModel(1, "Khai trương", PICTURE, "2024-05-01T10:00:00")));
        ThongBaoActivity a = openFromMenu();
        assertEquals(View.GONE, a.findViewById(R.id.view_khongco_thongbao).getVisibility());
        assertEquals(5, ((RecyclerView) a.findViewById(R.id.add_header)).getAdapter().getItemCount());
        assertEquals("Hôm nay", ((TextView) row(a, 0)).getText().toString());
        assertEquals("Hôm qua", ((TextView) row(a, 3)).getText().toString());
        assertEquals("Khai trương", ((TextView) row(a, 4)).getText().toString());

        // text: a dialog with the text, no picture
        row(a, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Hệ thống bảo trì lúc 22 giờ", dialogText());
        assertEquals(View.GONE, dialog.findViewById(R.id.img_dialog_notify).getVisibility());
        dialog.findViewById(R.id.bt_ok).performClick();
        assertTrue(!dialog.isShowing());

        // picture: a dialog with the picture from the notification server
        row(a, 4).performClick();
        ImageView picture = ShadowDialog.getLatestDialog().findViewById(R.id.img_dialog_notify);
        assertEquals("Khai trương", dialogText());
        TestSupport.waitFor(() -> picture.getDrawable() != null);
        assertEquals(96, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, picture.getVisibility());

        // HTML: the detail screen with its page
        row(a, 2).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(3, next.getIntExtra("type", -1));
        ThongBaoChiTietActivity detail = Robolectric.buildActivity(ThongBaoChiTietActivity.class, next).setup().get();
        WebView web = detail.findViewById(R.id.wv_pic_view_notify);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.endsWith("<p>Giảm <b>20%</b></p>"));
        assertEquals("Ưu đãi", detail.getSupportActionBar().getTitle());
        assertEquals(View.GONE, detail.findViewById(R.id.screenloader).getVisibility());
    }

    @Test
    public void detailShowsTextOrTheDownloadedPicture() {
        openFromMenu();
        ThongBaoActivity.comeBack(0, "Chúc mừng năm mới", null);
        ThongBaoChiTietActivity detail = TestSupport.startNext(ThongBaoChiTietActivity.class);
        assertEquals("Chúc mừng năm mới", ((TextView) detail.findViewById(R.id.tv_msg_notify)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.wv_pic_view_notify).getVisibility());

        for (String path : new String[]{PICTURE, "images/notify/khong-co.png"}) {
            ThongBaoActivity.comeBack(1, "Khai trương", path);
            ThongBaoChiTietActivity d = TestSupport.startNext(ThongBaoChiTietActivity.class);
            TestSupport.waitFor(() -> d.findViewById(R.id.screenloader).getVisibility() == View.GONE);
            ImageView picture = d.findViewById(R.id.img_chitiet_notify);
            assertEquals(path, PICTURE.equals(path), picture.getDrawable() != null);
            assertEquals("Khai trương", d.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void reviewAsksTheServerForTheNewest() {
        StubServer.sessions.put("tok-thongbao", "0912345678");
        MainActivity.mToken = "tok-thongbao";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThongBaoChiTietActivity.class)
                .putExtra("EXTRA_REVIEW_THONGBAO", true);
        ThongBaoChiTietActivity d = Robolectric.buildActivity(ThongBaoChiTietActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> d.findViewById(R.id.screenloader).getVisibility() == View.GONE);
        // the seed's newest is today's 15:10 picture notification
        assertEquals("Khai trương tổng đài", d.getSupportActionBar().getTitle());
        WebView web = d.findViewById(R.id.wv_pic_view_notify);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.endsWith(PICTURE));
    }
}

/*
 * Binds adapters and dialogs from the app's adapter and dialog packages to real views inside a
 * Robolectric activity, then checks the text, visibility, colours and click callbacks they
 * produce. Each test builds model objects and hands them to an adapter or dialog. It attaches the
 * result with setContentView or a fragment transaction, and waits with TestSupport.waitFor until
 * rows or pages exist before reading them. Listener callbacks append labels to the shared calls
 * list, and the tests with listeners end by asserting that list's exact order, so a missing,
 * repeated or reordered callback fails them.
 */
package com.garraren.taxi.taxiphongnha.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.TestSupport;
import com.garraren.taxi.taxiphongnha.adapter.CuocDatHenAdapter;
import com.garraren.taxi.taxiphongnha.adapter.CuocDatHenItemClickListener;
import com.garraren.taxi.taxiphongnha.adapter.ExpandablePhuPhiAdapter;
import com.garraren.taxi.taxiphongnha.adapter.GoiYBGTListAdapter;
import com.garraren.taxi.taxiphongnha.adapter.HistoryAdapter;
import com.garraren.taxi.taxiphongnha.adapter.SpecialPointAdapter;
import com.garraren.taxi.taxiphongnha.adapter.ThongTinGiaoDichAdapter;
import com.garraren.taxi.taxiphongnha.adapter.ViewPageSliderAdapter;
import com.garraren.taxi.taxiphongnha.dialog.BaseDialogFragment;
import com.garraren.taxi.taxiphongnha.dialog.GoiYBangGiaTuyenDialogFragment;
import com.garraren.taxi.taxiphongnha.dialog.OnClickDialogBookChonLoc;
import com.garraren.taxi.taxiphongnha.dialog.OnClickDialogButton;
import com.garraren.taxi.taxiphongnha.models.CuocDatHenModel;
import com.garraren.taxi.taxiphongnha.models.DetailTuyenModel;
import com.garraren.taxi.taxiphongnha.models.DiaDiemModel;
import com.garraren.taxi.taxiphongnha.models.HistoryDataModel;
import com.garraren.taxi.taxiphongnha.models.PhuPhi;
import com.garraren.taxi.taxiphongnha.models.ThongBaoDetailModel;
import com.garraren.taxi.taxiphongnha.models.vitaikhoan.ThongTinGiaoDichViTaiKhoanResponse;
import com.garraren.taxi.taxiphongnha.networking.host_interface.API;
import com.garraren.taxi.taxiphongnha.networking.model.SpecialPoint;
import com.garraren.taxi.taxiphongnha.vn.components.ButtonClickListener;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The adapters and dialogs no screen uses yet, bound into views as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class PartsAdaptersTest {

    private AppCompatActivity activity;
    /**
     * Labels appended by the tests' listeners in the order the callbacks fire; JUnit builds a
     * fresh test instance for each method, so the list starts empty in every test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so views later set as its
        // content are attached and laid out.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Hosts the adapter as the whole content and returns once every item has a row, so
     * getChildAt(i) is the row of position i; this holds only while all items fit on screen,
     * otherwise the child count never reaches the item count.
     */
    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(activity);
        // Without a layout manager a RecyclerView lays out no children, and the wait below would
        // not be met.
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        TestSupport.waitFor(() -> rv.getChildCount() == adapter.getItemCount());
        return rv;
    }

    /** The texts of those views of root, joined by spaces. */
    private static String text(View root, int... ids) {
        StringBuilder b = new StringBuilder();
        // A space goes in only after something has been appended: texts "A" and "B" give "A B",
        // while "" then "B" gives just "B". Each id must name a TextView inside root, or
        // findViewById, the cast or getText throws.
        for (int id : ids) b.append(b.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        return b.toString();
    }

    @Test
    public void scheduledBookingsShowStatusAndCancelOnlyWhileWaiting() {
        // The first booking has status 0 and an empty drop-off place, the second has status 7 and
        // a full drop-off. The expected texts show place names cut at the first comma, so "Chợ Lâm
        // Hà, Đinh Văn" shows as "Chợ Lâm Hà".
        CuocDatHenAdapter adapter = new CuocDatHenAdapter(Arrays.asList(
                new CuocDatHenModel("51", "Taxi 4 chỗ", new DiaDiemModel("Chợ Lâm Hà, Đinh Văn", 11.78, 108.25),
                        new DiaDiemModel("", 0, 0), "08:00", "09:30", 0),
                new CuocDatHenModel("52", "Taxi 7 chỗ", new DiaDiemModel("Thác Voi, Gia Lâm", 11.82, 108.33),
                        new DiaDiemModel("Chợ Nam Ban, Nam Ban", 11.83, 108.33), "10:00", "11:00", 7)),
                R.layout.item_cuoc_dat_hen_layout, activity);
        adapter.setClickCancelBookListener(new CuocDatHenItemClickListener() {
            public void onClickItem(View view, int pos) {
                calls.add("item " + pos);
            }

            public void onCancelBook(View view, int pos) {
                calls.add("cancel " + pos);
            }
        });
        RecyclerView rv = list(adapter);
        // list() waited for both rows, so child 0 is booking 51 and child 1 is booking 52.
        View waiting = rv.getChildAt(0), done = rv.getChildAt(1);
        assertEquals("ID: 51 Đang chờ ...  Chợ Lâm Hà 08:00 09:30", text(waiting, R.id.sche_id_cuoc, R.id.sche_trangthai,
                R.id.sche_diemdon, R.id.sche_time_book, R.id.sche_time_pickup));
        // The waiting booking must show its cancel button and hide the drop-off block; the
        // finished one below must do the opposite.
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.sche_btn_huycuoc).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(R.id.view_diachitrakhach).getVisibility());
        // The cast expects the info background to be a plain colour drawable; any other drawable
        // makes it throw ClassCastException.
        assertEquals(activity.getResources().getColor(R.color.schedule_book_waiting),
                ((ColorDrawable) waiting.findViewById(R.id.view_info).getBackground()).getColor());
        assertEquals("Hoàn tất chuyến đi  Chợ Nam Ban", text(done, R.id.sche_trangthai, R.id.sche_diemtra));
        assertEquals(View.GONE, done.findViewById(R.id.sche_btn_huycuoc).getVisibility());
        assertEquals(View.VISIBLE, done.findViewById(R.id.view_diachitrakhach).getVisibility());
        // Cancel on row 0 must reach onCancelBook with position 0, then a click on the whole of
        // row 1 must reach onClickItem with position 1.
        waiting.findViewById(R.id.sche_btn_huycuoc).performClick();
        done.performClick();
        assertEquals(Arrays.asList("cancel 0", "item 1"), calls);
    }

    @Test
    public void surchargesAndSuggestedRoutesShowGroupedPrices() {
        // The amounts trace the price format: 20000 is expected as "20.000 VND" and 25000.4 as
        // "25.000 VND", so thousands are split by a dot and the fraction is dropped.
        PhuPhi dem = new PhuPhi("Phụ phí đêm", 20000), le = new PhuPhi("Phụ phí lễ", 30000);
        HashMap<PhuPhi, List<PhuPhi>> children = new HashMap<>();
        children.put(dem, Arrays.asList(new PhuPhi("Sau 22 giờ", 25000.4)));
        // An empty child list gives the second group no child rows.
        children.put(le, Collections.<PhuPhi>emptyList());
        ExpandableListView phuPhi = new ExpandableListView(activity);
        phuPhi.setAdapter(new ExpandablePhuPhiAdapter(activity, Arrays.asList(dem, le), children));
        activity.setContentView(phuPhi);
        // Only group 0 is expanded, so the visible rows are the first group, its one child and
        // then the second group; that is why three children are awaited and child 1 is the detail
        // row.
        phuPhi.expandGroup(0);
        TestSupport.waitFor(() -> phuPhi.getChildCount() == 3);
        assertEquals("Phụ phí đêm 20.000 VND", text(phuPhi.getChildAt(0), R.id.tv_ten_phu_phi, R.id.tv_gia_tri_phu_phi));
        // Child rows reuse the group row's text ids and are expected with a tab and a plus sign
        // before the name.
        assertEquals("\t+ Sau 22 giờ 25.000 VND", text(phuPhi.getChildAt(1), R.id.tv_ten_phu_phi, R.id.tv_gia_tri_phu_phi));

        ListView routes = new ListView(activity);
        // 1250600 is expected as "1.251K VND": the amount is shown in thousands, so 1250.6 rounds
        // to 1251 and gets a dot separator and a K suffix.
        routes.setAdapter(new GoiYBGTListAdapter(activity, Arrays.asList(route("Lâm Hà - Đà Lạt", 1250600))));
        activity.setContentView(routes);
        TestSupport.waitFor(() -> routes.getChildCount() == 1);
        assertEquals("Lâm Hà - Đà Lạt 1.251K VND", text(routes.getChildAt(0), R.id.tv_ten_phu_phi, R.id.tv_gia_tri_phu_phi));
    }

    private static DetailTuyenModel route(String name, double oneWay) {
        DetailTuyenModel t = new DetailTuyenModel();
        t.setTenTuyen(name);
        t.setTien1Chieu(oneWay);
        return t;
    }

    @Test
    public void routeSuggestionDialogBooksARouteNormallyOrExits() {
        List<DetailTuyenModel> routes = Arrays.asList(route("Lâm Hà - Đà Lạt", 450000), route("Lâm Hà - Bảo Lộc", 900000));
        GoiYBangGiaTuyenDialogFragment dialog = new GoiYBangGiaTuyenDialogFragment(activity, "Gợi ý tuyến", routes,
                new OnClickDialogBookChonLoc() {
                    public void onClickBookNormal() {
                        calls.add("normal");
                    }

                    public void onClickBookThisCa(DetailTuyenModel tuyen) {
                        calls.add(tuyen.getTenTuyen());
                    }

                    public void onCancel() {
                        calls.add("exit");
                    }
                });
        // Shown through the framework fragment manager, not the support one;
        // executePendingTransactions performs the show at once, so getView below is not null.
        dialog.show(activity.getFragmentManager(), "goiy");
        activity.getFragmentManager().executePendingTransactions();
        View view = dialog.getView();
        LinearLayout rows = view.findViewById(R.id.view_content_dialog);
        // One row is expected in the content layout for each route.
        assertEquals(2, rows.getChildCount());
        assertEquals("Giá:  900.000 VND", text(rows.getChildAt(1), R.id.tv_gia_tri_phu_phi));
        assertEquals(activity.getResources().getColor(R.color.note_color), ((ColorDrawable) rows.getChildAt(1).getBackground()).getColor());
        // Expected results: the first row's own book button reports that row's route, confirm
        // reports the second route through onClickBookThisCa, skip calls onClickBookNormal, and
        // exit calls onCancel.
        rows.getChildAt(0).findViewById(R.id.bt_book_this_ca).performClick();
        view.findViewById(R.id.bt_xac_nhan).performClick();
        view.findViewById(R.id.bt_boqua).performClick();
        view.findViewById(R.id.bt_thoat).performClick();
        assertEquals(Arrays.asList("Lâm Hà - Đà Lạt", "Lâm Hà - Bảo Lộc", "normal", "exit"), calls);
    }

    @Test
    public void confirmDialogShowsItsTextAndReportsBothButtons() {
        BaseDialogFragment dialog = new BaseDialogFragment("Hủy cuốc", "Bạn muốn hủy cuốc xe này?", new OnClickDialogButton() {
            public void onClickXacNhan() {
                calls.add("yes");
            }

            public void onCancel() {
                calls.add("no");
            }
        });
        dialog.show(activity.getFragmentManager(), "base");
        activity.getFragmentManager().executePendingTransactions();
        View view = dialog.getView();
        assertEquals("Hủy cuốc Bạn muốn hủy cuốc xe này?", text(view, R.id.tv_title, R.id.tv_content_dialog));
        // Skip is clicked first and must call onCancel; confirm must then call onClickXacNhan.
        view.findViewById(R.id.bt_boqua).performClick();
        view.findViewById(R.id.bt_xac_nhan).performClick();
        assertEquals(Arrays.asList("no", "yes"), calls);
    }

    @Test
    public void tripAndWalletRowsShowTheirTimesAddressesAndBalance() {
        HistoryDataModel trip = new HistoryDataModel();
        // The ISO start time is expected as day/month/year and time, so 2019-05-03T14:30:00 shows
        // as 03/05/2019 14:30:00.
        trip.setBegin_time("2019-05-03T14:30:00");
        trip.setBegin_location(new DiaDiemModel("Chợ Lâm Hà", 11.78, 108.25));
        trip.setEnd_location(new DiaDiemModel("Thác Voi", 11.82, 108.33));
        View row = list(new HistoryAdapter(new ArrayList<>(Arrays.asList(trip)))).getChildAt(0);
        assertEquals("03/05/2019 14:30:00 Chợ Lâm Hà Thác Voi", text(row, R.id.item_history_thoigiandon,
                R.id.item_history_diachidon, R.id.item_history_diachitra));

        ThongTinGiaoDichViTaiKhoanResponse nap = new ThongTinGiaoDichViTaiKhoanResponse();
        // Only the time part of this stamp, 08:30:00, is expected in the row; the balance 1500000
        // is expected as 1.500.000 VND.
        nap.setTimeUpdate("2020-01-02T08:30:00");
        nap.setSoduHienTai(1500000);
        nap.setActions("Nạp tiền");
        SectionedRecyclerViewAdapter sections = new SectionedRecyclerViewAdapter();
        sections.addSection(new ThongTinGiaoDichAdapter("02/01/2020", Arrays.asList(nap)));
        // The section's header is row 0 and shows the date string given to the section unchanged;
        // the one transaction is row 1.
        RecyclerView rv = list(sections);
        assertEquals("02/01/2020", text(rv.getChildAt(0), R.id.header_id_history));
        assertEquals("08:30:00 1.500.000 VND Nạp tiền", text(rv.getChildAt(1), R.id.item_giaodich_thoigian,
                R.id.item_giaodich_sodu, R.id.item_giaodich_action));
    }

    @Test
    public void noticePagesRenderTheirHtml() {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new ViewPageSliderAdapter(activity, Arrays.asList(
                new ThongBaoDetailModel(2, "Bảng giá mới", "<h3>Bảng giá mới</h3>", "08:00"),
                new ThongBaoDetailModel(3, "Tuyển tài xế", "<p>Tuyển tài xế</p>", "09:00"))));
        activity.setContentView(pager);
        // ViewPager keeps one page on each side of the current one by default, so both pages are
        // built and two children are awaited.
        TestSupport.waitFor(() -> pager.getChildCount() == 2);
        // Finding the page by tag 0 relies on the adapter tagging each page view with its position
        // as an Integer.
        WebView first = pager.findViewWithTag(0).findViewById(R.id.wv_thongbao);
        // The shadow records the last loadDataWithBaseURL call; the check needs the notice's HTML
        // to come right after a style block that ends with a max-width rule.
        assertTrue(shadowOf(first).getLastLoadDataWithBaseURL().data.endsWith("max-width: 100%;}</style><h3>Bảng giá mới</h3>"));
    }

    @Test
    public void specialPointPagesShowPointsPicturesAndReportButtons() throws Exception {
        TestSupport.startServer();
        // execute() runs the Retrofit call synchronously against the server started above; an
        // unsuccessful response leaves body() null and the test fails here.
        List<SpecialPoint> points = API.getAPIService().layGarage("", 11.7868, 108.2547, 1).execute().body().getData();
        ViewPager pager = new ViewPager(activity);
        // The pages are fragments added through the support fragment manager, which finds its
        // container by view id, so the pager gets a generated id before its adapter is set.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(new SpecialPointAdapter(activity.getSupportFragmentManager(), points, activity, new ButtonClickListener<SpecialPoint>() {
            public void onClickFindDirection(SpecialPoint p) {
                calls.add("direction " + p.getId());
            }

            public void onClickGarage(SpecialPoint p) {
                calls.add("garage " + p.getId());
            }

            public void onFailure(Exception e) {
            }
        }));
        // Three fragments must be added before any page is read; per the clicks below, fragment 0
        // is the page of point 1 and fragment 1 the page of point 2.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 3);
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("Gara Ô tô Lâm Hà 02633850001", text(page, R.id.tv_ten_special_point, R.id.tv_sdt_special_point));
        ViewPager pictures = page.findViewById(R.id.vp_hinh_special_point);
        // Also waits until the first page's picture pager has two pages and its first image has a
        // drawable, so the picture load has finished.
        TestSupport.waitFor(() -> pictures.getChildCount() == 2
                && ((ImageView) pictures.getChildAt(0).findViewById(R.id.img_hinh_gara)).getDrawable() != null);
        // Directions on the first page must report point id 1, and choosing on the second page
        // must report point id 2.
        page.findViewById(R.id.bt_chi_duong).performClick();
        Fragment second = activity.getSupportFragmentManager().getFragments().get(1);
        second.getView().findViewById(R.id.bt_chon_diem).performClick();
        assertEquals(Arrays.asList("direction 1", "garage 2"), calls);
    }
}

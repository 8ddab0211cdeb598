package com.garraren.taxi.taxiphongnha;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.activity.BangGiaCuocActivity;
import com.garraren.taxi.taxiphongnha.activity.BangGiaTuyenActivity;
import com.garraren.taxi.taxiphongnha.activity.MainActivity;
import com.garraren.taxi.taxiphongnha.config.Config;
import com.garraren.taxi.taxiphongnha.models.DetailTuyenModel;
import com.garraren.taxi.taxiphongnha.models.TuyenModel;
import com.garraren.taxi.taxiphongnha.networking.host_interface.API;
import com.garraren.taxi.taxiphongnha.networking.model.CarItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The fare table and the route table, showing what the main screen loaded. */
@RunWith(RobolectricTestRunner.class)
public class FareTablesTest {

    @Before
    public void reset() {
        MainActivity.arrayOfNormalCar = new ArrayList<>();
        MainActivity.arrayTuyen = new ArrayList<>();
        MainActivity.hashMapBangGiaTuyen = new HashMap<>();
    }

    private static <T extends android.app.Activity> T open(int menuId, Class<T> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(menuId);
        return TestSupport.startNext(type);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void fareTableListsSeatedCarTypesWithPicturesAndItsPanelSlides() throws Exception {
        TestSupport.startServer();
        // as the main screen loads them (GetCarType; the picture link by car type)
        for (CarItem c : API.getAPIService().getCarType("", 11.786343, 108.2537).execute().body().getData()) {
            c.setLinkFare(Config.linkHinhXeCacLoai + c.getId() + ".png");
            MainActivity.arrayOfNormalCar.add(c);
        }
        BangGiaCuocActivity a = open(R.id.menu_info_banggiacuoc, BangGiaCuocActivity.class);
        RecyclerView list = a.findViewById(R.id.list);
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Taxi 4 chỗ", text(row, R.id.car_name));
        TestSupport.waitFor(() -> ((ImageView) row.findViewById(R.id.fare_image)).getDrawable() != null);

        View panel = a.findViewById(R.id.view_info);
        View touch = a.findViewById(R.id.touch_show);
        assertEquals(View.GONE, panel.getVisibility());
        touch.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        touch.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        touch.performClick();
        row.performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    private static TuyenModel route(int order, String name, double metres, double oneWay, double twoWay, DetailTuyenModel... prices) {
        TuyenModel t = new TuyenModel();
        t.setSothutu(order);
        t.setTenTuyen(name);
        t.setLoaiXe("Taxi");
        t.setKmKhongChe(metres);
        t.setThoiGianKhongChe1Chieu(oneWay);
        t.setThoiGianKhongChe2Chieu(twoWay);
        MainActivity.arrayTuyen.add(t);
        MainActivity.hashMapBangGiaTuyen.put(t, Arrays.asList(prices));
        return t;
    }

    private static DetailTuyenModel price(int seats, double oneWay, double twoWay) {
        DetailTuyenModel d = new DetailTuyenModel();
        d.setSoGhe(seats);
        d.setTien1Chieu(oneWay);
        d.setTien2Chieu(twoWay);
        return d;
    }

    @Test
    public void routeTableShowsRoutesAndSwitchesOneRouteToTwoWay() {
        route(1, "Lâm Hà - Đà Lạt", 12500, 45, 150, price(4, 150000.4, 270000), price(7, 180000, 320000));
        route(2, "Lâm Hà - Bảo Lộc", 30000, 90, 180, price(1500, 500000, 900000));
        BangGiaTuyenActivity a = open(R.id.menu_info_banggiatuyen, BangGiaTuyenActivity.class);
        assertEquals(View.GONE, a.findViewById(R.id.llo_no_BangGiaTuyen).getVisibility());
        ExpandableListView lv = a.findViewById(R.id.lv_banggiatuyen);
        ExpandableListAdapter ad = lv.getExpandableListAdapter();
        assertEquals(2, ad.getGroupCount());

        View g0 = ad.getGroupView(0, false, null, lv);
        assertEquals("Taxi: Lâm Hà - Đà Lạt", text(g0, R.id.header));
        assertEquals("12.5km  -  45 phút ", text(g0, R.id.km_tien1chieu_khongche));
        View c00 = ad.getChildView(0, 0, false, null, lv);
        assertEquals("4 chỗ", text(c00, R.id.tv_time_khong_che));
        assertEquals("Giá: 150.000 VND", text(c00, R.id.tv_bgt_expand_row));
        assertEquals(View.INVISIBLE, c00.findViewById(R.id.bt_bgt_expand_row).getVisibility());
        assertEquals("1.5 tấn", text(ad.getChildView(1, 0, true, null, lv), R.id.tv_time_khong_che));

        ((CheckBox) g0.findViewById(R.id.checkbox_2_chieu)).setChecked(true);
        assertEquals("12.5km  -  2 giờ 30 phút", text(ad.getGroupView(0, true, null, lv), R.id.km_tien1chieu_khongche));
        assertEquals("Giá: 320.000 VND", text(ad.getChildView(0, 1, true, null, lv), R.id.tv_bgt_expand_row));
        assertEquals("30.0km  -  1 giờ 30 phút", text(ad.getGroupView(1, false, null, lv), R.id.km_tien1chieu_khongche));
        assertEquals("Giá: 500.000 VND", text(ad.getChildView(1, 0, true, null, lv), R.id.tv_bgt_expand_row));

        // the two-way box of another route takes the state over
        ((CheckBox) ad.getGroupView(1, false, null, lv).findViewById(R.id.checkbox_2_chieu)).setChecked(true);
        assertEquals("30.0km  -  3 giờ ", text(ad.getGroupView(1, false, null, lv), R.id.km_tien1chieu_khongche));
        assertEquals("Giá: 150.000 VND", text(ad.getChildView(0, 0, false, null, lv), R.id.tv_bgt_expand_row));
    }

    @Test
    public void routeTableWithoutRoutesShowsTheEmptyView() {
        BangGiaTuyenActivity a = open(R.id.menu_info_banggiatuyen, BangGiaTuyenActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llo_no_BangGiaTuyen).getVisibility());
    }
}

/*
 * Robolectric tests that open the fare table and the route table from the main screen's menu and
 * check what was loaded there: car types and the slide-out panel, route groups with distance,
 * duration and prices, the two-way box, and the prices a route pick writes back to MainActivity.
 * The state lives in MainActivity's static fields, which both tables read and a pick writes.
 */
package com.garraren.taxi.taxiphongnha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import com.garraren.taxi.taxiphongnha.adapter.BangGiaTuyenExpandableListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The fare table and the route table, showing what the main screen loaded. */
@RunWith(RobolectricTestRunner.class)
public class FareTablesTest {

    /**
     * Order matters: the route list is emptied after the main screen is set up and before the menu
     * click, so the started table sees the empty list.
     */
    private static <T extends android.app.Activity> T open(int menuId, Class<T> type, boolean noRoutes) {
        MainActivity main = TestSupport.mainScreen("0912345678");
        if (noRoutes) MainActivity.arrayTuyen = new ArrayList<>(); // the server always has routes
        shadowOf(main).clickMenuItem(menuId);
        return TestSupport.startNext(type);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void fareTableListsSeatedCarTypesWithPicturesAndItsPanelSlides() {
        BangGiaCuocActivity a = open(R.id.menu_info_banggiacuoc, BangGiaCuocActivity.class, false);
        RecyclerView list = a.findViewById(R.id.list);
        // Runs pending main-thread work so the list has bound its rows before view holders are
        // asked for.
        ShadowLooper.idleMainLooper();
        // the car types of Lâm Hà by their order; the delivery bike has no seats
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Taxi 4 chỗ", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.car_name));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Taxi 7 chỗ", text(row, R.id.car_name));
        // The picture loads asynchronously, so the test waits until the row's ImageView has a
        // drawable.
        TestSupport.waitFor(() -> ((ImageView) row.findViewById(R.id.fare_image)).getDrawable() != null);

        View panel = a.findViewById(R.id.view_info);
        View touch = a.findViewById(R.id.touch_show);
        // The panel starts hidden and each tap on the touch area toggles it; after it is opened a
        // third time, tapping a car row hides it again.
        assertEquals(View.GONE, panel.getVisibility());
        touch.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        touch.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        touch.performClick();
        row.performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void routeTableShowsRoutesAndSwitchesOneRouteToTwoWay() {
        BangGiaTuyenActivity a = open(R.id.menu_info_banggiatuyen, BangGiaTuyenActivity.class, false);
        assertEquals(View.GONE, a.findViewById(R.id.llo_no_BangGiaTuyen).getVisibility());
        ExpandableListView lv = a.findViewById(R.id.lv_banggiatuyen);
        ExpandableListAdapter ad = lv.getExpandableListAdapter();
        assertEquals(3, ad.getGroupCount());

        // A null convertView builds a fresh view, so after a box is checked the group or child
        // view is fetched again to read the new text.
        View g0 = ad.getGroupView(0, false, null, lv);
        assertEquals("Taxi: Lâm Hà - Sân bay Liên Khương", text(g0, R.id.header));
        // One-way text: distance, then duration with a trailing space when there are no minutes;
        // two-way changes the duration and prices but keeps the distance.
        assertEquals("25.0km  -  1 giờ ", text(g0, R.id.km_tien1chieu_khongche));
        View c01 = ad.getChildView(0, 1, false, null, lv);
        assertEquals("7 chỗ", text(c01, R.id.tv_time_khong_che));
        assertEquals("Giá: 380.000 VND", text(c01, R.id.tv_bgt_expand_row));
        // Opened from the menu, the table hides the choose button but keeps its space, as
        // INVISIBLE does.
        assertEquals(View.INVISIBLE, c01.findViewById(R.id.bt_bgt_expand_row).getVisibility());
        assertEquals("5 tạ", text(ad.getChildView(2, 1, true, null, lv), R.id.tv_time_khong_che));

        ((CheckBox) g0.findViewById(R.id.checkbox_2_chieu)).setChecked(true);
        // Checking route 0's box switches only that route to its two-way figures, 2 giờ 30 phút
        // and 680.000 for 7 seats, while route 1 keeps its one-way 1 giờ 30 phút and 450.000.
        assertEquals("25.0km  -  2 giờ 30 phút", text(ad.getGroupView(0, true, null, lv), R.id.km_tien1chieu_khongche));
        assertEquals("Giá: 680.000 VND", text(ad.getChildView(0, 1, true, null, lv), R.id.tv_bgt_expand_row));
        assertEquals("35.0km  -  1 giờ 30 phút", text(ad.getGroupView(1, false, null, lv), R.id.km_tien1chieu_khongche));
        assertEquals("Giá: 450.000 VND", text(ad.getChildView(1, 0, true, null, lv), R.id.tv_bgt_expand_row));

        // the two-way box of another route takes the state over
        ((CheckBox) ad.getGroupView(1, false, null, lv).findViewById(R.id.checkbox_2_chieu)).setChecked(true);
        assertEquals("35.0km  -  4 giờ ", text(ad.getGroupView(1, false, null, lv), R.id.km_tien1chieu_khongche));
        // Route 0 is back to one way, with 4 seats at 300.000.
        assertEquals("Giá: 300.000 VND", text(ad.getChildView(0, 0, false, null, lv), R.id.tv_bgt_expand_row));
    }

    private static CheckBox twoWay(ExpandableListView lv, int row) {
        // getChildAt indexes the rows currently laid out, groups and expanded children together,
        // so expanding group 1 puts its first child at index 2.
        return lv.getChildAt(row).findViewById(R.id.checkbox_2_chieu);
    }

    @Test
    public void theTwoWayBoxFollowsItsRouteAndAPickStoresThePricesShown() {
        BangGiaTuyenActivity a = open(R.id.menu_info_banggiatuyen, BangGiaTuyenActivity.class, false);
        ExpandableListView lv = a.findViewById(R.id.lv_banggiatuyen);
        // the same table as a route picker, with its choose buttons
        lv.setAdapter(new BangGiaTuyenExpandableListAdapter(a, MainActivity.arrayTuyen, MainActivity.hashMapBangGiaTuyen, false));
        // Lets the list lay out its rows before getChildAt is used; each later idle lets it rebind
        // after a box changes.
        ShadowLooper.idleMainLooper();
        twoWay(lv, 0).setChecked(true);
        ShadowLooper.idleMainLooper();
        twoWay(lv, 1).setChecked(true);
        ShadowLooper.idleMainLooper();
        // Checking route 1 has cleared route 0's box.
        assertFalse(twoWay(lv, 0).isChecked());
        assertTrue(twoWay(lv, 1).isChecked());

        lv.expandGroup(1);
        ShadowLooper.idleMainLooper();
        View row = lv.getChildAt(2); // Lâm Hà - Đà Lạt, 4 seats
        assertEquals("Giá: 800.000 VND", text(row, R.id.tv_bgt_expand_row));
        row.findViewById(R.id.bt_bgt_expand_row).performClick();
        // A delta of 0 demands the exact price; the duration is stored in minutes, here route 1's
        // two-way 4 giờ as 240.
        assertEquals(800000, MainActivity.giaTien_BGT, 0);
        assertEquals(240, MainActivity.timeKhongChe_BGT, 0);
    }

    @Test
    public void routeTableWithoutRoutesShowsTheEmptyView() {
        BangGiaTuyenActivity a = open(R.id.menu_info_banggiatuyen, BangGiaTuyenActivity.class, true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llo_no_BangGiaTuyen).getVisibility());
    }
}

/*
 * Robolectric tests that open trip history from the main menu as a given phone number and check
 * the day headers and trip rows, the empty view, and the detail screen's fares for a percentage
 * promotion, an amount promotion and a fixed-route trip. Rows are picked by adapter position, so
 * the tests rely on the server data giving headers at 0, 3 and 5 with trips between them.
 */
package com.garraren.taxi.taxiphongnha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.activity.HistoryActivity;
import com.garraren.taxi.taxiphongnha.activity.HistoryDetailActivity;
import com.garraren.taxi.taxiphongnha.activity.MainActivity;
import com.garraren.taxi.taxiphongnha.recyclerview.HeaderHistoryViewHolder;
import com.garraren.taxi.taxiphongnha.recyclerview.ItemHistoryViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;

/** Trip history from the main menu: days newest first, badges, and a trip's detail with its fares. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * The history lists are static fields on HistoryActivity and outlive a test, so they are
     * emptied first to keep one test's days out of the next.
     */
    @Before
    public void reset() {
        HistoryActivity.arrayOfHistorySection.clear();
        HistoryActivity.hashMapHistory.clear();
    }

    private static String day(int daysAgo) {
        // Dates are taken in UTC+7 and formatted as dd/MM/yyyy to match the header text whatever
        // zone the test machine uses; day(0) is today.
        return LocalDate.now(ZoneOffset.ofHours(7)).minusDays(daysAgo).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    private static RecyclerView openHistory() {
        return openHistory("0912345678");
    }

    private static RecyclerView openHistory(String phone) {
        MainActivity main = TestSupport.mainScreen(phone);
        shadowOf(main).clickMenuItem(R.id.menu_history_screen);
        HistoryActivity history = TestSupport.startNext(HistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recycler_view_history);
        View empty = history.findViewById(R.id.llo_nohistory);
        // Loading ends either with an adapter set or with the empty view shown; waiting on both
        // covers the no-trip case, which never sets an adapter.
        TestSupport.waitFor(() -> list.getAdapter() != null || empty.getVisibility() == View.VISIBLE);
        // A 6000 px tall exact layout makes the list bind every row at once, so
        // findViewHolderForAdapterPosition finds all seven positions instead of only those on
        // screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    private static String text(android.app.Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The caption shown at the start of that value's row. */
    private static String caption(android.app.Activity root, int id) {
        // Relies on the label being the first child of the value view's parent.
        return ((TextView) ((android.view.ViewGroup) root.findViewById(id).getParent()).getChildAt(0)).getText().toString();
    }

    private static HistoryDetailActivity openTrip(RecyclerView list, int row) {
        ((ItemHistoryViewHolder) list.findViewHolderForAdapterPosition(row)).rootView.performClick();
        return TestSupport.startNext(HistoryDetailActivity.class);
    }

    private static ImageView photo(HistoryDetailActivity detail) {
        ImageView img = detail.findViewById(R.id.img_avatar_detail_history);
        // The driver photo arrives asynchronously, so the caller waits until a drawable, server
        // picture or placeholder, has been set.
        TestSupport.waitFor(() -> img.getDrawable() != null);
        return img;
    }

    @Test
    public void historyShowsTheLastWeeksTripsByDayNewestFirst() throws Exception {
        // The returned list is checked after later calls, so it grows as connections are made.
        List<String> tls = TestSupport.tlsConnections();
        RecyclerView list = openHistory();
        assertTrue(tls.contains("history.server.example:443")); // the token went over TLS
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.llo_nohistory).getVisibility());
        // days 1 (two trips), 3 and 6; the trip of day 10 and other users' trips are left out
        assertEquals(7, list.getAdapter().getItemCount());
        // Seven positions: day 1's header with two trips at 0 to 2, day 3's header and trip at 3
        // and 4, day 6's at 5 and 6; null marks a trip row.
        String[] headers = {day(1), null, null, day(3), null, day(6), null};
        for (int i = 0; i < headers.length; i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (headers[i] != null) assertEquals(headers[i], ((HeaderHistoryViewHolder) h).headerTitle.getText().toString());
            else assertTrue(h instanceof ItemHistoryViewHolder);
        }
        ItemHistoryViewHolder plain = (ItemHistoryViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("07:40:00", plain.itemTime.getText().toString());
        assertEquals("Chợ Lâm Hà, Đinh Văn, Lâm Hà, Lâm Đồng", plain.itemPickUpAddr.getText().toString());
        assertEquals("Bến xe Lâm Hà, Quốc lộ 27, Lâm Hà, Lâm Đồng", plain.itemDestAddr.getText().toString());
        // The ordinary trip has neither badge, and GONE means the row keeps no space for them.
        assertEquals(View.GONE, plain.the_KM.getVisibility());
        assertEquals(View.GONE, plain.the_BGT.getVisibility());
        ItemHistoryViewHolder promo = (ItemHistoryViewHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals("18:05:00", promo.itemTime.getText().toString());
        assertEquals(View.VISIBLE, promo.the_KM.getVisibility());
        assertEquals(View.GONE, promo.the_BGT.getVisibility());
        // Position 4 is day 3's trip, the fixed-route one opened in the last test.
        assertEquals(View.VISIBLE, ((ItemHistoryViewHolder) list.findViewHolderForAdapterPosition(4)).the_BGT.getVisibility());
    }

    @Test
    public void noTripsShowsTheEmptyView() {
        RecyclerView list = openHistory("0933222111");
        // With no trips no adapter is set at all, not even an empty one.
        assertNull(list.getAdapter());
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.llo_nohistory).getVisibility());
    }

    @Test
    public void aTripOpensItsDetailWithPercentPromotionAndDriverPhoto() {
        // Position 2 is day 1's 18:05 trip with the promotion badge.
        HistoryDetailActivity detail = openTrip(openHistory(), 2);
        assertEquals("5102", text(detail, R.id.idcuoc_detail_history));
        assertEquals("LH02", text(detail, R.id.sotai_bienso_detail_history));
        assertEquals("Hoàng Minh Tuấn", text(detail, R.id.tentaixe_detail_history));
        assertEquals("Bến xe Lâm Hà, Quốc lộ 27, Lâm Hà, Lâm Đồng", text(detail, R.id.diachidon_detail_history));
        assertEquals("Chợ Nam Ban, Nam Ban, Lâm Hà, Lâm Đồng", text(detail, R.id.diachitra_detail_history));
        assertEquals("9.3 km", text(detail, R.id.quangduong_detail_history));
        // Pickup and drop-off combine the trip's day with its time, here 18:05 and 18:25 on day 1.
        assertEquals(day(1) + " 18:05:00", text(detail, R.id.thoigiandon_detail_history));
        assertEquals(day(1) + " 18:25:00", text(detail, R.id.thoigiantra_detail_history));
        assertEquals("120.000 VND", text(detail, R.id.tiendongho_detail_history));
        // A 10% promotion on the 120.000 meter fare gives 12.000 off, leaving 108.000.
        assertEquals("- 12.000 VND", text(detail, R.id.tienkm_detail_history));
        assertEquals("(10%)", text(detail, R.id.tvGiatriKM));
        assertEquals("108.000 VND", text(detail, R.id.tientong_detail_history));
        assertEquals("Xe - biển số", caption(detail, R.id.sotai_bienso_detail_history));
        assertEquals("Quãng đường", caption(detail, R.id.quangduong_detail_history));
        assertEquals("Tiền đồng hồ", caption(detail, R.id.tiendongho_detail_history));
        assertEquals("Khuyến mãi", caption(detail, R.id.tienkm_detail_history));
        assertEquals("Tổng tiền", caption(detail, R.id.tientong_detail_history));
        // The fixed-route block and the contract-price row stay hidden for a metered trip.
        assertEquals(View.GONE, detail.findViewById(R.id.llo_part_tuyencodinh).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.llo_tienhopdong_detail_history).getVisibility());
        // the server's photo, made round by MainActivity.getCircularBitmap
        assertTrue(shadowOf(photo(detail).getDrawable()).getCreatedFromResId() != R.drawable.driver);
    }

    @Test
    public void amountPromotionIsSubtractedAndAnUnknownDriverGetsThePlaceholder() {
        // Position 6 is day 6's trip, with an amount promotion and a driver who gets the
        // placeholder photo.
        HistoryDetailActivity detail = openTrip(openHistory(), 6);
        assertEquals("LH21 - 49A-678.90", text(detail, R.id.sotai_bienso_detail_history));
        assertEquals("- 30.000 VND", text(detail, R.id.tienkm_detail_history));
        // An amount has no percentage, so that label is hidden but keeps its space.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.tvGiatriKM).getVisibility());
        assertEquals("40.000 VND", text(detail, R.id.tientong_detail_history));
        assertEquals(R.drawable.driver, shadowOf(photo(detail).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFixedRouteTripIsPricedFromTheRouteTable() throws Exception {
        RecyclerView history = openHistory();
        List<String> tls = TestSupport.tlsConnections();
        HistoryDetailActivity detail = openTrip(history, 4);
        // The route table is fetched when the detail opens, so the test waits for the route name
        // to appear before reading fares.
        TestSupport.waitFor(() -> text(detail, R.id.tentuyen_bgt_detail_history).length() > 0);
        assertTrue(tls.contains("api.example:443")); // the route table's request with the token went over TLS
        // A fixed-route trip hides the meter row and shows the surcharge row instead.
        assertEquals(View.GONE, detail.findViewById(R.id.llo_tiendongho_detail_history).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llo_tienphuphi_detail_history).getVisibility());
        assertEquals("Lâm Hà - Sân bay Liên Khương", text(detail, R.id.tentuyen_bgt_detail_history));
        assertEquals("25.0 km - 1.0 h", text(detail, R.id.kmvatimekhongche_bgt_detail_history));
        assertEquals("4 chỗ: 300.000 VNĐ", text(detail, R.id.sochovatien_bgt_detail_history));
        // 300.000 for the first 25 km, then 12.000 a km over 3 km; the meter's 350.000 leaves a surcharge
        assertEquals("336.000 VND", text(detail, R.id.tienhopdong_detail_history));
        assertEquals("14.000 VND", text(detail, R.id.tienphuphi_detail_history));
        assertEquals("Giá hợp đồng", caption(detail, R.id.tienhopdong_detail_history));
        assertEquals("Phụ phí", caption(detail, R.id.tienphuphi_detail_history));
        // The total adds contract price and surcharge, 336.000 + 14.000 = 350.000, then takes off
        // the 20.000 promotion to reach 330.000.
        assertEquals("- 20.000 VND", text(detail, R.id.tienkm_detail_history));
        assertEquals("330.000 VND", text(detail, R.id.tientong_detail_history));
    }
}

/*
 * Drives PromotionActivity in two modes. Opened from the main screen's menu, it only lists
 * tickets. Opened from the main screen's promo field, it also shows the code-entry controls and
 * hands the chosen code back as its result. Each test first builds a signed-in main screen through
 * TestSupport, which also fills the static MainActivity.mPromoList that this screen starts from.
 * The last test feeds a hand-built JSON reply straight into myTicketResultHandler and then
 * setListData, to pin the parsing and formatting rules.
 */
package com.garraren.taxi.taxiphongnha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garraren.taxi.stubserver.StubServer;
import com.garraren.taxi.taxiphongnha.activity.MainActivity;
import com.garraren.taxi.taxiphongnha.activity.PromotionActivity;
import com.garraren.taxi.taxiphongnha.networking.model.PromoResponse;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The tickets screen from the menu, as the main screen's code picker, and its ticket parser. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    /**
     * Phone of a seeded user; the tests expect the stub server to hold two tickets with uses left
     * for it.
     */
    private static final String AN = "0912345678";

    @Before
    public void reset() {
        // The flag is static, so it is set false here so that each test starts clear of whatever
        // an earlier test left in it.
        MainActivity.isEnterMaKM = false;
    }

    /**
     * Clicks the menu item through the main activity's shadow, then waits for the start intent and
     * builds the screen from it, so the screen opens in list-only mode.
     */
    private static PromotionActivity openFromMenu(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_promo_screen);
        return TestSupport.startNext(PromotionActivity.class);
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView inside that row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void menuListsTheTicketsTheMainScreenLoaded() {
        PromotionActivity a = openFromMenu(TestSupport.mainScreen(AN));
        ListView list = a.findViewById(R.id.lvCTKM);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.view_khongco_km).getVisibility());
        // The code-entry bar stays hidden because the screen was opened from the menu, not to
        // pick.
        assertEquals(View.GONE, a.findViewById(R.id.llo_enter_codeKM).getVisibility());
        // An's tickets with uses left
        assertEquals(2, list.getAdapter().getCount());
        // Builds the second row fresh, with no recycled view, so its fields can be read without
        // laying out the ListView.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("TET50K", text(row, R.id.tvCodeKM));
        assertEquals("Lì xì Tết", text(row, R.id.tvTenCTKM));
        assertEquals("Giảm đến 50.000đ theo cước", text(row, R.id.tvSotienKM));
        assertEquals("3", text(row, R.id.tvSolanKM));
        // not opened to pick: a tap returns nothing
        shadowOf(list).performItemClick(0);
        // The activity is still running after the tap, so list-only mode sets no result and does
        // not finish.
        assertFalse(a.isFinishing());
    }

    @Test
    public void withNoTicketsItAsksTheServerAndShowsTheEmptyView() {
        MainActivity main = TestSupport.mainScreen("0977123456"); // Dung has no tickets
        // Keeps the reference to the list the main screen loaded; the wait below compares
        // identity, so only a newly assigned list counts as the new reply, even when it is just as
        // empty.
        List<PromoResponse> loaded = MainActivity.mPromoList;
        PromotionActivity a = openFromMenu(main);
        // The empty view shows at once, from the main screen's empty list, before the new reply
        // lands.
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_khongco_km).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lvCTKM).getVisibility());
        // asked again with the session: a refused request would keep the main screen's list
        TestSupport.waitFor(() -> MainActivity.mPromoList != loaded);
        // The new reply must be empty too.
        assertTrue(MainActivity.mPromoList.isEmpty());
    }

    @Test
    public void aTicketGivenSinceTheMainScreenLoadedShowsOnceFetched() {
        MainActivity main = TestSupport.mainScreen("0977123456"); // Dung had no tickets then
        // deepCopy keeps the seeded fourth ticket (index 3) unchanged while the copy gets this
        // phone; it is added only after the main screen has loaded without it.
        JsonObject ticket = StubServer.data.getAsJsonArray("tickets").get(3).getAsJsonObject().deepCopy();
        ticket.addProperty("phone", "0977123456");
        StubServer.data.getAsJsonArray("tickets").add(ticket);
        try {
            PromotionActivity a = openFromMenu(main);
            // Only the promotion screen's own request can bring the new ticket, so the test waits
            // until that request replaces the list with a non-empty one.
            TestSupport.waitFor(() -> !MainActivity.mPromoList.isEmpty());
            ListView list = a.findViewById(R.id.lvCTKM);
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.view_khongco_km).getVisibility());
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("BAOLOC20", text(list.getAdapter().getView(0, null, list), R.id.tvCodeKM));
        } finally {
            // Removes the same object from the shared stub data, so later tests see the seed
            // unchanged even if an assertion failed.
            StubServer.data.getAsJsonArray("tickets").remove(ticket);
        }
    }

    /** The main screen's promo field opens the screen to pick. */
    private static PromotionActivity openToPick(MainActivity main) {
        main.findViewById(R.id.main_promo).performClick();
        PromotionActivity a = TestSupport.startNext(PromotionActivity.class);
        // A visible entry bar is what marks pick mode.
        assertEquals(View.VISIBLE, a.findViewById(R.id.llo_enter_codeKM).getVisibility());
        return a;
    }

    private static void assertReturned(PromotionActivity a, String code) {
        assertTrue(a.isFinishing());
        // Pick mode must finish with result code 16.
        assertEquals(16, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        assertEquals(code, data.getStringExtra("Promo Code"));
    }

    @Test
    public void pickingReturnsResult16WithTheCode() {
        MainActivity main = TestSupport.mainScreen(AN);
        PromotionActivity a = openToPick(main);
        shadowOf((ListView) a.findViewById(R.id.lvCTKM)).performItemClick(0);
        // Tapping the first row returns that row's code.
        assertReturned(a, "LAMHA10");
        assertFalse(MainActivity.isEnterMaKM);

        // The same main screen serves three picks; each openToPick consumes the next start intent.
        a = openToPick(main);
        a.findViewById(R.id.nhap_makm_bangtay).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_ghichu)).setText("TAY123");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work so the dialog's click handling completes before the result
        // is checked.
        ShadowLooper.idleMainLooper();
        assertReturned(a, "TAY123");

        a = openToPick(main);
        // The clear control returns an empty string as the code.
        a.findViewById(R.id.xoaMaKM).performClick();
        assertReturned(a, "");
    }

    /**
     * Builds one ticket with LimitCount 5 and UseCount 2, so each shows 3 uses left. Money goes
     * through %s, that is Double.toString: 20000 becomes 20000.0 and 12.5 stays 12.5. The more
     * argument is appended raw and must start with a comma.
     */
    private static String ticket(String code, boolean percent, double money, String more) {
        return String.format(java.util.Locale.ROOT, "{\"Code\":\"%s\",\"NameEvent\":\"E\",\"LimitCount\":5,\"UseCount\":2,"
                + "\"IsSubPercent\":%b,\"Money\":%s%s}", code, percent, money, more);
    }

    @Test
    public void ticketReplyRules() {
        PromotionActivity a = openFromMenu(TestSupport.mainScreen(AN));
        // One ticket per rule: plain amount, percent, percent with an empty Condition array, one
        // tier, two tiers, and a custom Description.
        StringBuilder json = new StringBuilder("[")
                .append(ticket("AMOUNT", false, 20000, "")).append(',')
                .append(ticket("PERCENT", true, 12.5, "")).append(',')
                .append(ticket("EMPTYTIERS", true, 15, ",\"Condition\":[]")).append(',')
                .append(ticket("ONETIER", true, 0, ",\"Condition\":[{\"min\":50000,\"max\":0,\"value\":10}]")).append(',')
                .append(ticket("TWOTIERS", false, 0, ",\"Condition\":[{\"min\":50000,\"max\":100000,\"value\":5000},"
                        + "{\"min\":100000,\"max\":0,\"value\":15000}]")).append(',')
                .append(ticket("DESC", true, 30, ",\"Description\":\"Mô tả riêng\""));
        // Six more plain tickets make twelve, two beyond the limit the screen keeps.
        for (int i = 0; i < 6; i++) json.append(',').append(ticket("MORE" + i, false, 1000, ""));
        assertTrue(a.myTicketResultHandler(json.append(']').toString()));
        a.setListData();
        List<PromotionActivity.ListModel> rows = a.CustomListViewValuesArr;
        // Only the first ten are kept: the six named tickets, then MORE0 to MORE3, so MORE3 is
        // last.
        assertEquals("at most ten", 10, rows.size());
        assertEquals("MORE3", rows.get(9).getCodeKM());
        // Uses left are LimitCount 5 minus UseCount 2, giving 3.
        assertEquals("3", rows.get(0).getSolanKM());
        String[] shown = new String[6];
        // Swaps any non-breaking space the currency format puts before the symbol for a plain
        // space, so the expected strings can use ordinary spaces.
        for (int i = 0; i < 6; i++) shown[i] = rows.get(i).getSotienKM().replace('\u00a0', ' ');
        assertEquals("20.000 ₫", shown[0]);
        // A percent of 12.5 shows as 13%: rounded to a whole number, with the half going up.
        assertEquals("13%", shown[1]);
        // An empty Condition array falls back to Money, shown as a percent.
        assertEquals("15%", shown[2]);
        // With one tier, Money 0 is ignored and the text comes from the tier's min and value; max
        // 0 adds no upper bound.
        assertEquals("Giảm 10% cho cuốc xe có cước phí từ 50.000 ₫", shown[3]);
        // Two tiers are joined by a newline, five dashes and a newline; the first tier's max of
        // 100000 does not appear.
        assertEquals("Giảm 5.000 ₫ cho cuốc xe có cước phí từ 50.000 ₫\n-----\n"
                + "Giảm 15.000 ₫ cho cuốc xe có cước phí từ 100.000 ₫", shown[4]);
        // A Description replaces the computed text entirely.
        assertEquals("Mô tả riêng", shown[5]);

        assertFalse("too short", a.myTicketResultHandler("[]"));
        assertFalse("not JSON", a.myTicketResultHandler("<html>error</html>"));
        // A ticket without Money is refused, even though the other fields are present.
        assertFalse("no Money", a.myTicketResultHandler("[{\"Code\":\"X\",\"NameEvent\":\"E\",\"LimitCount\":1,\"UseCount\":0,\"IsSubPercent\":false}]"));
    }
}

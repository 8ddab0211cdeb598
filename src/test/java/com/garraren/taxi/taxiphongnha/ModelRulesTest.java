/*
 * Checks the app's model and utility helpers on fixed inputs: route durations, car totals, trip
 * and wallet times, post bodies and stream reading. Each test builds its object directly and
 * compares what comes out; Robolectric supplies the Android classes the helpers may touch.
 */
package com.garraren.taxi.taxiphongnha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garraren.taxi.taxiphongnha.models.HistoryDataModel;
import com.garraren.taxi.taxiphongnha.models.TuyenModel;
import com.garraren.taxi.taxiphongnha.models.vitaikhoan.ThongTinGiaoDichViTaiKhoanResponse;
import com.garraren.taxi.taxiphongnha.network.util.HttpParamsList;
import com.garraren.taxi.taxiphongnha.network.util.IOUtil;
import com.garraren.taxi.taxiphongnha.networking.model.CarItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

/** The app's own rules on its data: durations, totals, times, post bodies, streams. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    @Test
    public void routeDurationsReadInMinutesHoursOrBoth() {
        TuyenModel tuyen = new TuyenModel();
        // Under an hour, a duration shows as minutes; a whole number of hours shows as hours; both
        // forms keep a trailing space. A mixed value splits with no trailing space: 135 is 2 h 15
        // min.
        tuyen.setThoiGianKhongChe1Chieu(45);
        tuyen.setThoiGianKhongChe2Chieu(120);
        assertEquals("45 phút ", tuyen.getStrThoiGianKhongChe1Chieu());
        assertEquals("2 giờ ", tuyen.getStrThoiGianKhongChe2Chieu());
        tuyen.setThoiGianKhongChe1Chieu(135);
        assertEquals("2 giờ 15 phút", tuyen.getStrThoiGianKhongChe1Chieu());
    }

    @Test
    public void carTotalShowsThousandsOnlyPastTwoPrices() {
        CarItem car = new CarItem();
        // With two prices or fewer the text set by hand is kept. A third price switches to a total
        // in thousands with dot separators: 1000 + 2000 + 1234567000 = 1234570000, divided by 1000
        // gives "1.234.570K". A list of zeros gives "".
        car.setStrTongTien("dự tính");
        car.addPriceList(1000.0);
        car.addPriceList(2000.0);
        assertEquals("dự tính", car.getStrTongTien());
        car.addPriceList(1234567000.0);
        assertEquals("1.234.570K", car.getStrTongTien());
        car.setPriceList(new java.util.ArrayList<>(java.util.Arrays.asList(0.0, 0.0, 0.0)));
        assertEquals("", car.getStrTongTien());
    }

    @Test
    public void tripTimesAreReformattedOrNull() {
        HistoryDataModel trip = new HistoryDataModel();
        // An ISO date-time with a T is reformatted to dd/MM/yyyy HH:mm:ss. Any other shape returns
        // null.
        assertEquals("03/05/2019 14:30:00", trip.convertTime("2019-05-03T14:30:00"));
        assertNull(trip.convertTime("03/05/2019"));
    }

    @Test
    public void postContentJoinsPairsAndEncodesEach() {
        // Pairs are joined with & in the order they were added, and numbers are written as text.
        // Here setEncode("x") leaves the output the same, and an empty list gives "".
        HttpParamsList params = HttpParamsList.putQuick("phone", "0912").put("code", 42);
        assertEquals("phone=0912&code=42", params.toPostContent());
        assertEquals("phone=0912&code=42", params.setEncode("x").toPostContent());
        assertEquals("", new HttpParamsList().toPostContent());
    }

    @Test
    public void streamsReadWithOrWithoutLineBreaks() {
        byte[] text = "dòng 1\ndòng 2".getBytes(StandardCharsets.UTF_8);
        // The WithOutLine reader drops line breaks and the WithLine reader keeps them. A null
        // stream gives null.
        assertEquals("dòng 1dòng 2", IOUtil.readStringWithOutLine(new ByteArrayInputStream(text), true));
        assertEquals("dòng 1\ndòng 2", IOUtil.readStringWithLine(new ByteArrayInputStream(text), true));
        assertNull(IOUtil.readStringWithLine(null, true));
    }

    @Test
    public void streamReadInBlocksKeepsACharacterSplitAcrossThemWhole() {
        // The 8190 'a' bytes put 'L' at byte 8190 and the two-byte 'â' at bytes 8191 and 8192. The
        // 'â' therefore straddles an 8192-byte boundary, and decoding each block on its own would
        // split the character.
        String text = "a".repeat(8190) + "Lâm Hà";
        assertEquals(text, IOUtil.readStringWithLine(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true));
    }

    @Test
    public void walletTransactionTimesHaveNumericMonths() throws Exception {
        ThongTinGiaoDichViTaiKhoanResponse item = new ThongTinGiaoDichViTaiKhoanResponse();
        item.setTimeUpdate("2019-05-03T14:30:00");
        // setDate parses timeUpdate into a Date. The seconds are zero here, so it equals the same
        // time parsed to the minute.
        item.setDate();
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm").parse("03/05/2019 14:30"), item.getDate());
    }
}

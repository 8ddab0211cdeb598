/*
 * Calls ApiDataService endpoints against the stub server through the Retrofit service that
 * API.getAPIService() builds in setUp. Every call runs synchronously with execute() and reads the
 * body, status or HTTP code. The booking test logs in two users to get their tokens, books two
 * drivers, and shows they leave the free-driver list until both bookings are cancelled.
 */
package com.garraren.taxi.taxiphongnha.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garraren.taxi.taxiphongnha.TestSupport;
import com.garraren.taxi.taxiphongnha.models.DiaDiemModel;
import com.garraren.taxi.taxiphongnha.models.price.Price;
import com.garraren.taxi.taxiphongnha.networking.host_interface.API;
import com.garraren.taxi.taxiphongnha.networking.host_interface.ApiDataService;
import com.garraren.taxi.taxiphongnha.networking.model.BodyYeuCauTuVanRequest;
import com.garraren.taxi.taxiphongnha.networking.model.BookCarCondition;
import com.garraren.taxi.taxiphongnha.networking.model.BookCarRequest;
import com.garraren.taxi.taxiphongnha.networking.model.BookSelectCarRequest;
import com.garraren.taxi.taxiphongnha.networking.model.CarItem;
import com.garraren.taxi.taxiphongnha.networking.model.CarModelResponse;
import com.garraren.taxi.taxiphongnha.networking.model.GeneralResponse;
import com.garraren.taxi.taxiphongnha.networking.model.PriceRequest;
import com.garraren.taxi.taxiphongnha.networking.model.SpecialPoint;
import com.garraren.taxi.taxiphongnha.networking.model.ToaDo;
import com.garraren.taxi.taxiphongnha.networking.model.UserLoginRequest;
import com.garraren.taxi.taxiphongnha.networking.model.UserRegisterBodyRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The ApiDataService calls no screen makes, through API as the app builds it. */
@RunWith(RobolectricTestRunner.class)
public class BookingApiTest {
    /**
     * The pickup point most calls use.
     */
    private static final double LAT = 11.7868, LNG = 108.2547; // Chợ Lâm Hà
    private ApiDataService api;

    @Before
    public void setUp() {
        TestSupport.startServer();
        api = API.getAPIService();
    }

    /**
     * Logs in with fixed "key" and "android" values and returns the session token; it throws if
     * the login body is null.
     */
    private String login(String phone, String pwd) throws Exception {
        return api.login(new UserLoginRequest(phone, pwd, "key", "android")).execute().body().getToken();
    }

    /**
     * Joins driver ids with spaces, so an ordered result compares as one string, e.g. "TX01 TX02
     * TX03".
     */
    private static String ids(List<CarModelResponse> cars) {
        List<String> out = new ArrayList<>();
        for (CarModelResponse c : cars) out.add(c.getDriverId());
        return String.join(" ", out);
    }

    @Test
    public void signupForgottenPasswordAndCarTypesAnswer() throws Exception {
        UserRegisterBodyRequest hoa = new UserRegisterBodyRequest("hoa@mail.example", "0966000111", "Lý Thị Hoa", "333333", "BF05", "imei");
        assertEquals(1, api.signup(hoa).execute().body().getStatus());
        // Signing up again with the same data returns status 0.
        assertEquals(0, api.signup(hoa).execute().body().getStatus());
        assertEquals(1, api.forgotpwd("0966000111").execute().body().getStatus());
        assertEquals(0, api.forgotpwd("0900000000").execute().body().getStatus());
        List<CarItem> cars = api.getCarType("", LAT, LNG).execute().body().getData();
        // CarItem is sorted by its own ordering before the first entry is checked.
        Collections.sort(cars);
        assertEquals("Taxi 4 chỗ", cars.get(0).getName());
        assertEquals(3, cars.size());
        // A point far from the pickup gets status 0 instead of a car list.
        assertEquals(0, api.getCarType("", 21.03, 105.85).execute().body().getStatus());
    }

    @Test
    public void freeDriversAreFilteredByRadiusModelAndSeatNearestFirst() throws Exception {
        List<CarModelResponse> taxis = api.getFreeDriver("", LAT, LNG, "Taxi", "", 0, 2000, 5).execute().body();
        assertEquals("TX01 TX02 TX03", ids(taxis));
        // The nearest taxi is about 137 m from the pickup, with 5 m of tolerance.
        assertEquals(137, taxis.get(0).getDistanceToPickup(), 5);
        // With those two numeric arguments changed from 0 and 5 to 4 and 1, only TX01 is returned.
        assertEquals("TX01", ids(api.getFreeDriver("", LAT, LNG, "Taxi", "", 4, 2000, 1).execute().body()));
        // Giving "Taxi" in the other string argument selects TX05 alone.
        assertEquals("TX05", ids(api.getFreeDriver("", LAT, LNG, "", "Taxi", 0, 2000, 5).execute().body()));
        assertEquals("TX05 TX01 TX02", ids(api.getFreeDriverForTime("", LAT, LNG, 500, 5).execute().body()));
        assertEquals(10f, api.layCauHinhTongDai("", LAT, LNG).execute().body().getPhanTramKhoangCachTinhTien(), 0);
        // The percentage depends on the point: 10 at the pickup, 15 at the second point, and null
        // at a point with no match.
        assertEquals(15f, api.layCauHinhTongDai("", 11.55, 107.81).execute().body().getPhanTramKhoangCachTinhTien(), 0);
        assertNull(api.layCauHinhTongDai("", 21.03, 105.85).execute().body().getPhanTramKhoangCachTinhTien());
    }

    @Test
    public void pricesComeFromEachCarTypesTariff() throws Exception {
        DiaDiemModel from = new DiaDiemModel("Chợ Lâm Hà", LAT, LNG), to = new DiaDiemModel("Thác Voi", 11.8236, 108.3347);
        List<String> got = new ArrayList<>();
        for (Price p : api.getPriceVer1("", new PriceRequest(5200, from, to)).execute().body().getData()) {
            got.add(p.getModelName() + p.getSheat() + "=" + p.getMoney());
        }
        // Prices come in tariff order; the bike entry has 0 seats.
        assertEquals(Arrays.asList("Taxi4=68700", "Taxi7=79100", "Bike0=31000"), got);
        // A negative distance gets status 0.
        assertEquals(0, api.getPriceVer1("", new PriceRequest(-1, from, to)).execute().body().getStatus());
    }

    @Test
    public void bookingsTakeTheNearestFittingDriverUntilCancelled() throws Exception {
        String an = login("0912345678", "123456"), dung = login("0944555666", "444444");
        DiaDiemModel from = new DiaDiemModel("Chợ Lâm Hà, Đinh Văn", LAT, LNG);
        BookCarRequest request = new BookCarRequest(1, 5200, 68700, "", from, new DiaDiemModel("Thác Voi", 11.8236, 108.3347),
                "", "Đón ở cổng chợ", Collections.singletonList(new BookCarCondition("Taxi", 4, 1, "")));
        // data holds the booking id; TX01 is the nearest driver that fits the Taxi, 4-seat
        // condition.
        String first = api.bookCar(an, request).execute().body().getData();
        assertEquals("TX01", ids(api.getTaxi(an, first).execute().body().getData()));
        assertEquals("Đón ở cổng chợ", api.getBookDetail(an, first).execute().body().getData().getNote());
        assertEquals(68700, api.bookDetail(an, first).execute().body().getMoney());
        // A non-null handshake means the call went over TLS.
        assertNotNull(api.bookDetail(an, first).execute().raw().handshake()); // the token went over TLS

        BookSelectCarRequest chosen = new BookSelectCarRequest();
        chosen.setFrom(from);
        // TX01 is already booked, so of the chosen drivers TX02 is assigned, being the nearest
        // (TX01 TX02 TX03 is the nearest-first order above).
        chosen.setTaxis(Arrays.asList("TX03", "TX02", "TX04"));
        chosen.setGiatiendukien(79100);
        String second = api.bookSelectCar(dung, chosen).execute().body().getData();
        assertEquals("TX02", ids(api.getTaxi(dung, second).execute().body().getData()));
        // An can read Dung's booking detail.
        assertEquals(79100, api.getBookDetail(an, second).execute().body().getData().getMoney());
        // Both booked drivers, TX01 and TX02, are gone from the free list.
        assertEquals("TX05 TX03", ids(api.getFreeDriverForTime(an, LAT, LNG, 2000, 5).execute().body()));

        request.setCondition(Collections.singletonList(new BookCarCondition("Taxi", 7, 1, "")));
        // No free driver fits a 7-seat taxi.
        assertEquals("Không có xe phù hợp", api.bookCar(an, request).execute().body().getMessage());
        request.setTicket("HETLUOT");
        assertEquals("Mã khuyến mãi không hợp lệ", api.bookCar(an, request).execute().body().getMessage());
        // An empty token gets HTTP 401 instead of a body.
        assertEquals(401, api.bookCar("", request).execute().code());

        assertEquals("Đón ở cổng chợ", api.vote(an).execute().body().getNote());
        // The second vote call returns no pickup.
        assertNull(api.vote(an).execute().body().getFrom());
        // An cannot cancel Dung's booking; a cancelled booking cannot be cancelled again and has
        // no taxi.
        assertEquals(0, api.cancelBookCar(an, second).execute().body().getStatus());
        assertEquals(1, api.cancelBookCar(an, first).execute().body().getStatus());
        assertEquals(0, api.cancelBookCar(an, first).execute().body().getStatus());
        assertEquals(0, api.getTaxi(an, first).execute().body().getStatus());
        assertEquals(1, api.cancelBookCar(dung, second).execute().body().getStatus());
        // With both bookings cancelled, all four drivers are free again.
        assertEquals("TX05 TX01 TX02 TX03", ids(api.getFreeDriverForTime(an, LAT, LNG, 2000, 5).execute().body()));
    }

    @Test
    public void ticketsAreCheckedForThePickup() throws Exception {
        String an = login("0912345678", "123456");
        BookCarRequest ok = api.checkTicketVer2(an, "TET50K", LAT, LNG).execute().body();
        // A valid code comes back with its note and the pickup address filled in.
        assertEquals("TET50K Lì xì Tết Chợ Lâm Hà, Đinh Văn, Lâm Hà, Lâm Đồng", ok.getTicket() + " " + ok.getNote() + " " + ok.getFrom().getAddr());
        BookCarRequest used = api.checkTicketVer2(an, "HETLUOT", LAT, LNG).execute().body();
        // A used-up code comes back with an empty ticket, so the joined string starts with a
        // space.
        assertEquals(" Mã đã hết lượt sử dụng", used.getTicket() + " " + used.getNote());
        assertEquals("Mã không tồn tại", api.checkTicketVer2(an, "BAOLOC20", LAT, LNG).execute().body().getNote());
    }

    @Test
    public void specialPointsOfATypeComeNearestFirst() throws Exception {
        List<String> got = new ArrayList<>();
        // Type 1 gives the garages, nearest first; type 2 starts with a station, and type 3
        // returns an empty list.
        for (SpecialPoint p : api.layGarage("", LAT, LNG, 1).execute().body().getData()) got.add(p.getName());
        assertEquals(Arrays.asList("Gara Ô tô Lâm Hà", "Gara Nam Ban", "Gara Đà Lạt"), got);
        SpecialPoint station = api.layGarage("", LAT, LNG, 2).execute().body().getData().get(0);
        assertEquals(11.784, station.getToaDo().getLat(), 1e-9);
        assertTrue(api.layGarage("", LAT, LNG, 3).execute().body().getData().isEmpty());
    }

    @Test
    public void adviceRequestsAreRecordedWithAPhone() throws Exception {
        BodyYeuCauTuVanRequest body = new BodyYeuCauTuVanRequest();
        body.setHoTen("Nguyễn Văn An");
        body.setDiemBatDau(new ToaDo(LAT, LNG));
        body.setDiemKetThuc(new ToaDo(11.9416, 108.4425));
        body.setKhoangCach(32500.0);
        body.setSoDienThoai("0912345678");
        GeneralResponse done = api.yeuCauTuVan("", body).execute().body();
        // The reply message ends with the customer's name; the short phone "12" is refused with
        // status 0.
        assertTrue(done.getStatus() == 1 && done.getMessage().endsWith(" của Nguyễn Văn An"));
        body.setSoDienThoai("12");
        assertEquals(0, api.yeuCauTuVan("", body).execute().body().getStatus());
    }
}

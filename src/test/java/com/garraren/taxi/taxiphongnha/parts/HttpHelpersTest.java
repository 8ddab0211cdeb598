/*
 * Tests the lower-level helpers against the stub server. These are HttpUtils GET and POST, which
 * return the body or null; Utils.makeRequest with built bodies; and the address AsyncTask and
 * Google Retrofit service. It also covers GetLatestVersion and the preference and JSON-file
 * wrappers. HTTP calls go to the stub host, and the expected values match those the stub gives
 * BookingApiTest.
 */
package com.garraren.taxi.taxiphongnha.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.garraren.taxi.taxiphongnha.TestSupport;
import com.garraren.taxi.taxiphongnha.activity.MainActivity;
import com.garraren.taxi.taxiphongnha.app.GetLatestVersion;
import com.garraren.taxi.taxiphongnha.models.ReadJSONdata;
import com.garraren.taxi.taxiphongnha.models.WriteJSONdata;
import com.garraren.taxi.taxiphongnha.network.ServerResult;
import com.garraren.taxi.taxiphongnha.network.Utils;
import com.garraren.taxi.taxiphongnha.network.getAddressFromLatLng;
import com.garraren.taxi.taxiphongnha.network.util.HttpParamsList;
import com.garraren.taxi.taxiphongnha.network.util.HttpUtils;
import com.garraren.taxi.taxiphongnha.network.util.IOUtil;
import com.garraren.taxi.taxiphongnha.networking.host_interface.google.GoogleApiService;
import com.garraren.taxi.taxiphongnha.networking.host_interface.google.UtilsGoogleApi;
import com.garraren.taxi.taxiphongnha.networking.host_interface.google.getaddress.AddressResponse;
import com.garraren.taxi.taxiphongnha.vn.engine.BooleanPrefs;
import com.garraren.taxi.taxiphongnha.vn.engine.IntegerPrefs;
import com.garraren.taxi.taxiphongnha.vn.engine.StringPrefs;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLConnection;
import java.util.HashMap;

/** The http helpers, the Google service, the store check, preferences and JSON files. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelpersTest {
    /**
     * The stub server's host; each path below is appended to it.
     */
    private static final String API = "http://api.taxiserver.example";

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void httpUtilsGetsAndPostsWithHeadersAndParamsOrGivesNull() throws Exception {
        // putQuick starts a list with one pair, and put adds further pairs.
        HttpParamsList headers = HttpParamsList.putQuick("companyId", "BF05");
        // lat is in the URL while lng and type come as parameters; the result matches the GET
        // below that has all three in the URL.
        String points = HttpUtils.executeHttpGETMethod(API + "/book/specialpoints?lat=11.7868", headers,
                HttpParamsList.putQuick("lng", "108.2547").put("type", 2));
        assertEquals("Cây xăng Đinh Văn", new JSONObject(points).getJSONArray("data").getJSONObject(0).getString("Name"));
        String advice = HttpUtils.executeHttpPOSTMethod(API + "/api/BookTaxi/YeuCauTuVan", headers,
                HttpParamsList.putQuick("HoTen", "Trần Thị Bình").put("SoDienThoai", "0987654321"));
        // okWithContent wraps the JSON reply, while the shared OK result carries no content.
        ServerResult first = ServerResult.okWithContent(new JSONObject(advice));
        ServerResult second = ServerResult.okWithContent(new JSONObject(points));
        assertTrue(first.isOK() && second.isOK() && first.content.getString("message").endsWith(" của Trần Thị Bình"));
        assertNull(ServerResult.OK.content);
        // An unknown path and an unknown host both give null.
        assertNull(HttpUtils.executeHttpGETMethod(API + "/book/khong-co", null, null));
        assertNull(HttpUtils.executeHttpPOSTMethod("http://khong-co.example/x", null, HttpParamsList.putQuick("a", 1)));
    }

    @Test
    public void utilsPostsABuiltBodyAndGets() throws Exception {
        JSONObject begin = new JSONObject().put("addr", "Chợ Lâm Hà").put("lat", 11.7868).put("lng", 108.2547);
        URLConnection conn = Utils.makeRequest("POST", API + "/book/priceVer1", "", "application/json",
                Utils.buildPostParameters(new JSONObject().put("distance", 5200).put("begin", begin).put("end", begin)));
        JSONObject price = new JSONObject(IOUtil.readStringWithOutLine(conn.getInputStream(), true));
        assertEquals(68700, price.getJSONArray("data").getJSONObject(0).getInt("Money"));
        conn = Utils.makeRequest("GET", API + "/book/specialpoints?lat=11.7868&lng=108.2547&type=2", "", "application/json", "");
        JSONObject points = new JSONObject(IOUtil.readStringWithOutLine(conn.getInputStream(), true));
        assertEquals("Cây xăng Đinh Văn", points.getJSONArray("data").getJSONObject(0).getString("Name"));
        HashMap<String, String> form = new HashMap<>();
        form.put("HoTen", "Lê Văn");
        // The form is percent-encoded as UTF-8, with the space as %20.
        assertEquals("HoTen=L%C3%AA%20V%C4%83n", Utils.buildPostParameters(form));
    }

    @Test
    public void addressesComeFromTheGeocodeServerAndGoogle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AsyncTask<LatLng, Void, String> task = new getAddressFromLatLng(activity).execute(new LatLng(11.8236, 108.3347));
        // Waits for FINISHED, so get() returns without blocking.
        TestSupport.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("Thác Voi, Gia Lâm, Lâm Hà, Lâm Đồng", task.get());

        GoogleApiService google = UtilsGoogleApi.getGoogleAPIService();
        // Latitude and longitude go as one comma-separated string.
        AddressResponse at = google.getAddressFromLatLng("11.8333,108.3361").execute().body();
        assertEquals("Chợ Nam Ban, Nam Ban, Lâm Hà, Lâm Đồng", at.getResults().get(0).getFormattedAddress());
        AddressResponse named = google.getLatLngFromAddress("key", "Thác Voi Lâm Hà").execute().body();
        assertEquals(11.8236, named.getResults().get(0).getGeometry().getLocation().getLat(), 1e-9);
        assertEquals("Chợ Nam Ban, Nam Ban, Lâm Hà, Lâm Đồng", google.getAutoCompleteSearchResults("key", "chợ", "geocode",
                "11.83,108.33", 20000).execute().body().getPredictions().get(0).getPlaceDesc());
    }

    @Test
    public void latestVersionIsReadFromTheStorePage() {
        String[] got = new String[1];
        // Cleared first, so the check below shows that GetLatestVersion sets it.
        MainActivity.isShowPromo = false;
        new GetLatestVersion(v -> got[0] = v).execute();
        TestSupport.waitFor(() -> got[0] != null);
        assertEquals("1.2.0", got[0]);
        assertTrue(MainActivity.isShowPromo);
    }

    @Test
    public void preferenceItemsAndJsonFilesKeepTheirValues() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        StringPrefs name = new StringPrefs(c, "name", "khách");
        assertEquals("true 3 khách", new BooleanPrefs(c, "remember", true).getValue() + " "
                + new IntegerPrefs(c, "count", 3).getValue() + " " + name.getValue());
        new BooleanPrefs(c, "remember", true).setValue(false);
        new IntegerPrefs(c, "count", 3).setValue(7);
        name.setValue("An");
        // New wrappers with the same keys read the values set above, so values are stored per key,
        // not per object.
        assertEquals("false 7 An", new BooleanPrefs(c, "remember", true).getValue() + " "
                + new IntegerPrefs(c, "count", 3).getValue() + " " + new StringPrefs(c, "name", "").getValue());
        name.unset();
        // unset() removes the stored value, and the default shows again.
        assertEquals("khách", name.getValue());

        WriteJSONdata.Write(c, new JSONObject().put("phone", "0912345678"), "parts.txt");
        assertEquals("0912345678", ReadJSONdata.Read(c, "parts.txt").getString("phone"));
        // A file that doesn't exist reads as an empty JSON object.
        assertEquals(0, ReadJSONdata.Read(c, "khong-co.txt").length());
    }
}

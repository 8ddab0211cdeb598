package com.garraren.taxi.taxiphongnha.address;

import static org.junit.Assert.assertEquals;

import com.garraren.taxi.taxiphongnha.TestSupport;
import com.garraren.taxi.taxiphongnha.networking.asyn.GetAddressTask;
import com.garraren.taxi.taxiphongnha.networking.asyn.OnEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 5: choosing and saving addresses, reached from the main screen's fields. */
@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void getAddressTaskFallsBackToHttpGeocoding() {
        String[] got = new String[1];
        new GetAddressTask(RuntimeEnvironment.getApplication(), new OnEventListener<String>() {
            public void onSuccess(String address) {
                got[0] = address;
            }

            public void onFailure(Exception e) {
                got[0] = "failed " + e;
            }
        }).execute(11.8330, 108.3350);
        TestSupport.waitFor(() -> got[0] != null);
        assertEquals("Chợ Nam Ban, Nam Ban, Lâm Hà, Lâm Đồng", got[0]);
    }
}

/*
 * Scans a QR code with the ZXing IntentIntegrator using SmallQRCaptureActivity, reads the scanned
 * text as JSON into a BodySCCRequest, and sends it with MainActivity.mToken to the getInfoSCCCard
 * service. A reply with status 1 fills in the card id, the money and the expiry date; other
 * replies or failures only show a toast. A scan starts as soon as the screen opens and again on
 * each button press.
 */
package com.garraren.taxi.taxiphongnha.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.networking.host_interface.API;
import com.garraren.taxi.taxiphongnha.networking.model.BodySCCRequest;
import com.garraren.taxi.taxiphongnha.networking.model.InfoSCCResponse;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;

import retrofit2.Call;
import retrofit2.Response;

public class ScanQRCodeActivity extends BaseActivity {
    private TextView mContent, tvIdCard, tvTien, tvThoiHan;
    private Button btQuetMaThe;
    /**
     * Accepted in onActivityResult alongside IntentIntegrator.REQUEST_CODE; it only adds a toast
     * showing the code before the same parsing.
     */
    public final int CUSTOMIZED_REQUEST_CODE = 0x0000ffff;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mContext = this;
        mContent = (TextView) findViewById(R.id.tv_content);
        tvIdCard = (TextView) findViewById(R.id.tv_id_card);
        tvTien = (TextView) findViewById(R.id.tv_tien);
        tvThoiHan = (TextView) findViewById(R.id.tv_thoihan);
        btQuetMaThe = (Button) findViewById(R.id.bt_scan_qr_code);

        final IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setOrientationLocked(false);
        integrator.setCaptureActivity(SmallQRCaptureActivity.class);
        // Launches the scanner immediately, so the screen opens with a scan already in progress.
        integrator.initiateScan();

        btQuetMaThe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                integrator.initiateScan();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code go to the superclass untouched.
        if (requestCode == CUSTOMIZED_REQUEST_CODE || requestCode == IntentIntegrator.REQUEST_CODE) {
            if (requestCode == CUSTOMIZED_REQUEST_CODE) {
                Toast.makeText(this, "REQUEST_CODE = " + requestCode, Toast.LENGTH_LONG).show();
            }
            IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);
            // Null contents means the scan was cancelled or returned nothing, so no request is
            // made.
            if (result.getContents() == null) {
                Log.d("MainActivity", "Cancelled scan");
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Log.d("MainActivity", "Scanned");
                Log.d("MainActivity", "Scanned: " + result.getContents());
                handleData(result.getContents());
            }
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Gson maps the scanned text onto BodySCCRequest; text that is not valid JSON throws, the
     * exception is printed and no request is sent.
     */
    private void handleData(String contents) {
        Gson gson = new Gson();
        BodySCCRequest bodySCCRequest = new BodySCCRequest();
        try {
            bodySCCRequest = gson.fromJson(contents, BodySCCRequest.class);
            getInfoSCCCard(bodySCCRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void getInfoSCCCard(BodySCCRequest request) {
        API.getAPIService().getInfoSCCCard(MainActivity.mToken, request).enqueue(new retrofit2.Callback<InfoSCCResponse>() {
            @Override
            public void onResponse(Call<InfoSCCResponse> call, Response<InfoSCCResponse> response) {
                if (response.isSuccessful()) {
                    // A successful HTTP reply still counts as a failure unless the body exists and
                    // its status is 1.
                    if (response.body() == null || response.body().getStatus() != 1) {
                        Toast.makeText(mContext, "Đổi Password thất bại.", Toast.LENGTH_SHORT).show();
                    }else{
                        setView(response.body());
                    }
                } else {
                    Toast.makeText(mContext, "Đổi Password thất bại.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<InfoSCCResponse> call, Throwable t) {
                Toast.makeText(mContext, "Lỗi kết nối!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setView(InfoSCCResponse infoSCCResponse) {
        Log.d("MainActivity", "Data: " + infoSCCResponse.getId() + " / " + infoSCCResponse.getMoney() + " / " + infoSCCResponse.getLimit());
        tvIdCard.setText(String.valueOf(infoSCCResponse.getId()));
        tvTien.setText(convertMoney(infoSCCResponse.getMoney()) + " VND");
        // Only the part before the first "T" of the limit string is kept, then turned from dash
        // order into reversed slash order.
        tvThoiHan.setText(convertToNgayThangNam(infoSCCResponse.getLimit().split("T")[0]));
    }

    /**
     * Reverses the dash-separated parts and joins them with slashes by prepending each token: for
     * "1-2-3" the result grows "1", then "2/1", then "3/2/1". An empty input returns an empty
     * string.
     */
    public static String convertToNgayThangNam(String date) {
        String reverse = "";
        StringTokenizer st = new StringTokenizer(date, "-");
        String separator = "/";
        while (st.hasMoreTokens()) {
            Log.e("Reversed", "[Before] Reverse: " + reverse);
            reverse = st.nextToken() + (reverse.equals("") ? "" : separator) + reverse;
            Log.e("Reversed", "[After] Reverse: " + reverse);
        }
        return reverse;
    }

    /**
     * German grouping uses dots, with a comma for decimals, so 1234567.0 gives "1.234.567" and
     * 1234.5 gives "1.234,5".
     */
    public String convertMoney(Double money) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.GERMAN);
        return numberFormat.format(money);
    }
}

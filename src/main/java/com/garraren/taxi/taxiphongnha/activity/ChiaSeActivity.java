package com.garraren.taxi.taxiphongnha.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

/**
 * ChiaSeActivity class used for give user a code that is used to invite other users to download and register our application.
 * The code is shown as a QR code and can be shared from the menu.
 */
public class ChiaSeActivity extends AppCompatActivity {
    ImageView qrCode;
    TextView tvTitleChiaSe, tvTitleGioiThieu;
    private String sodienthoai; // phone

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chia_se);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.isEmpty()) {
                Log.d("ThongBaoDetailActivity", "Không Nhận được Dữ liệu");
            } else {
                sodienthoai = bundle.getString("userphone");
            }
        }
        setData();
        if (sodienthoai != null) {
            generateQRCodeImage(sodienthoai);
        } else {
            finish();
        }
    }

    /**
     * setData() used for setting data for Title Text View
     */
    private void setData() {
        tvTitleChiaSe.setText(String.format("Quét mã QR với hệ điều hành tương ứng để tải ứng dụng khách hàng %s", getResources().getString(R.string.app_name)));
        tvTitleGioiThieu.setText(String.format("Hướng dẫn khách hàng nhập mã giới thiệu: %s khi đăng ký tài khoản hoặc quét mã QR bên dưới: ", sodienthoai));
    }

    /**
     * initView() use for initializing and mapping view id
     */
    private void initView() {
        tvTitleChiaSe = findViewById(R.id.tv_qr_chiase_android_ios);
        tvTitleGioiThieu = findViewById(R.id.tv_title_code_gioi_thieu);
        qrCode = findViewById(R.id.img_qr_code_gioi_thieu);
    }

    /**
     * chiaSe() function used for sharing application a code or download link for android and ios platform
     */
    public void chiaSe() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String shareBody = String.format("Tải ứng dụng khách hàng của %s dành cho Android: ", getResources().getString(R.string.app_name));
        shareBody += String.format("%s ", "https://play.google.com/store/apps/details?id=com.garraren.taxi.taxiphongnha");
        shareBody += String.format(" hoặc IOS: %s \n" +
                "Nhập mã giới thiệu %s khi đăng ký để hưởng ưu đãi!", "https://itunes.apple.com/us/app/id1446565131", sodienthoai);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sendIntent.setType("text/plain");

        startActivity(sendIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_settings:
                chiaSe();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * generateQRCodeImage() function used for generate a phone number to qr code image with size regulation
     * @param phone: a user phone number
     */
    public void generateQRCodeImage(String phone) {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(phone, BarcodeFormat.QR_CODE, MainActivity.getPixelsFromDp(getBaseContext(), 180), MainActivity.getPixelsFromDp(getBaseContext(), 180));
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            qrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }
}

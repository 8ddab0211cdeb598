package com.garraren.taxi.taxiphongnha.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.multilanguage.LocaleManager;
import com.garraren.taxi.taxiphongnha.networking.host_interface.API;
import com.garraren.taxi.taxiphongnha.networking.model.AddressSavedRequest;
import com.garraren.taxi.taxiphongnha.networking.model.GeneralResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Names a place chosen on ChonDiaChiLuuActivity and saves it as an "other" address (type 3), then
 * returns to MainActivity with it chosen, as ChonDiaChiLuuActivity does for home and work.
 */
public class LuuDiaDiemActivity extends BaseActivity {
    private double lat, lng;
    private String address;
    private EditText edtTen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luu_diadiem);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle b = getIntent().getExtras();
        lat = b.getDouble("lat_from_chon");
        lng = b.getDouble("lng_from_chon");
        address = MainActivity.getStringCheckNull(b.getString("address"));
        ((TextView) findViewById(R.id.luu_diachi)).setText(address);
        edtTen = findViewById(R.id.luu_ten);
        findViewById(R.id.luu_btn_luu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                luuDiaDiem();
            }
        });
    }

    private void luuDiaDiem() {
        final String ten = edtTen.getText().toString().trim();
        if (ten.isEmpty()) {
            Toast.makeText(this, R.string.address_luu_ten_trong, Toast.LENGTH_SHORT).show();
            return;
        }
        AddressSavedRequest request = new AddressSavedRequest(lat, lng, address, ten, MainActivity.ADDR_TYPE_NORMAL);
        API.getAPIService().themDiaChiLuu(MainActivity.mToken, request).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (response.body() == null || response.body().getStatus() != 1) {
                    Toast.makeText(getBaseContext(), R.string.address_luu_that_bai, Toast.LENGTH_SHORT).show();
                    return;
                }
                MainActivity.isChonDiaChiDuocLuu = true;
                MainActivity.tenDiaChiDuocLuu = ten + ", " + address;
                Intent intent = new Intent(LuuDiaDiemActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                Toast.makeText(getBaseContext(), R.string.address_luu_that_bai, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }
}

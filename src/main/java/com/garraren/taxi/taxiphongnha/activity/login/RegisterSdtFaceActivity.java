/*
 * Reads the phone number and referral code, then asks the server to register them against the
 * social account whose id and token arrived in the intent extras. The FROM extra picks the Google
 * or the Facebook service call, and both share one callback. On an accepted status, every incoming
 * extra plus phone, code and the returned token goes on to ActiveActivity, and this screen
 * finishes. Otherwise the server's message or the error text is shown, and the user can try again.
 */
package com.garraren.taxi.taxiphongnha.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.activity.BaseActivity;
import com.garraren.taxi.taxiphongnha.multilanguage.LocaleManager;
import com.garraren.taxi.taxiphongnha.networking.BaseService;
import com.garraren.taxi.taxiphongnha.networking.ServiceCallback;
import com.garraren.taxi.taxiphongnha.networking.model.UserLoginResponse;
import com.garraren.taxi.taxiphongnha.utils.ViewLoading;

/**
 * Takes the phone (and a referral code) to link to a Facebook or Google account; the server sends
 * a code that ActiveActivity confirms.
 */
public class RegisterSdtFaceActivity extends BaseActivity {
    EditText edPhone, edMaGioiThieu;
    ViewLoading mViewLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_sdt_face);
        mViewLoading = new ViewLoading(this);
        edPhone = findViewById(R.id.ed_sdt_face);
        edMaGioiThieu = findViewById(R.id.ed_ma_gioi_thieu_face);
        findViewById(R.id.bt_dang_ky_sdt_face).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dangKy();
            }
        });
    }

    /**
     * Only an empty phone is rejected here; no other check is made on the phone or the referral
     * code before the call.
     */
    private void dangKy() {
        final String phone = edPhone.getText().toString().trim();
        final String maGioiThieu = edMaGioiThieu.getText().toString().trim();
        if (phone.isEmpty()) {
            Toast.makeText(getBaseContext(), R.string.str_chua_nhap_sdt, Toast.LENGTH_SHORT).show();
            return;
        }
        // The extras must be present; they carry FROM, USER_ID and AUT_TOKEN from
        // AuthFaceBookActivity and are forwarded whole on success.
        final Bundle extras = getIntent().getExtras();
        ServiceCallback<UserLoginResponse> callback = new ServiceCallback<UserLoginResponse>() {
            @Override
            public void returnResult(UserLoginResponse _Result) {
                mViewLoading.hideDialog();
                // Status 20 and status -1 both lead on to code entry; any other status is treated
                // as a refusal and its message is shown. For example, status 20 with token t opens
                // ActiveActivity with REQ_TOKEN t.
                if (_Result.getStatus() == 20 || _Result.getStatus() == -1) {
                    Intent intent = new Intent(RegisterSdtFaceActivity.this, ActiveActivity.class);
                    intent.putExtras(extras);
                    intent.putExtra("PHONE", phone);
                    intent.putExtra("MA_GIOI_THIEU", maGioiThieu);
                    intent.putExtra("REQ_TOKEN", _Result.getToken());
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getBaseContext(), _Result.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void returnError(String error) {
                mViewLoading.hideDialog();
                Toast.makeText(getBaseContext(), error, Toast.LENGTH_LONG).show();
            }
        };
        // The spinner is shown before the call and closed in both callback branches, so it does
        // not stay up after an answer or an error.
        mViewLoading.showDialog();
        String userId = extras.getString("USER_ID"), authToken = extras.getString("AUT_TOKEN");
        // Any FROM other than AuthGoogleActivity, including a missing one, takes the Facebook
        // call.
        if ("AuthGoogleActivity".equals(extras.getString("FROM"))) {
            BaseService.dangKySdtGoogle(phone, maGioiThieu, userId, authToken, callback);
        } else {
            BaseService.dangKySdtFace(phone, maGioiThieu, userId, authToken, callback);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }
}

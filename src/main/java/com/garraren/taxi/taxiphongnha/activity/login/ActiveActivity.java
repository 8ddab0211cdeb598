/*
 * Runs the screen where the user enters the activation code sent to their phone, then finishes
 * sign-up or login and opens MainActivity. onCreate fills the fields from the launch extras.
 * mReqToken, taken from those extras or refreshed by a resend, decides the activation path: a
 * non-null token uses the social-account call, and a null one activates by phone and then calls
 * login(). A java.util.Timer fires each second and MyTimerTask moves to the UI thread to count
 * tickCount down on the resend button, which stays disabled until the count reaches zero. On
 * success the login is written to SharedPrefs, Config.GlobalToken and a file through
 * LoginFragment.writeToFile before MainActivity starts and this screen finishes.
 */
package com.garraren.taxi.taxiphongnha.activity.login;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.activity.MainActivity;
import com.garraren.taxi.taxiphongnha.config.Config;
import com.garraren.taxi.taxiphongnha.networking.BaseService;
import com.garraren.taxi.taxiphongnha.networking.ServiceCallback;
import com.garraren.taxi.taxiphongnha.networking.model.GeneralResponse;
import com.garraren.taxi.taxiphongnha.networking.model.User;
import com.garraren.taxi.taxiphongnha.networking.model.UserLoginResponse;
import com.garraren.taxi.taxiphongnha.utils.SharedPrefs;
import com.garraren.taxi.taxiphongnha.utils.ViewLoading;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ActiveActivity extends AppCompatActivity {
    EditText edActiveCode;
    Button btReSend, btXacNhan;
    ViewLoading mViewLoading;
    /**
     * mFrom holds the launching screen's name, which resendActive and login compare against
     * "AuthFaceBookActivity" and "AuthGoogleActivity" to pick the server call.
     */
    String mFrom, mSoDienThoai, mMaGioiThieu;
    /**
     * mReqToken stays null when the extras lack REQ_TOKEN. A non-null value sends active() to the
     * social-account activation call, and a successful social resend replaces it.
     */
    String mName, mEmail, mUrlAvatar, mUserId, mAuthToken, mReqToken;
    /**
     * Seconds left before the resend button unlocks. MyTimerTask shows and decrements it while it
     * is between 1 and 59, and a value of 0 or less lets a click call resendActive.
     */
    int tickCount = 0;
    /**
     * Only one Timer is kept. Each restart cancels the previous one first, so two tasks never
     * count tickCount down together.
     */
    private Timer timer;
    public MyTimerTask myTimerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);
        mViewLoading = new ViewLoading(this);
        initView();

        // Every field stays null when the activity starts without extras. resendActive and login
        // call equals on mFrom, so they rely on the FROM extra being present.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mFrom = bundle.getString("FROM");
            mSoDienThoai = bundle.getString("PHONE");
            mMaGioiThieu = bundle.getString("MA_GIOI_THIEU");

            mName = bundle.getString("TEN_DAY_DU");
            mEmail = bundle.getString("EMAIL");
            mUrlAvatar = bundle.getString("URL_AVATAR");
            mUserId = bundle.getString("USER_ID");
            mAuthToken = bundle.getString("AUT_TOKEN");
            // The explicit null default means active() uses the request-token call only when this
            // extra was actually passed.
            mReqToken = bundle.getString("REQ_TOKEN", null);
            Log.e("okhttp", "FROM: " + mFrom);
        }
    }

    private void initView() {
        edActiveCode = (EditText) findViewById(R.id.faceActiveCode);
        btReSend = (Button) findViewById(R.id.btReSendCode);
        btXacNhan = (Button) findViewById(R.id.btXacNhan);

        btReSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled during the countdown, so a click normally arrives with
                // tickCount at 0 and sends a new code. The countdown restarts either way.
                if (tickCount <= 0) {
                    resendActive();
                }
                // Cancel Current Timer task & Restart
                if (timer != null) {
                    // purge drops the cancelled task from the old timer's queue before a fresh
                    // Timer and task replace it.
                    timer.cancel();
                    timer.purge();
                }
                timer = new Timer();
                myTimerTask = new MyTimerTask();
                // The first tick comes after one second and then one each second. Starting from
                // 59, the button reads 59s at 1 s and 1s at 59 s; at 60 s tickCount is 0, so the
                // button is enabled again.
                timer.schedule(myTimerTask, 1000, 1000);
                tickCount = 59;
                btReSend.setEnabled(false);
            }
        });

        // Start Timer
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        // This is the same restart as in the click handler, run once at setup so the first resend
        // is locked for 59 seconds after the screen opens.
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        timer.schedule(myTimerTask, 1000, 1000);
        tickCount = 59;
        btReSend.setEnabled(false);
        btXacNhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                active();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A loading dialog still shown when the screen returns to the foreground is dismissed, so
        // the code field and buttons can be used again.
        if (mViewLoading != null && mViewLoading.isShowing()) {
            mViewLoading.hideDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling stops the timer thread from posting button updates after the screen is left.
        // Setting the field to null lets onDestroy skip a second cancel.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so the timer thread no longer posts UI updates to this destroyed screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Sends a new code through one of three calls chosen by mFrom and mReqToken. With a request
     * token, Facebook or Google sign-up is repeated with the phone and referral code; otherwise a
     * plain resend by phone is used. Every callback ends by hiding the loading dialog shown here.
     */
    public void resendActive() {
        mViewLoading.showDialog();
        if (mFrom.equals("AuthFaceBookActivity") && mReqToken != null) {
            Log.d("test","face --=====");
            BaseService.dangKySdtFace(mSoDienThoai, mMaGioiThieu, mUserId, mAuthToken, new ServiceCallback<UserLoginResponse>() {
                @Override
                public void returnResult(UserLoginResponse _Result) {
                    // Status 20 or -1 counts as a sent code. The response token replaces
                    // mReqToken, so the next active() checks the code against the newest request.
                    if (_Result.getStatus() == 20 || _Result.getStatus() == -1)
                    {
                        mReqToken = _Result.getToken();
                        Toast.makeText(getBaseContext(), "Đã gửi mã kích hoạt", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getBaseContext(), _Result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    if (mViewLoading != null && mViewLoading.isShowing()) {
                        mViewLoading.hideDialog();
                    }
                }

                @Override
                public void returnError(String error) {
                    Toast.makeText(getBaseContext(), error, Toast.LENGTH_SHORT).show();
                    if (mViewLoading != null && mViewLoading.isShowing()) {
                        mViewLoading.hideDialog();
                    }
                }
            });
        } else if (mFrom.equals("AuthGoogleActivity") && mReqToken != null) {
            BaseService.dangKySdtGoogle(mSoDienThoai, mMaGioiThieu, mUserId, mAuthToken, new ServiceCallback<UserLoginResponse>() {
                @Override
                public void returnResult(UserLoginResponse _Result) {
                    // This uses the same status rule and token refresh as the Facebook branch,
                    // through the Google sign-up call.
                    if (_Result.getStatus() == 20 || _Result.getStatus() == -1)
                    {
                        mReqToken = _Result.getToken();
                        Toast.makeText(getBaseContext(), "Đã gửi mã kích hoạt", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getBaseContext(), _Result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    if (mViewLoading != null && mViewLoading.isShowing()) {
                        mViewLoading.hideDialog();
                    }
                }

                @Override
                public void returnError(String error) {
                    Toast.makeText(getBaseContext(), error, Toast.LENGTH_SHORT).show();
                    if (mViewLoading != null && mViewLoading.isShowing()) {
                        mViewLoading.hideDialog();
                    }
                }
            });
        } else {
            // The plain resend only reports the server message and never sets mReqToken, so
            // activation stays on the phone path.
            BaseService.resendActiveCode(mSoDienThoai, new ServiceCallback<GeneralResponse>() {
                @Override
                public void returnResult(GeneralResponse _ResultData) {
                    Toast.makeText(getBaseContext(), _ResultData.getMessage(), Toast.LENGTH_LONG).show();
                    if (mViewLoading != null && mViewLoading.isShowing()) {
                        mViewLoading.hideDialog();
                    }
                }

                @Override
                public void returnError(String errorMsg) {
                    Toast.makeText(getBaseContext(), errorMsg, Toast.LENGTH_LONG).show();
                    if (mViewLoading != null && mViewLoading.isShowing()) {
                        mViewLoading.hideDialog();
                    }
                }
            });
        }
    }

    /**
     * Checks the typed code, choosing the call by mReqToken. With a token, the server activates
     * the social account and returns the session in one step; without one, the phone account is
     * activated and login() then signs in.
     */
    private void active() {
        mViewLoading.showDialog();
        if (mReqToken != null) {
            BaseService.activeFaceGoogleAccount(edActiveCode.getText().toString(), mReqToken, new ServiceCallback<UserLoginResponse>() {
                @Override
                public void returnResult(UserLoginResponse _Result) {
                    // Status 1 means activated. Any other status shows the server message and
                    // keeps the user on this screen to retry.
                    if (_Result.getStatus() == 1)//kich hoat thanh cong
                    {
                        // The response token becomes the session token shared through Config.
                        Config.GlobalToken = _Result.getToken();
                        // As in login(): Google is login type 2 under the "_google" keys, Facebook type 1 under "_face".
                        boolean google = "AuthGoogleActivity".equals(mFrom);
                        String key = google ? "_google" : "_face";
                        SharedPrefs.getInstance().put("shared_pref_login_id_user" + key, mUserId);
                        SharedPrefs.getInstance().put("shared_pref_login_token" + key, mAuthToken);

                        SharedPrefs.getInstance().put("shared_pref_login_name" + key, mName);
                        SharedPrefs.getInstance().put("shared_pref_login_email" + key, mEmail);
                        SharedPrefs.getInstance().put("shared_pref_login_link_avatar" + key, mUrlAvatar);
                        SharedPrefs.getInstance().put("shared_pref_login_type", google ? 2 : 1);
                        // Maps the social user id to the phone number from the launch extras,
                        // whereas login() stores the phone returned by the server.
                        SharedPrefs.getInstance().put(mUserId, mSoDienThoai);

                        User u = _Result.getData();

                        MainActivity.isLogged = true;
                        // JSONObject.quote escapes and wraps each value, so a name that contains a
                        // quote still yields valid JSON. String.valueOf turns a null field into
                        // the text null, which is then written as "null".
                        LoginFragment.writeToFile(String.format("{\"userphone\": %s,\"password\": \"%s\",\"useremail\": %s,\"username\": %s,\"regstatus\": \"Reged\"}",
                                JSONObject.quote(String.valueOf(u.getPhone())),
                                "PASSWORD_PLACEHOLDER",
                                JSONObject.quote(String.valueOf(u.getEmail())),
                                JSONObject.quote(String.valueOf(u.getName()))));
                        Intent intent = new Intent(ActiveActivity.this.getBaseContext(), MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userphone", u.getPhone());
                        bundle.putString("password", "PASSWORD_PLACEHOLDER");
                        bundle.putString("useremail", u.getEmail());
                        bundle.putString("username", u.getName());
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // finish() removes this screen, so pressing back from MainActivity does
                        // not return to code entry.
                        startActivity(intent);
                        finish();
                    } else
                    {
                        Toast.makeText(getBaseContext(), _Result.getMessage(), Toast.LENGTH_LONG).show();
                        if (mViewLoading != null && mViewLoading.isShowing()) {
                            mViewLoading.hideDialog();
                        }
                    }
                }

                @Override
                public void returnError(String error) {
                    Toast.makeText(getBaseContext(), error, Toast.LENGTH_LONG).show();
                    if (mViewLoading != null && mViewLoading.isShowing()) {
                        mViewLoading.hideDialog();
                    }
                }
            });
        } else {
            BaseService.activeAccount(mSoDienThoai, edActiveCode.getText().toString(), new ServiceCallback<GeneralResponse>() {
                @Override
                public void returnResult(GeneralResponse _ResultData) {
                    if (_ResultData.getStatus() == 1)//kich hoat thanh cong
                    {
                        // The loading dialog stays up here. login() hides it on failure, or leaves
                        // the screen on success.
                        login();
                    } else
                    {
                        Toast.makeText(getBaseContext(), _ResultData.getMessage(), Toast.LENGTH_LONG).show();
                        if (mViewLoading != null && mViewLoading.isShowing()) {
                            mViewLoading.hideDialog();
                        }
                    }
                }

                @Override
                public void returnError(String errorMsg) {
                    Toast.makeText(getBaseContext(), errorMsg, Toast.LENGTH_LONG).show();
                    if (mViewLoading != null && mViewLoading.isShowing()) {
                        mViewLoading.hideDialog();
                    }
                }
            });
        }
    }

    /**
     * Signs in with the social id and token from the launch extras once the phone account is
     * active. On success it stores the login under the provider's keys, type 1 for Facebook and 2
     * for Google, and opens MainActivity the same way active() does.
     */
    private void login() {
        if (mFrom.equals("AuthFaceBookActivity")) {
            BaseService.loginFace(mUserId, mAuthToken, new ServiceCallback<UserLoginResponse>() {
                @Override
                public void returnResult(UserLoginResponse _Result) {
                    if (_Result.getStatus() == 1)//khong bi loi -> dang nhap vao he thong
                    {
                        Config.GlobalToken = _Result.getToken();
                        SharedPrefs.getInstance().put("shared_pref_login_id_user_face", mUserId);
                        SharedPrefs.getInstance().put("shared_pref_login_token_face", mAuthToken);

                        SharedPrefs.getInstance().put("shared_pref_login_name_face", mName);
                        SharedPrefs.getInstance().put("shared_pref_login_email_face", mEmail);
                        SharedPrefs.getInstance().put("shared_pref_login_link_avatar_face", mUrlAvatar);
                        SharedPrefs.getInstance().put("shared_pref_login_type", 1);
                        // Here the stored phone comes from the server's user record, not from the
                        // launch extras.
                        SharedPrefs.getInstance().put(mUserId, _Result.getData().getPhone());
                        User u = _Result.getData();
                        MainActivity.isLogged = true;
                        LoginFragment.writeToFile(String.format("{\"userphone\": %s,\"password\": \"%s\",\"useremail\": %s,\"username\": %s,\"regstatus\": \"Reged\"}",
                                JSONObject.quote(String.valueOf(u.getPhone())),
                                "PASSWORD_PLACEHOLDER",
                                JSONObject.quote(String.valueOf(u.getEmail())),
                                JSONObject.quote(String.valueOf(u.getName()))));
                        Intent intent = new Intent(ActiveActivity.this.getBaseContext(), MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userphone", u.getPhone());
                        bundle.putString("password", "PASSWORD_PLACEHOLDER");
                        bundle.putString("useremail", u.getEmail());
                        bundle.putString("username", u.getName());
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        //neu bi loi khac
                        Toast.makeText(getBaseContext(), _Result.getMessage(), Toast.LENGTH_LONG).show();
                        if (mViewLoading != null && mViewLoading.isShowing()) {
                            mViewLoading.hideDialog();
                        }
                    }
                }

                @Override
                public void returnError(String error) {
                    Toast.makeText(getBaseContext(), error, Toast.LENGTH_LONG).show();
                    if (mViewLoading != null && mViewLoading.isShowing()) {
                        mViewLoading.hideDialog();
                    }
                }
            });
        } else if (mFrom.equals("AuthGoogleActivity")) {
            BaseService.loginGoogle(mUserId, mAuthToken, new ServiceCallback<UserLoginResponse>() {
                @Override
                public void returnResult(UserLoginResponse _Result) {
                    if (_Result.getStatus() == 1)//khong bi loi -> dang nhap vao he thong
                    {
                        Config.GlobalToken = _Result.getToken();
                        // Login type 2 is read back (SplashScreen, UserActivity) under the "_google" keys.
                        SharedPrefs.getInstance().put("shared_pref_login_id_user_google", mUserId);
                        SharedPrefs.getInstance().put("shared_pref_login_token_google", mAuthToken);

                        SharedPrefs.getInstance().put("shared_pref_login_name_google", mName);
                        SharedPrefs.getInstance().put("shared_pref_login_email_google", mEmail);
                        SharedPrefs.getInstance().put("shared_pref_login_link_avatar_google", mUrlAvatar);
                        SharedPrefs.getInstance().put("shared_pref_login_type", 2);
                        SharedPrefs.getInstance().put(mUserId, _Result.getData().getPhone());

                        User u = _Result.getData();
                        MainActivity.isLogged = true;
                        LoginFragment.writeToFile(String.format("{\"userphone\": %s,\"password\": \"%s\",\"useremail\": %s,\"username\": %s,\"regstatus\": \"Reged\"}",
                                JSONObject.quote(String.valueOf(u.getPhone())),
                                "PASSWORD_PLACEHOLDER",
                                JSONObject.quote(String.valueOf(u.getEmail())),
                                JSONObject.quote(String.valueOf(u.getName()))));
                        Intent intent = new Intent(ActiveActivity.this.getBaseContext(), MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userphone", u.getPhone());
                        bundle.putString("password", "PASSWORD_PLACEHOLDER");
                        bundle.putString("useremail", u.getEmail());
                        bundle.putString("username", u.getName());
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        //neu bi loi khac
                        Toast.makeText(getBaseContext(), _Result.getMessage(), Toast.LENGTH_LONG).show();
                        if (mViewLoading != null && mViewLoading.isShowing()) {
                            mViewLoading.hideDialog();
                        }
                    }
                }

                @Override
                public void returnError(String error) {
                    Toast.makeText(getBaseContext(), error, Toast.LENGTH_LONG).show();
                    if (mViewLoading != null && mViewLoading.isShowing()) {
                        mViewLoading.hideDialog();
                    }
                }
            });
        }
    }

    //taskTimer gui lai ma active

    class MyTimerTask extends TimerTask {
        /**
         * Runs on the Timer's own thread, so all view work is posted to the UI thread. tickCount
         * is read and written only there, as in the click handler.
         */
        @Override
        public void run() {
            try {
                ActiveActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Log.e("TimerTask", " TimeTask:  " + tickCount);
                        // The upper bound of 60 admits the starting value of 59. Once the count
                        // reaches 0, each later tick only re-enables the button, because the timer
                        // keeps running.
                        if (tickCount > 0 && tickCount < 60) {
                            btReSend.setText("Gửi lại (" + tickCount + "s)");
                            btReSend.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.base_grey_color)));
                            tickCount--;
                        } else {
                            btReSend.setEnabled(true);
                            btReSend.setText("Gửi lại");
                            btReSend.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red_color)));
                        }
                    }
                });
            } catch (Exception e) {
                // runOnUiThread only posts the runnable from this thread, so this catch covers
                // failures in posting, not exceptions thrown by the view updates.
                Log.e("TimerTask", " fail!");
            }
        }
    }
}

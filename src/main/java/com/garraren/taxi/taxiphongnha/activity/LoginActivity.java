/*
 * Runs the sign-in, registration and account-activation screens, switching among three layouts
 * inside one activity. Click handlers copy the typed values into the shared fields sSdt,
 * sPassword, sEmail and sFullname, and the network methods later read those fields. Each network
 * method opens a TLS socket through HttpUtils, writes an HTTP/1.1 request by hand, reads until the
 * server closes the connection, and pulls "status" and "message" out of the reply by splitting on
 * commas and colons. A successful sign-in writes the credentials as JSON to ConfigData.txt, which
 * readFromFile reads back to prefill the form, and then opens MainActivity. A language change
 * first saves the typed phone and password to SharedPrefManager, then relaunches this activity,
 * and attachBaseContext applies the new locale.
 */
package com.garraren.taxi.taxiphongnha.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.models.ReadJSONdata;
import com.garraren.taxi.taxiphongnha.multilanguage.LocaleManager;
import com.garraren.taxi.taxiphongnha.vn.SharedRefs.SharedPrefManager;
import com.garraren.taxi.taxiphongnha.vn.smsReceiver.SmsListener;
import com.garraren.taxi.taxiphongnha.vn.smsReceiver.SmsReceiver;
import com.garraren.taxi.taxiphongnha.network.util.HttpUtils;
import com.google.firebase.messaging.FirebaseMessaging;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * The email comes from the register form or the referral dialog; reg() sends it as "email" and
     * every credential file write stores it as "useremail".
     */
    String sEmail = "";
    EditText Email, Password, Password2, Sdt, Fullname , PassLogin , SdtLogin;
    Button btGetCode, btActivate, btNhapMaGioiThieu, btLogin, btTogActivation, btGetPW  ,btsignin  , btTogRegister;

    private CircleImageView btnChangeLanguage;
    String sSdt, sPassword;

    String sFullname  , sPassword2;

    /**
     * Holds the IMEI only if READ_PHONE_STATE was already granted when onCreate ran, and otherwise
     * keeps this empty string; reg() sends it as "Imei".
     */
    String deviceid = "";
    /* Kích hoạt tài khoản */
    int cfNo;
    /**
     * cfNoStr is the activation code that activateAccount puts in its query string, taken from the
     * activate box or from SMS digits; regStatus receives the file's "regstatus", which is "null"
     * after a sign-up attempt and "Reged" after a successful sign-in.
     */
    String cfNoStr , regStatus;

    /**
     * Holds the Firebase registration id that displayFirebaseRegId loads, and signIn sends it as
     * "notifykey"; it is static, so every instance shares the last value loaded.
     */
    public static String notifyKey;
    /**
     * True only between onResume and onPause, and static so code outside this class can check it.
     */
    public static boolean isInForground;

    /**
     * Keeps the phone, password and remember flag across the relaunch that a language change
     * causes.
     */
    SharedPrefManager sharedPref;

    private FloatingActionButton languageFlag;
    private FloatingActionButton languageEngFlag;
    CheckBox checkBoxSavePass;


    /**
     * Listens for the local "registrationComplete" and "pushNotification" actions; onResume
     * registers it and onPause unregisters it.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    public Locale myLocale;
    /**
     * Only the string overload of setLocale updates this; the language buttons go through
     * LocaleManager instead.
     */
    public String currentLanguage = "vi";
    private String maGioiThieu = null;


    // read config data from file
    private boolean readFromFile() {
        // The five fields are reset before parsing, so a failed read never leaves values from an
        // earlier call. A JSONException from any getString, for example a missing key, returns
        // false, and any fields read before that key keep their new values.
        sSdt = "";
        sFullname = "";
        regStatus = "";
        sEmail = "";
        sPassword = "";
        try {
            JSONObject obj = ReadJSONdata.Read(getBaseContext(), "ConfigData.txt");
            sFullname = obj.getString("username");
            sSdt = obj.getString("userphone");
            sPassword=obj.getString("password");
            sEmail=obj.getString("useremail");
            if(sEmail==null){
                sEmail="";
            }
            // A successful sign-in writes "Reged" here and the sign-up button writes "null".
            regStatus = obj.getString("regstatus");
        } catch (JSONException e1) {
            Log.d("Read file Config", " Failed!");
            return false;
        }
        return true;
    }

    /**
     * Cleared after an SMS-driven activation.
     */
    public static boolean isActiveSdt = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allowing everything on this thread lets reg, activateAccount, getPassword and
        // getActivationCode do socket I/O straight from click handlers on the main thread; without
        // it Android throws NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.activity_login_xeplus);
        sharedPref = new SharedPrefManager(this);
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // the Imei stays empty until the permission is granted
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        } else {
            // Get ma Imei general of smartphone
            deviceid = telephonyManager.getDeviceId();
        }
        Log.d("getImeiNumber", "Device id " + deviceid);

        SdtLogin = (EditText) findViewById(R.id.sdtlogin);
        Fullname = (EditText) findViewById(R.id.fullname);
        Sdt = (EditText) findViewById(R.id.sdt);


        Email = (EditText) findViewById(R.id.email);
        Password = (EditText) findViewById(R.id.password);
        Password2 = (EditText) findViewById(R.id.password2);
        PassLogin = (EditText) findViewById(R.id.passwordlogin);
        checkBoxSavePass = findViewById(R.id.checkbox_savepass);

        // The caller that opens this screen may pass "userphone" and "password" extras, and they
        // fill the login boxes only when the remember preference is set. A missing key shows as
        // the literal text "null", so extras with no "password" put "null" in the password box.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {}
        else if (extras.isEmpty()) {
            Log.d("ThongBaoDetailActivity", "Không Nhận được Dữ liệu");
        } else {
            if (sharedPref.isRememberPass()) {
                String s_phone = extras.getString("userphone", "null");
                String s_pass = extras.getString("password", "null");
                EditText sdtlogin = (EditText) findViewById(R.id.sdtlogin);
                sdtlogin.setText(s_phone);

                EditText Passlogin = (EditText) findViewById(R.id.passwordlogin);
                Passlogin.setText(s_pass);

                Log.i("logout", "File write: " + s_phone);

                checkBoxSavePass.setChecked(true);
            }
        }

        // Writes "spRemember" on every toggle, so the choice persists even if the user never signs
        // in.
        checkBoxSavePass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedPref.saveBoolean("spRemember", true);
                } else {
                    sharedPref.saveBoolean("spRemember", false);
                }
            }
        });

        // Both actions go to this one receiver, which branches on the action string.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // registration complete
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    // Reloads notifyKey once registration completes, so a later sign-in sends the
                    // fresh key rather than null.
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");

                    // A push that arrives while this screen is showing appears as a modal dialog
                    // whose close button only dismisses it.
                    new AlertDialog.Builder(LoginActivity.this)
                            .setTitle(getString(R.string.dialog_title_notice))
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.btn_close), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                }
            }
        };
        Log.e("test_language", "tesst12345" + sharedPref.getSDT());
        // dùng để lấy notifyKey
        displayFirebaseRegId();
        readFromFile();

        // The file wins over the shared preferences: when ConfigData.txt parses and its phone is
        // not the text "null", its phone and password fill the boxes whatever the checkbox says.
        // For example, a file holding "userphone":"0912345678" shows that number and its stored
        // password.
        if (readFromFile() && (sSdt != null) && !sSdt.equals("null")) {
            EditText et = (EditText) findViewById(R.id.sdtlogin);
            et.setText(sSdt);
            EditText etPass = (EditText) findViewById(R.id.passwordlogin);
            etPass.setText(sPassword);

            Log.e("userpass", sSdt);
        } else {
            // A saved phone of zero or one character counts as no saved phone, so the boxes stay
            // empty.
            if (sharedPref.getSDT().length() > 1) {
                EditText et = (EditText) findViewById(R.id.sdtlogin);
                et.setText(sharedPref.getSDT());
                EditText etPass = (EditText) findViewById(R.id.passwordlogin);
                etPass.setText(sharedPref.getPwd());
                checkBoxSavePass.setChecked(sharedPref.isRememberPass());

                Log.e("test_language",  sharedPref.getSDT());

            }
        }


        languageFlag = findViewById(R.id.fab_flag);
        languageFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("test_language", "tiếng Việt: ");



                // The typed values are saved before the relaunch so the new instance can refill
                // the boxes from the preferences, which happens when ConfigData.txt cannot be
                // read.
                sharedPref.saveString("spSDT" , SdtLogin.getText().toString());
                sharedPref.saveString("spPWD" , PassLogin.getText().toString());

                // Passing false relaunches the activity without killing the process.
                setNewLocale("vi", false);
            }
        });
        languageEngFlag = findViewById(R.id.fab_flag_en);
        languageEngFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("test_language", "tiếng Anh: ");


                sharedPref.saveString("spSDT" , SdtLogin.getText().toString());
                sharedPref.saveString("spPWD" , PassLogin.getText().toString());

                setNewLocale("en", false);




            }
        });



        btnChangeLanguage = findViewById(R.id.btn_change_language);
        Log.d("change_language","Current language : "+LocaleManager.getLanguage(LoginActivity.this));
        // The button shows the language the user would switch to, so an English UI shows the
        // Vietnamese icon.
        if (LocaleManager.getLanguage(getApplicationContext()).equals("en")){
            btnChangeLanguage.setImageResource(R.drawable.language_vi);

        } else{
            btnChangeLanguage.setImageResource(R.drawable.language_en);
        }
        btnChangeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                sharedPref.saveString("spSDT" , SdtLogin.getText().toString());
                sharedPref.saveString("spPWD" , PassLogin.getText().toString());
                // Unlike the two flag buttons, this one also saves the checkbox state, so the
                // relaunched screen restores it through the shared-preference branch.
                sharedPref.saveBoolean("spRemember" , checkBoxSavePass.isChecked());
                if (LocaleManager.getLanguage(getApplicationContext()).equals("en")){


                    setNewLocale("vi" , false );
                } else {
                    setNewLocale("en" , false );
                }
            }
        });


        // Page login
        findViewById(R.id.layout_login).setVisibility(View.VISIBLE);
        // Only one of the three layouts is visible at a time; each switch below sets all three
        // explicitly.
        findViewById(R.id.layout_active).setVisibility(View.GONE);
        findViewById(R.id.layout_register).setVisibility(View.GONE);
        setTitle("Đăng nhập");


        btsignin = (Button) findViewById(R.id.btSign);
        btsignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // nextInt(900000) gives 0 to 899999, so adding 100000 yields a six-digit code from
                // 100000 to 999999; it is only logged, because the activate button or the SMS
                // listener replaces cfNoStr before activateAccount reads it.
                Random rd = new Random();
                cfNo = rd.nextInt(900000) + 100000;
                cfNoStr = String.format("%d", cfNo);
                Log.d("smsReceiver", "Ma Active: " + cfNoStr);

                // get info from user texbox
                sFullname = Fullname.getText().toString().trim();
                sSdt = Sdt.getText().toString().trim();
                // When the register phone box is empty, the login box supplies the number.
                if (sSdt.equals("")) {
                    sSdt = SdtLogin.getText().toString().trim();
                }
                sEmail = Email.getText().toString().trim();

                sPassword = Password.getText().toString();

                // The length test is what rejects an empty name, because the trimmed text is a new
                // String object.
                if (sFullname != "" && sFullname.length() >= 1) {
                    if (sSdt != "" && sSdt.length() >= 1) {
                        // The regex checks the register box text untrimmed: "0912345678" passes,
                        // while " 0912345678" with a leading space gets the invalid-phone toast.
                        if (!isValidPhone(Sdt.getText().toString())) {
                            Sdt.requestFocus();
                            Toast.makeText(getBaseContext(), R.string.login_invalid_phone, Toast.LENGTH_SHORT).show();
                        } else if (sPassword.equals("") || sPassword.length() < 1) {
                            Password.requestFocus();
                            Toast.makeText(getBaseContext(), R.string.login_please_enter_pass, Toast.LENGTH_SHORT).show();
                        } else if (sPassword.length() < 6) {
                            Password.requestFocus();
                            Toast.makeText(getBaseContext(), R.string.login_invalid_pass, Toast.LENGTH_SHORT).show();
                        } else {
                            // Add user json
                            String textData = String.format("{\"userphone\": %s,\"password\": %s,\"useremail\": %s,\"username\": %s,\"regstatus\": \"null\"}"
                                    , JSONObject.quote(String.valueOf(sSdt)), JSONObject.quote(String.valueOf(sPassword)), JSONObject.quote(String.valueOf(sEmail)), JSONObject.quote(String.valueOf(sFullname)));
                            // The credentials are saved with regstatus "null" before the server is
                            // contacted, so they stay on disk even without a network; reg() may
                            // overwrite this file when the server refuses.
                            writeToFile(textData);

                            // No network means no call at all; the user only sees a toast.
                            if (isNetworkAvailable()) {
                                reg();

                            } else {
                                Toast.makeText(getBaseContext(), R.string.login_not_conection, Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Sdt.requestFocus();
                        Toast.makeText(getBaseContext(), R.string.login_please_enter_phone, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Fullname.requestFocus();
                    Toast.makeText(getBaseContext(), R.string.register_please_enter_name, Toast.LENGTH_SHORT).show();
                }
                // Hides the keyboard whichever branch ran, including the validation failures.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });

        btActivate = (Button) findViewById(R.id.btActive);

        btActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText tv = (EditText) findViewById(R.id.activateCode);
                cfNoStr = tv.getText().toString();
                // An empty activation box is caught by the length test and shows the
                // please-enter-code toast.
                if (cfNoStr != "" && cfNoStr.length() >= 1) {
                    if (isNetworkAvailable()) {
                        // activateAccount sends whatever sSdt last held, which may have come from
                        // the sign-up, get-code, toggle, forgot or login handler.
                        activateAccount();
                    } else {
                        Toast.makeText(getBaseContext(), R.string.str_khong_internet, Toast.LENGTH_LONG).show();
                    }
                } else {
                    EditText tvnhap = (EditText) findViewById(R.id.activateCode);
                    tvnhap.requestFocus();
                    Toast.makeText(getBaseContext(), R.string.str_please_nhap_ma_active, Toast.LENGTH_LONG).show();
                }

                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

        btGetCode = (Button) findViewById(R.id.btGetcode);
        btGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sSdt = Sdt.getText().toString().trim();
                if (sSdt.equals("")) {
                    sSdt = SdtLogin.getText().toString().trim();

                }

                if (sSdt != "" && sSdt.length() >= 1) {
                    // This only checks for at least nine characters and skips the isValidPhone
                    // regex, so "123456789" goes on to request a code.
                    if (sSdt.length() < 9) {
                        Sdt.requestFocus();
                        Toast.makeText(getBaseContext(), R.string.str_number_phone_invalid, Toast.LENGTH_SHORT).show();
                    } else {
                        if (isNetworkAvailable()) {
                            getActivationCode();
                        } else {
                            Toast.makeText(getBaseContext(), R.string.str_khong_internet, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Sdt.requestFocus();
                    Toast.makeText(getBaseContext(), getString(R.string.login_please_enter_phone), Toast.LENGTH_SHORT).show();
                }
            }
        });

        btGetPW = (Button) findViewById(R.id.btForget);
        btGetPW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    EditText sdt = (EditText) findViewById(R.id.sdtlogin);
                    // The login boxes are read untrimmed here, unlike in the register handlers.
                    sSdt = sdt.getText().toString();

                    EditText pass = (EditText) findViewById(R.id.passwordlogin);
                    sPassword = pass.getText().toString();

                    if (!sSdt.equals("") && sSdt.length() >= 1) {
                        getPassword();
                    } else {
                        EditText tv = (EditText) findViewById(R.id.sdtlogin);
                        tv.requestFocus();
                        Toast.makeText(getBaseContext(), getString(R.string.login_please_enter_phone), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getBaseContext(), R.string.str_khong_internet, Toast.LENGTH_LONG).show();
                }

            }
        });

        btLogin = (Button) findViewById(R.id.btSignIn);
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    EditText sdt = (EditText) findViewById(R.id.sdtlogin);
                    sSdt = sdt.getText().toString();

                    EditText pass = (EditText) findViewById(R.id.passwordlogin);
                    sPassword = pass.getText().toString();

                    if (!sSdt.equals("") && sSdt.length() >= 1) {
                        if (!sPassword.equals("") && sPassword.length() >= 1) {
                            // signIn reads sSdt and sPassword from its background thread, so they
                            // must already be set when execute is called.
                            new signIn().execute();
                        } else {
                            EditText tvpass = (EditText) findViewById(R.id.passwordlogin);
                            tvpass.requestFocus();
                            Toast.makeText(getBaseContext(), "Vui lòng nhập mật khẩu ", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        EditText tv = (EditText) findViewById(R.id.sdtlogin);
                        tv.requestFocus();
                        Toast.makeText(getBaseContext(), getString(R.string.login_please_enter_phone), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getBaseContext(), R.string.str_khong_internet, Toast.LENGTH_LONG).show();
                }
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

        btTogRegister = (Button) findViewById(R.id.togRegister);
        btTogRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                findViewById(R.id.layout_login).setVisibility(View.GONE);
                findViewById(R.id.layout_active).setVisibility(View.GONE);
                findViewById(R.id.layout_register).setVisibility(View.VISIBLE);
                setTitle("Đăng ký");

                Fullname.requestFocus();
            }
        });

        btTogActivation = (Button) findViewById(R.id.togActivation);
        btTogActivation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads only the register phone box, with no fallback to the login box as in the
                // get-code handler, so an empty register box blocks the switch.
                sSdt = Sdt.getText().toString().trim();


                if(sSdt != "" && sSdt.length() >= 1) {
                    if (sSdt.length() < 9) {
                        Sdt.requestFocus();
                        Toast.makeText(getBaseContext(), "Số điện thoại không hợp lệ", Toast.LENGTH_SHORT).show();
                    } else {
                        findViewById(R.id.layout_login).setVisibility(View.GONE);
                        findViewById(R.id.layout_register).setVisibility(View.GONE);
                        findViewById(R.id.layout_active).setVisibility(View.VISIBLE);
                    }
                }
                else {
                    Sdt.requestFocus();
                    Toast.makeText(getBaseContext(), getString(R.string.login_please_enter_phone), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // SmsReceiver keeps one static listener, and each onCreate replaces it with one bound to
        // the newest instance.
        SmsReceiver.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                // Every digit in the SMS is joined in order, so "Code 123456" yields "123456", but
                // "Code 123456 valid 5 min" yields "1234565".
                cfNoStr = separateDigitsAndAlphabets(messageText);
                Log.d("smsReceiver", "ActiveCode: " + cfNoStr);
                ((EditText) findViewById(R.id.activateCode)).setText(cfNoStr);
                ((EditText) findViewById(R.id.activateCode)).setEnabled(false);
                ((EditText) findViewById(R.id.activateCode)).setFocusable(false);
                // Activation runs at once with the extracted code, and the box is locked first so
                // typing cannot change cfNoStr.
                activateAccount();
                isActiveSdt = false;
            }
        });
    }

    /**
     * Changes the locale on the Configuration shared by this activity's resources; only the
     * updateConfiguration branch below N applies it to those resources directly.
     */
    private void setLocale(Locale locale) {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getApplicationContext().createConfigurationContext(configuration);
        } else {
            resources.updateConfiguration(configuration, displayMetrics);
        }

    }

    /**
     * Records the language, updates these resources, and starts a new instance without animation,
     * while this instance stays running until its own lifecycle ends.
     */
    public void setLocale(String lang) {
        currentLanguage = lang;
        LoginActivity.this.myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        Intent refresh = new Intent(this, LoginActivity.class);
        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivity(refresh);
    }

    /**
     * Show dialog thông tin trích dẫn email
     */
    public void showDialogNhapMaGioiThieu() {
        // The referral box starts with sEmail; OK stores the trimmed text back into sEmail, which
        // reg() later sends as "email", and a back-press cancel leaves sEmail unchanged.
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_nhapmagioithieu_layout, null);
        final EditText edNhapMa = (EditText) view.findViewById(R.id.ed_ghichu);
        edNhapMa.setText(sEmail);
        Button btOK = (Button) view.findViewById(R.id.btOK);
        final Dialog referralDialog = new Dialog(LoginActivity.this, R.style.MaterialDialogNhapMaGioiThieu);
        referralDialog.setContentView(view);
        referralDialog.setCancelable(true);
        referralDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        referralDialog.getWindow().setGravity(Gravity.CENTER);
        // 0.75 dims the screen behind the dialog to three quarters.
        referralDialog.getWindow().setDimAmount(0.75f);
        referralDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sEmail = edNhapMa.getText().toString().trim();
                referralDialog.dismiss();
            }
        });

        referralDialog.show();
    }

    // Sep dig and char
    public static String separateDigitsAndAlphabets(String input) {
        // Returns only the digits of input in their original order, for example "a1b2c3" gives
        // "123" and input with no digits gives ""; a null input throws at input.length().
        String numberString = "";
        String alphaString = "";
        char ch;
        for (int i = 0; i < input.length(); i++) {
            ch = input.charAt(i);
            if (Character.isDigit(ch)) {
                numberString += ch;
            } else {
                alphaString += ch;
            }
        }

        return numberString;
    }

    // Request permission
    private void requestMSMPermission() {
        // Asks for RECEIVE_SMS so SmsReceiver can catch the activation message; a grant or a
        // denial has no further effect here.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.RECEIVE_SMS)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues to the system prompt at once instead of showing an explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        // Offers a path to the app's system settings page, where a permission can still be granted
        // by hand.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        // The package: URI makes the settings screen open on this app; request code 101 marks the
        // result when the user returns.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Fetches reg id from shared preferences
     * and logs it
     */
    private void displayFirebaseRegId() {
        // Reads "regId" from the "ah_firebase" preferences and gets null when it is absent; signIn
        // then sends the text "null", because String.valueOf(null) returns "null" before quote.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        notifyKey = pref.getString("regId", null);

        if (!TextUtils.isEmpty(notifyKey))
            Log.d("pushnotification", "Firebase Reg Id: " + notifyKey);
        else
            Log.d("pushnotification", "Firebase Reg Id is not received yet!");
    }



    /**
     * Register a receiver to be run on the main activity thread.
     */
    @Override
    public void onResume() {
        // The same receiver is registered once for each action, and the single unregisterReceiver
        // call in onPause removes both registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        super.onResume();
        isInForground = true;
    }


    @Override
    public void onPause() {
        Log.e(LoginActivity.class.getSimpleName(), "onPause----------------------------------------------!");
        // Resets MainActivity's static counter each time this screen leaves the foreground.
        MainActivity.requestPermissionCount = 0;
        isInForground = false;
        // unregister receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }


    // write to file
    private void writeToFile(String data) {
        try {
            // MODE_PRIVATE replaces the whole file on each write, so ConfigData.txt always holds
            // only the last data written.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("ConfigData.txt", MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            // A failed write is only logged; the caller goes on as if the write succeeded.
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }


    protected void onDestroy() {
        super.onDestroy();
        finish();
        Log.e("Login", "Destroy: ");
    }

    /**
     * Only switches back to the login layout; while login is already showing, back does nothing,
     * because super is never called.
     */
    public void onBackPressed() {
        if (findViewById(R.id.layout_active).getVisibility() == View.VISIBLE ||
                findViewById(R.id.layout_register).getVisibility() == View.VISIBLE) {
            findViewById(R.id.layout_login).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_register).setVisibility(View.GONE);
            findViewById(R.id.layout_active).setVisibility(View.GONE);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When this key event arrives, it finishes the activity and then ends the whole process
        // with System.exit(0).
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            Log.d("LoginActivity", " Home button pressed!");
            finish();
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports only whether an active network exists, not whether it is connected or reaches
        // the server.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }


    /**
     * Runs on the calling thread, which is the main thread from the sign-up button. It posts the
     * registration to /auth/signup and, on status 1, shows the activation layout; otherwise it
     * overwrites the file and toasts the server message, and any exception is only logged.
     */
    private void reg() {
        String responseText = "";
        try {
            Log.i("Register", "Connecting ... ");

            Socket socket = HttpUtils.openTlsSocket("app-server.example");

            Log.i("Register", "Connected");

            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
            Log.i("Register", "Buffered");
            // JSONObject.quote escapes and wraps each value, so a name holding a quote or a
            // backslash still yields valid JSON; companyId is the same fixed value that is also
            // sent as a header.
            String postData = String.format("{ \"email\": %s, \"phone\": %s, \"name\": %s, \"pwd\": %s ,\"companyId\": %s ,\"Imei\": %s}",
                    JSONObject.quote(String.valueOf(sEmail)), JSONObject.quote(String.valueOf(sSdt)),
                    JSONObject.quote(String.valueOf(sFullname)), JSONObject.quote(String.valueOf(sPassword)),
                    JSONObject.quote("BF05"), JSONObject.quote(String.valueOf(deviceid)));

            // Content-Length must count UTF-8 bytes, not characters; for example "Nguyễn" is six
            // characters but eight bytes. This matches only because the writer uses Android's
            // default charset, UTF-8.
            byte[] postDataBytes = postData.getBytes("UTF-8");
            String sReq = "POST /auth/signup HTTP/1.1\r\n";
            sReq += String.format(Locale.ENGLISH, "Host: %s\r\ncompanyId: %s\r\nCache-Control: no-cache\r\nContent-Type: application/json\r\nConnection: close\r\nContent-Length: %d\r\n\r\n", "app-server.example", "BF05", postDataBytes.length);
            out.write(sReq);
            out.write(postData);
            out.flush();

            // The server closes the socket because of Connection: close, which ends the loop.
            // Lines are joined with no separator, so headers and body become one string, and a
            // blank line is skipped by reading the next one at once.
            String line = in.readLine();

            while (line != null) {
                responseText += line;
                line = in.readLine();
                if (line != null) {
                    if (line.equals("")) {
                        line = in.readLine();
                    }
                }
            }
            socket.close();

            // Keeps everything after the first "{" and drops the final character, so a body of
            // {"status":1,"message":"OK"} becomes "status":1,"message":"OK", provided no header
            // contains a brace.
            if (responseText.contains("{")) {
                responseText = responseText.substring(responseText.indexOf("{") + 1, responseText.length() - 1);
            }

            // A comma inside the message cuts it short, and split(":")[1] keeps only the text
            // between the first and second colon, so "message":"a:b" gives "a".
            String[] fields = responseText.split(",");

            String mess = "";
            String status = "";
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].contains("\"status\"")) {
                    status = fields[i].split(":")[1];
                }
                if (fields[i].contains("\"message\"")) {
                    mess = fields[i].split(":")[1].replace("\"", "");
                }
            }
            // Status 1 means the account was created and awaits a code, so the activation layout
            // is shown.
            if (status.trim().equals("1")) {
                findViewById(R.id.layout_login).setVisibility(View.GONE);
                findViewById(R.id.layout_active).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_register).setVisibility(View.GONE);
            } else {
                // On failure the file is replaced with plain key-value lines holding empty values,
                // not the JSON written by the sign-up button.
                String textdata = String.format("fullname: %s \r\nemail: %s \r\nsdt: %s \r\npassword: %s\r\ncompanyId: %s\r\n", "", "", "", "", "BF05");
                writeToFile(textdata);
                if (!mess.equals("null")) {
                    mess = mess.replace("\"", "");
                    Toast.makeText(getBaseContext(), mess, Toast.LENGTH_LONG).show();
                }
            }

            //Lo đăng ký thì thoát khỏi phiên đăng ký
            if (responseText.contains("Reged.")) {
                // A response containing "Reged." is split on "|", and the second piece becomes the
                // stored phone; with no "|", parts[1] throws and the catch only logs it.
                String[] parts = responseText.split("\\|");
                sSdt = parts[1];
                String textData = String.format("{\"userphone\": %s,\"password\": %s,\"useremail\": %s,\"username\": %s,\"regstatus\": \"Reged\"}"
                        , JSONObject.quote(String.valueOf(sSdt)), JSONObject.quote(String.valueOf(sPassword)), JSONObject.quote(String.valueOf(sEmail)), JSONObject.quote(String.valueOf(sFullname)));
                writeToFile(textData);
                finish();
            }


        } catch (Exception e) {
            Log.i("TcpClient", "Error: " + e.getMessage() + System.getProperty("line.separator"));
        }
    }

    private void activateAccount() {
        String responseText = "";
        try {
            Log.i("Register", "Connecting ... ");
            Socket socket = HttpUtils.openTlsSocket("app-server.example");
            Log.i("Register", "Connected");
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
            Log.i("Register", "Buffered");

            // Phone and code go into the query string as typed, without URL encoding, and the body
            // is empty, matching Content-Length: 0.
            out.write(String.format("POST /auth/active?phone=%s&code=%s HTTP/1.1\r\nHost: %s\r\ncompanyId: %s\r\nContent-Type: application/json\r\nConnection: close\r\nCache-Control: no-cache\r\nContent-Length: 0\r\n\r\n", sSdt, cfNoStr, "app-server.example", "BF05"));
            out.flush();

            String line = in.readLine();

            while (line != null) {
                responseText += line;
                line = in.readLine();
                if (line != null) {
                    if (line.equals("")) {
                        line = in.readLine();
                    }
                }
            }
            socket.close();
            String mess = "";
            String status = "";
            // Element 1 is the text after the first "{", that is the JSON body; a reply with no
            // brace throws here, and the catch only logs it.
            String[] fields = responseText.split("\\{");
            fields = fields[1].split(",");
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].contains("\"status\"")) {
                    status = fields[i].split(":")[1];
                }
                if (fields[i].contains("\"message\"")) {
                    mess = fields[i].split(":")[1].replace("}", "");
                }

            }


            // On success, OK signs in straight away with the current sSdt and sPassword, so those
            // must still hold this account's credentials.
            if (status.trim().equals("1")) {
                AlertDialog.Builder alert = new AlertDialog.Builder(LoginActivity.this);
                alert.setTitle(R.string.str_active_success);
                alert.setMessage(R.string.str_ban_start_book_car);
                alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new signIn().execute();
                    }
                });
                alert.show();
            } else {
                // A message whose text is "null" is taken as no message and produces no toast.
                if (!mess.equals("null")) {
                    mess = mess.replace("}", "").replace("\"", "");
                    Toast.makeText(getBaseContext(), mess, Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            Log.i("TcpClient", "Error: " + e.getMessage() + System.getProperty("line.separator"));
        }
    }

    private void getPassword() {
        String responseText = "";
        try {
            Log.i("Register", "Connecting ... ");

            java.net.Socket socket = HttpUtils.openTlsSocket("app-server.example");

            Log.i("Register", "Connected");

            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
            Log.i("Register", "Buffered");


            // Asks the server to send the password for sSdt by SMS; the password field is not
            // sent.
            out.write(String.format("POST /auth/forgotpwd?phone=%s HTTP/1.1\r\nHost: %s\r\ncompanyId: %s\r\nContent-Type: application/json\r\nConnection: close\r\nCache-Control: no-cache\r\nContent-Length: 0\r\n\r\n", sSdt, "app-server.example", "BF05"));
            out.flush();

            String line = in.readLine();

            while (line != null) {
                responseText += line;
                line = in.readLine();
                if (line != null) {
                    if (line.equals("")) {
                        line = in.readLine();
                    }
                }
            }
            socket.close();

            String mess = "";
            String status = "";

            String[] fields = responseText.split(",");
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].contains("\"status\"")) {
                    status = fields[i].split(":")[1];
                }
                if (fields[i].contains("\"message\"")) {
                    mess = fields[i].split(":")[1].replace("\"", "").replace("}","");
                }
            }
            status = status.trim();

            // Status 1 shows the sent-by-SMS dialog and status 0 toasts the server message; any
            // other status, including none found, shows nothing.
            if (status.equals("1")) {

                AlertDialog.Builder alert = new AlertDialog.Builder(LoginActivity.this);
                alert.setMessage(R.string.str_gui_pass_qua_sms);
                alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alert.show();
            }else if(status.equals("0")){
                if(!mess.equals("null")){
                    mess=mess.replace("\"","");
                    Toast.makeText(getBaseContext(),  mess, Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            Log.i("TcpClient", "Error: " + e.getMessage() + System.getProperty("line.separator"));
        }
    }

    // lấy mã kích hoạt từ server gửi về sđt
    private void getActivationCode() {
        String responseText = "";
        try {
            Log.i("Register", "Gửi lại mã kích hoạt.  Connecting ... ");
            java.net.Socket socket = HttpUtils.openTlsSocket("app-server.example");
            Log.i("Register", "Connected");
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
            Log.i("Register", "Buffered");


            out.write(String.format("POST /auth/resendactive?phone=%s HTTP/1.1\r\nHost: %s\r\ncompanyId: %s\r\nContent-Type: application/json\r\nConnection: close\r\nCache-Control: no-cache\r\nContent-Length: 0\r\n\r\n", sSdt, "app-server.example", "BF05"));

            out.flush();

            String line = in.readLine();

            while (line != null) {
                responseText += line;
                line = in.readLine();
                if (line != null) {
                    if (line.equals("")) {
                        line = in.readLine();
                    }
                }
            }
            socket.close();


            String mess = "";
            String status = "";

            // Takes the text after the first "{" and splits it on commas; a reply without a brace
            // throws, and the catch only logs it.
            String[] fields = responseText.split("\\{")[1].split(",");
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].contains("\"status\"")) {
                    status = fields[i].split(":")[1];
                }
                if (fields[i].contains("\"message\"")) {
                    mess = fields[i].split(":")[1].replace("\"","").replace("}","");
                }
            }
            status = status.trim();
            if (status.equals("1")) {
                // In English the server's message is swapped for a fixed English sentence;
                // otherwise the server's own text is shown.
                if (LocaleManager.getLanguage(getApplicationContext()).equals("en")){
                    mess = "Activation code is re-sent.";
                }
                Toast.makeText(getBaseContext(), mess, Toast.LENGTH_LONG).show();

                findViewById(R.id.layout_login).setVisibility(View.GONE);
                findViewById(R.id.layout_active).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_register).setVisibility(View.GONE);
            }else if(status.equals("0")){
                // Only this exact server text is mapped to the localized no-such-account toast;
                // other status-0 messages are silent.
                if(!mess.equals("null") && mess.replace("\"","").contains("Không tồn tại tài khoản này")){
                    Toast.makeText(getBaseContext(), R.string.str_khongtontai_account, Toast.LENGTH_LONG).show();
                }

            }

        } catch (Exception e) {
            Log.i("TcpClient", "Error: " + e.getMessage() + System.getProperty("line.separator"));
        }
    }


    public boolean isValidPhone(String phone) {
        // matches() needs the whole string to fit: a prefix 01[2689], 09, 03, 07, 08, 05, or 02
        // plus one digit, then exactly eight digits. "0912345678" (10 digits) and "01212345678"
        // (11) pass, while "091234567" (9) fails.
        String regexStr = "(01[2689]|09|03|07|08|05|02[0-9])[0-9]{8}";
        if (phone.matches(regexStr)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Does the sign-in POST off the main thread and handles the reply on it; each instance can run
     * only once, so every sign-in creates a new one.
     */
    private class signIn extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {
            // If the connection fails, responseText stays empty, so onPostExecute finds no status
            // and shows the no-connection toast.
            String responseText = "";
            try {
                java.net.Socket socket = HttpUtils.openTlsSocket("app-server.example");

                Log.i("Login", "Connected Login");

                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                BufferedWriter out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
                Log.i("Login", "Buffered");
                // The body carries the platform name, the Firebase key and the credentials, each
                // escaped with JSONObject.quote.
                String postData = String.format("{ \"Os\": %s, \"notifykey\": %s,\"phone\": %s, \"pwd\": %s }",
                        JSONObject.quote("Android"), JSONObject.quote(String.valueOf(notifyKey)),
                        JSONObject.quote(String.valueOf(sSdt)), JSONObject.quote(String.valueOf(sPassword)));
                Log.d("pushnotification", "sData sent for: " + sSdt);

                byte[] postDataBytes = postData.getBytes("UTF-8");
                String sReq = "POST /auth/loginver1 HTTP/1.1\r\n";
                sReq += String.format(Locale.ENGLISH, "Host: %s\r\ncompanyId: %s\r\nCache-Control: no-cache\r\nContent-Type: application/json\r\nConnection: close\r\nContent-Length: %d\r\n\r\n", "app-server.example", "BF05", postDataBytes.length);
                out.write(sReq);
                out.write(postData);


                out.flush();


                String line = in.readLine();

                while (line != null) {
                    responseText += line;
                    line = in.readLine();
                    if (line != null) {
                        if (line.equals("")) {
                            line = in.readLine();
                        }
                    }
                }
                socket.close();
            } catch (Exception e) {
                Log.i("TcpClient", "Error: " + e.getMessage() + System.getProperty("line.separator"));
            }
            Log.i("Login", "Result: " + responseText);

            // Keeps the closing brace, which onPostExecute strips from the message; the token is
            // the field most likely to be last, and its trailing quote and brace are removed
            // there.
            if (responseText.contains("{")) {
                responseText = responseText.substring(responseText.indexOf("{") + 1);
            }
            return responseText;
        }

        @Override
        protected void onProgressUpdate(Void... arg0) {

        }

        @Override
        protected void onPostExecute(final String responseText) {
            String mess = "";
            String token = "";
            String status = "";
            // When a field appears more than once, the later one wins, so an "ExceptionMessage"
            // listed after "message" replaces it.
            String[] fields = responseText.split(",");
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].contains("\"token\"")) {
                    token = fields[i].split(":")[1];
                }
                if (fields[i].contains("\"message\"")) {
                    mess = fields[i].split(":")[1];
                }
                if (fields[i].contains("\"ExceptionMessage\"")) {
                    // Splitting "ExceptionMessage":"text" on quotes gives "", ExceptionMessage, :,
                    // text, so index 3 is the message text even if it holds a colon.
                    mess = fields[i].split("\"")[3];
                }
                if (fields[i].contains("\"status\"")) {
                    status = fields[i].split(":")[1];
                }
            }
            status = status.trim();
            token = token.trim().replace("\"", "");
            mess = mess.replace("}", "").replace("\"", "").trim();

            Log.d("Login", "Result: " + responseText);
            // Status 1 marks the user as signed in, stores the token globally, rewrites the file
            // with regstatus "Reged", and opens MainActivity.
            if (status.equals("1")) {
                MainActivity.isLogged = true;
                // The token saved here is trimmed and stripped of quotes, so it holds the bare
                // token text.
                com.garraren.taxi.taxiphongnha.config.Config.GlobalToken = token;
                // Write userphone, password to text file
                String textData = String.format("{\"userphone\": %s,\"password\": %s,\"useremail\": %s,\"username\": %s,\"regstatus\": \"Reged\"}"
                        , JSONObject.quote(String.valueOf(sSdt)), JSONObject.quote(String.valueOf(sPassword)), JSONObject.quote(String.valueOf(sEmail)), JSONObject.quote(String.valueOf(sFullname)));
                writeToFile(textData);



                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userphone", sSdt);
                bundle.putString("password", sPassword);
                bundle.putString("useremail", sEmail);
                bundle.putString("username", sFullname);

                intent.putExtras(bundle);
                // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity instead of stacking a
                // new one, and finish() removes this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else if (status.equals("0")) {
                // Status 0 messages are sorted by matching fixed server phrases: wrong password
                // shows a toast and a locked account shows a dialog.
                if (mess.contains("Sai mật khẩu")) {
                    Toast.makeText(getBaseContext(), R.string.login_sai_mat_khau, Toast.LENGTH_LONG).show();
                } else if (mess.contains("Tài khoản bị khóa")) {
                    new AlertDialog.Builder(LoginActivity.this)
                            .setMessage(R.string.str_tai_khoan_bi_khoa)
                            .setCancelable(false)
                            .setNegativeButton(R.string.btn_close, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                } else if (!mess.equals("null")) {
                    new AlertDialog.Builder(LoginActivity.this)
                            .setMessage(R.string.str_tai_khoan_chua_dangky)
                            .setCancelable(false)
                            .setNegativeButton(R.string.btn_close, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setPositiveButton(R.string.activity_login_btn_register, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    findViewById(R.id.layout_login).setVisibility(View.GONE);
                                    findViewById(R.id.layout_active).setVisibility(View.GONE);
                                    findViewById(R.id.layout_register).setVisibility(View.VISIBLE);
                                    setTitle("Đăng ký");
                                    Sdt.setText(sSdt);
                                    Password.setText(sPassword);
                                    Fullname.requestFocus();
                                }
                            }).show();
                }
            }else if(status.equals("-1")){
                   // Status -1 means the account exists but is not yet active, so the positive
                   // button opens the activation layout.
                   if(!mess.equals("null")){

                       Context context = LoginActivity.this;
                       new AlertDialog.Builder(context)
                               .setMessage(context.getString(R.string.str_tai_khoan_chua_kichhoat))
                               .setCancelable(false)
                               .setNegativeButton(context.getString(R.string.btn_close), new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog, int which) {

                                   }
                               })
                               .setPositiveButton(R.string.btn_active, new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog, int which) {
                                       findViewById(R.id.layout_login).setVisibility(View.GONE);
                                       findViewById(R.id.layout_active).setVisibility(View.VISIBLE);
                                       findViewById(R.id.layout_register).setVisibility(View.GONE);
                                       setTitle(R.string.btn_active);
                                   }
                               }).show();
                   }
            } else if (status.equals("")) {
                Toast.makeText(getBaseContext(), R.string.login_not_conection, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void refreshActivity() {
        // Starts a fresh instance of this screen without a transition animation.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Saves the language through LocaleManager, then starts a new instance; this instance is not
     * finished here, and restart true would end the process instead.
     */
    private void setNewLocale(String language, boolean restart) {
        LocaleManager.setNewLocale(this, language);
        Intent i = new Intent(LoginActivity.this, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        if (restart) {
            System.exit(0);
        } else {
            Log.e("language", "Languge changed to " + language);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every new instance wraps its base context in the saved locale, which is why a language
        // change needs a relaunch before it shows.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

}

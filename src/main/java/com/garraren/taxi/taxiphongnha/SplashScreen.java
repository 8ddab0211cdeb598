/*
 * Splash activity that copies push-notification extras into static fields of MainActivity, asks
 * for runtime permissions, plays a logo zoom animation and then picks a login route. The route
 * comes from the stored "shared_pref_login_type" value: 2 means Google, 1 means Facebook, and
 * anything else means a phone/password login read from a saved config file. Each route ends in
 * MainActivity on success, or in LoginActivity (for some statuses AuthFaceBookActivity) otherwise.
 * onCreate sets Config.mNotifyKey before any login request reads it. The fields isStarted, isFirst
 * and mDialog carry state between resumes and permission checks.
 */
package com.garraren.taxi.taxiphongnha;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.garraren.taxi.taxiphongnha.activity.MainActivity;
import com.garraren.taxi.taxiphongnha.activity.login.AuthFaceBookActivity;
import com.garraren.taxi.taxiphongnha.activity.LoginActivity;
import com.garraren.taxi.taxiphongnha.activity.login.LoginFragment;
import com.garraren.taxi.taxiphongnha.config.Config;
import com.garraren.taxi.taxiphongnha.models.ReadJSONdata;
import com.garraren.taxi.taxiphongnha.networking.BaseService;
import com.garraren.taxi.taxiphongnha.networking.ServiceCallback;
import com.garraren.taxi.taxiphongnha.networking.host_interface.API;
import com.garraren.taxi.taxiphongnha.networking.model.User;
import com.garraren.taxi.taxiphongnha.networking.model.UserLoginRequest;
import com.garraren.taxi.taxiphongnha.networking.model.UserLoginResponse;
import com.garraren.taxi.taxiphongnha.utils.SharedPrefs;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends Activity {
    /**
     * Logo view that the zoom animation plays on once all permissions are granted.
     */
    private ImageView animLogoSun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        this.animLogoSun = (ImageView) findViewById(R.id.img_anim_logo_sun);
        // Runs in onCreate, before onResume starts the flow, so Config.mNotifyKey holds a non-null
        // string when requestLogin sends it.
        displayFirebaseRegId();
    }

    /**
     * Copies extras only when there are any and MainActivity is not in the foreground. Every extra
     * is stored as its String.valueOf text before the known keys are read. The method always ends
     * by requesting permissions, even when the intent has no extras.
     */
    public void handleNotification(Intent activityIntent) {
        Bundle b = activityIntent.getExtras();
        if (b != null) {
            if (!MainActivity.isInForground) {
                MainActivity.statusNofity = true;
                Set<String> keys = b.keySet();
                Iterator<String> it = keys.iterator();
                HashMap<String, String> hmap = new HashMap<String, String>();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = b.get(key);
                    hmap.put(key, String.valueOf(value));
                    Log.d("NotificationTag", key + ":" + value);
                }
                // Type and StatusCuoc fall back to -1 when absent. When present, Integer.parseInt
                // needs integer text, for example "100".
                if (hmap.get("Type") != null) {
                    MainActivity.typeNofity = Integer.parseInt(hmap.get("Type"));
                } else {
                    MainActivity.typeNofity = -1;
                }
                if (hmap.get("StatusCuoc") != null) {
                    MainActivity.statusCuoc = Integer.parseInt(hmap.get("StatusCuoc"));
                } else {
                    MainActivity.statusCuoc = -1;
                }
                // These string fields are static and are written only when their key is present,
                // so a value from an earlier notification stays in place when a later one omits
                // that key.
                if (hmap.get("Link") != null) {
                    MainActivity.linkNotify = hmap.get("Link");
                }
                if (hmap.get("Id") != null) {
                    MainActivity.idNotify = hmap.get("Id");
                }
                if (hmap.get("gcm.notification.body") != null) {
                    MainActivity.msgNotify = hmap.get("gcm.notification.body");
                }
                if (hmap.get("Code") != null) {
                    MainActivity.codeNotify = hmap.get("Code");
                }
                if (hmap.get("IdCuoc") != null) {
                    MainActivity.idCuoc = hmap.get("IdCuoc");
                }
                if (hmap.get("Tien") != null) {
                    MainActivity.tien = hmap.get("Tien");
                }
                if (hmap.get("Km") != null) {
                    MainActivity.km = hmap.get("Km");
                }
                Log.e("FirebaseMessaging",
                        "\n\r" + "PUSH NOTIFICATION " + " ======= On Background =======" + "\n\r" + "typeNofity: " + MainActivity.typeNofity + "\n\r" + "statusCuoc: " + MainActivity.statusCuoc + "\n\r" + "linkNotify: " + MainActivity.linkNotify + "\n\r" + "idNotify: " + MainActivity.idNotify + "\n\r" + "msgNotify: " + MainActivity.msgNotify + "\n\r" + "codeNotify: " + MainActivity.codeNotify + "\n\r" + "idCuoc: " + MainActivity.idCuoc + "\n\r" + "tien: " + MainActivity.tien + "\n\r" + "km: " + MainActivity.km);
                // Type 100 packs the stored values into a JSON string; the values are inserted as
                // they are. For example, IdCuoc "7", Id "3", Km "2.5", Code "A", Tien "50000" give
                // {"IdCuoc":"7","Id":"3","Km":"2.5","Code":"A","Tien":"50000","Type":"100"}.
                if (MainActivity.typeNofity == 100) {
                    MainActivity.chuoiXacThucThanhToanOnline = String.format(Locale.ENGLISH, "{\"IdCuoc\":\"%s\",\"Id\":\"%s\",\"Km\":\"%s\",\"Code\":\"%s\",\"Tien\":\"%s\",\"Type\":\"%s\"}", MainActivity.idCuoc, MainActivity.idNotify, MainActivity.km, MainActivity.codeNotify, MainActivity.tien, MainActivity.typeNofity);
                }
            }
        }
        // Sits outside both checks, so the permission and start flow runs on every call, including
        // when the activity was opened without a notification.
        requestMutiplePermission();
    }

    @Override
    protected void onResume() {
        // The start flow runs once; until it starts (all permissions granted) each resume checks them again.
        if (!isStarted) {
            handleNotification(getIntent());
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Asks the Facebook Graph "me" endpoint for profile fields, then logs in to the app's server
     * with the Facebook user id and token. Server status 0 leads to LoginActivity and -1 to
     * AuthFaceBookActivity. Any other status saves the session and opens MainActivity through
     * changActivity.
     */
    private void useLoginInformation(final AccessToken accessToken) {
        GraphRequest request =
                GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            if (object != null) {
                                // Each profile field defaults to an empty string when the Graph
                                // response lacks it.
                                String fullname = "";
                                if (object.has("name")) {
                                    fullname = object.getString("name");
                                }
                                String email = "";
                                if (object.has("email")) {
                                    email = object.getString("email");
                                }
                                String avata = "";
                                if (object.has("picture")) {
                                    // The URL is nested under picture.data, which matches the
                                    // picture.width(200) field requested below.
                                    avata = object.getJSONObject("picture").getJSONObject("data").getString("url");
                                }
                                // Copied into final locals so the anonymous server callback can
                                // read them.
                                final String id = accessToken.getUserId();
                                final String token = accessToken.getToken();
                                final String finalFullname = fullname;
                                final String finalEmail = email;
                                final String finalAvata = avata;

                                BaseService.loginFace(id, token, new ServiceCallback<UserLoginResponse>() {
                                    @Override
                                    public void returnResult(UserLoginResponse userLoginResponse) {
                                        if (userLoginResponse.getStatus() == 0) {
                                            Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            if (userLoginResponse.getStatus() == -1) {
                                                Intent intent = new Intent(getBaseContext(), AuthFaceBookActivity.class);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                // The server token becomes the process-wide token
                                                // used by later requests.
                                                Config.GlobalToken = userLoginResponse.getToken();
                                                Log.e("runtest", "Token received");
                                                // Stores the Facebook profile and sets login type 1,
                                                // so the next checkLogin takes the Facebook branch.
                                                SharedPrefs.getInstance().put("shared_pref_login_id_user_face", id);
                                                SharedPrefs.getInstance().put("shared_pref_login_token_face", token);
                                                SharedPrefs.getInstance().put("shared_pref_login_name_face", finalFullname);
                                                SharedPrefs.getInstance().put("shared_pref_login_email_face", finalEmail);
                                                SharedPrefs.getInstance().put("shared_pref_login_link_avatar_face", finalAvata);
                                                SharedPrefs.getInstance().put("shared_pref_login_type", 1);
                                                // The key is the Facebook user id itself, and its
                                                // value is the phone number returned by the server.
                                                SharedPrefs.getInstance().put(id, userLoginResponse.getData().getPhone());
                                                User user = userLoginResponse.getData();
                                                changActivity(user);
                                            }
                                        }
                                    }

                                    @Override
                                    public void returnError(String error) {
                                        Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            } else {
                                // A null object means the Graph request returned no data, so the
                                // user is sent to the manual login screen.
                                startLogin();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        // The fields parameter must be set before executeAsync, because it selects what the "me"
        // request returns.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,picture.width(200)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Called from a TimerTask, so it runs on the Timer's background thread, not the UI thread. It
     * chooses the route from the stored login type and either starts a network login or opens
     * LoginActivity directly.
     */
    public void checkLogin() {
        Log.e("okhttp", "hhh: " + SharedPrefs.getInstance().get("shared_pref_login_type", Integer.class));
        if (SharedPrefs.getInstance().get("shared_pref_login_type", Integer.class) == 2) {
            // Replays the stored Google id and token against the server. The result statuses are
            // handled the same way as in the Facebook path, including -1 opening
            // AuthFaceBookActivity.
            BaseService.loginGoogle(SharedPrefs.getInstance().get("shared_pref_login_id_user_google", String.class),
                    SharedPrefs.getInstance().get("shared_pref_login_token_google", String.class), new ServiceCallback<UserLoginResponse>() {
                        @Override
                        public void returnResult(UserLoginResponse userLoginResponse) {
                            if (userLoginResponse.getStatus() == 0) {
                                Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                if (userLoginResponse.getStatus() == -1) {
                                    Intent intent = new Intent(getBaseContext(), AuthFaceBookActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Config.GlobalToken = userLoginResponse.getToken();
                                    Log.e("runtest", "Token received");
                                    SharedPrefs.getInstance().put("shared_pref_login_type", 2);
                                    // Maps the stored Google id to the phone number from the
                                    // response, like the Facebook id mapping.
                                    SharedPrefs.getInstance().put(SharedPrefs.getInstance().get("shared_pref_login_id_user_google", String.class), userLoginResponse.getData().getPhone());
                                    User user = userLoginResponse.getData();
                                    changActivity(user);
                                }
                            }
                        }

                        @Override
                        public void returnError(String error) {
                            Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
        } else if (SharedPrefs.getInstance().get("shared_pref_login_type", Integer.class) == 1) {
            // The Facebook SDK's cached token; null means no Facebook session is available, so the
            // user goes to LoginActivity.
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null) {
                useLoginInformation(accessToken);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        } else {
            // true only means a login request was queued, and navigation then happens in
            // requestLogin's callbacks. false means the config file could not be read as needed.
            if (!readConfigData()) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
    }

    /**
     * Reads ConfigData.txt as JSON. All four keys must exist, because getString throws
     * JSONException for a missing key even where the value is discarded. A missing key makes the
     * method return false and send the user to LoginActivity.
     */
    private boolean readConfigData() {
        try {
            JSONObject json = ReadJSONdata.Read(getBaseContext(), "ConfigData.txt");
            json.getString("username");
            String userphone = json.getString("userphone");
            String password = json.getString("password");
            json.getString("useremail");
            // Passes the Firebase id stored in onCreate; it is "" when no id was saved.
            requestLogin(userphone, password, Config.mNotifyKey);
            return true;
        } catch (JSONException e) {
            Log.d("readStatus", " Failed!");
            return false;
        }
    }

    /**
     * Marks the user as logged in, writes the profile through LoginFragment.writeToFile with an
     * empty password, then opens MainActivity with the same values as extras. JSONObject.quote
     * escapes each value, and String.valueOf turns a null field into the text "null", for example
     * "username": "null".
     */
    public void changActivity(User user) {
        MainActivity.isLogged = true;
        LoginFragment.writeToFile(String.format("{\"userphone\": %s,\"password\": \"%s\",\"useremail\": %s,\"username\": %s,\"regstatus\": \"Reged\"}", JSONObject.quote(String.valueOf(user.getPhone())), "", JSONObject.quote(String.valueOf(user.getEmail())), JSONObject.quote(String.valueOf(user.getName()))));
        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userphone", user.getPhone());
        bundle.putString("password", "");
        bundle.putString("useremail", user.getEmail());
        bundle.putString("username", user.getName());
        intent.putExtras(bundle);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought to the
        // front. Activities above it are removed, and it receives the intent instead of a new
        // instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        SplashScreen.this.finish();
    }

    public void zoomInAndOutAnimation(Context applicationContext, final ImageView image) {
        // Set before anything else, so later onResume calls skip handleNotification and the start
        // flow cannot run twice.
        isStarted = true;
        final Animation animZoomIn = AnimationUtils.loadAnimation(applicationContext, R.anim.zoom_in);
        final Animation animZoomOut = AnimationUtils.loadAnimation(applicationContext, R.anim.zoom_out);
        animZoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Zoom-out starts as soon as zoom-in ends; both timers below start at that same
                // moment.
                image.startAnimation(animZoomOut);
                // Only logs after 500 ms, then cancels itself so its timer thread ends.
                final Timer t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Log.d("runtest", "Thời điểm animation 1");
                        t.cancel();
                    }
                }, 500);
                // 500 ms after zoom-in ends, checkLogin runs on this timer's thread. cancel() then
                // stops the timer after that single run.
                final Timer checkLoginTimer = new Timer();
                checkLoginTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        checkLogin();
                        checkLoginTimer.cancel();
                        Log.d("runtest", "Thời điểm animation 2");
                    }
                }, 500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        image.startAnimation(animZoomIn);
    }

    /**
     * mDialog stays null until showSettingsDialog first runs. isFirst is checked first, so
     * mDialog.isShowing() is only called after the dialog exists.
     */
    AlertDialog mDialog;
    boolean isFirst = true;
    boolean isStarted = false;

    /**
     * Above API 22, the four permissions are requested at runtime through Dexter. On older
     * versions they are granted at install time, so the animation starts directly.
     */
    private void requestMutiplePermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Dexter.withActivity(this).withPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                    // The animation, and with it the login flow, starts only when every permission
                    // is granted. Otherwise nothing moves on until a later resume checks again.
                    if (multiplePermissionsReport.areAllPermissionsGranted()) {
                        zoomInAndOutAnimation(SplashScreen.this, animLogoSun);
                    }
                    // Shows the settings dialog on the first permanent denial, and later only when
                    // it is not already showing, so dialogs do not stack on repeated resumes.
                    if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied() && (SplashScreen.this.isFirst || !SplashScreen.this.mDialog.isShowing())) {
                        SplashScreen.this.showSettingsDialog();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                    // Continues the system request without showing any rationale of its own.
                    permissionToken.continuePermissionRequest();
                }
            }).withErrorListener(new PermissionRequestErrorListener() {
                @Override
                public void onError(DexterError dexterError) {
                    Toast.makeText(SplashScreen.this.getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                }
            }).onSameThread().check();
            return;
        }
        zoomInAndOutAnimation(this, this.animLogoSun);
    }

    /**
     * Offers to open the app's system settings; either button just closes the dialog. isFirst is
     * cleared when the dialog is created, so later checks rely on mDialog.isShowing().
     */
    private void showSettingsDialog() {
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
        this.mDialog = builder.create();
        this.isFirst = false;
        this.mDialog.show();
    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI points the settings screen at this app's own details page.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        // Returning from settings resumes this activity, and because isStarted is still false,
        // onResume checks the permissions again.
        startActivityForResult(intent, 101);
    }

    /**
     * Loads the saved Firebase id from the "ah_firebase" preferences. A missing or empty id is
     * normalised to "", never null.
     */
    private void displayFirebaseRegId() {
        Config.mNotifyKey = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null);
        if (!TextUtils.isEmpty(Config.mNotifyKey)) {
            Log.d("pushnotification", "Firebase Reg Id: " + Config.mNotifyKey);
            return;
        }
        Log.d("pushnotification", "Firebase Reg Id is not received yet!");
        Config.mNotifyKey = "";
    }

    /**
     * Sends a phone/password login to the server. Status 1 saves login type 0, writes the profile
     * with the password, and opens MainActivity. Any other status, an HTTP error or a network
     * failure opens LoginActivity.
     */
    private void requestLogin(String phone, String pwd, String notifyKey) {
        UserLoginRequest userLoginRequest = new UserLoginRequest(phone, pwd, notifyKey, "Android");
        API.getAPIService().login(userLoginRequest).enqueue(new Callback<UserLoginResponse>() {
            @Override
            public void onResponse(Call<UserLoginResponse> call, Response<UserLoginResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The token is stored before the status is checked, so it is set even when
                        // the login is rejected.
                        Config.GlobalToken = response.body().getToken();
                        int statusCode = response.body().getStatus();
                        response.body().getMessage();
                        User user = response.body().getData();
                        if (statusCode == 1) {
                            MainActivity.isLogged = true;
                            // Type 0 makes the next checkLogin take the config-file branch.
                            SharedPrefs.getInstance().put("shared_pref_login_type", 0);
                            LoginFragment.writeToFile(String.format("{\"userphone\": %s,\"password\": %s,\"useremail\": %s,\"username\": %s,\"regstatus\": \"Reged\"}", JSONObject.quote(String.valueOf(user.getPhone())), JSONObject.quote(String.valueOf(pwd)), JSONObject.quote(String.valueOf(user.getEmail())), JSONObject.quote(String.valueOf(user.getName()))));
                            Intent intent = new Intent(getBaseContext(), MainActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("userphone", user.getPhone());
                            bundle.putString("password", pwd);
                            bundle.putString("useremail", user.getEmail());
                            bundle.putString("username", user.getName());
                            intent.putExtras(bundle);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<UserLoginResponse> call, Throwable t) {
                Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Sends the user to the manual login screen and closes the splash so back does not return to
     * it.
     */
    private void startLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

}

/*
 * Shows the signed-in user's profile (name, email, phone, avatar) and lets the user change it and,
 * optionally, the password. onCreate reads the intent extras and the login type stored in
 * SharedPrefs. For the two social login types the fields are filled from stored account values and
 * locked. For any other type, the name and email can be unlocked through their right-hand icons
 * and the avatar can be replaced. Saving goes changeProfile → requestLogin, which logs in again to
 * refresh the global token, the MainActivity statics and the credential file. Avatar changes go
 * camera permission (Dexter) → PickImageDialog, calling back through PickImageDialogInterface →
 * multipart upload → Picasso reload.
 */
package com.garraren.taxi.taxiphongnha.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.activity.login.LoginFragment;
import com.garraren.taxi.taxiphongnha.activity.login.RegisterSdtFaceActivity;
import com.garraren.taxi.taxiphongnha.config.Config;
import com.garraren.taxi.taxiphongnha.config.Constants;
import com.garraren.taxi.taxiphongnha.multilanguage.LocaleManager;
import com.garraren.taxi.taxiphongnha.networking.host_interface.API;
import com.garraren.taxi.taxiphongnha.networking.model.GeneralResponse;
import com.garraren.taxi.taxiphongnha.networking.model.User;
import com.garraren.taxi.taxiphongnha.networking.model.UserLoginRequest;
import com.garraren.taxi.taxiphongnha.networking.model.UserLoginResponse;
import com.garraren.taxi.taxiphongnha.pickerimage.PickImageDialog;
import com.garraren.taxi.taxiphongnha.pickerimage.PickImageDialogInterface;
import com.garraren.taxi.taxiphongnha.utils.SharedPrefs;
import com.garraren.taxi.taxiphongnha.vn.components.CustomEditText;
import com.garraren.taxi.taxiphongnha.vn.components.DrawableClickListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserActivity extends BaseActivity implements PickImageDialogInterface {
    CustomEditText cetTenUser, cetSdtUser, cetEmailUser, cetOldPass, cetNewPass;
    ImageView imgAvatarUser, imgEdit;
    Button btnLuuThayDoi;
    CheckBox cbChangePass;
    TextView tvStatus;
    private ProgressBar mInsideProgressBar;
    private ImageView mImageView;
    /**
     * Mirrors the change-password checkbox and decides whether requestLuuThayDoi sends the typed
     * new password or oldPass unchanged.
     */
    boolean hasChangePass = false;
    View layoutChangePass;
    /**
     * Filled from intent extras in onCreate. sdtUser and passUser are reused after a successful
     * save as the credentials for the follow-up login.
     */
    private String tenUser, sdtUser, emailUser, passUser, oldPass;
    private PickImageDialog mPickImageDialog;
    private File mImageFile = null;      // to upload or download.
    private Uri mImageFileUri = null;    // place to take photo.
    /**
     * Set only when Dexter reports the camera permission granted and never persisted, so each new
     * instance of this screen asks Dexter again on the first avatar tap.
     */
    private boolean allowChupHinhPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cetTenUser = findViewById(R.id.name);
        cetSdtUser = findViewById(R.id.tv_sdt);
        cetEmailUser = findViewById(R.id.tv_email);

        imgAvatarUser = findViewById(R.id.profile);
        imgEdit = findViewById(R.id.edit);

        cbChangePass = findViewById(R.id.checkbox_changepass);
        layoutChangePass = findViewById(R.id.changepass_layout);
        cetOldPass = findViewById(R.id.ed_oldpass);
        cetNewPass = findViewById(R.id.ed_newpass);

        tvStatus = findViewById(R.id.tvStatus);

        btnLuuThayDoi = findViewById(R.id.btn_thaydoithongtin);

        // The phone button is visible only in the two social branches below. For those types it
        // opens RegisterSdtFaceActivity with the stored profile, id and token of that account plus
        // a FROM marker. finish() runs whatever the login type, so this screen always closes.
        findViewById(R.id.btChangePhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //trường hợp Facebook
                if(SharedPrefs.getInstance().get("shared_pref_login_type", Integer.class) == Constants.LoginType.LOGIN_FACE) {
                    Intent facebookIntent = new Intent(getBaseContext(), RegisterSdtFaceActivity.class);
                    facebookIntent.putExtra("FROM", "AuthFaceBookActivity");
                    facebookIntent.putExtra("TEN_DAY_DU", SharedPrefs.getInstance().get("shared_pref_login_name_face", String.class));
                    facebookIntent.putExtra("EMAIL", SharedPrefs.getInstance().get("shared_pref_login_email_face", String.class));
                    facebookIntent.putExtra("URL_AVATAR", SharedPrefs.getInstance().get("shared_pref_login_link_avatar_face", String.class));
                    facebookIntent.putExtra("USER_ID", SharedPrefs.getInstance().get("shared_pref_login_id_user_face", String.class));
                    facebookIntent.putExtra("AUT_TOKEN", SharedPrefs.getInstance().get("shared_pref_login_token_face", String.class));

                    startActivity(facebookIntent);
                }
                //trường hợp Google
                else if(SharedPrefs.getInstance().get("shared_pref_login_type", Integer.class) == Constants.LoginType.LOGIN_GOOGLE) {
                    Intent googleIntent = new Intent(getBaseContext(), RegisterSdtFaceActivity.class);
                    googleIntent.putExtra("FROM", "AuthGoogleActivity");
                    googleIntent.putExtra("TEN_DAY_DU", SharedPrefs.getInstance().get("shared_pref_login_name_google", String.class));
                    googleIntent.putExtra("EMAIL", SharedPrefs.getInstance().get("shared_pref_login_email_google", String.class));
                    googleIntent.putExtra("URL_AVATAR", SharedPrefs.getInstance().get("shared_pref_login_link_avatar_google", String.class));
                    googleIntent.putExtra("USER_ID", SharedPrefs.getInstance().get("shared_pref_login_id_user_google", String.class));
                    googleIntent.putExtra("AUT_TOKEN", SharedPrefs.getInstance().get("shared_pref_login_token_google", String.class));

                    startActivity(googleIntent);
                }
                finish();
            }
        });

        // The phone field is filled and locked for every login type. The getString defaults apply
        // when a key is missing, so the fields show the default text rather than null.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle.isEmpty()) {
            Log.d("UserActivity", "Không Nhận được Dữ liệu");
        } else {
            tenUser = bundle.getString("name", "Chưa khai báo");
            sdtUser = bundle.getString("phone", "Chưa khai báo");
            emailUser = bundle.getString("email", "Chưa khai báo");
            // When no "pass" extra is present, oldPass becomes the four-letter text "null". It is
            // both what the old-password check compares against and what is resent as the password
            // when no change is requested.
            oldPass = bundle.getString("pass", "null");
            Log.e("UserActivity", "Dữ liệu: " + emailUser);

            cetSdtUser.setText(MainActivity.getStringCheckNull(sdtUser));
            cetSdtUser.setEnabled(false);
        }

        //setup các Item
        if(SharedPrefs.getInstance().get("shared_pref_login_type", Integer.class) == Constants.LoginType.LOGIN_FACE){
            tvStatus.setText("Đã liên kết với tài khoản Facebook");
            tvStatus.setVisibility(View.VISIBLE);
            getImageFromServer(SharedPrefs.getInstance().get("shared_pref_login_link_avatar_face", String.class));
            cetTenUser.setText(SharedPrefs.getInstance().get("shared_pref_login_name_face", String.class));
            cetEmailUser.setText(SharedPrefs.getInstance().get("shared_pref_login_email_face", String.class));
            cetTenUser.setEnabled(false);
            cetEmailUser.setEnabled(false);
            // Hiding change_layout keeps the password-change controls out of reach for social
            // accounts.
            findViewById(R.id.change_layout).setVisibility(View.GONE);
            cetSdtUser.setCompoundDrawables(null,null,null,null);
            cetTenUser.setCompoundDrawables(null,null,null,null);
            cetEmailUser.setCompoundDrawables(null,null,null,null);
            findViewById(R.id.btChangePhone).setVisibility(View.VISIBLE);
        }else if(SharedPrefs.getInstance().get("shared_pref_login_type", Integer.class) == Constants.LoginType.LOGIN_GOOGLE){
            tvStatus.setText("Đã liên kết với tài khoản Google ");
            tvStatus.setVisibility(View.VISIBLE);
            getImageFromServer(SharedPrefs.getInstance().get("shared_pref_login_link_avatar_google", String.class));
            cetTenUser.setText(SharedPrefs.getInstance().get("shared_pref_login_name_google", String.class));
            cetTenUser.setEnabled(false);
            cetEmailUser.setText(SharedPrefs.getInstance().get("shared_pref_login_email_google", String.class));
            cetEmailUser.setEnabled(false);
            findViewById(R.id.change_layout).setVisibility(View.GONE);
            cetSdtUser.setCompoundDrawables(null,null,null,null);
            cetTenUser.setCompoundDrawables(null,null,null,null);
            cetEmailUser.setCompoundDrawables(null,null,null,null);
            findViewById(R.id.btChangePhone).setVisibility(View.VISIBLE);
        }else{
            // Any other login type (phone login) uses the values from the intent extras and keeps
            // the right-hand drawables on name and email as edit triggers.
            cetSdtUser.setCompoundDrawables(null,null,null,null);
            findViewById(R.id.btChangePhone).setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);

            cetTenUser.setText(MainActivity.getStringCheckNull(tenUser));
            cetTenUser.setEnabled(false);
            // Tapping the right drawable unlocks the name and shows the save button. Taps on any
            // other drawable position are ignored. Nothing hides the button again until a save
            // succeeds, and even then only the fields are relocked.
            cetTenUser.setDrawableClickListener(new DrawableClickListener() {
                @Override
                public void onClick(DrawablePosition target) {
                    switch (target) {
                        case RIGHT:
                            btnLuuThayDoi.setVisibility(View.VISIBLE);
                            cetTenUser.setEnabled(true);
                            cetTenUser.requestFocus();
                            break;
                        default:
                            break;
                    }
                }

            });

            cetEmailUser.setText(MainActivity.getStringCheckNull(emailUser));
            cetEmailUser.setEnabled(false);
            cetEmailUser.setDrawableClickListener(new DrawableClickListener() {
                @Override
                public void onClick(DrawablePosition target) {
                    switch (target) {
                        case RIGHT:
                            btnLuuThayDoi.setVisibility(View.VISIBLE);
                            cetEmailUser.setEnabled(true);
                            cetEmailUser.requestFocus();
                            break;
                        default:
                            break;
                    }
                }

            });

            // The avatar URL comes from MainActivity.avatar. initViewForUpLoadAvatar is wired only
            // in this branch, so only non-social accounts can replace the avatar here.
            getImageFromServer(MainActivity.avatar);
            //Edit avatar
            initViewForUpLoadAvatar();

            findViewById(R.id.change_layout).setVisibility(View.VISIBLE);

        }

        //Edit
        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Checking shows the password fields and the save button. Unchecking hides only the fields
        // and leaves the save button visible, so a later save sends oldPass.
        cbChangePass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnLuuThayDoi.setVisibility(View.VISIBLE);
                    layoutChangePass.setVisibility(View.VISIBLE);
                    hasChangePass = true;
                } else {
                    layoutChangePass.setVisibility(View.GONE);
                    hasChangePass = false;
                }
            }
        });

        //Lưu thông tin mới
        btnLuuThayDoi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: old password empty, then old password differs from oldPass,
                // then new password shorter than 6 characters. Each failure shows its own toast
                // and sends nothing. For example, old "abc123" matching oldPass with new "12345"
                // (5 chars) stops at the length check. The final contentEquals test always holds
                // once the second check has passed, so reaching it sends the request.
                if (hasChangePass) {
                    Log.d("UserActivity", "password cũ: " + cetOldPass.getText().toString().length());
                    if (cetOldPass.getText().toString().equals("")) {
                        Log.d("UserActivity", "Vui lòng nhập password cũ");
                        Toast.makeText(getBaseContext(), R.string.str_chua_nhap_pass_cu, Toast.LENGTH_LONG).show();
                    } else if (!cetOldPass.getText().toString().equals(oldPass)) {
                        Toast.makeText(getBaseContext(), R.string.str_old_pass_is_wrong, Toast.LENGTH_LONG).show();
                    } else if (cetNewPass.getText().toString().length() < 6) {
                        Log.d("UserActivity", "Nhập Password không hợp lệ ");
                        Toast.makeText(getBaseContext(), R.string.str_new_pass_invalid, Toast.LENGTH_LONG).show();
                    }
                    //OK
                    else if (oldPass.contentEquals(cetOldPass.getText())) {
                        requestLuuThayDoi();
                    }
                } else {
                    Log.d("UserActivity", "password cũ (P): " + cetOldPass.getText().toString().length());
                    requestLuuThayDoi();
                }
            }
        });

    }

    /**
     * Sends the token, the current name and email text, and either the new password or oldPass.
     * For example, with the box unchecked and oldPass "abc123", passUser becomes "abc123". On
     * status 1 the fields are relocked and the checkbox cleared, which also hides the password
     * fields through its listener. Then requestLogin runs so the session matches what was saved.
     */
    private void requestLuuThayDoi() {
        passUser = hasChangePass ? cetNewPass.getText().toString() : oldPass;
        Log.d("UserActivity", "password to request");
        API.getAPIService().changeProfile(MainActivity.mToken, cetTenUser.getText().toString(),
                cetEmailUser.getText().toString(), passUser).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                // A missing body is counted as status 0, so it takes the failure toast just like
                // an explicit non-1 status.
                int statusUpdate = response.body() != null ? response.body().getStatus() : 0;
                if (statusUpdate == 1) {
                    cetTenUser.setEnabled(false);
                    cetEmailUser.setEnabled(false);
                    cbChangePass.setChecked(false);
                    Log.d("UserActivity", "SUccessful !!!");
                    // Logs in again with the phone from the extras and the password just sent, so
                    // the token, cached profile and saved credentials reflect a changed password.
                    requestLogin(sdtUser, passUser, Config.mNotifyKey);
                } else {
                    Toast.makeText(getBaseContext(), R.string.str_saved_fail, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                Toast.makeText(getBaseContext(), R.string.str_saved_fail, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs only as the follow-up to a successful profile save. On an HTTP success with status 1 it
     * stores the new global token and sets the login type to LOGIN_SDT (written twice). It updates
     * the MainActivity statics, reloads the avatar, shows the saved-success toast and rewrites the
     * credential file. Any other status leaves everything unchanged.
     */
    private void requestLogin(String phone, String password, String notifyKey) {
        UserLoginRequest userLoginRequest = new UserLoginRequest(phone,
                password, notifyKey, "Android");
        API.getAPIService().login(userLoginRequest).enqueue(new Callback<UserLoginResponse>() {
            @Override
            public void onResponse(Call<UserLoginResponse> call, Response<UserLoginResponse> response) {
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    response.body().getMessage();

                    if (status == 1) {
                        Config.GlobalToken = response.body().getToken();
                        //Write file neu dang nhap thanh cong.
                        SharedPrefs.getInstance().put("shared_pref_login_type", Constants.LoginType.LOGIN_SDT);

                        MainActivity.username = response.body().getData().getName();
                        MainActivity.email = response.body().getData().getEmail();
                        // The avatar URL is derived from the phone, e.g. phone 0912345678 gives
                        // .../AVATAR/0912345678.jpg on port 80. Locale.ENGLISH keeps %d in ASCII
                        // digits whatever locale LocaleManager has applied.
                        MainActivity.avatar = String.format(Locale.ENGLISH, "http://%s:%d/AVATAR/%s.jpg", "media.example", 80, phone);
                        getImageFromServer(MainActivity.avatar);
                        Toast.makeText(getBaseContext(), R.string.str_saved_success, Toast.LENGTH_LONG).show();

                        User user = response.body().getData();
                        MainActivity.isLogged = true;
                        SharedPrefs.getInstance().put("shared_pref_login_type",Constants.LoginType.LOGIN_SDT);
                        // The JSON is built by hand. JSONObject.quote adds the surrounding quotes
                        // and escapes quotes and backslashes in each value. String.valueOf turns a
                        // null field into the text "null" before quoting, and regstatus is always
                        // the fixed value "Reged".
                        LoginFragment.writeToFile(new StringBuilder()
                                .append("{\"userphone\": ").append(JSONObject.quote(String.valueOf(user.getPhone())))
                                .append(",\"password\": ").append(JSONObject.quote(String.valueOf(password)))
                                .append(",\"useremail\": ").append(JSONObject.quote(String.valueOf(user.getEmail())))
                                .append(",\"username\": ").append(JSONObject.quote(String.valueOf(user.getName())))
                                .append(",\"regstatus\": \"Reged\"}")
                                .toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<UserLoginResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Must run before any upload, because uploadPhotoToServer uses mInsideProgressBar found here.
     * It is called only from the phone-login branch of onCreate.
     */
    private void initViewForUpLoadAvatar() {
        mInsideProgressBar = findViewById(R.id.insideWait);
        mImageView = findViewById(R.id.uploaded_image);

        imgAvatarUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap only asks for the camera permission; the pick dialog then opens
                // from the grant callback. Later taps open the dialog directly.
                if (!allowChupHinhPermission) {
                    requestChupHinhPermission();
                } else {
                    //có quyền roi mà. quyền do chính minh cấp.
                    showImagePickDialog();
                }
            }
        });
    }

    /**
     * The dialog is created lazily and reused. The delegate is reassigned on every show, so
     * callbacks always reach this instance.
     */
    private void showImagePickDialog() {
        if (mPickImageDialog == null) {
            mPickImageDialog = new PickImageDialog(UserActivity.this);
            mPickImageDialog.delegate = this;
            mPickImageDialog.showDialog();
        } else {
            mPickImageDialog.delegate = this;
            mPickImageDialog.showDialog();
        }
    }

    /**
     * Receives results of intents that the dialog launched through handleIntent, and of the
     * settings screen started with code 101, which goes through the same branches. If no dialog
     * exists yet, one is rebuilt and given the URI and file held through holdImageFile so it can
     * locate the captured photo. RESULT_OK forwards the request code and data; anything else is
     * reported as cancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPickImageDialog == null) {
            mPickImageDialog = new PickImageDialog(this);
            mPickImageDialog.delegate = this;
            mPickImageDialog.resetFiles(mImageFileUri, mImageFile);
        }
        if (resultCode == RESULT_OK) {
            mPickImageDialog.onActivityResult(requestCode, data);
        } else {
            mPickImageDialog.onResultCancelled();
        }
    }

    /**
     * Callback through which the dialog hands back its capture URI and file for onActivityResult
     * to pass to resetFiles.
     */
    @Override
    public void holdImageFile(Uri backupImageFileUri, File backupImageFile) {
        mImageFileUri = backupImageFileUri;
        mImageFile = backupImageFile;
    }

    /**
     * The dialog starts its intents through the activity so their results arrive in
     * onActivityResult above.
     */
    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Called by the dialog with the chosen image, which is sent under the multipart field name
     * "images".
     */
    @Override
    public void uploadPickedImage(File imageFile) {
        mImageFile = imageFile;
        uploadPhotoToServer(mImageFile, "images");
    }

    /**
     * Shows the progress bar, posts the file as multipart form data with the user's token, and
     * hides the bar on every outcome. A body of exactly "0" counts as success and reloads the
     * avatar from MainActivity.avatar. Any other body, a null body or a network failure shows the
     * upload-fail toast.
     */
    private void uploadPhotoToServer(File imageFile, String fieldname) {
        mInsideProgressBar.setVisibility(View.VISIBLE);
        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData(fieldname, imageFile.getName(), requestFile);

        API.getAPIService().uploadAvatar(MainActivity.mToken, body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if ("0".equals(response.body())) {
                    mInsideProgressBar.setVisibility(View.GONE);
                    getImageFromServer(MainActivity.avatar);
                    Toast.makeText(UserActivity.this.getBaseContext(),
                            R.string.str_upload_success, Toast.LENGTH_LONG).show();
                } else {
                    mInsideProgressBar.setVisibility(View.GONE);
                    Toast.makeText(UserActivity.this.getBaseContext(),
                            R.string.str_upload_fail, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mInsideProgressBar.setVisibility(View.GONE);
                Toast.makeText(UserActivity.this.getBaseContext(),
                        R.string.str_upload_fail, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the URL into the avatar view, showing R.drawable.man while loading; it is used by
     * every avatar refresh on this screen.
     */
    public void getImageFromServer(String link) {
        Picasso.with(this).load(link).placeholder(R.drawable.man).into(imgAvatarUser);
    }

    /**
     * Asks only for CAMERA. A grant sets the flag and opens the pick dialog, and a denial offers
     * the settings dialog. When a rationale is due, the request simply continues without
     * explaining anything.
     */
    private void requestChupHinhPermission() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        allowChupHinhPermission = true;
                        showImagePickDialog();

                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // navigate user to app settings
                        showSettingsDialog();

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        // Both buttons dismiss the dialog; only the positive one goes on to openSettings.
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
        // A package: URI with this app's package name opens the app's own details page, where the
        // permission can be granted by hand. Its result comes back to onActivityResult with code
        // 101.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * The base context is wrapped by LocaleManager before the activity attaches, so layouts and
     * strings resolve in the chosen language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }
}

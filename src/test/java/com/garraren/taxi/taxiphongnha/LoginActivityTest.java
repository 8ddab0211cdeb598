/*
 * Drives the login screen against the stub server, covering sign-in, registration and activation,
 * password recovery, saved passwords, language switching and the referral dialog. setUp starts the
 * server, grants permissions and clears the saved login type, MainActivity.isLogged and
 * Config.GlobalToken, because these are static or persisted and would otherwise carry over between
 * tests. Most tests enter through openLogin, which launches SplashScreen the way the launcher does
 * and takes the LoginActivity it starts. Server replies can arrive late, so dialogs and toasts
 * that depend on them are awaited through TestSupport.waitFor. The stub's users and sessions are
 * then read directly to check what the server stored.
 */
package com.garraren.taxi.taxiphongnha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garraren.taxi.stubserver.StubServer;
import com.garraren.taxi.taxiphongnha.activity.LoginActivity;
import com.garraren.taxi.taxiphongnha.activity.MainActivity;
import com.garraren.taxi.taxiphongnha.config.Config;
import com.garraren.taxi.taxiphongnha.utils.SharedPrefs;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** LoginActivity as SplashScreen opens it with nothing saved: sign in, register and activate, passwords, language. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * These permissions are granted before every test so the screen does not stop at a permission
     * request. One test then denies READ_PHONE_STATE again to cover the path without it.
     */
    static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_PHONE_STATE"};

    private Application app;

    @Before
    public void setUp() {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Login type 0 with an empty token counts as nothing saved, which is why SplashScreen
        // routes to the login screen.
        SharedPrefs.getInstance().put("shared_pref_login_type", 0);
        // isLogged is static, so without this reset a sign-in from an earlier test would leave it
        // true.
        MainActivity.isLogged = false;
        Config.GlobalToken = "";
    }

    /** Launches the app as the launcher does; with nothing saved it opens the login screen. */
    static LoginActivity openLogin(Application app) {
        // Uses the package's launcher intent so the splash screen receives the same action and
        // category as a real launch.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashScreen.class, launch).setup();
        return TestSupport.startNext(LoginActivity.class);
    }

    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Searches the stub's users by phone, one by one. It returns the live JsonObject, so reading
     * it later sees the server's updates; it returns null when no user matches.
     */
    static JsonObject user(String phone) {
        for (JsonElement e : StubServer.data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean shown(LoginActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Waits until the latest dialog is non-null and differs from the one passed in, so each check
     * gets a dialog raised after the previous step. Passing null waits for the first dialog.
     */
    private static AlertDialog awaitDialog(AlertDialog before) {
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * String.valueOf turns a missing message into "null" instead of throwing.
     */
    private static String message(AlertDialog d) {
        return String.valueOf(shadowOf(d).getMessage());
    }

    private static void awaitToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInByPhoneOpensMainWithTheSession() throws Exception {
        // The connection list is taken before sign-in. Afterwards it must hold the app server's
        // host on port 443, which shows the credentials went over TLS.
        List<String> tls = TestSupport.tlsConnections();
        LoginActivity a = openLogin(app);
        assertTrue(shown(a, R.id.layout_login));
        type(a, R.id.sdtlogin, "0912345678");
        type(a, R.id.passwordlogin, "123456");
        a.findViewById(R.id.btSignIn).performClick();

        // The main screen receives the phone and password as extras, and the stub maps the new
        // global token to that phone.
        Intent main = TestSupport.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("0912345678", main.getStringExtra("userphone"));
        assertEquals("123456", main.getStringExtra("password"));
        assertTrue(MainActivity.isLogged);
        assertEquals("0912345678", StubServer.sessions.get(Config.GlobalToken));
        assertTrue(a.isFinishing());
        assertTrue(tls.contains("app-server.example:443")); // the phone and password went over TLS
    }

    @Test
    public void withoutPhoneStatePermissionTheScreenAsksAndStillSignsIn() {
        // With phone-state permission denied, the screen asks for it while being created, yet
        // sign-in still opens the main screen.
        shadowOf(app).denyPermissions("android.permission.READ_PHONE_STATE");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", TestSupport.nextStarted().getAction());
        type(a, R.id.sdtlogin, "0912345678");
        type(a, R.id.passwordlogin, "123456");
        a.findViewById(R.id.btSignIn).performClick();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void signInRefusalsShowWhatTheCodeShows() {
        LoginActivity a = openLogin(app);
        // The phone is checked before the password. These first two refusals are local and
        // immediate, while the wrong-password toast needs the server reply and is therefore
        // awaited.
        a.findViewById(R.id.btSignIn).performClick();
        assertEquals(a.getString(R.string.login_please_enter_phone), ShadowToast.getTextOfLatestToast());
        type(a, R.id.sdtlogin, "0912345678");
        a.findViewById(R.id.btSignIn).performClick();
        assertEquals("Vui lòng nhập mật khẩu ", ShadowToast.getTextOfLatestToast());

        type(a, R.id.passwordlogin, "000000");
        a.findViewById(R.id.btSignIn).performClick();
        awaitToast(a.getString(R.string.login_sai_mat_khau));

        type(a, R.id.sdtlogin, "0987654321");
        type(a, R.id.passwordlogin, "654321");
        a.findViewById(R.id.btSignIn).performClick();
        // The locked-account dialog is dismissed before the next attempt, so that
        // awaitDialog(locked) can see a new dialog.
        AlertDialog locked = awaitDialog(null);
        assertEquals(a.getString(R.string.str_tai_khoan_bi_khoa), message(locked));
        locked.dismiss();

        type(a, R.id.sdtlogin, "0911000000");
        a.findViewById(R.id.btSignIn).performClick();
        AlertDialog unknown = awaitDialog(locked);
        assertEquals(a.getString(R.string.str_tai_khoan_chua_dangky), message(unknown));
        // On the unregistered-account dialog, the positive button switches to the register layout
        // and copies the typed phone into that layout's phone field.
        unknown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(a, R.id.layout_register));
        assertEquals("0911000000", ((EditText) a.findViewById(R.id.sdt)).getText().toString());

        // Back returns to the login layout, where the login fields keep their ids.
        a.onBackPressed();
        type(a, R.id.sdtlogin, "0933222111");
        type(a, R.id.passwordlogin, "111111");
        a.findViewById(R.id.btSignIn).performClick();
        AlertDialog inactive = awaitDialog(unknown);
        assertEquals(a.getString(R.string.str_tai_khoan_chua_kichhoat), message(inactive));
        // On the inactive-account dialog, the positive button opens the activation layout. None of
        // these refusals starts an activity.
        inactive.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(a, R.id.layout_active));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /**
     * Fills the three register fields and clicks the register button. Validation and the server
     * call both run on that click.
     */
    private static void fillRegister(LoginActivity a, String name, String phone, String pwd) {
        type(a, R.id.fullname, name);
        type(a, R.id.sdt, phone);
        type(a, R.id.password, pwd);
        a.findViewById(R.id.btSign).performClick();
    }

    @Test
    public void registerThenActivateWithTheTypedCode() {
        LoginActivity a = openLogin(app);
        a.findViewById(R.id.togRegister).performClick();
        assertTrue(shown(a, R.id.layout_register));
        // A successful registration goes straight to the activation layout, and the stub stores
        // the new user under the given name.
        fillRegister(a, "Hoàng Văn Em", "0961234501", "abcdef");
        assertTrue(shown(a, R.id.layout_active));
        JsonObject u = user("0961234501");
        assertEquals("Hoàng Văn Em", u.get("name").getAsString());

        // A wrong code shows a local toast and raises no dialog, and the account stays inactive on
        // the server.
        type(a, R.id.activateCode, "000000");
        a.findViewById(R.id.btActive).performClick();
        assertEquals("Mã kích hoạt không đúng", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(u.get("active").getAsBoolean());

        // The code the server stored activates the account. The success dialog's negative button
        // then signs the new account in and opens its main screen.
        type(a, R.id.activateCode, u.get("code").getAsString());
        a.findViewById(R.id.btActive).performClick();
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.str_ban_start_book_car), message(done));
        assertTrue(u.get("active").getAsBoolean());
        // the new account's main screen, signed in
        done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent main = TestSupport.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("0961234501", main.getStringExtra("userphone"));
        assertEquals("0961234501", StubServer.sessions.get(Config.GlobalToken));
    }

    @Test
    public void registerChecksNamePhoneAndPassword() {
        LoginActivity a = openLogin(app);
        a.findViewById(R.id.togRegister).performClick();
        // Checks run in this order: name, phone, empty password, then password length. Five
        // characters are refused and six are accepted. Input refused locally never reaches the
        // server, so no user is stored for it. A phone already in the stub's users is refused by
        // the server, and the register layout stays shown.
        fillRegister(a, "", "0961234503", "abcdef");
        assertEquals(a.getString(R.string.register_please_enter_name), ShadowToast.getTextOfLatestToast());
        fillRegister(a, "Võ Thị Gấm", "0161234503", "abcdef");
        assertEquals(a.getString(R.string.login_invalid_phone), ShadowToast.getTextOfLatestToast());
        fillRegister(a, "Võ Thị Gấm", "0961234503", "");
        assertEquals(a.getString(R.string.login_please_enter_pass), ShadowToast.getTextOfLatestToast());
        fillRegister(a, "Võ Thị Gấm", "0961234503", "abcde");
        assertEquals(a.getString(R.string.login_invalid_pass), ShadowToast.getTextOfLatestToast());
        assertEquals(null, user("0961234503"));
        fillRegister(a, "Võ Thị Gấm", "0912345678", "abcdef");
        assertEquals("Số điện thoại đã được đăng ký", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(a, R.id.layout_register));
    }

    /** An SMS-DELIVER PDU from the operator, the text in UCS-2. */
    private static byte[] smsPdu(String text) {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] head = {0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 8, 0x52, 0x10, 0x10, 0, 0, 0, 0};
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
        b.write(head, 0, head.length);
        b.write(body.length);
        b.write(body, 0, body.length);
        return b.toByteArray();
    }

    @Test
    public void newCodeOnRequestAndActivationFromTheSms() throws Exception {
        LoginActivity a = openLogin(app);
        a.findViewById(R.id.togRegister).performClick();
        // Asking for a code for a phone that was never registered is refused with the
        // account-not-found toast.
        type(a, R.id.sdt, "0961234599");
        a.findViewById(R.id.togActivation).performClick();
        assertTrue(shown(a, R.id.layout_active));
        a.findViewById(R.id.btGetcode).performClick();
        assertEquals(a.getString(R.string.str_khongtontai_account), ShadowToast.getTextOfLatestToast());

        a.onBackPressed();
        a.findViewById(R.id.togRegister).performClick();
        fillRegister(a, "Đặng Văn Phúc", "0961234502", "abcdef");
        // After a real registration, the same button makes the server resend the activation code.
        a.findViewById(R.id.btGetcode).performClick();
        assertEquals("Đã gửi lại mã kích hoạt", ShadowToast.getTextOfLatestToast());

        String code = user("0961234502").get("code").getAsString();
        // The broadcast carries the PDU array and the 3gpp format, as an SMS_RECEIVED intent does.
        // The receiver class is looked up from the manifest and its onReceive is called directly
        // with this intent.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{smsPdu("Ma kich hoat cua ban la " + code)})
                .putExtra("format", "3gpp");
        // Android hands the SMS to the receiver the manifest declares for it
        String receiver = app.getPackageManager().queryBroadcastReceivers(sms, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(receiver).getDeclaredConstructor().newInstance()).onReceive(app, sms);
        // The receiver reads the code out of the SMS and puts it into the activation field, which
        // it disables. Activation then succeeds on the server and raises the success dialog.
        AlertDialog done = awaitDialog(null);
        assertEquals(a.getString(R.string.str_active_success), String.valueOf(shadowOf(done).getTitle()));
        EditText field = a.findViewById(R.id.activateCode);
        assertEquals(code, field.getText().toString());
        assertFalse(field.isEnabled());
        assertTrue(user("0961234502").get("active").getAsBoolean());
    }

    @Test
    public void forgottenPasswordIsReplacedAndSignsIn() {
        LoginActivity a = openLogin(app);
        // The forget button needs a phone, and it refuses a phone with no account. For a known
        // phone it shows the SMS-sent dialog and the stub replaces the stored password. Signing in
        // with the new password read from the stub then succeeds.
        a.findViewById(R.id.btForget).performClick();
        assertEquals(a.getString(R.string.login_please_enter_phone), ShadowToast.getTextOfLatestToast());
        type(a, R.id.sdtlogin, "0961234598");
        a.findViewById(R.id.btForget).performClick();
        assertEquals("Không tồn tại tài khoản này", ShadowToast.getTextOfLatestToast());

        type(a, R.id.sdtlogin, "0977123456");
        a.findViewById(R.id.btForget).performClick();
        assertEquals(a.getString(R.string.str_gui_pass_qua_sms), message(ShadowAlertDialog.getLatestAlertDialog()));
        String pwd = user("0977123456").get("pwd").getAsString();
        assertFalse("222222".equals(pwd));
        type(a, R.id.passwordlogin, pwd);
        a.findViewById(R.id.btSignIn).performClick();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void rememberedPasswordComesBackOnTheNextOpen() {
        LoginActivity a = openLogin(app);
        type(a, R.id.sdtlogin, "0912345678");
        type(a, R.id.passwordlogin, "123456");
        // With save-password checked, the language button reopens the screen, and the new screen
        // refills the phone and password and keeps the box ticked.
        a.findViewById(R.id.checkbox_savepass).performClick();
        a.findViewById(R.id.btn_change_language).performClick();

        LoginActivity next = TestSupport.startNext(LoginActivity.class);
        assertEquals("0912345678", ((EditText) next.findViewById(R.id.sdtlogin)).getText().toString());
        assertEquals("123456", ((EditText) next.findViewById(R.id.passwordlogin)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.checkbox_savepass)).isChecked());
    }

    private static String signInText(LoginActivity a) {
        return ((android.widget.Button) a.findViewById(R.id.btSignIn)).getText().toString();
    }

    /**
     * Returns the resource id the language button's drawable was created from. The button shows
     * the flag of the other language.
     */
    private static int flag(LoginActivity a) {
        android.widget.ImageView v = a.findViewById(R.id.btn_change_language);
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void languageButtonsReopenTheScreenInTheirLanguage() {
        LoginActivity a = openLogin(app);
        assertEquals("Đăng nhập", signInText(a));
        assertEquals(R.drawable.language_en, flag(a));
        // fab_flag_en reopens the screen in English and fab_flag reopens it in Vietnamese.
        // btn_change_language reopens it in the other language from the one shown.
        a.findViewById(R.id.fab_flag_en).performClick();

        LoginActivity en = TestSupport.startNext(LoginActivity.class);
        assertEquals("Sign in", signInText(en));
        assertEquals(R.drawable.language_vi, flag(en));
        en.findViewById(R.id.fab_flag).performClick();

        LoginActivity vi = TestSupport.startNext(LoginActivity.class);
        assertEquals("Đăng nhập", signInText(vi));
        vi.findViewById(R.id.btn_change_language).performClick();
        assertEquals("Sign in", signInText(TestSupport.startNext(LoginActivity.class)));
    }

    @Test
    public void referralCodeDialogKeepsTheTypedCode() {
        LoginActivity a = openLogin(app);
        // The OK button closes the referral dialog and keeps the typed code trimmed, so " GT2024 "
        // comes back as "GT2024" when the dialog is shown again.
        a.showDialogNhapMaGioiThieu();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.ed_ghichu)).setText(" GT2024 ");
        d.findViewById(R.id.btOK).performClick();
        assertFalse(d.isShowing());

        a.showDialogNhapMaGioiThieu();
        android.app.Dialog again = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("GT2024", ((EditText) again.findViewById(R.id.ed_ghichu)).getText().toString());
    }
}

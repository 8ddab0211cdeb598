/*
 * Tests UserActivity, opened from the account menu item for the seeded phone user. It covers
 * loading the profile into read-only fields, editing name and password after tapping a field's
 * pencil, refusing bad password input, and uploading an avatar from the camera or gallery, all
 * against the stub server. signIn finds the user's live JSON object in StubServer.data and keeps a
 * deep copy; restoreSeed writes name, email and pwd back after each test, because saves change the
 * shared stub data in place. The test plays Dexter, the camera and the gallery itself through
 * start intents and receiveResult.
 */
package com.garraren.taxi.taxiphongnha.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.garraren.taxi.stubserver.StubServer;
import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.TestSupport;
import com.garraren.taxi.taxiphongnha.activity.login.LoginFragment;
import com.garraren.taxi.taxiphongnha.models.ReadJSONdata;
import com.garraren.taxi.taxiphongnha.utils.SharedPrefs;
import com.garraren.taxi.taxiphongnha.vn.components.CustomEditText;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** The account screen of a phone login, from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
    private static final String PHONE = "0912345678";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * user is the live object inside the stub data, which saves change; seed is the copy taken
     * before the test.
     */
    private JsonObject user, seed;

    @Before
    public void signIn() {
        TestSupport.startServer();
        for (JsonElement e : StubServer.data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(PHONE)) user = e.getAsJsonObject();
        }
        seed = user.deepCopy();
        SharedPrefs.getInstance().put("shared_pref_login_type", 0);
        // what the phone sign-in keeps
        LoginFragment.writeToFile("{\"userphone\": \"" + PHONE + "\",\"password\": \"123456\"}");
    }

    @After
    public void restoreSeed() {
        // Restores only the three keys a save can change.
        for (String k : new String[]{"name", "email", "pwd"}) user.add(k, seed.get(k));
    }

    private UserActivity openFromMenu() {
        MainActivity main = TestSupport.mainScreen(PHONE);
        shadowOf(main).clickMenuItem(R.id.menu_account_screen);
        return TestSupport.startNext(UserActivity.class);
    }

    /**
     * Sends one down and one up event sharing down time t, at mid-height and 2 px left of where
     * the right padding begins. For example, width 400 with padding 60 gives x = 338.
     */
    private static void tapPencil(CustomEditText field) {
        long t = SystemClock.uptimeMillis();
        float x = field.getWidth() - field.getPaddingRight() - 2;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            field.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, field.getHeight() / 2f, 0));
        }
    }

    /**
     * Reads the toast right after the click, so it suits only checks the screen makes before any
     * server reply.
     */
    private String toastAfterSave(UserActivity screen) {
        screen.btnLuuThayDoi.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void editsNameAndPasswordThenSignsInWithTheNewOne() {
        UserActivity screen = openFromMenu();
        assertEquals(user.get("name").getAsString(), screen.cetTenUser.getText().toString());
        assertEquals(PHONE, screen.cetSdtUser.getText().toString());
        assertEquals(user.get("email").getAsString(), screen.cetEmailUser.getText().toString());
        // Fields start disabled until their pencil is tapped.
        assertFalse(screen.cetTenUser.isEnabled());

        tapPencil(screen.cetTenUser);
        assertTrue(screen.cetTenUser.isEnabled());
        // Enabling a field also shows the save button.
        assertEquals(View.VISIBLE, screen.btnLuuThayDoi.getVisibility());
        screen.cetTenUser.setText("An Nguyễn");
        screen.cbChangePass.setChecked(true);
        screen.cetOldPass.setText("123456");
        screen.cetNewPass.setText("abcdef");
        screen.btnLuuThayDoi.performClick();

        // The success toast comes only after the server's reply, so the test waits for it.
        TestSupport.waitFor(() -> screen.getString(R.string.str_saved_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("An Nguyễn", user.get("name").getAsString());
        // The save also updates the static MainActivity.username.
        assertEquals("An Nguyễn", MainActivity.username);
        // The saved login file now holds the new password, so the next automatic sign-in uses it.
        assertEquals("abcdef", ReadJSONdata.Read(app, "ConfigData.txt").optString("password"));
        // After a successful save the field is read-only again.
        assertFalse(screen.cetTenUser.isEnabled());
    }

    @Test
    public void passwordChangeRefusesAnEmptyOrWrongOldOneAndAShortNewOne() {
        UserActivity screen = openFromMenu();
        screen.cbChangePass.setChecked(true);
        // With the checkbox set, an empty old password is refused first.
        assertEquals(screen.getString(R.string.str_chua_nhap_pass_cu), toastAfterSave(screen));
        screen.cetOldPass.setText("654321");
        screen.cetNewPass.setText("abcdef");
        assertEquals(screen.getString(R.string.str_old_pass_is_wrong), toastAfterSave(screen));
        screen.cetOldPass.setText("123456");
        screen.cetNewPass.setText("abcde");
        // A five-character new password is refused, while the six-character one in the test above
        // is accepted.
        assertEquals(screen.getString(R.string.str_new_pass_invalid), toastAfterSave(screen));
    }

    /** The first tap on the avatar asks for the camera through Dexter; the user grants it. */
    private void tapAvatarAndGrantCamera(UserActivity screen) {
        // The first tap goes to Dexter because the camera is not yet granted.
        screen.imgAvatarUser.performClick();
        DexterActivity dexter = TestSupport.startNext(DexterActivity.class);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Answers with the request code Dexter actually used, so its callback accepts the result.
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void avatarFromCameraOrGalleryIsUploadedAndShownFromTheServer() throws Exception {
        UserActivity screen = openFromMenu();
        tapAvatarAndGrantCamera(screen);
        // Item 0 is the camera choice, as the intent action checked below shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(screen).receiveResult(TestSupport.nextStarted(), Activity.RESULT_CANCELED, null);
        // A cancelled capture starts no upload, so the waiting view stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.insideWait).getVisibility()); // no upload started

        // The second tap opens the chooser directly, since the camera is now granted.
        screen.imgAvatarUser.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = TestSupport.nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes the photo where the FileProvider's uri points ("images" is cache/images)
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 7 by 5 PNG at the cache path the FileProvider uri maps to.
        try (OutputStream out = new FileOutputStream(new File(app.getCacheDir(), photo.getPath()))) {
            ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> screen.getString(R.string.str_upload_success).equals(ShadowToast.getTextOfLatestToast()));
        // The avatar shown afterwards is 7 px wide, proving the uploaded photo was served back.
        TestSupport.waitFor(() -> screen.imgAvatarUser.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) screen.imgAvatarUser.getDrawable()).getBitmap().getWidth() == 7);

        // Clears toasts, so the camera upload's success toast cannot satisfy the gallery wait.
        ShadowToast.reset();
        screen.imgAvatarUser.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = new File(app.getFilesDir(), "gallery.png");
        ImageIO.write(new BufferedImage(9, 4, BufferedImage.TYPE_INT_RGB), "png", picked);
        // The gallery result carries the picked file's uri as its data.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        TestSupport.waitFor(() -> screen.getString(R.string.str_upload_success).equals(ShadowToast.getTextOfLatestToast()));
        // MainActivity.avatar must serve exactly the bytes that were picked.
        try (InputStream served = new URL(MainActivity.avatar).openStream()) {
            assertArrayEquals(Files.readAllBytes(picked.toPath()), served.readAllBytes());
        }
    }

    @Test
    public void anExpiredSessionShowsThatNeitherTheChangeNorThePictureWasSaved() throws Exception {
        UserActivity screen = openFromMenu();
        // With its session removed, the server refuses this token.
        StubServer.sessions.remove(MainActivity.mToken);
        tapPencil(screen.cetTenUser);
        screen.cetTenUser.setText("An Nguyễn");
        screen.btnLuuThayDoi.performClick();
        TestSupport.waitFor(() -> screen.getString(R.string.str_saved_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The stub data keeps the seeded name.
        assertEquals(seed.get("name"), user.get("name"));

        // Each test starts without the camera grant, so Dexter is asked again here.
        tapAvatarAndGrantCamera(screen);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File picked = new File(app.getFilesDir(), "gallery.png");
        ImageIO.write(new BufferedImage(9, 4, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(screen).receiveResult(TestSupport.nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        TestSupport.waitFor(() -> screen.getString(R.string.str_upload_fail).equals(ShadowToast.getTextOfLatestToast()));
        // After the failed upload the waiting view is hidden again.
        assertEquals(View.GONE, screen.findViewById(R.id.insideWait).getVisibility());
    }
}

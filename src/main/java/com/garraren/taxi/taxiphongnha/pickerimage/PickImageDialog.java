/*
 * Offers camera or gallery and drives either one through the delegate, which must be set before a
 * choice is made. A camera capture goes to a new file in the cache's images folder, shared with
 * the camera app through a FileProvider URI; a gallery pick is copied into a fixed cache file. The
 * host forwards results to onActivityResult or onResultCancelled, and after a rebuild restores the
 * camera file with resetFiles.
 */
package com.garraren.taxi.taxiphongnha.pickerimage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.garraren.taxi.taxiphongnha.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user take a photo or pick one from the gallery, and hands it to the delegate as a File.
 */
public class PickImageDialog {
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_GALLERY = 1002;

    public PickImageDialogInterface delegate;
    private final Activity mActivity;
    private Uri mImageFileUri;
    private File mImageFile;

    public PickImageDialog(Activity activity) {
        mActivity = activity;
    }

    public void showDialog() {
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.str_chon_anh)
                .setItems(new CharSequence[]{mActivity.getString(R.string.str_chup_anh), mActivity.getString(R.string.str_thu_vien_anh)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the item index: 0 is the camera entry, any other value
                                // the gallery.
                                if (which == 0) takePhoto();
                                else pickFromGallery();
                            }
                        })
                .show();
    }

    private void takePhoto() {
        File dir = new File(mActivity.getCacheDir(), "images");
        dir.mkdirs();
        mImageFile = new File(dir, "avatar_" + System.currentTimeMillis() + ".jpg");
        // The authority must match the FileProvider declared for this package with the
        // ".fileprovider" suffix, or getUriForFile throws.
        mImageFileUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mImageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageFileUri);
        // Grants the camera app write access to the URI it is told to fill.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Handed over before the intent starts, so the host can keep it across a rebuild and
        // return it through resetFiles.
        delegate.holdImageFile(mImageFileUri, mImageFile);
        delegate.handleIntent(intent, REQUEST_CAMERA);
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        delegate.handleIntent(intent, REQUEST_GALLERY);
    }

    public void resetFiles(Uri imageFileUri, File imageFile) {
        mImageFileUri = imageFileUri;
        mImageFile = imageFile;
    }

    public void onActivityResult(int requestCode, Intent data) {
        // length() is 0 for a missing or empty file, so a capture that wrote nothing is not
        // uploaded.
        if (requestCode == REQUEST_CAMERA && mImageFile != null && mImageFile.length() > 0) {
            delegate.uploadPickedImage(mImageFile);
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            // Every gallery pick overwrites this one cache file before it is uploaded.
            File file = new File(mActivity.getCacheDir(), "picked_avatar.jpg");
            try (InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            } catch (IOException e) {
                Log.e("PickImageDialog", "read failed: " + e);
                // On a failed copy the delegate is not called and the result is dropped.
                return;
            }
            delegate.uploadPickedImage(file);
        }
    }

    public void onResultCancelled() {
        // An empty capture file is removed; both fields are then cleared so a later camera result
        // finds no file to upload.
        if (mImageFile != null && mImageFile.length() == 0) mImageFile.delete();
        mImageFile = null;
        mImageFileUri = null;
    }
}

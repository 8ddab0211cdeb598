package com.garraren.taxi.taxiphongnha.pickerimage;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * What PickImageDialog asks of the screen that shows it.
 */
public interface PickImageDialogInterface {
    /** Keeps the camera's output file, to be handed back with resetFiles if the screen is rebuilt. */
    void holdImageFile(Uri imageFileUri, File imageFile);

    /** Starts the camera or gallery intent for a result. */
    void handleIntent(Intent intent, int requestCode);

    void uploadPickedImage(File imageFile);
}

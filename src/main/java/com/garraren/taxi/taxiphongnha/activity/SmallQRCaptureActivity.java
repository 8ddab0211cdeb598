package com.garraren.taxi.taxiphongnha.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The capture screen ScanQRCodeActivity hands to IntentIntegrator.
 */
public class SmallQRCaptureActivity extends CaptureActivity {
}

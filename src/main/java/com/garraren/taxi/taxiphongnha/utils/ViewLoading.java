/*
 * Wraps one ProgressDialog built for the given activity with a fixed loading message; showDialog
 * skips show when the dialog is already visible, so repeated calls do not stack.
 */
package com.garraren.taxi.taxiphongnha.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.garraren.taxi.taxiphongnha.R;

/**
 * A progress dialog shown while a request runs.
 */
public class ViewLoading {
    private final ProgressDialog mDialog;

    public ViewLoading(Activity activity) {
        mDialog = new ProgressDialog(activity);
        mDialog.setMessage(activity.getString(R.string.str_account_loading));
        // Not cancelable, so the back button cannot close it; only hideDialog does.
        mDialog.setCancelable(false);
    }

    public void showDialog() {
        if (!mDialog.isShowing()) mDialog.show();
    }

    public void hideDialog() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}

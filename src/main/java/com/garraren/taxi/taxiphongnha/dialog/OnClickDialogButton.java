/*
 * Callbacks for a two-button dialog's confirm and cancel actions, taking no arguments.
 */
package com.garraren.taxi.taxiphongnha.dialog;

public interface OnClickDialogButton {
    void onClickXacNhan();
    void onCancel();
}

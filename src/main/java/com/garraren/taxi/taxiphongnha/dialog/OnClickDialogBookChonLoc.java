/*
 * Callbacks from the route-suggestion dialog: book normally, book one chosen route, or cancel.
 */
package com.garraren.taxi.taxiphongnha.dialog;

import com.garraren.taxi.taxiphongnha.models.DetailTuyenModel;

public interface OnClickDialogBookChonLoc {
    void onClickBookNormal();
    void onClickBookThisCa(DetailTuyenModel tuyen);
    void onCancel();
}

/*
 * Booking-row callbacks: row tap and cancel tap, each with adapter position.
 */
package com.garraren.taxi.taxiphongnha.adapter;

import android.view.View;

public interface CuocDatHenItemClickListener {
    void onClickItem(View view, int pos);
    void onCancelBook(View view, int pos);
}

/*
 * Callback reporting a two-way check with the row view and position.
 */
package com.garraren.taxi.taxiphongnha.adapter;

import android.view.View;

public interface CheckTuyen2Chieu {
    void onCheck2Chieu(View view, int pos);
}

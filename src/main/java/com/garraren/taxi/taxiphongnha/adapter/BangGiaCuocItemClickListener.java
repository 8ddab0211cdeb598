/*
 * Callback for a fare-table row tap, given the row view and position.
 */
package com.garraren.taxi.taxiphongnha.adapter;

import android.view.View;

public interface BangGiaCuocItemClickListener {
    void onClick(View view, int pos);
}

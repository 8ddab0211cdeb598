/*
 * Holds the header title TextView of a section header row, looked up once when the holder is built
 * so that binding only has to set its text.
 */
package com.garraren.taxi.taxiphongnha.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;

public class HeaderLSGiaoDichViewHolder extends RecyclerView.ViewHolder {
    public TextView headerTitle;

    public HeaderLSGiaoDichViewHolder(View itemView) {
        super(itemView);
        headerTitle = (TextView) itemView.findViewById(R.id.header_id_history);
    }
}

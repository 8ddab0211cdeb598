/*
 * Keeps the title TextView of a history day header, found once by id in the constructor so binding
 * only has to set its text.
 */
package com.garraren.taxi.taxiphongnha.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;

/**
 * Holds the header of one day of trip history.
 */
public class HeaderHistoryViewHolder extends RecyclerView.ViewHolder {
    public TextView headerTitle;

    public HeaderHistoryViewHolder(View itemView) {
        super(itemView);
        headerTitle = (TextView) itemView.findViewById(R.id.header_id_history);
    }
}

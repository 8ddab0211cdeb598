/*
 * Caches the root view and three TextViews of a row that shows a time, a money amount and an
 * action text, so binding avoids repeated view lookups.
 */
package com.garraren.taxi.taxiphongnha.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;

public class ItemLSGiaoDichViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView itemTime;
    public TextView itemSoDu;
    public TextView itemAction;

    public ItemLSGiaoDichViewHolder(View itemView) {
        super(itemView);

        // The whole row is kept so callers can act on it as a unit, for example to attach a click
        // listener.
        this.rootView = itemView;
        this.itemTime = (TextView) itemView.findViewById(R.id.item_giaodich_thoigian);
        this.itemSoDu = (TextView) itemView.findViewById(R.id.item_giaodich_sodu);
        this.itemAction = (TextView) itemView.findViewById(R.id.item_giaodich_action);
    }
}

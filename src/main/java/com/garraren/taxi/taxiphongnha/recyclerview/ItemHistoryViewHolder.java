/*
 * Caches the views of one trip-history row, looked up once by id so binding code can write to the
 * public fields directly; rootView is the whole row, so a click anywhere on it can open the trip.
 */
package com.garraren.taxi.taxiphongnha.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;

/**
 * Row holder for one past trip: pickup time, both addresses and the fixed-route and promotion badges.
 */
public class ItemHistoryViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView itemTime;
    public TextView itemPickUpAddr;
    public TextView itemDestAddr;
    public View the_BGT;
    public View the_KM;
    /**
     * Plain flags with no view behind them; the constructor leaves both false for the binding code
     * to set.
     */
    public boolean isKhuyenmai;
    public boolean isTuyenCoDinh;

    public ItemHistoryViewHolder(View itemView) {
        super(itemView);

        this.rootView = itemView;
        this.itemTime = (TextView) itemView.findViewById(R.id.item_history_thoigiandon);
        this.itemPickUpAddr = (TextView) itemView.findViewById(R.id.item_history_diachidon);
        this.itemDestAddr = (TextView) itemView.findViewById(R.id.item_history_diachitra);
        this.the_BGT = itemView.findViewById(R.id.item_history_the_bgt);
        this.the_KM = itemView.findViewById(R.id.item_history_the_km);
    }
}

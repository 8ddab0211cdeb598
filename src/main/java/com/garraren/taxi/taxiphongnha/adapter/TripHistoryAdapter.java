/*
 * One titled section of a sectioned RecyclerView listing trip history records. Each row shows the
 * begin time and the pickup and destination addresses. Two badge views are shown or hidden
 * depending on whether the trip has a ticket code and a non-zero route price id. Clicking a row
 * passes that record's fields to HistoryActivity.tranferItemHistoryData. The section library
 * inflates the header and item layouts named in the super constructor and calls the bind methods
 * with section-relative positions.
 */
package com.garraren.taxi.taxiphongnha.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.activity.HistoryActivity;
import com.garraren.taxi.taxiphongnha.models.HistoryDataModel;
import com.garraren.taxi.taxiphongnha.recyclerview.HeaderHistoryViewHolder;
import com.garraren.taxi.taxiphongnha.recyclerview.ItemHistoryViewHolder;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.List;

public class TripHistoryAdapter extends StatelessSection {
    private String mTitle;
    private List<HistoryDataModel> mDataSet;

    public static HistoryDataModel mItemSelectHistoryData;

    private static final String TAG = "TripHistoryAdapter";

    public TripHistoryAdapter(String title, List<HistoryDataModel> dataSet) {
        super(R.layout.header_history_layout, R.layout.item_layout_history);

        mTitle = title;
        mDataSet = dataSet;
    }

    @Override
    public int getContentItemsTotal() {
        return mDataSet.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemHistoryViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The displayed time is the second piece of a split on a space, so "day time" shows as
        // "time". A value with no space is shown whole, and a null value throws.
        String tempstringTime = mDataSet.get(position).getBegin_time();
        String stringTime = tempstringTime;
        if (tempstringTime.contains(" "))
            stringTime = tempstringTime.split(" ")[1];

        ItemHistoryViewHolder viewHolder = (ItemHistoryViewHolder) holder;
        // The two flags are stored on the holder before the visibility checks below read them. A
        // null ticket code, or a route id of 0, sets the matching flag to false.
        viewHolder.isKhuyenmai = (mDataSet.get(position).getTiketCode() != null) ? true : false;
        viewHolder.isTuyenCoDinh = (mDataSet.get(position).getIdBangGiaTuyen() != 0) ? true : false;

        viewHolder.itemTime.setText(stringTime);
        viewHolder.itemPickUpAddr.setText(mDataSet.get(position).getBegin_location().getAddr());
        viewHolder.itemDestAddr.setText(mDataSet.get(position).getEnd_location().getAddr());

        // Visibility is set in both branches because holders are recycled. Setting only VISIBLE
        // would leave a badge showing on a later row that should hide it.
        if (viewHolder.isTuyenCoDinh)
            viewHolder.the_BGT.setVisibility(View.VISIBLE);
        else
            viewHolder.the_BGT.setVisibility(View.GONE);

        if (viewHolder.isKhuyenmai)
            viewHolder.the_KM.setVisibility(View.VISIBLE);
        else
            viewHolder.the_KM.setVisibility(View.GONE);



        // A new listener is set on every bind and replaces the one from the row's earlier use. It
        // reads the record at the position captured when this bind ran.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryDataModel selectedItem = mDataSet.get(position);
                // All sixteen values are passed by position, so their order must match the
                // parameter order of tranferItemHistoryData. The begin and end locations must be
                // non-null.
                HistoryActivity.tranferItemHistoryData(
                        mDataSet.get(position).getId(),
                        mDataSet.get(position).getBegin_location().getAddr(),
                        mDataSet.get(position).getEnd_location().getAddr(),
                        mDataSet.get(position).getBegin_location().getLat(),
                        mDataSet.get(position).getBegin_location().getLng(),
                        mDataSet.get(position).getMoney(),
                        mDataSet.get(position).getDistance(),
                        mDataSet.get(position).getDriverName(),
                        mDataSet.get(position).getTaxiId(),
                        mDataSet.get(position).getBegin_time(),
                        mDataSet.get(position).getEnd_time(),
                        mDataSet.get(position).getTicketMoney(),
                        mDataSet.get(position).isTiketIsPercent(),
                        mDataSet.get(position).getIdBangGiaTuyen(),
                        mDataSet.get(position).getBs(),
                        mDataSet.get(position).getDriverPhone());
                Log.e("HistoryActivity", "CLICK ITEM Book History " + position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderHistoryViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderHistoryViewHolder viewHolder = (HeaderHistoryViewHolder) holder;
        viewHolder.headerTitle.setText(mTitle);
    }
}

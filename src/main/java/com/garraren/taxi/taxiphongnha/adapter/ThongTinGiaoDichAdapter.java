/*
 * One titled section of a sectioned RecyclerView, listing account records whose rows show an
 * update time, the current balance in VND and an action text. The section library inflates the
 * header and item layouts passed to the super constructor. It asks getHeaderViewHolder and
 * getItemViewHolder to wrap them, then calls the bind methods with positions counted within this
 * section only. The data list is held by reference, so the row count follows its size.
 */
package com.garraren.taxi.taxiphongnha.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.activity.MainActivity;
import com.garraren.taxi.taxiphongnha.models.HistoryDataModel;
import com.garraren.taxi.taxiphongnha.models.vitaikhoan.ThongTinGiaoDichViTaiKhoanResponse;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.List;

public class ThongTinGiaoDichAdapter extends StatelessSection {

    public static HistoryDataModel mItemSelectHistoryData;

    private String mTitle;
    private List<ThongTinGiaoDichViTaiKhoanResponse> mDataSet;

    private static final String TAG = "ThongTinGiaoDichAdapter";

    public ThongTinGiaoDichAdapter(String title, List<ThongTinGiaoDichViTaiKhoanResponse> dataSet) {
        super(R.layout.header_history_layout, R.layout.item_layout_thongtingiaodich);

        mTitle = title;
        mDataSet = dataSet;
    }

    @Override
    public int getContentItemsTotal() {
        return mDataSet.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemLSGiaoDichViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only the second piece of a split on T is shown, so a value shaped like "dayTtime"
        // displays "time". A value without T is shown whole, and a null value throws.
        String tempstringTime = mDataSet.get(position).getTimeUpdate();
        String stringTime = tempstringTime;
        if (tempstringTime.contains("T"))
            stringTime = tempstringTime.split("T")[1];

        ItemLSGiaoDichViewHolder viewHolder = (ItemLSGiaoDichViewHolder) holder;
        viewHolder.itemTime.setText(stringTime);
        // The balance goes through MainActivity.convertMoney and then gets a literal " VND"
        // suffix.
        viewHolder.itemSoDu.setText(MainActivity.convertMoney(mDataSet.get(position).getSoduHienTai()) + " VND");
        viewHolder.itemAction.setText(mDataSet.get(position).getActions());
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderLSGiaoDichViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderLSGiaoDichViewHolder viewHolder = (HeaderLSGiaoDichViewHolder) holder;
        viewHolder.headerTitle.setText(mTitle);
    }
}

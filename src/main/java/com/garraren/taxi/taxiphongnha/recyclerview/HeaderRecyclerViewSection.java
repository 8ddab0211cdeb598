/*
 * Section for the sectioned RecyclerView adapter that shows one title header followed by a row per
 * notification, using TextHolder for both, which treats the inflated root view itself as the
 * TextView. Each bound row shows the note and gets a click that branches on type: 0 shows a dialog
 * of the content alone, 1 a dialog of the note with the content, and every other type goes through
 * ThongBaoActivity.comeBack with type, note and content.
 */
package com.garraren.taxi.taxiphongnha.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.activity.ThongBaoActivity;
import com.garraren.taxi.taxiphongnha.models.ThongBaoDetailModel;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.List;

/**
 * One day of notifications: the day as header, a row per notification showing its note. Text and
 * picture notifications open in a dialog, HTML ones (types 2 to 4) in ThongBaoChiTietActivity.
 */
public class HeaderRecyclerViewSection extends StatelessSection {
    private String mTitle;
    private List<ThongBaoDetailModel> mDataSet;

    public HeaderRecyclerViewSection(String title, List<ThongBaoDetailModel> dataSet) {
        // The first layout serves the header and the second each row; both roots must be
        // TextViews, or the cast in TextHolder fails.
        super(R.layout.header_thongbao_layout, R.layout.item_thongbao_layout);
        mTitle = title;
        mDataSet = dataSet;
    }

    @Override
    public int getContentItemsTotal() {
        // A null list is treated as an empty section instead of throwing.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new TextHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ThongBaoDetailModel item = mDataSet.get(position);
        TextHolder viewHolder = (TextHolder) holder;
        viewHolder.text.setText(item.getNote());
        // The listener captures this binding's item; binding the holder again replaces it with one
        // for the new item.
        viewHolder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getType() == 0) {
                    ThongBaoActivity.showDialogFromMenu(0, item.getContent(), null);
                } else if (item.getType() == 1) {
                    ThongBaoActivity.showDialogFromMenu(1, item.getNote(), item.getContent());
                } else {
                    ThongBaoActivity.comeBack(item.getType(), item.getNote(), item.getContent());
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new TextHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        ((TextHolder) holder).text.setText(mTitle);
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextHolder(View view) {
            super(view);
            text = (TextView) view;
        }
    }
}

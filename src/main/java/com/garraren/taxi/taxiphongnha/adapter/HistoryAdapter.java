/*
 * Binds a list of trip history records to RecyclerView rows, one row per list element, showing
 * each record's begin time and its begin and end addresses. onCreateViewHolder inflates a row and
 * wraps it in MyViewHolder, which looks up the three TextViews once. onBindViewHolder then fills
 * them from the record at that position. The list given to the constructor is held by reference,
 * so the item count follows its current size.
 */
package com.garraren.taxi.taxiphongnha.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.models.HistoryDataModel;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {
    private String title;
    private ArrayList<HistoryDataModel> dataSet;

    /**
     * The list is stored as given and not copied, so later changes to it appear once the adapter
     * is notified.
     */
    public HistoryAdapter(ArrayList<HistoryDataModel> data) {
        this.dataSet = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false resolves the row's layout params
        // for the RecyclerView but leaves attaching the row to the RecyclerView itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_layout_history, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TextView tv_thoiGianDon = holder.tvThoigianDon;
        TextView tv_diaChiDon = holder.tvDiaChiDon;
        TextView tv_diaChiTra = holder.tvDiaChiTra;

        // Every record needs non-null begin and end locations, because getAddr is called on both.
        tv_thoiGianDon.setText(dataSet.get(position).getBegin_time());
        tv_diaChiDon.setText(dataSet.get(position).getBegin_location().getAddr());
        tv_diaChiTra.setText(dataSet.get(position).getEnd_location().getAddr());

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvThoigianDon;
        TextView tvDiaChiDon;
        TextView tvDiaChiTra;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.tvThoigianDon = (TextView) itemView.findViewById(R.id.item_history_thoigiandon);
            this.tvDiaChiDon = (TextView) itemView.findViewById(R.id.item_history_diachidon);
            this.tvDiaChiTra = (TextView) itemView.findViewById(R.id.item_history_diachitra);
        }
    }
}

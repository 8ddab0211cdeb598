/*
 * Supplies list rows from PromoResponse objects, each row showing a code, an event name, a
 * description and a limit count. getView reuses a recycled row when one is passed in. The
 * looked-up TextViews are kept in a ViewHolder stored as the row's tag, so findViewById runs only
 * when a row is first inflated. The data list is held by reference, so the count follows its
 * current size.
 */
package com.garraren.taxi.taxiphongnha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.networking.model.PromoResponse;

import java.util.List;

public class PromoAdapter extends BaseAdapter {

    private Context mContext;
    List<PromoResponse> mDataList;
    private LayoutInflater mInflater;

    public PromoAdapter(Context context, List<PromoResponse> datas) {
        this.mContext = context;
        this.mDataList = datas;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list is reordered.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout params on the row's root element are
            // not applied.
            convertView = mInflater.inflate(R.layout.promotion_info_layout, null);
            holder = new ViewHolder();
            holder.tvcodeKM = (TextView) convertView.findViewById(R.id.tvCodeKM);
            holder.tvtenCTKM = (TextView) convertView.findViewById(R.id.tvTenCTKM);
            holder.tvsotienKM = (TextView) convertView.findViewById(R.id.tvSotienKM);
            holder.tvsolanKM = (TextView) convertView.findViewById(R.id.tvSolanKM);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the ViewHolder set as its tag below, so this cast
            // relies on only this adapter's rows being passed back.
            holder = (ViewHolder) convertView.getTag();
        }

        PromoResponse data = mDataList.get(position);
        holder.tvcodeKM.setText(data.getCode());
        holder.tvtenCTKM.setText(data.getNameEvent());
        holder.tvsotienKM.setText(String.valueOf(data.getDescription()));
        holder.tvsolanKM.setText(String.valueOf(data.getLimitCount()));

        return convertView;
    }

    /**
     * Plain holder for the four TextViews of one row.
     */
    public class ViewHolder {
        TextView tvcodeKM;
        TextView tvtenCTKM;
        TextView tvsotienKM;
        TextView tvsolanKM;
    }
}

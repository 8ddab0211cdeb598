/*
 * Lists suggested routes in a plain ListView, each row showing the route name and its one-way
 * price in thousands of VND. getView reuses convertView rows and keeps their two TextViews in a
 * ViewHolder stored as the view's tag.
 */
package com.garraren.taxi.taxiphongnha.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.models.DetailTuyenModel;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class GoiYBGTListAdapter extends BaseAdapter {

    List<DetailTuyenModel> mListTuyenGoiY;
    private LayoutInflater mInflater;
    private Context mContext;

    public GoiYBGTListAdapter(Context mContext,  List<DetailTuyenModel> mList) {
        this.mContext = mContext;
        this.mListTuyenGoiY=mList;
        mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        // The list must be non-null.
        return mListTuyenGoiY.size();
    }

    @Override
    public Object getItem(int i) {
        return mListTuyenGoiY.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            // The holder is attached as the tag only when a row is first inflated, so any recycled
            // view reaching the else branch already carries one.
            view = mInflater.inflate(R.layout.item_phu_phi_layout, null);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.tv_ten_phu_phi);
            holder.description = (TextView) view.findViewById(R.id.tv_gia_tri_phu_phi);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        DetailTuyenModel mTuyen = mListTuyenGoiY.get(i);

        holder.name.setText(mTuyen.getTenTuyen());
        // Price is divided by 1000 and rounded before formatting: 250000 gives 250K VND, 1500
        // rounds to 2K, and 1250000 gives 1.250K with German grouping.
        holder.description.setText(String.format("%sK VND",NumberFormat.getNumberInstance(Locale.GERMAN).format(Math.round( mTuyen.getTien1Chieu()/1000.0))));

        return view;
    }

    /**
     * Resolves a drawable's resource id from its name in this app's package and logs the result.
     */
    public int getDrawableResIdByName(String resName) {
        String pkgName = mContext.getPackageName();
        // Return 0 if not found.
        int resID = mContext.getResources().getIdentifier(resName, "drawable", pkgName);
        Log.i("CustomListView", "Res Name: " + resName + "==> Res ID = " + resID);
        return resID;
    }


    public class ViewHolder {
        TextView name;
        TextView description;
    }

}

/*
 * Drives an ExpandableListView of routes: each group is a TuyenModel showing vehicle type, route
 * name and the included distance with its time, and its children are the DetailTuyenModel prices
 * stored under that group in the map. A single two-way checkbox state is shared across the adapter
 * through check2Chieu and mGroup. Ticking a group's box records it and calls notifyDataSetChanged,
 * so that group's header time and its children's prices switch to the two-way values on the next
 * bind. Tapping a child's button copies that price entry into static fields of MainActivity.
 */
package com.garraren.taxi.taxiphongnha.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.activity.MainActivity;
import com.garraren.taxi.taxiphongnha.models.DetailTuyenModel;
import com.garraren.taxi.taxiphongnha.models.TuyenModel;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BangGiaTuyenExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    /**
     * Group order; a group's position is its index here.
     */
    private List<TuyenModel> header;
    /**
     * Children are looked up by the header object itself, so every header must be a key here or
     * getChildrenCount and getChild throw on a null list.
     */
    private HashMap<TuyenModel, List<DetailTuyenModel>> child;

    /**
     * When true every child's choose button is made INVISIBLE, which keeps its space in the row.
     */
    private boolean isHideButton = false;
    /**
     * Adapter-wide selection: mGroup is the last group whose box changed, -1 before any change,
     * and check2Chieu is that box's new state; no other group can show as ticked.
     */
    private boolean check2Chieu = false;
    private CheckTuyen2Chieu checkListener;
    private int mGroup = -1;


    public BangGiaTuyenExpandableListAdapter(Context context, List<TuyenModel> header, HashMap<TuyenModel, List<DetailTuyenModel>> child, boolean isHide) {
        _context = context;
        this.header = header;
        this.child = child;
        this.isHideButton = isHide;
    }


    @Override
    public int getGroupCount() {
        return header.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return child.get(header.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return header.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return child.get(header.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final TuyenModel tuyen = (TuyenModel) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.banggiatuyen_expand_list_group, parent, false);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.header);
        // Man Xem Bang Gia Tuyen, them km khong che
        TextView tvKmKhongChe = (TextView) convertView.findViewById(R.id.km_tien1chieu_khongche);
        // Man Chon Tuyen, them checkbox 2 chieu
        CheckBox ckb2Chieu = (CheckBox) convertView.findViewById(R.id.checkbox_2_chieu);

        lblListHeader.setText(tuyen.getLoaiXe() + ": " + tuyen.getTenTuyen());
        // Default text is the one-way time; kmKhongChe is divided by 1000.0, so 25000 shows as
        // 25.0km.
        tvKmKhongChe.setText(tuyen.getKmKhongChe() / 1000.0 + "km  -  " + tuyen.getStrThoiGianKhongChe1Chieu());

        // The box shows this group's state, set while no listener is attached. The listener is
        // replaced on each bind, so a recycled row reports only its current group. A new check
        // overwrites the earlier group's state.
        ckb2Chieu.setOnCheckedChangeListener(null);
        ckb2Chieu.setChecked(check2Chieu && mGroup == groupPosition);
        ckb2Chieu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("GetBangGiaTuyen_", "Check: " + isChecked + " ; nhóm: " + groupPosition);
                // Setting both fields and calling notifyDataSetChanged rebinds every visible group
                // and child, which is how the price rows pick up the new state.
                check2Chieu = isChecked;
                mGroup = groupPosition;
                notifyDataSetChanged();
            }
        });

        // Only the group named by mGroup swaps its time text; when check2Chieu is false the
        // one-way text written above is written again.
        if (mGroup != -1 && mGroup == groupPosition) {
            if (check2Chieu == true) {
                tvKmKhongChe.setText(tuyen.getKmKhongChe() / 1000.0 + "km  -  " + tuyen.getStrThoiGianKhongChe2Chieu());
            } else {
                tvKmKhongChe.setText(tuyen.getKmKhongChe() / 1000.0 + "km  -  " + tuyen.getStrThoiGianKhongChe1Chieu());
            }
        }

        // Expanded headers are bold; the typeface is set either way since the view may be recycled
        // from a group in the other state.
        if (isExpanded) {
            lblListHeader.setTypeface(null, Typeface.BOLD);

        } else {
            lblListHeader.setTypeface(null, Typeface.NORMAL);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final DetailTuyenModel childData = (DetailTuyenModel) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.banggiatuyen_expand_list_item, parent, false);
        }

        TextView tv_soGhe = (TextView) convertView.findViewById(R.id.tv_time_khong_che);
        final TextView tv_bgt_description = (TextView) convertView.findViewById(R.id.tv_bgt_expand_row);
        Button btn_bgt = (Button) convertView.findViewById(R.id.bt_bgt_expand_row);
        View divider = convertView.findViewById(R.id.divider_description_child);

        // German number formatting groups thousands with dots, so 150000 becomes 150.000; the
        // amount is rounded to a whole number first.
        String gia1Chieu = NumberFormat.getNumberInstance(Locale.GERMAN).format(Math.round(childData.getTien1Chieu()));
        String gia2Chieu = NumberFormat.getNumberInstance(Locale.GERMAN).format(Math.round(childData.getTien2Chieu()));
        // Values above 100 are weights. 1500 gives "1.5 tấn" and 500 gives "5 tạ" using integer
        // division. Values of 100 or less are seats: 4 gives "4 chỗ".
        String tenXe = childData.getSoGhe() > 100 ? (childData.getSoGhe() >= 1000 ? (childData.getSoGhe() / 1000.0) + " tấn" : (childData.getSoGhe()/100) + " tạ") : childData.getSoGhe() + " chỗ";
        Log.e("GetBangGiaTuyen_", "Check: child ; nhóm: " + groupPosition);

        // By the rule above, exactly 1000 gives 1.0 tấn, and 150 gives 1 tạ because 150/100
        // truncates.
        tv_soGhe.setText(tenXe);
        // One-way price is the default; it is replaced below only for the selected group when its
        // box is ticked.
        tv_bgt_description.setText(String.format("Giá: %s VND", gia1Chieu));


        if (mGroup != -1 && mGroup == groupPosition) {
            if (check2Chieu == true) {
                tv_bgt_description.setText(String.format("Giá: %s VND", gia2Chieu));
            } else {
                tv_bgt_description.setText(String.format("Giá: %s VND", gia1Chieu));
            }
        }

        Log.d("GetBangGiaTuyen","Group position: "+groupPosition+" child position: "+childPosition);

        // A fresh listener on each bind captures this row's childData and groupPosition; the
        // two-way choice is worked out when the button is tapped, from the fields as they stand
        // then.
        btn_bgt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing a price writes the values shown (two-way when this group's box is
                // ticked) into MainActivity's static fields and raises both flags.
                boolean haiChieu = check2Chieu && mGroup == groupPosition;
                MainActivity.IdBangGiaTuyen = childData.getId();
                MainActivity.model = childData.getLoaiXe();
                MainActivity.seat = childData.getSoGhe();
                MainActivity.giaTien_BGT = haiChieu ? childData.getTien2Chieu() : childData.getTien1Chieu();
                MainActivity.tienVuotTrenKm_BGT = childData.getTienQuaKm();
                MainActivity.kmKhongChe_BGT = childData.getKmKhongChe();
                MainActivity.timeKhongChe_BGT = haiChieu ? childData.getThoiGianKhongChe2Chieu() : childData.getThoiGianKhongChe1Chieu();
                MainActivity.tenTuyenCoDinh_BGT = childData.getTenTuyen();
                //Set cờ biến báo đã bật
                MainActivity.isBGT = true;
                MainActivity.isLatchBGT = true;


            }
        });
        divider.setBackgroundColor(Color.parseColor("#CCCCCC"));

        if (isHideButton == true) {
            btn_bgt.setVisibility(View.INVISIBLE);
        } else {
            btn_bgt.setVisibility(View.VISIBLE);
        }

        // Neu la phan tu cuoi cung thi viet them vach ngan cach
        if (isLastChild == true) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Returning false disables child rows in the list, so a child-click callback does not fire; a
     * price is chosen only through each row's button.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        Log.d("GetBangGiaTuyen","Group VKL position: "+groupPosition+" child position: "+childPosition);
        return false;
    }

}

/*
 * Builds the page for one special point from the SpecialPoint and listener given to the
 * three-argument constructor. onCreateView fills the four text views and feeds the point's picture
 * links to an image slider. It wires the directions and choose buttons back to the listener with
 * the same point. The fields are set only through that constructor, which onCreateView depends on;
 * the empty constructor leaves them null.
 */
package com.garraren.taxi.taxiphongnha.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.adapter.ImageViewGaraPageSliderAdapter;
import com.garraren.taxi.taxiphongnha.networking.model.SpecialPoint;
import com.garraren.taxi.taxiphongnha.vn.components.ButtonClickListener;

import java.util.ArrayList;

/**
 * One special point of the pager: its pictures, name, address, phone and description, with the
 * directions and choose buttons.
 */
public class SpecialPointFragment extends Fragment {
    private int mPosition;
    private SpecialPoint mPoint;
    private ButtonClickListener<SpecialPoint> mListener;

    public SpecialPointFragment() {
    }

    /**
     * Silences the lint check that fragments be built only through an empty constructor, since
     * this one takes the point and listener directly.
     */
    @SuppressLint("ValidFragment")
    public SpecialPointFragment(int position, SpecialPoint point, ButtonClickListener<SpecialPoint> listener) {
        this.mPosition = position;
        this.mPoint = point;
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_special_point, container, false);
        ((TextView) view.findViewById(R.id.tv_ten_special_point)).setText(mPoint.getName());
        ((TextView) view.findViewById(R.id.tv_diachi_special_point)).setText(mPoint.getAddress());
        ((TextView) view.findViewById(R.id.tv_sdt_special_point)).setText(mPoint.getSoDienThoai());
        ((TextView) view.findViewById(R.id.tv_mota_special_point)).setText(mPoint.getDescription());
        ViewPager vpHinh = view.findViewById(R.id.vp_hinh_special_point);
        // A point with a null picture list gets an empty list instead, so the adapter always
        // receives a list and the slider simply shows nothing.
        vpHinh.setAdapter(new ImageViewGaraPageSliderAdapter(getActivity(),
                mPoint.getListLinkHinh() == null ? new ArrayList<String>() : mPoint.getListLinkHinh()));
        view.findViewById(R.id.bt_chi_duong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment does no routing itself; the host's listener decides what finding
                // directions to this point means.
                mListener.onClickFindDirection(mPoint);
            }
        });
        view.findViewById(R.id.bt_chon_diem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choose button reports the same point through onClickGarage, so one listener
                // serves both buttons.
                mListener.onClickGarage(mPoint);
            }
        });
        return view;
    }
}

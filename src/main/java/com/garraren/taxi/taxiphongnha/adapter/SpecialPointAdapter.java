/*
 * Feeds a ViewPager with one SpecialPointFragment per SpecialPoint in the list, and each page
 * takes 95% of the pager width so the neighbouring page shows at the edge. Every fragment gets a
 * listener that forwards find-direction and garage clicks to the listener passed to the
 * constructor. Failures reported by a fragment are ignored. FragmentPagerAdapter calls getItem
 * only when it holds no fragment for that position yet, so the forwarding listener is built once
 * per page.
 */
package com.garraren.taxi.taxiphongnha.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;

import com.garraren.taxi.taxiphongnha.activity.SpecialPointFragment;
import com.garraren.taxi.taxiphongnha.networking.model.SpecialPoint;
import com.garraren.taxi.taxiphongnha.vn.components.ButtonClickListener;

import java.util.List;

public class SpecialPointAdapter extends FragmentPagerAdapter {
    List<SpecialPoint> specialPoints;
    LayoutInflater layoutInflater;
    Context mContext;
    private ButtonClickListener<SpecialPoint> clickListener;

    public SpecialPointAdapter(FragmentManager fm, List<SpecialPoint> specialPoints, Context context, ButtonClickListener<SpecialPoint> clickListener) {
        super(fm);
        layoutInflater = LayoutInflater.from(context);
        this.specialPoints = specialPoints;
        this.mContext = context;
        this.clickListener = clickListener;
    }

    @Override
    public Fragment getItem(int position) {
        SpecialPoint specialPointData = specialPoints.get(position);
        return new SpecialPointFragment(position, specialPointData, new ButtonClickListener<SpecialPoint>() {
            @Override
            public void onClickFindDirection(SpecialPoint specialPoint) {
                // Direction clicks are dropped when the constructor was given a null listener.
                if (SpecialPointAdapter.this.clickListener != null) {
                    SpecialPointAdapter.this.clickListener.onClickFindDirection(specialPoint);
                    Log.e("GaraActivity", "Find SpecialPointAdapter");
                }
            }

            @Override
            public void onClickGarage(SpecialPoint specialPoint) {
                clickListener.onClickGarage(specialPoint);
                Log.e("GaraActivity", "Click item cai quan");
            }

            @Override
            public void onFailure(Exception throwable) {

            }
        });
    }

    @Override
    public int getCount() {
        return specialPoints.size();
    }

    @Override
    public float getPageWidth(int position) {
        return 0.95f;
    }

    /**
     * Returns the inflater built from the constructor's context.
     */
    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }
}

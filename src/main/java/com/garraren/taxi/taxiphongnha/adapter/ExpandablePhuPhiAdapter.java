/*
 * Backs an ExpandableListView of surcharges: each group is a PhuPhi, and its children are the
 * PhuPhi list stored under that group object in listDataChild. Groups and children use the same
 * row layout with a name and an amount; children differ only by a tab and a plus sign before the
 * name. Amounts are rounded to whole numbers and printed with German digit grouping, so 15000.0
 * shows as 15.000 VND.
 */
package com.garraren.taxi.taxiphongnha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.models.PhuPhi;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ExpandablePhuPhiAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<PhuPhi> listDataGroup;
    /**
     * Keyed by the group objects themselves; each group in listDataGroup needs an entry, or
     * getChild and getChildrenCount throw on a null list.
     */
    private HashMap<PhuPhi, List<PhuPhi>> listDataChild;


    public ExpandablePhuPhiAdapter(Context context,List<PhuPhi> listDataGroup,HashMap<PhuPhi, List<PhuPhi>> listDataChild ) {
        this.context = context;
        this.listDataGroup = listDataGroup;
        this.listDataChild = listDataChild;
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.listDataChild.get(this.listDataGroup.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout's root layout attributes are not applied as
            // LayoutParams.
            convertView = inflater.inflate(R.layout.item_phu_phi_layout, null);
        }
        PhuPhi childItem = (PhuPhi) getChild(groupPosition, childPosition);

        TextView tv_ten_phu_phi = (TextView)convertView.findViewById(R.id.tv_ten_phu_phi);

        // The leading tab and plus mark a child row, since it shares the group's layout.
        tv_ten_phu_phi.setText("\t+ "+childItem.getName());

        TextView tv_gia_tri_phu_phi = (TextView)convertView.findViewById(R.id.tv_gia_tri_phu_phi);
        // Rounding happens before formatting, so 2500.6 shows as 2.501 VND.
        tv_gia_tri_phu_phi.setText(String.format("%s VND",NumberFormat.getNumberInstance(Locale.GERMAN).format(Math.round( childItem.getGiatri()))));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.listDataChild.get(this.listDataGroup.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listDataGroup.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataGroup.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, matching hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_phu_phi_layout, null);
        }

        PhuPhi groupItem = (PhuPhi) getGroup(groupPosition);
        TextView tv_ten_phu_phi = (TextView) convertView.findViewById(R.id.tv_ten_phu_phi);
        tv_ten_phu_phi.setText(groupItem.getName());

        TextView tv_gia_tri_phu_phi = (TextView)convertView.findViewById(R.id.tv_gia_tri_phu_phi);
        tv_gia_tri_phu_phi.setText(String.format("%s VND",NumberFormat.getNumberInstance(Locale.GERMAN).format(Math.round( groupItem.getGiatri()))));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are enabled, so a child-click listener on the list receives taps on them.
        return true;
    }
}

/*
 * Shows PlaceAutoComplete suggestions in rows inflated from R.layout.autocomplete_row. Each row
 * splits the place description at commas: the first piece goes in the name view, and the rest is
 * joined back up for the detail view. A ViewHolder stored as the row's tag lets recycled rows skip
 * the view lookups. The list passed in is both handed to ArrayAdapter and kept in Places, and
 * getCount reads Places.
 */
package com.garraren.taxi.taxiphongnha.vn.autocomplete;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;

import java.util.List;
import java.util.StringTokenizer;

public class AutoCompleteAdapter extends ArrayAdapter<PlaceAutoComplete> {

    ViewHolder holder;
    Context context;
	List<PlaceAutoComplete> Places;
	private Activity mActivity;
    
    public AutoCompleteAdapter(Context context, List<PlaceAutoComplete> objects, Activity activity){
        super(context, R.layout.autocomplete_row,objects);
        this.context=context;
        this.Places=objects;
        mActivity = activity;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
       
        // A row is inflated and its views are looked up only when no recycled row is offered;
        // otherwise the holder is taken from the tag.
        if (convertView == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.autocomplete_row, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView)convertView.findViewById(R.id.place_name);
            holder.location = (TextView)convertView.findViewById(R.id.place_detail);

            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }        
        
        holder.Place = Places.get(position);
        // With "A, B, C" the name becomes "A" and the details " B, C", keeping the leading spaces
        // because the tokens are not trimmed. A description that is empty or only commas has no
        // first token, so nextToken throws.
        StringTokenizer tokens = new StringTokenizer(holder.Place.getPlaceDesc(), ",");
        holder.name.setText(tokens.nextToken());
        // remaining parts of the description, joined with commas
        String details="";
        // A comma is added only when another token follows, so there is no trailing comma. Empty
        // pieces are skipped, so "A,,B" shows "B" as the details.
        while(tokens.hasMoreTokens()){
        	details=details.concat(tokens.nextToken());
        	if(tokens.hasMoreTokens()){
        		details=details.concat(",");
        	}
        }
        holder.location.setText(details);
        
        return convertView;
    }
	@Override
	public int getCount() {
		return Places.size();
	}
   
    class ViewHolder {
        PlaceAutoComplete Place;
        TextView name;
        TextView location;
        
    }
}

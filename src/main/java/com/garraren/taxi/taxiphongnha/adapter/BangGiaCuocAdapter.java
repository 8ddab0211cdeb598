/*
 * Feeds a RecyclerView with one row per CarItem, showing its name and a fare image that Glide
 * downloads from the item's link. onCreateViewHolder inflates the given row layout, the ViewHolder
 * looks up its two views once, and onBindViewHolder fills them for each position. Row taps go
 * through the ViewHolder to an optional BangGiaCuocItemClickListener. The listener is read at tap
 * time, so setClickListener may be called before or after rows are bound.
 */
package com.garraren.taxi.taxiphongnha.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.app.MyApplication;
import com.garraren.taxi.taxiphongnha.networking.model.CarItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class BangGiaCuocAdapter extends RecyclerView.Adapter<BangGiaCuocAdapter.ViewHolder> {
    /**
     * May be null; getItemCount then reports 0, so onBindViewHolder is never asked for a row.
     */
    private List<CarItem> listCars;
    /**
     * Layout resource inflated for every row; it must contain views with ids car_name and
     * fare_image, which the ViewHolder looks up.
     */
    private int rowLayout;
    private Context mContext;
    private BangGiaCuocItemClickListener clickListener;

    public BangGiaCuocAdapter(List<CarItem> carItems, int rowLayout, Context context) {
        this.listCars = carItems;
        this.rowLayout = rowLayout;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View carsView = LayoutInflater.from(parent.getContext())
                .inflate(rowLayout, parent, false);
        return new ViewHolder(carsView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CarItem carItem = listCars.get(position);
        holder.carTypeName.setText(carItem.getName());
        // Lets the ImageView resize to the loaded image's aspect ratio instead of keeping its own
        // fixed box.
        holder.fareImage.setAdjustViewBounds(true);
        final String data = carItem.getLinkFare();
        // Calling into on a recycled ImageView replaces any earlier request aimed at it, so a fast
        // scroll does not leave the previous car's fare image behind; SOURCE keeps the downloaded
        // original on disk.
        Glide.with(MyApplication.getContext()).load(data)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (isFirstResource) {
                            Log.e("linkfare", "onResourceReady:  -First-----> " + data);
                        } else {
                            Log.e("linkfare", "onResourceReady: -> " + data);
                        }
                        // False lets Glide put the drawable into the ImageView itself.
                        return false;
                    }
                })
                .into(holder.fareImage);

    }

    @Override
    public int getItemCount() {
        return listCars == null ? 0 : listCars.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView carTypeName;
        public ImageView fareImage;

        public ViewHolder(View itemView) {
            super(itemView);
            carTypeName = itemView.findViewById(R.id.car_name);
            fareImage = itemView.findViewById(R.id.fare_image);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Position is read at tap time, so it follows later inserts or removals; it is -1
            // (NO_POSITION) if the holder is no longer bound.
            if (clickListener != null)
                clickListener.onClick(view, getAdapterPosition());
        }
    }

    public void setClickListener(BangGiaCuocItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

}

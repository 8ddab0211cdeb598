/*
 * Pages through a list of image paths in a ViewPager, one page per path, and loads each image into
 * an ImageView with Glide. instantiateItem inflates a page, adds it to the pager and returns the
 * page view itself as its key. isViewFromObject matches that key by identity, and destroyItem
 * removes it again.
 */
package com.garraren.taxi.taxiphongnha.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.app.MyApplication;
import com.bumptech.glide.Glide;

import java.util.List;

public class ImageViewGaraPageSliderAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mInflater;
    List<String> mListHinh;

    public ImageViewGaraPageSliderAdapter(Context context, List<String> listHinh) {
        this.mContext = context;
        this.mListHinh = listHinh;
        // The context must be an Activity, because any other Context fails this cast with a
        // ClassCastException.
        mInflater = ((Activity) mContext).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mListHinh.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = mInflater.inflate(R.layout.list_pager_garage, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.img_hinh_gara);
        imageView.setAdjustViewBounds(true);

        itemView.setTag(position);
        ViewPager viewPager = (ViewPager) container;
        viewPager.addView(itemView);

        String pathHinh = mListHinh.get(position);
        // Glide is given the application context rather than the Activity, so the load is tied to
        // the application's lifecycle.
        Glide.with(MyApplication.getContext())
                .load(pathHinh)
                .centerCrop()
                .into(imageView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public float getPageWidth(int position) {
        // With two or more images each page takes 0.7 of the pager width, so the next page peeks
        // in. With a single image, the page fills the whole width.
        if (mListHinh.size() > 1)
            return (0.7f);

        return (1f);
    }
}

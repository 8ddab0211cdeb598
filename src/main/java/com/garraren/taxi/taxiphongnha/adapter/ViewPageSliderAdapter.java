/*
 * Shows a list of ThongBaoDetailModel items in a ViewPager, one page per item, and each page
 * renders the item's content as HTML in a WebView. instantiateItem inflates the page, adds it to
 * the pager and returns the page view as its key. isViewFromObject matches that key by identity,
 * and destroyItem removes it from the container.
 */
package com.garraren.taxi.taxiphongnha.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.models.ThongBaoDetailModel;

import java.util.List;

public class ViewPageSliderAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mInflater;
    List<ThongBaoDetailModel> mListThongBao;

    public ViewPageSliderAdapter(Context context, List<ThongBaoDetailModel> list) {
        this.mContext = context;
        this.mListThongBao = list;
        // The cast requires the context to be an Activity.
        mInflater = ((Activity) mContext).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mListThongBao.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = mInflater.inflate(R.layout.list_pager_khuyenmai, container, false);

        WebView wvTB = (WebView) itemView.findViewById(R.id.wv_thongbao);

        itemView.setTag(position);
        ViewPager viewPager = (ViewPager) container;
        viewPager.addView(itemView);

        ThongBaoDetailModel tbDetail = mListThongBao.get(position);
        wvTB.getSettings().setJavaScriptEnabled(true);
        wvTB.getSettings().setDefaultTextEncodingName("utf-8");
        // The prepended style rule scales images down to the page width and keeps their aspect
        // ratio, so wide images in the content do not overflow the page.
        String text = "<style>img{display: inline;height: auto;max-width: 100%;}</style>" + tbDetail.getContent();
        wvTB.loadDataWithBaseURL(null, text, "text/html; charset=utf-8", "UTF-8", null);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }
}

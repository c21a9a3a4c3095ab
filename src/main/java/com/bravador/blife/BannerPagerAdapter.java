/*
 * Pager adapter that shows a list of prebuilt views supplied by the caller as pages. It adds each
 * page's view to the container when the page is created and removes it when the page is destroyed.
 */
package com.bravador.blife;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private Context mContext;

    private List<View> bannerList;

    public BannerPagerAdapter(Context context, List<View> listBanner) {
        mContext = context;

        // The list is kept by reference, so views added through add() or by the caller change
        // getCount().
        this.bannerList = listBanner;
    }

    public void add(View view) {
        bannerList.add(view);
    }

    @Override
    public int getCount() {
        return bannerList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = bannerList.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's key object is its view, so an identity check is enough.
        return arg0 == arg1;
    }

}

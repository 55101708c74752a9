/*
 * Pages through image URLs in a ViewPager, building one ScaleImageView per URL up front and
 * reusing those views as the pages. Pages are added and removed by position. Each page object is
 * the view itself, so isViewFromObject compares by identity. Nothing here loads the URLs; callers
 * reach the views through getViews.
 */
package com.app.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.app.view.LowMemImageView;
import com.app.live.personal.view.ScaleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShowImageAdapter extends PagerAdapter {

    public List<String> urls = null;
    public List<LowMemImageView> views = null;

    public ShowImageAdapter(Context context, List<String> urls) {
        Objects.requireNonNull(context, "context is null");
        this.urls = urls;

        // A null or empty list leaves views null, which getCount reports as zero pages.
        if (urls != null && urls.size() != 0) {
            views = new ArrayList<>();
            for (int i = 0; i < this.urls.size(); i++) {
                ScaleImageView scaleImageView = new ScaleImageView(context);
                scaleImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ((List) views).add(scaleImageView);
            }
        }
    }

    public List<LowMemImageView> getViews() {
        return views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}

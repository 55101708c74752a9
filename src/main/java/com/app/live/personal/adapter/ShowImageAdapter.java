/*
 * Pages through a fixed set of ScaleImageView pages, one per URL, all built up front in the
 * constructor and kept in mViews. instantiateItem and destroyItem only add and remove those same
 * views in the pager's container. getViews exposes them to callers. A null or empty URL list
 * leaves mViews null and the count at zero.
 */
package com.app.live.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.app.live.personal.view.ScaleImageView;
import com.app.view.LowMemImageView;

import java.util.ArrayList;
import java.util.List;

public class ShowImageAdapter extends PagerAdapter {

    public List<String> mUrls = null;

    public List<LowMemImageView> mViews = null;

    /**
     * A null context is rejected at once. Each page fills the width and wraps its height.
     */
    public ShowImageAdapter(Context context, List<String> urls) {
        super();
        if (context == null) {
            throw new NullPointerException("context is null");
        }

        this.mUrls = urls;

        if (mUrls != null && mUrls.size() != 0) {
            mViews = new ArrayList<>();
            for (int i = 0; i < mUrls.size(); i++) {
                ScaleImageView imageView = new ScaleImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mViews.add(imageView);
            }
        }
    }

    public List<LowMemImageView> getViews() {
        return mViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViews.get(position));
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is enough to match a view to
        // its page.
        return view == object;
    }
}

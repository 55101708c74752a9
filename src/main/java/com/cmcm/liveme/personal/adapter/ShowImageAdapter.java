/*
 * Pager adapter that creates one ScaleImageView per URL in its constructor and then adds and
 * removes those same views as pages. The URLs only set the page count, and callers reach the views
 * through getViews. A null or empty URL list gives zero pages.
 */
package com.cmcm.liveme.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.cmcm.liveme.personal.view.ScaleImageView;
import com.cmcm.view.LowMemImageView;

import java.util.ArrayList;
import java.util.List;

public class ShowImageAdapter extends PagerAdapter {
    /**
     * Read only in the constructor to size the view list.
     */
    public List<String> pageUrls = null;
    public List<LowMemImageView> mViews = null;

    public ShowImageAdapter(Context context, List<String> urls){
        // Fails at once on a null context instead of when the first view is created.
        if(context == null){
            throw new NullPointerException("context is null");
        }else{
            pageUrls = urls;
            if(pageUrls != null && pageUrls.size() != 0){
                mViews = new ArrayList<LowMemImageView>();

                for (int index = 0; index < pageUrls.size(); index ++){
                    final ScaleImageView iv = new ScaleImageView(context);
                    // Full width and content height for each page view.
                    iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    mViews.add(iv);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, because instantiateItem returns the view it adds.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view instance is reused, so destroyItem must remove it before it can be added
        // again.
        container.addView(mViews.get(position));

        return mViews.get(position);
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView view = mViews.get(position);
        container.removeView(view);
    }

    /**
     * Returns the adapter's own list, or null when no URLs were given.
     */
    public List<LowMemImageView> getViews()
    {
        return mViews;
    }
}

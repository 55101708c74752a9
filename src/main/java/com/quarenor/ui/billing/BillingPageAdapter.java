package com.quarenor.ui.billing;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the payment carousel: each BillingPage is a page of the pager.
 */
public class BillingPageAdapter extends PagerAdapter {

    private List<BillingPage> mPages;

    public BillingPageAdapter(List<BillingPage> pages) {
        mPages = pages;
    }

    public void swap(List<BillingPage> pages) {
        mPages = pages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BillingPage page = mPages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

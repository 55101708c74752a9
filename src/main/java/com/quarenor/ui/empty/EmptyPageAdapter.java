package com.quarenor.ui.empty;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.quarenor.ui.empty.pages.AbstractEmptyPage;

import java.util.List;

/**
 * The empty page fragment's pager adapter: one page view a page, in the list's order.
 */
public class EmptyPageAdapter extends PagerAdapter {

    private final List<AbstractEmptyPage> mPages;

    public EmptyPageAdapter(List<AbstractEmptyPage> pages) {
        mPages = pages;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mPages.get(position);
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
}

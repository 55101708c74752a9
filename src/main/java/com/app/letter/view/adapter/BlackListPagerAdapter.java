/*
 * Supplies a list of BlacklistFragment pages to a ViewPager, titled from two string resources in
 * order: the blacklist title, then the ban title. The page count comes from the fragment list
 * while titles are indexed by position, so positions beyond the second have no title.
 */
package com.app.letter.view.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.app.letter.view.fragment.BlacklistFragment;
import com.app.live.uicommon.R;

import app.context.AppState;

import java.util.List;

public class BlackListPagerAdapter extends FragmentStatePagerAdapter {

    public String[] titles;
    public List<BlacklistFragment> fragments;

    public BlackListPagerAdapter(FragmentManager fm, List<BlacklistFragment> fragments) {
        super(fm);
        // Titles are resolved once from the application context at construction, not on each call.
        this.titles = new String[]{AppState.getApplication().getString(R.string.blacklist_page_disliketitle), AppState.getApplication().getString(R.string.banner_title)};
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    // exceptions thrown while restoring fragment state are only logged
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Feeds a given list of BlacklistFragment pages to a ViewPager and takes each tab title from a
 * fixed array of three localized strings. The page count follows the list size, while getPageTitle
 * only covers positions 0 to 2.
 */
package com.app.live.setting;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.app.common.runtime.ApplicationDelegate;
import com.app.matchui.R;

import java.util.List;

public class BlackListPagerAdapter extends FragmentStatePagerAdapter {

    public List<BlacklistFragment> fragments;
    /**
     * Titles go by position, so with the two pages BlacklistActivity builds, only the first two
     * titles are shown and the third is not reached.
     */
    public String[] mTabs = new String[]{ApplicationDelegate.getApplication().getString(R.string.blacklist_page_disliketitle),
            ApplicationDelegate.getApplication().getString(R.string.banner_title),
            ApplicationDelegate.getApplication().getString(R.string.blacklist_page_blacktitle)};

    public BlackListPagerAdapter(FragmentManager fm, List<BlacklistFragment> fragments) {
        super(fm);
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
        return mTabs[position];
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Restoring saved fragment state can throw here; the exception is printed and swallowed so
        // a failed restore does not end the screen.
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Serves the blacklist fragments as ViewPager pages. The page count and items come from the
 * supplied list, and the titles come from three fixed string resources read when the adapter is
 * built.
 */
package com.cmcm.calvatra.setting;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.matchui.R;

import java.util.List;

public class BlackListPagerAdapter extends FragmentStatePagerAdapter {
    public List<BlacklistFragment> fragments;
    public String[] mTabs = new String[]{
            ApplicationDelegate.getApplication().getString(R.string.blacklist_page_disliketitle),
            ApplicationDelegate.getApplication().getString(R.string.banner_title),
            ApplicationDelegate.getApplication().getString(R.string.blacklist_page_blacktitle)
    };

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
        // Titles are indexed by position, separately from the list, so the list can hold at most
        // three fragments. The activity supplies two, which get the first two titles.
        return mTabs[position];
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Exceptions while restoring saved fragment state are printed and swallowed instead of
        // propagating to the pager.
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

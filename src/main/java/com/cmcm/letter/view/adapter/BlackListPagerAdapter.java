/*
 * Pages a fixed list of BlacklistFragment instances, with each page's title taken from three
 * string resources read when the adapter is built. The page count follows the list and the titles
 * follow mTabs at the same index, so titles exist only for positions 0 to 2.
 */
package com.cmcm.letter.view.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatview.R;
import com.cmcm.letter.view.fragment.BlacklistFragment;

import java.util.List;

public class BlackListPagerAdapter extends FragmentStatePagerAdapter {


    public List<BlacklistFragment> fragments;
    public String[] mTabs = {ApplicationDelegate.getApplication().getString(R.string.blacklist_page_disliketitle),
            ApplicationDelegate.getApplication().getString(R.string.banner_title),
            ApplicationDelegate.getApplication().getString(R.string.blacklist_page_blacktitle)};

    public BlackListPagerAdapter(FragmentManager fm, List<BlacklistFragment> fragments){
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
        // Any exception while restoring saved fragment state is printed and swallowed, so the
        // pager continues without the restored state.
        try {
        super.restoreState(state, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

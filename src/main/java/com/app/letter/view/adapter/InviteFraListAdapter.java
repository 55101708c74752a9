/*
 * Pages a fixed list of fragments in a ViewPager. Pages 0 to 2 take their titles from the string
 * resources of ShareVideoFragment.PageTab in declaration order, and any other position gets an
 * empty title.
 */
package com.app.letter.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torrovex.video.chat.vcall.sevencontrol.ui.ShareVideoFragment;

import app.context.AppState;

import java.util.List;

public class InviteFraListAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public InviteFraListAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // A null list returns null here, but getCount is then 0, so the pager asks for no items.
        return fragments != null ? fragments.get(position) : null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The bound of 3 limits titles to the first three PageTab constants, matched by ordinal.
        if (position < 0 || position >= 3) {
            return "";
        }

        ShareVideoFragment.PageTab tab = ShareVideoFragment.PageTab.values()[position];
        return AppState.getAppContext().getString(tab.strResId);
    }
}

/*
 * Serves a fixed fragment list to a FragmentPagerAdapter: getCount gives its size, or 0 when the
 * list is null, and getItem returns the fragment at that position, or null.
 */
package com.cmcm.letter.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class InviteFraListAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public InviteFraListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments != null? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null ? fragments.get(position) : null;
    }
}

/*
 * Gives a ViewPager a fixed set of fragments and titles through FragmentPagerAdapter. The page
 * count comes from the fragment list, and titles are read at the same position, so the title list
 * needs an entry for every fragment.
 */
package com.app.follow.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MomentDetailePagerAdapter extends FragmentPagerAdapter {
    //数据集合
    public ArrayList<Fragment> fragments;
    //标题集合
    public ArrayList<String> titles;
    /**
     * Both lists are kept by reference, not copied.
     */
    public MomentDetailePagerAdapter(@NonNull FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

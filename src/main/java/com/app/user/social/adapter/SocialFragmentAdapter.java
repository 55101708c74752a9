/*
 * Pager adapter for social tabs. The page count and titles come from the tab list, and each page's
 * fragment is built by the current social page obtained from HomePageManager. The fragments list
 * mirrors which pages are live: a page's fragment is stored when it is instantiated and set to
 * null when it is destroyed.
 */
package com.app.user.social.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.homepage.cache.HomePageManager;
import app.homepage.cache.HomeTab;

import java.util.List;

public class SocialFragmentAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;
    public List<HomeTab> tabTitles;

    public SocialFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList, List<HomeTab> titleList) {
        super(fragmentManager);
        this.fragments = fragmentList;
        this.tabTitles = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is requested whenever the pager needs one; the stored fragments list is
        // not consulted here.
        return HomePageManager.getInstance().getSocialPage().getFragment(position, tabTitles);
    }

    @Override
    public int getCount() {
        return tabTitles != null ? tabTitles.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object instantiateItem) {
        super.destroyItem(container, position, instantiateItem);
        // Only the slot is cleared, so indexes of the other pages stay unchanged.
        fragments.set(position, null);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Pads with nulls so that set() at this position works. For example, a list of size 1 and
        // position 3 gets three nulls before the fragment is stored.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (tabTitles != null) {
            return tabTitles.get(position).getTabName();
        }
        return "";
    }
}

/*
 * Feeds a ViewPager one fragment per SocialTabType, creating pages through
 * SocialUtil.createFragment and titling them from the tab type. It also mirrors the pager's live
 * fragments into the caller's mFragments list by position, filling a slot on instantiate and
 * setting it to null on destroy.
 */
package com.cmcm.user.social.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cmcm.user.social.util.SocialUtil;

import java.util.List;

public class SocialFragmentAdapter extends FragmentStatePagerAdapter {

    public List<Fragment> mFragments;
    public List<SocialUtil.SocialTabType> socialTabTypes;

    public SocialFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<SocialUtil.SocialTabType> socialTabTypes) {
        super(fm);
        mFragments = fragments;
        this.socialTabTypes = socialTabTypes;
    }

    @Override
    public int getCount() {
        return socialTabTypes != null ? socialTabTypes.size() : 0;
    }

    @Override
    public Fragment getItem(int i) {
        return SocialUtil.createFragment(i, socialTabTypes);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return socialTabTypes != null ? socialTabTypes.get(position).getTabName() : "";
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Pads with nulls so that set() works for any position, e.g. a list of size 1 and position
        // 3 gets three nulls; mFragments must be non-null and mutable.
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        mFragments.set(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The slot stays in the list, holding null, so the other positions keep their indexes.
        mFragments.set(position, null);
    }
}

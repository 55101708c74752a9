/*
 * Pages a list of fragments in a ViewPager, titling each page with the value of the KingdomValue
 * at the same index.
 */
package com.app.letter.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.kingdom.data.KingdomValue;

import java.util.List;

public class KingFamInviteListAdapter extends FragmentPagerAdapter {

    public List<KingdomValue> tabInfos ;
    public List<Fragment> fragments;

    public KingFamInviteListAdapter(@NonNull FragmentManager fm, List<KingdomValue> tabInfos, List<Fragment> fragments) {
        super(fm);
        this.tabInfos = tabInfos;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone. tabInfos must hold at least as many entries,
        // since getPageTitle indexes it directly.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabInfos.get(position).getValue();
    }
}

/*
 * Serves a caller-supplied list of BaseFra fragments to a FragmentPagerAdapter. The page count and
 * page order come straight from that list's size and indexes.
 */
package com.app.dynamic.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.user.fra.BaseFra;

import java.util.List;

public class DynamicFragmentPagerAdapter extends FragmentPagerAdapter {

	public List<BaseFra> fragments = null;
	
	public DynamicFragmentPagerAdapter(FragmentManager fragmentManager, List<BaseFra> outerFragments) {
		super(fragmentManager);
		this.fragments = outerFragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

}

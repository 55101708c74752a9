/*
 * Builds a tabbed country picker. onCreateView inflates the layout and initView finds its views;
 * initData needs those views and fills a ViewPager with one tab per country group from the shared
 * CountryResponse held by WorldListParameter. Each tab's WorldCountryListFra reports picks to
 * countrySelectListener, which forwards them to the listener given to setListener. Without a
 * CountryResponse, only the empty state shows.
 */
package com.app.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.livesdk.R;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.World.WorldCountryListFra;
import com.app.user.World.bean.CountryBean;
import com.app.user.World.bean.WorldListParameter;
import com.app.view.ServerFrescoImage;

import app.world.request.CountryGroup;
import app.world.request.CountryResponse;

import java.util.ArrayList;
import java.util.List;

public class WorldCountryListVM {

	private SmartTabLayout mTabsLayout;
	private ViewPager mViewpager;
	private CountryResponse worldCountryBean;
	private ServerFrescoImage mEmptyView;
	private TextView mEmptyTxt;
	private View divider;
	private CountrySelectListener listener;
	private String[] code = {"ES","CN","IN"};
	/**
	 * The outer listener is read at call time, so setListener may come after initData; picks made
	 * while it is null are dropped.
	 */
	private WorldCountryListFra.OnCountrySelectedListener countrySelectListener = new WorldCountryListFra.OnCountrySelectedListener() {
		@Override
		public void onCountrySelected(CountryBean city) {
			if(listener != null){
				listener.onCountrySelected(city);
			}
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
		return inflater.inflate(R.layout.dialog_world_select_country, container, attachToRoot);
	}

	public void initView(View view) {
		mTabsLayout = view.findViewById(R.id.audience_tabs_layout);
		mViewpager = view.findViewById(R.id.viewpager);
		mEmptyView = view.findViewById(R.id.nodata_logo);
		mEmptyTxt = view.findViewById(R.id.no_result);
		divider = view.findViewById(R.id.tab_divider);
	}

	public void initData(FragmentManager fragmentManager) {
		List<String> countryNames = new ArrayList<>();
		worldCountryBean = WorldListParameter.getInstance().getWorldCountryBean();
		if (worldCountryBean != null) {
			divider.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			mEmptyTxt.setVisibility(View.GONE);
			// The default tab is counted in countryNames rather than by the loop index, so skipped
			// null groups don't shift it. For groups [null, X, Y], where the current country's
			// interId equals Y's, the names are [X, Y] and defPos is 1. With no match, the first
			// tab is used.
			int defPos = 0;
			int currentId = worldCountryBean.getCurrentCountry().interId;
			List<CountryGroup> countryItems = worldCountryBean.getGroups();
			// shownGroups stays parallel to countryNames, so pager position i gets both its title
			// and its group.
			List<CountryGroup> shownGroups = new ArrayList<>();
			if (!countryItems.isEmpty()) {
				for(int i = 0; i < countryItems.size(); i++){
					CountryGroup group = countryItems.get(i);
					if(group != null){
						countryNames.add(group.getInterName());
						shownGroups.add(group);
						if(currentId == group.interId){
							defPos = countryNames.size() - 1;
						}
					}
				}
			}
			CountryPagerAdapter adapter = new CountryPagerAdapter(fragmentManager, countryNames, shownGroups, worldCountryBean.getCurrentCountry());
			mViewpager.setAdapter(adapter);
			mTabsLayout.setViewPager(mViewpager);

			mViewpager.setCurrentItem(defPos);

			// No non-null groups means zero pages, so the empty image and text show instead.
			if (countryNames.size() == 0) {
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyTxt.setVisibility(View.VISIBLE);
			} else {
				mEmptyView.setVisibility(View.GONE);
				mEmptyTxt.setVisibility(View.GONE);
			}
		} else {
			// INVISIBLE keeps the divider's space in the layout, unlike GONE.
			divider.setVisibility(View.INVISIBLE);
			mEmptyView.setVisibility(View.VISIBLE);
			mEmptyTxt.setVisibility(View.VISIBLE);
		}

	}

	public void setListener(CountrySelectListener listener) {
		this.listener = listener;
	}

	/**
	 * An inner class so getItem can hand the outer countrySelectListener to each page;
	 * FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet.
	 */
	public class CountryPagerAdapter extends FragmentPagerAdapter {
		public List<String> countryNames;
		public List<CountryGroup> countryItems;
		public CountryBean defaultCountry;

		public CountryPagerAdapter(FragmentManager fm, List<String> countryNames, List<CountryGroup> countryItems, CountryBean defaultCountry) {
			super(fm);
			this.countryNames = countryNames;
			this.countryItems = countryItems;
			this.defaultCountry = defaultCountry;
		}

		@Override
		public int getCount() {
			return countryNames.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return countryNames.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			CountryGroup group = countryItems.get(position);
			// A null group is replaced by an empty CountryGroup so the page is still built.
			if(group == null){
				group = new CountryGroup();
			}
			return WorldCountryListFra.getInstance(countryNames.get(position), group.getCountries(), defaultCountry,countrySelectListener);
		}
	}

	public interface CountrySelectListener{
		void onCountrySelected(CountryBean countryBean);
	}
}

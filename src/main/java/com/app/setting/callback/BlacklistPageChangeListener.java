package com.app.setting.callback;

import androidx.viewpager.widget.ViewPager;

import com.app.live.setting.BlacklistActivity;
import com.app.live.setting.BlacklistFragment;

/**
 * The blacklist screen's page listener: a selected page builds its list (setView does work once
 * per view lifetime, so selecting the same tab again does not reload it).
 */
public class BlacklistPageChangeListener implements ViewPager.OnPageChangeListener {
    private final BlacklistActivity activity;

    public BlacklistPageChangeListener(BlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        BlacklistFragment f = (BlacklistFragment) BlacklistActivity.getFragments(activity).get(position);
        if (f != null) {
            f.setView();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

/*
 * Base for home tabs nested inside another fragment. It counts as showing only while the activity
 * is alive. Inside the video-list activity, the parent must also be showing and this page must be
 * the visible one; in any other activity, being alive is enough.
 */
package com.app.user.fra;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.context.AppState;

public abstract class HomeTabChildBaseFragment extends HomeTabBaseFragment {
    /**
     * @return true-显示当前Fragment, false-不显示
     */
    @Override
    public boolean currentTabShowing() {
        if (!isActivityAlive()) return false;

        FragmentActivity activity = getActivity();
        if(!AppState.getActions().isVideoListActivity(activity))
            return true;

        if (isParentFragmentShowing()) {
            return isShowCurrPage();
        }
        return false;
    }

    /**
     * No parent means not showing. A HomeTabBaseFragment parent is asked recursively, and any
     * other parent counts as showing.
     */
    public boolean isParentFragmentShowing() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            return false;
        }
        if(parentFragment instanceof HomeTabBaseFragment){
            HomeTabBaseFragment fragment = (HomeTabBaseFragment) parentFragment;
            return fragment.currentTabShowing();
        }
        return true;
    }

    /**
     * An empty override, so the stale-data refreshes in monitorNotify and setHomePageHidden do
     * nothing for child tabs unless a subclass overrides this.
     */
    @Override
    public void onMainTabDoubleClicked(boolean doubleClicked){
    }
}

/*
 * A tab nested inside another fragment counts as showing in the home activity only when its parent
 * tab is showing and it is itself user-visible.
 */
package com.cmcm.user.fra;

import androidx.fragment.app.FragmentActivity;

import com.cm.common.runtime.ApplicationDelegate;

public abstract class HomeTabChildBaseFragment extends HomeTabBaseFragment {

    @Override
    public boolean isTabShowing() {
        if (!isActivityAlive()) {
            return false;
        } else {
            FragmentActivity fragmentActivity = getActivity();

            if (ApplicationDelegate.getCommonInfo().isHomeActivity(fragmentActivity)) {
                return isParentTabShowing() && isUserVisible();
            } else {
                return true;
            }
        }
    }

    public boolean isParentTabShowing() {
        // With no parent this returns false; a parent that is not a HomeTabBaseFragment counts as
        // showing.
        if (getParentFragment() == null) {
            return false;
        } else if (getParentFragment() instanceof HomeTabBaseFragment) {
            return ((HomeTabBaseFragment) getParentFragment()).isTabShowing();
        } else {
            return true;
        }
    }
}

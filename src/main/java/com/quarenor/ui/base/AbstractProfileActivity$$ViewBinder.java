/*
 * Binds the profile activity's view fields by resource id and clears them again on unbind. The two
 * scroll views and the placeholder are looked up as optional, so a layout without them leaves
 * those fields null; the activity checks the scroll views for null before using them. The three
 * bars are required: if one is missing or has the wrong type, the finder fails with the quoted
 * field name.
 */
package com.quarenor.ui.base;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.ui.custom.ObservableScrollView;
import com.quarenor.ui.custom.ProfileMatchBar;
import com.quarenor.ui.custom.ProfileOptionBar;
import com.quarenor.ui.custom.UserInfoBar;

public class AbstractProfileActivity$$ViewBinder<T extends AbstractProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mProfileScrollView = (ObservableScrollView) finder.castView((View) finder.findOptionalView(source, R.id.profile_scroll, null), R.id.profile_scroll, "field 'mProfileScrollView'");
    target.mProfileInfoScrollView = (ScrollView) finder.castView((View) finder.findOptionalView(source, R.id.profile_inner_scroll, null), R.id.profile_inner_scroll, "field 'mProfileInfoScrollView'");
    target.mPlaceholder = (View) finder.findOptionalView(source, R.id.profile_placeholder, null);
    view = finder.findRequiredView(source, R.id.userinfo_bar, "field 'mUserInfoBar'");
    target.mUserInfoBar = (UserInfoBar) finder.castView(view, R.id.userinfo_bar, "field 'mUserInfoBar'");
    view = finder.findRequiredView(source, R.id.profile_match_bar, "field 'mProfileMatchBar'");
    target.mProfileMatchBar = (ProfileMatchBar) finder.castView(view, R.id.profile_match_bar, "field 'mProfileMatchBar'");
    view = finder.findRequiredView(source, R.id.profile_option_bar, "field 'mProfileOptionBar'");
    target.mProfileOptionBar = (ProfileOptionBar) finder.castView(view, R.id.profile_option_bar, "field 'mProfileOptionBar'");
  }

  /**
   * Setting every bound field to null drops the references to the views, so none of them is
   * reached through the target after unbind.
   */
  @Override public void unbind(T target) {
    target.mProfileScrollView = null;
    target.mProfileInfoScrollView = null;
    target.mPlaceholder = null;
    target.mUserInfoBar = null;
    target.mProfileMatchBar = null;
    target.mProfileOptionBar = null;
  }
}

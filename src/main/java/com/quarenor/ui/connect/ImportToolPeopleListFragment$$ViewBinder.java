/*
 * Uses ButterKnife to bind the fragment's five views from the given source and routes clicks on
 * the invite-all button to the fragment's onClickAll. bind fills the fields in a fixed order, and
 * unbind clears the same five fields.
 */
package com.quarenor.ui.connect;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.R;

public class ImportToolPeopleListFragment$$ViewBinder<T extends ImportToolPeopleListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, using the quoted description, when the id is not in the inflated
    // layout, so the layout must contain all five ids.
    view = finder.findRequiredView(source, R.id.fragment_stateview, "field 'mState'");
    target.mState = finder.castView(view, R.id.fragment_stateview, "field 'mState'");
    view = finder.findRequiredView(source, R.id.fill_in_captcha_list, "field 'mContactsList'");
    target.mContactsList = finder.castView(view, R.id.fill_in_captcha_list, "field 'mContactsList'");
    view = finder.findRequiredView(source, R.id.fill_in_captcha_list_error_text, "field 'mError'");
    target.mError = finder.castView(view, R.id.fill_in_captcha_list_error_text, "field 'mError'");
    view = finder.findRequiredView(source, R.id.fill_in_captcha_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.fill_in_captcha_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.fill_in_captcha_all, "field 'mInviteAll' and method 'onClickAll'");
    target.mInviteAll = finder.castView(view, R.id.fill_in_captcha_all, "field 'mInviteAll'");
    // The debouncing listener drops clicks that come right after a handled one, so a quick double
    // tap opens only one confirm dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickAll();
        }
      });
  }

  /**
   * Once this runs, every bound view field is null, so fragment code must not touch these views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.mState = null;
    target.mContactsList = null;
    target.mError = null;
    target.mHeader = null;
    target.mInviteAll = null;
  }
}

/*
 * Looks up the five text views of a DebugInfoView by resource id and casts each into its field;
 * unbind sets all five back to null. No click listeners are registered here. Each id must exist in
 * the inflated layout, or findRequiredView fails with the quoted description naming the field.
 */
package com.quarenor.ui.custom;

import android.view.View;

import butterknife.ButterKnife;

import com.quarenor.R;

public class DebugInfoView$$ViewBinder<T extends DebugInfoView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.debug_info_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.debug_info_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.debug_info_code, "field 'mCode'");
    target.mCode = finder.castView(view, R.id.debug_info_code, "field 'mCode'");
    view = finder.findRequiredView(source, R.id.debug_info_environment, "field 'mEnvironment'");
    target.mEnvironment = finder.castView(view, R.id.debug_info_environment, "field 'mEnvironment'");
    view = finder.findRequiredView(source, R.id.debug_info_sha, "field 'mSha'");
    target.mSha = finder.castView(view, R.id.debug_info_sha, "field 'mSha'");
    view = finder.findRequiredView(source, R.id.debug_info_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.debug_info_time, "field 'mTime'");
  }

  @Override public void unbind(T target) {
    target.mName = null;
    target.mCode = null;
    target.mEnvironment = null;
    target.mSha = null;
    target.mTime = null;
  }
}

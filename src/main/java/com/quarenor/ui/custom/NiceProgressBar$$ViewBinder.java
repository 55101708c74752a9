/*
 * Looks up the title, text and progress bar of a NiceProgressBar by id and casts them into its
 * fields; unbind clears all three. No listeners are attached. Each id must be present in the
 * inflated layout.
 */
package com.quarenor.ui.custom;

import android.view.View;

import butterknife.ButterKnife;

import com.quarenor.R;

public class NiceProgressBar$$ViewBinder<T extends NiceProgressBar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.progress_bar_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.progress_bar_text, "field 'mText'");
    target.mText = finder.castView(view, R.id.progress_bar_text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.progress_bar_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar_progress, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mText = null;
    target.mProgressBar = null;
  }
}

/*
 * Finds the conversation_online_text view of an OnlineStateBar and stores it in mTitle; unbind
 * clears it. The id must exist in the inflated layout, or findRequiredView fails.
 */
package com.quarenor.ui.custom;

import android.view.View;

import butterknife.ButterKnife;

import com.quarenor.R;

public class OnlineStateBar$$ViewBinder<T extends OnlineStateBar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.conversation_online_text, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.conversation_online_text, "field 'mTitle'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
  }
}

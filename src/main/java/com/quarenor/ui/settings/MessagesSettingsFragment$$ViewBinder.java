/*
 * Connects a MessagesSettingsFragment to its layout through ButterKnife: bind looks up two views
 * by numeric id, stores them in mAutoReply and mThanksReply and routes their clicks to the
 * matching handlers, while unbind clears both fields.
 */
package com.quarenor.ui.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.ui.custom.input.InputCheckSelector;

public class MessagesSettingsFragment$$ViewBinder<T extends MessagesSettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // so bind errors out instead of leaving the field null.
    view = finder.findRequiredView(source, 2131558956, "field 'mAutoReply' and method 'onClickAutoReply'");
    target.mAutoReply = finder.castView(view, 2131558956, "field 'mAutoReply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickAutoReply();
      }
    });
    view = finder.findRequiredView(source, 2131558957, "field 'mThanksReply' and method 'onClickThanksReply'");
    target.mThanksReply = finder.castView(view, 2131558957, "field 'mThanksReply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickThanksReply();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mAutoReply = null;
    target.mThanksReply = null;
  }
}

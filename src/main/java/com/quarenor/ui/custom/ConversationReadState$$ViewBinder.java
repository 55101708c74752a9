/*
 * Finds the conversation_usage view of a ConversationReadState and stores it in mState. A
 * debounced click on it calls onConversationIsReadClick, and unbind clears the field. The layout
 * must contain that id, or findRequiredView fails.
 */
package com.quarenor.ui.custom;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.R;

public class ConversationReadState$$ViewBinder<T extends ConversationReadState> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.conversation_usage, "field 'mState' and method 'onConversationIsReadClick'");
    target.mState = finder.castView(view, R.id.conversation_usage, "field 'mState'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onConversationIsReadClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mState = null;
  }
}

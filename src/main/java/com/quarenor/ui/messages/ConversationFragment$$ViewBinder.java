/*
 * Generated ButterKnife binder that wires eight views of ConversationFragment's layout into its
 * fields. bind looks each view up by its numeric id with findRequiredView, then casts it to the
 * field's declared type with castView; the quoted field name appears in the error if a view is
 * missing or of the wrong type. unbind nulls the same eight fields, so the fragment stops
 * referencing views once its view hierarchy is torn down. Lookups run in declaration order, and
 * the first missing view stops the binding.
 */
package com.quarenor.ui.messages;

import android.view.View;

import butterknife.ButterKnife;

public class ConversationFragment$$ViewBinder<T extends ConversationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558603, "field 'mStateView'");
    target.mStateView = finder.castView(view, 2131558603, "field 'mStateView'");
    view = finder.findRequiredView(source, 2131558830, "field 'mResultListView'");
    target.mResultListView = finder.castView(view, 2131558830, "field 'mResultListView'");
    view = finder.findRequiredView(source, 2131558846, "field 'mOnlineStateBar'");
    target.mOnlineStateBar = finder.castView(view, 2131558846, "field 'mOnlineStateBar'");
    view = finder.findRequiredView(source, 2131558847, "field 'mIceBreaker'");
    target.mIceBreaker = finder.castView(view, 2131558847, "field 'mIceBreaker'");
    view = finder.findRequiredView(source, 2131558848, "field 'mWaitAbitToContinue'");
    target.mWaitAbitToContinue = finder.castView(view, 2131558848, "field 'mWaitAbitToContinue'");
    view = finder.findRequiredView(source, 2131558849, "field 'conversationPayPopup'");
    target.conversationPayPopup = finder.castView(view, 2131558849, "field 'conversationPayPopup'");
    view = finder.findRequiredView(source, 2131558850, "field 'mReadState'");
    target.mReadState = finder.castView(view, 2131558850, "field 'mReadState'");
    view = finder.findRequiredView(source, 2131558851, "field 'mEmptypager'");
    target.mEmptypager = finder.castView(view, 2131558851, "field 'mEmptypager'");
  }

  /**
   * Must clear the same fields bind sets; a field added to bind but not here keeps its old view.
   */
  @Override public void unbind(final T target) {
    target.mStateView = null;
    target.mResultListView = null;
    target.mOnlineStateBar = null;
    target.mIceBreaker = null;
    target.mWaitAbitToContinue = null;
    target.conversationPayPopup = null;
    target.mReadState = null;
    target.mEmptypager = null;
  }
}

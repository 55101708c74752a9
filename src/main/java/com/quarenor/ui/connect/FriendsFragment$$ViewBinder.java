/*
 * In bind, finds the friends list, its section header and the multi-state container of a
 * FriendsFragment by id, casts each one and stores it in its field. unbind sets all three back to
 * null, so the fragment must not touch them after that.
 */
package com.quarenor.ui.connect;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarenor.ui.custom.MultiStateView;

public class FriendsFragment$$ViewBinder<T extends FriendsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558876, "field 'mList'");
    target.mList = finder.castView(view, 2131558876, "field 'mList'");
    view = finder.findRequiredView(source, 2131558875, "field 'mSectionHeader'");
    target.mSectionHeader = finder.castView(view, 2131558875, "field 'mSectionHeader'");
    view = finder.findRequiredView(source, 2131558603, "field 'mState'");
    target.mState = finder.castView(view, 2131558603, "field 'mState'");
  }

  @Override public void unbind(T target) {
    target.mList = null;
    target.mSectionHeader = null;
    target.mState = null;
  }
}

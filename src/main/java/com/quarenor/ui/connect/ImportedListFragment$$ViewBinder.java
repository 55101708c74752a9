/*
 * Uses ButterKnife to bind ImportedListFragment's state view, list, title, invited-all text and
 * connect-all button from the source. Clicks on the connect-all button go to onConnectAllClick,
 * and unbind clears all five fields.
 */
package com.quarenor.ui.connect;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.R;

public class ImportedListFragment$$ViewBinder<T extends ImportedListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id makes bind throw with the quoted field description, so
    // the layout must declare all five.
    view = finder.findRequiredView(source, R.id.fragment_stateview, "field 'mState'");
    target.mState = finder.castView(view, R.id.fragment_stateview, "field 'mState'");
    view = finder.findRequiredView(source, R.id.fragment_connect_waitinglist_listview, "field 'mContactList'");
    target.mContactList = finder.castView(view, R.id.fragment_connect_waitinglist_listview, "field 'mContactList'");
    view = finder.findRequiredView(source, R.id.fragment_connect_waitinglist_textview, "field 'mSectionTitle'");
    target.mSectionTitle = finder.castView(view, R.id.fragment_connect_waitinglist_textview, "field 'mSectionTitle'");
    view = finder.findRequiredView(source, R.id.fragment_connect_waitinglist_invitedall, "field 'mInvitedAll'");
    target.mInvitedAll = finder.castView(view, R.id.fragment_connect_waitinglist_invitedall, "field 'mInvitedAll'");
    view = finder.findRequiredView(source, R.id.fragment_connect_waitinglist_connectall, "field 'mConnectAll' and method 'onConnectAllClick'");
    target.mConnectAll = finder.castView(view, R.id.fragment_connect_waitinglist_connectall, "field 'mConnectAll'");
    // Debouncing drops a second tap that comes right after the first. Without it, a double tap
    // could send two invite-all requests, and mInviteRequestId would keep only the later id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onConnectAllClick();
        }
      });
  }

  /**
   * After unbind every view field is null, so no view code may run until bind is called again.
   */
  @Override public void unbind(T target) {
    target.mState = null;
    target.mContactList = null;
    target.mSectionTitle = null;
    target.mInvitedAll = null;
    target.mConnectAll = null;
  }
}

/*
 * Blocked-people list in UNBLOCK mode: getList sends a BlockedPeopleRequest for the current pager
 * page, and rows come from the blocked-profiles content URI. When that request finishes, it clears
 * the pending id and records the returned count on the pager. It then updates the state view and
 * tells the list whether more pages may follow.
 */
package com.quarenor.ui.settings;

import android.net.Uri;

import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.BlockedPeopleRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.storage.sql.profilesblocked.ProfilesblockedColumns;
import com.quarenor.ui.adapter.PermissionPeopleAdapter;
import com.quarenor.ui.custom.MultiStateView;

public class BlockedPeopleListFragment extends AbstractPermissionListFragment {

    @Override
    protected PermissionPeopleAdapter.Mode getMode() {
        return PermissionPeopleAdapter.Mode.UNBLOCK;
    }

    @Override
    protected void getList() {
        // Storing the id marks a list request as pending, which blocks further next-page requests
        // in the base class until it is cleared below.
        mGetListRequestId = Requestor.send(getActivity(), new BlockedPeopleRequest(mResultPager));
    }

    @Override
    protected Uri getListUri() {
        return ProfilesblockedColumns.CONTENT_URI;
    }

    @Override
    public void registerToEventBus() {
        super.registerToEventBus();
        // The base class registration already includes CommFinishedEvent.
        Bus.COMM.register(this, CommFinishedEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        super.unRegisterFromEventBus();
        Bus.COMM.unregister(this);
    }

    /*
     * OnEvents
     */
    @Override
    public void onEventMainThread(CommFinishedEvent event) {
        // Runs the base handling first, which clears any unblock or remove-access id matching this
        // event.
        super.onEventMainThread(event);

        if (event.requestId == mGetListRequestId) {
            mGetListRequestId = 0;
            // The response bundle's "count" is narrowed to int for the pager, which then decides
            // hasNextPage.
            long count = event.bundle.getLong("count");
            mResultPager.setLastPageCount((int) count);
            // The adapter is checked, not the count, so an empty list shows EMPTY even if the
            // response reported items.
            if (mAdapter.isEmpty()) {
                mStateView.setState(MultiStateView.ContentState.EMPTY);
            } else {
                mStateView.setState(MultiStateView.ContentState.CONTENT);
                if (!mResultPager.hasNextPage()) {
                    mResultListView.notifyNoMorePages();
                } else {
                    mResultListView.notifyMayHaveMorePages();
                }
            }
        }
    }
}

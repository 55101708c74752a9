/*
 * Shows a people list in REMOVEACCESS mode on top of AbstractPermissionListFragment, which
 * receives the ProfilesprivateaccessColumns content URI from getListUri. getList requests the page
 * described by mResultPager and keeps the request id; when the matching CommFinishedEvent arrives,
 * the handler passes the reported count to the pager and switches the state view between empty and
 * content, telling the list whether more pages may follow.
 */
package com.quarenor.ui.settings;

import android.net.Uri;

import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.PrivateAccessPeopleRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.storage.sql.profilesprivateaccess.ProfilesprivateaccessColumns;
import com.quarenor.ui.adapter.PermissionPeopleAdapter;
import com.quarenor.ui.custom.MultiStateView;

public class PrivateAccessPeopleListFragment extends AbstractPermissionListFragment {

    @Override
    protected PermissionPeopleAdapter.Mode getMode() {
        return PermissionPeopleAdapter.Mode.REMOVEACCESS;
    }

    @Override
    protected void getList() {
        mGetListRequestId = Requestor.send(getActivity(), new PrivateAccessPeopleRequest(mResultPager));
    }

    @Override
    protected Uri getListUri() {
        return ProfilesprivateaccessColumns.CONTENT_URI;
    }

    /* Event bus */

    @Override
    public void registerToEventBus() {
        // The base class's registration runs first, then this class subscribes to
        // CommFinishedEvent on the COMM bus for its own list responses.
        super.registerToEventBus();
        Bus.COMM.register(this, CommFinishedEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        super.unRegisterFromEventBus();
        Bus.COMM.unregister(this);
    }

    @Override
    public void onEventMainThread(CommFinishedEvent event) {
        super.onEventMainThread(event);

        // People list
        if (event.requestId == mGetListRequestId) {

            // Zeroing the id after handling means a later event carrying the same id no longer
            // matches.
            mGetListRequestId = 0;

            // The count arrives as a long in the event bundle and is narrowed to int for the
            // pager.
            int totalCount = (int) event.bundle.getLong("count");

            mResultPager.setLastPageCount(totalCount);

            // Emptiness is judged from the adapter's current contents, not from the count; when
            // there are items, hasNextPage decides which no-more-pages or may-have-more-pages
            // signal the list gets.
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

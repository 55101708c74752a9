/*
 * Shows imported contacts still waiting to connect. When the activity is created it asks the
 * server for the imported list. If the reported size is positive, a CursorLoader fills a
 * LinearListView with not-yet-invited invitelist rows; otherwise the invited-all message replaces
 * the list. Connect-all sends one invite-all request, and when it finishes the list is cleared and
 * FINISH is posted. A row's single select invites that contact, and its reset removes it.
 */
package com.quarenor.ui.connect;

import android.database.Cursor;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.linearlistview.LinearListView;
import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.DeleteContactFromListRequest;
import com.quarenor.system.api.request.InviteAllContactsRequest;
import com.quarenor.system.api.request.InviteContactsRequest;
import com.quarenor.system.api.request.getImportedListRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.sql.invitelist.InvitelistSelection;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.ImportedPeopleListAdapter;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.helper.Toaster;

import java.util.ArrayList;

public class ImportedListFragment extends TwooFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id checked in onCreateLoader, onLoadFinished and onLoaderReset; any other id is
     * ignored.
     */
    private static final int LIST_CURSOR_LOADER = 16;

    @Bind(R.id.fragment_stateview) MultiStateView mState;
    @Bind(R.id.fragment_connect_waitinglist_textview) TextView mSectionTitle;
    @Bind(R.id.fragment_connect_waitinglist_listview) LinearListView mContactList;
    @Bind(R.id.fragment_connect_waitinglist_invitedall) TextView mInvitedAll;
    @Bind(R.id.fragment_connect_waitinglist_connectall) Button mConnectAll;

    protected ImportedPeopleListAdapter mAdapter;

    /**
     * Both ids are set back to 0 once their result is handled, so a later event with the old id no
     * longer matches.
     */
    private int mGetListRequestId;
    private int mInviteRequestId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect_waitinglist, container, false);

        ButterKnife.bind(this, view);

        mAdapter = new ImportedPeopleListAdapter(getActivity());
        mAdapter.setAvatarOptions(true);

        mContactList.setAdapter(mAdapter);

        // The header starts without a count until the list size is known.
        setSectionHeader(0);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list is fetched once per activity creation, not on every start.
        getList();
    }

    public void getList(){
        setIsLoading (true);
        mGetListRequestId = Requestor.send(getActivity(), new getImportedListRequest());
    }

    public void setIsLoading(boolean isLoading) {
        // Only LOADING and CONTENT are used here; this fragment never shows the EMPTY state.
        mState.setState(isLoading ? MultiStateView.ContentState.LOADING : MultiStateView.ContentState.CONTENT);
    }

    @Override
    public void registerToEventBus() {
        Bus.COMM.register(this,CommErrorEvent.class,CommFinishedEvent.class);
        Bus.COMPONENT.register(this,ComponentEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
        Bus.COMPONENT.unregister(this);
    }

    private void setSectionHeader(int amount){
        // For example, an amount of 3 gives the title followed by " (3)". Zero or a negative
        // amount shows the title alone.
        if(amount>0){
            mSectionTitle.setText(Sentence.get(R.string.invite_waiting_toconnect) + " (" + amount + ")");
        } else {
            mSectionTitle.setText(Sentence.get(R.string.invite_waiting_toconnect));
        }
    }

    @OnClick(R.id.fragment_connect_waitinglist_connectall)
    protected void onConnectAllClick() {

        // No progress is shown; the result is handled in the CommFinishedEvent branch for
        // mInviteRequestId.
        mInviteRequestId = Requestor.send(getActivity(), new InviteAllContactsRequest());

    }

    /**
     * Failures are only logged, so a failed list request leaves the loading state on screen.
     */
    public void onEventMainThread(CommErrorEvent event){
        Timber.i(event.toString());
    }
    public void onEventMainThread(CommFinishedEvent event){
        Timber.i(event.toString());

        if(event.requestId == mGetListRequestId) {

            mGetListRequestId = 0;

            // A missing size defaults to 0 and takes the invited-all branch.
            int size = event.bundle.getInt("com.quarenor.services.executor.getImportedListByToolExecutor.LIST_SIZE", 0);

            if(size > 0) {
                setSectionHeader(size);

                // initLoader reuses an existing loader with this id if there is one. The header is
                // set again from the cursor count in onLoadFinished.
                getLoaderManager().initLoader(LIST_CURSOR_LOADER, null, this);

                // With exactly one contact the connect-all button is hidden, and the row's own
                // select still invites it.
                if (size == 1) {
                    mConnectAll.setVisibility(View.GONE);
                }
            } else {
                setIsLoading(false);
                mInvitedAll.setVisibility(View.VISIBLE);
                mConnectAll.setVisibility(View.GONE);
                mContactList.setVisibility(View.GONE);
            }
        }

        if(event.requestId == mInviteRequestId) {
            mInviteRequestId = 0;
            setSectionHeader(0);
            // Destroying the loader drops its cursor from the adapter through onLoaderReset before
            // the list is hidden.
            getLoaderManager().destroyLoader(LIST_CURSOR_LOADER);
            mInvitedAll.setVisibility(View.VISIBLE);
            mConnectAll.setVisibility(View.GONE);
            mContactList.setVisibility(View.GONE);

            Bus.COMPONENT.post(new ComponentEvent(ImportedListFragment.class, ComponentEvent.Action.FINISH));
        }

    }

    public void onEventMainThread(ComponentEvent event){
        if (event.componentClass.equals(ListImportedPersonItem.class)){
            if(event.action.equals(ComponentEvent.Action.SINGLE_SELECT)){

                ArrayList<String> inviteIds = new ArrayList<String>();
                inviteIds.add((String)event.selectedData);

                Requestor.send(getActivity(), new InviteContactsRequest(inviteIds));

                InvitelistSelection inviteSelection = new InvitelistSelection();
                inviteSelection.inviteid((String) event.selectedData).delete(getActivity().getContentResolver());

                // The toast appears right after sending, without waiting for the invite result.
                Toaster.show(getActivity(),R.string.invite_contacts_contacts_success_text);
            } 
        }
        if(event.componentClass.equals(ListImportedPersonItem.class)){
            if(event.action.equals(ComponentEvent.Action.RESET)){

                Requestor.send(getActivity(), new DeleteContactFromListRequest((String) event.selectedData));

                InvitelistSelection inviteSelection = new InvitelistSelection();
                inviteSelection.inviteid((String) event.selectedData).delete(getActivity().getContentResolver());

            }
        }
    }


    // Cursor Loader

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only LIST_CURSOR_LOADER gets a loader; any other id returns null.
        Loader<Cursor> loader = null;

        InvitelistSelection selection = new InvitelistSelection();
        // Filters only on not-invited, unlike the import screen, which also filters on isontwoo.
        selection.isinvited(false);

        switch(id) {
            case LIST_CURSOR_LOADER:
                loader = new CursorLoader(getActivity(),
                        selection.uri(),
                        null, //projection
                        selection.sel(), //Selection
                        selection.args(), //Selection args
                        null);
                break;

            default:
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        int loaderId = loader.getId();
        if (loaderId == LIST_CURSOR_LOADER) {
            mAdapter.swapCursor(cursor);
            setIsLoading(false);
            // The header count follows the cursor's rows, which can differ from the size the
            // server reported.
            setSectionHeader(cursor.getCount());
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        int loaderId = loader.getId();
        if (loaderId == LIST_CURSOR_LOADER)
            mAdapter.swapCursor(null);
    }
}

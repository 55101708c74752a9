/*
 * Shared base for settings screens that list people under a permission, with one mode to unblock
 * people and one to remove private-photo access. Subclasses supply the mode, the content URI, and
 * getList, which sends the network request for the current page. A CursorLoader watches that URI
 * and feeds the adapter. onLoadFinished also sets the action-bar title with the row count and
 * picks the loading, empty or content state. Tapping a row's action button posts a ComponentEvent,
 * and this fragment answers by sending an unblock or remove-access request for that user id.
 * mGetListRequestId is shared with subclasses: it is non-zero while a list request is pending, and
 * it gates both the loading state and next-page requests.
 */
package com.quarenor.ui.settings;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.Pager;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.RemoveAccessPrivatePhotosRequest;
import com.quarenor.system.api.request.UnblockProfilesRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.PermissionPeopleAdapter;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.custom.data.endless.EndlessAbsListview;
import com.quarenor.ui.custom.data.endless.EndlessAbsListviewListener;
import com.quarenor.ui.custom.data.ui.ContinuesListView;
import com.quarenor.ui.empty.EmptyPager;

import java.util.ArrayList;

import icepick.Icicle;

public abstract class AbstractPermissionListFragment extends TwooFragment implements LoaderManager.LoaderCallbacks<Cursor>, EndlessAbsListviewListener.OnRequestedNextPageListener{

    @Bind(R.id.result_state_view) MultiStateView mStateView;
    @Bind(R.id.empty_view) EmptyPager mEmptyPager;
    @Bind(R.id.result_listview) ContinuesListView mResultListView;

    protected PermissionPeopleAdapter mAdapter;
    /**
     * The same loader id is used by initLoader and restartLoader, so reset replaces the running
     * query instead of starting a second one.
     */
    private final static int LIST_CURSOR_LOADER = 8;

    /**
     * Set by subclasses when getList sends a request and cleared by them when the matching
     * CommFinishedEvent arrives; zero means no list request is pending.
     */
    protected int mGetListRequestId;
    private int mUnblockRequestId;
    private int mRemovePrivateAccessRequestId;

    /**
     * Restored by the Icicle helper when the fragment is recreated; otherwise it is created in
     * onActivityCreated.
     */
    @Icicle protected Pager mResultPager;

    protected abstract PermissionPeopleAdapter.Mode getMode();
    protected abstract void getList();
    protected abstract Uri getListUri();

    public AbstractPermissionListFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(2130903179, container, false);

        ButterKnife.bind(this, root);

        mAdapter = new PermissionPeopleAdapter(getActivity());

        // initLoader reuses an existing loader with this id across view recreation, and the loader
        // delivers its cursor to onLoadFinished.
        getLoaderManager().initLoader(LIST_CURSOR_LOADER, null, this);

        mResultListView.setMode(EndlessAbsListview.Mode.ENDLESSLY_DOWN);
        mResultListView.setAdapter(mAdapter);
        mResultListView.setHeaderDividersEnabled(false);
        mResultListView.setItemsCanFocus(false);
        mResultListView.setRequestedNextPageListener(this);

        // Only the two listed modes configure the empty page; any other mode leaves it as
        // inflated.
        switch (getMode()){
            case UNBLOCK:
                mEmptyPager.setEmptyPageMode(EmptyPager.Mode.PERMBLOCKED,getState());
                break;
            case REMOVEACCESS:
                mEmptyPager.setEmptyPageMode(EmptyPager.Mode.PERMPICTURES,getState());
                break;
        }

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A fresh pager is created only when no state was saved; a recreated fragment keeps the
        // restored one. Because onActivityCreated runs before onStart, the pager exists before
        // getList first reads it.
        if (savedInstanceState == null) {
            mResultPager = new Pager();
            mResultPager.setMax(Long.MAX_VALUE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The mode is set on the adapter before getList runs, and on every start, not only the
        // first.
        mAdapter.setMode(getMode());
        getList();
    }

    @Override
    public void registerToEventBus() {
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
        Bus.COMPONENT.register(this, ComponentEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
        Bus.COMPONENT.unregister(this);
    }

    public void scrollToTopAndReset() {
        mResultListView.setSelectionAfterHeaderView();
        reset();
    }

    /**
     * Resets paging, scrolls to the top and re-queries the local content URI; it does not itself
     * send a new network request.
     */
    public void reset(){
        mResultPager.reset();
        mResultListView.setSelectionAfterHeaderView();
        getLoaderManager().restartLoader(LIST_CURSOR_LOADER, null, this);
    }

    /*
   * OnEvents
   */
    public void onEventMainThread(ComponentEvent event) { //for selected Profile
        Timber.i(event.toString());

        if (event.componentClass.equals(ListPermissionPersonResultItem.class)) {
            if (event.action.equals(ComponentEvent.Action.SINGLE_SELECT)){
                // Relies on list items posting a Pair of mode and user id, as
                // ListPermissionPersonResultItem does; a single user id is wrapped in a list
                // because both requests take a list.
                Pair<PermissionPeopleAdapter.Mode,String> selectedData = (Pair<PermissionPeopleAdapter.Mode,String>) event.selectedData;
                ArrayList<String> userids = new ArrayList<String>();
                userids.add(selectedData.second);

                switch (selectedData.first) {
                    case UNBLOCK:
                        // The returned id is kept so that the matching CommFinishedEvent can clear
                        // it.
                        mUnblockRequestId = Requestor.send(getActivity(), new UnblockProfilesRequest(userids));
                        break;
                    case REMOVEACCESS:
                        mRemovePrivateAccessRequestId = Requestor.send(getActivity(), new RemoveAccessPrivatePhotosRequest(userids));
                        break;
                }
            }
        }
    }

    public void onEventMainThread(CommErrorEvent event) {
        Timber.i(event.toString());
    }

    public void onEventMainThread(CommFinishedEvent event) {
        Timber.i(event.toString());

        // Both checks run independently, so each pending id is cleared only by its own request's
        // completion event.
        if (event.requestId == mUnblockRequestId) {
            mUnblockRequestId = 0;
        }
        if (event.requestId == mRemovePrivateAccessRequestId) {
            mRemovePrivateAccessRequestId = 0;
        }
    }
    /*
     * Loader
     */

    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
        return new CursorLoader(getActivity(), getListUri(), null, null , null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
        mAdapter.swapCursor(arg1);

        switch (getMode()){
            case UNBLOCK:
                ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(Sentence.get(R.string.settings_block_people_title)+" ("+arg1.getCount()+")");
                break;
            case REMOVEACCESS:
                ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(Sentence.get(R.string.settings_access_private_photos_title)+" ("+arg1.getCount()+")");
                break;
        }

        // An empty cursor while a list request is still pending shows LOADING rather than EMPTY,
        // so the empty page appears only after the response; any row at all shows CONTENT.
        if (arg1.getCount() == 0) {
            if (mGetListRequestId > 0) {
                mStateView.setState(MultiStateView.ContentState.LOADING);
            } else {
                mStateView.setState(MultiStateView.ContentState.EMPTY);
            }
        } else {
            mStateView.setState(MultiStateView.ContentState.CONTENT);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        // Releases the adapter's cursor when the loader resets, so the list stops reading a cursor
        // the loader is about to invalidate.
        mAdapter.swapCursor(null);
    }
    /*
     * implementation
     */

    @Override
    public void requestedNextPage() {
        // The next page is requested only when the pager reports another page and no list request
        // is pending, so repeated scroll callbacks cannot send overlapping page requests.
        if (mResultPager.hasNextPage() && mGetListRequestId == 0) {
            mResultPager.nextPage();
            getList();
        }
    }
}

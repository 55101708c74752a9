/*
 * Shows the user's friends. Once the activity exists, the fragment sends a friends-list request
 * and shows a loading state while it keeps the request id. When a finished event with that id
 * arrives, the loading state ends. If the response bundle has a positive count, a cursor loader
 * over the friend table feeds the adapter. Otherwise the list and its header are hidden. Tapping a
 * row opens that friend's profile.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetFriendsListRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.sql.friend.FriendColumns;
import com.quarenor.system.storage.sql.friend.FriendCursor;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.FriendsAdapter;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.helper.IntentHelper;

public class FriendsFragment extends TwooFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    /**
     * The id only needs to be unique among this fragment's loaders. The loader callbacks use it to
     * pick their case.
     */
    private static final int FRIENDS_CURSOR_LOADER = 5;

    @Bind(R.id.mList)
    ListView mList;

    @Bind(R.id.mSectionHeader)
    TextView mSectionHeader;

    protected FriendsAdapter mAdapter;
    @Bind(R.id.mState)
    MultiStateView mState;
    /**
     * Holds the id of the pending friends request, or 0 before any request and after its response.
     */
    private int mGetFriendsRequestId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_connect_friends, container, false);
        ButterKnife.bind(this, view);

        mAdapter = new FriendsAdapter(getActivity());
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);

        mSectionHeader.setText(Sentence.get(R.string.invite_peopleyouknow));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView has bound mState, which getFriends needs for the loading
        // state.
        getFriends();
    }

    public void setIsLoading(boolean loading) {
        mState.setState(loading ? MultiStateView.ContentState.LOADING : MultiStateView.ContentState.CONTENT);

    }

    @Override
    public void registerToEventBus() {
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);

    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
    }


    public void getFriends() {
        setIsLoading(true);
        // The returned id is what onEventMainThread(CommFinishedEvent) matches against, so
        // responses to other requests are ignored.
        mGetFriendsRequestId = Requestor.send(getActivity(), new GetFriendsListRequest());
    }


    /**
     * Errors are only logged. Neither the loading state nor the pending request id changes here.
     */
    public void onEventMainThread(CommErrorEvent event) {
        Timber.i(event.toString());
    }


    public void onEventMainThread(CommFinishedEvent event){
        Timber.i(event.toString());
        if (event.requestId == mGetFriendsRequestId) {
            // Clearing the id means a second finished event with the same id no longer matches.
            mGetFriendsRequestId = 0;
            setIsLoading(false);
            // A bundle without a count reads as 0, so the list and header are hidden.
            if(event.bundle.getInt("count", 0) > 0){
                // If a loader with this id already exists, initLoader reuses it instead of
                // starting a new query.
                getLoaderManager().initLoader(FRIENDS_CURSOR_LOADER, null, this);
            }else{
                mList.setVisibility(View.GONE);
                mSectionHeader.setVisibility(View.GONE);
            }
        }
    }



    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> cursorLoader = null;

        switch (id) {

            case FRIENDS_CURSOR_LOADER:
                // With null projection, selection and sort order, the query asks for all columns
                // of all friend rows in the provider's default order.
                cursorLoader = new CursorLoader(getActivity(), FriendColumns.CONTENT_URI, null, null, null, null);
                break;
        }

        // Any other id returns null, so only FRIENDS_CURSOR_LOADER may be started with these
        // callbacks.
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case FRIENDS_CURSOR_LOADER:
                // The loader owns this cursor. The adapter only shows it until onLoaderReset hands
                // it null.
                mAdapter.swapCursor(cursor);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {

            case FRIENDS_CURSOR_LOADER:
                // Passing null drops the adapter's reference before the loader releases the old
                // cursor.
                mAdapter.swapCursor(null);
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

        // The adapter's item at position i is cast to a Cursor and wrapped, so the user id column
        // can be read for the profile intent.
        FriendCursor friendCursor = new FriendCursor((Cursor) mAdapter.getItem(i));
        startActivity(IntentHelper.getIntentShowProfile(getActivity(), friendCursor.getUserid()));

    }
}

/*
 * Shows a horizontal list of spotlight profiles read from the local profilesspotlight content
 * provider and lets the user add themselves to the spotlight. A CursorLoader feeds the adapter, so
 * the list changes whenever the loader delivers a new cursor. refreshSpotlight sends a
 * SpotlightSearchRequest and keeps its id, so the matching CommFinishedEvent can be recognised.
 * Tapping add-me sends a Spotlight action and disables the button until an ActionEvent with that
 * request id reports completion or error. Tapping an entry opens the user's own profile or starts
 * browsing in spotlight mode at that position.
 */
package com.quarenor.ui.spotlight;

import android.database.Cursor;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.constant.BrowsingMode;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.Spotlight;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.SpotlightSearchRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.sql.profilesspotlight.ProfilesspotlightColumns;
import com.quarenor.system.storage.sql.profilesspotlight.ProfilesspotlightCursor;
import com.quarenor.ui.adapter.SpotlightListAdapter;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.HorizontalListView;
import com.quarenor.ui.helper.IntentHelper;

public class SpotlightFragment extends TwooFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
    /**
     * This loader id is used to create the cursor loader and to check which loader each callback
     * belongs to.
     */
    private static final int SPOTLIGHT_CURSOR_LOADER = 392;

    @Bind(R.id.spotlight_result_list) HorizontalListView mResultListView;
    @Bind(R.id.spotlight_list_add) TextView mAddMe;
    protected SpotlightListAdapter mAdapter;

    /**
     * Holds the id of the pending spotlight search, reset to 0 once its CommFinishedEvent arrives.
     * The Icicle helper in this package reads and writes it directly to keep it across recreation.
     */
    protected int mSpotlightGetRequestId;

    /**
     * Not written to the state bundle, so after recreation it is 0 and events for an earlier add
     * request no longer match.
     */
    private int mAddToSpotlightRequestId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Create the view
        View v = inflater.inflate(R.layout.fragment_spotlight, container, false);
        ButterKnife.bind(this, v);

        // The adapter is created before the loader is initialised, since onLoadFinished and
        // onLoaderReset swap cursors into it.
        mAdapter = new SpotlightListAdapter(getActivity());

        // Create content loader
        getLoaderManager().initLoader(SPOTLIGHT_CURSOR_LOADER, null, this);

        // Configure the list
        mResultListView.setAdapter(mAdapter);
        // Item taps come back to onItemClick on this fragment.
        mResultListView.setOnItemClickListener(this);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A search is sent only on a fresh start. A recreated fragment sends none here and shows
        // whatever the loader holds.
        if (savedInstanceState == null) {
            refreshSpotlight();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables add-me on return, for example after onItemClick disabled it before leaving
        // for a profile or for browsing.
        mAddMe.setEnabled(true);
    }

    @Override
    public void registerToEventBus() {
        // COMM delivers the search's CommErrorEvent and CommFinishedEvent, and COMPONENT delivers
        // the ActionEvent that ends an add-me request.
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
        Bus.COMPONENT.register(this, ComponentEvent.class, ActionEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
        Bus.COMPONENT.unregister(this);
    }

    @OnClick(R.id.spotlight_list_add) protected void onAddToSpotlightClick() {
        Tracker.getTracker().trackEvent("spotlight", "add", "", 0);
        // A fresh id for each click lets the ActionEvent handler react only to this request's
        // outcome.
        mAddToSpotlightRequestId = IntentHelper.generateServiceRequestId();
        ActionFragment.makeRequest(mAddToSpotlightRequestId, new Spotlight(getState(), "addmehere"));
        // The button stays disabled until the matching ActionEvent arrives or onResume runs, which
        // blocks repeated add requests.
        mAddMe.setEnabled(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks from any other AdapterView are ignored.
        if (parent.equals(mResultListView)) {
            mAddMe.setEnabled(false);
            Tracker.getTracker().trackEvent("spotlight", "click", "", 0);

            // The adapter item is a Cursor positioned at the tapped row, and the wrapper reads
            // that row's user id.
            ProfilesspotlightCursor profilesspotlightCursor = new ProfilesspotlightCursor((Cursor) mAdapter.getItem(position));
            // Tapping your own entry opens your profile instead of browsing.
            if (profilesspotlightCursor.getUserid().equals(getState().getCurrentUser().getUserid())) {
                startActivity(IntentHelper.getIntentMyProfile(getActivity()));
            } else {
                // The position is passed on so browsing starts at the tapped profile. For example,
                // the third tile gives position 2.
                startActivity(IntentHelper.getIntentStartBrowsing(getActivity(), BrowsingMode.SPOTLIGHT, position));
            }
        }
    }

    public void refreshSpotlight() {
        // Keeps the id returned by Requestor.send so the matching CommFinishedEvent can be told
        // apart from other traffic.
        mSpotlightGetRequestId = Requestor.send(getActivity(), new SpotlightSearchRequest());
    }

    /************************************************************************/
    /* EVENT BUS EVENTS                                                     */
    /************************************************************************/

    @SuppressWarnings("unused")
    public void onEventMainThread(ActionEvent event) {
        // Both outcomes end the wait, so the button comes back and the list is refreshed whether
        // the add succeeded or failed.
        if (event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED) || event.modifier.equals(ActionEvent.Modifier.ACTION_ERROR)) {
            if (event.requestId == mAddToSpotlightRequestId) {
                mAddMe.setEnabled(true);
                refreshSpotlight();
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CommErrorEvent event) {
        Timber.i(event.toString());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CommFinishedEvent event) {
        Timber.i(event.toString());

        // Check if we're waiting on this
        if (event.requestId == mSpotlightGetRequestId) {
            // Setting 0 marks that no search is pending. The list itself changes only through the
            // loader callbacks below.
            mSpotlightGetRequestId = 0;

        }
    }

    /************************************************************************/
    /* LOADER CALLBACKS                                                     */
    /************************************************************************/

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case SPOTLIGHT_CURSOR_LOADER:
                // With null projection, selection and sort order, the query returns every column
                // of every row in the provider's default order.
                return new CursorLoader(getActivity(), ProfilesspotlightColumns.CONTENT_URI, null, null, null, null);
        }
        // Any other id gets no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == SPOTLIGHT_CURSOR_LOADER) {
            mAdapter.swapCursor(data);
        }

        // Runs after every finished load, even for another loader id, and returns the list to its
        // start. After a refresh, for instance, the first profile is shown again.
        mResultListView.scrollTo(0);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == SPOTLIGHT_CURSOR_LOADER) {
            // Releases the old cursor from the adapter, as the loader contract requires once the
            // loader's data is no longer valid.
            mAdapter.swapCursor(null);
        }
    }
}

/*
 * Lists the advanced filter entries loaded from a local content provider and lets the user edit
 * one. A CursorLoader feeds the cursor adapter. Tapping a row opens a height range dialog for the
 * "length" entry and a generic selection dialog for any other. When either dialog reports
 * POSITIVE, the edited entry is sent to the server in an AddFilterOptionRequest and the filter is
 * marked as changed by the user. When that request finishes or fails, matched by its id, the
 * fragment leaves through a back press.
 */
package com.quarenor.ui.searchfilter;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.data.FilterEntry;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.AddFilterOptionRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.storage.sql.advancedfilter.AdvancedfilterColumns;
import com.quarenor.system.storage.sql.advancedfilter.AdvancedfilterSelection;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.dialog.HeightRangeSelectorDialog;
import com.quarenor.ui.dialog.SelectFilterEntryDialog;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.util.AdvancedFilterUtil;

import java.util.ArrayList;

public class AdvancedFilterFragment extends TwooFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    private AdvancedFilterAdapter mAdapter;

    ArrayList<FilterEntry> mFilterEntries;

    @Bind(R.id.result_listview)
    ListView mResultListView;

    /**
     * Set once the user confirms either dialog and read by callers through
     * isIsFilterChangedByUser; nothing here sets it back to false.
     */
    private boolean mIsFilterChangedByUser;

    /**
     * Loader id; it only has to be unique among the loaders of this fragment's LoaderManager.
     */
    private static final int ADVANCED_FILTER_LOADER = 32;

    /**
     * Id of the pending filter update request, or 0 when none is pending.
     */
    private int mUpdateAdvancedFilterEntry;


    public static AdvancedFilterFragment newInstance(final ArrayList<FilterEntry> filterEntries) {
        final AdvancedFilterFragment advancedFragment = new AdvancedFilterFragment();
        advancedFragment.mFilterEntries = filterEntries;
        return advancedFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_advanced_filters, container, false);
        ButterKnife.bind(this, v);

        // initLoader reuses an existing loader with this id if there is one, and otherwise calls
        // onCreateLoader.
        getLoaderManager().initLoader(ADVANCED_FILTER_LOADER, null, this);

        mAdapter = new AdvancedFilterAdapter(getActivity(), getState());

        mResultListView.setAdapter(mAdapter);
        mResultListView.setOnItemClickListener(this);

        return v;
    }

    public boolean isIsFilterChangedByUser() {
        return mIsFilterChangedByUser;
    }

    @Override
    public void registerToEventBus() {
        Bus.DIALOG.register(this, DialogEvent.class);
        Bus.COMM.register(this, CommFinishedEvent.class, CommErrorEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.DIALOG.unregister(this);
        Bus.COMM.unregister(this);
    }

    public void onEventMainThread(final DialogEvent event) {
        // Only POSITIVE results from the two filter dialogs are acted on, and their selectedData
        // is cast to FilterEntry.
        if ((event.dialogclass.equals(SelectFilterEntryDialog.class) || event.dialogclass.equals(HeightRangeSelectorDialog.class))
                && event.action.equals(DialogEvent.Action.POSITIVE)) {

            mIsFilterChangedByUser = true;

            FilterEntry updatedFilterEntry = (FilterEntry) event.selectedData;
            mUpdateAdvancedFilterEntry = Requestor.send(getActivity(), new AddFilterOptionRequest(updatedFilterEntry));
        }
    }


    public void onEventMainThread(final CommFinishedEvent event) {
        // Success and error are handled the same way, so the screen closes however the request
        // ends, and the id reset makes any repeat event for that id do nothing.
        if (event.requestId == mUpdateAdvancedFilterEntry) {
            mUpdateAdvancedFilterEntry = 0;
            getActivity().onBackPressed();
        }
    }

    public void onEventMainThread(final CommErrorEvent event) {
        if (event.requestId == mUpdateAdvancedFilterEntry) {
            mUpdateAdvancedFilterEntry = 0;
            getActivity().onBackPressed();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {

        AdvancedfilterSelection where = new AdvancedfilterSelection();

        where.selectedOptions((String) null);

        // A null projection returns all columns, and a null sort order leaves the order to the
        // provider.
        return new CursorLoader(getActivity(), AdvancedfilterColumns.CONTENT_URI, null,
                where.sel(), where.args(), null);

    }

    @Override
    public void onLoadFinished(final Loader<Cursor> cursorLoader, final Cursor cursor) {
        // swapCursor does not close the previous cursor; the loader that owns it closes it.
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> cursorLoader) {
        // Dropping the adapter's reference here lets the loader close the old cursor without the
        // list still reading it.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        final Cursor cursor = (Cursor) mAdapter.getItem(position);
        // A cursor positioned past its end has no row to read, so the tap is ignored.
        if (!cursor.isAfterLast()) {
            final FilterEntry selectedEntry = AdvancedFilterUtil.getEntryFromCursor(cursor);

            // "length" is the same entry name that AdvancedFiltedSelectedItem shows as a min to
            // max range.
            if (selectedEntry.getName().equals("length")) {
                DialogHelper.showHeightRangeSelectorDialog(getActivity().getSupportFragmentManager(), 0, selectedEntry);
            } else {
                DialogHelper.showFilterEntryDialog(getActivity().getSupportFragmentManager(), 0, selectedEntry);
            }

        }
    }
}

/*
 * Shows the message inbox as a list whose rows come from local content-provider cursors and whose
 * pages are fetched by a server search. A refresh or a request for the next page sends at most one
 * inbox search at a time. Bus events carrying that search's id drive the refresh spinner, advance
 * the pager and force the active cursor loader to reload. Two loaders run side by side, one for
 * the full inbox and one for unanswered threads only, and the mode decides whose cursor reaches
 * the adapter, with grouped-inbox rows merged in front. A multi selection asks for confirmation
 * before sending a thread delete request, while a single selection posts an event to open a
 * conversation or a group.
 */
package com.quarenor.ui.messages;

import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.CommStartedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.data.OpenConversation;
import com.quarenor.model.data.OpenGroupedConversation;
import com.quarenor.model.data.Pager;
import com.quarenor.model.data.Rule;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.DeleteMessageThreadsRequest;
import com.quarenor.system.api.request.InboxSearchRequest;
import com.quarenor.system.api.request.Request;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.sql.groupedinbox.GroupedinboxColumns;
import com.quarenor.system.storage.sql.groupedinbox.GroupedinboxCursor;
import com.quarenor.system.storage.sql.inbox.InboxColumns;
import com.quarenor.system.storage.sql.inbox.InboxCursor;
import com.quarenor.system.storage.sql.inbox.InboxSelection;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.activities.ConversationActivity;
import com.quarenor.ui.adapter.InboxAdapter;
import com.quarenor.ui.adapter.InboxAdsAdapter;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.custom.data.endless.EndlessAbsListview;
import com.quarenor.ui.custom.data.endless.EndlessAbsListviewListener;
import com.quarenor.ui.custom.data.ui.ContinuesListView;
import com.quarenor.ui.dialog.ConfirmSomethingDialog;
import com.quarenor.ui.handler.InboxSelectionCABHandler;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Toaster;
import com.quarenor.util.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InboxFragment extends TwooFragment
        implements
        LoaderManager.LoaderCallbacks<Cursor>,
        SwipeRefreshLayout.OnRefreshListener,
        EndlessAbsListviewListener.OnRequestedNextPageListener {

    /**
     * Loader ids: the id in each callback decides which query is built and whether its cursor is
     * shown in the current mode.
     */
    private static final int INBOX_CURSOR_LOADER = 1;
    private static final int INBOX_CURSOR_LOADER_UNANSWERED = 2;

    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @Bind(R.id.statemultiview)
    MultiStateView mStateView;

    /**
     * Id of the inbox search in flight, where 0 means none; it goes back to 0 only when that
     * request's finished event arrives.
     */
    protected int mGetInboxRequestId;
    /**
     * Saved and restored along with the pager, and ALL until setMode changes it.
     */
    protected Mode mMode = Mode.ALL;

    protected InboxAdapter mAdapter;
    private boolean mUseCondensedViews;
    @Bind(R.id.continues_grid_view)
    ContinuesListView mResultListView;
    /**
     * Tracks the page position for the inbox search; refresh replaces it so paging restarts from
     * the first page.
     */
    protected Pager mResultPager;

    InboxSelectionCABHandler mCABHandler;
    private int mConfirmDeleteDialogRequestId;
    /**
     * Thread ids from the last multi selection, kept until the confirm dialog answers so the
     * delete request can use them.
     */
    private ArrayList<String> mThreadIdsToDelete;
    private int mThreadDeleteRequestId;
    /**
     * Grouped-inbox cursor inside the merge cursor now held by the adapter; kept so it can be
     * closed when replaced or when the fragment is destroyed.
     */
    private Cursor mGroupedCursor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_inbox, container, false);
        // Views must be bound before the adapter, handler and list setup below use them.
        ButterKnife.bind(this, root);
        // The adapter type is chosen from the user's ad setting each time the view is created;
        // mUseCondensedViews was already set in onCreate, which runs before this.
        if (getState().getUserSettings().showAds()) {
            mAdapter = new InboxAdsAdapter(getActivity(), mUseCondensedViews);
        } else {
            mAdapter = new InboxAdapter(getActivity(), mUseCondensedViews);
        }
        mCABHandler = new InboxSelectionCABHandler((AppCompatActivity) getActivity());

        // Both loaders start in every mode. The full inbox loader swaps the adapter cursor outside
        // UNANSWERED mode, while the unanswered one swaps it only in UNANSWERED mode.
        getLoaderManager().initLoader(INBOX_CURSOR_LOADER_UNANSWERED, null, this);
        getLoaderManager().initLoader(INBOX_CURSOR_LOADER, null, this);

        // init listview
        mResultListView.setMode(EndlessAbsListview.Mode.ENDLESSLY_DOWN);
        // A cache color hint of 0 makes the list treat its cached background as transparent.
        mResultListView.setCacheColorHint(0);

        mResultListView.setAdapter(mAdapter);
        mResultListView.setRefreshLayout(mSwipeRefresh);
        mResultListView.setItemsCanFocus(false);
        mResultListView.setRequestedNextPageListener(this);
        mCABHandler.bind(mResultListView, mAdapter);
        mSwipeRefresh.setOnRefreshListener(this);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check for tablet && landscape && conversation activity
        mUseCondensedViews = getResources().getBoolean(R.bool.useCondensedInboxOnTablet)
                && UIUtil.isLandscape(getActivity())
                && getActivity() instanceof ConversationActivity;

        // Only a fresh start gets a new pager; when a saved bundle exists the field is left
        // untouched here.
        if (savedInstanceState == null) {
            mResultPager = new Pager();
        }
    }

    @Override
    public void registerToEventBus() {
        // Registers for the three request events, the selection events and the dialog results
        // handled below; unRegisterFromEventBus removes all three registrations.
        Bus.COMM.register(InboxFragment.this,
                CommErrorEvent.class,
                CommFinishedEvent.class,
                CommStartedEvent.class
        );
        Bus.COMPONENT.register(this, ComponentEvent.class);
        Bus.DIALOG.register(this, DialogEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
        Bus.COMPONENT.unregister(this);
        Bus.DIALOG.unregister(this);
    }

    @Override
    public void onRefresh() {
        // Resetting the list and replacing the pager restarts paging from the first page before
        // the new search is sent.
        mResultListView.reset();
        mResultPager = new Pager();
        getInbox();
    }

    public void getInbox() {
        // Keeps one inbox search in flight: while an id above 0 is stored, the call does nothing,
        // so a refresh during a running search sends nothing new.
        if (mGetInboxRequestId <= 0) {
            // The two booleans differ by mode: ONLINE sends false then true, UNANSWERED sends true
            // then false, and ALL uses the constructor that takes only the pager.
            switch (mMode) {
                case ONLINE:
                    mGetInboxRequestId = Requestor.send(getActivity(), new InboxSearchRequest(
                            mResultPager, false, true)
                    );
                    break;
                case UNANSWERED:
                    mGetInboxRequestId = Requestor.send(getActivity(), new InboxSearchRequest(
                            mResultPager, true, false)
                    );
                    break;
                default:
                    mGetInboxRequestId = Requestor.send(getActivity(), new InboxSearchRequest(
                            mResultPager)
                    );
                    break;
            }
        }
    }

    public void onEventMainThread(ComponentEvent componentEvent) {
        // multi selection
        Class componentClass = componentEvent.componentClass;
        if (InboxSelectionCABHandler.class == componentClass &&
                componentEvent.action.equals(ComponentEvent.Action.MULTI_SELECT)) {
            // The selected data is cast to a list of thread ids; its size fills the dialog text
            // and the list is kept for the delete request.
            mThreadIdsToDelete = (ArrayList<String>) componentEvent.selectedData;
            String message = Sentence.from(R.string.dialog_delete_threads_message)
                    .put("amount", mThreadIdsToDelete.size())
                    .format();
            // A fresh id lets the dialog handler tell this confirmation's answer apart from any
            // other dialog's.
            mConfirmDeleteDialogRequestId = IntentHelper.generateServiceRequestId();
            DialogHelper.showConfirmSomethingDialog(getFragmentManager(),
                    mConfirmDeleteDialogRequestId,
                    R.string.dialog_delete_title,
                    message,
                    R.string.ok_button,
                    R.string.cancel_button,
                    0);
        }
        // single selection
        Class componentClass1 = componentEvent.componentClass;
        if (InboxSelectionCABHandler.class == componentClass1
                && componentEvent.action.equals(ComponentEvent.Action.SINGLE_SELECT)) {
            // find pos
            int pos = (Integer) componentEvent.selectedData;
            // MergeCursor reports the column names of the sub-cursor at the current row, so a row
            // from the inbox part has a threadid column and one from the grouped part does not.
            // For example, with 2 grouped rows merged ahead of 5 threads, adapter positions 0 and
            // 1 open groups and positions 2 to 6 open conversations.
            InboxCursor c = new InboxCursor((Cursor) mResultListView.getItemAtPosition(pos));
            List<String> colnames = Arrays.asList(c.getColumnNames());
            if (colnames.contains("threadid")) {
                // single conversation
                Rule conversationRule = Rule.generateDefault();
                conversationRule.setRestriction(c.getRestriction());
                OpenConversation data = new OpenConversation(
                        c.getThreadid(),
                        c.getUserid(),
                        c.getCanreply(),
                        c.getIshelpdesk(),
                        conversationRule);
                Bus.COMPONENT.post(new ComponentEvent(
                        InboxFragment.class,
                        ComponentEvent.Action.OPEN_CONVERSATION,
                        data));
            } else { // not conversation, but grouped conversation
                // The same row is wrapped again as a grouped-inbox cursor to read its group id.
                GroupedinboxCursor grc = new GroupedinboxCursor((Cursor) mResultListView.getItemAtPosition(pos));
                OpenGroupedConversation data = new OpenGroupedConversation(grc.getGroupid());
                Bus.COMPONENT.post(new ComponentEvent(
                        InboxFragment.class,
                        ComponentEvent.Action.OPEN_GROUP,
                        data));
            }

        }
    }

    public void onEventMainThread(DialogEvent event) {
        // Only the answer to this fragment's latest delete confirmation counts, and only a
        // positive answer sends the delete, whose id is stored for the finished handler.
        if (event.requestId == mConfirmDeleteDialogRequestId) {
            Class dialogclass = event.dialogclass;
            if (ConfirmSomethingDialog.class == dialogclass &&
                    event.action.equals(DialogEvent.Action.POSITIVE)) {
                mThreadDeleteRequestId = Requestor.send(
                        getActivity(),
                        new DeleteMessageThreadsRequest(mThreadIdsToDelete)
                );
            }
        }
    }

    public void onEventMainThread(CommErrorEvent event) {
        // Error and start events only steer the spinner, and only for the current inbox search.
        if (event.requestId == mGetInboxRequestId) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    public void onEventMainThread(CommStartedEvent event) {
        if (event.requestId == mGetInboxRequestId) {
            mSwipeRefresh.setRefreshing(true);
        }
    }

    public void onEventMainThread(CommFinishedEvent event) {
        Timber.i(event.toString());
        if (event.requestId == mGetInboxRequestId) {
            // Clearing the id first lets the next page or a refresh send a new search.
            mGetInboxRequestId = 0;
            mSwipeRefresh.setRefreshing(false);

            // The response count goes into the pager before it advances, and hasNextPage below
            // reads the updated pager to tell the list whether scrolling may ask for more.
            long count = event.bundle.getLong("count");
            mResultPager.setLastPageCount(count);
            mResultPager.nextPage();
            Timber.w("Api Inbox return, reload cursor");
            // Only the loader whose cursor is shown in the current mode is forced to reload, so
            // the visible list is queried again from the provider.
            if (mMode.equals(Mode.UNANSWERED)) {
                getLoaderManager().getLoader(INBOX_CURSOR_LOADER_UNANSWERED).forceLoad();
            } else {
                getLoaderManager().getLoader(INBOX_CURSOR_LOADER).forceLoad();
            }
            if (!mResultPager.hasNextPage()) {
                mResultListView.notifyNoMorePages();
            } else {
                mResultListView.notifyMayHaveMorePages();
            }
        }
        // A finished delete reloads the shown loader only when the result flags success; the toast
        // amount is the count that the delete result reports.
        if (event.requestId == mThreadDeleteRequestId &&
                event.bundle.getBoolean(Request.RESULT_SUCCESS, false)) {
            if (mMode.equals(Mode.UNANSWERED)) {
                getLoaderManager().getLoader(INBOX_CURSOR_LOADER_UNANSWERED).forceLoad();
            } else {
                getLoaderManager().getLoader(INBOX_CURSOR_LOADER).forceLoad();
            }
            Toaster.show(getActivity(),
                    Sentence.from(R.string.toast_threads_deleted)
                            .put("amount", event.bundle.getInt(
                                    "com.quarenor.services.executor.DeleteMessageThreadsExecutor.RESULT_COUNT"))
                            .format());
        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        // Any id other than the unanswered one falls through to the full inbox query, which has no
        // selection and uses the provider's default order.
        switch (id) {
            case INBOX_CURSOR_LOADER:
            default:
                loader = new CursorLoader(getActivity(),
                        InboxColumns.CONTENT_URI,
                        null,
                        null,
                        null,
                        null
                );
                break;

            case INBOX_CURSOR_LOADER_UNANSWERED:
                // Restricts the query to rows whose hasreplied value is false.
                InboxSelection is = new InboxSelection();
                is.hasreplied(false);
                loader = new CursorLoader(getActivity(),
                        InboxColumns.CONTENT_URI,
                        null,
                        is.sel(),
                        is.args(),
                        "isunread DESC" // unread threads first
                );
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Timber.w("onLoadFinished for " + loader.getId());
        Timber.w("cursor size " + ((data != null) ? data.getCount() : "null"));
        switch (loader.getId()) {
            case INBOX_CURSOR_LOADER:
                // Each loader swaps the adapter only in its own mode, but both set the state view
                // from their own cursor's count.
                if (!mMode.equals(Mode.UNANSWERED)) {
                    mAdapter.swapCursor(mergeGrouped(data));
                }
                // An empty cursor shows loading while a search is in flight and empty otherwise;
                // any rows show the content.
                if (data.getCount() == 0) {
                    if (mGetInboxRequestId > 0) {
                        mStateView.setState(MultiStateView.ContentState.LOADING);
                    } else {
                        mStateView.setState(MultiStateView.ContentState.EMPTY);
                    }
                } else {
                    mStateView.setState(MultiStateView.ContentState.CONTENT);
                }
                break;
            case INBOX_CURSOR_LOADER_UNANSWERED:
                if (mMode.equals(Mode.UNANSWERED)) {
                    mAdapter.swapCursor(mergeGrouped(data));
                }
                if (data.getCount() == 0) {
                    if (mGetInboxRequestId > 0) {
                        mStateView.setState(MultiStateView.ContentState.LOADING);
                    } else {
                        mStateView.setState(MultiStateView.ContentState.EMPTY);
                    }
                } else {
                    mStateView.setState(MultiStateView.ContentState.CONTENT);
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Removes the cursor from the adapter when a loader is reset, so the list stops reading
        // from the cursor being released.
        mAdapter.swapCursor(null);
    }

    /**
     * Builds a cursor that lists every grouped-inbox row before the rows of the given cursor,
     * querying the grouped table again on each call. The previous grouped cursor is closed first
     * because only the newest one is tracked.
     */
    private Cursor mergeGrouped(Cursor maincursor) {
        // read grouped cursor for inbox
        if (mGroupedCursor != null) {
            Timber.i("Closing old groupedcursor");
            mGroupedCursor.close();
        }
        mGroupedCursor = getContext().getContentResolver().query(
                GroupedinboxColumns.CONTENT_URI,
                null,
                null,
                null,
                null
        );
        Cursor mm = new MergeCursor(new Cursor[]{mGroupedCursor, maincursor});

        Timber.w("Created new mergecursor from:");
        Timber.w("grouped cursor size " + ((mGroupedCursor != null) ?
                mGroupedCursor.getCount() : "null"));
        Timber.w("inbox   cursor size " + ((maincursor != null) ? maincursor.getCount() : "null"));
        return mm;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the tracked grouped cursor and clears the field so it cannot be closed twice.
        if (mGroupedCursor != null) {
            mGroupedCursor.close();
            mGroupedCursor = null;
        }
    }

    @Override
    public void requestedNextPage() {
        // The next page is fetched only when the pager has more pages, its start index is not 0,
        // and no inbox search is in flight (id exactly 0).
        if (mResultPager.hasNextPage() &&
                mResultPager.getStartPageIndex() != 0 &&
                mGetInboxRequestId == 0) {
            getInbox();
        }
    }

    public Mode getMode() {
        return mMode;
    }

    /**
     * Only stores the mode: no loader is forced and no search is sent, so the change takes effect
     * on the next loader result or search.
     */
    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * ALL is the default; each value picks the search arguments and which loader feeds the list.
     */
    public enum Mode {ALL, UNANSWERED, ONLINE}
}

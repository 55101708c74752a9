/*
 * Shows one conversation's messages as a paged list backed by the local database. getConversation
 * sends a ConversationSearchRequest through Requestor; the matching CommFinishedEvent on the COMM
 * bus restarts a CursorLoader that reads the thread's rows ordered by messageid into
 * ConversationAdapter. The same result bundle carries counts and flags that choose between the pay
 * popup and the read state, and updates mResultPager so the list knows whether to ask for more
 * pages. Request ids kept in fields tie bus events back to the calls that caused them, and
 * mOpenconversation must be set before onUserBound, the loader or any request runs.
 */
package com.quarenor.ui.messages;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.data.OpenConversation;
import com.quarenor.model.data.Pager;
import com.quarenor.model.data.Rule;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.ConversationMarkAsReadRequest;
import com.quarenor.system.api.request.ConversationSearchRequest;
import com.quarenor.system.api.request.VoteToUnlockRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.loppy.LoppyHelper;
import com.quarenor.system.loppy.service.RealtimeService;
import com.quarenor.system.storage.sql.conversation.ConversationColumns;
import com.quarenor.system.storage.sql.conversation.ConversationCursor;
import com.quarenor.system.storage.sql.conversation.ConversationSelection;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.ConversationAdapter;
import com.quarenor.ui.base.TwooUserBindableFragment;
import com.quarenor.ui.custom.ConversationPayPopup;
import com.quarenor.ui.custom.ConversationReadState;
import com.quarenor.ui.custom.IceBreaker;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.custom.OnlineStateBar;
import com.quarenor.ui.custom.data.endless.EndlessAbsListview;
import com.quarenor.ui.custom.data.endless.EndlessAbsListviewListener;
import com.quarenor.ui.custom.data.ui.ContinuesListView;
import com.quarenor.ui.empty.EmptyPager;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.messages.composer.ComposerFragment;
import com.quarenor.ui.messages.listitem.ListConversationNotificationItem;
import com.quarenor.util.DatabaseUtil;
import com.quarenor.util.DateUtil;
import com.quarenor.util.UIUtil;

import java.util.HashMap;

import icepick.State;

/**
 * This class is responsible for showing the read status and the messages of the conversation
 * as a list. It creates it's own adapter on it's creation.
 */
public class ConversationFragment extends TwooUserBindableFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, EndlessAbsListviewListener.OnRequestedNextPageListener {

    /**
     * Id of the single loader in this fragment's LoaderManager; it is checked in onCreateLoader,
     * onLoadFinished and onLoaderReset.
     */
    private static final int CONVERSATION_CURSOR_LOADER = 2439;

    // View injections
    @Bind(R.id.fragmentconversation_conversation_result_listview) ContinuesListView mResultListView;
    @Bind(R.id.fragmentconversation_onlinestatebar) OnlineStateBar mOnlineStateBar;
    @Bind(R.id.fragmentconversation_icebreaker) IceBreaker mIceBreaker;
    @Bind(R.id.fragmentconversation_empty_text) TextView mWaitAbitToContinue;
    @Bind(R.id.fragmentconversation_conversation_pay_popup) ConversationPayPopup conversationPayPopup;
    @Bind(R.id.fragmentconversation_readstate) ConversationReadState mReadState;
    @Bind(R.id.available_dates_emptypager) EmptyPager mEmptypager;
    @Bind(R.id.state_view) MultiStateView mStateView;

    // Saved and restored by Icicle
    @State protected Pager mResultPager;
    @State protected OpenConversation mOpenconversation;

    protected ConversationAdapter mAdapter;
    /**
     * Id of the search request in flight, or 0 when none is pending; it blocks overlapping page
     * requests and makes an empty list show LOADING instead of CONTENT.
     */
    protected int mGetConversationRequestId;

    private Rule mRule;
    /**
     * Shared by the auto-reply and thanks-reply dialogs, so a negative answer on either one is
     * handled the same way.
     */
    private int mAutoReplyInfoDialogRequestId;
    private int mVoteToUnlockRequestId;
    /**
     * Message count from the last search result, used as the scroll position once the loader
     * delivers rows.
     */
    private int mCount;
    /**
     * First id returned by the last search; when above 0 it is sent with the next search, and it
     * is reset to 0 on pause and after an unlock vote.
     */
    private long mFirstInsertedId = 0;
    /**
     * Set while RealtimeService is stopped for an unlock vote; the next conversation result clears
     * it and reconnects through LoppyHelper.
     */
    private boolean disabledLoppy;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        ButterKnife.bind(this, view);

        // The adapter is created here so it exists before the list and onUserBound use it.
        mAdapter = new ConversationAdapter(getActivity(), getState());

        // Listview setup
        mResultListView.setMode(EndlessAbsListview.Mode.ENDLESSLY_UP);
        mResultListView.setAdapter(mAdapter);
        mResultListView.setHeaderDividersEnabled(false);
        mResultListView.setItemsCanFocus(false);
        // This fragment is the list's page listener, so further pages arrive through
        // requestedNextPage.
        mResultListView.setRequestedNextPageListener(this);
        // A fully transparent selector, so tapped rows show no highlight.
        mResultListView.setSelector(new ColorDrawable(0x00000000));
        mResultListView.setOnItemClickListener(this);

        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a fresh start creates a pager; after recreation the Icicle helper restores
        // mResultPager instead.
        if (savedInstanceState == null) {
            newPager();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pay countdown runs only while the fragment is resumed, and clearing mFirstInsertedId
        // makes the first search after resuming go without it.
        conversationPayPopup.stopCountDown();
        mFirstInsertedId = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        conversationPayPopup.startCountDown();
    }

    private void newPager() {
        mResultPager = new Pager();
        // Pages hold 10 messages.
        mResultPager.setPageSize(10L);
    }

    @Override
    public void registerToEventBus() {
        // These registrations route events to the onEventMainThread handlers below;
        // unRegisterFromEventBus removes all three.
        Bus.COMM.register(this,
                CommErrorEvent.class,
                CommFinishedEvent.class);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConversationCursor cursor;

        try {
            cursor = new ConversationCursor((Cursor) mResultListView.getItemAtPosition(position));
            if (cursor.getIsautoreply()) {
                // Auto-reply and thanks-reply rows open an info dialog whose negative button leads
                // to the auto-reply settings (see the DialogEvent handler).
                mAutoReplyInfoDialogRequestId = IntentHelper.generateServiceRequestId();

                DialogHelper.showConfirmSomethingDialog(getFragmentManager(),
                        mAutoReplyInfoDialogRequestId,
                        R.string.autoreply_feature_title,
                        R.string.dialog_autoreply_body,
                        R.string.ok_button,
                        R.string.general_change,
                        R.drawable.ic_fan);

            } else if(cursor.getIsthanksreply()) {
                mAutoReplyInfoDialogRequestId = IntentHelper.generateServiceRequestId();

                DialogHelper.showConfirmSomethingDialog(getFragmentManager(),
                        mAutoReplyInfoDialogRequestId,
                        R.string.thanksreply_feature_title,
                        R.string.dialog_thanksreply_body,
                        R.string.ok_button,
                        R.string.general_change,
                        R.drawable.ic_fan);

            } else if (cursor.getNotificationtype() == 43) {
                // Rows of this notification type ask the composer to show more options instead of
                // opening a dialog.
                Bus.COMPONENT.post(new ComponentEvent(ComposerFragment.class, ComponentEvent.Action.MORE));
            }

        } catch (NullPointerException nex) {
            // Not a clickable message item
        }

    }

    @Override
    public void onUserBound() {
        // Needs mOpenconversation already set, since the helpdesk flag picks both the title and
        // the ice breaker.
        mAdapter.setWithUser(user);

        final AppCompatActivity activity = (AppCompatActivity) getActivity();

        if (mOpenconversation.helpdesk) {
            activity.getSupportActionBar().setTitle(Sentence.get(R.string.team_site));
        } else {
            // For a non-helpdesk chat the title is first name and age, so first name Sam with age
            // 29 gives "Sam, 29".
            final int age = DateUtil.calculateAge(DateUtil.parseRawDate(user.getBirthdate()));
            final String actionbarTitle = user.getFirstName() + ", " + age;

            activity.getSupportActionBar().setTitle(actionbarTitle);

        }

        if (user.getIsOnline()) {
            mOnlineStateBar.setVisibility(View.VISIBLE);
            mOnlineStateBar.renderUser(user);
        } else {
            mOnlineStateBar.setVisibility(View.GONE);
        }

        // The ice breaker is hidden for helpdesk chats, and hidden again below when a paywall rule
        // is set, so the rule wins.
        UIUtil.switchVisibility(mIceBreaker, !mOpenconversation.helpdesk);

        if (!mOpenconversation.helpdesk) {
            mIceBreaker.renderUser(user);
        }

        // mRule is set only by the two-argument getConversation; with it the empty page shows the
        // paywall instead of the plain conversation empty state.
        if (mRule != null) {
            mEmptypager.bind(mRule, user, getState());
            mEmptypager.setEmptyPageMode(EmptyPager.Mode.CONVERSATION_PAYWALL, getState());
            mIceBreaker.setVisibility(View.GONE);

        } else {
            mEmptypager.setEmptyPageMode(EmptyPager.Mode.CONVERSATION, getState());
        }
    }

    /**
     * With a rule for paytriggering, keep the conversation and show the empty paywall state.
     */
    public void getConversation(OpenConversation openConversation, Rule rule) {
        // This overload sends no request, so no messages load while a paywall rule applies.
        mRule = rule;

        // The stored conversation is replaced only when none is set or the ids differ, so
        // reopening the same conversation keeps the existing object.
        if (mOpenconversation == null || !openConversation.id.equals(mOpenconversation.id)) {
            mOpenconversation = openConversation;
        }

        mStateView.setState(MultiStateView.ContentState.EMPTY);
    }

    /**
     * Without a rule for paytriggering, send out conversation to retrieve the messages.
     */
    public void getConversation(OpenConversation openConversation) {
        // Clearing the rule makes onUserBound choose the plain CONVERSATION empty page.
        mRule = null;
        mOpenconversation = openConversation;

        loadAssociatedConversation();
    }

    /**
     * Send the conversation message retrieval request to the server.
     */
    private void loadAssociatedConversation() {
        // mFirstInsertedId comes from RESULT_FIRST_ID of the previous result; at 0 the request
        // carries only the conversation id.
        if (mFirstInsertedId > 0) {
            mGetConversationRequestId = Requestor.send(getActivity(), new ConversationSearchRequest(mOpenconversation.id, mFirstInsertedId));
        } else {
            mGetConversationRequestId = Requestor.send(getActivity(), new ConversationSearchRequest(mOpenconversation.id));
        }
    }

    public void scrollToTop() {
        final View firstview = mResultListView.getChildAt(0);
        // Selects the position equal to the list adapter's count (25 for 25 rows), keeping the
        // first visible child's current top offset.
        mResultListView.setSelectionFromTop(mResultListView.getAdapter().getCount(), (firstview != null ? firstview.getTop() : 0));
    }

    /**
     * Create a new set of parameters to retrieve the messages and initiate
     * the content loader.
     */
    public void reset() {
        // The pager can still be null if reset runs before onActivityCreated or a restore has
        // created it.
        if (mResultPager == null) {
            newPager();
        } else {
            mResultPager.reset();
        }
        mResultListView.reset();

        // An existing loader is told its content changed so it reloads; otherwise initLoader
        // creates it through onCreateLoader.
        Loader<Cursor> cursor = getLoaderManager().getLoader(CONVERSATION_CURSOR_LOADER);
        if (cursor != null) {
            cursor.onContentChanged();
        } else {
            getLoaderManager().initLoader(CONVERSATION_CURSOR_LOADER, null, this);
        }
    }

    public void bindMessageLimitReached() {
        conversationPayPopup.bindMessageLimitReached(user);
        conversationPayPopup.setVisibility(View.VISIBLE);
        mReadState.setVisibility(View.GONE);
    }

    /**
     * Bind the span timer on the paywall.
     */
    public void bindPTSIR(final int ptsirCountdown, final boolean isReply, final boolean canUnlock) {
        // The popup is shown only for a positive countdown; a zero hides it and leaves the read
        // state as it was, which is how the unlock result clears it.
        UIUtil.switchVisibility(conversationPayPopup, ptsirCountdown > 0);

        if (ptsirCountdown > 0) {
            conversationPayPopup.bindPtsirCountdown(user, ptsirCountdown, isReply, canUnlock);
            mReadState.setVisibility(View.GONE);
        }
    }

    // ***********************************************
    // Bus communication events
    // ***********************************************

    public void onEventMainThread(DialogEvent event) {
        // Only the auto-reply and thanks-reply dialogs use this id, and their negative button is
        // the "change" choice.
        if (event.requestId == mAutoReplyInfoDialogRequestId
                && event.action.equals(DialogEvent.Action.NEGATIVE)) {

            startActivity(IntentHelper.getIntentAutoReplySettings(getActivity()));
        }
    }

    public void onEventMainThread(ComponentEvent event) {
        // A notification-item update and a finished pay popup both reload the conversation; this
        // fragment posts that FINISH event itself after a vote, so it then receives its own event
        // and reloads.
        if (event.componentClass.equals(ListConversationNotificationItem.class)
                && event.action.equals(ComponentEvent.Action.UPDATE)) {
            reset();
        }

        if (event.componentClass.equals(ConversationPayPopup.class) && event.action.equals(ComponentEvent.Action.FINISH)) {
            reset();
        }

        // Stops the realtime service before voting to unlock; disabledLoppy makes the next
        // conversation result reconnect it.
        if (event.componentClass.equals(ConversationPayPopup.class) && event.action.equals(ComponentEvent.Action.CLICK)) {
            disabledLoppy = true;
            getActivity().stopService(new Intent(getContext(), RealtimeService.class));
            mVoteToUnlockRequestId = Requestor.send(getActivity(), new VoteToUnlockRequest(mOpenconversation.id));
        }
    }

    public void onEventMainThread(CommErrorEvent event) {
        Timber.i(event.toString());

        // A failed search clears the pending id so paging can ask again, and tells the list no
        // more pages are coming for now.
        if (event.requestId == mGetConversationRequestId) {
            mGetConversationRequestId = 0;
            mResultListView.notifyNoMorePages();
        }

        // In case of no previous conversation
        if (event.exception.getMessageEnum().equals(ApiResultError.ERROR_SEND_MESSAGE_START_CONVERSATION)) {
            // The error text is filled with the bound user's gender under the "user" key.
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("user", user.getGender());

            mWaitAbitToContinue.setText(Sentence.from(R.string.chat_error_start_conversation).put(parameters).format());
            mWaitAbitToContinue.setVisibility(View.VISIBLE);
        }

    }

    public void onEventMainThread(CommFinishedEvent event) {
        Timber.i(event.toString());

        // A finished vote hides the popup, drops the first id so the next search starts fresh, and
        // announces FINISH, which triggers reset here.
        if (event.requestId == mVoteToUnlockRequestId) {
            bindPTSIR(0, false, false);
            mFirstInsertedId = 0;
            Bus.COMPONENT.post(new ComponentEvent(ConversationPayPopup.class, ComponentEvent.Action.FINISH));
        }

        // The isAdded check keeps getLoaderManager from running on a detached fragment.
        if (event.requestId == mGetConversationRequestId && isAdded()) {
            mGetConversationRequestId = 0;

            // Restarting the loader re-queries the database, which the search result has just
            // filled.
            getLoaderManager().restartLoader(CONVERSATION_CURSOR_LOADER, null, this);

            if (disabledLoppy) {
                disabledLoppy = false;
                LoppyHelper.connectLoppy(getActivity(), getState());
            }

            // The result count feeds both the later scroll position and the pager, whose last page
            // count decides hasNextPage.
            long count = event.bundle.getLong("count");
            mCount = (int) count;
            mResultPager.setLastPageCount(count);

            mFirstInsertedId = event.bundle.getLong("RESULT_FIRST_ID");

            // The unread count of messages for this conversation
            int otherUnreadCount = event.bundle.getInt("RESULT_OTHER_UNREAD_PARAM");
            final int ptsirCountdown = event.bundle.getInt("RESULT_PTSIR_COUNTDOWN");
            boolean incomingMessageLimitReached = event.bundle.getBoolean("RESULT_MESSAGE_LIMIT_REACHED", false);

            // Set the PTSIR state or the message limit reached state
            if (ptsirCountdown > 0) {
                bindPTSIR(ptsirCountdown, event.bundle.getBoolean("RESULT_PTSIR_ISREPLY", false), event.bundle.getBoolean("RESULT_PTSIR_CANUNLOCK", false));
                Bus.COMPONENT.post(new ComponentEvent(ConversationFragment.class, ComponentEvent.Action.NEGATIVE));

            } else if (incomingMessageLimitReached) {
                bindMessageLimitReached();
                Bus.COMPONENT.post(new ComponentEvent(ConversationFragment.class, ComponentEvent.Action.NEGATIVE));

            } else {
                conversationPayPopup.setVisibility(View.GONE);

                // Missing counts default to 0, so a result without this key hides the read state.
                final long receivedMessages = event.bundle.getLong("RESULT_ACTUAL_MESSAGE_COUNT", 0);

                // We only want to show a read state if we have messages that exchanged
                if (receivedMessages < 2){
                    mReadState.setVisibility(View.GONE);
                } else {
                    mReadState.setVisibility(View.VISIBLE);

                    // Display the unread amount of messages
                    mReadState.bind(user, otherUnreadCount, getState());
                }

            }

            // The pager's state decides whether the list may still ask for another page.
            if (!mResultPager.hasNextPage()) {
                mResultListView.notifyNoMorePages();
            } else {
                mResultListView.notifyMayHaveMorePages();
            }
        }
    }

    // ***********************************************
    // Content loader delegates
    // ***********************************************

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Any id other than CONVERSATION_CURSOR_LOADER returns null.
        CursorLoader cursorLoader = null;

        switch (id) {
            case CONVERSATION_CURSOR_LOADER: {
                ConversationSelection selection = new ConversationSelection();
                selection.threadid(mOpenconversation.id);
                // Rows are limited to this conversation's thread id and sorted by messageid
                // ascending.
                cursorLoader = new CursorLoader(getActivity(), ConversationColumns.CONTENT_URI, null, selection.sel(), selection.args(), "messageid ASC");
                break;
            }

            default:
                break;
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case CONVERSATION_CURSOR_LOADER: {

                // Swap the cursor to the adapter
                mAdapter.swapCursor(data);

                // Mark the conversation as being read, but only if we haven't marked it as read already
                if (!DatabaseUtil.isThreadReadByMe(getActivity(), mOpenconversation.id)) {
                    DatabaseUtil.changeInboxReadByMeState(getActivity().getContentResolver(), mOpenconversation.id, true);
                    Requestor.send(getActivity(), new ConversationMarkAsReadRequest(mOpenconversation.id));
                }

                // An empty list while a search is pending shows LOADING; once no request is
                // pending it shows CONTENT even though the list is empty.
                if (mAdapter.isEmpty()) {
                    if (mGetConversationRequestId > 0) {
                        mStateView.setState(MultiStateView.ContentState.LOADING);
                    } else {
                        mStateView.setState(MultiStateView.ContentState.CONTENT);
                    }
                } else {
                    mStateView.setState(MultiStateView.ContentState.CONTENT);
                }

                // Selects position mCount + 1 with the first child's top offset, so a result count
                // of 10 selects position 11, and position 1 before any result.
                int position = mCount;
                final View firstview = mResultListView.getChildAt(0);
                mResultListView.setSelectionFromTop(position + 1, (firstview != null ? firstview.getTop() : 0));

                break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor when the loader is reset.
        if (loader.getId() == CONVERSATION_CURSOR_LOADER) {
            mAdapter.swapCursor(null);
        }
    }

    @Override
    public void requestedNextPage() {
        // A page is requested only when the pager has one and no search is pending; the pager
        // advances before the request, which itself carries the conversation id and
        // mFirstInsertedId.
        if (mResultPager.hasNextPage() && mGetConversationRequestId == 0) {
            mResultPager.nextPage();
            loadAssociatedConversation();
        }
    }
}

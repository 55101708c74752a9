/*
 * Runs the message center screen: an inbox list, a conversation pane, a composer and a spotlight
 * strip, each in its own frame and found again by tag after recreation. Opening an inbox item
 * either loads that user, whose CommFinishedEvent binds the conversation and composer, or swaps a
 * one-off group fragment into the conversation frame. Sending saves a temporary message, then
 * requests a SendMessage action whose completion event refreshes the thread and decides whether
 * the composer stays. Search mode swaps the list frame between inbox and network list and switches
 * the action bar between a title and a mode spinner.
 */
package com.quarenor.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.quarenor.system.logging.Timber;
import com.calveren.core.system.translations.Sentence;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.SendMessageEvent;
import com.quarenor.model.constant.PushNotificationType;
import com.quarenor.model.data.OpenConversation;
import com.quarenor.model.data.OpenGroupedConversation;
import com.quarenor.model.data.Rule;
import com.quarenor.model.data.User;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.ChatLimitReached;
import com.quarenor.system.action.actions.SendMessage;
import com.quarenor.system.analytics.HockeyCrashListener;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.LoadUserRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.gcm.GCMHelper;
import com.quarenor.system.state.State;
import com.quarenor.ui.adapter.MenuSpinnerAdapter;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.empty.EmptyPageFragment;
import com.quarenor.ui.empty.EmptyPageFragment_;
import com.quarenor.ui.groupednotifications.AskToRevealFragment;
import com.quarenor.ui.groupednotifications.RevealYourselfFragment;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.messages.ConversationFragment;
import com.quarenor.ui.messages.InboxFragment;
import com.quarenor.ui.messages.NetworkPeopleFragment;
import com.quarenor.ui.messages.NetworkPeopleFragment_;
import com.quarenor.ui.messages.SearcherFragment;
import com.quarenor.ui.messages.SearcherFragment_;
import com.quarenor.ui.messages.composer.ComposerFragment;
import com.quarenor.ui.profilelist.PeopleWhoLikeMeListFragment;
import com.quarenor.ui.spotlight.SpotlightFragment;
import com.quarenor.util.DatabaseUtil;

import net.hockeyapp.android.ExceptionHandler;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NonConfigurationInstance;
import org.androidannotations.annotations.UiThread;

@EActivity
public class MessageCenterActivity extends AbstractActionBarActivity implements ActionBar.OnNavigationListener {

    private MenuSpinnerAdapter menuSpinnerAdapter;

    public final String mOpenListFragmentTag = "openListFragmentTag";
    public final String mSearcherFragmentTag = "searcherFragmentTag";
    public final String mSpotlightFragmentTag = "SpotlightFragmentTag";
    /**
     * The conversation frame keeps this one tag whether it holds the ConversationFragment or a
     * grouped fragment, which is why onCreate checks the restored fragment's type.
     */
    private final String mMessagesListFragmentTag = "messagesListFragmentTag";
    private final String mComposerFragmentTag = "composerFragmentTag";

    public InboxFragment mListFragment;
    private Fragment mGroupedConversationFragment;
    public NetworkPeopleFragment mNetworkListFragment;
    public EmptyPageFragment mEmptyPageFragment;

    public SearcherFragment mSearcherFragment;
    public SpotlightFragment mSpotlightFragment;
    private ConversationFragment mConversationFragment;
    private ComposerFragment mComposerFragment;

    /**
     * Kept through configuration changes by AndroidAnnotations, so the open conversation survives
     * a rotation.
     */
    @NonConfigurationInstance
    protected OpenConversation mCurrentOpenConversation;

    /**
     * Request ids are stored so the bus handlers can tell their own replies apart from others on
     * the same bus.
     */
    private int mSendMessageRequestId;
    private int mApiRequestSendInitialMessageId;
    private int mGetUserRequestId;

    /**
     * Also survives configuration changes, so setNavigationMode and the menus pick the right
     * layout after a rotation.
     */
    @NonConfigurationInstance
    protected boolean mSearchModeOn;

    public MessageCenterActivity() {
        super(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the content view is set and reads mSearchModeOn, so a restored search mode
        // gets the plain title rather than the spinner.
        setNavigationMode();

        setMainContentView(R.layout.activity_messagecenter);

        // Clears pending message notifications as soon as the message center opens.
        GCMHelper.deleteNotificationsOfType(this, PushNotificationType.MESSAGE);

        FragmentTransaction ft = FragmentHelper.getMainTransaction();
        // Built on every create; on a restore it is replaced below only if the list frame's tagged
        // fragment is an EmptyPageFragment.
        mEmptyPageFragment = EmptyPageFragment_.builder().mEmptyPageMode(EmptyPageFragment.Mode.INBOX).build();
        mListFragment = new InboxFragment();

        // On a fresh start all four fragments are added, and the composer is detached at once so
        // it only appears when a conversation that allows replies is opened.
        if (savedInstanceState == null) {
            mSpotlightFragment = new SpotlightFragment();
            mComposerFragment = new ComposerFragment();
            mConversationFragment = new ConversationFragment();
            ft.add(R.id.conversationframe, mConversationFragment, mMessagesListFragmentTag);
            ft.add(R.id.spotlightframe, mSpotlightFragment, mSpotlightFragmentTag);
            ft.add(R.id.composerframe, mComposerFragment, mComposerFragmentTag);
            ft.add(R.id.listframe, mListFragment, mOpenListFragmentTag);
            ft.detach(mComposerFragment);
        } else {
            mSpotlightFragment = (SpotlightFragment) getSupportFragmentManager().findFragmentByTag(mSpotlightFragmentTag);
            mComposerFragment = (ComposerFragment) getSupportFragmentManager().findFragmentByTag(mComposerFragmentTag);
            // The conversation frame may hold a grouped fragment from openGroupedConversation;
            // that one is kept aside and a new, not yet added ConversationFragment is made for
            // later conversations.
            Fragment conversationfragment = getSupportFragmentManager().findFragmentByTag(mMessagesListFragmentTag);
            if (conversationfragment instanceof ConversationFragment) {
                mConversationFragment = (ConversationFragment) conversationfragment;
            } else {
                mGroupedConversationFragment = conversationfragment;
                mConversationFragment = new ConversationFragment();
            }

            if (getSupportFragmentManager().findFragmentByTag(mSearcherFragmentTag) != null) {
                mSearcherFragment = (SearcherFragment) getSupportFragmentManager().findFragmentByTag(mSearcherFragmentTag);
            }

            // The list frame's tag may name an inbox, network or empty page fragment; the matching
            // field is restored, then the frame is set back to the inbox list.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(mOpenListFragmentTag);
            if (fragment != null) {
                if (fragment instanceof InboxFragment) {
                    mListFragment = (InboxFragment) fragment;
                }
                if (fragment instanceof NetworkPeopleFragment) {
                    mNetworkListFragment = (NetworkPeopleFragment) fragment;
                }
                if (fragment instanceof EmptyPageFragment) {
                    mEmptyPageFragment = (EmptyPageFragment) fragment;
                }

                ft.replace(R.id.listframe, mListFragment, mOpenListFragmentTag);
            }
            ft.replace(R.id.listframe, mListFragment, mOpenListFragmentTag);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Checked on every start, so while the launching intent keeps this extra the thread is
        // reopened each time the activity becomes visible.
        if (getIntent().hasExtra("com.quarenor.extra.EXTRA_THREAD_ID")) {
            String threadid = getIntent().getStringExtra("com.quarenor.extra.EXTRA_THREAD_ID");
            // The thread id is passed for both id arguments, with a default rule, so the
            // conversation can be opened from a notification without other data.
            mCurrentOpenConversation = new OpenConversation(threadid, threadid, true, false, Rule.generateDefault());
            openConversation(mCurrentOpenConversation);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Inbox modes map to spinner positions 0, 1 and 2 in the same order
        // onNavigationItemSelected uses, so the spinner matches the list after returning to the
        // screen.
        if (!mSearchModeOn && mListFragment != null) {
            if (mListFragment.getMode().equals(InboxFragment.Mode.ALL)) {
                getSupportActionBar().setSelectedNavigationItem(0);
            }

            if (mListFragment.getMode().equals(InboxFragment.Mode.UNANSWERED)) {
                getSupportActionBar().setSelectedNavigationItem(1);
            }

            if (mListFragment.getMode().equals(InboxFragment.Mode.ONLINE)) {
                getSupportActionBar().setSelectedNavigationItem(2);
            }

            loadInbox();
        }
    }

    @Override
    public void registerToEventBus() {
        // COMPONENT carries UI events (send, fragment actions, action results) and COMM carries
        // finished API requests; each type reaches the matching onEventMainThread overload.
        Bus.COMPONENT.register(this, ComponentEvent.class, SendMessageEvent.class, ActionEvent.class);
        Bus.COMM.register(this, CommFinishedEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMPONENT.unregister(this);
        Bus.COMM.unregister(this);
    }

    public void onEventMainThread(SendMessageEvent event) {
        /* save temporary message to database */
        try {
            // Math.random() is in [0, 1), so the offset is 0 to 9998 and the id falls in the top
            // 9999 values of a long; for example 0.5 gives 4999 and id Long.MAX_VALUE - 4999.
            long messageID = Long.MAX_VALUE - (long) (Math.random() * 9999);
            String currentUserID = StateMachine.get(State.class).getCurrentUser().getUserid();
            DatabaseUtil.saveTemporaryMessage(this, messageID, event.message, event.isPrio, currentUserID, mCurrentOpenConversation.id);
        } catch (Exception e) {
            // A failed local save is only reported, not rethrown, so the message is still sent to
            // the server.
            ExceptionHandler.saveException(e, new HockeyCrashListener(StateMachine.get(State.class)));
        }
        /* show message in view */
        if (mConversationFragment.isVisible()) {
            // Resetting a visible conversation makes it reload and show the temporary message
            // straight away.
            mConversationFragment.reset();
        }

        /* request api call */
        sendMessage(event.message, event.isPrio);
    }

    public void onEventMainThread(ComponentEvent event) {
        if (event.componentClass.equals(AskToRevealFragment.class) && event.action.equals(ComponentEvent.Action.FINISH)) {
            // switch back by creating a new ConversationFragment
            mConversationFragment = new ConversationFragment();
            // The finished reveal fragment is replaced by a fresh ConversationFragment under the
            // same tag; it is unbound until the next conversation is opened.
            FragmentHelper.replace(getSupportFragmentManager(), mConversationFragment, R.id.conversationframe, mMessagesListFragmentTag);
        }

        if (event.componentClass.equals(RevealYourselfFragment.class) && event.action.equals(ComponentEvent.Action.FINISH)) {
            // switch back by creating a new ConversationFragment
            mConversationFragment = new ConversationFragment();
            FragmentHelper.replace(getSupportFragmentManager(), mConversationFragment, R.id.conversationframe, mMessagesListFragmentTag);
        }

        if (event.componentClass.equals(InboxFragment.class)) {
            if (event.action.equals(ComponentEvent.Action.SHOW_EMPTY_PAGE)) {
                // The searcher is removed along with the list so an empty inbox shows only the
                // empty page.
                FragmentHelper.remove(getSupportFragmentManager(), mSearcherFragmentTag);
                FragmentHelper.replace(getSupportFragmentManager(), mEmptyPageFragment, R.id.listframe, mOpenListFragmentTag);
            }
            if (event.action.equals(ComponentEvent.Action.HIDE_EMPTY_PAGE)) {
                // Leaving the empty page restores the searcher only while search mode is on and a
                // searcher exists.
                if (mSearchModeOn && mSearcherFragment != null) {
                    FragmentHelper.add(getSupportFragmentManager(), mSearcherFragment, R.id.searcherframe, mSearcherFragmentTag);
                }
                FragmentHelper.replace(getSupportFragmentManager(), mListFragment, R.id.listframe, mOpenListFragmentTag);
            }
        }

        if (event.componentClass.equals(InboxFragment.class) && event.action.equals(ComponentEvent.Action.OPEN_CONVERSATION)) {
            openConversation((OpenConversation) event.selectedData);
        }

        if (event.componentClass.equals(InboxFragment.class) && event.action.equals(ComponentEvent.Action.OPEN_GROUP)) {
            OpenGroupedConversation group = (OpenGroupedConversation) event.selectedData;
            openGroupedConversation(group);
        }
    }

    private void openConversation(OpenConversation conversation) {
        mCurrentOpenConversation = conversation;

        // A hidden fragment is swapped in. The conversation and composer fragments (D's) take
        // the conversation and its user once the user is loaded (CommFinishedEvent below).
        if (!mConversationFragment.isVisible()) {
            // A grouped fragment or nothing may be in the conversation frame, so the
            // ConversationFragment is put back before loading.
            FragmentHelper.replace(getSupportFragmentManager(), mConversationFragment, R.id.conversationframe, mMessagesListFragmentTag);
        }
        // The id is kept so the CommFinishedEvent handler binds the loaded user to this
        // conversation and ignores other replies.
        mGetUserRequestId = Requestor.send(this, new LoadUserRequest(mCurrentOpenConversation.userId));

        // show or hide the composer fragment
        if (mCurrentOpenConversation.canreply) {
            // reuse the existing composer; its user is bound when loaded
            if (mComposerFragment == null) {
                mComposerFragment = new ComposerFragment();
            }
            // Conversations that allow replies get the composer attached, creating it first if
            // none exists; others have it detached so no input is shown.
            FragmentHelper.attach(getSupportFragmentManager(), mComposerFragment);
        } else {
            FragmentHelper.detach(getSupportFragmentManager(), mComposerFragment);
        }
    }

    private void openGroupedConversation(OpenGroupedConversation group) {
        Fragment fragment = null;
        // the fragments are not reused, a new one is made each time

        if (group.id == 12) {
            Intent intent = IntentHelper.getIntentMyProfile(this);
            intent.putExtra("EXTRA_SHOW_EDIT", true);
            startActivity(intent);
        }

        if (group.id == 40) {
            fragment = new PeopleWhoLikeMeListFragment();
        }

        if (group.id == 35) {
            fragment = new AskToRevealFragment();
        }

        if (group.id == 15) {
            fragment = new RevealYourselfFragment();
        }

        // Only ids 40, 35 and 15 produce a fragment; any other id, including 12, leaves the
        // conversation frame unchanged.
        if (fragment != null) {
            // The composer is hidden because grouped fragments take no reply, and the fragment
            // takes the conversation tag so a restore can recognise it.
            FragmentHelper.detach(getSupportFragmentManager(), mComposerFragment);
            FragmentHelper.replace(getSupportFragmentManager(), fragment, R.id.conversationframe, mMessagesListFragmentTag);
        }
    }

    public void onEventMainThread(CommFinishedEvent event) {
        Timber.i(event.toString());

        if (event.requestId == mGetUserRequestId) {
            // Clearing the id means a later event carrying the same id no longer matches.
            mGetUserRequestId = 0;
            User user = (User) event.bundle.getSerializable("com.quarenor.services.TheirProfileExecutor.extra.USER_EXTRA");
            // The conversation and user are bound only now, after the load finishes, so both
            // fragments get the user that belongs to mCurrentOpenConversation.
            mConversationFragment.getConversation(mCurrentOpenConversation);
            mConversationFragment.bind(user);
            mComposerFragment.bind(user);
        }

        if (event.requestId == mApiRequestSendInitialMessageId) {
            this.mApiRequestSendInitialMessageId = 0;
            // A conversation-limit result leads to the chat-limit action built from the returned
            // user and that user's rules; any other result reopens the current conversation.
            if (event.bundle.containsKey("RESULT_CONVERSATION_LIMIT")) {
                User user = (User) event.bundle.getSerializable("com.quarenor.services.TheirProfileExecutor.extra.USER_EXTRA");
                ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new ChatLimitReached(user), user.getRules());
            } else {
                openConversation(mCurrentOpenConversation);
            }
        }
    }

    public void onEventMainThread(ActionEvent event) {
        Timber.i(event.toString());

        // Only a completed SendMessage action with the id from sendMessage is handled here.
        if (event.requestId == mSendMessageRequestId && event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED)) {
            SendMessage action = (SendMessage) event.requestedAction;

            // refresh conversation list
            mConversationFragment.reset();

            // A positive countdown hides the composer and passes the countdown and reply flags to
            // the conversation; for example a countdown of 3 gives bindPTSIR(3, ...) and a
            // detached composer.
            if (action.getPtsirCountdown() > 0) {
                mConversationFragment.bindPTSIR(action.getPtsirCountdown(), action.isPtsirReply(), action.isCanUnLockPtsir());
                FragmentHelper.detach(getSupportFragmentManager(), mComposerFragment);
            } else {
                // With no countdown the composer comes back if an earlier countdown detached it.
                if (mComposerFragment.isDetached()) {
                    FragmentHelper.attach(getSupportFragmentManager(), mComposerFragment);
                }
            }

        }
    }

    /**
     * AndroidAnnotations runs this on the UI thread 300 ms after the call, after
     * onEventMainThread(SendMessageEvent) has saved and shown the temporary message.
     */
    @UiThread(delay = 300)
    protected void sendMessage(String message, boolean isPremium) {
        // The new request id is stored in the same statement that makes the request, so the
        // ActionEvent handler can match the completion.
        ActionFragment.makeRequest(mSendMessageRequestId = IntentHelper.generateServiceRequestId(), new SendMessage(StateMachine.get(State.class), mCurrentOpenConversation.id, message, mCurrentOpenConversation.helpdesk, isPremium));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.menu_refresh:
                loadInbox();
                break;

            case R.id.menu_search:
                toggleSearchMode();
                break;

            // Search and show-inbox both toggle, since only one of them is in the menu inflated
            // for the current mode.
            case R.id.menu_showinbox:
                toggleSearchMode();
                break;

            default:
                handled = super.onOptionsItemSelected(item);

                break;

        }
        return handled;
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Leaving search mode first puts the inbox back in the list frame before its mode is
        // changed and reloaded.
        this.menuSpinnerAdapter.selected(itemPosition);
        if (mSearchModeOn) {
            toggleSearchMode();
        }

        switch (itemPosition) {
            case 0:
                mListFragment.setMode(InboxFragment.Mode.ALL);
                break;

            case 1:
                mListFragment.setMode(InboxFragment.Mode.UNANSWERED);
                break;

            case 2:
                mListFragment.setMode(InboxFragment.Mode.ONLINE);
                break;

            default:
                break;
        }

        loadInbox();

        // Returns false even after handling the selection.
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and re-inflated on each prepare, so after toggleSearchMode calls
        // supportInvalidateOptionsMenu it matches the new mode.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        if (mSearchModeOn) {
            inflater.inflate(R.menu.inbox_search_menu, menu);
        } else {
            inflater.inflate(R.menu.inbox_menu, menu);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        /* inflate xml file */
        MenuInflater inflater = getMenuInflater();
        if (mSearchModeOn) {
            inflater.inflate(R.menu.inbox_search_menu, menu);
        } else {
            inflater.inflate(R.menu.inbox_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Show or remove the spinner navigation (switch between list modes)
     */
    protected void setNavigationMode() {
        if (mSearchModeOn) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(R.string.my_messages_menu_title);
            getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        } else {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

            // The spinner header shows the inbox counter put into the title string, and its
            // entries come from the action_list_inbox array in the order the mode switch uses.
            menuSpinnerAdapter = new MenuSpinnerAdapter(this, Sentence.from(R.string.my_messages_menu_title)
                    .put("amount", String.valueOf(StateMachine.get(State.class).getUserCounters().getInbox().getCounter())).format(), getResources().getStringArray(R.array.action_list_inbox));
            getSupportActionBar().setListNavigationCallbacks(menuSpinnerAdapter, this);
        }
    }

    public void toggleSearchMode() {
        if (!mSearchModeOn) {
            if (mSearcherFragment == null) {
                mSearcherFragment = SearcherFragment_.builder().build();
            }

            // Entering search adds the searcher and replaces the inbox with the network list,
            // reusing both fragments if they already exist.
            FragmentHelper.add(getSupportFragmentManager(), mSearcherFragment, R.id.searcherframe, mSearcherFragmentTag);

            // re-use the existing fragment if there is one
            if (mNetworkListFragment == null) {
                mNetworkListFragment = NetworkPeopleFragment_.builder().build();
            }
            FragmentHelper.replace(getSupportFragmentManager(), mNetworkListFragment, R.id.listframe, mOpenListFragmentTag);
        } else {
            if (mListFragment == null) {
                mListFragment = new InboxFragment();
            }
            FragmentHelper.remove(getSupportFragmentManager(), mSearcherFragmentTag);
            FragmentHelper.replace(getSupportFragmentManager(), mListFragment, R.id.listframe, mOpenListFragmentTag);
        }

        // The flag flips only after the fragments are swapped, and setNavigationMode and the menu
        // refresh then read the new value.
        mSearchModeOn = !mSearchModeOn;

        setNavigationMode();
        supportInvalidateOptionsMenu();
    }

    public void loadInbox() {
        // A hidden inbox is swapped back into the list frame; a visible one is asked to reload its
        // data.
        if (!mListFragment.isVisible()) {
            FragmentHelper.replace(getSupportFragmentManager(), mListFragment, R.id.listframe, mOpenListFragmentTag);
        } else {
            mListFragment.getInbox();
        }
    }
}

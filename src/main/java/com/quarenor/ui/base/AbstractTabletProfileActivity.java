/*
 * Shows another user's profile on a tablet: a photo scroller and header on top, a tab host
 * switching between an info container and a Q&A container, and a chat sidebar. Handlers for
 * several event buses turn taps into action requests or service calls and store each request id in
 * a field. When a completion event arrives, its id is compared with those fields to pick what to
 * refresh. Most handlers read the shared mCurrentUser, which is replaced by the user that
 * completed actions or a loaded profile return. The Q&A container holds the overview or one of its
 * sub-screens, all under one tag.
 */
package com.quarenor.ui.base;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.FragmentTransaction;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.calveren.core.system.translations.Sentence;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.ConnectivityChangeEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.busevents.SendMessageEvent;
import com.quarenor.model.busevents.SwapFragmentEvent;
import com.quarenor.model.busevents.UserActionEvent;
import com.quarenor.model.constant.Vote;
import com.quarenor.model.data.Photo;
import com.quarenor.model.data.PhotoViewerSettings;
import com.quarenor.model.data.Question;
import com.quarenor.model.data.User;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.AddToFavorites;
import com.quarenor.system.action.actions.AskPrivateAccess;
import com.quarenor.system.action.actions.AskProfilePhoto;
import com.quarenor.system.action.actions.BlockUser;
import com.quarenor.system.action.actions.LikeOnProfile;
import com.quarenor.system.action.actions.SendMessage;
import com.quarenor.system.action.actions.StartChat;
import com.quarenor.system.analytics.HockeyCrashListener;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.AskToVerifyExecutor;
import com.quarenor.system.api.executor.Executor;
import com.quarenor.system.api.executor.ReportUserExecutor;
import com.quarenor.system.api.executor.VisitExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.ui.custom.ProfileHeaderView;
import com.quarenor.ui.custom.ScrollingPhotoViewer;
import com.quarenor.ui.dialog.SelectReportReasonDialog;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.manager.SidebarManager;
import com.quarenor.ui.manager.menu.MainMenuManager;
import com.quarenor.ui.photo.PageAskForPhoto;
import com.quarenor.ui.photo.PageAskForPrivateAccess;
import com.quarenor.ui.photo.PagePhotoHolder;
import com.quarenor.ui.profile.OtherUserProfileFragment;
import com.quarenor.ui.qa.MyProfileQAFragment;
import com.quarenor.ui.qa.OtherUserAskQAFragment;
import com.quarenor.ui.qa.OtherUserAskQAFragment_;
import com.quarenor.ui.qa.OtherUserQAFragment;
import com.quarenor.ui.qa.OtherUserQAFragment_;
import com.quarenor.ui.qa.OtherUserQAQuestionFragment;
import com.quarenor.ui.qa.OtherUserQAQuestionFragment_;
import com.quarenor.ui.spotlight.SpotlightFragment;
import com.quarenor.ui.theirprofile.EmptyFragment_;
import com.quarenor.ui.verification.VerificationFragment;
import com.quarenor.ui.verification.VerifiedView;
import com.quarenor.util.DatabaseUtil;
import com.quarenor.util.DateUtil;
import com.quarenor.util.ToastUtil;
import com.xrigau.syncscrolling.view.EnhancedScrollView;
import com.xrigau.syncscrolling.view.SynchronizedRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

import net.hockeyapp.android.ExceptionHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NonConfigurationInstance;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class AbstractTabletProfileActivity extends AbstractActionBarActivity implements TwooProfileActivity {

    /**
     * Tags used to look fragments up again after the activity is recreated. The Q&A tag is shared
     * by the overview and every Q&A sub-screen, so a lookup returns whichever one currently fills
     * the Q&A container.
     */
    public final String mSpotlightFragmentTag = "SpotlightFragmentTag";
    public final String mOtherUserQAFragmentTag = "OtherUserQAFragment";
    public final String mInfoFragmentTag = "InfoFragmentTag";

    @ViewById(R.id.their_profile_header)
    public ProfileHeaderView mProfileHeaderView;
    @ViewById(R.id.top)
    public ScrollingPhotoViewer mPhotoScroller;
    @ViewById(R.id.sidebar)
    public LinearLayout mSidebar;
    @ViewById(R.id.their_profile_results)
    public TextView mResultFooter;
    @ViewById(R.id.theirprofile_tab_qa)
    public LinearLayout mQALinearLayout;
    @ViewById(R.id.theirprofile_tab_info)
    public LinearLayout mInfoLinearLayout;
    @ViewById(R.id.enhancedscroller)
    public EnhancedScrollView mEnhancedScrollView;
    @ViewById(R.id.synchronizedlayout)
    public SynchronizedRelativeLayout mSynchronizedRelativeLayout;
    @ViewById(android.R.id.tabhost)
    public FragmentTabHost mFragmentTabHost;
    @NonConfigurationInstance
    protected Integer mCurrentPosition;
    /**
     * The user being viewed. Most handlers dereference it, and it is restored from the Bundle in
     * onCreate.
     */
    protected User mCurrentUser;
    /**
     * Kept across configuration changes so afterViews can reopen the sidebar.
     */
    @NonConfigurationInstance
    protected boolean mSidebarOpen;
    public SpotlightFragment mSpotlightFragment;
    public OtherUserQAFragment mOtherUserQAFragment;
    public OtherUserProfileFragment mOtherUserProfileFragment;
    /**
     * Block and unblock ids start at 0, unlike the -1 defaults below.
     */
    protected int mUnBlockUserRequestId;
    protected int mBlockUserRequestId;

    private ArrayList<Object> mTotalPictures;
    /**
     * Both managers receive this activity at construction and are set up in afterViews.
     */
    private MainMenuManager mMainMenuManager = new MainMenuManager(this);
    private SidebarManager mSidebarManager = new SidebarManager(this);
    protected boolean mIsLoadingAProfile = false;
    /**
     * -1 means no request is pending, so completion events cannot match these ids before a request
     * is made.
     */
    protected int mUserVoteFeatureRequestId = -1;
    protected int mAddToFavoRequestId = -1;
    protected int mCurrentProfileRequestId = -1;
    protected int mPaginatedSearchRequestId = -1;
    protected int mStartChattingFeatureRequestId = -1;
    protected int mAskProfilePhotoRequestId = -1;
    private int mAskPrivateAccessRequestId;
    protected int mPrivatePictureOneWayMatch = -1;
    protected int mQuestionAnswerFeatureRequestId = -1;
    protected int mSendMessageRequestId = -1;
    protected int mAskVerifyRequestId = -1;
    protected int mReportRequestId = -1;

    /**
     * On a fresh start only the spotlight fragment is added here; the info and Q&A fragments are
     * added in afterViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSidebarManager.setupSidebarChat(savedInstanceState);
        FragmentTransaction ft = FragmentHelper.getMainTransaction();
        // The transaction comes from FragmentHelper, which handles everything after the add calls.
        if (savedInstanceState == null) {
            mSpotlightFragment = new SpotlightFragment();
            ft.add(R.id.spotlightframe, mSpotlightFragment, mSpotlightFragmentTag);
        } else {
            // The key is present whenever onSaveInstanceState ran, which rebinds the surviving
            // fragments to the saved user instead of creating new ones.
            if (savedInstanceState.containsKey("currentuser")) {
                mCurrentUser = (User) savedInstanceState.getSerializable("currentuser");
                mOtherUserProfileFragment = (OtherUserProfileFragment) getSupportFragmentManager().findFragmentByTag(mInfoFragmentTag);
                mOtherUserProfileFragment.setUser(mCurrentUser);

                // The Q&A container may hold a sub-screen under the shared tag. If so, a fresh
                // overview is created so that back navigation has one to put back.
                Fragment qaFragment = getSupportFragmentManager().findFragmentByTag(mOtherUserQAFragmentTag);
                mOtherUserQAFragment = qaFragment instanceof OtherUserQAFragment ? (OtherUserQAFragment) qaFragment : new OtherUserQAFragment_();
                mOtherUserQAFragment.setUser(mCurrentUser);
            }
            mSpotlightFragment = (SpotlightFragment) getSupportFragmentManager().findFragmentByTag(mSpotlightFragmentTag);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the user goes into the Bundle; the sidebar flag and position survive through
        // @NonConfigurationInstance instead.
        outState.putSerializable("currentuser", mCurrentUser);
    }

    @Override
    public void onBackPressed() {
        // Return to the Q&A overview when a Q&A sub screen is shown
        if (mQALinearLayout.getVisibility() == View.VISIBLE && !(getSupportFragmentManager().findFragmentByTag(mOtherUserQAFragmentTag)
                instanceof MyProfileQAFragment)) {
            // The kept overview instance replaces whatever sub-screen is in the Q&A container,
            // under the same shared tag.
            FragmentHelper.replace(getSupportFragmentManager(), mOtherUserQAFragment, R.id.theirprofile_tab_qa, mOtherUserQAFragmentTag);
        } else {
            super.onBackPressed();
        }
    }

    @AfterViews
    public void afterViews() {
        mMainMenuManager.setup();
        mSidebarManager.setup();
        // The photo viewer is set to the OTHER mode used for someone else's photos.
        mPhotoScroller.setSettings(new PhotoViewerSettings(PhotoViewerSettings.Mode.OTHER, false, true));

        if (mSidebarOpen) {
            mSidebarManager.openSidebar(mCurrentUser);
        }

        // A non-null mOtherUserProfileFragment here means onCreate already rebound the existing
        // fragments. Adding them again would stack a second copy in each container.
        if (mOtherUserProfileFragment == null) {
            FragmentTransaction ft = FragmentHelper.getMainTransaction();
            mOtherUserProfileFragment = new OtherUserProfileFragment();
            mOtherUserQAFragment = new OtherUserQAFragment_();
            ft.add(R.id.theirprofile_tab_info, mOtherUserProfileFragment, mInfoFragmentTag);
            ft.add(R.id.theirprofile_tab_qa, mOtherUserQAFragment, mOtherUserQAFragmentTag);
        }

        // The tab host must be set up before the listener and tabs are added. The tab fragments
        // are placeholders, and the visible content is the two containers shown or hidden by the
        // listener.
        mFragmentTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        mFragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // If the view has scrolled past the photo header, it is pulled back to the
                // header's bottom edge. For a header height of 400, a scroll of 900 becomes 400,
                // while a scroll of 200 stays unchanged.
                if (mEnhancedScrollView.getScrollY() > mPhotoScroller.getHeight()) {
                    mEnhancedScrollView.scrollTo(0, mPhotoScroller.getHeight());
                }
                // Tab ids are the translated titles, so this must compare with the same Sentence
                // strings that addTab uses below.
                if (tabId.equals(Sentence.get(R.string.profile))) {
                    LinearLayout infoFragmentFrameLayout = (LinearLayout) findViewById(R.id.theirprofile_tab_info);
                    LinearLayout qanda = (LinearLayout) findViewById(R.id.theirprofile_tab_qa);
                    infoFragmentFrameLayout.setVisibility(View.VISIBLE);
                    qanda.setVisibility(View.GONE);
                } else if (tabId.equals(Sentence.get(R.string.qa_title))) {
                    LinearLayout infoFragmentFrameLayout = (LinearLayout) findViewById(R.id.theirprofile_tab_info);
                    LinearLayout qanda = (LinearLayout) findViewById(R.id.theirprofile_tab_qa);
                    infoFragmentFrameLayout.setVisibility(View.GONE);
                    qanda.setVisibility(View.VISIBLE);
                }
            }
        });

        // Both tabs use EmptyFragment_ as content; the real screens live in the info and Q&A
        // containers.
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(Sentence.get(R.string.profile)).setIndicator(Sentence.get(R.string.profile)),
                EmptyFragment_.class, null);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(Sentence.get(R.string.qa_title)).setIndicator(Sentence.get(R.string.qa_title)),
                EmptyFragment_.class, null);

        // Each tab indicator that has a standard title TextView gets the tab_control background.
        for (int i = 0; i < mFragmentTabHost.getTabWidget().getChildCount(); i++) {
            View v = mFragmentTabHost.getTabWidget().getChildAt(i);
            TextView tv = (TextView) v.findViewById(android.R.id.title);
            if (tv != null) {
                v.setBackgroundResource(R.drawable.tab_control);
            }
        }
    }

    @Override
    public void updateUI(User user) {
        // While a Q&A sub-screen holds the container the overview has no views; it then only
        // keeps the user and shows it once it is put back.
        if (mOtherUserQAFragment.getView() != null) {
            mOtherUserQAFragment.updateFragmentUI(user);
        } else {
            mOtherUserQAFragment.setUser(user);
        }
        // Only the info fragment and photo scroller are refreshed here. The header is updated
        // separately by callers that need it.
        mOtherUserProfileFragment.bind(user);
        mPhotoScroller.updateUI(user);
    }

    /**
     * Each bus delivers its listed event classes to the onEventMainThread overload whose parameter
     * matches. unRegisterFromEventBus removes this activity from the same four buses.
     */
    @Override
    public void registerToEventBus() {
        Bus.COMPONENT.register(this, ComponentEvent.class, UserActionEvent.class, ActionEvent.class, SwapFragmentEvent.class, SendMessageEvent.class);
        Bus.COMM.register(this, CommFinishedEvent.class);
        Bus.CONNECTIVITY.register(this, ConnectivityChangeEvent.class);
        Bus.DIALOG.register(this, DialogEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMPONENT.unregister(this);
        Bus.COMM.unregister(this);
        Bus.CONNECTIVITY.unregister(this);
        Bus.DIALOG.unregister(this);
    }

    /**
     * Only completed actions are handled. Every request-id check runs on its own, so one event can
     * trigger more than one branch if ids coincide.
     */
    public void onEventMainThread(ActionEvent event) {
        if (event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED)) {
            // Votes and favorites change only header state, so just the header is redrawn with the
            // user the action returned.
            if (event.requestId == mUserVoteFeatureRequestId) {
                mCurrentUser = event.requestedAction.getWithUser();
                mProfileHeaderView.updateUI(mCurrentUser);
            }
            if (event.requestId == mStartChattingFeatureRequestId) {
                mSidebarOpen = true;
                mSidebarManager.openSidebar(mCurrentUser);
            }
            if (event.requestId == mQuestionAnswerFeatureRequestId) {
                mSidebarOpen = true;
                mSidebarManager.openSidebar(mCurrentUser);
            }
            // Completion of this request chains a private-access request, whose own completion is
            // handled by the mAskPrivateAccessRequestId branch below.
            if (event.requestId == mPrivatePictureOneWayMatch) {

                ActionFragment.makeRequest(mAskPrivateAccessRequestId = IntentHelper.generateServiceRequestId(), new AskPrivateAccess(mCurrentUser), mCurrentUser.getRules());
            }

            if (event.requestId == mAddToFavoRequestId) {
                mCurrentUser = event.requestedAction.getWithUser();
                mProfileHeaderView.updateUI(mCurrentUser);
            }
            // Block, unblock, photo and private-access results change what the profile body shows,
            // so the whole UI is rebuilt through updateUI.
            if (event.requestId == mBlockUserRequestId) {
                mCurrentUser = event.requestedAction.getWithUser();
                updateUI(mCurrentUser);
            }
            if (event.requestId == mUnBlockUserRequestId) {
                mCurrentUser = event.requestedAction.getWithUser();
                updateUI(mCurrentUser);
            }
            if (event.requestId == mAskProfilePhotoRequestId) {
                mCurrentUser = event.requestedAction.getWithUser();
                updateUI(mCurrentUser);
            }
            if (event.requestId == mAskPrivateAccessRequestId) {
                mCurrentUser = event.requestedAction.getWithUser();
                updateUI(mCurrentUser);
            }
            // A sent message only refreshes the sidebar's message list.
            if (event.requestId == mSendMessageRequestId) {
                mSidebarManager.updateList();
            }
        }
    }

    /**
     * Block and unblock act on the user carried by the event. The other actions act on
     * mCurrentUser and pass its rules to the request.
     */
    public void onEventMainThread(UserActionEvent event) {
        if (event.action.equals(UserActionEvent.Action.BLOCK))
            ActionFragment.makeRequest(mBlockUserRequestId = IntentHelper.generateServiceRequestId(), new BlockUser(event.user, true));

        if (event.action.equals(UserActionEvent.Action.UNBLOCK))
            ActionFragment.makeRequest(mUnBlockUserRequestId = IntentHelper.generateServiceRequestId(), new BlockUser(event.user, false));

        // Yes and no votes share one id field, so only the completion of the latest vote request
        // is recognised.
        if (event.action.equals(UserActionEvent.Action.VOTE_YES)) {
            ActionFragment.makeRequest(mUserVoteFeatureRequestId = IntentHelper.generateServiceRequestId(), new LikeOnProfile(mCurrentUser, Vote.YES), mCurrentUser.getRules());
        }
        if (event.action.equals(UserActionEvent.Action.VOTE_NO)) {
            ActionFragment.makeRequest(mUserVoteFeatureRequestId = IntentHelper.generateServiceRequestId(), new LikeOnProfile(mCurrentUser, Vote.NO), mCurrentUser.getRules());
        }
        if (event.action.equals(UserActionEvent.Action.ADD_TO_FAVORITES)) {
            ActionFragment.makeRequest(mAddToFavoRequestId = IntentHelper.generateServiceRequestId(), new AddToFavorites(mCurrentUser, true), mCurrentUser.getRules());

        }
        if (event.action.equals(UserActionEvent.Action.REMOVE_FROM_FAVORITES)) {
            ActionFragment.makeRequest(mAddToFavoRequestId = IntentHelper.generateServiceRequestId(), new AddToFavorites(mCurrentUser, false), mCurrentUser.getRules());
        }
        // The toast names the other user before the own-profile screen opens.
        if (event.action.equals(UserActionEvent.Action.ADD_MORE_INFO_FIRST)) {
            ToastUtil.show(this, Sentence.from(R.string.match_score_profile_header).put("other_user", mCurrentUser.getFirstName()).format());
            Intent intent = IntentHelper.getIntentMyProfile(this);
            startActivity(intent);
        }
    }

    /**
     * event.data must be a Pair whose first element is the Question and whose second is the edit
     * flag; the unchecked cast throws ClassCastException on any other type.
     */
    @SuppressWarnings("unchecked")
    public void onEventMainThread(SwapFragmentEvent event) {
        if (event.originFragment.equals(OtherUserQAFragment.class)) {
            OtherUserQAQuestionFragment fragment = OtherUserQAQuestionFragment_.builder()
                    .mUser(mCurrentUser)
                    .mIsEdit(((Pair<Question, Boolean>) event.data).second)
                    .question(((Pair<Question, Boolean>) event.data).first).build();
            FragmentHelper.replace(getSupportFragmentManager(), fragment, R.id.theirprofile_tab_qa, mOtherUserQAFragmentTag);
        }
        // A question opened from the ask screen gets the same question screen, built from the same
        // Pair layout.
        if (event.originFragment.equals(OtherUserAskQAFragment.class)) {
            OtherUserQAQuestionFragment fragment = OtherUserQAQuestionFragment_.builder()
                    .mUser(mCurrentUser)
                    .mIsEdit(((Pair<Question, Boolean>) event.data).second)
                    .question(((Pair<Question, Boolean>) event.data).first).build();
            FragmentHelper.replace(getSupportFragmentManager(), fragment, R.id.theirprofile_tab_qa, mOtherUserQAFragmentTag);
        }
    }

    /**
     * The message is stored locally and the sidebar list refreshed before the actual send, which
     * runs 300 ms later through sendMessage.
     */
    public void onEventMainThread(SendMessageEvent event) {
        try {
            // Temporary local id for the pending message
            long messageID = Long.MAX_VALUE - (long) (Math.random() * 9999);
            String currentUserID = StateMachine.get(State.class).getCurrentUser().getUserid();
            DatabaseUtil.saveTemporaryMessage(this, messageID, event.message, event.isPrio, currentUserID, mCurrentUser.getUserid());
        } catch (Exception e) {
            ExceptionHandler.saveException(e, new HockeyCrashListener(StateMachine.get(State.class)));
        }
        mSidebarManager.updateList();
        sendMessage(event.message, event.isPrio);
    }

    public void onEventMainThread(ComponentEvent event) {
        // Opens the photo box at the position of the verified photo among the user's photos.
        if (event.componentClass.equals(VerifiedView.class) && event.action.equals(ComponentEvent.Action.GOTOPHOTO)) {
            startActivity(IntentHelper.getIntentForPhotoBox(this, photoIndex(mCurrentUser.getVerified().getPhoto()), mCurrentUser));
        }

        if (event.componentClass.equals(VerifiedView.class) && event.action.equals(ComponentEvent.Action.CLICK)) {
            // The click has three outcomes. On one's own profile, the verification screen opens
            // for oneself. A verified viewer asks the other user to verify through a service call.
            // An unverified viewer is shown the screen that asks them to verify first.
            if (mCurrentUser.getUserid().equals(StateMachine.get(State.class).getCurrentUser().getUserid())) {
                Intent intent = IntentHelper.getIntentShowGetReal(this, VerificationFragment.Mode.NOT_VERIFIED_YET, StateMachine.get(State.class).getCurrentUser());
                startActivity(intent);
            } else if (StateMachine.get(State.class).getCurrentUser().getVerified().isVerified()) {
                mAskVerifyRequestId = Apihelper.sendCallToService(this, new AskToVerifyExecutor(mCurrentUser.getUserid()));
            } else {
                Intent intent = IntentHelper.getIntentShowGetReal(this, VerificationFragment.Mode.ASK_VERIFICATION_BUT_NOT_VERIFIED_YET, mCurrentUser);
                startActivity(intent);
            }
        }

        // selectedData is passed on as a raw HashMap of questions to the ask screen, which takes
        // over the Q&A container.
        if (event.componentClass.equals(OtherUserQAFragment.class) && event.action.equals(ComponentEvent.Action.ASK_QUESTION)) {
            @SuppressWarnings("unchecked")
            Fragment fragment = OtherUserAskQAFragment_.builder().mUser(mCurrentUser).mQuestions((HashMap) event.selectedData).build();
            FragmentHelper.replace(getSupportFragmentManager(), fragment, R.id.theirprofile_tab_qa, mOtherUserQAFragmentTag);
        }
        if (event.componentClass.equals(OtherUserQAQuestionFragment.class) && event.action.equals(ComponentEvent.Action.QA_OTHER)) {
            FragmentHelper.replace(getSupportFragmentManager(), mOtherUserQAFragment, R.id.theirprofile_tab_qa, mOtherUserQAFragmentTag);
        }
        if (event.componentClass.equals(PagePhotoHolder.class) && event.action.equals(ComponentEvent.Action.CLICK)) {
            Intent intent = IntentHelper.getIntentForPhotoBox(this, photoIndex((Photo) event.selectedData), mCurrentUser);
            startActivity(intent);
        }
        // The request flag is set and the UI redrawn before the request is made. When the request
        // completes, mCurrentUser is replaced by the user the action returns.
        if (event.componentClass.equals(PageAskForPhoto.class) && event.action.equals(ComponentEvent.Action.SINGLE_SELECT)) {
            ToastUtil.show(this, Sentence.get(R.string.their_prof_request_profile_photo));
            mCurrentUser.getPhotos().setHasAskedUploadProfilePhoto(true);
            updateUI(mCurrentUser);
            ActionFragment.makeRequest(mAskProfilePhotoRequestId = IntentHelper.generateServiceRequestId(), new AskProfilePhoto(mCurrentUser));
        }

        if (event.componentClass.equals(PageAskForPrivateAccess.class) && event.action.equals(ComponentEvent.Action.SINGLE_SELECT)) {
            ActionFragment.makeRequest(mAskPrivateAccessRequestId = IntentHelper.generateServiceRequestId(), new AskPrivateAccess(mCurrentUser), mCurrentUser.getRules());
        }

        // An OPENCHAT from the header or a Q&A sub-screen starts a chat request; its completion
        // opens the sidebar.
        if ((event.componentClass.equals(ProfileHeaderView.class) || event.componentClass.equals(OtherUserAskQAFragment.class) || event.componentClass
                .equals(OtherUserQAQuestionFragment.class)) && event.action.equals(ComponentEvent.Action.OPENCHAT)) {
            if (event.componentClass.equals(OtherUserAskQAFragment.class) || event.componentClass.equals(OtherUserQAQuestionFragment.class)) {
                // Go back to the Q&A overview before opening the chat
                FragmentHelper.replace(getSupportFragmentManager(), mOtherUserQAFragment, R.id.theirprofile_tab_qa, mOtherUserQAFragmentTag);
            }

            ActionFragment.makeRequest(mStartChattingFeatureRequestId = IntentHelper.generateServiceRequestId(), new StartChat(mCurrentUser, false), mCurrentUser.getRules());

        }

        // An OPENCHAT from the overview is handled only by this block; the ask screen also matches
        // the block above. This request id's completion also opens the sidebar.
        if ((event.componentClass.equals(OtherUserQAFragment.class) || event.componentClass.equals(OtherUserAskQAFragment.class)) && event.action.equals
                (ComponentEvent.Action.OPENCHAT)) {
            ActionFragment.makeRequest(mQuestionAnswerFeatureRequestId = IntentHelper.generateServiceRequestId(), new StartChat(mCurrentUser, false), mCurrentUser.getRules());
        }
    }

    /**
     * The message composer in the sidebar is attached only while the device is online.
     */
    public void onEventMainThread(ConnectivityChangeEvent event) {
        if (event.isOnline) {
            mSidebarManager.attachComposerFragment();
        } else {
            mSidebarManager.detachComposerFragment();
        }
    }

    /**
     * Event received from a dialog when needed to capture the user result
     *
     * @param event Contains the event data
     */
    @SuppressWarnings("unchecked")
    public void onEventMainThread(DialogEvent event) {
        if (event.dialogclass.equals(SelectReportReasonDialog.class) && event.action.equals(DialogEvent.Action.POSITIVE)) {
            // selectedData must be a Pair of an Integer and a String. Both are passed unchanged to
            // the report executor, whose result arrives as a CommFinishedEvent matching
            // mReportRequestId.
            Pair<Integer, String> pair = (Pair<Integer, String>) event.selectedData;
            mReportRequestId = Apihelper.sendCallToService(this, new ReportUserExecutor(mCurrentUser.getUserid(), pair.first, pair.second));
        }
    }

    /**
     * Each matched id is cleared to 0 first, so a later event with the old id no longer matches.
     */
    public void onEventMainThread(CommFinishedEvent event) {
        if (event.requestId == mAskVerifyRequestId) {
            mAskVerifyRequestId = 0;
            // The replacer map fills the username and user placeholders of the translated text
            // with the first name and gender.
            HashMap<String, Object> replacerMap = new HashMap<String, Object>();
            replacerMap.put("username", mCurrentUser.getFirstName());
            replacerMap.put("user", mCurrentUser.getGender());
            mOtherUserQAFragment.updateFragmentUI(mCurrentUser);
            ToastUtil.show(this, Sentence.from(R.string.verification_we_asked).put(replacerMap).format());
        }
        if (event.requestId == mReportRequestId) {
            mReportRequestId = 0;
            // The success toast appears only when the result Bundle holds RESULT_SUCCESS as true;
            // a missing key counts as failure.
            if (event.bundle.getBoolean(Executor.RESULT_SUCCESS, false)) {
                ToastUtil.show(this, R.string.report_abuse_sent);
            }
        }
        // A loaded profile replaces mCurrentUser with the user from the result Bundle, redraws
        // header and body, and scrolls back to the top. The title is the first name, a comma and
        // the age parsed from the birth date.
        if (event.requestId == mCurrentProfileRequestId) {
            mCurrentProfileRequestId = 0;
            mIsLoadingAProfile = false;
            mCurrentUser = (User) event.bundle.getSerializable("com.quarenor.services.TheirProfileExecutor.extra.USER_EXTRA");
            mProfileHeaderView.updateUI(mCurrentUser);
            updateUI(mCurrentUser);
            mEnhancedScrollView.scrollTo(0, 0);
            getSupportActionBar().setTitle(mCurrentUser.getFirstName() + ", " + DateUtil.parseAgeFromRawDate(mCurrentUser.getBirthdate()));
            // A visit is recorded for the viewed user unless the viewer's settings say to browse
            // anonymously.
            if (!StateMachine.get(State.class).getUserSettings().getBrowseanonymously()) {
                Apihelper.sendCallToService(this, new VisitExecutor(mCurrentUser.getUserid()));
            }
        }
    }

    /**
     * Runs on the UI thread 300 ms after the call, which gives the temporary message time to
     * appear first. The premium flag passes the event's priority flag through.
     */
    @UiThread(delay = 300)
    protected void sendMessage(String message, boolean isPremium) {
        ActionFragment.makeRequest(mSendMessageRequestId = IntentHelper.generateServiceRequestId(), new SendMessage(StateMachine.get(State.class), mCurrentUser.getUserid(), message, false, isPremium));
    }

    @Click(R.id.close_sidebar)
    public void onCloseSidebar() {
        // Clearing the flag stops afterViews from reopening the sidebar after a configuration
        // change.
        mSidebarOpen = false;
        mSidebarManager.closeSidebar();
    }

    /**
     * Puts the kept overview back when the Q&A tab is showing and the container does not hold a
     * MyProfileQAFragment, which matches the condition onBackPressed uses.
     */
    protected void resetQAFragment() {
        if (mQALinearLayout.getVisibility() == View.VISIBLE && !(getSupportFragmentManager().findFragmentByTag(mOtherUserQAFragmentTag)
                instanceof MyProfileQAFragment)) {
            FragmentHelper.replace(getSupportFragmentManager(), mOtherUserQAFragment, R.id.theirprofile_tab_qa, mOtherUserQAFragmentTag);
        }
    }

    /** D's photo box opens at a position in the user's photos (profile, public, private); the first where the photo isn't among them. */
    private int photoIndex(Photo photo) {
        // Photos are matched by id, not by reference, and the first match gives the index. For ids
        // a, b, c and a photo with id c, the result is 2.
        ArrayList<Photo> photos = mCurrentUser.getPhotos().getAllPhotos();
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).getId().equals(photo.getId())) {
                return i;
            }
        }
        // Falls back to the first position when no photo has a matching id.
        return 0;
    }
}

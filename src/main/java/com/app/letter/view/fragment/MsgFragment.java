/*
 * Shows the signed-in user's conversation list, backed by the shared ConversationManager singleton
 * whose list the MsgAdapter renders directly. Once the view exists, initData registers this
 * fragment as the manager's page and change listener and starts a query. The manager then calls
 * back through onDataChanged, onMainChanged, onLoadError and the rest, and those paths end in
 * updateEmptyState, which swaps between the list and a lazily inflated empty view. Row taps arrive
 * in onJumpTo, which marks the conversation read and opens a chat or entry screen; some of these
 * screens are opened with request codes that onActivityResult turns back into entry refreshes.
 * Pull-to-refresh, scroll paging with a footer, a boost entrance filled by requestMsgList, and a
 * message-off state kept in step with preferences and EventBus events run alongside, and several
 * controls act differently when mIsWelvarex is set.
 */
package com.app.letter.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.dynamic.view.activity.LetterNoticeActivity;
import com.app.letter.view.activity.MsgCollectActivity;
import com.app.letter.view.activity.MsgContactActivity;
import com.app.letter.view.activity.MyFamNoticeActivity;
import com.app.letter.view.activity.StartChatActivity;
import com.app.letter.view.activity.UnFolMsgActivity;
import com.app.letter.view.adapter.MsgAdapter;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.dialog.IMMessageGuideDialog;
import com.app.letter.view.dialog.SystemGuideDialog;
import com.app.letter.view.ui.GuideTextView;
import com.app.letter.view.ui.OnLoadMoreListener;
import com.app.letter.view.ui.WrapContentLinearLayoutManager;
import com.app.live.activity.BaseActivity;
import com.app.live.boost.view.BoostEntranceLayout;
import com.app.live.uicommon.R;
import com.app.search.fragment.ChatSearchFragment;
import com.app.user.dialog.DialogUtils;
import com.app.user.fra.BaseFra;
import com.app.util.PostALGDataUtil;
import com.app.util.configManager.LVConfigManager;

import app.group.ConversationManager;
import app.letter.convert.MsgInfoConverter;
import app.letter.dispatch.ChatModelHolder;
import app.letter.model.BlockListRequest;
import app.letter.model.SessionRequest;
import app.family.data.ConversationItem;
import app.family.data.ConversationStats;
import app.audio.game.boost.BoostUserInfo;
import app.audio.game.boost.BoostUserList;
import live.boost.BoostHelper;
import app.prefs.AppPreferences;
import app.net.callback.ResultCallback;
import app.net.callback.DensityUtil;
import app.context.AppState;
import app.user.session.UserSession;
import app.offon.request.UserMessageOffEvent;
import app.config.pref.ConfigPrefs;
import analytics.EventBuilder;
import analytics.ClientEvent;
import analytics.event.BatchEvent;
import com.app.report.ChatSdkAppActivityReport;
import de.greenrobot.event.EventBus;

import java.util.List;

public class MsgFragment extends BaseFra implements ConversationManager.IOnPageListener,
        MsgAdapter.MsgItemActionListener,
        ConversationManager.IOnChangedListener,
        MsgAdapter.ScrollLockListener {
    private static final String TAG = MsgFragment.class.getCanonicalName();

    /**
     * Counts instances created in onCreate against views destroyed in onDestroyView. The manager's
     * listeners are shared by all instances, so they are cleared only when this reaches zero,
     * which leaves a newer fragment's registration in place.
     */
    private static int instanceCount = 0;

    /**
     * Argument key under which newInstance stores the caller's origin string.
     */
    public final static String PARAM_FROM = "param_from";

    private RecyclerView msgRecyclerView = null;
    private ViewGroup footerView = null;
    private ViewGroup msgLayout = null;
    private ViewGroup noMessageLayout = null;
    private ViewGroup loadingLayout = null;
    private ViewStub noMessageStub = null;
    private ImageView contactButton;
    private GuideTextView guideTextView;
    private Dialog guideDialog = null;
    private LinearLayoutManager layoutManager = null;
    private MsgAdapter msgAdapter = null;
    /**
     * Set once the empty-state ViewStub has been inflated, because a ViewStub can be inflated only
     * once. After that the empty layout is found by id instead.
     */
    private volatile boolean noMessageInflated = false;
    private Activity hostActivity = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView menuButton;
    /**
     * True while a pull-to-refresh query is outstanding. It blocks a second query and is cleared
     * when the manager reports onMainChanged.
     */
    private boolean refreshing = false;
    /**
     * True while the paging footer is showing. It also keeps onLoadMore from asking for the next
     * page twice.
     */
    private boolean footerShown;
    /**
     * resumed and hidden together decide whether the fragment is really on screen. syncMsgIndex
     * and logLifecycle run only when the two agree.
     */
    private boolean resumed = false;
    private boolean hidden = false;
    private LinearLayout chatContainer;
    private FrameLayout searchContainer;
    private ChatSearchFragment searchFragment;
    private BoostEntranceLayout boostEntranceLayout;
    /**
     * Keeps requestMsgList from starting overlapping boost requests. It is volatile because the
     * result callback that clears it may run off the main thread.
     */
    private volatile boolean requesting;

    /**
     * Arguments set through setArguments are kept by the framework and restored when the fragment
     * is recreated, which constructor parameters are not.
     */
    public static MsgFragment newInstance(String fromWhere) {
        MsgFragment fragment = new MsgFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_FROM, fromWhere);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context contxt) {
        super.onAttach(contxt);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (msgAdapter != null) {
            msgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 19) {
                ConversationManager.getInstance().refreshUnfollowEntry();
            } else if (requestCode == 21) {
                ConversationManager.getInstance().refreshFamilyEntry();
            } else if (requestCode == 24) {
                ConversationManager.getInstance().refreshNoticeEntry();
            }
        }
    }

    @Override
    public void onMainChanged() {
        if (refreshing) {
            refreshing = false;
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadError() {
        hideFooter();
        updateEmptyState();
    }

    @Override
    public void setListScrollLocked(boolean value) {
        swipeRefreshLayout.setEnabled(value);
        if (!value) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void onMessagePinned(ConversationItem item) {
        // Shows a one-time guide chosen by the session request's type2. A value of 0 opens the IM
        // guide dialog and stores the current time as the inner tip time. A value of 1 opens the
        // system guide and stores the outer tip time. Other items and other type2 values do
        // nothing.
        if (item != null && isActivityAlive()) {
            if (item instanceof SessionRequest) {
                SessionRequest sr = (SessionRequest)item;
                if (sr != null && sr.getType2() == 0) {
                    IMMessageGuideDialog.create(hostActivity).show();
                    ConfigPrefs.getInstance().setImInnerTipTime(System.currentTimeMillis());
                } else if (sr != null && sr.getType2() == 1) {
                    SystemGuideDialog.newInstance(hostActivity).show();
                    ConfigPrefs.getInstance().setImOuterTipTime(System.currentTimeMillis());
                }
            }
        }
    }

    public void onPageSelected(int index) {
        // Removes the row at index from the adapter, then checks again whether the list became
        // empty.
        msgAdapter.notifyItemRemoved(index);
        updateEmptyState();
    }

    @Override
    public void onItemTagClick(ConversationItem item, View view, int position) {
        // The tag view is made unclickable before the manager handles the tap, so a second tap
        // cannot fire the same action again.
        view.setClickable(false);
        ConversationManager.getInstance().onTagClicked(position);
    }

    @Override
    public void onSessionChanged() {
        // A session change can alter any row, so the whole adapter is rebound.
        msgAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public void onDataChanged() {
        // All view work is moved onto the UI thread, so this callback can be invoked from any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideFooter();
                try {
                    if (null != msgAdapter) {
                        int currentItemCount = msgAdapter.getItemCount();
                        // When the row count is unchanged, for example 10 in the adapter and 10 in
                        // the manager, rows 0 to 9 are only marked changed and their views are
                        // rebound in place. A count of 0, or any mismatch such as 10 against 12,
                        // falls back to a full notifyDataSetChanged.
                        if (currentItemCount > 0 && currentItemCount ==
                                ConversationManager.getInstance().getItemCount()) {
                            msgAdapter.notifyItemRangeChanged(0, currentItemCount);
                        } else {
                            msgAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the footer is hidden and the rows are updated, so the empty view
                // reflects the new count.
                updateEmptyState();
            }
        });
    }

    @Override
    public void onJumpTo(MsgAdapter.JUMP_TO target, int index) {
        switch (target) {
            case TO_FOLLOW:
                // The item is read only when index is within the manager's count. A null item
                // opens nothing.
                if (index < ConversationManager.getInstance().getItemCount()) {
                    ConversationItem item = ConversationManager.getInstance().getItem(index);
                    if (null != item) {
                        ConversationManager.getInstance().markRead(item.convInfo.userId, 2);
                        LetterChatAct.startChat(hostActivity,
                                18,
                                item.convInfo, 1);
                    }
                }
                break;
            case TO_SYS:
                ConversationItem item = ConversationManager.getInstance().getItem(index);
                if (null != item) {
                    ConversationManager.getInstance().markRead(item.convInfo.userId, 5);
                    String avatar = item.getAvatar();
                    // Reports the opened system chat with its unread count, id, title, message
                    // type and avatar, sending an empty string when there is no avatar.
                    ChatSdkAppActivityReport.reportChatMessage(item.unreadCount, item.getConvId(), item.getTitle(),
                            TextUtils.isEmpty(avatar) ? "" : avatar, item.getMsgType(), 4);
                    LetterChatAct.startChat(hostActivity,
                            17,
                            item.convInfo, 1);
                }
                break;
            case TO_GROUP:
                if (index < ConversationManager.getInstance().getItemCount()) {
                    ConversationItem item2 = ConversationManager.getInstance().getItem(index);
                    if (null != item2) {
                        ConversationManager.getInstance().markRead(item2.convInfo.userId, 1);
                        LetterChatAct.startChat(act, 20,
                                ConversationManager.getInstance().getItem(index).convInfo, 4);
                    }
                }
                break;
            case TO_MY_FAMILY_ENTRY:
                if (index < ConversationManager.getInstance().getItemCount()) {
                    ConversationItem it = ConversationManager.getInstance().getItem(index);
                    if (it != null) {
                        ConversationManager.getInstance().markRead("", 6);
                        // Request code 21 is the one that onActivityResult answers with
                        // refreshFamilyEntry.
                        MyFamNoticeActivity.start(hostActivity, 21);
                    }
                }
                break;
            case TO_DYNAMIC_NOTICE_ENTRY:
                ConversationItem conv = ConversationManager.getInstance().getItem(index);
                if (null != conv && conv instanceof ConversationStats) {
                    ConversationStats item8 = (ConversationStats) conv;
                    // Picks the first non-zero unread counter in the order comment, like, gift
                    // (FeedNotifyNumRequest keeps them in friendCount, groupCount, officialCount).
                    // For example, counts 0, 3, 5 give tp 1, and all zeros give 0.
                    int tp = 0;
                    if (item8.friendCount > 0) {
                        tp = 0;
                    } else if (item8.groupCount > 0) {
                        tp = 1;
                    } else if (item8.officialCount > 0) {
                        tp = 2;
                    }
                    // The notice screen is launched for a result only from a BaseActivity host.
                    // With any other host nothing opens, but the entry is still marked read below.
                    // Code 24 leads to refreshNoticeEntry on return.
                    if (act instanceof BaseActivity) {
                        LetterNoticeActivity.launchForResult(((BaseActivity) act), tp,
                                item8.friendCount, item8.groupCount, item8.officialCount,
                                24);
                    }
                    ConversationManager.getInstance().markRead("", 4);
                }
                break;
            case TO_NOT_FOLLOW_ENTRY:
                // The unfollowed-messages entry is looked up by type and key rather than by
                // position, so the tapped index is not used in this case.
                ConversationItem item3 = ConversationManager.getInstance().findItem(9,
                        "00000000");
                if (null != item3) {

                    // When type-1 items exist, the read time is stored as one past the sort time
                    // of the type-1 item at position 0. For example, a sort time of 5000 is saved
                    // as 5001.
                    if(ConversationManager.getInstance().getCountByType(1)!=0) {
                        AppPreferences.initInstance(hostActivity).setUnfollowReadTime(
                                (ConversationManager.getInstance().getItemByType(1,0).getSortTime() + 1L));

                    }

                    ConversationManager.getInstance().markRead(item3.convInfo.userId, 3);
                    // Request code 19 brings the result back to refreshUnfollowEntry.
                    UnFolMsgActivity.launchForResult(hostActivity, 19);
                }
                break;
            case TO_NOT_FOLLOW:
                if (index < ConversationManager.getInstance().getItemCount()) {
                    ConversationItem item4 = ConversationManager.getInstance().getItem(index);
                    if (null != item4) {
                        LetterChatAct.startChat(hostActivity, 22,
                                item4.convInfo, 1);
                    }
                }
                break;
            case TO_SEARCH:
                showSearchFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Adds a BlockListRequest item to the shared list, but only when mIsWelvarex is set and no
     * item with key -9, "-7" is present. It runs from initData and every time the fragment is
     * shown, so repeated calls add nothing while that item exists.
     */
    private void addWelvarexGuideItem() {
        if (mIsWelvarex && ConversationManager.getInstance().getConversationList().getByKey(-9, "-7") == null) {
            BlockListRequest request = new BlockListRequest();
            ConversationManager.getInstance().getConversationList().addItem(request);
        }
    }

    /**
     * The search child fragment is created and added only on first use, then reused.
     * commitAllowingStateLoss lets the add go through even after the host's state has been saved.
     * The container is made visible on every call, before focus is requested.
     */
    private void showSearchFragment() {
        searchContainer.setVisibility(View.VISIBLE);
        if (searchFragment == null) {
            searchFragment = new ChatSearchFragment();
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.search_container, searchFragment, "search")
                    .commitAllowingStateLoss();
        }
        searchFragment.focusSearchInput();
    }

    /**
     * Order matters. The guide item is added before the adapter wraps the manager's list. The
     * adapter exists before the listeners are set, because callbacks such as onSessionChanged use
     * msgAdapter without a null check. The listeners are set before queryRecentUserList, so its
     * results reach this fragment.
     */
    private void initData() {

        addWelvarexGuideItem();
        msgAdapter = new MsgAdapter(hostActivity, ConversationManager.getInstance().getConversationList(),
                MsgAdapter.PAGE_TYPE.MAJOR, this);
        msgAdapter.setScrollLockListener(this);
        msgRecyclerView.setAdapter(msgAdapter);
        // Asks for the next page only when more pages remain and no footer is showing. showFooter
        // sets footerShown, so later scroll events are ignored until onDataChanged or onLoadError
        // hides the footer.
        msgRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!ConversationManager.getInstance().isAllLoaded() &&
                        !footerShown) {
                    showFooter();
                    ConversationManager.getInstance().queryUserList(ConversationManager.getInstance().getNextPage(), 1);
                }
            }
        });

        ConversationManager.getInstance().setOnPageListener(this);
        ConversationManager.getInstance().setOnChangedListener(this);
        ConversationManager.getInstance().queryRecentUserList(0);
        // If the manager already has rows or has loaded everything, the empty state is settled
        // now. Otherwise the loading layout stays until a callback arrives.
        if (ConversationManager.getInstance().isAllLoaded() || ConversationManager.getInstance().getItemCount() > 0) {
            updateEmptyState();
        }
        // Called here because requestMsgList needs mRootView, which onCreateView has set by this
        // point.
        requestMsgList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.activity_major_msg, container, false);
        searchContainer = (FrameLayout)mRootView.findViewById(R.id.search_container);
        chatContainer = (LinearLayout)mRootView.findViewById(R.id.chat_ll_container);
        msgLayout = (ViewGroup) mRootView.findViewById(R.id.layout_msg);
        noMessageStub = (ViewStub) mRootView.findViewById(R.id.stub_no_message);
        menuButton = (ImageView) mRootView.findViewById(R.id.msg_menu);
        contactButton = (ImageView) mRootView.findViewById(R.id.msg_contact);
        guideTextView = (GuideTextView) mRootView.findViewById(R.id.msg_guide);
        // The guide bubble is shown once per user id. If the preference says it has been seen, it
        // stays hidden. Otherwise it is hidden after the 5000 delay and the preference is set.
        // Tapping the menu also marks it seen, and onDestroyView cancels the pending hide.
        boolean hasManuAndCollect = AppPreferences.initInstance(AppState.getAppContext()).isMsgGuideShown(UserSession.getInstance().getUserId());
        guideTextView.setVisibility(hasManuAndCollect? View.GONE: View.VISIBLE);
        if (!hasManuAndCollect) {
            guideTextView.showDelayed(new Runnable() {
                @Override
                public void run() {
                    guideTextView.setVisibility(View.GONE);
                    AppPreferences.initInstance(AppState.getAppContext()).setMsgGuideShown(UserSession.getInstance().getUserId(), true);
                }
            }, 5000);
        }
        boostEntranceLayout = (BoostEntranceLayout) mRootView.findViewById(R.id.boost_entrance_layout);
        // In mIsWelvarex mode the chat bar acts as a search entry. Any touch opens the search
        // fragment, and the event is consumed.
        if (mIsWelvarex) {
            chatContainer.setVisibility(View.VISIBLE);
            chatContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    showSearchFragment();
                    return true;
                }
            });
        }
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mIsWelvarex mode the contact button marks everything read; otherwise it opens
                // the contacts screen. Each branch posts its own function id.
                if (mIsWelvarex) {
                    PostALGDataUtil.postLmFunction(1418);
                    ConversationManager.getInstance().markAllRead();
                } else {
                    PostALGDataUtil.postLmFunction(1401);
                    MsgContactActivity.launch(hostActivity, UserSession.getInstance().getUserId(), 0);
                }
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mIsWelvarex mode the menu opens the start-chat screen. Otherwise it dismisses
                // the guide, logs an open event and builds a dialog whose two actions either open
                // favourites or mark all read, each logging its own event.
                if (mIsWelvarex) {
                    StartChatActivity.start(hostActivity);
                } else {
                    guideTextView.setVisibility(View.GONE);
                    AppPreferences.initInstance(AppState.getAppContext()).setMsgGuideShown(UserSession.getInstance().getUserId(), true);
                    EventBuilder openEvent = BatchEvent.createBatch("kewl_reseller_IM");
                    openEvent.putInt("IM_act", 1);
                    openEvent.send();
                    guideDialog = DialogUtils.showMessageNewDialog(hostActivity, new DialogUtils.MessageActionListener() {
                        @Override
                        public void onFavoriteNews() {
                            EventBuilder favoriteEvent = BatchEvent.createBatch("kewl_reseller_IM");
                            favoriteEvent.putInt("IM_act", 2);
                            favoriteEvent.send();
                            MsgCollectActivity.launch(hostActivity);
                        }

                        @Override
                        public void onMarkRead() {
                            EventBuilder readEvent = new ClientEvent("kewl_mes_ignoreunread");
                            readEvent.putInt("kid", 1);
                            readEvent.send();
                            ConversationManager.getInstance().markAllRead();
                        }
                    });
                    // The dialog is shown only while the host is still running, because showing a
                    // dialog on a finishing activity can fail.
                    if (guideDialog != null && hostActivity != null && !hostActivity.isFinishing()) {
                        guideDialog.show();
                    }
                }
            }
        });
        View tbBackButton = mRootView.findViewById(R.id.img_back);
        // The back arrow is visible only when the isToB config flag is on. Tapping it closes a
        // live BaseActivity host with its exit animation.
        tbBackButton.setVisibility(LVConfigManager.configEnable.isToB ? View.VISIBLE : View.GONE);
        tbBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (act != null && act instanceof BaseActivity
                        && !act.isFinishing() && !act.isDestroyed()) {
                    ((BaseActivity) act).finishActWithAnim();
                }
            }
        });
        layoutManager = new WrapContentLinearLayoutManager(hostActivity);
        msgRecyclerView = (RecyclerView) mRootView.findViewById(R.id.list_msg);
        msgRecyclerView.setLayoutManager(layoutManager);
        msgRecyclerView.setItemAnimator(null);
        footerView = (ViewGroup) mRootView.findViewById(R.id.include_footer);
        footerView.setVisibility(View.GONE);
        loadingLayout = (ViewGroup)mRootView.findViewById(R.id.layout_loading);
        swipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a refresh is already running is ignored. refreshing stays true
                // until onMainChanged clears it.
                if(refreshing) return;
                refreshing = true;
                // disable animation in ondata changed
                msgRecyclerView.setItemAnimator(null);
                ConversationManager.getInstance().queryRecentUserList(0);
            }
        });
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before the observer is registered, because initData is what creates
        // msgAdapter.
        initData();
        msgAdapter.registerAdapterDataObserver(adapterDataObserver);
        ChatModelHolder.getInstance().getModel().onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the increment in onCreate. Listeners are cleared only for the last instance,
        // while the adapter observer and the guide's pending hide are released every time, since
        // both hold this fragment's views.
        if (--instanceCount == 0) {
            ConversationManager.getInstance().setOnPageListener(null);
            ConversationManager.getInstance().setOnChangedListener(null);
        }
        msgAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        guideTextView.cancelPending();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate. Events can therefore arrive for the fragment's
        // whole life, even while its view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCount++;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    private void hideFooter() {
        // Acts only when the footer is showing. Scrolling msgLayout back to 0 undoes the 40 dp
        // offset set by showFooter.
        if (footerShown) {
            footerShown = false;
            msgLayout.scrollTo(0, 0);
            footerView.setVisibility(View.GONE);
        }
    }

    private void updateEmptyState() {
        // Runs on mBaseHandler after a 50 delay rather than inline. It always hides the loading
        // layout; with a null list nothing else changes.
        mBaseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                if (ConversationManager.getInstance().getConversationList() != null) {
                    if (ConversationManager.getInstance().getItemCount() == 0) {
                        // The stub is inflated only the first time the list is found empty. If
                        // inflation throws, the flag stays false and noMessageLayout stays null,
                        // so only the list is hidden and the next call tries again.
                        if (null != noMessageStub && !noMessageInflated) {
                            try {
                                noMessageStub.inflate();
                                noMessageInflated = true;
                                noMessageLayout = (ViewGroup)
                                        mRootView.findViewById(R.id.layout_no_message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (noMessageLayout != null) {
                            noMessageLayout.setVisibility(View.VISIBLE);
                        }
                        msgLayout.setVisibility(View.GONE);
                    } else {
                        if (noMessageLayout != null) {
                            noMessageLayout.setVisibility(View.GONE);
                        }
                        msgLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 50);
    }

    private void logLifecycle() {
        String tag = TAG + "_";
    }

    // Logging is disabled; the message is discarded.
    private void logDebug(String message) {
    }

    // for boost
    private void requestMsgList() {
        // The request is skipped when boost is off, when the view is gone, or when a request is
        // already in flight.
        if (!BoostHelper.isBoostOpen()) {
            return;
        }
        if (mRootView == null) {
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        BoostHelper.requestBoostList(1, 5, "1", new ResultCallback() {
            @Override
            public void onResult(int status, Object data) {
                // Cleared first, so every later exit, including the error returns, allows the next
                // request.
                requesting = false;
                if (!isActivityAlive()) {
                    return;
                }

                // Only a status of 1 with a BoostUserList that carries a non-null user list goes
                // on to update the UI.
                if (status != 1) {
                    return;
                }

                if (!(data instanceof BoostUserList)) {
                    return;
                }

                final BoostUserList boostUserList = (BoostUserList) data;

                if (boostUserList == null) {
                    return;
                }

                final List<BoostUserInfo> boostUserInfoList = boostUserList.getUsers();

                if (boostUserInfoList == null) {
                    return;
                }
                // View updates are posted to mBaseHandler and check again that the host is alive,
                // since it may have gone in between.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (!isActivityAlive()) {
                            return;
                        }

                        // An empty list, or a first user without a name, shows the entrance with
                        // no data. Otherwise the entrance gets the list. When the fragment is also
                        // visible, the helper allows it and getShow() is 1, an invite dialog for
                        // the first user is shown and reported as well. In every branch,
                        // visibility comes from the per-user isBoostEntranceShown preference.
                        if(boostUserInfoList.size() >0) {
                            if (TextUtils.isEmpty(boostUserInfoList.get(0).getName())) {
                                updateBoostEntrance(AppPreferences.initInstance(hostActivity)
                                        .isBoostEntranceShown(UserSession.getInstance().getUserId()), null);
                            } else {
                                if (isVisible() && BoostHelper.shouldShowBoostDialog() &&
                                                boostUserList.getShow() == 1) {

                                    BoostHelper.showBoostInviteDialog(act, boostUserInfoList.get(0), 2);
                                    BoostHelper.reportBoostStat(boostUserInfoList.get(0).getUid(), boostUserInfoList.get(0).getName(), 11, 0);

                                }
                                updateBoostEntrance(AppPreferences.initInstance(hostActivity)
                                        .isBoostEntranceShown(UserSession.getInstance().getUserId()), boostUserInfoList);
                            }
                        } else{
                            updateBoostEntrance(AppPreferences.initInstance(hostActivity)
                                    .isBoostEntranceShown(UserSession.getInstance().getUserId()), null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Visibility follows showEntrance alone. The data is handed to the layout even when the
     * entrance ends up hidden.
     */
    private void updateBoostEntrance(boolean showEntrance,
                                     final List<BoostUserInfo> boostUserInfoList) {
        if (boostEntranceLayout == null) {
            return;
        }
        boostEntranceLayout.setData(boostUserInfoList);
        boostEntranceLayout.setVisibility(showEntrance ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Shifts msgLayout's content by 40 dp, converted to pixels, while the footer is visible.
     * hideFooter scrolls it back.
     */
    private void showFooter() {
        footerShown = true;
        msgLayout.scrollTo(0, DensityUtil.dp2px(40.0F));
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            addWelvarexGuideItem();
            requestMsgList();
        }
        if (hidden && resumed) {
            logLifecycle();
        }
        if (!hidden && resumed) {
            syncMsgIndex();
        }
        this.hidden = hidden;
        String message = " onHiddenChanged hidden   " + hidden;
    }

    @Override
    public void onPause() {
        super.onPause();
        // logLifecycle runs on pause only when the fragment was visible. This matches the hide
        // case in onHiddenChanged, so each on-screen span is closed once.
        if (resumed && !this.hidden) {
            logLifecycle();
        }
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs only when not hidden; a hidden fragment resyncs later from onHiddenChanged.
        if (!hidden) {
            syncMsgIndex();
        }
        this.resumed = true;
    }

    /**
     * Reloads the recent list and copies the per-user message-off state from preferences into the
     * manager, applying it only when the values differ. For example, a stored 1 against a manager
     * value of 0 sets and applies 1, while equal values do nothing.
     */
    private void syncMsgIndex() {
        ConversationManager.getInstance().queryRecentUserList(0);
        int state = AppPreferences.initInstance(hostActivity).getMsgOffState(
                UserSession.getInstance().getUserId());
        if (ConversationManager.getInstance().getMsgOffState() != state) {
            ConversationManager.getInstance().setMsgOffState(state);
            ConversationManager.getInstance().applyMsgOffState();
        }
        String tag = TAG + "_";
    }

    /**
     * EventBus delivers this on the main thread because of the method's name. Events are ignored
     * while paused, when null, or when equal to the current state. After a pause, syncMsgIndex on
     * the next resume reads the stored preference instead.
     */
    public void onEventMainThread(UserMessageOffEvent evt) {
        if (!resumed) {
            return;
        }

        if (evt == null) {
            return;
        }

        if (evt.getState() == ConversationManager.getInstance().getMsgOffState()) {
            return;
        }


        ConversationManager.getInstance().setMsgOffState(evt.getState());
        ConversationManager.getInstance().applyMsgOffState();
    }

    /**
     * Logs every adapter change through logDebug, which discards it. Only removals also check the
     * empty state again, so deleting the last row brings up the empty view.
     */
    private RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            logDebug("onChanged");
            super.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            logDebug("onItemRangeChanged, positionStart : " + positionStart + ", itemCount : " + itemCount);
            super.onItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            logDebug("onItemRangeInserted, positionStart : " + positionStart + ", itemCount : " + itemCount);
            super.onItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            logDebug("onItemRangeMoved, fromPosition : " + fromPosition + ", toPosition : " + toPosition + ", itemCount : " + itemCount);
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            logDebug("onItemRangeRemoved, positionStart : " + positionStart + ", itemCount : " + itemCount);
            super.onItemRangeRemoved(positionStart, itemCount);
            updateEmptyState();
        }
    };
}

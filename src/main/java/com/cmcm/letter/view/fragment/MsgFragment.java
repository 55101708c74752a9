/*
 * Shows the main conversation list held in the shared MsgPresenter singleton's majorList, and
 * turns taps on its rows into chat screens or entry activities. onAttach keeps the host activity.
 * onCreateView inflates the layout and wires the close, contact, menu and swipe-to-refresh
 * controls. onViewCreated builds the adapter, registers this fragment as the presenter's major and
 * recent listener, and asks for recent users. Presenter callbacks redraw the list, often through a
 * delayed postRefresh, and onActivityResult handles the request codes that onJumpTo launches with.
 * onDestroyView detaches the listeners and the observer again.
 */
package com.cmcm.letter.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.common.AsyncActionCallback;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.dynamic.view.activity.LetterNoticeActivity;
import com.cmcm.letter.Presenter.MsgPresenter;
import com.cmcm.letter.Presenter.util.BeanUtil;
import com.cmcm.letter.bean.OpenImMsgBO;
import com.cmcm.letter.data.DataController;
import com.cmcm.letter.util.PostALGDataUtil;
import com.cmcm.letter.view.BO.MomentEntryMsgBO;
import com.cmcm.letter.view.BO.MsgBO;
import com.cmcm.letter.view.activity.MsgContactActivity;
import com.cmcm.letter.view.activity.MyFamNoticeActivity;
import com.cmcm.letter.view.activity.SysMsgActivity;
import com.cmcm.letter.view.activity.UnFolMsgActivity;
import com.cmcm.letter.view.adapter.MsgAdapter;
import com.cmcm.letter.view.chat.LetterChatAct;
import com.cmcm.letter.view.dialog.IMMessageGuideDialog;
import com.cmcm.letter.view.dialog.SystemGuideDialog;
import com.cmcm.letter.view.ui.WrapContentLinearLayoutManager;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.report.ChatSdkAppActivityReport;
import com.cmcm.user.account.LetterSwipeRefreshLayout;
import com.cmcm.user.config.ConfigManager;
import com.cmcm.user.fra.BaseFra;
import com.live.security.util.MemoryDialog;

/**
 * show major user's msg list
 */
public class MsgFragment extends BaseFra implements MsgPresenter.OnMajorRefreshListener, MsgAdapter.OnMessageClickListener, MsgPresenter.OnRecentRefreshListener {
    public static final String TAG = MsgFragment.class.getName();

    public RecyclerView recyclerView = null;
    public ViewGroup footerView = null;
    public ViewGroup msgLayout = null;
    public ViewGroup menuLayout = null;
    public ViewGroup loadingLayout = null;
    public ViewStub noMessageStub = null;
    public Dialog mDialog = null;
    public LinearLayoutManager mLayoutManager = null;
    public MsgAdapter mAdapter = null;
    public LetterSwipeRefreshLayout swipeRefreshLayout;
    public boolean isLoading;
    /**
     * Passed as the third argument of every reportMessageTracking call; nothing in this class
     * assigns it, so it stays 1.
     */
    public int mFrom = 1;
    /**
     * Guard used only inside onMajorRefresh's UI-thread runnable.
     */
    public volatile boolean refreshPending = false;

    /**
     * Set in onAttach(Activity) and cleared in onDetach; the click handlers, dialogs and most
     * launches in onJumpTo read it.
     */
    public Activity mActivity = null;
    /**
     * True from a swipe-triggered query until onRefreshComplete, so repeated pulls do not start a
     * second queryRecentUsers call.
     */
    public boolean refreshing = false ;


    /**
     * The caller's string is stored under "param_from" in the fragment arguments.
     */
    public static MsgFragment newInstance(String param) {
        MsgFragment fragment = new MsgFragment();
        Bundle args = new Bundle();
        args.putString("param_from", param);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only onChanged is overridden, so only notifyDataSetChanged toggles between the no-message
     * stub and the list; notifyItemRemoved alone does not, which is why onItemRemoved follows it
     * with postRefresh.
     */
    public RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Making the ViewStub visible inflates its layout the first time.
            if (mAdapter.getItemCount() <= 0) {
                noMessageStub.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                noMessageStub.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRootView is not declared here and comes from the base fragment class.
        mRootView = inflater.inflate(R.layout.activity_major_msg, container, false);
        ImageView closeBtn = (ImageView) mRootView.findViewById(R.id.close_btn);
        // The close button is optional in this layout, so it is wired only when found.
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
        }
        msgLayout = (ViewGroup) mRootView.findViewById(R.id.layout_msg);
        noMessageStub = (ViewStub) mRootView.findViewById(R.id.stub_no_message);
        mRootView.findViewById(R.id.msg_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostALGDataUtil.postLmFunction(1401);
                MsgContactActivity.start(mActivity);
            }
        });

        mRootView.findViewById(R.id.msg_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // createMenuDialog returns null if the activity is null or finishing, and its
                // callback gets result 1 only from the mark-read row.
                mDialog = createMenuDialog(mActivity, new AsyncActionCallback() {
                    @Override
                    public void onResult(int result, Object extra) {
                        if (result == 1) {
                            // mark every message in the list as read
                            for (int index = 0; index < MsgPresenter.getInstance().majorList.size(); index++) {
                                MsgBO msg = MsgPresenter.getInstance().majorList.get(index);
                                if (msg != null && msg.getUnreadCount() > 0) {
                                    msg.setUnreadCount(0);
                                    msg.markAsRead();
                                }
                            }
                            // Only entries that had unread messages were changed; the presenter
                            // then recomputes the unread total and onMajorRefresh redraws the
                            // rows.
                            MsgPresenter.getInstance().updateUnreadCount();
                            onMajorRefresh();
                        }
                    }
                });

                // The dialog is shown only if it was created and the host activity is still
                // running.
                if (mDialog != null && mActivity != null && !mActivity.isFinishing()) {
                    mDialog.show();
                }
            }
        });
        mLayoutManager = new WrapContentLinearLayoutManager(mActivity);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.list_msg);
        recyclerView.setLayoutManager(mLayoutManager);
        // Item animations are turned off, so the frequent notify calls redraw rows without
        // animating them.
        recyclerView.setItemAnimator(null);
        footerView = (ViewGroup) mRootView.findViewById(R.id.include_footer);
        // Hidden until showLoading3 reveals it during a scroll to the end.
        footerView.setVisibility(View.GONE);
         loadingLayout = (ViewGroup)mRootView.findViewById(R.id.layout_loading);
         swipeRefreshLayout = (LetterSwipeRefreshLayout)mRootView.findViewById(R.id.swipe_refresh);
         swipeRefreshLayout.setEnabled(true);

        Log.d(TAG, "  ***********onCreateView***********  ");
        swipeRefreshLayout.setOnRefreshListener(new LetterSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a refresh is still running is ignored; the loading layout shown
                // here is hidden again by onMajorRefresh.
                if (!refreshing) {
                    loadingLayout.setVisibility(View.VISIBLE); //显示loading
                    recyclerView.setVisibility(View.GONE);
                    refreshing = true;
                    // The query completes through onRefreshComplete, which clears refreshing and
                    // stops the spinner.
                    MsgPresenter.getInstance().queryRecentUsers(0);
                }

            }
        });

        return mRootView;
    }

    public final void setupAdapter() {
        // The adapter is given the presenter's majorList itself, so presenter edits show up after
        // the next notify call.
        mAdapter = new MsgAdapter(mActivity, MsgPresenter.getInstance().majorList, MsgAdapter.PAGE_TYPE.MAJOR, this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int childCount = mLayoutManager.getChildCount();
                int first = mLayoutManager.findFirstVisibleItemPosition();
                int last = mLayoutManager.findLastVisibleItemPosition();
                int itemCount = mLayoutManager.getItemCount();

                // The footer is considered only when nothing is loading, the list has more items
                // than attached children, and the last item is visible.
                if (!isLoading && childCount < itemCount && last == (itemCount - 1)) {
                    // Example: childCount 5, first 5, last 9 gives 9 - 5 + 1 = 5, so it returns;
                    // first 6 with the same values would go on to show the footer.
                    if (first == (last - childCount + 1)) {
                        return;
                    }
                    // Sets isLoading, so later scroll events skip this block until hideLoading2
                    // runs in onLoadMoreComplete.
                    showLoading3();
                }

            }

        });

        // Listeners are registered before the query below so its callbacks reach this fragment.
        MsgPresenter.getInstance().setMajorRefreshListener(this);
        MsgPresenter.getInstance().setRecentListener(this);
        /*Load user new msg base*/
        MsgPresenter.getInstance().queryRecentUsers(0);
        // If the presenter already holds data, the list is redrawn at once instead of waiting for
        // a callback.
        if (MsgPresenter.getInstance().dataLoaded || MsgPresenter.getInstance().majorList.size() > 0) {
            postRefresh();
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Only OpenImMsgBO messages show a guide: subtype 0 shows the IM guide and subtype 1 the
     * system guide, each setting its own first-tip flag in ConfigManager; any other subtype shows
     * nothing.
     */
    @Override
    public void onShowGuide(MsgBO msg) {
        if (msg != null && isActivityAlive()) {
            if (msg instanceof OpenImMsgBO) {
                OpenImMsgBO openBean = (OpenImMsgBO) msg;
                if (openBean != null && openBean.getSubType() == 0) {
                    IMMessageGuideDialog dialog = IMMessageGuideDialog.newInstance(mActivity);
                    dialog.show();
                    ConfigManager.getIns().setImInnerTipFirst(true);
                } else if (openBean != null && openBean.getSubType() == 1) {
                    SystemGuideDialog dialog = SystemGuideDialog.create(mActivity);
                    dialog.show();
                    ConfigManager.getIns().setImOuterTipFirst(true);
                }
            }
        }
    }

    /**
     * The tapped view is made unclickable before the entry at position is removed, so a second tap
     * cannot remove whatever entry moves into that position.
     */
    @Override
    public void onMessageClick(MsgBO bean, View view, final int position) {
        // 防止重复点击
        view.setClickable(false);
        MsgPresenter.getInstance().removeMajorAt(position);
    }

    @Override
    public void onJumpTo(MsgAdapter.JUMP_TO jump_to, int position) {
        // Request codes 19, 21 and 24 are handled in onActivityResult; results for the other codes
        // used here are ignored there.
        switch (jump_to) {
            case TO_SYS: {
                MsgBO sysBean = MsgPresenter.getInstance().majorList.get(position);
                if (sysBean != null) {
                    MsgPresenter.getInstance().reportMessageTracking(sysBean.userInfo.userId, 5, mFrom);
                    String avatar = sysBean.getAvatar();
                    // An empty or null avatar is reported as an empty string.
                    ChatSdkAppActivityReport.reportClick(sysBean.getUnreadCount(), sysBean.getUid(), sysBean.getNickName(),
                            TextUtils.isEmpty(avatar) ? "" : avatar, sysBean.getMsgType(), 4);
                    LetterChatAct.launch(mActivity, 17, BeanUtil.toAccountInfo(sysBean), 1);
                }
                break;
            }
            case TO_FOLLOW:
                if (position < MsgPresenter.getInstance().majorList.size()) {
                    final MsgBO bean = MsgPresenter.getInstance().majorList.get(position);
                    if (bean != null) {
                        MsgPresenter.getInstance().reportMessageTracking(bean.userInfo.userId, 2, mFrom);
                        LetterChatAct.launchChat(mActivity, 18, BeanUtil.toAccountInfo(bean), 1);
                    }
                }
                break;
            case TO_NOT_FOLLOW:
                if (position < MsgPresenter.getInstance().majorList.size()) {
                    MsgBO bean = MsgPresenter.getInstance().majorList.get(position);
                    if (bean != null) {
                        LetterChatAct.launchChat(mActivity, 22, BeanUtil.toAccountInfo(bean), 1);
                    }
                }
                break;
            case TO_GROUP:
                if (position < MsgPresenter.getInstance().majorList.size()) {
                    final MsgBO bean = MsgPresenter.getInstance().majorList.get(position);
                    if (bean != null) {
                        MsgPresenter.getInstance().reportMessageTracking(bean.userInfo.userId, 1, mFrom);
                        // Uses the inherited attachedActivity and passes the entry's userInfo
                        // directly instead of converting it with BeanUtil.
                        LetterChatAct.launch(attachedActivity, 20, MsgPresenter.getInstance().majorList.get(position).userInfo, 4);
                    }
                }
                break;
            case TO_SYS_ENTRY:
                if (position < MsgPresenter.getInstance().majorList.size()) {
                    final MsgBO bean = MsgPresenter.getInstance().majorList.get(position);
                    if (bean != null) {
                        SysMsgActivity.startForResult(mActivity, 23);
                    }
                }
                break;
            case TO_NOT_FOLLOW_ENTRY:
                // This case finds its entry with findEntry instead of using position;
                // onActivityResult uses the same arguments for request code 19.
                MsgBO noFollowEntry = MsgPresenter.getInstance().majorList.findEntry(9, "00000000");
                if (noFollowEntry != null) {
                    if (MsgPresenter.getInstance().unFollowList.size() != 0) {
                        // Stores the time of the first unfollowed message plus one; for example a
                        // time of 1000 is saved as 1001.
                        ServiceConfigManager.getInstance(mActivity).setLastTimeNoFolEntry(MsgPresenter.getInstance().unFollowList.get(0).getTime() + 1L);
                    }
                    // The presenter is marked visible before the unfollowed-messages screen opens.
                    MsgPresenter.getInstance().setVisible(true);
                    UnFolMsgActivity.launchForResult(mActivity, 19);
                }
                break;
            case TO_MY_FAMILY_ENTRY:
                if (position < MsgPresenter.getInstance().majorList.size()) {
                    final MsgBO bean = MsgPresenter.getInstance().majorList.get(position);
                    if (bean != null) {
                        MsgPresenter.getInstance().reportMessageTracking("", 6, mFrom);
                        MyFamNoticeActivity.startForResult(mActivity, 21);
                        MsgPresenter.getInstance().loadUnreadRecent();
                    }
                }
                break;
            case TO_DYNAMIC_NOTICE_ENTRY:
                // The notice screen opens on the first kind with a non-zero count, checked as
                // likes, then replies, then forwards, else 0; for example likes 0, replies 3,
                // forwards 5 gives from = 1.
                int from = 0;
                final MsgBO bean = MsgPresenter.getInstance().majorList.get(position);
                if (bean != null && bean instanceof MomentEntryMsgBO) {
                    MomentEntryMsgBO momentMsgBo = (MomentEntryMsgBO)bean;
                    if (momentMsgBo.getLikeCount() > 0) { // 根据通知数量判断打开类型
                        from = 0;
                    } else if (momentMsgBo.getReplyCount() > 0){
                        from = 1;
                    } else if (momentMsgBo.getForwardCount() > 0) {
                        from = 2;
                    } else {
                        from = 0;
                    }
                    // The notice screen launches only when the host is a BaseActivity, but
                    // tracking is reported either way.
                    if (attachedActivity instanceof BaseActivity) {
                        LetterNoticeActivity.start((BaseActivity) attachedActivity, from, momentMsgBo.getLikeCount(), momentMsgBo.getReplyCount(), momentMsgBo.getForwardCount(), 24);
                    }
                    MsgPresenter.getInstance().reportMessageTracking("", 4, mFrom);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMoreComplete() {
        // Clears the loading footer set by the scroll listener, then redraws.
        hideLoading2();
        postRefresh();
    }

    @Override
    public void onDataChanged() {
        mAdapter.notifyDataSetChanged();
        postRefresh();
    }

    @Override
    public void onRefreshComplete() {
        // The spinner is stopped only for a refresh this fragment started by a swipe.
        if (refreshing) {
            refreshing = false;
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    public final void showLoading3() {
        isLoading = true;
        // Scrolls the container down 40dp so the footer below the list comes into view;
        // hideLoading2 scrolls it back to 0.
        msgLayout.scrollTo(0, DimenUtils.dp2px(40.0F));
        footerView.setVisibility(View.VISIBLE);
    }

    public final void hideLoading2() {
        // Does nothing if no footer is showing, so unmatched calls are harmless.
        if (isLoading) {
            isLoading = false;
            msgLayout.scrollTo(0, 0);
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定adapter
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAdapter();
        // Registered after setupAdapter, because the adapter does not exist before that call.
        mAdapter.registerAdapterDataObserver(adapterObserver);
        // Asked for after the observer is registered, so the first data change can switch to the
        // empty stub.
        DataController.getInstance().requestRefresh();
    }

    public final void postRefresh() {
        // mBaseHandler comes from the base class, and the redraw runs 50 ms later.
        mBaseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onMajorRefresh();
            }
        }, 50L);
    }

    @Override
    public void onMajorRefresh() {

        // Posted to the UI thread because presenter callbacks may arrive on other threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is set for the redraw and cleared right after it, so a nested call
                // reached during notifyDataSetChanged returns without redrawing again.
                if (refreshPending) {
                    return;
                }
                refreshPending = true;
                loadingLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                refreshPending = false;
            }
        });
    }

    @Override
    public void onItemRemoved(int pos) {
        // Animates the row away; the following postRefresh triggers the observer to update the
        // empty state.
        mAdapter.notifyItemRemoved(pos);
        postRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter singleton outlives this view, so its listeners are cleared here to stop
        // callbacks into views that are gone.
        MsgPresenter.getInstance().setMajorRefreshListener(null);
        MsgPresenter.getInstance().setRecentListener(null);
        mAdapter.unregisterAdapterDataObserver(adapterObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Handlers that run after detach see a null mActivity.
        mActivity = null;
    }

    public final void log(String info) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, recent users are queried again.
        if (!hidden) {
            //Load user new msg base
            MsgPresenter.getInstance().queryRecentUsers(0);
        }
        Log.d(TAG, " onHiddenChanged hidden   " + hidden);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled: 19 saves the unfollow time, clears that entry's unread count
        // and requests a user update; 21 updates the system entry; 24 updates the moment entry.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 19:
                    MsgPresenter.getInstance().saveUnFollowTime();
                    MsgBO noFollow = MsgPresenter.getInstance().majorList.findEntry(9, "00000000");
                    // Work is done only if the entry exists and still has unread messages.
                    if (noFollow != null && noFollow.getUnreadCount() > 0) {
                        Log.d(TAG, "1111111111111111111111");
                        noFollow.setUnreadCount(0);
                        noFollow.markAsRead();
                        MsgPresenter.getInstance().updateUnreadCount();
                        onMajorRefresh();
                        DataController.getInstance().requestUserUpdate(noFollow.userInfo);
                    }
                    break;
                case 21:
                    MsgPresenter.getInstance().updateSystemEntry();
                    break;
                case 24:
                    MsgPresenter.getInstance().updateMomentEntry();
                    break;
                default:
            }
        }

    }

    /**
     * Returns null when the activity is null or finishing or when callback is null. Otherwise it
     * returns a title-less dialog that is not yet shown, anchored at the bottom and full width;
     * mark-read calls callback with 1 and then dismisses, and cancel only dismisses.
     */
    public static Dialog createMenuDialog(@NonNull Activity context, final AsyncActionCallback callback) {
        if (context == null || context.isFinishing()) {
            return null;
        }
        if (callback == null) {
            return null;
        }
        final Dialog dialog = new MemoryDialog(context, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message_menu);

        Window window = dialog.getWindow();
        // The window attributes are edited in place and applied again below so the width and
        // height take effect.
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        wl.x = 0;
        wl.y = 0;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.layout_mark_read) {
                    callback.onResult(1, null);
                    dialog.dismiss();
                }
                if (v.getId() == R.id.layout_cancel) {
                    dialog.dismiss();
                }
            }
        };

        View markView = dialog.findViewById(R.id.layout_mark_read);
        View cancel = dialog.findViewById(R.id.layout_cancel);

        markView.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
        return dialog;
    }
}

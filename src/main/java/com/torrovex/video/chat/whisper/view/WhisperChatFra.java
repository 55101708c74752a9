/*
 * Shows one private chat thread with a single peer and lets the user reply, block or follow.
 * initData reads the arguments that newInstance packed. It then builds the reverse-ordered message
 * list, the adapter and the input widget around a presenter, which reaches this fragment through
 * setPresenter. Lifecycle order matters: onCreateView looks up views, onViewCreated wires data,
 * onStart attaches listeners and onStop detaches them, so each start adds one scroll listener and
 * each stop removes it. Presenter callbacks arrive through the WhisperView methods and are posted
 * to mBaseHandler before they touch views, most of them guarded by isAdded.
 */
package com.torrovex.video.chat.whisper.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.util.BlockadeDialog;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.letter.view.chat.LetterChatRecyclerView;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.livesdk.LinkliveSDK;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.torrovex.video.chat.whisper.adapter.WhisperChatAdapter;
import com.torrovex.video.chat.whisper.presenter.WhisperContracts;

import app.config.FeatureFlags;
import app.letter.dispatch.SimpleCallback;
import app.letter.dispatch.VoiceStateListener;
import app.letter.chat2.FlagCallback;
import app.user.session.UserSession;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.whisper.presenter.WhisperChatListener;
import app.whisper.presenter.WhisperChatPresenter;
import app.whisper.presenter.WhisperMessageListener;
import app.whisper.presenter.WhisperPresenter;
import app.whisper.presenter.WhisperView;
import app.stats3.ClickStats;

import java.util.List;

public class WhisperChatFra extends BaseFra implements WhisperView{
    public WhisperChatAdapter adapter;
    /**
     * Default used until initData reads PARAM_SOURCE; it is handed back to callback in
     * onBackClick.
     */
    public WhisperContracts.SOURCE source = WhisperContracts.SOURCE.WHISPER;

    public WhisperPresenter presenter;
    public WhisperChatListener callback;

    public ImageView backButton;
    public ImageView closeButton;
    public TextView peerNameText;
    public ImageView followButton;
    public FrameLayout followHintLayout;
    public SwipeRefreshLayout refreshLayout;
    public LetterChatRecyclerView msgRecyclerView;
    public WhisperInputMethod inputMethod;
    public TextView mutedText;
    public AccountInfo anchorInfo;
    public UserInfo peerInfo;
    public VideoDataInfo videoInfo;
    /**
     * Kept so clearListeners can remove the same instance initListeners added; RecyclerView holds
     * a list of scroll listeners, so without removal every onStart would stack another one.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Shared by the adapter and the input widget, wired in initListeners and unwired in
     * clearListeners; both methods forward to the current presenter and do nothing while it is
     * null.
     */
    public WhisperMessageListener messageListener = new WhisperMessageListener() {
        @Override
        public void onMessageSent(BaseMsg msg) {
            if (presenter != null) {
                presenter.onMessageReceived(msg);
            }
        }

        @Override
        public void onChatInfoClick(LetterChatInfo chatInto, UserInfo userInfo) {
            if (presenter != null) {
                presenter.resendChatInfo(chatInto, userInfo);
            }
        }
    };

    @Override
    public void onPayResult(final Object result, final boolean success, final int payType) {
        // Posted so the gift result reaches the input widget through mBaseHandler rather than on
        // the calling thread.
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (inputMethod != null) {
                    inputMethod.onGiftResult(result, success, payType);
                }
            }
        });
    }

    @Override
    public void notifyDataChanged() {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (inputMethod != null) {
                    inputMethod.loadAccountInfo();
                }
            }
        });
    }

    @Override
    public void notifyListChanged() {
        // Full refresh: stops the pull-to-refresh spinner, rebinds every row and jumps to position
        // 0, which the reversed layout from initData draws at the bottom. The isAdded check drops
        // posts that run after the fragment has left its activity.
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                msgRecyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    public void showFollowState(final boolean show) {
        // Only a true value acts, and it hides the follow hint; false leaves the hint as it is.
        // onSessionLoaded is what makes the hint visible.
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isActivityAlive() && isAdded() && show) {
                    followHintLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void notifyItemChanged2(final int position) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && adapter != null) {
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public void onHistoryLoaded() {
        // Same as notifyListChanged but without the jump to position 0, so the list stays where
        // the user scrolled it.
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Source is stored as its ordinal, the rest as parcelables; initData reads them back under the
     * same keys, and peerInfo must be non-null for the presenter to be created there.
     */
    public static WhisperChatFra newInstance(WhisperContracts.SOURCE source, UserInfo peerInfo, AccountInfo anchorInfo, VideoDataInfo videoInfo) {
        WhisperChatFra fra = new WhisperChatFra();

        Bundle bundle = new Bundle();
        bundle.putInt("PARAM_SOURCE", source.ordinal());
        bundle.putParcelable("PARAM_PEER_INFO", peerInfo);
        bundle.putParcelable("PARAM_ANCHOR_INFO", anchorInfo);
        bundle.putParcelable("PARAM_VIDEO_INFO", videoInfo);
        fra.setArguments(bundle);

        return fra;
    }

    /**
     * Reports the thread to callback together with the row at index 0 of the presenter's list,
     * which the reversed layout shows at the bottom; replyingMsg stays null for a null or empty
     * list. Nothing happens if callback or presenter is null.
     */
    public void onBackClick() {
        if (callback != null) {
            LetterChatInfo replyingMsg = null;
            if (presenter != null) {
                List<LetterChatInfo> chatList = presenter.getChatList();
                if (chatList == null || chatList.size() == 0) {
                    replyingMsg = null;
                } else {
                    replyingMsg = chatList.get(0);
                }

                callback.onChatAction(source, presenter.getUserInfo(), replyingMsg);
            }
        }
    }

    public void hideInput() {
        if (inputMethod != null) {
            inputMethod.resetPanel();
        }
    }

    /**
     * Runs from onViewCreated, after initView has found the views this method uses.
     */
    public final void initData() {
        Bundle bundle = getArguments();
        boolean lackParams = false;
        if (bundle != null) {
            anchorInfo = bundle.getParcelable("PARAM_ANCHOR_INFO");
            peerInfo = bundle.getParcelable("PARAM_PEER_INFO");
            // getInt returns 0 when the key is absent, so a missing source maps to the first
            // SOURCE constant; a stored ordinal outside the enum's range throws
            // ArrayIndexOutOfBoundsException.
            source = WhisperContracts.SOURCE.values()[bundle.getInt("PARAM_SOURCE")];
            videoInfo = bundle.getParcelable("PARAM_VIDEO_INFO");

            if (peerInfo != null) {
                // The new presenter is not kept here; the lines below dereference presenter, whose
                // only assignment in this class is setPresenter.
                new WhisperChatPresenter(this, peerInfo, anchorInfo, videoInfo);
            } else {
                lackParams = true;
            }
        } else {
            lackParams = true;
        }

        // With the flag off, a missing bundle or peer only skips presenter creation and setup
        // carries on.
        if (lackParams && FeatureFlags.enabledA) {
            throw new IllegalArgumentException("lackParams");
        }

        msgRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(act);
        // Reverse layout draws adapter position 0 at the bottom and higher positions above it.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(false);

        msgRecyclerView.setLayoutManager(layoutManager);

        adapter = new WhisperChatAdapter(presenter.getChatList(), presenter.getUserMapView(), getActivity(), mBaseHandler);
        // The adapter reports a block state through this callback, and handleBlockade turns it
        // into a block or unblock.
        adapter.setActionListener(new FlagCallback() {
            @Override
            public void onFinished(boolean ret) {
                handleBlockade(ret);
            }
        });

        msgRecyclerView.setAdapter(adapter);

        peerNameText.setText(presenter.getUserInfo().userNickName);

        // Marks the thread read, then starts loading stored history and refreshing the peer's
        // profile.
        presenter.clearUnread();
        presenter.loadHistory();
        presenter.refreshUserInfo();

        inputMethod.setPresenter(presenter);
        inputMethod.setParentFra(this);
        if (videoInfo != null && inputMethod != null) {
            inputMethod.setVideoInfo(videoInfo);
        }

        // When the current account's isDmClose flag is set, the input is replaced by the muted
        // notice; this is decided once per view creation.
        if (UserSession.getInstance().getCurrentAccount().isDmClose()) {
            inputMethod.setVisibility(View.GONE);
            mutedText.setVisibility(View.VISIBLE);
        } else {
            inputMethod.setVisibility(View.VISIBLE);
            mutedText.setVisibility(View.GONE);
        }
    }

    public final void initView() {
        backButton = (ImageView) mRootView.findViewById(R.id.img_back);
        closeButton = (ImageView) mRootView.findViewById(R.id.img_close);
        peerNameText = (TextView) mRootView.findViewById(R.id.txt_peer_name);
        followButton = (ImageView) mRootView.findViewById(R.id.btn_follow);
        followHintLayout = (FrameLayout) mRootView.findViewById(R.id.layout_follow_hint);
        refreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.layout_refresh);
        msgRecyclerView = (LetterChatRecyclerView) mRootView.findViewById(R.id.list_msg);
        inputMethod = (WhisperInputMethod) mRootView.findViewById(R.id.input_whisper);
        mutedText = (TextView) mRootView.findViewById(R.id.whisper_muted);
    }

    /**
     * True only while the input widget exists and reports itself active.
     */
    public boolean isShowing() {
        return inputMethod != null && inputMethod.isActive();
    }

    /**
     * Called on every onStart and undone by clearListeners in onStop. The message listener reaches
     * the adapter only if initData has already created it.
     */
    public final void initListeners() {
        followHintLayout.setOnClickListener(new View.OnClickListener() {
            // An empty listener still makes the hint clickable, so taps on it are consumed instead
            // of reaching the list underneath.
            @Override
            public void onClick(View view) {
                // dummy listener
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users get a follow-state refresh and a click report carrying the host
                // uid and video id, each replaced by an empty string when missing; everyone else
                // is sent to login.
                if (UserSession.getInstance().isLoggedIn()) {
                    presenter.refreshFollowState();
                    if (presenter != null) {
                        ClickStats.reportFunctionClick(3, 11, presenter.isSelfHost()? 1 : 2,
                                presenter.getHostAccount() != null ? presenter.getHostAccount().uid : "", UserSession.getInstance().getUserId(),
                                presenter.getVideoInfo() != null ? presenter.getVideoInfo().getVid() : "");
                    }
                } else {
                    LinkliveSDK.getInstance().getCalvaTraInterface().startLogin(AppState.getApplication(), 2, 4);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onDismiss();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null)
                    presenter.loadHistory();
            }
        });

        // Any touch on the refresh area collapses the input panel; returning false lets the same
        // touch go on to the swipe and scroll handling.
        refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                inputMethod.resetPanel();
                return false;
            }
        });
        msgRecyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Top offset of the last child view in the list
                int scrollOffset = 0;
                // LinearLayoutManager keeps children in adapter order, so with the reversed layout
                // the highest-index child is the row drawn nearest the top.
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    int targetIndex = recyclerView.getChildCount() - 1;
                    View view = recyclerView.getChildAt(targetIndex);
                    scrollOffset = view.getTop();
                }
               // Pull-to-refresh is allowed only while that top row is not cut off: a top of -40
               // px disables it and 0 enables it again. An empty list keeps the offset at 0 and so
               // stays enabled.
               refreshLayout.setEnabled(scrollOffset >= 0);

               // A scroll step of more than 2 dp (6 px at density 3) closes the input panel;
               // smaller jitters are ignored.
               if (Math.abs(dy) > DensityUtil.dp2px(2F)) {
                   inputMethod.resetPanel();
               }

            }
        });

        // A touch-down on the list also collapses the panel.
        msgRecyclerView.setOnTouchEventCallBack(new LetterChatRecyclerView.TouchEventCallBack() {
            @Override
            public void onTouchDown() {
                inputMethod.resetPanel();
            }
        });

        if (adapter != null) {
            adapter.setMessageListener(messageListener);
        }

        inputMethod.setOnInputListener(messageListener);
    }

    /**
     * Receiver for back and close actions from the host; both click paths check it for null.
     */
    public void setListener(WhisperChatListener listener) {
        this.callback = listener;
    }

    @Override
    public void setPresenter(WhisperPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * When isPassBlockade is false, shows the block dialog and, once it completes, flags the peer
     * as blocked (1) in the adapter. When true, removes the block and flags 0 as soon as removal
     * starts. Reads peerInfo.userId, so initData must have found a peer, and returns early once
     * the activity is gone.
     */
    public final void handleBlockade(boolean isPassBlockade) {
        if (!isActivityAlive()) {
            return;
        }

        if (!isPassBlockade) {
            BlockadeDialog bkDialog = new BlockadeDialog(getActivity(), BlockadeDialog.STATE_NORMAL, peerInfo.userId, 4, new SimpleCallback() {
                @Override
                public void onComplete() {
                    if (adapter != null) {
                        adapter.setUserBlocked(1, peerInfo.userId);
                    }
                }
            });
            bkDialog.show();
            BlockadeDialog.reportBlockEvent(4, 0, 1);
        } else {
            BlockadeDialog.removeBlock(getActivity(), peerInfo.userId, mBaseHandler, new VoiceStateListener() {
                @Override
                public void onStart() {
                    if (adapter != null) {
                        adapter.setUserBlocked(0, peerInfo.userId);
                    }
                }

                @Override
                public void onResume() {}

                @Override
                public void onPause() {}

                @Override
                public void onStop() {}
            });
        }
    }

    /**
     * Passing null to the adapter and input stops them calling into this fragment while it is
     * stopped; the scroll listener removed here is the one initListeners stored.
     */
    public final void clearListeners() {
        if (adapter != null) {
            adapter.setMessageListener(null);
        }

        msgRecyclerView.removeOnScrollListener(scrollListener);
        inputMethod.setOnInputListener(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; initView runs right away so the view fields are set before
        // onViewCreated calls initData.
        mRootView = inflater.inflate(R.layout.fra_whisper_chat, null);
        initView();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter's subscriptions together with the views they would update.
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are attached here rather than in initData so they pair with the removal in
        // onStop.
        initListeners();
    }

    @Override
    public void onStop() {
        super.onStop();
        clearListeners();
        // The thread is marked read again on leaving, and the keyboard is hidden.
        presenter.clearUnread();
        inputMethod.setKeyboardVisible(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * Shows the follow hint unless AccountInfo.isRoomModeA accepts the peer's followStatus;
     * showFollowState(true) hides it again.
     */
    @Override
    public void onSessionLoaded() {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                UserInfo peerInfo = presenter.getUserInfo();
                presenter.getSession();

                if (!AccountInfo.isRoomModeA(peerInfo.followStatus)) {
                    followHintLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }
}

/*
 * Shows a paged list of gifts received on short videos and lets the user answer one gift's sender
 * with a thanks letter. Pages of 10 come from the shared FeedDetailModel once the view exists and
 * the page is visible; each result is packed into a message for the handler, which fills the
 * adapter and switches between list and empty layout. A thanks tap in a row calls
 * onThanksRequested, which records the target and opens the input area. Sending first fetches the
 * sender's profile, then builds and sends a letter, and nested callbacks and runnables report the
 * outcome back to the adapter through the base handler. Analytics log action 1 when the view is
 * created while visible, 2 when thanks is opened and 3 when send is tapped.
 */
package com.app.dynamic.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.net.callback.ResultCallback;
import app.live.config.ToastUtils;
import app.dynamic.feed.detail.FeedDetailModel;
import app.letter.chat.MessageJsonUtil;
import com.app.letter.util.LetterUtil;
import analytics.DefaultEvent;
import analytics.EventBuilder;
import app.user.session.LiveApi;
import app.user.session.UserSession;

import com.app.dynamic.view.adapter.LetterNoticeGiftAdapter;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.live.uicommon.R;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrovex.video.chat.wordcheck.WordChecker;

/**
 * Lists received short video gifts and lets the user reply with a thanks message.
 */
public class LetterNoticeGiftFra extends BaseFra implements LetterNoticeGiftAdapter.GiftActionListener {
    /**
     * Message code used both when posting a load result and when handling it.
     */
    private static final int MSG_LOAD_DATA = 51;

    public FeedDetailModel detailModel;
    public PullToRefreshListView listView;
    public FrameLayout noLayout;
    public RelativeLayout inputArea;
    public RelativeLayout sendButton;
    public TextView editText;
    public LetterNoticeGiftAdapter adapter;

    /**
     * Next page to request, starting at 1; a response handled while this is 1 replaces the list
     * instead of appending. It only advances after a non-empty page, so after an empty page the
     * next pull-up asks for the same page again.
     */
    public int page = 1;
    /**
     * These three flags gate loadIfReady: view created, visible to the user, and first load
     * already started.
     */
    public boolean userVisible;
    public boolean viewCreated;
    public boolean loaded;
    /**
     * Parsed from the fragment arguments and logged as shownum with every analytics event.
     */
    public long unreadGiftCount = 0;

    /**
     * Target of the thanks currently being written, set by onThanksRequested; SendMsgCallback
     * copies these four values when a send starts.
     */
    public String feedId;
    public String senderUid;
    public String vid;
    public String coverUrl;

    /**
     * Built with the default constructor, so messages run on the looper of the thread that creates
     * the fragment. Messages are dropped once the activity is finishing or destroyed or the
     * fragment is detached, so views are not touched after teardown.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null || (getActivity() == null) || getActivity().isFinishing()
                    || getActivity().isDestroyed() || !isAdded()) {
                return;
            }
            switch (msg.what) {
                case MSG_LOAD_DATA: {
                    // The refresh indicator and loading view are cleared for both success and
                    // failure.
                    listView.onRefreshComplete();
                    hideLoading();
                    // arg1 holds the model's result code; only code 1 with a FeedPage counts as
                    // success.
                    if (msg.arg1 == 1 && msg.obj != null && msg.obj instanceof FeedDetailModel.FeedPage) {
                        FeedDetailModel.FeedPage feedPage = (FeedDetailModel.FeedPage) msg.obj;
                        // Example: the first response arrives with page 1 and 10 items, so the
                        // adapter is cleared, the list is shown, the items are added and page
                        // becomes 2; a pull-up then requests page 2 and appends to it.
                        if (page == 1) {
                            adapter.clearItems();
                            updateEmptyState(feedPage.giftItems == null || feedPage.giftItems.size() == 0);
                        }
                        adapter.addItems(feedPage.giftItems);
                        adapter.notifyDataSetChanged();
                        if (feedPage.giftItems != null && feedPage.giftItems.size() > 0) {
                            page++;
                        }
                        return;
                    }
                    // A failure only switches to the empty layout on the first page; rows already
                    // shown stay after a later page fails.
                    if (page == 1) {
                        updateEmptyState(true);
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        viewCreated = true;
        detailModel = FeedDetailModel.getSharedInstance();
        // Arguments are read before any logAction call so that shownum carries the count.
        readArguments();
        // If the page is already visible when the view is created, loading starts here; otherwise
        // it waits for setUserVisibleHint.
        if (getUserVisibleHint()) {
            loadIfReady();
            logAction(1);
        }
    }

    public final void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            String countText = args.getString("unread_gift_count");
            unreadGiftCount = Long.parseLong(countText);
        }
    }

    public void loadIfReady() {
        // The first load runs once, from whichever of onViewCreated and setUserVisibleHint
        // satisfies the last condition; later pages come only from pull-up.
        if (!viewCreated || !userVisible || loaded) {
            return;
        }
        showLoading();
        loadGifts();
        // Set once the request starts, not on success, so a failed first load is not retried by a
        // visibility change.
        loaded = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before loadIfReady, which reads it.
        userVisible = isVisibleToUser;
        loadIfReady();
    }

    public final void initView() {
        noLayout = (FrameLayout) mRootView.findViewById(R.id.notice_no_layout);
        listView = (PullToRefreshListView) mRootView.findViewById(R.id.gift_list);
        inputArea = (RelativeLayout) mRootView.findViewById(R.id.input_area);
        sendButton = (RelativeLayout) mRootView.findViewById(R.id.rl_send);
        editText = (TextView) mRootView.findViewById(R.id.et_content);
        // Only pulling from the end triggers loading; the pull-down handler is empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadGifts();
            }
        });
        // The fragment is the adapter's listener, so thanks taps in a row reach onThanksRequested.
        adapter = new LetterNoticeGiftAdapter(act, this);
        listView.setAdapter(adapter);
    }

    public final void setupListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send button and the keyboard send action both trim the text, send it and
                // hide the input; only the button logs action 3.
                String content = editText.getText().toString().trim();
                sendThanks(content);
                hideInputArea();
                logAction(3);
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = editText.getText().toString().trim();
                    sendThanks(content);
                    hideInputArea();
                    return true;
                }
                // Other editor actions return false so they are not consumed.
                return false;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so inflating and wiring views and
        // listeners happen once.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_notice_gift, container, false);
            initView();
            setupListeners();
        }
        return mRootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page closes the input and makes thanks available again for the current
        // target.
        hideInputArea();
        commitThanksState();
    }

    public boolean handleBackPress() {
        // Returns true and closes the input when it is showing; otherwise the back press is not
        // consumed.
        if (inputArea != null && inputArea.getVisibility() == View.VISIBLE) {
            commitThanksState();
            hideInputArea();
            return true;
        }
        return false;
    }

    public final void loadGifts() {
        // Asks for one page of 10 items of type short_video_gift; the callback only packages code
        // and result into a message, so the list is updated on the handler's thread.
        detailModel.loadCounts("short_video_gift", page, 10, new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                Message message = Message.obtain();
                message.obj = result;
                message.what = MSG_LOAD_DATA;
                message.arg1 = code;
                handler.sendMessage(message);
            }
        });
    }

    public final void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            listView.setVisibility(View.GONE);
            noLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noLayout.setVisibility(View.GONE);
        }
    }

    public final void logAction(int actionType) {
        // Empty sender or video ids are logged as "0".
        String senderId = TextUtils.isEmpty(senderUid) ? "0" : senderUid;
        String videoId = TextUtils.isEmpty(vid) ? "0" : vid;
        EventBuilder eventBuilder = new DefaultEvent("kewl_video_notify");
        eventBuilder.putInt("action", actionType);
        eventBuilder.putLong("shownum", unreadGiftCount);
        eventBuilder.putString("senduid", senderId);
        eventBuilder.putString("secvuid", UserSession.getInstance().getUserId());
        eventBuilder.putString("videoid", videoId);
        eventBuilder.send();
    }

    public final void sendThanks(String content) {
        String message = content;
        // An empty input sends the default thanks text from resources, and the word check below
        // runs on that final text.
        if (TextUtils.isEmpty(content)) {
            message = act.getResources().getString(R.string.short_video_gift_thanks_hint);
        }
        // Text with blocked words only shows a toast; no letter is sent and the row's thanks state
        // is not changed here.
        if (WordChecker.instance().containsBadWords(message)) {
            ToastUtils.showToastFromText(act, act.getString(R.string.contain_bad_words), 1);
            return;
        }
        sendMsg(message);
    }

    public void commitThanksState() {
        // Both feedId and senderUid must be non-empty, and adapter is null until initView has run.
        if (adapter != null && !TextUtils.isEmpty(feedId) & !TextUtils.isEmpty(senderUid)) {
            adapter.enableThanks(feedId, senderUid);
        }
    }

    public void showKeyboard(View focusView) {
        if (act == null) {
            return;
        }
        // With no view to focus, the window's soft input mode is set to visible instead.
        if (focusView == null) {
            act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            return;
        }
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // The view gets focus before showSoftInput so the keyboard attaches to it.
        focusView.requestFocus();
        imm.showSoftInput(focusView, 0);
    }

    @Override
    public void hideInputArea() {
        if (inputArea != null && act != null) {
            inputArea.setVisibility(View.GONE);
            // The keyboard is hidden using the window token of the focused view; when nothing has
            // focus only the input area is hidden.
            View focused = act.getCurrentFocus();
            if (focused == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    public final void sendMsg(String content) {
        // The letter needs a UserInfo built from the sender's AccountInfo, so the profile is
        // fetched first; the callback copies the current target at this point.
        LiveApi.getProfile(senderUid, 0, new SendMsgCallback(this, content));
    }

    @Override
    public void onThanksRequested(String coverUrl, String tid, String uid, String shortVid) {
        // Overwrites the target; a send already in flight keeps the copy its callback took.
        feedId = tid;
        this.coverUrl = coverUrl;
        senderUid = uid;
        vid = shortVid;
        inputArea.setVisibility(View.VISIBLE);
        showKeyboard(editText);
        logAction(2);
    }

    /**
     * Carries the message text and the target copied from the fragment at creation, and receives
     * the profile lookup result.
     */
    public static class SendMsgCallback implements ResultCallback {
        public final LetterNoticeGiftFra fra;
        public final String content;
        public final String feedId;
        public final String senderUid;
        public final String vid;
        public final String coverUrl;

        public SendMsgCallback(LetterNoticeGiftFra fra, String content) {
            this.fra = fra;
            this.content = content;
            this.feedId = fra.feedId;
            this.senderUid = fra.senderUid;
            this.vid = fra.vid;
            this.coverUrl = fra.coverUrl;
        }

        @Override
        public void onResult(int resultCode, Object result) {
            // Code 1 means the profile loaded and the letter is built; code 2 posts the failure
            // runnable; any other code does nothing here.
            if (resultCode == 1) {
                AccountInfo accountInfo = (AccountInfo) result;
                UserInfo userInfo = UserInfo.fromAccount(accountInfo);
                MessageJsonUtil.VideoShare videoShare = new MessageJsonUtil.VideoShare();
                videoShare.type = 1;
                // The target fields are the ones copied when the send was requested, so picking
                // another gift before the profile arrives does not change this message.
                videoShare.feedId = feedId;
                videoShare.vid = vid;
                videoShare.coverUrl = coverUrl;
                // Builds a type 26 letter for the sender whose extra and extra1 fields hold video
                // share JSON made from the copied target.
                BaseMsg letterMsg = LetterUtil.constructLetterMsg(26, userInfo);
                letterMsg.content = content;
                letterMsg.extra = MessageJsonUtil.buildVideoShareJson(videoShare);
                letterMsg.extra1 = MessageJsonUtil.buildVidJson(videoShare);
                // The send result goes to GiftResultCallback, which reaches this object again
                // through sendCallback.
                letterMsg.sendWithPrepareHttp(userInfo, true, new GiftResultCallback(this));
            } else if (resultCode == 2) {
                fra.mBaseHandler.post(new GiftFailRunnable(this));
            }
        }
    }

    /**
     * Forwards the letter send result with its code to the fragment's base handler, where
     * GiftResultRunnable updates the row and shows a toast.
     */
    public static class GiftResultCallback implements ResultCallback {
        public final SendMsgCallback sendCallback;

        public GiftResultCallback(SendMsgCallback sendCallback) {
            this.sendCallback = sendCallback;
        }

        @Override
        public void onResult(int resultCode, Object result) {
            sendCallback.fra.mBaseHandler.post(new GiftResultRunnable(this, resultCode));
        }
    }

    public static class GiftResultRunnable implements Runnable {
        public final GiftResultCallback callback;
        public final int code;

        public GiftResultRunnable(GiftResultCallback callback, int code) {
            this.callback = callback;
            this.code = code;
        }

        @Override
        public void run() {
            LetterNoticeGiftFra fra = callback.sendCallback.fra;
            // Nothing is updated when the activity or adapter is gone by the time this runs.
            if (fra.act != null && fra.adapter != null) {
                String message = "";
                // Result codes reported by the letter send call; 262 means the message was sent.
                if (code == 262) {
                    fra.adapter.markGiftSent(callback.sendCallback.feedId, callback.sendCallback.senderUid);
                    fra.editText.setText("");
                    message = fra.act.getString(R.string.short_video_gift_thanks_success);
                } else if (code == 259) {
                    message = fra.act.getString(R.string.letter_chat_send_fail_block_others);
                } else if (code == 258) {
                    message = fra.act.getString(R.string.letter_chat_send_fail_block_self);
                } else if (code == 273) {
                    message = fra.act.getString(R.string.letter_chat_send_fail_block_others);
                } else if (code == 257) {
                    // Network failure text gets ":m:3:" and the current time in milliseconds
                    // appended.
                    message = fra.act.getString(R.string.letter_chat_send_fail_network) + ":m:3:" + System.currentTimeMillis();
                } else if (code == 276) {
                    message = fra.act.getString(R.string.contain_bad_words);
                } else if (code == 275) {
                    message = fra.act.getString(R.string.letter_chat_tip_rejected);
                }
                // Every code except 262 makes thanks available again, including codes not listed;
                // for example a code of 300 re-enables the row but shows no toast, since message
                // stays empty.
                if (code != 262) {
                    fra.adapter.enableThanks(callback.sendCallback.feedId, callback.sendCallback.senderUid);
                }
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToastFromText(fra.act, message, 0);
                }
            }
        }
    }

    /**
     * Runs on the base handler when the profile lookup reports code 2: shows a failure toast and
     * makes thanks available again for the gift the send was for.
     */
    public static class GiftFailRunnable implements Runnable {
        public final SendMsgCallback callback;

        public GiftFailRunnable(SendMsgCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            LetterNoticeGiftFra fra = callback.fra;
            if (fra.act == null || fra.adapter == null) {
                return;
            }
            ToastUtils.showToastFromText(fra.act,
                    fra.act.getResources().getString(R.string.short_video_gift_thanks_failed),
                    0);
            // This uses the target copied when the send started.
            fra.adapter.enableThanks(callback.feedId, callback.senderUid);
        }
    }
}

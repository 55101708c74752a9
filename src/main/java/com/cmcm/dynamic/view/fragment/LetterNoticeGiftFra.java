/*
 * Lists gift notices from NoticePresenter under the "short_video_gift" category, ten per page, and
 * lets the user answer one with a thanks message. A thanks click from the adapter stores the
 * owner, sender and video ids and opens the input area with the keyboard. The send button then
 * checks the text for bad words and requests the sender's profile with a GiftSendCallback that
 * carries the word. On pause or back press the input is hidden and the adapter's click is
 * re-enabled for the stored pair. Loading is lazy and one-time, and the view, thanks and send
 * steps are reported to a tracer with the unread count taken from arguments.
 */
package com.cmcm.dynamic.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.feed.notice.view.fragment.GiftEditorActionListener;
import app.feed.notice.view.fragment.GiftLoadCallback;
import app.feed.notice.view.fragment.GiftNoticeHandler;
import app.feed.notice.view.fragment.GiftRefreshListener;
import app.feed.notice.view.fragment.GiftSendCallback;

import com.cm.common.util.ToastUtils;
import com.cm.kinfoc.BaseTracerCacheImpl;
import com.cmcm.chatview.R;
import com.cmcm.dynamic.presenter.NoticePresenter;
import com.cmcm.dynamic.view.adapter.LetterNoticeGiftAdapter;
import com.cmcm.user.account.AccountActionUtil;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.fra.BaseFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrovex.cmvideo.chat.wordcheck.WordChecker;

public class LetterNoticeGiftFra extends BaseFra implements LetterNoticeGiftAdapter.Callback {

    public PullToRefreshListView listView;
    public LetterNoticeGiftAdapter mAdapter;
    public FrameLayout emptyLayout;
    public RelativeLayout input_area;
    public RelativeLayout rl_send;
    public TextView et_content;

    /**
     * These ids are set together by onThanksClick and read by saveInput, sendGift and
     * reportAction; they stay null until the first thanks click.
     */
    public String ownerUid;
    public String mUrl;
    public String mVid;
    public String senderUid;

    public NoticePresenter mPresenter;

    public int page = 1;
    public boolean userVisible;
    public boolean viewCreated;
    public boolean dataLoaded;
    /**
     * Read once from arguments in onViewCreated and sent as "shownum" with every report.
     */
    public long unreadCount = 0L;

    public Handler mHandler = new GiftNoticeHandler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_notice_gift, container, false);
            initView();
            // Listeners are bound only on first inflation, together with initView, because they
            // use the views found there.
            bindListeners();
        }
        return mRootView;
    }

    public final void initView() {
        emptyLayout = (FrameLayout) mRootView.findViewById(R.id.notice_no_layout);
        listView = (PullToRefreshListView) mRootView.findViewById(R.id.gift_list);
        input_area = (RelativeLayout) mRootView.findViewById(R.id.input_area);
        rl_send = (RelativeLayout) mRootView.findViewById(R.id.rl_send);
        et_content = (TextView) mRootView.findViewById(R.id.et_content);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new GiftRefreshListener(this));
        // This fragment is passed as the adapter callback, which routes thanks clicks to
        // onThanksClick.
        mAdapter = new LetterNoticeGiftAdapter(attachedActivity, this);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Whenever the page pauses the keyboard is hidden and the adapter's click is re-enabled
        // for the stored pair.
        hideInput();
        saveInput();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        viewCreated = true;
        mPresenter = NoticePresenter.getInstance();
        // The count is read before the first report so that action 1 already carries it.
        readUnreadCount();
        if (getUserVisibleHint()) {
            loadIfReady();
            // Action 1 is reported only when the page is already visible at view creation;
            // becoming visible later through setUserVisibleHint loads data but reports nothing.
            reportAction(1);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        loadIfReady();
    }

    public void loadIfReady() {
        if (viewCreated && userVisible && !dataLoaded) {
            showLoading();
            loadGifts();
            dataLoaded = true;
        }
    }

    public final void showEmptyView(final boolean showFlag) {
        if (showFlag) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public final void bindListeners() {
        rl_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input empty, so it falls back to the default
                // thanks text in sendGiftWithCheck.
                String content = et_content.getText().toString().trim();
                sendGiftWithCheck(content);
                hideInput();
                // The send is requested and the input hidden before action 3 is reported, even
                // when the bad-word check blocked the send.
                reportAction(3);
            }
        });

        et_content.setOnEditorActionListener(new GiftEditorActionListener(this));
    }

    @Override
    public void onThanksClick(String url, String uid, String sender, String vid) {
        ownerUid = uid;
        mUrl = url;
        senderUid = sender;
        mVid = vid;

        // The area is shown before the keyboard is requested so that et_content is visible when it
        // takes focus.
        input_area.setVisibility(View.VISIBLE);
        showSoftInput(et_content);
        reportAction(2);
    }

    /**
     * Returns true, consuming the back press, only while the input area is showing; otherwise
     * false leaves it to the caller.
     */
    public boolean handleBackPressed() {
        if (input_area != null && input_area.getVisibility() == View.VISIBLE) {
            saveInput();
            hideInput();
            return true;
        }
        return false;
    }

    public void hideInput() {
        if (input_area != null && attachedActivity != null) {
            input_area.setVisibility(View.GONE);
            InputMethodManager imm;
            View v = attachedActivity.getCurrentFocus();
            // The input area is already hidden at this point; with nothing focused only the
            // keyboard step is skipped.
            if (null == v)
                return;

            imm = (InputMethodManager) attachedActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null)
                return;
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public final void readUnreadCount() {
        Bundle args = getArguments();
        if (args != null) {
            // When arguments exist, "unread_gift_count" must hold a valid long; a missing key or a
            // non-numeric value makes parseLong throw NumberFormatException. Without arguments the
            // count stays 0.
            unreadCount = Long.parseLong(args.getString("unread_gift_count"));
        }
    }

    public void saveInput() {
        // Both ids must be non-empty before the adapter re-enables click for that owner and sender
        // pair; before any thanks click nothing happens.
        if (mAdapter != null && !TextUtils.isEmpty(ownerUid) & !TextUtils.isEmpty(senderUid)) {
            mAdapter.enableClick(ownerUid, senderUid);
        }
    }

    public void showSoftInput(View editTextView) {
        if (attachedActivity == null)
            return;

        if (editTextView == null) {
            // With no target view only the window's soft input mode is set to visible.
            attachedActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            return;
        }

        final InputMethodManager imm = (InputMethodManager) attachedActivity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;

        // The view is focused first because the input method shows for the focused view.
        editTextView.requestFocus();
        imm.showSoftInput(editTextView, 0);
    }

    public final void sendGift(final String word) {
        // The profile is requested for the stored sender with 0 as the second argument; the
        // callback gets this fragment and the checked word.
        AccountActionUtil.getUserProfile(senderUid, 0, new GiftSendCallback(this, word));
    }

    public final void reportAction(int action) {
        // Missing ids are reported as "0"
        String sender = TextUtils.isEmpty(senderUid) ? "0" : senderUid;
        String vid = !TextUtils.isEmpty(mVid) ? mVid : "0";
        // Example: before any thanks click, senderUid and mVid are null, so action 1 reports
        // senduid and videoid as "0", with the current account uid as secvuid.
        new BaseTracerCacheImpl("kewl_video_notify").putInt("action", action).putLong("shownum", unreadCount)
                .putString("senduid", sender).putString("secvuid", AccountManager.getInstance().getUid())
                .putString("videoid", vid).report();
    }

    public final void sendGiftWithCheck(final String word) {
        // Example: an empty send uses the short_video_gift_thanks_hint string as the message.
        final String thanks = TextUtils.isEmpty(word) ? attachedActivity.getResources().getString
                (R.string.short_video_gift_thanks_hint) : word;

        // The check covers the fallback text too; on a match a long toast is shown and nothing is
        // sent.
        if (WordChecker.getInstance().containsBadWords(thanks)) {
            ToastUtils.showToast(attachedActivity, attachedActivity.getString(R.string.contain_bad_words), Toast.LENGTH_LONG);
            return;
        }
        sendGift(thanks);
    }

    public final void loadGifts() {
        mPresenter.loadFeedNotices("short_video_gift", page, 10, new GiftLoadCallback(this));
    }
}

/*
 * Shows one feed's comment list and handles reply, resend and delete on it. onCreate reads the
 * feed and source from the arguments, onCreateView inflates the list and its "load more" header,
 * and onViewCreated builds the adapter and starts the first load. The presenter and the bottom
 * input layout come in through setters, and loading, sending, deleting and replying all use them.
 * Adapter and dialog taps lead into those actions, whose results return through callback objects
 * holding this fragment. applyCommentChange copies a sent or deleted comment into the parent
 * fragment's feed, its counters and, when present, the enclosing chat replay fragment.
 */
package com.cmcm.dynamic.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.live.dynamic.view.fragment.CommentScrollListener;
import app.live.dynamic.view.fragment.CommentTouchListener;
import app.live.dynamic.view.fragment.CommentLoadCallback;
import app.live.dynamic.view.fragment.ReplyCallback;
import app.live.dynamic.view.fragment.SendCallback;
import app.live.dynamic.view.fragment.DeleteDelayedTask;
import app.live.dynamic.view.fragment.DeleteCallback;
import app.live.dynamic.view.fragment.ReplyHintTask;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.dynamic.presenter.CommentPresenter;
import com.cmcm.dynamic.presenter.bo.CommentBO;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.dynamic.presenter.util.DynamicUtil;
import com.cmcm.dynamic.view.adapter.ReplayCommentAdapter;
import com.cmcm.dynamic.view.widget.DynamicBottomLayout;
import com.cmcm.dynamic.view.widget.OperationDialog;
import com.cmcm.dynamic.view.widget.ViewUtils;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoFollowFra;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.fra.BaseFra;
import com.torrovex.cmvideo.chat.activity.ChatFraCommon;
import com.torrovex.cmvideo.chat.activity.ChatFraReplay;

import java.util.ArrayList;
import java.util.List;

public class ReplayCommentFragment extends BaseFra implements ReplayCommentAdapter.Callback, OperationDialog.Callback {
    public View mHeaderView = null;
    public View loadMoreContainer = null;
    public TextView loadMoreText = null;
    public TextView loadMoreDivider = null;
    public ListView commentListView = null;
    public TextView firstCommentText = null;
    public ViewGroup firstCommentLayout = null;
    public DynamicBottomLayout bottomLayout = null;

    /**
     * Selects the color scheme: 2 gives white text, 1 gives dark gray text, and any other value
     * leaves the layout's colors unchanged.
     */
    public int mSource;
    public DynamicDetailCallback mCallback;

    public boolean canLoadMore = true;
    public boolean canRefresh = true;
    public boolean isVisibleToUser = true;
    public boolean hasLoaded = false;

    public AccountInfo accountInfo = null;
    public FeedBO feed = null;
    /**
     * Set in onCreate by comparing the feed's user id with the current uid.
     */
    public boolean isFeedOwner;

    public ReplayCommentAdapter commentAdapter = null;
    public CommentPresenter commentPresenter = null;

    @Override
    public void onAvatarClick(String uid) {
        // 点击头像跳转到个人中心
        CalvaTraClient.getInstance().getActivityLauncher().launchAnchorAct(attachedActivity, uid, null,
                9, true, -1);
    }

    public final void setupAdapter() {
        // The account is fetched here, so onContentClick, which reads accountInfo.uid, depends on
        // this method having run first.
        accountInfo = AccountManager.getInstance().getCurrentAccount();

        if (mSource == 2) {
            firstCommentText.setTextColor(Color.WHITE);
        } else if (mSource == 1) {
            firstCommentText.setTextColor(Color.parseColor("#99333333"));
        }
        // Needs commentPresenter to be set already; the adapter and loadComments both use it.
        commentAdapter = new ReplayCommentAdapter(commentPresenter, mSource, this);
        commentListView.setAdapter(commentAdapter);

        loadComments();
    }

    public final void bindViews(View rootView){
        firstCommentLayout = (ViewGroup) rootView.findViewById(R.id.layout_be_first_comment);
        firstCommentText = (TextView) rootView.findViewById(R.id.txt_be_first_comment);
        commentListView = (ListView) rootView.findViewById(R.id.list_comments);

        commentListView.setOnScrollListener(new CommentScrollListener(this));

        commentListView.setOnTouchListener(new CommentTouchListener(this));

        // Inflated with the application context and no parent, so the ListView supplies its layout
        // params when the view is added as a header.
        mHeaderView = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_load_more, null);
        loadMoreContainer = mHeaderView.findViewById(R.id.layout_load_more_container);
        loadMoreText = mHeaderView.findViewById(R.id.txt_load_more);
        loadMoreDivider = mHeaderView.findViewById(R.id.txt_load_more_divider);

        loadMoreText.setText(R.string.load_more_moment);

        if (mSource == 2) {
            loadMoreText.setTextColor(Color.WHITE);
            loadMoreDivider.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
        } else if (mSource == 1) {
            loadMoreText.setTextColor(Color.parseColor("#99333333"));
            loadMoreDivider.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
        }

        // The whole header acts as the "load more" button and requests the next page through the
        // same path as the first load.
        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadComments();
            }
        });

        // Hidden at first; getLoadMoreHeight returns 0 while it stays hidden.
        loadMoreContainer.setVisibility(View.GONE);

        // Runs in onCreateView, before setupAdapter in onViewCreated, so the header is in place
        // before the adapter is set.
        commentListView.addHeaderView(mHeaderView);
    }

    /**
     * Reports the header's height only while its container is visible; a GONE or missing container
     * gives 0.
     */
    public int getLoadMoreHeight(){
        if (loadMoreContainer != null && loadMoreContainer.getVisibility() == View.VISIBLE){
            return loadMoreContainer.getHeight();
        }

        return 0;
    }

    public int getListScrollOffset(){
        return ViewUtils.measureListHeight(commentListView);
    }

    public final void loadComments(){
        // Each call asks the presenter for a page; CommentLoadCallback receives the result and
        // holds this fragment to update it.
        commentPresenter.loadComments(new CommentLoadCallback(this));
    }

    public void scrollToBottom(){
        if (commentListView != null) {
            // getCount includes the header row, so count - 1 is the last row; with only the header
            // present this selects row 0.
            commentListView.setSelection(commentListView.getCount() - 1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Source defaults to 1 when missing; the keys match those written by newInstance.
            mSource = getArguments().getInt("param_source", 1);
            feed = getArguments().getParcelable("param_feed");

            // TextUtils.equals treats two nulls as equal and reads feed without a null check, so a
            // feed argument is required.
            isFeedOwner = TextUtils.equals(feed.getUserId(), AccountManager.getInstance().getCurrentUid());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_comment, container, false);

        bindViews(rootView);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public static ReplayCommentFragment newInstance(FeedBO feed, int source) {
        ReplayCommentFragment fragment = new ReplayCommentFragment();
        Bundle args = new Bundle();
        args.putParcelable("param_feed", feed);
        args.putInt("param_source", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The adapter is built and the first load started before the superclass handles the
        // created view.
        setupAdapter();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onContentClick(CommentBO comment) {
        DynamicUtil.reportMomentClick(feed.getFeedId(), 7);
        // Reports a click with code 7 and resets the bottom input to state 0 before opening the
        // dialog.
        bottomLayout.setInputState(0);

        // The dialog mode is 1 for the viewer's own comment, 3 when the viewer owns the feed, and
        // 2 otherwise; the own-comment test runs first, so a feed owner tapping their own comment
        // gets 1.
        if (TextUtils.equals(comment.getUserId(), accountInfo.uid)) {
            new OperationDialog(attachedActivity, 1, comment, ReplayCommentFragment.this);
        } else if(TextUtils.equals(feed.getUserId(), accountInfo.uid)) {
            new OperationDialog(attachedActivity, 3, comment, ReplayCommentFragment.this);
        } else {
            new OperationDialog(attachedActivity, 2, comment, ReplayCommentFragment.this);
        }
    }

    public void deleteLocalComment(CommentBO comment) {
        // A local time of 0 or one at least 5000 ms old deletes at once. Example: a comment
        // stamped 2 s ago gets a DeleteDelayedTask posted a full 5000 ms later, not after the
        // remaining 3 s.
        if (comment.getLocalTime() == 0L ||
                System.currentTimeMillis() - comment.getLocalTime() >= 5000L) {
            // not pending(sending/failed), just delete it
            deleteComment(comment);
        } else {
            // is pending
            mBaseHandler.postDelayed(new DeleteDelayedTask(this, comment), 5000L);
        }
    }

    public final void deleteComment(final CommentBO comment) {
        // Deletion goes through the presenter by comment id; DeleteCallback keeps the comment for
        // the result.
        commentPresenter.deleteComment(comment.getCommentId(), new DeleteCallback(this, comment));
    }

    @Override
    public void onReplyClicked(final CommentBO comment) {
        if (bottomLayout != null) {
            // Shows "@name" as the hint, switches input to state 2 and stores the comment the
            // reply will target.
            bottomLayout.setInputTxtHint("@" + comment.getUserName());
            bottomLayout.setInputState(2);
            bottomLayout.pendingComment = comment;

            Fragment parent = getParentFragment();
            // The 300 ms delayed hint task runs only when this fragment sits inside a
            // CommentLikeFragment.
            if (parent != null && parent instanceof CommentLikeFragment) {
                bottomLayout.postDelayed(new ReplyHintTask(this, parent), 300L);
            }
        }
    }

    @Override
    public void onDeleteClicked(CommentBO comment) {
        deleteLocalComment(comment);
    }

    public void setBottomLayout(DynamicBottomLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    @Override
    public void onResendClick(final CommentBO comment) {
        sendComment(comment);
    }

    public void sendComment(final CommentBO comment) {
        // Resend publishes the comment's at-content and content again with a new SendCallback for
        // that comment.
        commentPresenter.publishComment(comment.getAtContent(), comment.getContent(), new SendCallback(this, comment));
    }

    public void setCommentPresenter(CommentPresenter commentPresenter) {
        this.commentPresenter = commentPresenter;
    }

    public void replyComment(String content, CommentBO parentComment) {
        if (feed != null) {
            // map the feed type to the reported moment type
            int type = 0;
            // Maps the feed type to a report code: image 1, video 2, replay 3, short video 4, and
            // any other type 0.
            switch (feed.getType()) {
                case INS_IMAGE:
                    type = 1;
                    break;
                case INS_VIDEO:
                    type = 2;
                    break;
                case REPLAY:
                    type = 3;
                    break;
                case SHORT_VIDEO:
                    type = 4;
                    break;
                default:
                    break;
            }
            VideoFollowFra.reportFollowComment(2, (byte) type);
        }

        // Scrolls to the end before publishing, so the list is already at its bottom row when the
        // reply arrives.
        scrollToBottom();

        // A top-level comment passes "0" as the parent id; a reply passes the parent's comment id.
        commentPresenter.publishComment(parentComment == null ? "0" : parentComment.getCommentId(), content, new ReplyCallback(this, content, parentComment));
    }

    /**
     * Acts only when the parent is a CommentLikeFragment; otherwise nothing changes. lastPlayTime
     * is used as the comment count throughout.
     */
    public final void applyCommentChange(CommentBO comment, boolean isSend) {
        Fragment parent = getParentFragment();

        if (parent != null && parent instanceof CommentLikeFragment) {
            CommentLikeFragment commentLikeFragment = (CommentLikeFragment) parent;
            List<CommentBO> comments = commentLikeFragment.feed.getComments();

            // A null list is replaced so both branches can work on it and it can be stored back
            // below.
            if (comments == null) {
                comments = new ArrayList<>();
            }
            if (isSend) {
                // After a send, the feed's list holds only the new comment; the count goes up by
                // one, e.g. 4 becomes 5.
                comments.clear();
                comments.add(comment);
                commentLikeFragment.feed.setFollowed(true);
                commentLikeFragment.feed.setLastPlayTime(commentLikeFragment.feed.getLastPlayTime() + 1);
            } else {
                // 删除
                for (int i = comments.size() - 1; i >= 0; i--) {
                    if (TextUtils.equals(comments.get(i).getCommentId(), comment.getCommentId())) {
                        comments.remove(i);
                    }
                }
                commentLikeFragment.feed.setFollowed(false);
                commentLikeFragment.feed.setLastPlayTime(commentLikeFragment.feed.getLastPlayTime() - 1);
            }

            if (mCallback != null) {
                mCallback.setCommentNum(commentLikeFragment.feed.getLastPlayTime());
            }

            commentLikeFragment.getTabsView().setCommentNum(commentLikeFragment.feed.getLastPlayTime());
            // Stored back because the list may be the new one created above.
            commentLikeFragment.feed.setComments(comments);

            commentLikeFragment.postFeedEvent();

            // update feed for ChatFra
            Fragment replayContainer = parent.getParentFragment();
            if (replayContainer != null && replayContainer instanceof ChatFraReplay) {
                ChatFraCommon chatFra = (ChatFraReplay) replayContainer;
                chatFra.feedInfo = commentLikeFragment.feed;
                chatFra.statusText.setText("Comments " + commentLikeFragment.feed.getLastPlayTime());
            }
        }
    }

    public void setDynamicCallback(DynamicDetailCallback callback) {
        mCallback = callback;
    }
}

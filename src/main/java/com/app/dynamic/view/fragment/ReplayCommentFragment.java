/*
 * Shows a feed's comments in a ListView and lets the user post, resend, reply to and delete them,
 * keeping a parent CommentLikeFragment (and a ChatFraReplay above that) in step with the comment
 * count. newInstance packs the feed and source into arguments that onCreate reads back.
 * onCreateView builds the views through initView, and onViewCreated then calls initData, which
 * creates the adapter and starts the first load. dataSource and bottomLayout must be set through
 * their setters before the view is created, since several paths use them without a null check.
 * Server results arrive as ResultCallback codes: 1 is success, and 2 and 4 show a
 * connection-failure toast. The presenter's comment list backs the adapter, so each callback
 * changes it and then calls notifyDataSetChanged.
 */
package com.app.dynamic.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.dynamic.presenter.bo.CommentBO;
import com.app.dynamic.presenter.bo.CommentConfig;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.view.adapter.ReplayCommentAdapter;
import com.app.dynamic.view.widget.DynamicBottomLayout;
import com.app.dynamic.view.widget.OperationDialog;
import com.app.dynamic.view.widget.ViewUtils;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.util.FollowReportUtil;
import com.torrovex.video.chat.activity.ChatFraReplay;

import app.context.AppState;
import app.net.callback.ResultCallback;
import app.live.config.ToastUtils;
import app.dynamic.feed.detail.FeedCommentPresenter;
import app.util.helper.EventLogger;
import app.feed.callback.FeedListener;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment to show comments
 */
public class ReplayCommentFragment extends BaseFra implements ReplayCommentAdapter.CommentListener, OperationDialog.OnOperationListener {


    /**
     * Display variant read from the arguments, defaulting to 1. Value 2 gives white text, 1 gives
     * dark grey, and any other value keeps the layout's colours. It is also passed to the adapter.
     */
    public int source;
    /**
     * Receives the comment count through onDurationChanged, and onLoadMore when the list is
     * touched while at its top.
     */
    public FeedListener listener;
    /**
     * Header row added to the list in initView. Its inner container stays hidden until a load
     * reports more than 10 comments.
     */
    public View loadMoreItemView = null;
    public View loadMoreContainer = null;
    public TextView loadMoreText = null;
    public TextView loadMoreDivider = null;
    public ListView commentList = null;
    public TextView firstCommentText = null;
    public ViewGroup firstCommentLayout = null;
    public DynamicBottomLayout bottomLayout = null;
    /**
     * Kept current by the scroll listener. It is true only when the first row is visible and its
     * top edge sits at 0.
     */
    public boolean listAtTop = true;
    /**
     * True until the first successful loadCommentConfig. It gates showing the load-more row and
     * the one-time refreshForReplay call.
     */
    public boolean firstLoad = true;
    /**
     * Mirrors setUserVisibleHint, so touches on a hidden page do not call onLoadMore.
     */
    public boolean visibleToUser = true;

    public AccountInfo accountInfo = null;
    public FeedBO feed = null;
    public ReplayCommentAdapter commentAdapter = null;
    /**
     * Holds the comment list that the adapter renders. It must be set through setDataSource before
     * onViewCreated runs.
     */
    public FeedCommentPresenter dataSource = null;

    /**
     * Stores the feed and source under the argument keys that onCreate reads back, so both survive
     * the fragment being recreated.
     */
    public static ReplayCommentFragment newInstance(FeedBO feedBO, int source) {
        ReplayCommentFragment fragment = new ReplayCommentFragment();
        Bundle args = new Bundle();
        args.putParcelable("param_feed", feedBO);
        args.putInt("param_source", source);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs initView to have run first, because firstCommentText and commentList are used directly
     * here.
     */
    public final void initData() {
        accountInfo = UserSession.getInstance().getCurrentAccount();
        if (source == 2) {
            firstCommentText.setTextColor(Color.WHITE);
        } else if (source == 1) {
            firstCommentText.setTextColor(Color.parseColor("#99333333"));
        }
        // The adapter reads from the same presenter, so every later presenter change only needs
        // notifyDataSetChanged.
        commentAdapter = new ReplayCommentAdapter(dataSource, source,this);
        commentList.setAdapter(commentAdapter);
        loadCommentConfig();
    }

    /**
     * Has an effect only when the parent is a CommentLikeFragment. On add, the parent's
     * latest-comments list is replaced by this single comment; on delete, this comment is removed
     * from it. The count moves by +1 or -1. The tab label, the count listener and a ChatFraReplay
     * grandparent's status text all take the new count.
     */
    public final void updateParentCommentList(CommentBO mLatestComment, boolean commentFlg) {
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof CommentLikeFragment) {
            CommentLikeFragment fragment = (CommentLikeFragment) parent;
            List<CommentBO> commentBOS = fragment.feed.getLatestComments();
            // A null list is replaced by a new one, so the setLatestComments call further down
            // stores a real list.
            if (commentBOS == null) {
                commentBOS = new ArrayList<>();
            }
            if (commentFlg) {
                // On add, the latest-comments list keeps only the new comment.
                commentBOS.clear();
                commentBOS.add(mLatestComment);
                fragment.feed.setCommented(true);
                fragment.feed.setCommentCount(fragment.feed.getCommentCount() + 1);
            } else {
                // Walking backwards lets remove(i) run without shifting entries not yet visited,
                // so every entry with a matching id goes.
                for (int i = commentBOS.size() - 1; i >= 0; i--) {
                    if (TextUtils.equals(commentBOS.get(i).getCommentId(), mLatestComment.getCommentId())) {
                        commentBOS.remove(i);
                    }
                }
                // The commented flag stays true only if a remaining entry belongs to the current
                // account. For example, [mine A, other B] minus A leaves [B], so the flag becomes
                // false.
                boolean stillCommented = false;
                for (CommentBO bo : commentBOS) {
                    if (accountInfo != null && TextUtils.equals(bo.getUserId(), accountInfo.uid)) {
                        stillCommented = true;
                    }
                }
                fragment.feed.setCommented(stillCommented);
                fragment.feed.setCommentCount(fragment.feed.getCommentCount() - 1);
            }
            if (listener != null) {
                listener.onDurationChanged(fragment.feed.getCommentCount());
            }
            fragment.getTabLayout().setCommentNum(fragment.feed.getCommentCount());

            fragment.feed.setLatestComments(commentBOS);
            // Runs after the feed's count, flag and list have all been updated.
            fragment.postLikeEvent();
            Fragment grandfather = parent.getParentFragment();
            if (grandfather != null && grandfather instanceof ChatFraReplay) {
                ChatFraReplay chatFraReplay = (ChatFraReplay) grandfather;
                chatFraReplay.feedItem = fragment.feed;
                // The grandparent is given the same feed object, and its status text is shown as
                // "Comments " followed by the new count.
                chatFraReplay.statusTextView.setText("Comments " + fragment.feed.getCommentCount());
            }
        }
    }

    /**
     * Post comment data to server.
     *
     * @param comment comment information
     */
    public void sendComment(final String comment, final CommentBO replyTarget) {
        // Report code by feed type: REPLAY gives 3, INS_IMAGE 1, INS_VIDEO 2, SHORT_VIDEO 4, and
        // any other type 0. The report is skipped when feed is null.
        if(feed != null) {
            int msrouce = 0;
            switch (feed.getType()) {
                case REPLAY:
                    msrouce = 3;
                    break;
                case INS_IMAGE:
                    msrouce = 1;
                    break;
                case INS_VIDEO:
                    msrouce = 2;
                    break;
                case SHORT_VIDEO:
                    msrouce = 4;
                    break;
            }
            FollowReportUtil.report_kewl_follow_comment(2, (byte) msrouce);
        }
        scrollToBottom();
        // A parent id of "0" marks a top-level comment. A reply sends the target comment's id.
        this.dataSource.submitComment(replyTarget == null ? "0" : replyTarget.getCommentId(), comment, new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
                // A local comment is built for every result code, so a failed send still appears
                // in the list, marked unsuccessful and open to resending through onResendClick.
                // Codes other than 1, 2 and 4 leave the send flag at its CommentBO default, and
                // code 1 with a non-String result sets no id.
                CommentBO commentBO = new CommentBO();
                if (code == 1) {
                    if (obj != null && obj instanceof String) {
                        commentBO.setCommentId((String) obj);
                        commentBO.setSendSuccess(true);
                    }
                } else if (code == 2) {
                    commentBO.setSendSuccess(false);
                    ToastUtils.showToastFromRes(act, R.string.connect_failure, Toast.LENGTH_SHORT);
                } else if (code == 4) {
                    commentBO.setSendSuccess(false);
                    ToastUtils.showToastFromRes(act, R.string.connect_failure, Toast.LENGTH_SHORT);
                }
                // accountInfo comes from initData and is used here without a null check.
                commentBO.setUserId(accountInfo.uid);
                commentBO.setUserFace(accountInfo.bigFace);
                commentBO.setUserName(accountInfo.nickname);
                commentBO.setUserLevel((int)accountInfo.level);
                commentBO.setVerified(accountInfo.isVerified);

                commentBO.setLocalTime(System.currentTimeMillis());
                commentBO.setContent(comment);
                // A reply records the target's user, face and comment id as the parent. Otherwise
                // the comment is typed as a comment on the content.
                if (replyTarget != null) {
                    commentBO.setCommentType(CommentBO.CommentType.AT_SOMEONE);
                    commentBO.setAtUserId(replyTarget.getUserId());
                    commentBO.setAtUserName(replyTarget.getUserName());
                    commentBO.setReplyFace(replyTarget.getUserFace());
                    commentBO.setParentId(replyTarget.getCommentId());
                } else {
                    commentBO.setCommentType(CommentBO.CommentType.AT_CONTENT);
                }
                // Only a confirmed send changes the parent's list and count. Failed comments stay
                // local.
                if (commentBO.isSendSuccess()) {
                    updateParentCommentList(commentBO, true);
                }
                dataSource.addComment(commentBO);
                commentAdapter.notifyDataSetChanged();
                scrollToBottom();
                // The "be first to comment" hint shows only while the presenter list is empty.
                if (dataSource.getComments().size() != 0) {
                    firstCommentLayout.setVisibility(View.GONE);
                } else {
                    firstCommentLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Post a comment that failed to send to the server again.
     *
     * @param comment comment information
     */
    public void likeComment(final CommentBO comment) {
        // Resubmits an existing local comment with its stored parent id and content. On success it
        // takes the server id and updates the parent like a new send would.
        this.dataSource.submitComment(comment.getParentId(), comment.getContent(), new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
                if (code == 1) {
                    if (obj != null && obj instanceof String) {
                        comment.setCommentId((String) obj);
                        comment.setSendSuccess(true);
                        updateParentCommentList(comment, true);
                    }
                } else if (code == 2) {
                    comment.setSendSuccess(false);
                    ToastUtils.showToastFromRes(act, R.string.connect_failure, Toast.LENGTH_SHORT);
                } else if (code == 4) {
                    comment.setSendSuccess(false);
                    ToastUtils.showToastFromRes(act, R.string.connect_failure, Toast.LENGTH_SHORT);
                }
                // The sending flag is cleared for every result code, so the adapter can redraw the
                // row in its final state.
                comment.setSending(false);
                commentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Scroll the list view to the bottom.
     */
    public void scrollToBottom() {
        if (commentList != null) {
            // getCount includes the load-more header row. With the header plus 5 comments, count
            // is 6 and the selection becomes index 5, the last comment.
            commentList.setSelection(commentList.getCount() - 1);
        }
    }


    /**
     * Set bottom layout
     *
     * @param bottomLayout bottom layout instance
     */
    public void setBottomLayout(DynamicBottomLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    /**
     * Set comment listener.
     *
     * @param listener comment listener
     */
    public void setCommentListener(FeedListener listener) {
        this.listener = listener;
    }

    /**
     * Set the data source.
     *
     * @param dataSource data source
     */
    public void setDataSource(FeedCommentPresenter dataSource) {
        this.dataSource = dataSource;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // 1 is the default when the argument is missing.
            source = getArguments().getInt("param_source", 1);
            // The feed read here is used without a null check by sendComment's report,
            // onCommentClick and loadCommentConfig's paths.
            feed = getArguments().getParcelable("param_feed");
            TextUtils.equals(feed.getOwnerUid(), UserSession.getInstance().getUserId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_comment, container, false);
        initView(layoutView);
        return layoutView;
    }

    public final void initView(View layoutView) {
        firstCommentLayout = (ViewGroup) layoutView.findViewById(R.id.layout_be_first_comment);
        firstCommentText = (TextView) layoutView.findViewById(R.id.txt_be_first_comment);
        commentList = (ListView) layoutView.findViewById(R.id.list_comments);
        commentList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // At the top only when the first adapter position is showing and its view is not
                // scrolled partly off-screen.
                if (firstVisibleItem == 0) {
                    View childView = commentList.getChildAt(0);
                    if (childView != null && childView.getTop() == 0) {
                        //返回listview的顶部
                        listAtTop = true;
                    } else {
                        listAtTop = false;
                    }
                } else {
                    listAtTop = false;
                }
            }
        });
        commentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Checked on every touch event. Either the scroll listener's flag or the list
                // being unable to scroll further up counts as "at top", so one gesture can call
                // onLoadMore several times.
                if ((listAtTop || !commentList.canScrollVertically(-1))) {
                    //返回listview的顶部
                    if (listener != null && visibleToUser) {
                        listener.onLoadMore();
                    }
                }
                // When the host is LiveVideoPlayerActivity and its pager can scroll, touching the
                // list turns that pager's scrolling off.
                if (act instanceof LiveVideoPlayerActivity && isActivityAlive() && ((LiveVideoPlayerActivity)getActivity()).getViewPager().canScroll()) {
                    ((LiveVideoPlayerActivity)getActivity()).getViewPager().setIsCanScroll(false);
                }
                // Lifting the finger puts the bottom input back into state 0, the same state
                // onCommentClick sets.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    bottomLayout.setInputState(0);
                }

                // Returning false leaves the event to the ListView, so normal scrolling still
                // works.
                return false;
            }
        });
        // Inflated with the application context and no parent, as a free-standing header view.
        loadMoreItemView = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_load_more, null);
        loadMoreContainer = loadMoreItemView.findViewById(R.id.layout_load_more_container);
        loadMoreText = (TextView) loadMoreItemView.findViewById(R.id.txt_load_more);
        loadMoreDivider = (TextView) loadMoreItemView.findViewById(R.id.txt_load_more_divider);
        loadMoreText.setText(R.string.load_more_moment);
        if (source == 2) {
            loadMoreText.setTextColor(Color.WHITE);
            loadMoreDivider.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
        } else if (source == 1) {
            loadMoreText.setTextColor(Color.parseColor("#99333333"));
            loadMoreDivider.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
        }

        // Tapping the header runs the same load as the first one, through loadNewerComments.
        loadMoreItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCommentConfig();
            }
        });
        loadMoreContainer.setVisibility(View.GONE);
        // Added here, before initData calls setAdapter, so the header is part of the list from the
        // start.
        commentList.addHeaderView(loadMoreItemView);
    }

    @Override
    public void onReply(CommentBO comment) {
        // Pre-fills the input hint with "@name", switches the input to state 2 and stores the
        // target for the bottom layout to use. With no bottomLayout, nothing happens.
        if (bottomLayout != null) {
            bottomLayout.setInputTxtHint("@" + comment.getUserName());
            bottomLayout.setInputState(2);
            bottomLayout.replyTarget = comment;

            Fragment grandFragment = getParentFragment();
            if (grandFragment != null && grandFragment instanceof CommentLikeFragment) {
                final CommentLikeFragment fragment = (CommentLikeFragment) grandFragment;
                // After 300 ms, the parent's pager moves to page 0.
                bottomLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //切换到评论tab
                        fragment.getPager().setCurrentItem(0);
                    }
                }, 300);
            }
        }
    }

    @Override
    public void onResendClick(CommentBO comment) {
        likeComment(comment);
    }

    @Override
    public void onUserClick(String uid) {
        // Passes the clicked uid to the SDK's launchAnchorAct with this fragment's activity.
        LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(act, uid, null, 9, true, -1);
    }

    @Override
    public void onCommentClick(CommentBO comment) {
        EventLogger.reportMomentClick(feed.getFeedId(), 7);
        bottomLayout.setInputState(0);
        // Dialog mode 1 is for the user's own comment, 3 for the feed owner opening someone else's
        // comment, and 2 for everyone else. Each dialog gets this fragment as its listener, so
        // onDelete comes back here.
        if (TextUtils.equals(comment.getUserId(), accountInfo.uid)) {
            new OperationDialog(act, 1, comment, this);
        } else {
            if (TextUtils.equals(feed.getOwnerUid(), accountInfo.uid)) {
                new OperationDialog(act, 3, comment, this);
            } else {
                new OperationDialog(act, 2, comment, this);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initData runs before super, once onCreateView has already built the views it uses.
        initData();
        super.onViewCreated(view, savedInstanceState);
    }

    public final void loadCommentConfig() {
        // On code 1 with a CommentConfig result, this updates the empty hint, the count for the
        // listener and tab, the load-more row, the parent's bottom layout and the list. Code 2
        // shows a toast, and other codes do nothing.
        this.dataSource.loadNewerComments(new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
                if (code == 1) {
                    if (obj != null && obj instanceof CommentConfig) {
                        CommentConfig config = (CommentConfig) obj;
                        if (config.getCount() == 0) {
                            // There is no comments for this show, show an empty layout.
                            firstCommentLayout.setVisibility(View.VISIBLE);

                        } else {
                            firstCommentLayout.setVisibility(View.GONE);
                        }

                        Fragment parent = getParentFragment();
                        if (listener != null) {
                            listener.onDurationChanged(config.getCount());

                        }
                        if (parent != null && parent instanceof CommentLikeFragment) {
                            ((CommentLikeFragment) parent).getTabLayout().setCommentNum(config.getCount());
                        }

                        // Show the ''load more'' entry only in the first time.
                        if (firstLoad && config.getCount() > 10 && loadMoreContainer != null) {
                            // Comments count is over 10.
                            loadMoreContainer.setVisibility(View.VISIBLE);
                        }
                        // This runs after the show step, so it wins. It hides load-more once the
                        // presenter holds at least the parent feed's commentCount. For example, 15
                        // loaded against a count of 15 hides it.
                        if (parent != null && parent instanceof CommentLikeFragment && dataSource.getComments().size() >= ((CommentLikeFragment) parent).feed.getCommentCount() && loadMoreContainer != null) {
                            loadMoreContainer.setVisibility(View.GONE);
                        }
                        if (parent != null && parent instanceof CommentLikeFragment) {
                            ((CommentLikeFragment)parent).updateBottomLayout(config.isBlack,firstLoad);
                        }
                        commentAdapter.notifyDataSetChanged();

                        // Only the first successful load calls refreshForReplay.
                        if (firstLoad) {
                            firstLoad = false;
                            if (parent != null && parent instanceof CommentLikeFragment) {
                                ((CommentLikeFragment) parent).refreshForReplay();
                            }
                        }
                    }
                } else if (code == 2) {
                    ToastUtils.showToastFromRes(act, R.string.connect_failure, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDelete(final CommentBO comment) {
        requestDeleteComment(comment);
    }

    public void requestDeleteComment(final CommentBO comment) {
        // Deletes at once when the comment has no local time or is at least 5 seconds old.
        // Otherwise it waits a full 5 seconds from now, not the remainder, so a comment posted 2 s
        // ago is deleted about 7 s after posting.
        if (comment.getLocalTime() == 0l
                || System.currentTimeMillis() - comment.getLocalTime() >= 5 * 1000) {
            // send comment is overdue 5s
            deleteComment(comment);
        } else {
            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteComment(comment);
                }
            }, 5 * 1000);
        }
    }

    public final void deleteComment(final CommentBO comment) {
        // Sends the comment id through dataSource.loadComments. A result of code 1 is handled as a
        // completed delete.
        this.dataSource.loadComments(comment.getCommentId(), new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
                if (code == 1) {
                    comment.setDeleted(true);
                    // The parent list is updated while the comment is still in the presenter list,
                    // and only then is it removed there.
                    updateParentCommentList(comment, false);
                    dataSource.removeComment(comment);
                } else if (code == 2) {
                    comment.setDeleted(false);
                    ToastUtils.showToastFromRes(act, R.string.connect_failure, Toast.LENGTH_SHORT);
                } else if (code == 4) {
                    comment.setDeleted(false);
                    ToastUtils.showToastFromRes(act, R.string.connect_failure, Toast.LENGTH_SHORT);
                }
                commentAdapter.notifyDataSetChanged();
                // The empty hint shows only when no comments are left and the load-more row is
                // hidden, since older comments may still be loadable.
                if (dataSource.getComments().size() == 0 && loadMoreContainer.getVisibility() != View.VISIBLE) {
                    firstCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    firstCommentLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored before super so the touch listener sees the new visibility.
        visibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    public int getLoadMoreHeight() {
        // Returns 0 when the container is missing or not visible. Otherwise it returns its
        // laid-out height.
        if (loadMoreContainer != null && loadMoreContainer.getVisibility() == View.VISIBLE) {
            return loadMoreContainer.getHeight();
        }
        return 0;
    }

    public int getListContentHeight() {
        // Computed by ViewUtils from the list's current rows.
        return ViewUtils.getListHeight(commentList);
    }
}

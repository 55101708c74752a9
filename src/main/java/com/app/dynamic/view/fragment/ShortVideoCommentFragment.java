/*
 * Shows a feed's comments in a pull-to-refresh list and handles posting, resending, deleting and
 * liking comments, plus liking the feed itself. Hot comments are loaded first through one
 * FeedCommentPresenter, then pages of newer comments through a second one that also submits and
 * deletes. Presenter callbacks update the adapter and the empty-state layout, and
 * updateParentCommentList pushes comment list and count changes up to a CommentLikeFragment parent
 * and a ChatFraShortVideo grandparent. Arguments are read in onCreate, views are bound in
 * onCreateView, and initData in onViewCreated builds the adapter, so every adapter-dependent
 * callback relies on that order.
 */
package com.app.dynamic.view.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.dynamic.feed.detail.FeedCommentPresenter;
import app.dynamic.feed.detail.LikePresenter;
import app.util.helper.EventLogger;
import app.user.session.UserSession;

import com.app.dynamic.presenter.bo.CommentBO;
import com.app.dynamic.presenter.bo.CommentConfig;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeBO;
import com.app.dynamic.view.activity.DynamicDetailActivity;
import com.app.dynamic.view.adapter.ShortVideoCommentAdapter;
import com.app.dynamic.view.widget.DynamicBottomLayout;
import com.app.dynamic.view.widget.OperationDialog;
import com.app.live.uicommon.R;
import com.app.user.BaseAnchorAct;
import com.app.user.VideoFollowFra;
import com.app.user.account.AccountInfo;
import com.app.util.PostALGDataUtil;
import com.app.view.SoftKeyBoardListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrovex.video.chat.activity.ChatFraShortVideo;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Listens for adapter row actions, operation-dialog choices, bottom input-bar events and
 * soft-keyboard changes; bottomLayout, act and mBaseHandler are inherited through
 * BaseCommentLikeFragment.
 */
public class ShortVideoCommentFragment extends BaseCommentLikeFragment implements ShortVideoCommentAdapter.CommentActionListener,
        OperationDialog.OnOperationListener, DynamicBottomLayout.OnCommentActionListener, SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    public static final String TAG = ShortVideoCommentFragment.class.getSimpleName();

    /**
     * Set from the param_feed argument; it stays null when no arguments were given, and is then
     * passed as null to the presenters.
     */
    public FeedBO feed = null;

    public LikePresenter likePresenter;

    /**
     * Loads pages of newer comments and submits, adds and deletes comments; the hot-comment
     * presenter below is used only by loadHotComments.
     */
    public FeedCommentPresenter commentPresenter;

    public FeedCommentPresenter hotCommentPresenter;

    public ShortVideoCommentAdapter adapter;

    public PullToRefreshListView commentList;

    public ViewGroup emptyLayout;

    public TextView firstCommentText;

    public ProgressBar loadingProgress;

    /**
     * Kept across onCreateView calls, so the layout is inflated only once per fragment instance.
     */
    public View rootView = null;

    /**
     * Cleared after the first successful newer-comments load, which then calls refreshForReplay on
     * a CommentLikeFragment parent; onDestroy sets it back to true.
     */
    public boolean firstLoad = true;//列表第一次加载

    /**
     * From param_source: 2 makes the empty-state text white, 1 a translucent grey, and the value
     * is also handed to the adapter.
     */
    public int source;

    public String authorUid;

    public String shortVideoId;

    /**
     * Row index the keyboard handling scrolls to; -1 means no row, and keyBoardShow then leaves
     * the list size as it is.
     */
    public int selectedPosition = -1;

    public AccountInfo currentUser;

    //父fragment
    public Fragment chatFragment;

    /**
     * Exposes the inherited handler so CommentLikeCallback can post its task onto it.
     */
    public Handler getBaseHandler() {
        return mBaseHandler;
    }

    public Activity getHostActivity() {
        return act;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            feed = getArguments().getParcelable("param_feed");
            source = getArguments().getInt("param_source");
            getArguments().getInt("param_tab_type", 3);
            authorUid = getArguments().getString("param_author_uid");
            shortVideoId = getArguments().getString("param_short_video_c");
        }
        // All three presenters are built even when arguments were missing, in which case each gets
        // a null feed.
        commentPresenter = new FeedCommentPresenter(feed);
        hotCommentPresenter = new FeedCommentPresenter(feed);
        likePresenter = new LikePresenter(feed);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_short_video_comment, container, false);
        }
        // Runs on every call, so views are rebound from the kept root even when no new inflation
        // happened.
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData needs the views bound in initView; the keyboard listener is then registered on
        // the host activity with this fragment as its callback.
        initData();
        SoftKeyBoardListener.setListener(act, this);
    }

    public final void initView() {
        commentList = rootView.findViewById(R.id.comment_list);
        ViewGroup.LayoutParams params = commentList.getLayoutParams();
        // Resting list height is the screen height minus 245 dp; if the screen is 2000 px and
        // dpToPx(245) returns 735, the list gets 1265 px, the same value keyBoardHide restores.
        int height = DensityUtil.getScreenHeight() - DensityUtil.dpToPx(245.0F);
        params.height = height;
        commentList.setLayoutParams(params);
        emptyLayout = rootView.findViewById(R.id.layout_be_first_comment);
        firstCommentText = rootView.findViewById(R.id.txt_be_first_comment);
        loadingProgress = rootView.findViewById(R.id.progress_loading);
        // bottomLayout may be null, in which case the bottom bar setup is skipped.
        if(bottomLayout != null) {
            bottomLayout.setShareBtnShow(false);
            bottomLayout.setSource(1);
        }
    }

    /**
     * Shows the spinner, caches the parent fragment and signed-in account, sets the feed like
     * icon, builds the adapter and starts loading, beginning with hot comments.
     */
    public final void initData() {
        loadingProgress.setVisibility(View.VISIBLE);
        chatFragment = ShortVideoCommentFragment.this.getParentFragment();
        currentUser = UserSession.getInstance().getCurrentAccount();
        if (bottomLayout != null) {
            bottomLayout.setCallback(this);
            // feed is read here without a null check, so a host with a bottom bar needs param_feed
            // to have been supplied.
            if (feed.isLiked()) {
                bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_liked_personal_icon);
            } else {
                // The not-liked icon depends on the host: a DynamicDetailActivity gets the
                // personal icon, any other host the follow icon.
                if (act instanceof DynamicDetailActivity) {
                    bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_personal_icon);
                } else {
                    bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_follow_icon);
                }
            }
        }

        if (source == 2) {
            firstCommentText.setTextColor(0xFFffffff);
        } else if (source == 1) {
            firstCommentText.setTextColor(Color.parseColor("#99333333"));
        }

        // The adapter receives this fragment as its CommentActionListener, so row reply, delete,
        // resend, click and like actions come back here.
        adapter = new ShortVideoCommentAdapter(act, commentPresenter, likePresenter, source, authorUid, this);

        commentList.setAdapter(adapter);
        // Only pulling from the end triggers a load. Of the two listener callbacks, onPullUpToRefresh fetches the
        // next page and onPullDownToRefresh does nothing.
        commentList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        commentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadComments();
            }
        });
        // Only the hot-comments request is started here; its callback starts the first
        // newer-comments page, so hot comments reach the adapter first.
        loadHotComments();
    }

    /**
     * Requests one batch with arguments 1 and 3 and appends any returned comments in the order
     * given.
     */
    public final void loadHotComments() {
        hotCommentPresenter.loadHistoryComments(1, 3, new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                if (result == 1 && objParam != null && objParam instanceof CommentConfig) {
                    CommentConfig config = (CommentConfig) objParam;
                    List<CommentBO> commentBOList = config.getComments();
                    if (!commentBOList.isEmpty()) {
                        adapter.addComments(commentBOList);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Called outside the success branch, so a failed or empty hot-comments request
                // still loads the main list.
                loadComments();
            }
        });
    }

    /**
     * Fetches the next page of newer comments; used for the first page after hot comments and for
     * every pull-up at the list end.
     */
    public final void loadComments() {
        commentPresenter.loadNewerComments(new ResultCallback() {
            @Override
            public void onResult(int result, final Object objParam) {
                // Runs before the code is checked, so the refresh indicator and spinner stop for
                // every result code, failures included.
                commentList.onRefreshComplete();
                loadingProgress.setVisibility(View.GONE);
                if (result == 1) {
                    if (objParam != null && objParam instanceof CommentConfig) {
                        CommentConfig config = (CommentConfig) objParam;
                        long total = config.getCount();
                        // Empty state follows the server total, not the adapter rows, so with a
                        // total of 0 it shows even if hot comments were added.
                        if (total == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        Fragment parent = getParentFragment();
                        // The count goes to a DynamicDetailActivity host's pinned view and to a
                        // CommentLikeFragment parent's tab layout, whichever of the two apply.
                        if (act instanceof DynamicDetailActivity)
                            ((DynamicDetailActivity) act).getPinnedView().setCommentNum(config.getCount());
                        if (parent != null && parent instanceof CommentLikeFragment) {
                            ((CommentLikeFragment) parent).getTabLayout().setCommentNum(config.getCount());
                        }
                        List<CommentBO> commentBOList = config.getComments();
                        if (!commentBOList.isEmpty()) {
                            List<CommentBO> bos = new ArrayList<>();
                            bos.addAll(commentBOList);
                            // The page is reversed on a copy, leaving the config's own list
                            // untouched; a page [a, b, c] is appended as c, b, a.
                            Collections.reverse(bos);
                            adapter.addComments(bos);
                        }
                        // Notifies even for an empty page so the list redraws after the spinner
                        // hides.
                        adapter.notifyDataSetChanged();
                        if (firstLoad) {
                            firstLoad = false;
                            if (parent != null && parent instanceof CommentLikeFragment) {
                                ((CommentLikeFragment)parent).refreshForReplay();
                            }
                        }
                    }
                } else if (result == 2){
                    ToastUtils.showToastFromRes(act, R.string.connect_failure, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Puts the input bar into reply mode addressed to the comment's author and stores the comment
     * as replyTarget for the next send.
     */
    @Override
    public void onReply(final CommentBO comment) {
        if (bottomLayout != null) {
            bottomLayout.setInputTxtHint("@" + comment.getUserName());
            bottomLayout.setInputState(2);
            bottomLayout.replyTarget = comment;
            Fragment parent = getParentFragment();
            if (parent != null && parent instanceof CommentLikeFragment) {
                final Fragment parentFragment = parent;
                // After 300 ms, switches a CommentLikeFragment parent's pager to page 0.
                bottomLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((CommentLikeFragment) parentFragment).getPager().setCurrentItem(0);
                    }
                }, 300);
            }
        }
    }

    /**
     * Resends an existing comment under its stored parent id and content; on success it gets its
     * new id, is marked sent and the parent count rises by one.
     */
    public void replyComment(final CommentBO comment) {
        commentPresenter.submitComment(comment.getParentId(), comment.getContent(), new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                if (result == 1) {
                    // With code 1 but a non-String payload, nothing is marked sent, yet the
                    // sending flag below is still cleared.
                    if (objParam != null && objParam instanceof String) {
                        String commentId = (String) objParam;
                        comment.setCommentId(commentId);
                        comment.setSendSuccess(true);
                        updateParentCommentList(comment, true);
                        new PostALGDataUtil().postComment(shortVideoId, commentId);
                    }
                } else if (result == 2){
                    comment.setSendSuccess(false);
                    ToastUtils.showToastFromRes(act, R.string.connect_failure, Toast.LENGTH_SHORT);
                } else if (result == 4) {
                    comment.setSendSuccess(false);
                    ToastUtils.showToastFromRes(act, R.string.connect_failure, Toast.LENGTH_SHORT);
                }
                // Cleared for every result code, including codes other than 1, 2 and 4, so the row
                // never stays in the sending state after a response.
                comment.setSending(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Posts new text, or a reply when reply is non-null; a local CommentBO built from the current
     * account is inserted at the top for every result code, while setSendSuccess(true) happens
     * only when code 1 brings a String id.
     */
    public void postComment2(String content, final CommentBO reply) {

        if (feed != null) {
            // Maps the feed type to a report value: INS_IMAGE 1, INS_VIDEO 2, REPLAY 3,
            // SHORT_VIDEO 4, any other type 0.
            byte type = 0;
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
            VideoFollowFra.report_kewl_follow_comment(2, type);
        }
        scrollToTop();
        // Top-level comments are sent with parent id "0"; replies use the target comment's id.
        String parentId = reply == null ? "0" : reply.getCommentId();
        commentPresenter.submitComment(parentId, content, new ResultCallback() {
            @Override
            public void onResult(int code, Object objParam) {
                // A new local comment is built per response so the list shows the text even when
                // sending failed.
                final CommentBO comment = new CommentBO();
                if (code == 1) {
                    if (objParam != null && objParam instanceof String) {
                        String commentId = (String) objParam;
                        comment.setCommentId(commentId);
                        comment.setSendSuccess(true);
                        new PostALGDataUtil().postComment(shortVideoId, commentId);
                    }
                    // Sent for code 1 even when the payload was not a String id.
                    reportCommentAction(UserSession.getInstance().getUserId(), 3);
                } else if (code == 2){
                    comment.setSendSuccess(false);
                    ToastUtils.showToastFromRes(act, R.string.connect_failure, Toast.LENGTH_SHORT);
                } else if (code == 4) {
                    comment.setSendSuccess(false);
                    ToastUtils.showToastFromRes(act, R.string.connect_failure, Toast.LENGTH_SHORT);
                }
                // currentUser comes from initData, which runs before the bottom bar's send
                // callback is set.
                comment.setUserId(currentUser.uid);
                comment.setUserFace(currentUser.bigFace);
                comment.setUserName(currentUser.nickname);
                comment.setUserLevel((int) currentUser.level);
                comment.setVerified(currentUser.isVerified);
                comment.setLocalTime(System.currentTimeMillis());
                comment.setContent(content);
                // Replies keep the target's user, name, face and comment id so the row can show
                // whom it answers.
                if (reply != null) {
                    comment.setCommentType(CommentBO.CommentType.AT_SOMEONE);
                    comment.setAtUserId(reply.getUserId());
                    comment.setAtUserName(reply.getUserName());
                    comment.setReplyFace(reply.getUserFace());
                    comment.setParentId(reply.getCommentId());
                } else {
                    comment.setCommentType(CommentBO.CommentType.AT_CONTENT);
                }
                // Only a sent comment changes the parent feed's list and count; a failed one stays
                // local to this list.
                if (comment.isSendSuccess()) {
                    updateParentCommentList(comment, true);
                }
                // Added to both presenter and adapter; the adapter puts it first, and the
                // following scroll to top brings it into view.
                commentPresenter.addComment(comment);
                adapter.addCommentFirst(comment);
                adapter.notifyDataSetChanged();
                scrollToTop();
                // Here the empty state follows the adapter's row count, unlike loadComments, which
                // uses the server total.
                if (adapter.getCommentList().size() != 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Sends a kewl_video_comment client event carrying the given user id and action code;
     * postComment2 sends action 3 with the signed-in user's id.
     */
    public final void reportCommentAction(String reUserId, int action) {
        EventBuilder builder = new ClientEvent("kewl_video_comment");
        builder.addString("reuserid ", reUserId);
        builder.addInt("action", action);
        builder.send();
    }
    // Comments created less than 5 seconds ago are deleted after a delay
    public void likeCommentWithDelay(final CommentBO comment) {
        int delay = 0;
        // A local time of 0 skips the wait; otherwise a comment posted 2 s ago still waits the
        // full 5000 ms, not the remaining 3 s.
        if (comment.getLocalTime() != 0 && System.currentTimeMillis() - comment.getLocalTime() < 5000) {
            delay = 5000;
            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    likeComment(comment);
                }
            }, delay);
        } else {
            likeComment(comment);
        }
    }

    /**
     * Sends the comment id through commentPresenter.loadComments; code 1 marks it deleted, lowers
     * the parent count and removes the row, while codes 2 and 4 clear the deleted flag and show a
     * toast.
     */
    public final void likeComment(final CommentBO comment) {
        commentPresenter.loadComments(comment.getCommentId(), new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                if (result == 1) {
                    comment.setDeleted(true);
                    updateParentCommentList(comment, false);
                    adapter.removeComment(comment);
                } else if (result == 2){
                    comment.setDeleted(false);
                    ToastUtils.showToastFromRes(act, R.string.connect_failure, Toast.LENGTH_SHORT);
                } else if (result == 4) {
                    comment.setDeleted(false);
                    ToastUtils.showToastFromRes(act, R.string.connect_failure, Toast.LENGTH_SHORT);
                }
                // Runs for every result code, so the list and empty state are refreshed even when
                // nothing was removed.
                adapter.notifyDataSetChanged();
                if (adapter.getCommentList().size() != 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * commentList is null until initView runs, so early calls do nothing.
     */
    public void scrollToTop() {
        if (commentList != null) {
            commentList.getRefreshableView().smoothScrollToPosition(0);
        }
    }

    // Sync the parent fragment's latest comment and comment count
    public final void updateParentCommentList(CommentBO comment, boolean add) {
        // Nothing happens unless the direct parent is a CommentLikeFragment.
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof CommentLikeFragment) {
            CommentLikeFragment likeFragment = (CommentLikeFragment) parent;
            List<CommentBO> comments = likeFragment.feed.getCommentList();
            // A missing list is replaced by a new one, which is stored back on the feed further
            // down.
            if (comments == null) {
                comments = new ArrayList<>();
            }
            // On add the list is cleared to hold just this comment; on remove the comment is taken
            // out of it. The count moves by one. commented is set true on add and false on remove.
            if (add) {
                comments.clear();
                comments.add(comment);
                likeFragment.feed.setCommented(true);
                FeedBO parentFeed = likeFragment.feed;
                // A count of 5 becomes 6 here, and a later delete brings it back to 5.
                parentFeed.setCommentNum(parentFeed.getCommentNum() + 1);
            } else {
                // Walks backwards so removing by index does not skip the next entry; every entry
                // with a matching id is removed.
                for (int i = comments.size() - 1; i >= 0; i--) {
                    if (TextUtils.equals(comments.get(i).getCommentId(), comment.getCommentId())) {
                        comments.remove(i);
                    }
                }
                likeFragment.feed.setCommented(false);
                FeedBO parentFeed = likeFragment.feed;
                parentFeed.setCommentNum(parentFeed.getCommentNum() - 1);
            }
            if (act instanceof DynamicDetailActivity) {
                ((DynamicDetailActivity) act).getPinnedView().setCommentNum(likeFragment.feed.getCommentNum());
            }
            likeFragment.getTabLayout().setCommentNum(likeFragment.feed.getCommentNum());
            likeFragment.feed.setCommentList(comments);
            // Runs after the parent feed's list and count are set, so the parent's event carries
            // the updated feed.
            likeFragment.postLikeEvent();
            Fragment grandParent = parent.getParentFragment();
            if (grandParent != null && grandParent instanceof ChatFraShortVideo) {
                ChatFraShortVideo video = (ChatFraShortVideo) grandParent;
                // The grandparent's feedItem is replaced by the parent's feed object before its
                // comment count is shown.
                video.updateCommentCount((video.feedItem = likeFragment.feed).getCommentNum());
            }
        }
    }

    /**
     * Returns true when any like shares newLike's user id; each entry's user id must be non-null
     * for equals to be called.
     */
    public boolean containsLike(List<LikeBO> likes, LikeBO newLike) {
        for (LikeBO likeBO : likes) {
            if (likeBO.getUserId().equals(newLike.getUserId())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Finds the last entry whose user id matches and removes it with List.remove(Object), changing
     * the given list in place; with no match the list is returned unchanged.
     */
    public List<LikeBO> removeLike(List<LikeBO> likes, LikeBO newLikeBO) {
        LikeBO oldLikeBO = null;
        for (LikeBO old : likes) {
            if (old.getUserId().equals(newLikeBO.getUserId())) {
                oldLikeBO = old;
            }
        }
        if (oldLikeBO != null) {
            likes.remove(oldLikeBO);
        }
        return likes;
    }

    /**
     * Posts the feed object on the default EventBus for any subscriber that takes a FeedBO.
     */
    public void postFeedUpdate() {
        EventBus.getDefault().post(feed);
    }

    @Override
    public void onLikeClick() {
        // Passes the current liked state; updateLikeState treats true as a request to unlike.
        updateLikeState(feed.isLiked());
    }

    @Override
    public void onLikeUpdate() {
        // Resets the input hint and clears the selected row, so the next keyboard show leaves the
        // list size alone; with no bottom bar neither happens.
        super.onLikeUpdate();
        if (bottomLayout != null) {
            bottomLayout.setInputTxtHint(getResources().getString(R.string.comment_hint));
            selectedPosition = -1;
        }
    }

    /**
     * Updates icons, like count and isLiked before the request is sent, then hands the original
     * flag to LikeResultCallback; like=true means the feed was liked and is being unliked.
     */
    public void updateLikeState(final boolean like) {
        if (like) {
            if(feed != null) {
                // Same feed-type mapping as in postComment2, reported only on this branch.
                byte type = 0;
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
                VideoFollowFra.report_kewl_follow_like(2, type);
            }

            if (act instanceof DynamicDetailActivity) {
                bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_personal_icon);
            } else {
                bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_follow_icon);
                // On this branch the ChatFraShortVideo's share button is restyled only when the
                // host is not a DynamicDetailActivity.
                if (chatFragment != null && chatFragment instanceof ChatFraShortVideo) {
                    ImageView imageView = ((ChatFraShortVideo) chatFragment).shareButton;
                    imageView.setBackgroundResource(R.drawable.feed_like_follow_icon);
                }
            }
            // Clamped at zero: a count of 7 becomes 6, and 0 stays 0.
            feed.setLikeNum(feed.getLikeNum() - 1 >= 0 ? feed.getLikeNum() - 1 : 0);
        } else {
            bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_liked_personal_icon);
            if (chatFragment != null && chatFragment instanceof ChatFraShortVideo) {
                ImageView imageView = ((ChatFraShortVideo) chatFragment).shareButton;
                imageView.setBackgroundResource(R.drawable.feed_liked_personal_icon);
            }
            // A count of 7 becomes 8; no upper bound is applied.
            feed.setLikeNum(feed.getLikeNum() + 1);
        }

        // Flipped here so the feed already shows the new state while sendLike is in flight.
        feed.setLiked(!like);

        likePresenter.sendLike(like, new LikeResultCallback(this, like));
    }

    @Override
    public void onUserClick(String uid) {
        // Opens the tapped user's anchor page from the host activity.
        BaseAnchorAct.openAnchorPageWithVideo(act, uid, null, 9, false, -1);
    }

    @Override
    public void onDelete(final CommentBO comment) {
        // Removal goes through the delay check, so a comment posted in the last 5 s is handled
        // only after 5000 ms.
        likeCommentWithDelay(comment);
    }

    @Override
    public void onResendClick(CommentBO comment) {
        // The tapped comment is resubmitted with its own parent id and content.
        replyComment(comment);
    }

    /**
     * Opens an OperationDialog in mode 1 for the user's own comments, 3 when the user authored the
     * feed, 2 otherwise; own-comment clicks clear selectedPosition while the other two keep the
     * row index for keyboard scrolling.
     */
    @Override
    public void onCommentClick(CommentBO comment, int position) {
        EventLogger.reportMomentClick(feed.getFeedId(), 7);
        bottomLayout.setInputState(0);
        // Checked first, so a feed author tapping their own comment gets mode 1, not 3.
        if (TextUtils.equals(comment.getUserId(), currentUser.uid))  {
            new OperationDialog(act, 1, comment, this);
            selectedPosition = -1;
            bottomLayout.resetHint();
        } else if (TextUtils.equals(feed.getAuthorUid(), currentUser.uid)) {
            new OperationDialog(act, 3, comment, this);
            selectedPosition = position;
            bottomLayout.resetHint();
        } else {
            new OperationDialog(act, 2, comment, this);
            selectedPosition = position;
        }
    }

    @Override
    public void onCommentSend(String comment, CommentBO target) {
        // Clears the selected row before sending so the keyboard handling stops scrolling to it.
        selectedPosition = -1;
        postComment2(comment, target);
        if (chatFragment != null && chatFragment instanceof ChatFraShortVideo) {
            ((ChatFraShortVideo) chatFragment).report_kewl_video_action(8);
        }
    }

    @Override
    public void onInputClosed() {

    }

    @Override
    public void onInputFocus() {

    }

    @Override
    public void onShareClick() {

    }

    /**
     * Asks for the opposite of the comment's current state; the comment object changes only in
     * CommentLikeTask, after the response.
     */
    @Override
    public void onLikeClick(final CommentBO comment) {
        boolean liked = comment.isLiked();
        likePresenter.sendComment(!liked, comment.getCommentId(), new CommentLikeCallback(this, comment, liked));
    }

    /**
     * The argument keys must match those read in onCreate.
     */
    public static ShortVideoCommentFragment newInstance(FeedBO feed, int source, String authorUid, String shortVideoId) {
        ShortVideoCommentFragment fragment = new ShortVideoCommentFragment();
        Bundle args = new Bundle();
        args.putParcelable("param_feed", feed);
        args.putInt("param_source", source);
        args.putString("param_author_uid", authorUid);
        args.putString("param_short_video_c", shortVideoId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restores the resting list height with no bottom margin; the list's layout params must be
     * FrameLayout params or the cast fails.
     */
    @Override
    public void keyBoardHide(int height) {
        String log = "  keyBoardHide position:" + selectedPosition + "   listView.height:" + commentList.getHeight();
        int bottomMargin = 0;
        android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) commentList.getLayoutParams();
        int height4List = DensityUtil.getScreenHeight() - DensityUtil.dpToPx(245.0F);
        params.height = height4List;
        params.bottomMargin = bottomMargin;
        commentList.setLayoutParams(params);
    }

    @Override
    public void keyBoardShow(int height) {
        // Only with a selected row: the list shrinks by the keyboard height and gains that much
        // bottom margin, so 1265 px with a 900 px keyboard becomes 365 px.
        if (selectedPosition != -1) {
            android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) commentList.getLayoutParams();
            int height4List = DensityUtil.getScreenHeight() - DensityUtil.dpToPx(245.0F) - height;
            params.height = height4List;
            int bottomMargin = height;
            params.bottomMargin = bottomMargin;
            commentList.setLayoutParams(params);

            // After 300 ms, scrolls to the row after the selection, or to the list's last item
            // when the selection is the adapter's last row.
            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (selectedPosition >= 0 && selectedPosition != adapter.getCount() - 1) {
                        commentList.getRefreshableView().smoothScrollToPosition(selectedPosition + 1);
                    } else if (selectedPosition == adapter.getCount() - 1) {
                        commentList.getRefreshableView().smoothScrollToPosition(commentList.getRefreshableView().getCount() - 1);
                    }
                }
            }, 300);
        }
        String log = "  keyBoardShow position:" + selectedPosition + "   listView.height:" + commentList.getHeight();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set back so that, if this instance is reused, its next first successful load again
        // triggers refreshForReplay.
        firstLoad = true;
    }
}

/*
 * Backs a list of short-video comments: a single `commentList` of `CommentBO` is filled and edited
 * through `addCommentFirst`, `addComments`, `removeComment` and `updateLikeState`, none of which
 * refresh the list, so callers must call `notifyDataSetChanged` afterwards. `getView` inflates or
 * reuses a row, keeps its views in a `CommentViewHolder` tag and hands it to `bindCommentView`.
 * That method fills the row according to `commentStyle` and attaches click handlers, which forward
 * taps to the `CommentActionListener` and send tracking events. A like tap also updates the local
 * like state and count at once and redraws the list.
 */
package com.app.dynamic.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dynamic.presenter.bo.CommentBO;
import com.app.dynamic.view.widget.ViewUtils;
import com.app.live.uicommon.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import app.user.session.UserSession;
import app.context.AppState;
import app.dynamic.feed.detail.FeedCommentPresenter;
import app.dynamic.feed.detail.LikePresenter;
import app.util.helper.TimeUtils;
import analytics.ClientEvent;
import analytics.EventBuilder;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoCommentAdapter extends BaseAdapter implements View.OnClickListener {
    public Activity activity;
    /**
     * Only values 1 and 2 change the colours in `bindCommentView`; any other value leaves the
     * colours from the layout, or from a recycled row.
     */
    public int commentStyle;
    /**
     * When this matches a comment's user id, "(Poster)" is added after that commenter's name; null
     * or empty turns the suffix off.
     */
    public String posterUserId;
    public CommentActionListener listener;
    /**
     * `getCommentList` returns this same instance, so changes made through it also change what the
     * adapter shows.
     */
    public List<CommentBO> commentList = new ArrayList<CommentBO>();
    public LayoutInflater inflater;

    public interface CommentActionListener {
        void onUserClick(String userId);

        void onCommentClick(CommentBO comment, int pos);

        void onLikeClick(CommentBO comment);

        void onResendClick(CommentBO comment);
    }

    public ShortVideoCommentAdapter(Activity activity, FeedCommentPresenter commentPresenter,
                                    LikePresenter likePresenter, int style, String posterUserId,
                                    CommentActionListener listener) {

        this.activity = activity;
        this.commentStyle = style;
        this.posterUserId = posterUserId;
        this.listener = listener;
        // Rows are inflated from the application context rather than from the stored activity.
        inflater = LayoutInflater.from(AppState.getApplication());
    }

    /**
     * Inserts at index 0 so the newest comment shows first; a null comment is ignored.
     */
    public void addCommentFirst(CommentBO comment) {
        if (comment == null) {
            return;
        }
        commentList.add(0, comment);
    }

    public void addComments(List<CommentBO> list) {
        if (list == null) {
            return;
        }
        commentList.addAll(list);
    }

    /**
     * Only the id and liked flag of `comment` are read. Every entry with the same id has its count
     * moved by one toward the new state, e.g. count 5 with `isLiked()` true becomes 6. The current
     * state is not checked, so two calls with true give 7.
     */
    public void updateLikeState(CommentBO comment) {
        if (comment == null) {
            return;
        }
        for (int i = 0; i < commentList.size(); i++) {
            if (TextUtils.equals(commentList.get(i).getCommentId(), comment.getCommentId())) {
                CommentBO parentComment = commentList.get(i);
                if (comment.isLiked()) {
                    parentComment.setLikeCount(parentComment.getLikeCount() + 1);
                } else {
                    parentComment.setLikeCount(parentComment.getLikeCount() - 1);
                }
                commentList.get(i).setLiked(comment.isLiked());
            }
        }
    }

    public final void bindCommentView(CommentViewHolder holder, final int position) {
        final CommentBO comment = commentList.get(position);
        // A deleted comment only has its detail view hidden; none of the other binding below runs
        // for it.
        if (comment.isDeleted()) {
            holder.detailView.setVisibility(View.GONE);
        } else {
            holder.detailView.setVisibility(View.VISIBLE);
            // The comment is stored under a resource-id key so the click handler reads it back
            // from the view that was tapped.
            holder.detailView.setTag(R.id.layout_detailed_comment, comment);
            holder.detailView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommentClick((CommentBO) v.getTag(R.id.layout_detailed_comment),
                                position);
                    }
                    // Action 1 is sent even when no listener is set; an avatar tap sends action 2
                    // from `onClick`.
                    trackCommentAction(UserSession.getInstance().getUserId(), 1);
                }
            });

            holder.avatarView.loadImage(comment.getUserFace(), R.drawable.default_icon);
            holder.avatarView.setVirefiedType(comment.getVerified());
            holder.avatarView.setTag(comment.getUserId());
            // The avatar shares the adapter's own `onClick`, which reads the user id back from the
            // tag set just above.
            holder.avatarView.setOnClickListener(this);
            holder.hotIcon.setVisibility(View.GONE);
            holder.avatarBgView.setVisibility(View.GONE);
            // In style 2 the like count's colour follows the liked state. In style 1 it is set
            // once further down, whatever the state.
            if (comment.isLiked()) {
                holder.likeIcon
                        .setImageResource(R.drawable.live_short_video_comment_like_selected_ico_new);
                if (commentStyle == 2) {
                    holder.likeCountView.setTextColor(AppState.getApplication().getResources()
                            .getColor(R.color.color_theme_99));
                }
            } else {
                holder.likeIcon.setImageResource(R.drawable.live_short_video_comment_like_ico_new);
                if (commentStyle == 2) {
                    holder.likeCountView.setTextColor(Color.parseColor("#99FFFFFF"));
                }
            }
            if (comment.isSendSuccess()) {
                holder.resendLayout.setVisibility(View.GONE);
            } else {
                holder.resendLayout.setVisibility(View.VISIBLE);
                holder.resendLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The resending flag is set on every tap, so while it stays true, later
                        // taps never reach `onResendClick`.
                        if (listener != null && !comment.isResending()) {
                            listener.onResendClick(comment);
                        }
                        comment.setResending(true);
                    }
                });
            }

            holder.likeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLikeClick(comment);
                    }
                    // Builds a minimal comment holding only the id and the toggled state, which is
                    // all `updateLikeState` reads. For example, an unliked comment with 3 likes
                    // becomes liked with 4, before any server reply.
                    CommentBO temp = new CommentBO();
                    temp.setCommentId(comment.getCommentId());
                    temp.setLiked(!comment.isLiked());
                    updateLikeState(temp);
                    notifyDataSetChanged();
                }
            });

            // Tapping the name opens the comment's author.
            final View.OnClickListener nameClick = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserClick(comment.getUserId());
                    }
                }
            };
            // Passed to `ViewUtils` for the mention inside the content, so it opens the
            // `getAtUserId()` user, not the author.
            final View.OnClickListener profileClick = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserClick(comment.getAtUserId());
                    }
                }
            };
            final View.OnClickListener commentClick = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommentClick(comment, position);
                    }
                }
            };
            // Starts at 2 and becomes 1 only for style 2; it is passed as given to
            // `ViewUtils.bindSimpleComment`.
            int isLandlord = 2;
            String timestr = TimeUtils.formatElapsedSeconds(comment.getServerTime());
            if (commentStyle == 1) {
                holder.likeCountView.setTextColor(Color.parseColor("#99333333"));
                holder.timeView.setTextColor(Color.parseColor("#99333333"));
                holder.dividerView.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
                holder.deleteDividerView.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
            } else if (commentStyle == 2) {
                isLandlord = 1;
                holder.timeView.setTextColor(Color.parseColor("#99FFFFFF"));
                holder.dividerView.setBackgroundColor(Color.parseColor("#30FFFFFF"));
                holder.deleteDividerView.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
            }
            holder.timeView.setText(timestr);
            String nameText = comment.getUserName();
            if (!TextUtils.isEmpty(posterUserId) && posterUserId.equals(comment.getUserId())) {
                nameText = nameText + "(Poster)";
            }
            holder.nameView.setText(nameText);
            holder.likeCountView.setText(UserUtils.followNumFormat(comment.getLikeCount()));

            holder.nameView.setOnClickListener(nameClick);
            ViewUtils.bindSimpleComment(holder.contentView, comment, isLandlord, commentClick, profileClick);
        }
    }

    public List<CommentBO> getCommentList() {
        return commentList;
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    /**
     * Always null; the comments are reached through `getCommentList` instead.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Non-null entries get type 1; a null entry falls back to the base type and is never bound in
     * `getView`. `getViewTypeCount` returns 2 to cover both.
     */
    @Override
    public int getItemViewType(int position) {
        CommentBO item = commentList.get(position);
        if (item != null) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CommentViewHolder holder = null;
        if (getItemViewType(position) == 1) {
            if (convertView == null) {
                // Rows are inflated with no parent, and the holder is cached in the row's tag so
                // recycled rows skip the `findViewById` lookups.
                convertView = inflater.inflate(R.layout.item_short_video_comment, null);
                holder = new CommentViewHolder();
                holder.detailView = convertView.findViewById(R.id.layout_detailed_comment);
                holder.resendLayout = (ViewGroup) convertView.findViewById(R.id.layout_resend);
                holder.avatarView = (RoundImageView) convertView.findViewById(R.id.img_avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
                holder.contentView = (TextView) convertView.findViewById(R.id.txt_comment_content);
                holder.timeView = (TextView) convertView.findViewById(R.id.txt_publish_time);
                holder.dividerView = (TextView) convertView.findViewById(R.id.txt_divider);
                holder.deleteDividerView = (TextView) convertView.findViewById(R.id.txt_divider_delete);
                holder.likeLayout = convertView.findViewById(R.id.layout_like);
                holder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_like);
                holder.likeCountView = (TextView) convertView.findViewById(R.id.tv_like);
                holder.avatarBgView = convertView.findViewById(R.id.avatar_img_bg);
                holder.hotIcon = (ImageView) convertView.findViewById(R.id.most_hot_icon);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }

            // A recycled row whose tag was never set yields a null holder and is returned without
            // binding.
            if (holder != null) {
                bindCommentView(holder, position);
            }
        }
        return convertView;
    }

    /**
     * Sends one "kewl_video_comment" event. Action 1 means a tap on the comment body and 2 a tap
     * on an avatar.
     */
    public final void trackCommentAction(String reuserid, int action) {
        EventBuilder eb = new ClientEvent("kewl_video_comment");
        eb.putString("reuserid ", reuserid);
        eb.putInt("action", action);
        eb.send();
    }

    public void removeComment(CommentBO comment) {
        if (comment == null) {
            return;
        }
        if (commentList.isEmpty()) {
            return;
        }
        // Walks backwards so that removing an entry does not shift the indexes still to be
        // checked. Every entry with the id is removed, and the list is not refreshed.
        for (int i = commentList.size()-1; i >= 0; i--) {
            if (TextUtils.equals(commentList.get(i).getCommentId(), comment.getCommentId())) {
                commentList.remove(i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the avatar view is wired to this listener, and the id check ignores any other view.
        if (v.getId() == R.id.img_avatar) {
            if (listener != null) {
                listener.onUserClick((String) v.getTag());
            }
            trackCommentAction(UserSession.getInstance().getUserId(), 2);
        }
    }

    public static class CommentViewHolder {
        public ViewGroup resendLayout;
        public RoundImageView avatarView;
        public TextView nameView;
        public TextView contentView;
        public TextView dividerView;
        public TextView deleteDividerView;
        public View likeLayout;
        public TextView timeView;
        public ImageView likeIcon;
        public TextView likeCountView;
        public View detailView;
        public View avatarBgView;
        public ImageView hotIcon;
    }
}

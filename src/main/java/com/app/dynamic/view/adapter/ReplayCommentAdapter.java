/*
 * Shows the comments of a feed item and reads them from a FeedCommentPresenter on every count,
 * item and bind call. getView creates or reuses a row, keeping a CommentViewHolder in the view's
 * tag, and bindViewHolder fills it and hides deleted comments. Taps go back to the owner through
 * CommentListener. The adapter itself handles avatar and whole-row taps using values stored in
 * view tags during binding, while resend, inline name and content taps use listeners created on
 * each bind. The style value chooses the colors of the time text and the dividers.
 */
package com.app.dynamic.view.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.dynamic.presenter.bo.CommentBO;
import com.app.dynamic.view.widget.ViewUtils;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import app.context.AppState;
import app.dynamic.feed.detail.FeedCommentPresenter;
import app.util.helper.TimeUtils;

/**
 * 动态的评论适配器
 */
public class ReplayCommentAdapter extends BaseAdapter implements OnClickListener {

    /**
     * When this is null, getCount reports no rows and getItem returns null.
     */
    public FeedCommentPresenter dataSource = null;

    public LayoutInflater inflater = null;
    //颜色样式
    public int style;

    /**
     * Receives every user, comment and resend callback. Each call through it is null-checked, so a
     * null listener makes those taps do nothing.
     */
    public CommentListener listener = null;

    public ReplayCommentAdapter(FeedCommentPresenter dataSource,int mStyle,
                                CommentListener commentListener) {
        this.dataSource = dataSource;
        this.style = mStyle;
        this.listener = commentListener;
        // Built once from the application context and shared by all rows.
        this.inflater = LayoutInflater.from(AppState.getApplication());
    }

    @Override
    public int getCount() {
        if (null == this.dataSource) {
            return 0;
        }
        return this.dataSource.getComments().size();
    }

    @Override
    public Object getItem(int position) {
        if (null == this.dataSource) {
            return null;
        }
        // Indexes the presenter's list directly, so the position must be in range.
        return this.dataSource.getComments().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CommentViewHolder viewHolder = null;

        // A new row looks up its subviews once and stores them in a holder as the view's plain
        // tag. A reused row gets that holder back through getTag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_detailed_comment, null);
            viewHolder = new CommentViewHolder();
            viewHolder.root = convertView.findViewById(R.id.layout_detailed_comment);
            viewHolder.resendLayout = convertView.findViewById(R.id.layout_resend);
            viewHolder.avatar = convertView.findViewById(R.id.img_avatar);
            viewHolder.contentText = convertView.findViewById(R.id.txt_comment_content);
            viewHolder.timeText = convertView.findViewById(R.id.txt_publish_time);
            viewHolder.dividerText = convertView.findViewById(R.id.txt_divider);
            viewHolder.deleteDividerText = convertView.findViewById(R.id.txt_divider_delete);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        if (viewHolder != null) {
            bindViewHolder(viewHolder, position);
        }

        return convertView;
    }

    /**
     * 绑定数据和view
     */
    public final void bindViewHolder(final CommentViewHolder viewHolder,
                                final int position) {

        // Reads the presenter's list again on each bind, so a row always reflects its current
        // content. dataSource is non-null here whenever getCount has reported rows.
        final CommentBO comment = this.dataSource.getComments().get(position);
        // A deleted comment keeps its slot in the list, but its root is GONE so it takes no space.
        if (comment.isDeleted()) {
            viewHolder.root.setVisibility(View.GONE);
        } else {
            viewHolder.root.setVisibility(View.VISIBLE);
            // Stored under the layout id key so onClick can read the comment back when the row is
            // tapped.
            viewHolder.root.setTag(R.id.layout_detailed_comment, comment);
            viewHolder.root.setOnClickListener(this);

            viewHolder.avatar.loadImage(comment.getUserFace(),
                    R.drawable.default_icon);
            viewHolder.avatar.setVirefiedType(comment.getVerified());

            // The avatar's plain tag holds the user id, and onClick casts it back to String.
            viewHolder.avatar.setTag(comment.getUserId());
            viewHolder.avatar.setOnClickListener(this);

            // The resend area is shown only for comments that were not sent successfully.
            if (comment.isSendSuccess()) {
                viewHolder.resendLayout.setVisibility(View.GONE);
            } else {
                viewHolder.resendLayout.setVisibility(View.VISIBLE);
                viewHolder.resendLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View paramAnonymousView) {
                        // onResendClick fires only while isResending is false. The flag is then
                        // set, so later taps on the same comment stop reaching the listener while
                        // it stays true.
                        if ((listener != null) && (!comment.isResending())) {
                            listener.onResendClick(comment);
                        }

                        comment.setResending(true);
                    }
                });
            }

            OnClickListener avatarClickListener = new OnClickListener() {
                @Override
                public void onClick(View paramAnonymousView) {
                    if (listener != null) {
                        listener.onUserClick(comment.getUserId());
                    }
                }
            };

            // Reports getAtUserId rather than the comment author's id.
            OnClickListener nickClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        listener.onUserClick(comment.getAtUserId());
                    }
                }
            };

            OnClickListener contentClickListener = new OnClickListener() {
                @Override
                public void onClick(View paramAnonymousView) {
                    if (listener != null) {
                        listener.onCommentClick(comment);
                    }
                }
            };

            // The relative time text is computed from the comment's server time on each bind.
            String timeStr = TimeUtils.formatTimeAgo(comment.getServerTime());

            // viewStyle is passed to ViewUtils.bindComment. Style 1 sets dark time text and gray
            // dividers and passes 2, style 2 sets light, translucent colors and passes 1, and any
            // other style leaves the colors as they were and passes 2.
            int viewStyle = 1;

            if (style == 1) {
                viewHolder.timeText.setTextColor(Color.parseColor("#99333333"));
                viewHolder.dividerText.setBackgroundColor(Color
                        .parseColor("#FFE0E0E0"));
                viewHolder.deleteDividerText.setBackgroundColor(Color
                        .parseColor("#FFE0E0E0"));
                viewStyle = 2;
            } else if (style == 2) {
                viewHolder.timeText.setTextColor(Color.parseColor("#99FFFFFF"));
                viewHolder.dividerText.setBackgroundColor(Color
                        .parseColor("#4DFFFFFF"));
                viewHolder.deleteDividerText.setBackgroundColor(Color
                        .parseColor("#4DFFFFFF"));
            } else {
                viewStyle = 2;
            }

            viewHolder.timeText.setText(timeStr);

            ViewUtils.bindComment(viewHolder.contentText, comment, viewStyle,
                    avatarClickListener, nickClickListener,
                    contentClickListener);

        }

    }


    @Override
    public void onClick(View v) {
        // Handles the taps that bindViewHolder routed to this adapter. The avatar supplies the
        // user id from its plain tag, and the root supplies the CommentBO stored under the layout
        // id key.
        int id = v.getId();
        if (id == R.id.img_avatar) {
            if (listener != null) {
                listener.onUserClick((String) v.getTag());
            }
        } else if (id == R.id.layout_detailed_comment) {
            if (listener != null) {
                CommentBO comment = (CommentBO) v
                        .getTag(R.id.layout_detailed_comment);
                listener.onCommentClick(comment);
            }
        }
    }

    /**
     * 回调接口
     */
    public interface CommentListener {

        /**
         * 重新发送评论
         */
        public void onResendClick(CommentBO comment);

        /**
         * 用户点击
         */
        public void onUserClick(String userId);

        /**
         * 点击评论
         */
        public void onCommentClick(CommentBO comment);

    }

    /**
     * 评论的view holder
     */
    public class CommentViewHolder {

        /**
         * Hidden for deleted comments, and carries the whole-row click and the comment tag.
         */
        public View root;

        public ViewGroup resendLayout;

        public RoundImageView avatar;

        public TextView contentText;

        public TextView timeText;

        public TextView dividerText;

        /**
         * Colored by the same style branch as dividerText.
         */
        public TextView deleteDividerText;

    }



}

/*
 * Lists the comments held by a CommentPresenter, reading size and items from
 * presenter.getComments() on every call. Each row shows avatar, content, time and a resend area,
 * and comments for which isCanReply() is true are hidden entirely. Avatar and row taps go through
 * the adapter's own onClick, which reads the user id or comment back from view tags. Resend,
 * content and name taps use per-row listeners. Every route reports to the Callback only when one
 * is set. The source value picks a dark-text (1) or white-text (2) color scheme, plus the type
 * passed to ViewUtils.bindComment.
 */
package com.cmcm.dynamic.view.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.dynamic.presenter.CommentPresenter;
import com.cmcm.dynamic.presenter.bo.CommentBO;
import com.cmcm.dynamic.presenter.util.TimeUtil;
import com.cmcm.dynamic.view.widget.ViewUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.view.RoundImageView;

public class ReplayCommentAdapter extends BaseAdapter implements View.OnClickListener {

    public CommentPresenter presenter = null;
    public LayoutInflater mLayoutInflater = null;
    public Callback mCallback = null;
    /**
     * A value of 1 or 2 selects the color scheme in bindView. Any other value keeps the current
     * colors and uses type 2.
     */
    public int mSource;

    public interface Callback {

        void onAvatarClick(String userId);

        void onResendClick(CommentBO comment);

        void onContentClick(CommentBO comment);
    }

    public ReplayCommentAdapter(CommentPresenter presenter, int source, Callback callback) {
        this.presenter = presenter;
        this.mSource = source;
        mCallback = callback;
        mLayoutInflater = LayoutInflater.from(ApplicationDelegate.getApplication());
    }

    @Override
    public int getCount() {
        // With no presenter the list counts as empty, and getItem returns null.
        return null != presenter ? presenter.getComments().size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null != presenter ? presenter.getComments().get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommentViewHolder viewHolder;
        // The row is inflated without a parent, and its views are cached in a holder stored as the
        // row's plain tag.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_detailed_comment, null);
            viewHolder = new CommentViewHolder();
            viewHolder.rootView = view.findViewById(R.id.layout_detailed_comment);
            viewHolder.resendLayout = (ViewGroup) view.findViewById(R.id.layout_resend);
            viewHolder.avatarImg = (RoundImageView) view.findViewById(R.id.img_avatar);
            viewHolder.contentText = (TextView) view.findViewById(R.id.txt_comment_content);
            viewHolder.timeText = (TextView) view.findViewById(R.id.txt_publish_time);
            viewHolder.dividerText = (TextView) view.findViewById(R.id.txt_divider);
            viewHolder.dividerDeleteText = (TextView) view.findViewById(R.id.txt_divider_delete);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) view.getTag();
        }
        if (null != viewHolder) {
            bindView(viewHolder, i);
        }

        return view;
    }

    public final void bindView(CommentViewHolder viewHolder, int position) {
        // Reads the presenter's list directly, relying on position being within the range that
        // getCount reported.
        final CommentBO comment = (CommentBO) presenter.getComments().get(position);
        // Comments with isCanReply() true are hidden and get no binding or listeners.
        if (comment.isCanReply()) {
            viewHolder.rootView.setVisibility(View.GONE);
        } else {
            viewHolder.rootView.setVisibility(View.VISIBLE);
            // The comment is stored under a key on the row root, and the user id as the avatar's
            // plain tag. onClick reads them back by view id.
            viewHolder.rootView.setTag(R.id.layout_detailed_comment, comment);
            viewHolder.rootView.setOnClickListener(this);

            viewHolder.avatarImg.loadImage(comment.getUserFace(), R.drawable.default_icon);
            viewHolder.avatarImg.setVirefiedType(comment.getLikeCount());
            viewHolder.avatarImg.setTag(comment.getUserId());
            viewHolder.avatarImg.setOnClickListener(this);

            // Visible comments hide the resend area; any other comment shows it with a tap
            // handler.
            if (comment.isVisible()) {
                viewHolder.resendLayout.setVisibility(View.GONE);
            } else {
                viewHolder.resendLayout.setVisibility(View.VISIBLE);
                viewHolder.resendLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isLiked acts as a sent-once flag. The first tap calls onResendClick, and
                        // setLiked(true) afterwards makes later taps do nothing. That first tap
                        // also sets the flag when no callback is set.
                        if (null != mCallback && !comment.isLiked()) {
                            mCallback.onResendClick(comment);
                        }
                        comment.setLiked(true);
                    }
                });
            }

            View.OnClickListener avatarClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mCallback) {
                        mCallback.onAvatarClick(comment.getUserId());
                    }
                }
            };

            // Reports the comment's at-user id rather than its author's id.
            View.OnClickListener nameClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mCallback) {
                        mCallback.onAvatarClick(comment.getAtUserId());
                    }
                }
            };

            View.OnClickListener contentClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mCallback) {
                        mCallback.onContentClick(comment);
                    }
                }
            };

            String timeText = TimeUtil.format(comment.getServerTime());
            // Defaults to 2, so a source other than 1 or 2 binds with type 2 and keeps the colors
            // already on the views.
            int type = 2;
            if (mSource == 1) { //黑色
                viewHolder.timeText.setTextColor(Color.parseColor("#99333333"));
                viewHolder.dividerText.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
                viewHolder.dividerDeleteText.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
                type = 2;
            } else if (mSource == 2) {
                viewHolder.timeText.setTextColor(Color.parseColor("#99FFFFFF"));
                viewHolder.dividerText.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
                viewHolder.dividerDeleteText.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
                type = 1;
            }
            viewHolder.timeText.setText(timeText);
            // The three listeners and the type are handed to ViewUtils.bindComment together with
            // the content view.
            ViewUtils.bindComment(viewHolder.contentText, comment, type, avatarClick, nameClick,
                    contentClick);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The avatar carries a String user id as its plain tag; the row
        // root carries the comment under R.id.layout_detailed_comment.
        int vId = v.getId();
        if (vId == R.id.img_avatar) {
            if (null != mCallback) {
                mCallback.onAvatarClick((String) v.getTag());
            }
        } else if (vId == R.id.layout_detailed_comment) {
            if (null != mCallback) {
                mCallback.onContentClick((CommentBO) v.getTag(R.id.layout_detailed_comment));
            }
        }
    }

    class CommentViewHolder {

        public View rootView;

        public ViewGroup resendLayout;

        public RoundImageView avatarImg;

        public TextView contentText;

        public TextView timeText;
        public TextView dividerText;
        public TextView dividerDeleteText;
    }
}

/*
 * Binds one comment to a RecyclerView row: avatar and nickname from its user, the like count and
 * liked state, mention-aware content text and a relative time. Clicks flow two ways. The avatar
 * listener set in each bind reports the user id through userClickListener.onTag. The ViewHolder
 * itself receives clicks on the like icon, like count and content, and forwards the adapter
 * position to onLike or onItemClick. Both listeners are dereferenced on click, so they must be set
 * before rows can be tapped. Taps on mentioned names resolve through the comment's mention map.
 */
package com.app.follow.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.follow.bean.CommentBean;
import com.app.follow.bean.UserInfo;
import com.app.homepage.R;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.user.view.RoundImageView;
import com.app.view.MentionTextView;
import com.app.view.ProcessedTextView;

import app.context.AppState;
import app.recycler.binder.ItemViewBinder;
import app.recycler.binder.ItemClickListener;
import feed.events.MomentActionListener;
import app.util.helper.TimeUtils;
import app.user.session.UserSession;

public class CommentProvider extends ItemViewBinder<CommentBean, CommentProvider.ViewHolder> {

    public MomentActionListener userClickListener;
    public ItemClickListener itemClickListener;

    @NonNull
    @Override
    public ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.comment_provider, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bind(@NonNull ViewHolder holder, @NonNull final CommentBean bean) {

        final UserInfo user = bean.getUser();
        if (user != null) {
            holder.avatarImage.displayImage(user.getFace(), R.drawable.default_icon);
            holder.nicknameText.setText(user.getNickname());

            // A new listener per bind captures this row's user, so a recycled row never reports
            // the previous comment's uid.
            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userClickListener != null) {
                        userClickListener.onTag(user.getUid());
                    }
                }
            });
        } else {
            holder.avatarImage.displayImage(null, R.drawable.default_icon);
            holder.nicknameText.setText("");
            // Restores the holder as the avatar listener, replacing any listener left from an
            // earlier bind. The holder's onClick ignores avatar clicks, so the avatar does nothing
            // for a comment without a user.
            holder.avatarImage.setOnClickListener(holder);
        }

        // The like count arrives as a string and is parsed to a long before formatting.
        holder.likesCountText.setText(CommonsSDK.formatCount(Long.valueOf(bean.getLike_count())));
        // Shows the selected state only when is_like is exactly 1; any other value shows unliked.
        holder.likesStatusIcon.setSelected(bean.getIs_like() == 1);
        holder.contentText.setNickNameClickListener(new MentionTextView.NickNameClickListener() {

            @Override
            public void onNickNameClick(String who) {
                // Opens a profile only for a name present in the comment's mention map with a
                // non-null entry and a non-empty user id. Any other tap is ignored.
                if (bean.getMAtMap() != null && bean.getMAtMap().containsKey(who) && bean.getMAtMap().get(who) != null) {
                    String userId = bean.getMAtMap().get(who).getUser_id();
                    if (TextUtils.isEmpty(userId)) {
                        return;
                    }
                    LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(AppState.getApplication(), userId, null, 0, true, -1);
                }
            }

            @Override
            public boolean isMySelf(String who) {

                if (bean.getMAtMap() != null && bean.getMAtMap().containsKey(who) && bean.getMAtMap().get(who) != null) {
                    // Matches the mentioned user's id against the logged-in session's id.
                    return TextUtils.equals(bean.getMAtMap().get(who).getUser_id(), UserSession.getInstance().getUserId());
                }

                return false;
            }
        });
        // Content text goes through setColorText. Missing content clears the view, so a recycled
        // row shows no stale text.
        if (bean.getContent() != null) {
            holder.contentText.setColorText(bean.getContent().getText());
        } else {
            holder.contentText.setText("");
        }
        holder.timeText.setText(TimeUtils.formatTimeAgo(bean.getCreate_time()));
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RoundImageView avatarImage;
        public ProcessedTextView nicknameText;
        public MentionTextView contentText;
        public ProcessedTextView likesCountText;
        public ProcessedTextView timeText;
        public ImageView likesStatusIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            avatarImage = itemView.findViewById(R.id.comment_avatar_img);
            nicknameText = itemView.findViewById(R.id.comment_nickname);
            contentText = itemView.findViewById(R.id.comment_content);
            likesCountText = itemView.findViewById(R.id.comment_likes_num);
            timeText = itemView.findViewById(R.id.comment_time);
            ProcessedTextView replyText = itemView.findViewById(R.id.comment_reply);
            likesStatusIcon = itemView.findViewById(R.id.comment_likes_status);

            avatarImage.setOnClickListener(this);
            contentText.setOnClickListener(this);
            likesCountText.setOnClickListener(this);
            likesStatusIcon.setOnClickListener(this);

            // Stores the holder on the row view, so code that holds only the view can get the
            // holder back.
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the position at click time rather than capturing it in bind, so it follows
            // items inserted or removed since binding.
            int pos = getAdapterPosition();
            // Avatar clicks also arrive here but match neither branch.
            if (v == likesStatusIcon || v == likesCountText) {
                userClickListener.onLike(pos);
            } else if (v == contentText) {
                itemClickListener.onItemClick(v, pos);
            }
        }
    }

    public void setUserClickListener(MomentActionListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

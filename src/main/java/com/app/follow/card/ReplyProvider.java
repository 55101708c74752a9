/*
 * Binds one reply row: avatar, author name with an optional reply target, message text with
 * tappable mentions, and creation time. Taps on the target name or a mention open that user's
 * profile through the SDK's launchAnchorAct. Avatar taps go to the user listener, and taps on the
 * message body go through the holder to the item listener with the adapter position. Both
 * listeners are provider fields read at tap time, so every holder this provider creates shares
 * them.
 */
package com.app.follow.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.follow.bean.CommentContentInfo;
import com.app.follow.bean.CommentReplayInfo;
import com.app.follow.bean.DynamicAtBean;
import com.app.follow.bean.UserInfo;
import com.app.homepage.R;
import com.app.livesdk.LinkliveSDK;
import com.app.user.view.RoundImageView;
import com.app.view.MentionTextView;
import com.app.view.ProcessedTextView;

import app.context.AppState;
import app.recycler.binder.ItemClickListener;
import app.recycler.binder.ItemViewBinder;
import feed.events.MomentActionListener;
import app.user.session.UserSession;
import app.util.helper.TimeUtils;

public class ReplyProvider extends ItemViewBinder<CommentReplayInfo, ReplyProvider.ViewHolder>
{
    /**
     * Receives the author's uid on avatar taps; while null, those taps do nothing.
     */
    private MomentActionListener userListener;
    private ItemClickListener itemListener;

    @Override
    public void bind(@NonNull ViewHolder viewHolder, @NonNull final CommentReplayInfo info) {
        final UserInfo userInfo = info.getUser();

        if (userInfo != null) {
            viewHolder.avatarImage.displayImage(userInfo.getFace(), R.drawable.default_icon);

            String userInfoStr = "";
            String ret = "";
            // With a reply target, the line joins author, "@" and target, and only "@target" goes
            // to setColorText as its second argument; for example, author Ann replying to Bo gives
            // "Ann@Bo" with "@Bo" as that argument. Without a target, that argument stays empty.
            if (info.getTo_user() != null) {
                userInfoStr = userInfo.getNickname() + "@" + info.getTo_user().getNickname();
                ret = "@" + info.getTo_user().getNickname();
            } else {
                userInfoStr = userInfo.getNickname();
            }

            viewHolder.nicknameText.setColorText(userInfoStr, ret, 0);
            viewHolder.nicknameText.setNickNameClickListener(new MentionTextView.NickNameClickListener() {
                @Override
                public void onNickNameClick(String obj) {
                    // A tap on the target name opens the target's profile only when the target's
                    // nickname is not empty.
                    if (!TextUtils.isEmpty(info.getTo_user().getNickname()))
                    {
                        String uid = info.getTo_user().getUid();
                        LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(AppState.getApplication(),uid,null,0,true,-1);
                    }
                }

                @Override
                public boolean isMySelf(String obj) {
                    // Reports the target as the signed-in user when the target's uid equals the
                    // session user id.
                    return TextUtils.equals(info.getTo_user().getUid(), UserSession.getInstance().getUserId());
                }
            });
        }

        final CommentContentInfo contentInfo = info.getContent();
        // A missing content object still sets an empty string, so a recycled row never keeps the
        // previous reply's text.
        if (contentInfo != null) {
            viewHolder.contentText.setColorText(contentInfo.getText());
        } else {
            viewHolder.contentText.setColorText("");
        }

        viewHolder.contentText.setNickNameClickListener(new MentionTextView.NickNameClickListener() {
            @Override
            public void onNickNameClick(String obj) {
                // The tapped mention text is the key into the reply's at-map; an unknown key, a
                // null entry or an empty user id ends the tap without opening anything.
                if (info.getMAtMap() != null && info.getMAtMap().containsKey(obj)) {
                    DynamicAtBean dynamicAtBean = info.getMAtMap().get(obj);
                    if (dynamicAtBean == null) {
                        return;
                    }

                    String uid = dynamicAtBean.getUser_id();
                    if (TextUtils.isEmpty(uid))
                    {
                        return ;
                    }
                    LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(AppState.getApplication(),uid,null,0,true,-1);

                }
            }

            @Override
            public boolean isMySelf(String obj) {
                // Returns true only for a mapped mention whose user id equals the signed-in
                // user's; unmapped text or a missing map gives false.
                if (info.getMAtMap() != null && info.getMAtMap().containsKey(obj)) {
                    DynamicAtBean dynamicAtBean = info.getMAtMap().get(obj);
                    if (dynamicAtBean != null) {
                        return TextUtils.equals(dynamicAtBean.getUser_id(), UserSession.getInstance().getUserId());
                    }
                }
                return false;
            }
        });

        // This replaces the holder's own listener set in the constructor. Avatar taps reach
        // userListener.onTag instead of ViewHolder.onClick, and do nothing while no listener is
        // set or the reply has no user.
        viewHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userListener != null && userInfo != null) {
                    userListener.onTag(userInfo.getUid());
                }
            }
        });

        viewHolder.timeText.setText(TimeUtils.formatTimeAgo(info.getCreate_time()));
    }

    @NonNull
    @Override
    public ReplyProvider.ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater,
                                                        @NonNull ViewGroup viewGroup)
    {
        // Inflating with attachToRoot false leaves adding the row to the RecyclerView itself.
        View view = layoutInflater.inflate(R.layout.reply_provider,viewGroup,false);
        return new ReplyProvider.ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public RoundImageView avatarImage;
        public MentionTextView nicknameText;
        public MentionTextView contentText;
        public ProcessedTextView timeText;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.reply_avatar_img);
            nicknameText = itemView.findViewById(R.id.reply_nickname);
            contentText = itemView.findViewById(R.id.reply_content);
            timeText = itemView.findViewById(R.id.reply_time);

            ProcessedTextView reply = itemView.findViewById(R.id.reply_reply);

            // After bind, the nickname and content registrations made here still lead to onClick.
            avatarImage.setOnClickListener(this);
            nicknameText.setOnClickListener(this);
            contentText.setOnClickListener(this);

            itemView.setTag(this);
        }

        @Override
        public void onClick(View view)
        {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder's position
            // is unknown, and that value is passed on unchanged.
            int pos = getAdapterPosition();

            //只处理点击内容
            if(view == contentText)
            {
                itemListener.onItemClick(view,pos);
            }
        }
    }

    public void setItemListener(ItemClickListener itemListener)
    {
        this.itemListener = itemListener;
    }

    /**
     * The avatar handler reads this field on every tap, so replacing or clearing it also affects
     * rows that are already bound.
     */
    public void setUserListener(MomentActionListener userListener) {
        this.userListener = userListener;
    }
}

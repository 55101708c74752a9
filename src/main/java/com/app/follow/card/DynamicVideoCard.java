/*
 * Renders one feed post with a video as a RecyclerView card. onCreateViewHolder inflates the item
 * layout, and the ViewHolder caches its child views and stores itself as the item tag.
 * onBindViewHolder reads that tag back and fills the views from the single DynamicBean given to
 * setData. Each tap becomes a callback carrying the adapter position: user actions such as follow,
 * like, comment, share, profile and mentions go to the PlaybackCallback, while layout-level taps
 * and the sound toggle go to the StateCallback. setData and both listener setters need to run
 * before binding, because binding reads the bean and the click handlers call into the listeners.
 */
package com.app.follow.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.follow.adapter.DynamicHotCommentAdapter;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.DynamicContentBean;
import com.app.follow.bean.UserInfo;
import com.app.homepage.R;
import com.app.homepage.view.card.BaseCard;
import com.app.live.utils.CommonsSDK;
import com.app.user.view.RoundImageView;
import com.app.view.DetachedImageView;
import com.app.view.MentionTextView;
import com.app.view.ProcessedTextView;
import com.app.view.ShowAllSpan;
import com.app.view.VisibilityFrameLayout;
import com.app.live.utils.DimenUtils;

import app.user.session.UserSession;
import app.util.helper.TimeUtils;
import feed.events.PlaybackCallback;
import feed.events.StateCallback;

public class DynamicVideoCard extends BaseCard {

    /**
     * Holds the view from the latest onCreateViewHolder call; each new inflation replaces it.
     */
    private View cardView;
    private Context context;
    private DynamicBean dynamicBean;
    private int displayMode;
    /**
     * Created on the first bind and reused by later binds of this card, so each holder this card
     * binds gets the same adapter instance.
     */
    private DynamicHotCommentAdapter hotCommentAdapter;
    private PlaybackCallback actionListener;
    private StateCallback cardListener;

    /**
     * Stores the bean and the mode that the next onBindViewHolder reads; nothing is redrawn until
     * the card is bound again.
     */
    public void setData(DynamicBean dynamicBean, int displayMode){
        this.displayMode = displayMode;
        this.dynamicBean = dynamicBean;
    }

    public void setCardListener(StateCallback cardListener){
        this.cardListener = cardListener;
    }

    public void setActionListener(PlaybackCallback actionListener){
        this.actionListener = actionListener;
    }

    /**
     * The list-view path builds nothing here; this card produces its views through the
     * RecyclerView holder methods.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent, String type, Context context) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String type) {
        // The view is not attached to the parent, so the RecyclerView can add it itself; the
        // card_id tag lets the item view lead back to this card.
        cardView = LayoutInflater.from(context).inflate(R.layout.dynamic_video_item, parent, false);
        cardView.setTag(R.id.card_id,this);
        ViewHolder holder = new ViewHolder(cardView);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, Context context, String type) {
        this.context = context;
        // The ViewHolder constructor stores itself as the item tag, so any other tag means the
        // holder was not built by this card and binding is skipped.
        Object obj = viewHolder.itemView.getTag();
        if(obj == null || !(obj instanceof ViewHolder)){
            return;
        }

        final ViewHolder dynamicHolder = (ViewHolder) viewHolder.itemView.getTag();
        // Content comes from the card's own bean, not from the position; the position only travels
        // into the callbacks.
        DynamicBean data = dynamicBean;
        if(data == null){
            return;
        }

        // Mode 1 hides the post time and any other value shows it; the time text below is filled
        // in either case.
        if(displayMode == 1){
            dynamicHolder.postTime.setVisibility(View.GONE);
        } else {
            dynamicHolder.postTime.setVisibility(View.VISIBLE);
        }

        dynamicHolder.postTime.setText(TimeUtils.formatTimeAgo(data.getCreate_time()));
        dynamicHolder.likesCount.setText(CommonsSDK.formatCount(Long.valueOf(data.getLike_count())));
        // Only is_liked equal to 1 selects the like icon; any other value clears the selection.
        if (data.getIs_liked() == 1) {
            dynamicHolder.likesIcon.setSelected(true);
        } else {
            dynamicHolder.likesIcon.setSelected(false);
        }
        dynamicHolder.commentCount.setText(CommonsSDK.formatCount(Long.valueOf(data.getComment_count())));

        // A missing user ends binding here, so the follow button, badge, avatar, content, video
        // and every listener set below keep whatever a previous bind left.
        UserInfo userInfo = data.getUser();
        if(userInfo == null){
            return;
        }
        // The follow button is hidden on the viewer's own posts and for authors already followed.
        // For example, another user's post with is_follow 0 shows it.
        if(userInfo.getUid().equals(UserSession.getInstance().getCurrentAccount().uid) || userInfo.getIs_follow() == 1){
            dynamicHolder.followStatus.setVisibility(View.GONE);
        } else {
            dynamicHolder.followStatus.setVisibility(View.VISIBLE);
        }
        // Only is_follow 0 clears the selected state; any other value leaves the selection the
        // recycled view already had.
        if (userInfo.getIs_follow() == 0) {
            dynamicHolder.followStatus.setSelected(false);
        }
        dynamicHolder.followStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onResume(position);
            }
        });

        // Live status 0 hides the online badge; any non-zero value shows it.
        if(userInfo.getLive_status() == 0){
            dynamicHolder.onlineBadge.setVisibility(View.GONE);
        } else {
            dynamicHolder.onlineBadge.setVisibility(View.VISIBLE);
        }
        dynamicHolder.avatar.loadImage(userInfo.getFace(), R.drawable.default_icon);
        dynamicHolder.nickname.setText(userInfo.getNickname());

        // Without content, binding stops before the text, the video and the remaining click
        // listeners are set.
        final DynamicContentBean content = data.getContent();
        if(content == null){
            return;
        }
        dynamicHolder.content.setNickNameClickListener(new MentionTextView.NickNameClickListener() {

            @Override
            public void onNickNameClick(String name) {
                // A mention is acted on only when the at-map exists and maps the tapped name to a
                // non-null entry; unknown names are ignored. The listener reads dynamicBean at tap
                // time, so it uses whatever bean the card holds then.
                if (dynamicBean.getmAtMap() == null || !dynamicBean.getmAtMap().containsKey(name)|| dynamicBean.getmAtMap().get(name) == null) {
                    return;
                }
                String uid = dynamicBean.getmAtMap().get(name).getUser_id();
                actionListener.onTitle(uid);
            }

            @Override
            public boolean isMySelf(String nickName) {
                if (dynamicBean.getmAtMap() == null || !dynamicBean.getmAtMap().containsKey(nickName)|| dynamicBean.getmAtMap().get(nickName) == null) {
                    return false;
                }
                // TextUtils.equals also returns true when both ids are null.
                return TextUtils.equals(dynamicBean.getmAtMap().get(nickName).getUser_id(), UserSession.getInstance().getUserId());
            }
        });

        // The comment icon and the comment count both report onStop with the same position.
        dynamicHolder.commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onStop(position);
            }
        });
        dynamicHolder.commentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onStop(position);
            }
        });
        // Null or empty text hides the content view. Otherwise setAtAndMoreText lays out the
        // mentions with the limit 3, and its show-all span reports onError. The raw text is also
        // kept as the view's tag.
        if(!TextUtils.isEmpty(content.getText())){
            dynamicHolder.content.setAtAndMoreText(content.getText(), true, 3, new ShowAllSpan.OnAllSpanClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onError(position);
                }
            });
            dynamicHolder.content.setTag(content.getText());
            dynamicHolder.content.setVisibility(View.VISIBLE);
        } else {
            dynamicHolder.content.setVisibility(View.GONE);
        }

        dynamicHolder.shareCount.setText(CommonsSDK.formatCount(Long.valueOf(data.getShare_count())));

        // The last cover URL shown is kept as a tag on the container, so when a recycled holder
        // already shows the same cover, both the resize and the image reload are skipped.
        Object videoTag = dynamicHolder.videoContainer.getTag(R.id.dynamic_video_item);
        if( content.getVideo() != null && (videoTag == null || !videoTag.equals(content.getVideo().getCover_url()))){
            // video takes 7/10 of the width left beside the 90dp margin, in a 9:16 frame
            int width = (DimenUtils.getScreenWidth(context) - (int) context.getResources().getDimension(R.dimen.size_90))*7/10;
            // The arithmetic is integer and multiplies before it divides. For example, a 1080 px
            // screen with a 270 px margin gives (1080 - 270) * 7 / 10 = 567 px wide and 567 * 16 /
            // 9 = 1008 px high.
            int maxHeight = width * 16/9;
            // Copying the current LinearLayout params keeps the margins, weight and gravity and
            // replaces only the width and height; the cast needs followRoot's params to be
            // LinearLayout params.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((LinearLayout.LayoutParams)dynamicHolder.followRoot.getLayoutParams());
            lp.width = width;
            lp.height = maxHeight;
            dynamicHolder.followRoot.setLayoutParams(lp);

            dynamicHolder.videoContainer.displayImage(content.getVideo().getCover_url(), R.drawable.bg_video);
            // Storing the URL after the image request lets the next bind with the same cover skip
            // this block.
            dynamicHolder.videoContainer.setTag(R.id.dynamic_video_item, content.getVideo().getCover_url());
        }
        if(content.getVideo() != null){
            content.getVideo();
            // The selected state mirrors the bean's sound flag. A tap flips the flag on the bean
            // and reports onThird so the listener can apply it; with no cardListener set, the tap
            // does nothing.
            dynamicHolder.voiceStatus.setSelected(dynamicBean.isHaveVoice());
            dynamicHolder.voiceStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cardListener != null){
                        dynamicBean.setHaveVoice(!dynamicBean.isHaveVoice());
                        cardListener.onThird(position);
                    }
                }
            });
        }

        // The avatar, the nickname and the post time all report onSeek with this position.
        dynamicHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onSeek(position);
            }
        });
        dynamicHolder.nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onSeek(position);
            }
        });
        dynamicHolder.postTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onSeek(position);
            }
        });
        // A tap on the like icon reports onStart, and a tap on the share icon reports onPause.
        dynamicHolder.likesIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onStart(position);
            }
        });
        dynamicHolder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onPause(position);
            }
        });

        dynamicHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardListener.onFirst(position);
            }
        });
        dynamicHolder.dynamicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardListener.onFirst(position);
            }
        });
        // Taps on the video frame report onSecond. Taps on the text and the surrounding layout
        // report onFirst.
        dynamicHolder.followRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardListener.onSecond(position);
            }
        });

        //热评
        if(hotCommentAdapter == null) {
            hotCommentAdapter = new DynamicHotCommentAdapter(actionListener);
        }
        dynamicHolder.hotCommentList.setLayoutManager(new LinearLayoutManager(context));
        dynamicHolder.hotCommentList.setAdapter(hotCommentAdapter);
        hotCommentAdapter.updateHotComments(dynamicBean, position);
    }

    /**
     * Looks up each child once by id and tags the item view with itself, which is how
     * onBindViewHolder finds it again; being static, it keeps no reference to a card.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public VisibilityFrameLayout videoContainer;
        ImageView voiceStatus;
        public DetachedImageView resumeImage;
        public ProgressBar loadProgress;
        FrameLayout followRoot;
        ConstraintLayout dynamicLayout;
        RoundImageView avatar;
        FrameLayout onlineBadge;//上线标志
        ProcessedTextView nickname;
        ProcessedTextView postTime;//发送时间
        MentionTextView content;
        ImageView likesIcon;
        ProcessedTextView likesCount;
        ImageView commentIcon;
        ProcessedTextView commentCount;
        ImageView followStatus;
        ImageView shareIcon;
        ProcessedTextView shareCount;
        RecyclerView hotCommentList;

        public ViewHolder(View itemView) {
            super(itemView);
            videoContainer = itemView.findViewById(R.id.dynamic_video_item);
            resumeImage = itemView.findViewById(R.id.iv_video_resume);
            loadProgress = itemView.findViewById(R.id.progress_video_load);
            followRoot = itemView.findViewById(R.id.video_follow_root);
            voiceStatus = itemView.findViewById(R.id.voice_status);
            dynamicLayout = itemView.findViewById(R.id.dynamic_layout);
            avatar = itemView.findViewById(R.id.video_avatar_img);
            onlineBadge = itemView.findViewById(R.id.video_user_online);
            nickname = itemView.findViewById(R.id.video_nickname);
            postTime = itemView.findViewById(R.id.video_post_time);
            content = itemView.findViewById(R.id.video_content);
            likesIcon = itemView.findViewById(R.id.dynamic_likes);
            likesCount = itemView.findViewById(R.id.likes_num);
            commentIcon = itemView.findViewById(R.id.dynamic_comment);
            commentCount = itemView.findViewById(R.id.comment_num);
            followStatus = itemView.findViewById(R.id.video_followstatus);
            shareIcon = itemView.findViewById(R.id.dynamic_share);
            shareCount = itemView.findViewById(R.id.dynamic_share_num);
            hotCommentList = itemView.findViewById(R.id.dynamic_hot_comment_recyclerview);

            itemView.setTag(this);
        }
    }
}

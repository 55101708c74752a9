/*
 * Binds a list of DynamicBean posts to full-screen video pages, one page per item, and drives one
 * shared KewlPlayerVideoHolder that is moved into whichever page is told to play. A full bind
 * fills the text, counts, author and cover, and starts playback when the item's player state is 1.
 * Partial binds, keyed by payload strings, refresh only the counts or follow status, or start or
 * stop the video. Clicks and touches go to listeners set by the host, and the host drives the
 * shared player through pausePlayer, startPlayer and releasePlayer, which act only once playVideo
 * has created it.
 */
package com.app.follow.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.recycler.binder.ItemClickListener;
import app.recycler.binder.ItemHoldCallback;
import app.user.session.UserSession;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.DynamicContentBean;
import com.app.follow.bean.UserInfo;
import com.app.follow.bean.VideoInfo;
import com.app.homepage.R;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.kewlplayer.KewlPlayerVideoSeekBar;
import com.app.user.view.RoundImageView;
import com.app.user.view.ShortLoadingView;
import com.app.view.FrescoImageWarpper;
import com.app.view.MentionTextView;
import com.app.view.ProcessedTextView;
import com.app.view.ShowAllSpan;

import feed.events.MomentActionListener;
import media.player.MuteListener;
import media.player.PlayerEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏播放
 */
public class VideoViewpager2Adapter extends RecyclerView.Adapter<VideoViewpager2Adapter.ViewHolder> {
    /**
     * The single player shared by all pages. It is created lazily in playVideo, reparented into
     * the page being played, and set back to null by releasePlayer.
     */
    public KewlPlayerVideoHolder player;
    /**
     * Backing list for every page. Index i here is page i, and both binds and clicks read it by
     * adapter position.
     */
    public final List<DynamicBean> beans = new ArrayList<>();
    public MomentActionListener actionListener;
    public ItemClickListener itemClickListener;
    /**
     * Used to build the player and cast to Activity when the back button is pressed, so it must be
     * an Activity for that button to work.
     */
    public Context context;

    public ItemHoldCallback touchListener;

    public VideoViewpager2Adapter(Context context, ViewPager2 viewPager2) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Appends to the end of the list, then notifyDataSetChanged rebinds every visible page,
     * including one that is already playing.
     */
    public void addItems(List<DynamicBean> items) {
        beans.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full refresh: super routes it to the two-argument
        // onBindViewHolder, which calls bind. Otherwise each payload's string value selects a
        // partial update.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            DynamicBean bean = beans.get(position);
            for (Object object : payloads) {
                String diffKey = String.valueOf(object);
                switch (diffKey) {
                    // The follow icon shows only when the author is not the current account and
                    // is_follow is not 1. If the user is missing, the icon keeps its previous
                    // visibility.
                    case "FOLLOW_STATUS":
                        UserInfo user = bean.getUser();
                        if (user != null) {
                            if (!user.getUid().equals(UserSession.getInstance().getCurrentAccount().uid)
                                    && user.getIs_follow() != 1) {
                                holder.followStatus.setVisibility(View.VISIBLE);
                            } else {
                                holder.followStatus.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case "LIKES_STATUS":
                        holder.likeButton.setSelected(bean.getIs_liked() == 1);
                        holder.likeCountText.setText(bean.getLike_count());
                        break;
                    case "SHARE_COUNT":
                        holder.shareCountText.setText(String.valueOf(bean.getShare_count()));
                        break;
                    case "COMMENT_COUNT":
                        holder.commentCountText.setText(bean.getComment_count());
                        break;
                    // Combined update that applies the like, share, comment and follow refreshes
                    // together in one payload.
                    case "LIKES_COMMENT_FOLLOW_SHARE":
                        holder.likeButton.setSelected(bean.getIs_liked() == 1);
                        holder.likeCountText.setText(bean.getLike_count());
                        holder.shareCountText.setText(String.valueOf(bean.getShare_count()));
                        holder.commentCountText.setText(bean.getComment_count());
                        UserInfo userInfo = bean.getUser();
                        if (userInfo != null) {
                            if (!userInfo.getUid().equals(UserSession.getInstance().getCurrentAccount().uid)
                                    && userInfo.getIs_follow() != 1) {
                                holder.followStatus.setVisibility(View.VISIBLE);
                            } else {
                                holder.followStatus.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case "VIDEO_PLAYER":
                        // Plays only when the bean's player state is 1. A missing content or video
                        // returns from the whole method, so any later payloads in the same list
                        // are not applied.
                        if (bean.getPlayerState() == 1) {
                            DynamicContentBean contentBean = bean.getContent();
                            if (contentBean == null) {
                                return;
                            }
                            VideoInfo videoInfo = contentBean.getVideo();
                            if (videoInfo == null) {
                                return;
                            }
                            playVideo(holder.seekBar, holder.playerArea, videoInfo.getVideo_url());
                        }
                        break;
                    case "VIDEO_STOP":
                        // Hides the player area and resets the bar to 0, the same state the
                        // loading callback sets. The shared player itself is not paused here.
                        holder.playerArea.setVisibility(View.GONE);
                        holder.seekBar.setProgress(0);
                        holder.seekBar.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_player_provider, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 外层全屏播放暂停播放
     */
    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * 外层全屏播放释放播放器
     */
    public void releasePlayer() {
        // Clears both callbacks before release. The field is then nulled so that the next
        // playVideo builds a new player instead of reusing the released one.
        if (player != null) {
            player.setLoadingCallback(null);
            player.setCallback(null);
            player.release();
            player = null;
        }
    }

    /**
     * 外层全屏播放开始播放
     */
    public void startPlayer() {
        // Does nothing until playVideo has created a player, or after releasePlayer.
        if (player != null) {
            player.start();
        }
    }

    public void setActionListener(MomentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setTouchListener(ItemHoldCallback touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Holds one page's views and acts as the click listener for all of its tappable views, telling
     * them apart by identity in onClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public MentionTextView contentText;
        public ImageView shareButton, commentButton, likeButton, followStatus;
        public TextView shareCountText, commentCountText, likeCountText;
        public ProcessedTextView nicknameText;
        public RoundImageView avatar;
        public FrescoImageWarpper loadingImage;
        public FrameLayout playerArea;
        public KewlPlayerVideoSeekBar seekBar;
        public View playerLayout;
        public ImageView backButton,menuButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            playerLayout = itemView.findViewById(R.id.video_player_layout);
            contentText = itemView.findViewById(R.id.video_content);
            shareButton = itemView.findViewById(R.id.share_btn);
            shareCountText = itemView.findViewById(R.id.share_count_tv);
            commentCountText = itemView.findViewById(R.id.comment_count_tv);
            commentButton = itemView.findViewById(R.id.comment_btn);
            likeCountText = itemView.findViewById(R.id.like_count_tv);
            likeButton = itemView.findViewById(R.id.like_btn);
            followStatus = itemView.findViewById(R.id.video_follow_status);
            nicknameText = itemView.findViewById(R.id.video_nickname);
            avatar = itemView.findViewById(R.id.video_avart);
            ShortLoadingView videoLoading = itemView.findViewById(R.id.loading_short);
            loadingImage = itemView.findViewById(R.id.loading_img);
            playerArea = itemView.findViewById(R.id.video_player_area);
            seekBar = itemView.findViewById(R.id.seek_bar_short_video);
            backButton = itemView.findViewById(R.id.video_viewpaer2_back);
            menuButton = itemView.findViewById(R.id.video_viewpaer2_menu);

            menuButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            avatar.setOnClickListener(this);
            nicknameText.setOnClickListener(this);
            commentButton.setOnClickListener(this);
            commentCountText.setOnClickListener(this);
            likeCountText.setOnClickListener(this);
            likeButton.setOnClickListener(this);
            shareCountText.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            followStatus.setOnClickListener(this);
            playerLayout.setOnClickListener(this);
            // touchListener is called with no null check, so setTouchListener must be called
            // before any touch reaches the player layout. Returning false leaves the event
            // unconsumed, so the layout's click listener still fires.
            playerLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchListener.onItemHold(v, getAdapterPosition());
                    return false;
                }
            });

            // Stores the holder on its item view so code holding only the view can get the holder
            // back.
            itemView.setTag(this);
        }

        public void bind(int position) {
            // A position past the end of the list leaves the page showing whatever it was last
            // bound to.
            if (beans == null || position >= beans.size()) {
                return;
            }
            DynamicBean bean = beans.get(position);
            // A post without content is shown with empty text instead of failing.
            final String fullText = bean.getContent() != null ? bean.getContent().getText() : "";
            contentText.setColorText(fullText);
            likeCountText.setText(bean.getLike_count());
            commentCountText.setText(bean.getComment_count());
            shareCountText.setText(String.valueOf(bean.getShare_count()));
            contentText.setDisallowIntercept(true);
            // When the show-all span is clicked, setColorText is applied again with the full text.
            contentText.setAtAndMoreText(fullText, false, 3,
                    new ShowAllSpan.OnAllSpanClickListener() {
                        @Override
                        public void onClick(View widget) {
                            contentText.setColorText(fullText);
                        }
                    });
            contentText.setNickNameClickListener(new MentionTextView.NickNameClickListener() {
                @Override
                public void onNickNameClick(String nickName) {
                    // Nicknames tapped in the text resolve to a user id through the bean's mention
                    // map. A name that is absent or maps to null is ignored.
                    if (bean.getmAtMap() == null ||
                            !bean.getmAtMap().containsKey(nickName) ||
                            bean.getmAtMap().get(nickName) == null) {
                        return;
                    }
                    String tagID = bean.getmAtMap().get(nickName).getUser_id();
                    if (actionListener != null) {
                        actionListener.onTag(tagID);
                    }
                }

                @Override
                public boolean isMySelf(String nickName) {
                    if (bean.getmAtMap() == null ||
                            !bean.getmAtMap().containsKey(nickName) ||
                            bean.getmAtMap().get(nickName) == null) {
                        return false;
                    }
                    // A mention counts as the viewer only when its user id equals the session's
                    // user id, compared null-safely with TextUtils.equals.
                    return TextUtils.equals(bean.getmAtMap().get(nickName).getUser_id(), UserSession.getInstance().getUserId());
                }
            });
            likeButton.setSelected(bean.getIs_liked() == 1);
            UserInfo user = bean.getUser();
            if (user != null) {
                if (!user.getUid().equals(UserSession.getInstance().getCurrentAccount().uid) && user.getIs_follow() != 1) {
                    followStatus.setVisibility(View.VISIBLE);
                } else {
                    followStatus.setVisibility(View.GONE);
                }
                avatar.loadImage(user.getFace(), R.drawable.default_icon);
                nicknameText.setText(user.getNickname());
            }
            DynamicContentBean contentBean = bean.getContent();
            if (contentBean == null) {
                return;
            }
            VideoInfo videoInfo = contentBean.getVideo();
            if (videoInfo == null) {
                return;
            }
            // 封面未变化时不重复加载
            Object tag = loadingImage.getTag(R.id.loading_img);
            if (!(tag instanceof String) || !TextUtils.equals((String) tag, videoInfo.getCover_url())) {
                loadingImage.displayImage(videoInfo.getCover_url(), R.drawable.video_shot_default);
                loadingImage.setTag(R.id.loading_img, videoInfo.getCover_url());
            }

            // Stores the page position on the player area as a tag.
            playerArea.setTag(position);
            // Calls the outer adapter's playVideo, which takes the shared player away from any
            // page it was attached to before.
            if (bean.getPlayerState() == 1) {
                VideoViewpager2Adapter.this.playVideo(seekBar, playerArea, videoInfo.getVideo_url());
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A tap on the player layout reaches itemClickListener even when no action listener is
            // set. The checks after it are skipped in that case.
            if (v == playerLayout) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
            if (actionListener == null) {
                return;
            }

            if (v == avatar || v == nicknameText) {
                if (beans != null && position < beans.size()
                        && beans.get(position).getUser() != null) {
                    // Passes the author's uid to onTag, the same callback used for tapped
                    // mentions, after checking the position and the user.
                    actionListener.onTag(beans.get(position).getUser().getUid());
                }

            } else if (v == commentButton || v == commentCountText) {
                actionListener.onComment(position);

            } else if (v == shareCountText || v == shareButton) {
                actionListener.onShare(position);

            } else if (v == likeCountText || v == likeButton) {
                actionListener.onLike(position);

            } else if (v == followStatus) {
                actionListener.onDelete(position);
            }else if(v==backButton){
                ((Activity)context).finish();
            }else if(v==menuButton){
                actionListener.onOpen(position);
            }
        }
    }

    /**
     * Shares one player across all pages: it is created on first use, released first if it is
     * still playing, and then detached and reattached. Each call replaces both callbacks, so
     * progress and visibility updates go only to the seekBar and playerArea passed in the latest
     * call.
     */
    public void playVideo(KewlPlayerVideoSeekBar seekBar, FrameLayout playerArea, String url) {
        if (player == null) {
            player = new KewlPlayerVideoHolder(context, null, false);
        }
        if (player.isPlaying()) {
            player.release();
        }
        // 从上一个父布局移除
        if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        player.setLoadingCallback(new MuteListener() {
            @Override
            public void setMuted(boolean t) {
                // true hides the player area and resets the bar to 0, and false shows both, so the
                // cover stays visible until playback is ready.
                if (t) {
                    playerArea.setVisibility(View.GONE);
                    seekBar.setProgress(0);
                    seekBar.setVisibility(View.GONE);
                } else {
                    playerArea.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.VISIBLE);
                }
            }
        });
        player.setCallback(new PlayerEventListener() {
            @Override
            public void onPlayerError(int i, int i1) {

            }

            @Override
            public void onPlayerInfo(int i, int i1) {

            }

            @Override
            public void onPlayerPlayingTick(long curPosMs, long totalMs) {
                if (seekBar != null) {
                    // The math runs in long before the cast, so large positions do not overflow
                    // int. For example, 30000 ms of 120000 ms with a max of 1000 gives
                    // 30000*1000/120000 = 250. A total of 0 yields 0 instead of dividing by zero.
                    seekBar.setProgress(totalMs > 0 ? (int) (curPosMs * seekBar.getMax() / totalMs) : 0);
                }
            }

            @Override
            public void onPlayerPrepared() {
                if (seekBar != null) {
                    seekBar.setProgress(0);
                }
            }

            @Override
            public void onPlayerEnd() {
                // The bar is set to its max at the end, then playback starts again from the start.
                if (seekBar != null) {
                    seekBar.setProgress(seekBar.getMax());
                }
                if (player != null) {
                    player.start();
                }

            }
        });
        player.setShowLoading(false);
        player.setParentView(playerArea);
        // Looping is on, and onPlayerEnd also calls start again, so playback keeps repeating until
        // the player is paused or released.
        player.setLooping(true);
        player.setVideoPath(url);
        player.start();
    }

}

/*
 * Shows one video with its user name, title, watch count, badge and a follow toggle, and sends
 * follow or unfollow requests. bindItemView fills the holder kept in the view tag and draws the
 * button from video.isLinked(). It wires the button to followUser, which shows a loading dialog on
 * a BaseActivity, calls FollowCommonManager.follow with the opposite of the current link state and
 * sends a report. The request's callback is a RecommendFollowListener built from this card, the
 * context, the video and the holder. The static call methods pass the card explicitly and forward
 * to followUser, updateFollowButton and updateFollowingCount.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import livecards.home.view.card.callback.RecommendFollowListener;
import livecards.home.view.card.callback.RecommendVerifyImageListener;

import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.AccountReportUtil;
import com.cmcm.user.dialog.FollowCommonManager;
import com.cmcm.view.ListAnimImageView;
import com.cmcm.view.VideoWatchNumView;

public class VideoFollowRecommendCard extends HomeCommonCard {
    // Static entry points used by the click and follow callbacks.
    public static void callFollowUser(VideoFollowRecommendCard card, VideoFollowRecommendCardHolder holder, VideoDataInfo info,
            Context context) {
        // Forwards unchanged, so the null checks in followUser also apply here.
        card.followUser(holder, info, context);
    }

    /**
     * Changes the current account's in-memory following count by one; an increment has no upper
     * limit, and a decrement is clamped below.
     */
    public final void updateFollowingCount(boolean follow) {
        if(follow) {
            AccountManager.getInstance().getCurrentAccount().following += 1;
        } else {
            AccountManager.getInstance().getCurrentAccount().following -= 1;
            // Clamping after the decrement keeps a count of 0 at 0 instead of letting it become
            // -1.
            AccountManager.getInstance().getCurrentAccount().following = Math.max(0, AccountManager.getInstance().getCurrentAccount().following);
        }
    }

    /**
     * The linked argument is the state to draw, not a toggle.
     */
    public static void callUpdateFollowButton(VideoFollowRecommendCard card, VideoFollowRecommendCardHolder holder, boolean linked) {
        card.updateFollowButton(holder, linked);
    }

    public static void callUpdateFollowingCount(VideoFollowRecommendCard card, boolean follow) {
        card.updateFollowingCount(follow);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String type) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_follow_recommend, parent, false);
        // The card goes under card_id; the holder becomes the plain tag in its constructor.
        view.setTag(R.id.card_id, this);
        return new VideoFollowRecommendCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String type) {
        // A missing holder, view or context skips binding entirely.
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        int listSize = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).size();
        // An out-of-range position, including any position when the list is empty, returns before
        // get().
        if (position < 0 || position > listSize - 1) {
            return;
        }

        CardDataBO cardDataBO = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).get(position);
        bindItemView(holder.itemView, cardDataBO, position, context);
        recordCardVideo(type, cardDataBO, position);
    }

    public void bindItemView(View view, CardDataBO cardDataBO, final int position, final Context context) {
        Object tag = view.getTag();
        // Only views built by this card's holder are bound.
        if (null == tag || !(tag instanceof VideoFollowRecommendCardHolder)) {
            return;
        }

        final VideoFollowRecommendCardHolder cardHolder = (VideoFollowRecommendCardHolder) tag;
        // Only the first video is used, so the card must contain at least one.
        final VideoDataInfo video = cardDataBO.videos.get(0);
        // A null or empty title hides the description with GONE. The else branch must set VISIBLE
        // again because a recycled holder may have been hidden by an earlier bind.
        if (TextUtils.isEmpty(video.getTitle())) {
            VideoFollowRecommendCardHolder.getDescView(cardHolder).setVisibility(View.GONE);
        } else {
            VideoFollowRecommendCardHolder.getDescView(cardHolder).setVisibility(View.VISIBLE);
            VideoFollowRecommendCardHolder.getDescView(cardHolder).setText(video.getTitle());
        }
        VideoFollowRecommendCardHolder.getNumView(cardHolder).setVideoDataInfo(video);
        VideoFollowRecommendCardHolder.getUserNameView(cardHolder).setText(video.getUname());
        // The button's look comes from isLinked() at bind time: true shows following_icon.
        updateFollowButton(cardHolder, video.isLinked());
        // The badge image loads through CommonsSDK, and the result is handled by a
        // RecommendVerifyImageListener given this card, the video and the holder.
        CommonsSDK.loadImage(video.getBadgeUrl(), true, true, new RecommendVerifyImageListener(this, video, cardHolder));
        final ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        urlData.url = getDisplayTitle(video);
        // One-based position: the first item reports 1.
        urlData.position = position + 1;
        urlData.beginTime = System.currentTimeMillis();
        VideoFollowRecommendCardHolder.getCoverImage(cardHolder).setIsVisibleToUser(isVisibleToUser());
        VideoFollowRecommendCardHolder.getCoverImage(cardHolder).onGetViewInList(urlData, null);
        // The follow button has its own listener, so a tap on it is handled there and does not
        // also reach the item's listener below.
        VideoFollowRecommendCardHolder.getFollowButton(cardHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // followUser reads video.isLinked() when the click happens, so the direction
                // follows the video's state at that moment.
                followUser(cardHolder, video, context);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != videoCardListener) {
                    videoCardListener.onVideoBitmap(video, null, position);
                }
            }
        });
    }

    public final void followUser(final VideoFollowRecommendCardHolder holder, final VideoDataInfo videoDataInfo, final Context context) {
        // Null arguments return before any dialog, request or report.
        if(holder == null || videoDataInfo == null || context == null) {
            return;
        }
        // Holds the current link state. When it is true, the request below sends false and the
        // report uses 2; when it is false, the request sends true and the report uses 3.
        final boolean isFollowRequest = videoDataInfo.isLinked();
        // Only a BaseActivity context gets a loading dialog; any other context sends the request
        // without one.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingDialog();
        }
        // Sends the inverse of the current state: for example, linked true sends false.
        FollowCommonManager.follow(videoDataInfo.getUserId(), !isFollowRequest, new RecommendFollowListener(this, context, videoDataInfo, holder));
        // The report is sent as soon as the request is issued, without waiting for its result.
        if (!isFollowRequest) {
            AccountReportUtil.reportFollowDefault(2, 8
                , videoDataInfo.getUserId(), AccountManager.getInstance().getUid());
        } else {
            AccountReportUtil.reportFollowDefault(3, 8
                , videoDataInfo.getUserId(), AccountManager.getInstance().getUid());
        }
    }

    /**
     * Changes only the status icon and the button background; a null holder is ignored.
     */
    public final void updateFollowButton(final VideoFollowRecommendCardHolder holder, boolean linked) {
        if(holder == null) {
            return;
        }
        // true draws following_icon on the unfollow background; false draws unfollowing_icon on
        // the follow background.
        if (linked) {
            VideoFollowRecommendCardHolder.getFollowStatusIcon(holder).setImageResource(R.drawable.following_icon);
            VideoFollowRecommendCardHolder.getFollowButton(holder).setBackgroundResource(R.drawable.follow_recommend_live_unfollow_btn_bg);
        } else {
            VideoFollowRecommendCardHolder.getFollowStatusIcon(holder).setImageResource(R.drawable.unfollowing_icon);
            VideoFollowRecommendCardHolder.getFollowButton(holder).setBackgroundResource(R.drawable.follow_recommend_live_follow_btn_bg);
        }
    }

    /**
     * Holds the child views, found once in the constructor, that bindItemView and
     * updateFollowButton change.
     */
    public static class VideoFollowRecommendCardHolder extends HomeCommonCard.HomeCommonCardHolder {
        public final ListAnimImageView coverImage;
        public final TextView userName;
        public final TextView descTv;
        public final VideoWatchNumView numView;
        public final ImageView verifyImage;
        public final View followBtn;
        public final ImageView followStatusIcon;

        public VideoFollowRecommendCardHolder(View itemView) {
            super(itemView);
            coverImage = (ListAnimImageView) itemView.findViewById(R.id.img_video_shot);
            numView = (VideoWatchNumView) itemView.findViewById(R.id.num_view);
            verifyImage = (ImageView) itemView.findViewById(R.id.verify_img);
            userName = (TextView) itemView.findViewById(R.id.user_name_tv);
            descTv = (TextView) itemView.findViewById(R.id.video_desc_tv);
            followBtn = itemView.findViewById(R.id.follow_btn);
            followStatusIcon = (ImageView) itemView.findViewById(R.id.follow_status_icon);
            // The extra 54dp, converted to pixels, is added only when CommonsSDK.isMatchProduct()
            // is true; otherwise the item height is exactly twoColumnCardWidth.
            int offset = DimenUtils.dp2px(54.0f);
            if (!CommonsSDK.isMatchProduct()) {
                offset = 0;
            }
            setViewHeight(itemView, twoColumnCardWidth + offset);
            // Storing itself as the plain tag is what lets bindItemView find this holder.
            itemView.setTag(this);
        }
        public static TextView getDescView(VideoFollowRecommendCardHolder holder) {
            return holder.descTv;
        }

        public static VideoWatchNumView getNumView(VideoFollowRecommendCardHolder holder) {
            return holder.numView;
        }

        public static TextView getUserNameView(VideoFollowRecommendCardHolder holder) {
            return holder.userName;
        }

        public static ImageView getVerifyImage(VideoFollowRecommendCardHolder holder) {
            return holder.verifyImage;
        }

        public static ListAnimImageView getCoverImage(VideoFollowRecommendCardHolder holder) {
            return holder.coverImage;
        }

        public static View getFollowButton(VideoFollowRecommendCardHolder holder) {
            return holder.followBtn;
        }

        public static ImageView getFollowStatusIcon(VideoFollowRecommendCardHolder holder) {
            return holder.followStatusIcon;
        }
    }
}

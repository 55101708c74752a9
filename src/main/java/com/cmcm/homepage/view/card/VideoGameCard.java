/*
 * Shows one video as a card with a cover of computed height, a watch count, a user name, a title
 * with a fallback string and an optional badge. It extends BaseCard, and its holder is a plain
 * RecyclerView.ViewHolder that sets its own cover height. bindViewHolder looks up the card data by
 * list type and position, and bindItemView stores it in the inherited cardData before bindHolder
 * fills the views. The item's click listener grabs the cover's current bitmap with getCapture()
 * and passes it, with the video and position, to videoCardListener.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.view.ListAnimImageView;
import com.cmcm.view.ServerFrescoImage;
import com.cmcm.view.VideoWatchNumView;

public class VideoGameCard extends BaseCard {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String type) {
        View view = LayoutInflater.from(context).inflate(R.layout.game_item_video_info_img, parent, false);
        // The card goes under card_id; the holder becomes the plain tag in its constructor.
        view.setTag(R.id.card_id, this);
        return new VideoGameCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String type) {
        // A missing holder, view or context skips binding.
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        int listSize = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).size();
        // Rejects positions outside the current list, and every position when the list is empty.
        if (position < 0 || position > listSize - 1) {
            return;
        }

        CardDataBO cardDataBO = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).get(position);
        bindItemView(holder.itemView, cardDataBO, position, context);
    }

    public void bindItemView(View view, CardDataBO cardData, final int position, final Context context) {
        Object tag = view.getTag();
        if (null == tag || !(tag instanceof VideoGameCardHolder)) {
            return;
        }
        // Overwritten on each bind, so cardData holds the item this card instance bound last.
        this.cardData = cardData;

        final VideoGameCardHolder holder = (VideoGameCardHolder) tag;
        // Only the first video is used, so the card must contain at least one.
        final VideoDataInfo videoDataInfo = cardData.videos.get(0);
        bindHolder(holder, videoDataInfo, position, context);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is taken when the click happens, so it is whatever the cover shows at
                // that moment.
                Bitmap bitmap = VideoGameCardHolder.getCoverImage(holder).getCapture();
                if (null != videoCardListener) {
                    videoCardListener.onVideoBitmap(videoDataInfo, bitmap, position);
                }
            }
        });
    }

    /**
     * Fills every view of the holder from one video; recycled holders are reset because each
     * branch below sets its view either way.
     */
    public final void bindHolder(VideoGameCardHolder holder, final VideoDataInfo videoDataInfo, final int position, final Context context) {
        final ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        urlData.url = getDisplayTitle(videoDataInfo);
        // One-based position: the first item reports 1.
        urlData.position = position + 1;
        urlData.beginTime = System.currentTimeMillis();
        VideoGameCardHolder.getCoverImage(holder).setIsVisibleToUser(isVisibleToUser());
        VideoGameCardHolder.getCoverImage(holder).onGetViewInList(urlData, null);
        VideoGameCardHolder.getNumView(holder).setVideoDataInfo(videoDataInfo);
        VideoGameCardHolder.getAnchorNameView(holder).setText(videoDataInfo.getUname());
        // A null or empty title falls back to the live_game_video_playing_new string from the
        // context's resources.
        if (!TextUtils.isEmpty(videoDataInfo.getTitle())) {
            VideoGameCardHolder.getTitleView(holder).setText(videoDataInfo.getTitle());
        } else {
            VideoGameCardHolder.getTitleView(holder).setText(context.getString(R.string.live_game_video_playing_new));
        }
        // The badge shows only with a non-empty URL; GONE otherwise, so a recycled view does not
        // keep an old badge.
        if (!TextUtils.isEmpty(videoDataInfo.getBadgeUrl())) {
            VideoGameCardHolder.getVerifyImage(holder).setVisibility(View.VISIBLE);
            VideoGameCardHolder.getVerifyImage(holder).displayImage(videoDataInfo.getBadgeUrl(), 0);
        } else {
            VideoGameCardHolder.getVerifyImage(holder).setVisibility(View.GONE);
        }
    }

    public static class VideoGameCardHolder extends RecyclerView.ViewHolder {
        /**
         * Computed once, when the class is first used: screen width minus 27dp, halved, plus 0.5,
         * divided by 1.78. For example, a 1080 px screen with 27dp as 81 px gives about 500 /
         * 1.78, so 280.
         */
        public static final int coverHeight = (int) (((DimenUtils.getScreenWidth() - DimenUtils.dp2px(27.0f)) / 2 + 0.5f) / 1.78f);
        public final View coverLayout;
        public final ListAnimImageView coverImage;
        public final VideoWatchNumView numView;
        public final TextView anchorName;
        public final TextView titleTv;
        public final ServerFrescoImage verifyImage;

        public VideoGameCardHolder(View itemView) {
            super(itemView);
            coverLayout = itemView.findViewById(R.id.cover_layout);
            coverImage = (ListAnimImageView) itemView.findViewById(R.id.tag_img);
            numView = (VideoWatchNumView) itemView.findViewById(R.id.num_view);
            anchorName = (TextView) itemView.findViewById(R.id.tv_video_anchor_name);
            titleTv = (TextView) itemView.findViewById(R.id.tv_video_title);
            verifyImage = (ServerFrescoImage) itemView.findViewById(R.id.verify_img);
            // Only the cover layout's height is set; the item's own height is left to the layout.
            setLayoutHeight(coverLayout, coverHeight);
            itemView.setTag(this);
        }

        public static ListAnimImageView getCoverImage(VideoGameCardHolder holder) {
            return holder.coverImage;
        }

        public static VideoWatchNumView getNumView(VideoGameCardHolder holder) {
            return holder.numView;
        }

        public static TextView getAnchorNameView(VideoGameCardHolder holder) {
            return holder.anchorName;
        }

        public static TextView getTitleView(VideoGameCardHolder holder) {
            return holder.titleTv;
        }

        public static ServerFrescoImage getVerifyImage(VideoGameCardHolder holder) {
            return holder.verifyImage;
        }

        /**
         * Sets the height of the given view. If the view has no layout params, new MATCH_PARENT by
         * WRAP_CONTENT params are made and their height is replaced. setLayoutParams applies the
         * change.
         */
        public final void setLayoutHeight(View view, int h) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.height = h;
            view.setLayoutParams(params);
        }
    }
}

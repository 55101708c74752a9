/*
 * Binds one video tile in the home page list. createViewHolder inflates the layout, and
 * VideoHolder sizes the tile's height from threeColumnCardWidth and registers itself as the view
 * tag. bindViewHolder fetches the CardDataBO for the position from HomePageDataMgr, and bindCard
 * fills the tile from the first video only. A click opens the video player with the download
 * wrapper, the image capture and the card's styles, notifies the optional OnVideoClickListener,
 * and posts an event through the instance's PostALGDataUtil. The wrapper and listener come from
 * setters and are read only at click time, so setting them after binding still takes effect.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cm.util.PostALGDataUtil;
import com.cmcm.GlobalEnv;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;
import com.cmcm.search.impl.OnVideoClickListener;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.util.LanguageUtil;
import com.cmcm.view.FrescoImageWarpper;
import com.cmcm.view.ListAnimImageView;

import java.util.ArrayList;

public class WorldTwsBottomCard extends HomeCommonCard {
    private VideoListDownloadWrapper downloadWrapper;
    private OnVideoClickListener videoClickListener;
    private String pageKey;
    private PostALGDataUtil algDataUtil = new PostALGDataUtil();

    public void setOnVideoClickListener(OnVideoClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    /**
     * The method returns early when the tag is not a VideoHolder, when the video list is null or
     * empty, or when its first entry is null. In each case the recycled view keeps its earlier
     * content and click listener.
     */
    public void bindCard(View view, final CardDataBO cardData, final int pos, final Context context) {
        this.cardData = cardData;
        Object tag = view.getTag();
        if (tag == null || !(tag instanceof VideoHolder)) {
            return;
        }

        ArrayList<VideoDataInfo> videos = cardData.videos;
        if (videos == null || videos.size() <= 0) {
            return;
        }

        VideoHolder holder = (VideoHolder) tag;
        final VideoDataInfo video = videos.get(0);
        if (video == null) {
            return;
        }
        holder.mText.setText(video.getUname());
        holder.videoImage.setIsVisibleToUser(isVisibleToUser());
        holder.videoImage.setRetryAfterFailed(true);
        ListAnimImageView.UrlData data = new ListAnimImageView.UrlData();
        // The URL given to the image view is whatever getDisplayTitle returns for this video.
        data.url = getDisplayTitle(video);
        // The position is passed one-based: the card at list position 0 is sent as 1. beginTime
        // marks when this bind started.
        data.position = pos + 1;
        data.beginTime = System.currentTimeMillis();

        holder.videoImage.onGetViewInList(data, null);

        // The badge background follows the layout direction, so it is mirrored in right-to-left
        // locales.
        if (LanguageUtil.isLayoutRTL()) {
            holder.numViewFlag.setBackgroundResource(R.drawable.bg_watch_number_rtl);
        } else {
            holder.numViewFlag.setBackgroundResource(R.drawable.bg_watch_number_ltr);
        }

        // The flag image URL is built from the video's country code, and the code itself is shown
        // as text beside it.
        holder.flagImage.displayImage(GlobalEnv.getFlagUrl(video.getCountryCode()), 0);
        holder.flagText.setText(video.getCountryCode());

        // A new listener on every bind captures this bind's video, position and holder.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CMVideoPlayerFragment.startVideoActivity(context, video, downloadWrapper, holder.videoImage.getCapture(),
                        72, -1, horizontalStyle, verticalStyle);

                // The listener is optional. When it is null, only the player launch and the event
                // post happen.
                if (videoClickListener != null) {
                    videoClickListener.onVideoClick(video, pos);
                }

                VideoDataInfo info = video;
                // resolveStatus derives the status byte for this video, starting from 0. That byte
                // is sent as the second-to-last argument of the event.
                byte algStatus = algDataUtil.resolveStatus(info, (byte) 0);
                algDataUtil.postLmData("WorldTwsBottomCard",
                        106,
                        info.getVideoId(),
                        info.getUserId(),
                        (short) info.getChatMode(),
                        (byte) 3,
                        PostALGDataUtil.getVideoShortId(info),
                        PostALGDataUtil.getVideoText(info),
                        algStatus, (byte) 2);
            }
        });
    }

    public void setDownloadWrapper(VideoListDownloadWrapper downloadWrapper) {
        this.downloadWrapper = downloadWrapper;
    }


    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context,
                                                    String pageKey) {
        View cardView = LayoutInflater.from(context).inflate(R.layout.card_star_bottom, parent, false);
        cardView.setTag(R.id.card_id, this);
        return new VideoHolder(cardView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context,
                               String pageKey) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        if (position < 0 || position > HomePageDataMgr.getInstance()
                .getCards(
                        HomePageDataMgr.DataType.HOME_PAGE, pageKey).size() - 1) {
            return;
        }
        // pageKey is stored only after the position has passed the range check.
        this.pageKey = pageKey;
        CardDataBO cardDataBO = HomePageDataMgr.getInstance().getCards(
                HomePageDataMgr.DataType.HOME_PAGE, pageKey).get(position);
        bindCard(holder.itemView, cardDataBO, position, context);
    }

    class VideoHolder extends HomeCommonCardHolder {
        ListAnimImageView videoImage;
        TextView mText;
        ConstraintLayout numViewFlag;
        TextView flagText;
        FrescoImageWarpper flagImage;

        /**
         * Sets the tile height from threeColumnCardWidth and tags the view with this holder, so
         * bindCard can recognise it.
         */
        public VideoHolder(View itemView) {
            super(itemView);
            videoImage = itemView.findViewById(R.id.img_video_shot);
            mText = itemView.findViewById(R.id.around_item_name);
            numViewFlag = itemView.findViewById(R.id.num_view_flag);
            flagText = itemView.findViewById(R.id.flag_text);
            flagImage = itemView.findViewById(R.id.flag_img);
            setViewHeight(itemView, threeColumnCardWidth);

            itemView.setTag(this);
        }
    }
}

/*
 * Binds a home-page card from the first video in its CardDataBO, showing the uploader name, the
 * watch count, the country flag and an animated cover image. bindViewHolder looks up the card by
 * type and position, binds it through the holder stored as the view tag, and then records the
 * card's video. Clicking the card opens the player with the cover's captured frame, notifies an
 * optional listener and posts an analytics record.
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

import com.cm.util.PostALGDataUtil;
import com.cmcm.GlobalEnv;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;
import com.cmcm.search.impl.OnVideoClickListener;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.view.FrescoImageWarpper;
import com.cmcm.view.ListAnimImageView;
import com.cmcm.view.VideoWatchNumView;

public class WorldAroundCard extends HomeCommonCard {

    public VideoListDownloadWrapper downloadWrapper;
    public OnVideoClickListener videoClickListener;
    public String cardType;
    /**
     * Used by the click handler to work out the pk status and to post the click record.
     */
    public PostALGDataUtil algDataUtil = new PostALGDataUtil();

    public void setOnVideoClickListener(OnVideoClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }


    /**
     * 对应itemView的holder
     */
    class WorldAroundCardHolder extends HomeCommonCardHolder {

        // 封面图片
        public ListAnimImageView shotImg;

        // 观看人数
        public VideoWatchNumView viewCountView;

        // 主播名
        public TextView mText;

        // 国家国旗
        public FrescoImageWarpper coverImage;

        public TextView flagText;

        public ImageView flagImg;

        /**
         * Caches the child views and sizes the item to the three-column card width. Stores the
         * holder as the view tag, which bindCard checks before binding.
         */
        public WorldAroundCardHolder(View view) {
            super(view);
            shotImg = (ListAnimImageView) view.findViewById(R.id.img_video_shot);
            viewCountView = (VideoWatchNumView) view.findViewById(R.id.num_view);
            mText = (TextView) view.findViewById(R.id.around_item_name);
            coverImage = (FrescoImageWarpper) view.findViewById(R.id.around_img);
            flagText = (TextView) view.findViewById(R.id.flag_text);
            flagImg = (ImageView) view.findViewById(R.id.flag_img);
            setViewHeight(view, threeColumnCardWidth);
            view.setTag(this);
        }

    }

    public void setDownloadWrapper(VideoListDownloadWrapper wrapper) {
        downloadWrapper = wrapper;
    }

    /**
     * cardData is assigned before any check, so the field is updated even when binding stops
     * early. Binding stops when the tag is not this holder type, when the card has no videos, or
     * when the first video is null.
     */
    public void bindCard(View convertView, final CardDataBO cardData, final int position, final Context context) {
        this.cardData = cardData;
        Object obj = convertView.getTag();
        if (obj == null || !(obj instanceof WorldAroundCardHolder)) {
            return;
        }

        if (cardData.videos == null || cardData.videos.size() <= 0) {
            return;
        }

        final WorldAroundCardHolder holder = (WorldAroundCardHolder) obj;
        final VideoDataInfo video = cardData.videos.get(0);
        if (video == null) {
            return;

        }

        holder.viewCountView.setVisibility(View.VISIBLE);
        holder.mText.setText(video.getUname());
        holder.viewCountView.setVideoDataInfo(video);

        // The flag is looked up from the video's country code and is hidden when no URL is
        // returned.
        String flagUrl = GlobalEnv.getFlagUrl(video.getCountryCode());
        if (TextUtils.isEmpty(flagUrl)) {
            holder.coverImage.setVisibility(View.GONE);
        } else {
        	holder.coverImage.setVisibility(View.VISIBLE);
        	holder.coverImage.displayImage(flagUrl,0);
        }
        holder.shotImg.setIsVisibleToUser(isVisibleToUser());
        holder.shotImg.setRetryAfterFailed(true);
        ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        // The cover URL is taken from getDisplayTitle(video).
        String url = getDisplayTitle(video);
        urlData.url = url;
        // The list position is passed 1-based, so adapter position 0 is sent as 1. beginTime marks
        // when the load was requested.
        urlData.position = position + 1;
        urlData.beginTime = System.currentTimeMillis();
        holder.shotImg.onGetViewInList(urlData, null);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the player with the frame currently captured by the cover view. The two
                // style values come from the base card.
                CMVideoPlayerFragment.startVideoActivity(context, video, downloadWrapper, holder.shotImg.getCapture(),
                        72, -1, horizontalStyle, verticalStyle);
                if(videoClickListener != null) {
                    videoClickListener.onVideoClick(video, position);
                }

                // The resolved status is narrowed to a byte before it is posted with the video's
                // ids, chat mode, short id and text.
                byte pkStatus = (byte) algDataUtil.resolveStatus(video, (byte) 0);
                algDataUtil.postLmData("WorldAroundCard", 107, video.getVideoId(), video.getUserId(),
                        (short) video.getChatMode(), (byte) 3, PostALGDataUtil.getVideoShortId(video), PostALGDataUtil.getVideoText(video),
                        pkStatus, (byte) 2);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int position,
                                       Context context, String type) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_world_around, parent, false);
        view.setTag(R.id.card_id, this);
        return new WorldAroundCardHolder(view);

    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position,
                               final Context context, String type) {
        // Returns without binding when the holder, its item view or the context is missing.
        if (null == holder || holder.itemView == null || context == null) {
            return;
        }

        int size = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).size();
        // Positions outside the card list for this type are ignored.
        if (position < 0 || position > size - 1) {
            return;
        }

        cardType = type;
        CardDataBO cardData = (CardDataBO) HomePageDataMgr.getInstance().getCards(
                HomePageDataMgr.DataType.HOME_PAGE, type).get(position);
        bindCard(holder.itemView, cardData, position, context);

        // Called after bindCard whether or not bindCard returned early.
        recordCardVideo(type, cardData, position);
    }

}

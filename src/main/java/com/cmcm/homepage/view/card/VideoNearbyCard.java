/*
 * Grid cell for a nearby video. bindViewHolder picks a card from HomePageDataMgr's home-page data,
 * keyed by the dataType field turned into a string rather than by the cardId passed in.
 * bindVideoView shows the card's first video: cover image, distance text and star border. A click
 * passes the cover's captured bitmap to videoCardListener. The holder is kept in the item view's
 * tag, and setDataType has to be called before binding, since the default 0 looks up the key "0".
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
import com.cmcm.livesdk.R;
import com.cmcm.view.ListAnimImageView;
import com.cmcm.view.ServerFrescoImage;

/**
 * 附近视频卡片
 */
public class VideoNearbyCard extends HomeCommonCard {
    /**
     * Data-list key, converted with ""+dataType; for example 5 becomes the key "5".
     */
    public int dataType;

    public static class VideoNearbyCardHolder extends HomeCommonCardHolder {
        public final ListAnimImageView mCoverImg;
        public final TextView videoDesc;
        public final ServerFrescoImage joinVoiceImg;

        public VideoNearbyCardHolder(View itemView) {
            super(itemView);
            mCoverImg = itemView.findViewById(R.id.img_video_shot);
            joinVoiceImg = itemView.findViewById(R.id.img_join_voice);
            videoDesc = itemView.findViewById(R.id.video_desc_tv);
            // Sizes the cell from threeColumnCardWidth using the inherited setViewHeight.
            setViewHeight(itemView, threeColumnCardWidth);

            itemView.setTag(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String cardId) {
        final View videoItem = LayoutInflater.from(context).inflate(R.layout.nearby_item_video_info_item, parent, false);
        videoItem.setTag(R.id.card_id, this);
        return new VideoNearbyCardHolder(videoItem);
    }

    public void setDataType(int dataType){
        this.dataType = dataType;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, Context context, String cardId) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }

        // cardId is not used for this lookup; it only reaches recordCardVideo below.
        int maxcount = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, ""+dataType).size()-1;
        if (position < 0 || position > maxcount) {
            return;
        }

        CardDataBO cardData = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, ""+dataType).get(position);
        bindVideoView(viewHolder.itemView, cardData, position, context);
        // Runs even when bindVideoView returned early because the card had no videos.
        recordCardVideo(cardId, cardData, position);
    }

    public void bindVideoView(View videoCard, CardDataBO cardData, final int position, Context context) {
        // Stored before the checks, so a card with no videos still becomes this card's current
        // data.
        this.cardData = cardData;
        Object tag = videoCard.getTag();
        // instanceof is already false for null; either case leaves the view untouched.
        if (tag == null || !(tag instanceof VideoNearbyCardHolder)) {
            return;
        }

        // With no videos the view keeps whatever content and click listener it had before.
        if (cardData.videos == null || cardData.videos.size() <= 0) {
            return;
        }

        final VideoNearbyCardHolder cardHolder = (VideoNearbyCardHolder) tag;
        // Only the first video of the card is shown.
        final VideoDataInfo videoInfo = cardData.videos.get(0);

        bindVideoInfo(cardHolder, videoInfo, position, context);
        videoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture is taken when the click happens, so it reflects what the cover shows
                // at that moment.
                Bitmap capture = cardHolder.mCoverImg.getCapture();
                if (videoCardListener != null) {
                    videoCardListener.onVideoBitmap(videoInfo, capture, position);
                }
            }
        });
    }

    public final void bindVideoInfo(final VideoNearbyCardHolder cardHolder, VideoDataInfo videoInfo, int position, Context context) {
        // Passes this card's isVisibleToUser() to the cover view before its image load starts.
        cardHolder.mCoverImg.setIsVisibleToUser(isVisibleToUser());
        //设置类型
        cardHolder.mCoverImg.setType(1);
        cardHolder.mCoverImg.setRetryAfterFailed(true);
        //设置封面图
        ListAnimImageView.UrlData data = new ListAnimImageView.UrlData();
        // The image address comes from BaseCard.getDisplayTitle for this video.
        data.url = BaseCard.getDisplayTitle(videoInfo);
        // One-based position: the item at position 0 is sent as 1.
        data.position = position + 1;
        data.beginTime = System.currentTimeMillis();
        cardHolder.mCoverImg.onGetViewInList(data, null);
        // An empty distance shows the unknown-location string; otherwise the distance is the
        // format argument of nearby_location_str.
        cardHolder.videoDesc.setText(TextUtils.isEmpty(videoInfo.getDistance()) ? context.getString(R.string.nearby_header_location_unknown) :
                context.getString(R.string.nearby_location_str,videoInfo.getDistance()));
        // The join-voice image is always hidden on this card.
        cardHolder.joinVoiceImg.setVisibility(View.GONE);
        bindStarBorder(videoInfo, cardHolder);
    }
}

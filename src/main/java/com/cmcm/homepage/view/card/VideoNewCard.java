/*
 * Grid cell for the newest-videos list. bindViewHolder fetches a CardDataBO by cardId and
 * position, binds it and records it through recordCardVideo. bindView tells videoCardListener
 * about the card, then shows its first video. bindVideoInfo chooses between the watch-count view
 * and a left label, depending on whether the video has a valid type-3 hot label. It also binds the
 * cover, the anchor level badge, the user name and the star border. bindLabel draws the left label
 * on a rounded background in the label's color.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.util.CloudConfigDefine;
import com.cmcm.util.DrawableUtils;
import com.cmcm.util.UserUtils;
import com.cmcm.view.FrescoImageWarpper;
import com.cmcm.view.ListAnimImageView;
import com.cmcm.view.ServerFrescoImage;
import com.cmcm.view.VideoWatchNumView;

/**
 * 最新卡片
 */
public class VideoNewCard extends HomeCommonCard {

    public static class VideoNewCardHolder extends HomeCommonCardHolder {
        public final ListAnimImageView mCoverImg;
        public final ImageView anchorLevelBg;
        public final TextView userName;
        public final ServerFrescoImage joinVoiceImg;
        public VideoWatchNumView numView;
        public final View leftLabelLayout;
        public final FrescoImageWarpper leftLabelImg;
        public final TextView leftLabelTxt;

        public VideoNewCardHolder(View itemView) {
            super(itemView);
            mCoverImg = itemView.findViewById(R.id.img_video_shot);
            anchorLevelBg = itemView.findViewById(R.id.anchor_level_bg);
            userName = itemView.findViewById(R.id.user_name_tv);
            joinVoiceImg = itemView.findViewById(R.id.img_join_voice);
            numView = itemView.findViewById(R.id.num_view);
            leftLabelLayout = itemView.findViewById(R.id.left_label_layout);
            leftLabelImg = itemView.findViewById(R.id.left_label_img);
            leftLabelTxt = itemView.findViewById(R.id.left_label_txt);

            // Cell height comes from threeColumnCardWidth through the inherited setViewHeight.
            setViewHeight(itemView, threeColumnCardWidth);

            // Tag that bindView checks for and casts back to this holder.
            itemView.setTag(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String cardId) {
        final View videoItem = LayoutInflater.from(context).inflate(R.layout.new_item_video_info_item, parent, false);
        videoItem.setTag(R.id.card_id, this);
        return new VideoNewCardHolder(videoItem);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, Context context, String cardId) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }

        // Last valid index: 4 cards allow positions 0 to 3; an empty list gives -1 and binds
        // nothing.
        int maxcount = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, cardId).size()-1;
        if (position < 0 || position > maxcount) {
            return;
        }

        CardDataBO cardData = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, cardId).get(position);
        bindView(viewHolder.itemView, cardData, position, context);
        // Recorded even when bindView returned early.
        recordCardVideo(cardId, cardData, position);
    }

    public void bindView(View videoCard, CardDataBO cardData, final int position, Context context) {
        // Stored before the checks, so even an empty card becomes this card's current data.
        this.cardData = cardData;
        Object tag = videoCard.getTag();
        if (tag == null || !(tag instanceof VideoNewCardHolder)) {
            return;
        }

        if (cardData.videos == null || cardData.videos.size() <= 0) {
            return;
        }
        // onCardChanged fires before the views are bound, and only for cards with at least one
        // video.
        if (this.videoCardListener != null) {
            videoCardListener.onCardChanged(cardData, position);
        }
        final VideoNewCardHolder cardHolder = (VideoNewCardHolder) tag;
        final VideoDataInfo videoInfo = cardData.videos.get(0);

        bindVideoInfo(cardHolder, videoInfo, position, context);
        videoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured at click time, then passed with the video and position to the listener.
                Bitmap capture = cardHolder.mCoverImg.getCapture();
                if (videoCardListener != null) {
                    videoCardListener.onVideoBitmap(videoInfo, capture, position);
                }
            }
        });
    }

    public final void bindVideoInfo(final VideoNewCardHolder cardHolder, VideoDataInfo videoInfo, int position, Context context) {
        // Only a valid hot label of type 3 replaces the watch count with the left label; in every
        // other case the count shows and labelLayout and labelImage2 are hidden, so a reused view
        // keeps no label from its previous item.
        VideoDataInfo.LabelInfo hotLabel = videoInfo.parseHotLabel();
        if (hotLabel != null && hotLabel.isValid() && hotLabel.type == 3) {
            cardHolder.numView.setVisibility(View.GONE);
            cardHolder.leftLabelLayout.setVisibility(View.VISIBLE);
            // bindLabel can still switch back to the count view, for example when the label color
            // is empty.
            bindLabel(hotLabel, cardHolder);
        } else {
            cardHolder.numView.setVisibility(View.VISIBLE);
            cardHolder.leftLabelLayout.setVisibility(View.GONE);
            cardHolder.labelLayout.setVisibility(View.GONE);
            cardHolder.labelImage2.setVisibility(View.GONE);
        }

        // The count view gets the video data in both branches, even while it is hidden.
        cardHolder.numView.setVideoDataInfo(videoInfo);
        //设置类型
        cardHolder.mCoverImg.setType(2);
        cardHolder.mCoverImg.setRetryAfterFailed(true);

        //设置封面图
        ListAnimImageView.UrlData data = new ListAnimImageView.UrlData();
        data.url = BaseCard.getDisplayTitle(videoInfo);
        // Position is passed unchanged here (zero-based), unlike the nearby card, which adds one.
        data.position = position;
        data.beginTime = System.currentTimeMillis();
        cardHolder.mCoverImg.setIsVisibleToUser(isVisibleToUser());
        cardHolder.mCoverImg.setSource(2);
        cardHolder.mCoverImg.onGetViewInList(data, null);
        // With the test switch on, the level badge is hidden; otherwise the badge bitmap is built
        // from the anchor level cast to int.
        if (CloudConfigDefine.isTestSwitchOn()) {
            cardHolder.anchorLevelBg.setVisibility(View.GONE);
        } else {
            cardHolder.anchorLevelBg.setVisibility(View.VISIBLE);
            cardHolder.anchorLevelBg.setImageBitmap(UserUtils.createLevelBadgeBitmap((int) videoInfo.getAnchorLevel()));
        }

        cardHolder.userName.setText(videoInfo.getUname());
        // The join-voice image is always shown on this card.
        cardHolder.joinVoiceImg.setVisibility(View.VISIBLE);

        bindStarBorder(videoInfo, cardHolder);
    }

    /**
     * Returns without changes for a null holder or an invalid label, so the caller's visibility
     * settings stay in place.
     */
    public final void bindLabel(VideoDataInfo.LabelInfo labelInfo, VideoNewCardHolder cardHolder) {
        if (cardHolder == null) {
            return;
        }

        if (labelInfo == null || !labelInfo.isValid()) {
            return;
        }

        // Both are hidden first; labelImage2 is shown again below only when the label has a
        // subImg.
        cardHolder.labelLayout.setVisibility(View.GONE);
        cardHolder.labelImage2.setVisibility(View.GONE);
        // A label that is not type 3, or that has no color, falls back to showing the watch count.
        if (labelInfo.type != 3) {
            cardHolder.leftLabelLayout.setVisibility(View.GONE);
            cardHolder.numView.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(labelInfo.color)) {
            cardHolder.leftLabelLayout.setVisibility(View.GONE);
            cardHolder.numView.setVisibility(View.VISIBLE);
        } else {
            // 4dp is converted to pixels and passed as the first and third corner arguments of
            // createCornerDrawable, with the label color as fill.
            float radius = DimenUtils.dp2px(4.0F);
            cardHolder.leftLabelLayout.setBackground(DrawableUtils.createCornerDrawable(radius, 0.0F, radius, 0.0F, labelInfo.color));

            // Image, text and sub-image are each shown only when their own string is non-empty,
            // independent of one another.
            if (TextUtils.isEmpty(labelInfo.img)) {
                cardHolder.leftLabelImg.setVisibility(View.GONE);
            } else {
                cardHolder.leftLabelImg.setVisibility(View.VISIBLE);
                // leadboard_cover_default is passed as the default drawable for the label image.
                cardHolder.leftLabelImg.displayImage(labelInfo.img, R.drawable.leadboard_cover_default);
            }

            if (TextUtils.isEmpty(labelInfo.text)) {
                cardHolder.leftLabelTxt.setVisibility(View.GONE);
            } else {
                cardHolder.leftLabelTxt.setVisibility(View.VISIBLE);
                cardHolder.leftLabelTxt.setText(labelInfo.text);
            }

            if (TextUtils.isEmpty(labelInfo.subImg)) {
                cardHolder.labelImage2.setVisibility(View.GONE);
            } else {
                cardHolder.labelImage2.setVisibility(View.VISIBLE);
                // The sub-image reuses labelImage2, with 0 passed as its default drawable.
                cardHolder.labelImage2.displayImage(labelInfo.subImg, 0);
            }
        }
    }
}

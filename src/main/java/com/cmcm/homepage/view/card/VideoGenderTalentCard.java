/*
 * Shows one video with a cover, a user name, an optional description, a watch count and a badge,
 * in an item whose height is twoColumnCardWidth. bindViewHolder checks its input, stores the list
 * type in mType, looks up the card data and then records the card after binding. bindItemView
 * stores the data, calls videoCardListener.onCardChanged and then fills the holder. Only the cover
 * image opens the video, passing a capture of its current bitmap. Badge results are handled by a
 * GenderTalentVerifyImageListener given this card, the video and the holder.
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

import livecards.home.view.card.callback.GenderTalentVerifyImageListener;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.livesdk.R;
import com.cmcm.view.ListAnimImageView;
import com.cmcm.view.VideoWatchNumView;

public class VideoGenderTalentCard extends BaseCard {

    /**
     * Holds the list type of the last bind that passed the checks in bindViewHolder.
     */
    public String mType;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_gender_talent, parent, false);
        view.setTag(R.id.card_id, this);
        return new VideoGenderTalentCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String type) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        int listSize = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).size();
        if (position < 0 || position > listSize - 1) {
            return;
        }

        // Set only after the checks pass, so a rejected bind keeps the previous type.
        this.mType = type;
        CardDataBO cardDataBO = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).get(position);

        bindItemView(holder.itemView, cardDataBO, position, context);
        recordCardVideo(type, cardDataBO, position);
    }

    public void bindItemView(View view, CardDataBO cardData, final int position, final Context context) {
        // Stored before the tag check, so cardData changes even when the view is not this card's
        // holder.
        this.cardData = cardData;
        Object tag = view.getTag();
        if (null == tag || !(tag instanceof VideoGenderTalentCardHolder)) {
            return;
        }

        // Called on each bind that passes the tag check, before any view is filled.
        if (null != videoCardListener) {
            videoCardListener.onCardChanged(cardData, position);
        }


        VideoGenderTalentCardHolder holder = (VideoGenderTalentCardHolder) view.getTag();
        // Only the first video is used, so the card must contain at least one.
        final VideoDataInfo video = cardData.videos.get(0);
        ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        urlData.url = getDisplayTitle(video);
        // One-based position: the first item reports 1.
        urlData.position = position + 1;
        urlData.beginTime = System.currentTimeMillis();
        holder.mCoverImg.onGetViewInList(urlData, null);

        // The listener sits on the cover image, not the item view, so only taps on the cover open
        // the video; v is that cover, which makes the cast valid.
        holder.mCoverImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is captured when the click happens.
                Bitmap bitmap = ((ListAnimImageView) v).getCapture();
                if (null != videoCardListener) {
                    videoCardListener.onVideoBitmap(video, bitmap, position);
                }
            }
        });

        holder.numView.setVideoDataInfo(video);
        holder.mName.setText(video.getUname());
        // A null or empty title hides the description; VISIBLE must be set again for recycled
        // holders.
        if (TextUtils.isEmpty(video.getTitle())) {
            holder.descTv.setVisibility(View.GONE);
        } else {
            holder.descTv.setVisibility(View.VISIBLE);
            holder.descTv.setText(video.getTitle());
        }
        CommonsSDK.loadImage(video.getBadgeUrl(), true, true, new GenderTalentVerifyImageListener(this, video, holder));
    }

    /**
     * Holds the child views found once in the constructor; its fields are public and not final.
     */
    public static class VideoGenderTalentCardHolder extends RecyclerView.ViewHolder {
        public ListAnimImageView mCoverImg;
        public TextView mName;
        public ImageView verifyImage;
        public TextView descTv;
        public VideoWatchNumView numView;

        public VideoGenderTalentCardHolder(View itemView) {
            super(itemView);
            mCoverImg = (ListAnimImageView) itemView.findViewById(R.id.img_video_shot);
            mName = (TextView) itemView.findViewById(R.id.user_name_tv);
            numView = (VideoWatchNumView) itemView.findViewById(R.id.num_view);
            verifyImage = (ImageView) itemView.findViewById(R.id.verify_img);
            descTv = (TextView) itemView.findViewById(R.id.video_desc_tv);
            applyCoverHeight(itemView);
            itemView.setTag(this);
        }

        /**
         * Sets the given view's height to twoColumnCardWidth; the constructor passes the whole
         * item view. If the view has no layout params, new MATCH_PARENT by WRAP_CONTENT params are
         * made first.
         */
        public final void applyCoverHeight(View view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.height = twoColumnCardWidth;
            view.setLayoutParams(params);
        }
    }
}

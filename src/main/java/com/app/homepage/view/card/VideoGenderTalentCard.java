/*
 * Binds one home-page list item to a card that shows a video cover, its watch count, the uploader
 * name, an optional title and a badge image loaded in the background. onCreateViewHolder inflates
 * the layout, tags the root with this card, and builds a holder that tags the root with itself.
 * onBindViewHolder then looks up the item for listType in HomePageDataMgr, runs configView, and
 * calls updateVideoIndex. A tap on the cover passes the first video and the cover's current bitmap
 * to mAdapterListener. getView returns null, so only the RecyclerView path produces views here.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;

import app.config.ThrowableHolder;
import app.refresh.index.VideoListItem;

/**
 * Video card
 */
public class VideoGenderTalentCard extends BaseCard
{
    /**
     * Looks up the card's child views once and keeps them, so that a rebind does no further
     * findViewById calls.
     */
    public static class VideoGenderTalentCardHolder extends RecyclerView.ViewHolder
    {
        public ListAnimImageView videoShotImage;

        public VideoWatchNumView watchNumView;

        public ImageView verifyImage;

        public TextView userNameText;

        public TextView videoDescText;

        public VideoGenderTalentCardHolder(View itemView) {
            super(itemView);
            videoShotImage = itemView.findViewById(R.id.img_video_shot);
            watchNumView = itemView.findViewById(R.id.num_view);
            verifyImage = itemView.findViewById(R.id.verify_img);
            userNameText = itemView.findViewById(R.id.user_name_tv);
            videoDescText = itemView.findViewById(R.id.video_desc_tv);
            // Sizes the item with the ITEM_HEIGHT_SQUARE constant from BaseCard before any data is
            // bound.
            setItemParams(itemView, BaseCard.ITEM_HEIGHT_SQUARE);

            // configView finds the holder through this tag; without it every bind would return
            // before any view was set.
            itemView.setTag(this);
        }
    }

    @Override
    public void configView(View convertView, VideoListItem cardDataBO, final int nRealPos, Context context) {
        super.configView(convertView, cardDataBO, nRealPos, context);
        mCardDataBO = cardDataBO;
        // Rejects views not built by this card's holder, such as a view tagged by another card
        // type, before anything is bound or reported.
        Object object = convertView.getTag();
        if (object == null) {
            return;
        }
        if (!(object instanceof VideoGenderTalentCardHolder)) {
            return;
        }

        // The listener hears about the bind before the views are filled, and again each time the
        // item is bound.
        if (mAdapterListener != null) {
            mAdapterListener.onItemBound(mCardDataBO, nRealPos);
        }

        final VideoGenderTalentCardHolder holder = (VideoGenderTalentCardHolder) convertView.getTag();
        // Only the first video of the item is shown; any other entries in videos are ignored.
        final VideoDataInfo videoInfo = mCardDataBO.videos.get(0);

        ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        urlData.url = getCaptureUrl(videoInfo);
        // The position handed to the cover view is one-based, so adapter position 0 becomes 1.
        urlData.position = nRealPos + 1;
        urlData.beginTime = System.currentTimeMillis();
        holder.videoShotImage.onGetViewInList(urlData, null);
        holder.videoShotImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is read at click time, so it is whatever the cover view holds at that
                // moment.
                Bitmap b = ((ListAnimImageView) v).getCapture();
                if (mAdapterListener != null)
                    mAdapterListener.onVideoCover(videoInfo, b, nRealPos);
            }
        });

        holder.watchNumView.setVideoDataInfo(videoInfo);
        holder.userNameText.setText(videoInfo.getUname());

        // video desc
        if (TextUtils.isEmpty(videoInfo.getTitle())) {
            holder.videoDescText.setVisibility(View.GONE);
        }
        else {
            holder.videoDescText.setVisibility(View.VISIBLE);
            holder.videoDescText.setText(videoInfo.getTitle());
        }

        // The badge loads asynchronously. The callbacks write to the holder captured in this bind,
        // and do nothing once the holder has been bound again.
        final String badgeUrl = videoInfo.getWornBadge();
        // The tag is set before the request starts so that both callbacks can tell whether this
        // bind is still current.
        holder.verifyImage.setTag(badgeUrl);
        CommonsSDK.preloadImage(badgeUrl, true, true, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The tag is compared by reference, so only the same String object stored in this
                // bind counts as current.
                if (holder.verifyImage.getTag() != badgeUrl) {
                    return;
                }
                // The badge is shown only when a bitmap arrived for the URL the video still
                // reports; any other result hides the badge view.
                if (loadedImage != null && imageUri.equals(videoInfo.getWornBadge())) {
                    holder.verifyImage.setVisibility(View.VISIBLE);
                    holder.verifyImage.setImageBitmap(loadedImage);
                }
                else {
                    holder.verifyImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                if (holder.verifyImage.getTag() != badgeUrl) {
                    return;
                }
                holder.verifyImage.setVisibility(View.GONE);
            }
        });
    }

    // ===========新的recyclerview调用===========//
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String listType) {
        if (holder == null || holder.itemView == null || context == null)
            return;
        // Accepts only indices inside the list for listType; with 5 items, positions 0 to 4 pass
        // and 5 is dropped.
        if (position < 0 || position > HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, listType).size() - 1)
            return;
        VideoListItem itemBean = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, listType).get(position);
        View convertView = holder.itemView;
        configView(convertView, itemBean, position, context);
        // The video index is updated only after configView has bound the item.
        updateVideoIndex(listType, itemBean, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String listType) {
        // The layout is inflated against the parent for its layout params but not attached, as
        // RecyclerView attaches it itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_video_gender_talent, parent, false);
        // Stores this card on the root under card_id, alongside the holder kept in the plain tag.
        rootView.setTag(R.id.card_id, this);
        return new VideoGenderTalentCardHolder(rootView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String listType,  Context context) {
        return null;
    }
}

/*
 * Binds one home-page list item to a video card showing the cover, uploader name, optional title
 * and watch count, with a level view that is hidden on each bind. The RecyclerView flow matches
 * the other cards: onCreateViewHolder inflates and tags the root, onBindViewHolder fetches the
 * item for listType from HomePageDataMgr, then configView checks the holder and hands the first
 * video to bindHolder. configView also clears the card when the item has no videos, and it puts
 * the click listener on the whole item view, which reports the video and the cover bitmap to
 * mAdapterListener. getItemHeight reports the same CardSizes value the holder uses for sizing.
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

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.util.UserUtils;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;

import app.refresh.index.VideoListItem;
import app.homepage.card.CardSizes;

/**
 * Video card
 */
public class VideoGlobalCard extends BaseCard
{
    /**
     * Holds the card's child views, found once when the holder is built and final after that.
     */
    public static class VideoGlobalCardHolder extends RecyclerView.ViewHolder
    {
        public final ListAnimImageView shotImage;

        public final View levelView;

        public final ImageView levelBgImage;

        public final TextView levelNumberText;

        public final TextView nameText;

        public final TextView titleText;

        public final VideoWatchNumView watchNumView;

        public VideoGlobalCardHolder(View itemView)
        {
            super(itemView);

            shotImage = itemView.findViewById(R.id.img_video_shot);
            levelView = itemView.findViewById(R.id.new_item_level);
            levelBgImage = itemView.findViewById(R.id.user_level_bg);
            levelNumberText = itemView.findViewById(R.id.user_level_number);
            nameText = itemView.findViewById(R.id.new_item_name);
            titleText = itemView.findViewById(R.id.new_item_title);
            watchNumView = itemView.findViewById(R.id.num_view);

            // The item is sized from CardSizes.videoCardWidth(), the value getItemHeight also
            // returns.
            setItemParams(itemView, CardSizes.videoCardWidth());

            itemView.setTag(this);
        }
    }

    /**
     * Fills every holder view from one video, so it can be reused by any code that already has a
     * holder and a video.
     */
    public final void bindHolder(final VideoGlobalCardHolder holder,
                            final VideoDataInfo videoInfo, final int realPosition, final Context context)
    {

        // Makes the cover visible again, because configView sets it INVISIBLE for items with no
        // videos and the holder may be reused.
        holder.shotImage.setVisibility(View.VISIBLE);
        holder.shotImage.setType(2);
        holder.shotImage.setRetryAfterFailed(true);
        ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        urlData.url = getCaptureUrl(videoInfo);
        // The position is one-based, so adapter position 2 is sent as 3.
        urlData.position = realPosition + 1;
        urlData.beginTime = System.currentTimeMillis();
        holder.shotImage.onGetViewInList(urlData, null);
        //level view
        holder.levelNumberText.setText("");
        // The level is cast to int before it is passed to UserUtils.
        UserUtils.setLevelViewSrc(holder.levelBgImage, (int)videoInfo.getLevel());
        holder.levelView.setVisibility(View.GONE);
        // name
        holder.nameText.setText(videoInfo.getUname());
        // title
        if (!TextUtils.isEmpty(videoInfo.getTitle())) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(videoInfo.getTitle());
        }
        else {
            holder.titleText.setVisibility(View.GONE);
        }
        holder.watchNumView.setVideoDataInfo(videoInfo);
    }

    @Override
    public void configView(View convertView, VideoListItem cardDataBO, final int nRealPos, Context context) {
        super.configView(convertView, cardDataBO, nRealPos, context);
        mCardDataBO = cardDataBO;

        Object object = convertView.getTag();
        if (object == null) {
            return;
        }
        if (!(object instanceof VideoGlobalCardHolder)) {
            return;
        }

        // The listener is told of the bind even when the item turns out to have no videos.
        if (mAdapterListener != null) {
            mAdapterListener.onItemBound(mCardDataBO, nRealPos);
        }

        final VideoGlobalCardHolder cardHolder = 
            (VideoGlobalCardHolder) convertView.getTag();
        // With a null or empty video list no video is bound. The views and click listener are
        // cleared so nothing from the previous bind remains.
        if (mCardDataBO.videos == null || mCardDataBO.videos.size() <= 0) {
            cardHolder.shotImage.setVisibility(View.INVISIBLE);
            cardHolder.nameText.setText("");
            cardHolder.titleText.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
            return;
        }
        
        final VideoDataInfo videoInfo = mCardDataBO.videos.get(0);
        
        bindHolder(cardHolder, videoInfo, nRealPos, context);
        
        // The listener sits on the whole item view, so a tap anywhere on the card opens the first
        // video.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap comes from the holder captured in this bind, read when the tap
                // happens.
                Bitmap b = cardHolder.shotImage.getCapture();
                if (mAdapterListener != null)
                    mAdapterListener.onVideoCover(videoInfo, b, nRealPos);
            }
        });
    }

    // ===========新的recyclerview调用===========//

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int position, Context context, String listType) {
        if (recyclerHolder == null || recyclerHolder.itemView == null || context == null)
            return;
        // Positions outside 0 to size-1 of the list for listType are ignored; an empty list
        // rejects every position.
        if (position < 0 || position > HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, listType).size() - 1)
            return;
        VideoListItem itemBean = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, listType).get(position);
        View convertView = recyclerHolder.itemView;
        configView(convertView, itemBean, position, context);
        // Runs after configView, once the item has been bound.
        updateVideoIndex(listType, itemBean, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String listType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.global_item_video_info_item, parent, false);
        // The card is stored on the root under card_id, separate from the holder kept in the plain
        // tag.
        rootView.setTag(R.id.card_id, this);
        return new VideoGlobalCardHolder(rootView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent,String listType,  Context context) {
        return null;
    }

    /**
     * Returns videoCardWidth, the same size given to setItemParams, so the reported height matches
     * the holder sizing.
     */
    @Override
    public int getItemHeight() {
        return CardSizes.videoCardWidth();
    }
}

/*
 * Binds a nearby-channel list item to a square card showing the video cover, a distance line and a
 * border applied by initBorder. Items are looked up in HomePageDataMgr under the string form of
 * channelId, which must be set through setChannelId before binding, while updateVideoIndex still
 * gets the listType it is passed. configView checks that the holder and a first video exist, calls
 * bindHolder to fill the views, and sets a click listener on the item that sends the video and its
 * cover bitmap to mAdapterListener. getView returns null, so only the RecyclerView path builds
 * views.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.view.ListAnimImageView;
import com.app.view.ServerFrescoImage;

import app.refresh.index.VideoListItem;

public class VideoNearbyCard extends HomeCommonCard
{
    /**
     * Picks which HomePageDataMgr list the binds read; it stays 0 until setChannelId is called.
     */
    public int channelId;

    public static class VideoNearbyCardHolder extends HomeCommonCardHolder
    {
        public final ListAnimImageView shotImage;

        public final ServerFrescoImage joinVoiceImage;

        public final TextView descText;

        public VideoNearbyCardHolder(View itemView)
        {
            super(itemView);

            shotImage = itemView.findViewById(R.id.img_video_shot);
            joinVoiceImage = itemView.findViewById(R.id.img_join_voice);
            descText = itemView.findViewById(R.id.video_desc_tv);

            // The item is sized with ITEM_HEIGHT_SQUARE_3, the value getItemHeight also returns.
            setItemParams(itemView, BaseCard.ITEM_HEIGHT_SQUARE_3);

            itemView.setTag(this);
        }
    }

    public final void bindHolder(final VideoNearbyCardHolder holder,
                            final VideoDataInfo videoInfo, final int nRealPos, final Context context)
    {
        // The cover is told whether the page is shown at the time of the bind; it is not updated
        // later by this card.
        holder.shotImage.setIsVisibleToUser(isPageShow());
        holder.shotImage.setType(1);
        holder.shotImage.setRetryAfterFailed(true);
        ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        urlData.url = getCaptureUrl(videoInfo);
        // One-based position, so adapter position 0 becomes 1.
        urlData.position = nRealPos + 1;
        urlData.beginTime = System.currentTimeMillis();
        holder.shotImage.onGetViewInList(urlData, null);

        // desc
        holder.descText.setText(TextUtils.isEmpty(videoInfo.getDistance()) ? context.getString(R.string.nearby_header_location_unknown)
                                    : context.getString(R.string.nearby_location_str, videoInfo.getDistance()));

        // The join-voice image is hidden on each bind, whatever the video data.
        holder.joinVoiceImage.setVisibility(View.GONE);
        initBorder(videoInfo, holder);
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    @Override
    public void configView(View convertView, VideoListItem cardDataBO, final int nRealPos, Context context) {
        super.configView(convertView, cardDataBO, nRealPos, context);
        mCardDataBO = cardDataBO;
        Object object = convertView.getTag();
        if (object == null) {
            return;
        }
        if (!(object instanceof VideoNearbyCardHolder)) {
            return;
        }
        // With no videos the method returns here, without touching the holder views or the click
        // listener.
        if (cardDataBO.videos == null || cardDataBO.videos.size() <= 0) {
            return;
        }

        final VideoNearbyCardHolder cardHolder =
            (VideoNearbyCardHolder) convertView.getTag();
        final VideoDataInfo videoInfo = mCardDataBO.videos.get(0);
        bindHolder(cardHolder, videoInfo, nRealPos, context);

        // A tap anywhere on the item reports the first video and the cover bitmap read at tap
        // time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap b = cardHolder.shotImage.getCapture();
                if (mAdapterListener != null)
                    mAdapterListener.onVideoCover(videoInfo, b, nRealPos);
            }
        });
    }

    @Override
    public int getItemHeight() {
        return BaseCard.ITEM_HEIGHT_SQUARE_3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String listKey, Context context) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int position, Context context, String listType) {
        if (recyclerHolder == null || recyclerHolder.itemView == null || context == null)
            return;

        // the data list is keyed by the channel id, not by listType
        if (position < 0 || position > HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "" + channelId).size() - 1)
            return;

        VideoListItem itemBean = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "" + channelId).get(position);
        View convertView = recyclerHolder.itemView;
        configView(convertView, itemBean, position, context);
        // The index update uses the listType argument, not the channel key used for the lookup
        // above.
        updateVideoIndex(listType, itemBean, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String listType) {
        // The layout is inflated against the parent without attaching, and the card is stored
        // under card_id for later lookup.
        View rootView = LayoutInflater.from(context).inflate(R.layout.nearby_item_video_info_item, parent, false);
        rootView.setTag(R.id.card_id, this);
        return new VideoNearbyCardHolder(rootView);
    }
}

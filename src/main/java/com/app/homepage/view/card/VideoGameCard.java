/*
 * Binds a game video card: a capture image, watch count, anchor name, a title with a fallback
 * string and a badge image, with the cover sized to CardSizes.videoCardHeight().
 * onCreateViewHolder inflates the layout and builds the holder, which sizes the cover area and
 * tags the view with itself. onBindViewHolder checks the position against HomePageDataMgr's home
 * page list and calls configView, which stores the item, hands the views to bindVideoInfo and sets
 * the tap handler. checkConfig reapplies the cover height to an existing view, and a tap passes
 * the capture image's current bitmap to the adapter listener.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import app.homepage.card.CardSizes;
import app.homepage.card.VideoCardListener;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import app.refresh.index.VideoListItem;
import com.app.view.ListAnimImageView;
import com.app.view.ServerFrescoImage;
import com.app.view.VideoWatchNumView;

public class VideoGameCard extends BaseCard {

    /**
     * Returns the same height the holder gives the cover layout at construction, so checkConfig
     * and the holder agree.
     */
    @Override
    public int getItemHeight() {
        return CardSizes.videoCardHeight();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String handlerId, Context context) {
        return null;
    }

    @Override
    public void checkConfig(View view) {
        // Returns quietly for a null view or one whose tag is not this card's holder. Otherwise it
        // resizes only the cover layout, not the whole item.
        if (null == view) {
            return;
        }
        Object holder = view.getTag();
        if (!(holder instanceof VideoGameCardHolder)) {
            return;
        }
        VideoGameCardHolder cardHolder = (VideoGameCardHolder) holder;
        setItemParams(VideoGameCardHolder.getCoverLayout(cardHolder), getItemHeight());
    }

    @Override
    public void configView(@NonNull final View view, VideoListItem mCardDataBO, final int position, Context context) {
        super.configView(view, mCardDataBO, position, context);
        Object holder = view.getTag();
        // Base setup runs first, and nothing else happens for a view whose tag is not a
        // VideoGameCardHolder.
        if (null == holder || !(holder instanceof VideoGameCardHolder)) {
            return;
        }
        // The item is stored on the card instance, so the field holds whichever item was bound
        // last, not necessarily the one a given view shows.
        this.mCardDataBO = mCardDataBO;
        final VideoGameCardHolder cardHolder = (VideoGameCardHolder) holder;
        final VideoDataInfo videoDataInfo = mCardDataBO.videos.get(0);
        bindVideoInfo(cardHolder,videoDataInfo,position,context);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bitmap is fetched at tap time, so it is whatever the capture view holds
                // then, possibly none. The listener is also read at tap time, and if none is set
                // the tap is ignored.
                Bitmap capture = VideoGameCardHolder.getTagImage(cardHolder).getCapture();
                VideoCardListener listener = mAdapterListener;
                if (null != listener) {
                    listener.onVideoCover(videoDataInfo, capture, position);
                }
            }

        });
    }

    /**
     * Sets every view of the holder from one item on each call, so a reused holder shows nothing
     * left over from its previous item. context must be non-null because it supplies the fallback
     * title.
     */
    public final void bindVideoInfo(VideoGameCardHolder holder, VideoDataInfo videoDataInfo, int position, Context context){
        //设置抓取图
        ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        urlData.url = getCaptureUrl(videoDataInfo);
        // One-based position for the capture view: adapter position 0 is sent as 1.
        urlData.position = position + 1;
        urlData.beginTime = System.currentTimeMillis();
        VideoGameCardHolder.getTagImage(holder).setIsVisibleToUser(isPageShow());
        VideoGameCardHolder.getTagImage(holder).onGetViewInList(urlData, null);
        VideoGameCardHolder.getWatchNumView(holder).setVideoDataInfo(videoDataInfo);

        VideoGameCardHolder.getAnchorNameText(holder).setText(videoDataInfo.getUname());
        // A null or empty title falls back to the live_game_video_playing_new string resource.
        if(!TextUtils.isEmpty(videoDataInfo.getTitle())){
            VideoGameCardHolder.getTitleText(holder).setText(videoDataInfo.getTitle());
        }else {
            VideoGameCardHolder.getTitleText(holder).setText(context.getString(R.string.live_game_video_playing_new));
        }
        // A non-empty badge url makes the badge view visible and loads the url into it, with 0
        // passed as given. With no url the view is hidden, so a reused holder drops the old badge.
        if (!TextUtils.isEmpty(videoDataInfo.getWornBadge())) {
            VideoGameCardHolder.getVerifyImage(holder).setVisibility(View.VISIBLE);
            VideoGameCardHolder.getVerifyImage(holder).displayImage(videoDataInfo.getWornBadge(),0);
        } else {
            VideoGameCardHolder.getVerifyImage(holder).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull Context context, String handlerId) {
        if (null == holder || null == holder.itemView || null == context) {
            return;
        }
        // Same bounds check as the other cards. This card does not call updateVideoIndex after
        // configView.
        int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, handlerId).size();
        size--;
        if ((position < 0) || (position > size)) {
            return;// 只是为了规避不可预料到的崩溃
        }
        VideoListItem cardListItem = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, handlerId).get(position);
        configView(holder.itemView, cardListItem, position, context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType, @NonNull Context context, String handlerId) {
        View view = LayoutInflater.from(context).inflate(R.layout.game_item_video_info_img, parent, false);
        view.setTag(R.id.card_id, this);
        return new VideoGameCardHolder(view);
    }

    /**
     * Extends RecyclerView.ViewHolder directly, unlike the HomeCommonCardHolder used by the follow
     * cards.
     */
    public static class VideoGameCardHolder extends RecyclerView.ViewHolder {
        public final ListAnimImageView tagImage;
        public final VideoWatchNumView watchNumView;
        public final TextView anchorNameText;
        public final TextView titleText;
        public final ServerFrescoImage verifyImage;
        public final View coverLayout;


        public VideoGameCardHolder(View view) {
            super(view);
            coverLayout = view.findViewById(R.id.cover_layout);
            tagImage = (ListAnimImageView) view.findViewById(R.id.tag_img);
            watchNumView = (VideoWatchNumView) view.findViewById(R.id.num_view);
            anchorNameText = (TextView) view.findViewById(R.id.tv_video_anchor_name);
            titleText = (TextView) view.findViewById(R.id.tv_video_title);
            verifyImage = (ServerFrescoImage) view.findViewById(R.id.verify_img);

            // Only the cover layout gets the fixed height here, and checkConfig can apply it again
            // on an existing view.
            setItemParams(coverLayout, CardSizes.videoCardHeight());
            // 把holder设置到view中
            view.setTag(this);
        }

        public static ListAnimImageView getTagImage(VideoGameCardHolder holder) {
            return holder.tagImage;
        }

        public static VideoWatchNumView getWatchNumView(VideoGameCardHolder holder) {
            return holder.watchNumView;
        }

        public static TextView getAnchorNameText(VideoGameCardHolder holder) {
            return holder.anchorNameText;
        }

        public static TextView getTitleText(VideoGameCardHolder holder) {
            return holder.titleText;
        }

        public static ServerFrescoImage getVerifyImage(VideoGameCardHolder holder) {
            return holder.verifyImage;
        }

        public static View getCoverLayout(VideoGameCardHolder holder) {
            return holder.coverLayout;
        }
    }
}

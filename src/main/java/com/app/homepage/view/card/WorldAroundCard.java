/*
 * Binds a small grid cell showing one video: the uploader name, a watch-count view, a country icon
 * and an animated snapshot. onBindViewHolder reads the row from HomePageDataMgr by page key, calls
 * configView and then updateVideoIndex. A click opens the player, notifies the optional
 * SearchVideoListener with the video and position, and posts an analytics record.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.user.VideoListDownloadWrapper;
import com.app.util.PostALGDataUtil;
import com.app.view.FrescoImageWarpper;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;

import app.global.CountryCodes;
import app.refresh.index.VideoListItem;
import app.search.listener.SearchVideoListener;

import java.util.ArrayList;

public class WorldAroundCard extends HomeCommonCard {

    /**
     * Public and set through setWrapper and setListener; the click listener reads them at click
     * time, so changes after binding still apply.
     */
    public VideoListDownloadWrapper wrapper;
    public PostALGDataUtil postUtil = new PostALGDataUtil();
    public SearchVideoListener listener;

    @Override
    public void configView(View view, VideoListItem mCardDataBO, final int position, final Context context) {
        super.configView(view, mCardDataBO, position, context);
        this.mCardDataBO = mCardDataBO;
        Object tag = view.getTag();
        // Only views carrying an AroundHolder tag are bound; any other tag makes the call a no-op.
        if (tag == null || !(tag instanceof AroundHolder)) {
            return;
        }
        final ArrayList<VideoDataInfo> videos = mCardDataBO.videos;
        // An empty or null list returns before any view is touched, as does a null first video two
        // lines below.
        if (videos == null || videos.size() <= 0) {
            return;
        }
        final AroundHolder holder = (AroundHolder) tag;
        final VideoDataInfo video = mCardDataBO.videos.get(0);
        if (video == null) return;
        holder.watchNumView.setVisibility(View.VISIBLE);
        holder.nameText.setText(video.getUname());
        holder.watchNumView.setVideoDataInfo(video);
        // The country icon is hidden when no URL is found for the video's country code; otherwise
        // it loads with 0 as its placeholder.
        String coverUrl = CountryCodes.getCountryIconUrl(video.getCountryCode());
        if (TextUtils.isEmpty(coverUrl)) {
            holder.coverImage.setVisibility(View.GONE);
        } else {
            holder.coverImage.setVisibility(View.VISIBLE);
            holder.coverImage.displayImage(coverUrl, 0);
        }

        holder.shotImage.setIsVisibleToUser(isPageShow());
        holder.shotImage.setRetryAfterFailed(true);
        ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        urlData.url = BaseCard.getCaptureUrl(video);
        // One-based position for the image request: adapter position 0 is sent as 1.
        urlData.position = position + 1;
        urlData.beginTime = System.currentTimeMillis();
        holder.shotImage.onGetViewInList(urlData, null);
        // On click the player opens first, with the snapshot capture and 75; then the listener, if
        // set, receives the video and position, and the analytics record is posted last.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveVideoPlayerFragment.startWatchVideoWithBytes(context, video, wrapper, holder.shotImage.getCapture(), 75, -1, mStartWatchPage, mStartWatchSource);
                if (listener != null) {
                    listener.onVideoResult(video, position);
                }
                byte liveType = postUtil.getLiveType(video, (byte) 0);
                // Unlike the head card, this record's short field carries the gift count instead
                // of the position; the cast keeps only the low 16 bits, so counts above 32767 wrap
                // around.
                postUtil.addAndPostSwipeData("WorldAroundCard", 107, video.getVid(), video.getUserId(), (short) video.getGiftCount(),
                        (byte) 3, PostALGDataUtil.getLabelId(video), PostALGDataUtil.getLabelName(video),
                        liveType, (byte) 2);
            }
        });
    }

    public void setListener(SearchVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemHeight() {
        // The shared BaseCard square-grid height; the holder applies the same constant directly.
        return BaseCard.ITEM_HEIGHT_SQUARE_3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position, Context context, String pageKey) {
        if (holder1 == null || holder1.itemView == null || context == null) {
            return;
        }
        if (position >= 0 && position <= HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageKey).size() - 1) {
            VideoListItem videoListItem = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageKey).get(position);
            configView(holder1.itemView, videoListItem, position, context);
            // The video index is updated only after configView, and only for positions that passed
            // the bounds check.
            updateVideoIndex(pageKey, videoListItem, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String pageKey) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.card_world_around, parent, false);
        inflate.setTag(R.id.card_id, this);
        return new AroundHolder(inflate);
    }

    public void setWrapper(VideoListDownloadWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String pageKey, Context context) {
        return null;
    }

    public class AroundHolder extends HomeCommonCardHolder {
        public ListAnimImageView shotImage;
        public VideoWatchNumView watchNumView;
        public FrescoImageWarpper coverImage;
        public TextView nameText;

        public AroundHolder(View itemView) {
            super(itemView);
            shotImage = (ListAnimImageView) itemView.findViewById(R.id.img_video_shot);
            watchNumView = (VideoWatchNumView) itemView.findViewById(R.id.num_view);
            nameText = (TextView) itemView.findViewById(R.id.around_item_name);
            coverImage = (FrescoImageWarpper) itemView.findViewById(R.id.around_img);
            ImageView countryLogo = itemView.findViewById(R.id.flag_img);
            TextView countryText = itemView.findViewById(R.id.flag_text);

            // The row height is fixed here; the holder is then stored as the tag that configView
            // checks.
            setItemParams(itemView, ITEM_HEIGHT_SQUARE_3);
            itemView.setTag(this);
        }
    }
}

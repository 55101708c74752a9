/*
 * Shows a live-room game banner on the home list: a swipeable FeatureGameBanner of videos with a
 * paired avatar indicator, a background image, a title and a description line holding the current
 * video's user name. Only the RecyclerView path works, since getView returns null.
 * onBindViewHolder looks up the tab's item and fills the holder only when its extra is a
 * LiveRoomInfo. It then installs three banner callbacks: item clicks start playback and post swipe
 * analytics, moves update the description, and page scrolls are passed on to pageListener.
 * downloadWrapper and pageListener are read when the callbacks fire, so setWrapper and
 * setPageListener still take effect if called after binding.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.user.VideoListDownloadWrapper;
import com.app.util.LanguageUtil;
import com.app.util.PostALGDataUtil;
import com.app.view.ServerFrescoImage;
import com.app.widget.banner.AvatarIndicator;
import com.app.widget.gamebanner.FeatureGameBanner;

import app.fond.model.LiveRoomInfo;
import app.refresh.index.VideoListItem;
import app.home.request.VideoDataListener;

public class GameBannerCard extends BaseCard {
    public PostALGDataUtil algDataUtil = new PostALGDataUtil();
    public VideoListDownloadWrapper downloadWrapper;

    public GameBannerCard() {
    }

    public VideoDataListener pageListener;

    @Override
    public void configView(View view, VideoListItem cardDataBO, int index, Context context) {
        super.configView(view, cardDataBO, index, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String tabId) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_game_banner_view, parent, false);
        view.setTag(R.id.card_id, this);
        return new GameBannerCardHolder(view);
    }

    public void setPageListener(VideoDataListener pageListener) {
        this.pageListener = pageListener;
    }

    public static class GameBannerCardHolder extends RecyclerView.ViewHolder {
        public FeatureGameBanner banner;
        public AvatarIndicator indicator;
        public ServerFrescoImage bannerBg;
        public TextView titleView;
        public TextView descView;

        public GameBannerCardHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.game_banner);
            bannerBg = itemView.findViewById(R.id.game_banner_bg);
            titleView = itemView.findViewById(R.id.game_banner_title);
            descView = itemView.findViewById(R.id.game_banner_desc);
            indicator = itemView.findViewById(R.id.game_indicator);
            // Links the indicator to this banner once, when the holder is created. Data for each
            // bind is pushed to both separately in onBindViewHolder.
            indicator.setBanner(banner);
            // Gives every banner item BaseCard's square item height.
            BaseCard.setItemParams(itemView, BaseCard.ITEM_HEIGHT_SQUARE);
            itemView.setTag(this);
        }

        public void setBannerPlaying(boolean playing) {
            banner.setPlaying(playing);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, final Context context, String tabId) {
        if (holder == null) {
            return;
        }
        if (holder.itemView == null || context == null) {
            return;
        }

        // count is the last valid index. With 3 items it is 2, so only positions 0 to 2 are bound.
        int count = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabId).size() - 1;
        if (position < 0 || position > count) {
            return;
        }

        final VideoListItem cardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabId).get(position);
        // A null item, or one without a LiveRoomInfo extra, leaves the recycled holder showing
        // whatever it displayed last.
        if (cardDataBO != null && cardDataBO.extra instanceof LiveRoomInfo) {
            final LiveRoomInfo roomInfo = (LiveRoomInfo) cardDataBO.extra;
            final GameBannerCardHolder holder1 = (GameBannerCardHolder)holder;
            // The background source depends on layout direction: getVid() in RTL, getCover()
            // otherwise.
            if (LanguageUtil.isLayoutRTL()) {
                holder1.bannerBg.displayImage(roomInfo.getVid(), 0);
            } else {
                holder1.bannerBg.displayImage(roomInfo.getCover(), 0);
            }
            holder1.titleView.setText(roomInfo.getTitle());
            holder1.banner.setBannerData(roomInfo.getVideoList());
            holder1.indicator.setData(roomInfo.getVideoList());
            // With a null or empty video list the description keeps its previous text.
            if (roomInfo.getVideoList() != null && !roomInfo.getVideoList().isEmpty()) {
                holder1.descView.setText(roomInfo.getVideoList().get(0).getUname());
            }
            // Each bind replaces these listeners, so a recycled holder's callbacks capture the new
            // roomInfo and holder1 instead of the old ones.
            holder1.banner.setOnItemClickListener(new FeatureGameBanner.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Bitmap bitmap) {
                    // This position is the banner page index given by the banner, and it hides the
                    // adapter position of the enclosing method.
                    VideoDataInfo dataInfo = roomInfo.getVideoList().get(position);
                    LiveVideoPlayerFragment.startWatchVideoWithBytes(context, dataInfo, downloadWrapper,
                            bitmap, 74, -1, mStartWatchPage, mStartWatchSource);
                    // The watch call above runs even when dataInfo is null; only the analytics
                    // post is skipped then.
                    if (dataInfo != null) {
                        byte format = algDataUtil.getLiveType(dataInfo, (byte) 0);
                        algDataUtil.addAndPostSwipeData("VideoListFragment", 110, dataInfo.getVid(), dataInfo.getUserId(),
                                (short)position, (byte)2, PostALGDataUtil.getLabelId(dataInfo), PostALGDataUtil.getLabelName(dataInfo),
                                format, (byte) 2);
                    }
                }
            });
            holder1.banner.setMoveToChangeNickName(new FeatureGameBanner.OnMoveListener() {
                @Override
                public void onMove(int position) {
                    if (roomInfo.getVideoList() != null && !roomInfo.getVideoList().isEmpty()) {
                        // The name shown follows the page the banner moved to, indexed into the
                        // same video list.
                        holder1.descView.setText(roomInfo.getVideoList().get(position).getUname());
                    }
                }
            });
            holder1.banner.setOnPageScroll(new VideoDataListener() {
                @Override
                public void onVideoData(VideoDataInfo dataInfo) {
                    // The listener is read at scroll time; while none is set, scroll events are
                    // dropped.
                    if (pageListener != null) {
                        pageListener.onVideoData(dataInfo);
                    }
                }
            });
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String tabId, Context context) {
        // Returning null means this card cannot be shown through the getView path.
        return null;
    }

    public void setWrapper(VideoListDownloadWrapper wrapper) {
        this.downloadWrapper = wrapper;
    }
}

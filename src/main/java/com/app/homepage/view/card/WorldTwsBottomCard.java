/*
 * Binds a single tile that shows the first video of a home-page list item: its cover image, the
 * user name and a country flag with its code. onBindViewHolder checks the position against
 * HomePageDataMgr, records the page type and calls configView, which reads the holder back from
 * the item view's tag. A click opens the video player for that video, notifies an optional
 * OnVideoClickListener and posts swipe data through PostALGDataUtil. mVideoListWrapper,
 * mVideoClickListener and the start-watch fields are read at click time, so they can be set after
 * binding.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.GlobalEnv;
import com.app.homepage.presenter.HomePageDataMgr;
import app.refresh.index.VideoListItem;
import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.search.impl.OnVideoClickListener;
import com.app.user.VideoListDownloadWrapper;
import com.app.util.LanguageUtil;
import com.app.util.PostALGDataUtil;
import com.app.view.FrescoImageWarpper;
import com.app.view.ListAnimImageView;

import java.util.ArrayList;

/**
 * <p>Description: 底部卡片</p>
 */
public class WorldTwsBottomCard extends HomeCommonCard {

    public String mPageType;
    /**
     * One helper per card instance, used to build and post the click report.
     */
    public PostALGDataUtil mPostUtil =  new PostALGDataUtil();

    public VideoListDownloadWrapper mVideoListWrapper;
    public OnVideoClickListener mVideoClickListener;
    @Override
    public void configView(final View view, final VideoListItem mCardDataBO, final int position, final Context context) {
        this.mCardDataBO = mCardDataBO;
        Object tag = view.getTag();
        // Views that carry no BottomCardHolder tag were not built by onCreateViewHolder and are
        // skipped.
        if (tag == null || !(tag instanceof BottomCardHolder)) {
            return;
        }
        final ArrayList<VideoDataInfo> videos = mCardDataBO.videos;
        // Only the first video is shown; with a null or empty list nothing is rebound and the view
        // keeps what an earlier bind set.
        if (videos != null && videos.size() > 0) {
            final BottomCardHolder holder = (BottomCardHolder) tag;
            final VideoDataInfo videoInfo = videos.get(0);
            if (videoInfo == null) {
                return;
            }
            holder.mText.setText(videoInfo.getUname());
            holder.videoImage.setIsVisibleToUser(isPageShow());
            holder.videoImage.setRetryAfterFailed(true);
            final ListAnimImageView.UrlData data = new ListAnimImageView.UrlData();
            data.url = getCaptureUrl(videoInfo);
            // The image data takes a 1-based position, so list position 0 is sent as 1.
            data.position = position + 1;
            data.beginTime = System.currentTimeMillis();
            holder.videoImage.onGetViewInList(data,null);
            // The badge background follows the current layout direction.
            if(LanguageUtil.isLayoutRTL()){
                holder.numViewFlag.setBackgroundResource(R.drawable.bg_watch_number_rtl);
            }else{
                holder.numViewFlag.setBackgroundResource(R.drawable.bg_watch_number_ltr);
            }
            holder.flagImg.displayImage(GlobalEnv.getNationalFlagUrl(videoInfo.getCountryCode()),0);
            holder.flagText.setText(videoInfo.getCountryCode());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The frame captured by the image view is read when the click happens and
                    // passed to the player.
                    Bitmap capture = holder.videoImage.getCapture();
                    LVVideoPlayerFragment.start(context, videoInfo, mVideoListWrapper,
                            capture, 106,
                            -1, mStartWatchPage, mStartWatchSource);
                    if (mVideoClickListener != null) {
                        mVideoClickListener.onVideoClick(videoInfo, position);
                    }
                    // The live type for the report comes from getLiveType for this video, called
                    // with a byte argument of 0.
                    byte liveType = mPostUtil.getLiveType(videoInfo,(byte) 0);
                    mPostUtil.addAndPostSwipeData("WorldTwsBottomCard", 106,
                            videoInfo.getVid(), videoInfo.getUserId(),
                            (short) videoInfo.getReportPosition(), (byte)3,
                            PostALGDataUtil.getLabelId(videoInfo), PostALGDataUtil.getLabelName(videoInfo),
                            liveType,(byte)2);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, final Context context
            , String pageType) {
        if(holder == null || holder.itemView == null || context  == null){
            return;
        }
        // size is the last valid index, so an empty list gives -1 and every position is rejected.
        int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE,pageType).size() - 1;
        if(position < 0 || position > size ){
            return;
        }
        // The page type is stored before configView, so it matches this bind.
        this.mPageType = pageType;
        VideoListItem mCardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageType).get(position);
        configView(holder.itemView, mCardDataBO, position, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context
            , String pageType) {
        // Tags the view with this card under card_id; the holder then sets the plain tag that
        // configView reads.
        final View v = LayoutInflater.from(context).inflate(R.layout.card_star_bottom, parent, false);
        v.setTag(R.id.card_id, this);
        return new BottomCardHolder(v);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup, String pageType, Context context) {
        return null;
    }


    /**
     * Inner, non-static holder for the tile's views; it sizes the item with setItemParams and
     * ITEM_HEIGHT_SQUARE_3 and stores itself as the plain tag.
     */
    class BottomCardHolder extends HomeCommonCardHolder {
        public ListAnimImageView videoImage;
        public TextView mText;
        public ConstraintLayout numViewFlag;
        public TextView flagText;
        public FrescoImageWarpper flagImg;

        public BottomCardHolder(View itemView) {
            super(itemView);
            videoImage = itemView.findViewById(R.id.img_video_shot);
            mText = itemView.findViewById(R.id.around_item_name);
            numViewFlag = itemView.findViewById(R.id.num_view_flag);
            flagText = itemView.findViewById(R.id.flag_text);
            flagImg = itemView.findViewById(R.id.flag_img);
            setItemParams(itemView, ITEM_HEIGHT_SQUARE_3);
            itemView.setTag(this);
        }
    }

}

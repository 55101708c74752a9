/*
 * Binds a header card whose item view is a WorldStarView built in code rather than inflated from a
 * layout. onBindViewHolder looks the item up in HomePageDataMgr by position and passes it to
 * configView. configView then hands the page-show listener, the item's videos, the list wrapper
 * and the start-watch values to the star view.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import app.refresh.index.VideoListItem;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.World.widget.WorldStarView;

import java.util.ArrayList;

/**
 * <p>Description: 上部卡片</p>
 */
public class WorldTwsHeadCard extends HomeCommonCard {

    public VideoListDownloadWrapper mVideoListWrapper;
    @Override
    public void configView(View view, VideoListItem mCardDataBO, int position, Context context) {
        this.mCardDataBO = mCardDataBO;
        Object tag = view.getTag();
        // HeadCardHolder holds no child views; this check only confirms that the view came from
        // onCreateViewHolder.
        if (tag == null || !(tag instanceof HeadCardHolder)) {
            return;
        }
        final ArrayList<VideoDataInfo> videos = mCardDataBO.videos;

        // The cast holds because onCreateViewHolder makes the item view itself a WorldStarView.
        WorldStarView starView = (WorldStarView) view;
        // The listener is set before the video count check, so it is attached even when binding
        // stops early.
        starView.setPageShowListener(mPageShowListener);
        // The star view needs at least three videos to fill its slots.
        if (videos == null || videos.size() < 3) {
            return;
        }

        // The wrapper and the start-watch values are read at bind time, so they must be set before
        // binding to reach the star view.
        starView.bindVideos(videos, mVideoListWrapper, mStartWatchPage, mStartWatchSource);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String pageType) {
        if(holder == null || holder.itemView == null || context  == null){
            return;
        }
        // size is the last valid index, so positions run from 0 to size and an empty list rejects
        // every position.
        int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE,pageType).size() - 1;
        if(position < 0 || position > size ){
            return;
        }
        VideoListItem mCardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageType).get(position);
        configView(holder.itemView, mCardDataBO, position, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String pageType) {
        final View v = new WorldStarView(context);
        v.setTag(R.id.card_id, this);
        return new HeadCardHolder(v);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup, String pageType, Context context) {
        return null;
    }

    /**
     * Has no fields; it only tags the item view so that configView's check passes.
     */
    public static class HeadCardHolder extends RecyclerView.ViewHolder {

        public HeadCardHolder(View itemView) {
            super(itemView);
            itemView.setTag(this);
        }

    }

}

/*
 * Shows the first video of a grouped home-page item as a cover image with the uploader name and
 * title, and reports a cover tap to the adapter listener together with the captured bitmap.
 * onCreateViewHolder inflates the layout, and VideoHolder tags the root view with itself.
 * onBindViewHolder fetches the item at the position from HomePageDataMgr's list for this card's
 * sourceKey and passes it to configView, which fills the holder. configView reaches the holder's
 * views through the VideoHolder static getters.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.view.ListAnimImageView;

import app.refresh.index.VideoListItem;

public class GroupVideoCard extends BaseCard {
    /**
     * Bind lookups use this field; the sourceKey argument of onBindViewHolder is ignored.
     */
    public String sourceKey = "109";

    @Override
    public View getView(int i, View view, ViewGroup viewGroup, String str, Context context) {
        return null;
    }

    @Override
    public void configView(View view, VideoListItem mCardDataBO, int i, Context context) {
        this.mCardDataBO = mCardDataBO;
        Object tag = view.getTag();
        // Views without a VideoHolder tag, and items whose videos list is null or empty, are left
        // as they were.
        if (tag != null && (tag instanceof VideoHolder) && mCardDataBO.videos != null) {
            if (mCardDataBO.videos.size() == 0) {
                return;
            }
            VideoHolder holder = (VideoHolder) tag;
            // Only the first video is shown, even when the list holds more.
            final VideoDataInfo videoDataInfo = mCardDataBO.videos.get(0);
            //开启加载失败重试
            VideoHolder.getVideoShot(holder).setRetryAfterFailed(true);

            // UrlData carries the cover url, the list position and the load start time into
            // onGetViewInList.
            ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
            urlData.url = videoDataInfo.getVideoCapture();
            urlData.position = i;
            urlData.beginTime = System.currentTimeMillis();

            // The cover view is told whether the page is showing, per isPageShow(), before the
            // load is requested.
            VideoHolder.getVideoShot(holder).setIsVisibleToUser(isPageShow());
            VideoHolder.getVideoShot(holder).onGetViewInList(urlData, null);
            VideoHolder.getRootView(holder).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The bitmap is read at click time, so it is whatever the cover view holds at
                    // that moment.
                    Bitmap capture = VideoHolder.getVideoShot(holder).getCapture();
                    if (GroupVideoCard.this.mAdapterListener != null) {
                        GroupVideoCard.this.mAdapterListener.onVideoCover(videoDataInfo, capture, 0);
                    }
                }
            });
            VideoHolder.getVideoName(holder).setText(videoDataInfo.getUname());
            VideoHolder.getVideoTitle(holder).setText(videoDataInfo.getTitle());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String sourceKey) {
        if (holder == null || holder.itemView == null || context == null)
            return;
        // Out-of-range positions return without binding; for example, with 2 items, position 2
        // exceeds the last index 1.
        if (position < 0 || position > HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, this.sourceKey).size() - 1)
            return;
        VideoListItem data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, this.sourceKey).get(position);
        configView(holder.itemView, data, position, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType, Context context, String sourceKey) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_card_video_group, parent, false);
        v.setTag(R.id.card_id, this);
        return new VideoHolder(v);
    }

    public static class VideoHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public ListAnimImageView videoShot;
        public TextView videoName;
        public TextView videoTitle;

        public VideoHolder(View v) {
            super(v);
            rootView = v;
            videoShot = v.findViewById(R.id.img_video_shot);
            videoName = v.findViewById(R.id.tv_video_name);
            videoTitle = v.findViewById(R.id.tv_video_title);
            // configView finds the holder through this tag.
            v.setTag(this);
        }
        public static ListAnimImageView getVideoShot(VideoHolder holder) {
            return holder.videoShot;
        }

        public static View getRootView(VideoHolder holder) {
            return holder.rootView;
        }

        public static TextView getVideoName(VideoHolder holder) {
            return holder.videoName;
        }

        public static TextView getVideoTitle(VideoHolder holder) {
            return holder.videoTitle;
        }
    }
}

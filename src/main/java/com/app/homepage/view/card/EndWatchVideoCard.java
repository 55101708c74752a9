/*
 * Binds a home-page list item to a square card that shows the first video's thumbnail, view count
 * and user name, and forwards taps to an ItemActionListener. onCreateViewHolder inflates the
 * layout, and the holder tags the item view with itself. onBindViewHolder looks up the item in
 * HomePageDataMgr's home-page list for the tab and hands it to configView, which reads the holder
 * back from that tag.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.view.ListAnimImageView;
import com.app.view.ServerFrescoImage;
import com.app.view.VideoWatchNumView;
import app.refresh.index.VideoListItem;
import app.homepage.card.ItemActionListener;

public class EndWatchVideoCard extends BaseCard {
    /**
     * Set through setOnComponentClickListener; taps are ignored while it is null.
     */
    public ItemActionListener componentClickListener;

    public class EndWatchVideoHolder extends RecyclerView.ViewHolder{
        public ListAnimImageView thumbnailView;
        public VideoWatchNumView viewNumView;
        public TextView userNameView;
        public EndWatchVideoHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.end_watch_shot);
            viewNumView = itemView.findViewById(R.id.end_watch_num_view);
            TextView videoDesc = itemView.findViewById(R.id.end_watch_video_desc);
            ServerFrescoImage verifiedImage = itemView.findViewById(R.id.end_watch_verify_img);
            userNameView = itemView.findViewById(R.id.end_watch_user_name);
            // The view is sized square and tagged with this holder so configView can recover it
            // from the view alone.
            BaseCard.setItemParams(itemView, BaseCard.ITEM_HEIGHT_SQUARE);
            itemView.setTag(this);
        }
    }
    @Override
    public void configView(View itemView, VideoListItem item, final int position, final Context context) {
        super.configView(itemView, item, position, context);
        mCardDataBO = item;
        Object tag = itemView.getTag();
        // Views that were not built by EndWatchVideoHolder are left untouched.
        if(!(tag instanceof EndWatchVideoHolder)){
            return;
        }
        EndWatchVideoHolder holder = (EndWatchVideoHolder) tag;
        final VideoDataInfo videoInfo = item.videos.get(0);
        if(videoInfo == null){
            return;
        }
        // The thumbnail loads only while the page is shown and retries after a failure; the
        // request carries a 1-based position and its start time.
        holder.thumbnailView.setIsVisibleToUser(isPageShow());
        holder.thumbnailView.setRetryAfterFailed(true);
        ListAnimImageView.UrlData data = new ListAnimImageView.UrlData();
        data.url = BaseCard.getCaptureUrl(videoInfo);
        data.position = position + 1;
        data.beginTime = System.currentTimeMillis();
        holder.thumbnailView.onGetViewInList(data, null);

        holder.viewNumView.setVisibility(View.VISIBLE);
        holder.viewNumView.setVideoDataInfo(videoInfo);
        holder.userNameView.setText(videoInfo.getUname());
        // The listener is replaced on each bind so it carries this bind's video and position;
        // event code 37 is passed as a byte.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(componentClickListener != null){
                    componentClickListener.onItemEvent((byte) 37, videoInfo, position);
                }
            }
        });
    }

    public void onDownloadWrapperChanged(VideoListDownloadWrapper videoListDownloadWrapper) {

    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent, String pageName, Context context) {
        // The card is only rendered through the RecyclerView path; this returns no view.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String tabName) {
        if(holder == null || holder.itemView == null || context == null){
            return;
        }
        // The position must lie within the tab's list, so a list of 4 accepts 0 to 3; the list is
        // fetched again below, so it must not shrink between the two calls.
        if(position < 0 || position > HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabName).size() - 1){
            return;
        }
        VideoListItem listItem = (VideoListItem) HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabName).get(position);

        configView(holder.itemView, listItem, position, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String tabName) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_end_watch_video, parent, false);
        // The view is tagged with this card under card_id, so code holding only the view can reach
        // its card.
        view.setTag(R.id.card_id, this);
        return new EndWatchVideoHolder(view);
    }

    @Override
    public void setOnComponentClickListener(ItemActionListener i) {
        componentClickListener = i;
    }
}

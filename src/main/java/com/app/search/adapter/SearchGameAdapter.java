/*
 * Shows search results as wide game video tiles, each bound from the first video of a
 * VideoListItem. setPageData copies a SearchResult's video list into the adapter's own list and
 * keeps the result for its type. setPageAndSourceIds and setOnVideoClickListener supply values
 * that are read when a tile is clicked. onBindViewHolder fills the cover, anchor name, title or
 * fallback text and badge. It also installs a click handler that starts playback, notifies the
 * listener and reports the click.
 */
package com.app.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.view.card.BaseCard;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.view.ListAnimImageView;
import com.app.view.ServerFrescoImage;
import com.app.view.VideoWatchNumView;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.refresh.index.VideoListItem;
import app.search.listener.SearchVideoListener;
import app.search.log.SearchLogger;
import app.search.model.SearchResult;

import java.util.ArrayList;

public class SearchGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The adapter owns this list and only clears and refills it, so the list returned by getData
     * stays the one being displayed.
     */
    private ArrayList<VideoListItem> items;
    /**
     * Only its type is read, at click time, so the latest result set by setPageData decides the
     * play type.
     */
    private SearchResult pageData;

    private byte pageId;
    private byte sourceId;
    private SearchVideoListener clickListener;

    public SearchGameAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public ArrayList<VideoListItem> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private static class SearchGameViewHolder extends RecyclerView.ViewHolder {
        /**
         * The cover keeps a 1.78 width-to-height ratio: at 3 px per dp the width is 498 px and the
         * height is 498 / 1.78 = 279.77, truncated to 279.
         */
        public final static int ITEM_WIDTH = DensityUtil.dpToPx(166);
        public final static int ITEM_HEIGHT = (int) (ITEM_WIDTH / 1.78f);

        public final View rootGame;
        public final View coverLayout;
        public final ListAnimImageView tagImage;
        public final VideoWatchNumView watchNumView;
        public final TextView anchorNameText;
        public final TextView titleText;
        public final ServerFrescoImage verifyImage;

        public SearchGameViewHolder(View itemView) {
            super(itemView);
            coverLayout = itemView.findViewById(R.id.cover_layout);
            rootGame = itemView.findViewById(R.id.root_game);
            tagImage = (ListAnimImageView) itemView.findViewById(R.id.tag_img);
            watchNumView = (VideoWatchNumView) itemView.findViewById(R.id.num_view);
            anchorNameText = (TextView) itemView.findViewById(R.id.tv_video_anchor_name);
            titleText = (TextView) itemView.findViewById(R.id.tv_video_title);
            verifyImage = (ServerFrescoImage) itemView.findViewById(R.id.verify_img);

            // The cover gets the fixed size while the root gets only the fixed width, so the
            // root's height grows to fit the text below the cover.
            setViewSize(coverLayout, ITEM_WIDTH, ITEM_HEIGHT);
            setViewSize(rootGame, ITEM_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        private void setViewSize(View contentView, int w, int h) {
            // Keeps existing layout params when present so their type and margins survive; a view
            // with none gets plain wrap-content params first.
            ViewGroup.LayoutParams pm = contentView.getLayoutParams();
            if (pm == null) {
                pm = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            pm.width = w;
            pm.height = h;
            contentView.setLayoutParams(pm);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        if (holder instanceof SearchGameViewHolder && items != null && position < items.size()) {
            SearchGameViewHolder viewHolder = (SearchGameViewHolder) holder;

            VideoListItem item = items.get(position);
            VideoDataInfo info = null;
            // Only the first video of the item is shown.
            if (item.videos.size() > 0) {
                info = item.videos.get(0);
            }
            // Items with an empty video list clear the holder's views and click listener.
            if (info == null) {
                viewHolder.coverLayout.setVisibility(View.INVISIBLE);
                viewHolder.anchorNameText.setText("");
                viewHolder.titleText.setText("");
                viewHolder.verifyImage.setVisibility(View.GONE);
                viewHolder.itemView.setOnClickListener(null);
                return;
            }
            // Restored because a recycled holder may have hidden it for an empty item.
            viewHolder.coverLayout.setVisibility(View.VISIBLE);

            ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
            urlData.url = BaseCard.getCaptureUrl(info);
            // One-based: adapter position 0 is passed as position 1, with the bind time as the
            // load start.
            urlData.position = position + 1;
            urlData.beginTime = System.currentTimeMillis();
            viewHolder.tagImage.onGetViewInList(urlData, null);
            // The watch count is hidden on every bound tile.
            viewHolder.watchNumView.setVisibility(View.GONE);
            viewHolder.anchorNameText.setText(info.getUname());
            if (!TextUtils.isEmpty(info.getTitle())) {
                viewHolder.titleText.setText(info.getTitle());
            } else {
                // An empty or null title falls back to a string resource read from the application
                // context.
                String videoTitle = AppState.getApplication().getString(R.string.live_game_video_playing_new);
                viewHolder.titleText.setText(videoTitle);
            }
            // The badge is shown only for a non-empty URL and hidden otherwise, so a recycled
            // holder drops the previous badge.
            if (!TextUtils.isEmpty(info.getWornBadge())) {
                viewHolder.verifyImage.setVisibility(View.VISIBLE);
                viewHolder.verifyImage.displayImage(info.getWornBadge(), 0);
            } else {
                viewHolder.verifyImage.setVisibility(View.GONE);
            }

            // Captured together with position, so a click reports the video and position as they
            // were at bind time.
            final VideoDataInfo clickInfo = info;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The play type is 45 unless the current page's type is 5, in which case it is
                    // 57; a missing page keeps 45.
                    int type = 45;
                    if (pageData != null && pageData.type == 5) {
                        type = 57;
                    }
                    LiveVideoPlayerFragment.startWatchVideoWithBytes( //
                            context, clickInfo, new VideoListDownloadWrapper(), //
                            viewHolder.tagImage.getCapture(), type, -1, pageId, sourceId); //
                    if (clickListener != null) {
                        clickListener.onVideoResult(clickInfo, position);
                    }
                    // Reported after playback starts and the listener runs, with the fixed item
                    // "3" whatever the play type.
                    SearchLogger.reportSearchClick(2, "3", "1", clickInfo.getVid(), clickInfo.getUserId());
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the holder constructor can resize the
        // parent-typed layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.game_item_video_info_img, parent, false);
        return new SearchGameViewHolder(view);
    }

    public void setPageData(SearchResult data) {
        // A null result is ignored and keeps the previous page and items.
        if (data == null) return;
        this.pageData = data;
        ArrayList<VideoListItem> list = data.videoList;
        // The list is emptied even when the new result has no videos, so an empty result clears
        // the tiles.
        if (items != null) {
            items.clear();
        }
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
    }

    public void setPageAndSourceIds(byte pageId, byte sourceId) {
        this.pageId = pageId;
        this.sourceId = sourceId;
    }

    public void setOnVideoClickListener(SearchVideoListener l) {
        this.clickListener = l;
    }
}

/*
 * Shows search results as fixed-size square tiles, each bound from the first video of a
 * VideoListItem. setPageData copies a SearchResult's video list into the adapter's own list and
 * records the result's type as the mode. setPageAndSourceIds and setOnVideoClickListener supply
 * the values a later click uses. onBindViewHolder passes valid positions to bindItem, which fills
 * the cover, badge, name, watch count and title. bindItem then installs a click handler that
 * starts playback with a play type chosen by the mode, reports the click and notifies the
 * listener.
 */
package com.app.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.view.card.BaseCard;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.live.utils.ImageUtils;
import com.app.user.VideoListDownloadWrapper;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;

import app.net.callback.DensityUtil;
import app.refresh.index.VideoListItem;
import app.search.listener.SearchVideoListener;
import app.search.log.SearchLogger;
import app.search.model.SearchResult;
import app.config.AppDiagnostics;
import app.config.ThrowableHolder;

import java.util.ArrayList;

public class SearchCommonVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The adapter owns this list and only clears and refills it, never replacing it, so the list
     * returned by getData stays the one the adapter reads.
     */
    private ArrayList<VideoListItem> items;
    private SearchResult pageData;
    /**
     * Copied from SearchResult.type in setPageData and 0 until then; a click in any mode other
     * than 2 to 5 only notifies the listener.
     */
    private int mode;

    /**
     * Passed unchanged to every playback start; both ids stay 0 until setPageAndSourceIds is
     * called.
     */
    private byte pageId;
    private byte sourceId;
    private SearchVideoListener clickListener;
    /**
     * Tiles are square: 108 dp is converted to pixels once, when the class loads, and used for
     * both width and height.
     */
    private final static int ITEM_WIDTH = DensityUtil.dpToPx(108);
    private final static int ITEM_HEIGHT = ITEM_WIDTH;

    public SearchCommonVideoListAdapter(Context context) {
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

    private static class SearchCommonViewHolder extends RecyclerView.ViewHolder {
        public final ListAnimImageView image;
        public final VideoWatchNumView watchNumView;
        public final ImageView verifyImage;
        public final TextView userNameText;
        public final TextView descText;

        public SearchCommonViewHolder(View itemView) {
            super(itemView);
            image = (ListAnimImageView) itemView.findViewById(R.id.img_video_shot);
            watchNumView = (VideoWatchNumView) itemView.findViewById(R.id.num_view);
            verifyImage = (ImageView) itemView.findViewById(R.id.verify_img);
            userNameText = (TextView) itemView.findViewById(R.id.user_name_tv);
            descText = (TextView) itemView.findViewById(R.id.video_desc_tv);

            // Forces every inflated tile to the fixed square size, overriding whatever size the
            // layout declared.
            setViewSize(itemView, ITEM_WIDTH, ITEM_HEIGHT);
        }
    }

    /**
     * Reuses the view's existing layout params when it has some, so their type and margins are
     * kept; a view with none gets plain wrap-content params before both sizes are overwritten.
     */
    private static void setViewSize(View contentView, int w, int h) {
        ViewGroup.LayoutParams pm = contentView.getLayoutParams();
        if (pm == null) {
            pm = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        pm.width = w;
        pm.height = h;
        contentView.setLayoutParams(pm);
    }

    /**
     * Binds only the first video of the item. Items with an empty video list hide the tile and
     * clear its click listener.
     */
    private void bindItem(SearchCommonViewHolder holder, final int position) {
        VideoListItem item = items.get(position);
        VideoDataInfo info = null;
        if (item.videos.size() > 0) {
            info = item.videos.get(0);
        }
        if (info == null) {
            holder.itemView.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.image.setRetryAfterFailed(true);
        ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        urlData.url = BaseCard.getCaptureUrl(info);
        // The image view receives a one-based position, so the tile at adapter position 0 reports
        // position 1, along with the bind time as the load start.
        urlData.position = position + 1;
        urlData.beginTime = System.currentTimeMillis();
        holder.image.onGetViewInList(urlData, null);
        final String coverUrl = info.getWornBadge();
        // The badge starts hidden and is shown only once its bitmap arrives for this bind, so a
        // recycled holder does not keep the previous item's badge on screen.
        holder.verifyImage.setVisibility(View.GONE);
        // The tag records which URL this bind expects; the callbacks compare it by reference, so
        // only the exact string object stored here matches, and a later bind of the same holder
        // replaces it.
        holder.verifyImage.setTag(R.id.verify_img, coverUrl);
        AppDiagnostics.loadImageWithFlags(coverUrl, true, true, new ImageUtils.ImageLoadListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A load from an earlier bind of this holder leaves the badge to the latest one.
                if (holder.verifyImage.getTag(R.id.verify_img) != coverUrl) {
                    return;
                }
                // A null bitmap or a result for a different URI keeps the badge hidden.
                if (loadedImage == null || !imageUri.equals(coverUrl)) {
                    holder.verifyImage.setVisibility(View.GONE);
                } else {
                    holder.verifyImage.setVisibility(View.VISIBLE);
                    holder.verifyImage.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                if (holder.verifyImage.getTag(R.id.verify_img) != coverUrl) {
                    return;
                }
                holder.verifyImage.setVisibility(View.GONE);
            }

        });
        holder.userNameText.setText(info.getUname());
        holder.watchNumView.setVideoDataInfo(info);
        // An empty or null title hides the description line instead of leaving an empty gap.
        if (TextUtils.isEmpty(info.getTitle())) {
            holder.descText.setVisibility(View.GONE);
        } else {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(info.getTitle());
        }
        // Captured for the click handler together with position, so the listener receives the
        // position from the time of binding.
        final VideoDataInfo videoInfo = info;
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The result type decides the play source and the reported click item
                switch (mode) {
                    // For example, mode 3 starts playback with play type 47 and reports the click
                    // with item "5". Modes 2 and 3 need only a non-empty video id and user id.
                    // Modes 4 and 5 also need a page with a non-empty topic name, which becomes
                    // the reported item.
                    case 2: {
                        // The capture currently shown in the tile is handed to the player together
                        // with a fresh download wrapper.
                        LiveVideoPlayerFragment.startWatchVideoWithBytes(context, videoInfo, new VideoListDownloadWrapper(), holder.image.getCapture(), 46, -1, pageId, sourceId);
                        if (!TextUtils.isEmpty(videoInfo.getVid()) && !TextUtils.isEmpty(videoInfo.getUserId())) {
                            SearchLogger.reportSearchClick(2, "4", "1", videoInfo.getVid(), videoInfo.getUserId());
                        }
                        break;
                    }
                    case 3: {
                        LiveVideoPlayerFragment.startWatchVideoWithBytes(context, videoInfo, new VideoListDownloadWrapper(), holder.image.getCapture(), 47, -1, pageId, sourceId);
                        if (!TextUtils.isEmpty(videoInfo.getVid()) && !TextUtils.isEmpty(videoInfo.getUserId())) {
                            SearchLogger.reportSearchClick(2, "5", "1", videoInfo.getVid(), videoInfo.getUserId());
                        }
                        break;
                    }
                    case 4: {
                        LiveVideoPlayerFragment.startWatchVideoWithBytes(context, videoInfo, new VideoListDownloadWrapper(), holder.image.getCapture(), 48, -1, pageId, sourceId);
                        if (pageData != null && !TextUtils.isEmpty(pageData.topicName) && !TextUtils.isEmpty(videoInfo.getVid()) && !TextUtils.isEmpty(videoInfo.getUserId())) {
                            SearchLogger.reportSearchClick(2, pageData.topicName, "1", videoInfo.getVid(), videoInfo.getUserId());
                        }
                        break;
                    }
                    case 5: {
                        LiveVideoPlayerFragment.startWatchVideoWithBytes(context, videoInfo, new VideoListDownloadWrapper(), holder.image.getCapture(), 57, -1, pageId, sourceId);
                        if (pageData != null && !TextUtils.isEmpty(pageData.topicName) && !TextUtils.isEmpty(videoInfo.getVid()) && !TextUtils.isEmpty(videoInfo.getUserId())) {
                            SearchLogger.reportSearchClick(2, pageData.topicName, "1", videoInfo.getVid(), videoInfo.getUserId());
                        }
                        break;
                    }
                }
                // Runs after the switch for every mode, including modes with no case.
                if (clickListener != null) {
                    clickListener.onVideoResult(videoInfo, position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Positions beyond the current list and holders of another type are skipped, leaving the
        // holder as it was.
        if (holder instanceof SearchCommonViewHolder && items != null && position < items.size()) {
            SearchCommonViewHolder h = (SearchCommonViewHolder) holder;
            bindItem(h, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the parent's layout params apply and the
        // holder constructor can resize them.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_common, parent, false);
        return new SearchCommonViewHolder(view);
    }

    public void setPageData(SearchResult data) {
        // A null result is ignored and leaves the previous mode, page and items in place.
        if (data == null) return;
        this.mode = data.type;
        this.pageData = data;
        ArrayList<VideoListItem> list = data.videoList;
        // The list is emptied even when the new result carries no videos, so an empty result
        // clears the tiles.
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

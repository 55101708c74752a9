/*
 * Feeds a horizontal RecyclerView with the videos of one topic: setTopic stores the topic and
 * copies its video list into items, and getItemCount and onBindViewHolder read that list. Each
 * cell is inflated from item_topic_video and forced to a 160dp square. bindVideoItem fills the
 * cell from the first video of its item: the cover, the worn badge, the user name, the watch count
 * and the title. A click opens the video player with the cover bitmap and the page type. When a
 * topic is set, the click also reports the action with codes chosen by pageType, and
 * pageShowListener decides whether covers are treated as visible to the user.
 */
package com.app.user.topic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.view.card.BaseCard;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.user.VideoListDownloadWrapper;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;

import app.net.callback.DensityUtil;
import app.homepage.card.CardCondition;
import app.refresh.index.VideoListItem;
import app.config.ThrowableHolder;
import app.live.model.TopicItem;
import app.topic.util.TopicUtils;

import java.util.ArrayList;

/**
 * 话题 横着滚动列表 adapter
 */
public class TopicVideoHorizontalScrollAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Topic last passed to setTopic; the click handler reads it for the reported topicId and skips
     * reporting while it is null.
     */
    public TopicItem topic;

    /**
     * Backing list of cells; setTopic clears and refills this same instance rather than replacing
     * it.
     */
    public ArrayList<VideoListItem> items = new ArrayList<>();

    public Context context;
    
    /**
     * Passed to the player on click and compared with 62 to choose the report codes.
     */
    public int pageType;

    /**
     * Default condition reports visible, so covers are loaded as visible until setPageShowListener
     * replaces it.
     */
    public CardCondition pageShowListener = new CardCondition() {
        @Override
        public boolean check() {
            return true;
        }
    };
    
    public TopicVideoHorizontalScrollAdapter(Context context) {
        this.context = context;
    }
    
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0: items.size();
    }

    /**
     * Holds the child views of one cell; it is created once per inflated view and reused by
     * RecyclerView across positions.
     */
    public static class TopicVideoViewHolder extends RecyclerView.ViewHolder {

        /**
         * 等同于 toPx(160)
         */
        public static final int imageSize = DensityUtil.dpToPx(160.0f);

        public final ListAnimImageView videoImage;
        public final VideoWatchNumView watchNumView;
        public final ImageView verifyImage;
        public final TextView userNameText;
        // 视频标题
        public final TextView descText;

        /**
         * Looks up the views once and resizes the root to imageSize in both directions, overriding
         * the size the layout gave it.
         */
        public TopicVideoViewHolder(View itemView) {
            super(itemView);
            videoImage = itemView.findViewById(R.id.img_video_shot);
            watchNumView = itemView.findViewById(R.id.num_view);
            verifyImage = itemView.findViewById(R.id.verify_img);
            userNameText = itemView.findViewById(R.id.user_name_tv);
            descText = itemView.findViewById(R.id.video_desc_tv);

            // 将容器的宽高设置为160dp
            setViewSize(itemView, imageSize, imageSize);
        }
    }

    /**
     * 绑定话题 类型
     * @param holder 视频holder
     * @param position 第几个 秀场
     */
    public final void bindVideoItem(final TopicVideoViewHolder holder, final int position) {
        final VideoListItem videoListItem = items.get(position);
        VideoDataInfo videoInfo = null;
        // Only the first video of an item is used; with an empty videos list, binding returns
        // before any view of the holder is changed.
        if (videoListItem.videos.size() > 0) {
            videoInfo = videoListItem.videos.get(0);
        }
        if (videoInfo == null){
            return;
        }
        
        final VideoDataInfo videoTmp = videoInfo;
        
        holder.videoImage.setRetryAfterFailed(true);
        ListAnimImageView.UrlData captureData = new ListAnimImageView.UrlData();
        captureData.url = BaseCard.getCaptureUrl(videoTmp);
        // The position passed on is one-based, so the first cell sends 1.
        captureData.position = position + 1;
        captureData.beginTime = System.currentTimeMillis();
        // Visibility is read from pageShowListener on every bind, before the cover request starts.
        holder.videoImage.setIsVisibleToUser(isVisibleToUser());
        holder.videoImage.onGetViewInList(captureData,  null);
        
        // badge
        final String url = videoInfo.getWornBadge();
        // The badge URL is stored as the tag under verify_img so the load callbacks can tell
        // whether this holder has since been bound to another video.
        holder.verifyImage.setTag(R.id.verify_img, url);
        CommonsSDK.preloadImage(url, true, true, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A load from an earlier bind of this holder leaves the badge to the latest one.
                if (holder.verifyImage.getTag(R.id.verify_img) != url) {
                    return;
                }
                // The badge is shown only for a non-null bitmap whose URI equals the requested
                // one; any other result hides it.
                if (loadedImage != null && imageUri.equals(url)) {
                    holder.verifyImage.setVisibility(View.VISIBLE);
                    holder.verifyImage.setImageBitmap(loadedImage);
                }else {
                    holder.verifyImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, ThrowableHolder error) {
                if (holder.verifyImage.getTag(R.id.verify_img) != url) {
                    return;
                }
                holder.verifyImage.setVisibility(View.GONE);
            }
        });
        
        holder.userNameText.setText(videoInfo.getUname());
        holder.watchNumView.setVideoDataInfo(videoInfo);
        
        // Empty or null titles hide the text view; otherwise it is made visible again, because a
        // reused holder may have hidden it for an earlier item.
        if (TextUtils.isEmpty(videoInfo.getTitle())) {
            holder.descText.setVisibility(View.GONE);
        } else {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(videoInfo.getTitle());
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // videoTmp and holder are captured at bind time, so a click opens the video bound
                // last to this holder, with the cover bitmap its image view holds at that moment.
                LiveVideoPlayerFragment.startWatchVideoWithWrapper(getContext(TopicVideoHorizontalScrollAdapter.this)
                        , videoTmp
                        , new VideoListDownloadWrapper()
                        , holder.videoImage.getCapture()
                        , getPageType(TopicVideoHorizontalScrollAdapter.this));

                // 用户点击了 topic 行为
                boolean isAll = getPageType(TopicVideoHorizontalScrollAdapter.this) == 62;
                
                if (getTopic(TopicVideoHorizontalScrollAdapter.this) != null){
                    TopicUtils.reportTopicAction(isAll ? 4: 2
                            , isAll ? 403: 206
                            , getTopic(TopicVideoHorizontalScrollAdapter.this).topicId
                            , videoTmp.getVid()
                            , isAll ? 0: 201
                            , 0
                            , videoTmp.getUserId());
                }
            }
        });
    }

    /**
     * A null listener counts as visible.
     */
    public boolean isVisibleToUser(){
        if (pageShowListener == null){
            return true;
        }
        return pageShowListener.check();
    }

    public void setTopic(TopicItem topic) {
        // A null topic is ignored, leaving the previous topic and items in place.
        if (topic == null) return;
        this.topic = topic;
        ArrayList<VideoListItem> items = topic.videoList;
        // The list is copied into items, so later additions or removals in topic.videoList do not
        // reach the adapter until setTopic is called again.
        if (this.items != null) this.items.clear();
        if (items != null && items.size() > 0){
            this.items.addAll(items);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only TopicVideoViewHolder cells are bound, and positions past the end of items are
        // ignored.
        if (holder == null || !(holder instanceof TopicVideoViewHolder)) return;
        if (items == null || position >= items.size()) {
            return;
        }
        bindVideoItem((TopicVideoViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against parent with attachToRoot false, so the view gets layout params from the
        // parent and RecyclerView attaches it itself.
        View itemView = inflater.inflate(R.layout.item_topic_video, parent, false);
        return new TopicVideoViewHolder(itemView);
    }
    
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setPageShowListener(CardCondition pageShowListener) {
        this.pageShowListener = pageShowListener;
    }

    /**
     * Static accessors used by the click listener to read the adapter's current context, page type
     * and topic at click time.
     */
    public static Context getContext(TopicVideoHorizontalScrollAdapter adapter) {
        return adapter.context;
    }

    public static int getPageType(TopicVideoHorizontalScrollAdapter adapter) {
        return adapter.pageType;
    }

    public static TopicItem getTopic(TopicVideoHorizontalScrollAdapter adapter) {
        return adapter.topic;
    }

    /**
     * Delegates to setViewSize with the same arguments.
     */
    public static void applyViewSize(View view, int width, int height) {
        setViewSize(view, width, height);
    }
    
    /**
     * Reuses the view's layout params when it has them, otherwise creates WRAP_CONTENT ones, then
     * overwrites width and height; for example, each cell ends up imageSize by imageSize.
     */
    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}

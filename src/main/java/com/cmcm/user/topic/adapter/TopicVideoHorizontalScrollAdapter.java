/*
 * Shows a horizontal list of topic video cards, each drawn from the first video of its card, as
 * square thumbnails with uploader name, watch count and an optional description. setTopicVideoInfo
 * replaces the card list and keeps the topic for event reporting; onBindViewHolder then fills each
 * holder through bindVideoItem. A tap opens the player for that video and, when a topic is set,
 * reports an event whose codes depend on mType. The page listener decides whether cover loading
 * treats the item as visible to the user.
 */
package com.cmcm.user.topic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.homepage.view.card.PageShowListener;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.topic.bean.TopicVideoInfo;
import com.cmcm.user.topic.util.TopicUtil;
import com.cmcm.view.ListAnimImageView;
import com.cmcm.view.VideoWatchNumView;

import java.util.ArrayList;

public class TopicVideoHorizontalScrollAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context mContext;

    public ArrayList<CardDataBO> cards = new ArrayList<>();

    public PageShowListener pageShowListener = new AdapterPageShowListener(this);

    public int mType;
    public TopicVideoInfo topicVideoInfo;

    /**
     * Looks up the row's child views once per inflated row and forces the row to THUMB_SIZE by
     * THUMB_SIZE pixels, 160 dp converted through DimenUtils.
     */
    public static class TopicVideoViewHolder extends RecyclerView.ViewHolder {
        public final ListAnimImageView videoShotView;
        public final VideoWatchNumView watchNumView;
        public final ImageView verifyImage;
        public final TextView userName;
        public final TextView descView;

        public static final int THUMB_SIZE = DimenUtils.dp2px(160.0F);

        public TopicVideoViewHolder(View itemView) {
            super(itemView);
            videoShotView = (ListAnimImageView) itemView.findViewById(R.id.img_video_shot);
            watchNumView = (VideoWatchNumView) itemView.findViewById(R.id.num_view);
            verifyImage = (ImageView) itemView.findViewById(R.id.verify_img);
            userName = (TextView) itemView.findViewById(R.id.user_name_tv);
            descView = (TextView) itemView.findViewById(R.id.video_desc_tv);

            setViewSize(itemView, THUMB_SIZE, THUMB_SIZE);
        }
    }

    public TopicVideoHorizontalScrollAdapter(Context context) {
        mContext = context;
    }

    public void setPageShowListener(PageShowListener pageShowListener) {
        this.pageShowListener = pageShowListener;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * With no listener the page counts as shown, so passing null to setPageShowListener makes
     * every cover load as visible.
     */
    public boolean isPageVisible(){
        if(pageShowListener == null){
            return true;
        }else{
            return pageShowListener.isShown();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_topic_video, parent, false);
        return new TopicVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder == null || !(holder instanceof TopicVideoViewHolder)){
            return;
        }

        // Positions past the end of cards are skipped, leaving the holder untouched.
        if (cards != null && position < cards.size()) {
            bindVideoItem((TopicVideoViewHolder)holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    public final void bindVideoItem(final TopicVideoViewHolder holder, final int position) {
        final CardDataBO card = cards.get(position);
        VideoDataInfo tmp = null;
        if (card.videos.size() > 0) {
            tmp = card.videos.get(0);
        }

        // A card with no videos returns before anything is set, so a recycled holder keeps the
        // views of whatever it showed before.
        if (tmp == null) {
            return;
        }

        final VideoDataInfo video = tmp;

        // 加载封面
        holder.videoShotView.setRetryAfterFailed(true);
        ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        String coverPhotos = BaseCard.getDisplayTitle(video);
        urlData.url = coverPhotos;
        // One-based index: the first card, at position 0, is sent as 1.
        urlData.position = (position + 1);
        urlData.beginTime = System.currentTimeMillis();
        // The page state is passed to the view before onGetViewInList receives the url data.
        holder.videoShotView.setIsVisibleToUser(isPageVisible());
        holder.videoShotView.onGetViewInList(urlData, null);

        String badgeUrl = video.getBadgeUrl();
        CommonsSDK.loadImage(badgeUrl, true, true, new ImageLoadCallback(this, badgeUrl, holder));

        // 加载主播信息
        holder.userName.setText(video.getUname());

        // 观看人数
        holder.watchNumView.setVideoDataInfo(video);

        // 视频描述
        if (TextUtils.isEmpty(video.getTitle())) {
            // An empty or null title hides the text view, and a later bind with a title makes it
            // visible again.
            holder.descView.setVisibility(View.GONE);
        } else {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(video.getTitle());
        }

        // 点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player gets this video, a new VideoListDownloadWrapper, the capture from
                // this row's image view and the adapter's mType.
                CMVideoPlayerFragment.startPlayerWithDownload(mContext,
                        video,
                        new VideoListDownloadWrapper(), holder.videoShotView.getCapture(),mType);

                if(topicVideoInfo != null){
                    int srcType = 0;
                    int actionType = 0;
                    int locationType = 0;
                    // mType 62 reports source 4, action 403, location 0; any other type reports
                    // source 2, action 206, location 201.
                    if(mType == 62){
                        srcType = 4;
                        actionType = 403;
                        locationType = 0;
                    }else{
                        srcType = 2;
                        actionType = 206;
                        locationType = 201;
                    }
                    TopicUtil.reportTopicEvent(srcType,actionType,topicVideoInfo.topicId,video.getVideoId(),locationType,0,video.getUserId());
                }
            }
        });
    }

    public void setTopicVideoInfo(TopicVideoInfo topicVideoInfo){
        // A null topic is ignored and the current cards and topic stay as they were.
        if(topicVideoInfo == null){
            return;
        }
        this.topicVideoInfo = topicVideoInfo;
        ArrayList<CardDataBO> videoCards = topicVideoInfo.videoCards;

        if(cards != null){
            // The list is cleared and refilled in place rather than replaced, so the cards
            // reference never changes.
            cards.clear();
        }
        if (videoCards != null && videoCards.size() > 0) {
            cards.addAll(videoCards);
        }
    }

    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view with no layout params gets WRAP_CONTENT ones, which the next lines overwrite
            // with the fixed size.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}

/*
 * Binds one feed item from the HomePageDataMgr list for the current page key into a grid cell. It
 * reports views and taps, and opens a video player or a detail screen when the cell is tapped.
 * Both the adapter-style getView path and the RecyclerView onCreateViewHolder/onBindViewHolder
 * path go through configView. One card instance serves many rows and keeps pageKey, context and
 * the last bound mCardDataBO; each clickable view also carries its own row's item as a tag, which
 * onClick prefers. The cell's margins and height depend on its index among feed items, taken
 * modulo three columns, and compactMode hides the like and source views.
 */
package com.app.homepage.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.view.activity.DynamicDetailActivity;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.uicommon.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.util.PostALGDataUtil;
import com.app.view.FrescoImageWarpper;

import analytics.EventBuilder;
import analytics.ClientEvent;
import app.net.callback.DensityUtil;
import app.refresh.index.VideoListItem;

import java.util.ArrayList;

public class AnchorFeedCard extends CommentBaseCard implements View.OnClickListener {

    /**
     * Read at every bind, so it must be set before rows are bound. It changes both the layout
     * sizes and which views are visible.
     */
    public boolean compactMode = false;
    /**
     * May be null; it is handed to the player as it is, and for replays it is marshalled only when
     * it is non-null.
     */
    public VideoListDownloadWrapper downloadWrapper;
    /**
     * Overwritten on every create or bind call, so it always reflects the most recent page list.
     */
    public String pageKey;

    public static class AnchorFeedHolder extends RecyclerView.ViewHolder {

        public ViewGroup followRoot;//根布局
        public FrescoImageWarpper contentPicture;//内容图片
        public ImageView animationImage;//动画点赞
        public ImageView likeImage;
        public TextView likeNum;
        public ImageView fromInsIcon;
        public ImageView insVideoIcon;
        public TextView featureText;
        public View bottomBackground;
        public View sourceLayout;

        public AnchorFeedHolder(View view) {
            super(view);
            followRoot = (ViewGroup) view.findViewById(R.id.feed_follow_root);
            contentPicture = (FrescoImageWarpper) view.findViewById(R.id.feed_content_picture);
            ProgressBar loadProgress = (ProgressBar) view.findViewById(R.id.feed_progress_load);
            animationImage = (ImageView) view.findViewById(R.id.feed_img_animation);
            likeImage = (ImageView) view.findViewById(R.id.feed_like_img);
            likeNum = (TextView) view.findViewById(R.id.feed_like_num);
            fromInsIcon = (ImageView) view.findViewById(R.id.feed_from_ins);
            insVideoIcon = (ImageView) view.findViewById(R.id.img_ins_video);
            bottomBackground = view.findViewById(R.id.bg_bottom);
            featureText = (TextView) view.findViewById(R.id.tv_feature);
            sourceLayout = view.findViewById(R.id.layout_source);
            // configView and getView recover the holder from this plain tag; the card itself is
            // stored separately under the card_id key.
            view.setTag(this);
        }
    }

    @Override
    public void configView(View view, VideoListItem mCardDataBO, int position, Context context) {
        if(mListener!=null)
            mListener.onItemUpdated(this.pageIndex, mCardDataBO);
        this.mCardDataBO = mCardDataBO;

        AnchorFeedHolder holder = (AnchorFeedHolder) view.getTag();
        // Each clickable view keeps the item it was bound to, so onClick opens that row's item.
        holder.contentPicture.setTag(R.id.feed_content_picture, mCardDataBO);
        holder.likeImage.setTag(R.id.feed_content_picture, mCardDataBO);
        holder.likeNum.setTag(R.id.feed_content_picture, mCardDataBO);
        FeedBO dataBO = (FeedBO) mCardDataBO.extra;
        if (dataBO == null) {
            return;
        }
        if (dataBO.isFeatured()) {
            holder.featureText.setVisibility(View.VISIBLE);
        } else {
            holder.featureText.setVisibility(View.GONE);
        }

        String url = null;
        //视频优先使用封面图
        switch (dataBO.getFeedType()) {

            case SHORT_VIDEO:
                url = dataBO.getCoverUrl();
                // Video types fall back to the plain image URL when there is no cover.
                if (url == null || url.isEmpty()){
                    url = dataBO.getImageUrl();
                }
                holder.fromInsIcon.setVisibility(View.GONE);
                holder.insVideoIcon.setVisibility(View.GONE);
                // A bind is reported as action 1. The kid value is 1 for short video, 3 for the
                // second video type and 2 for the image type; REPLAY is not reported.
                reportFeedAction(dataBO.getVid(), 1, 1);
                break;

            case INS_VIDEO:
                url = dataBO.getCoverUrl();
                if (url == null || url.isEmpty()){
                    url = dataBO.getImageUrl();
                }
                holder.fromInsIcon.setVisibility(View.VISIBLE);
                holder.insVideoIcon.setVisibility(View.VISIBLE);
                reportFeedAction(dataBO.getVid(), 1, 3);
                break;

            case INS_IMAGE:
                url = dataBO.getImageUrl();
                holder.fromInsIcon.setVisibility(View.VISIBLE);
                holder.insVideoIcon.setVisibility(View.GONE);
                reportFeedAction(dataBO.getVid(), 1, 2);
                break;

            case REPLAY: {
                url = dataBO.getImageUrl();
                holder.fromInsIcon.setVisibility(View.GONE);
                holder.insVideoIcon.setVisibility(View.GONE);
                break;
            }
            // Falls through to default, so COMMENT and any unlisted type get an empty URL. The
            // default case leaves the two icons exactly as the view already had them.
            case COMMENT:
                holder.fromInsIcon.setVisibility(View.GONE);
                holder.insVideoIcon.setVisibility(View.GONE);
            default:
                url = "";
                break;
        }
        // The drawing cache is enabled so onClick can pass v.getDrawingCache() to the player as a
        // bitmap.
        holder.contentPicture.setDrawingCacheEnabled(true);
        holder.contentPicture.setAnimationController(Uri.parse(url), null);
        holder.contentPicture.setOnClickListener(this);

        holder.likeImage.setOnClickListener(this);
        // Keeps a reference to the animation view on the like button, under its own key, so it can
        // be found from the button.
        holder.likeImage.setTag(R.id.feed_img_animation, holder.animationImage);
        holder.likeNum.setOnClickListener(this);
        holder.likeNum.setText("" + dataBO.getLikeCount());

        //设置margin
        ArrayList<VideoListItem> items = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE,pageKey);
        // An empty or missing list returns before the layout and the compactMode visibility are
        // applied.
        if(items==null || items.size()<1)
            return;
        // Counts the FeedBO items before this one by reference identity, skipping items of other
        // kinds. For [header, feedA, feedB, feedC], binding feedC gives 2, which is the third
        // column. An item not found in the list gets the total number of feed items.
        int feedIndex = 0;
        for(VideoListItem item:items){
            if(item== mCardDataBO)
                break;
            if(item==null || item.extra==null)
                continue;
            if(item.extra instanceof FeedBO){
                ++feedIndex;;
            }

        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.followRoot.getLayoutParams();
        applyItemLayout(params, feedIndex);
        holder.followRoot.setLayoutParams(params);

        holder.bottomBackground.setVisibility(compactMode?View.GONE:View.VISIBLE);
        holder.likeImage.setVisibility(compactMode?View.GONE:View.VISIBLE);
        holder.likeNum.setVisibility(compactMode?View.GONE:View.VISIBLE);
        holder.sourceLayout.setVisibility(compactMode?View.GONE:View.VISIBLE);
    }
    /**
     * Every event carries source 2; action and kid come from the caller.
     */
    public static void reportFeedAction(String vid, int action, int kid) {
        EventBuilder ce = new ClientEvent("kewl_profilevideo_list");
        ce.putString("vid", vid);
        ce.putInt("action", action);
        ce.putInt("source", 2);
        ce.putInt("kid", kid);
        ce.report();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String pageKey) {
        if (holder == null || holder.itemView == null || context == null)
            return;

        this.pageKey = pageKey;
        // Assumes getListFor returns a non-null list here, unlike configView, which checks for
        // null.
        int max =  HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE,pageKey).size() - 1;
        if (position < 0 || position > max) {
            return;
        }
        VideoListItem mCardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE,pageKey).get(position);
        //设置内容
        configView(holder.itemView, mCardDataBO, position, context);
        updateVideoIndex(pageKey, mCardDataBO, position);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String pageKey, Context context) {
        this.context = context;
        this.pageKey = pageKey;
        AnchorFeedHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof AnchorFeedHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.anchor_card_feed_layout, null);
            holder = new AnchorFeedHolder(convertView);
        } else {
            holder = (AnchorFeedHolder) convertView.getTag();
        }

        //设置内容
        VideoListItem mCardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE,pageKey).get(position);
        configView(convertView, mCardDataBO, position, context);

        return convertView;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    /**
     * Sets the height and the horizontal margins only; the width is not changed. Non-compact mode
     * leaves 5 dp at the outer edges and 2 + 3 = 5 dp between cells, 20 dp in total per row, which
     * is the amount subtracted from the screen width. For example, a 1080 px screen at 3 px per dp
     * gives (1080 - 60) / 3 = 340 px.
     */
    public final void applyItemLayout(LinearLayout.LayoutParams params, int position){
        // In compact mode every column gets 7 dp on both sides and 14 dp below. With the same 1080
        // px, 3 px per dp screen, the height is (1080 - 180) / 3 = 300 px.
        if(compactMode){
            int column = position % 3;
            if (column == 0) {
                params.setMarginStart(DensityUtil.dp2px(7));
                params.setMarginEnd(DensityUtil.dp2px(7));
            } else if (column == 1) {
                params.setMarginStart(DensityUtil.dp2px(7));
                params.setMarginEnd(DensityUtil.dp2px(7));
            } else {
                params.setMarginStart(DensityUtil.dp2px(7));
                params.setMarginEnd(DensityUtil.dp2px(7));
            }
            params.bottomMargin = DensityUtil.dp2px(14);

            int width = DensityUtil.getScreenWidth();
            width = width - DensityUtil.dp2px(60);
            params.height = width/3;
        }else{
            int width = DensityUtil.getScreenWidth();
            width = width - DensityUtil.dp2px(20);
            params.height = (width)/3;

            int column = position % 3;
            if (column == 0) {
                params.setMarginStart(DensityUtil.dp2px(5));
                params.setMarginEnd(DensityUtil.dp2px(2));
            } else if (column == 1) {
                params.setMarginStart(DensityUtil.dp2px(3));
                params.setMarginEnd(DensityUtil.dp2px(2));
            } else {
                params.setMarginStart(DensityUtil.dp2px(3));
                params.setMarginEnd(DensityUtil.dp2px(5));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String pageKey) {
        this.context = context;
        this.pageKey = pageKey;
        View view = LayoutInflater.from(context).inflate(R.layout.anchor_card_feed_layout, parent, false);
        // Tags the view with this card under card_id; the holder constructor adds its own plain
        // tag.
        view.setTag(R.id.card_id, this);
        return new AnchorFeedHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        // Uses the item bound to the clicked view, else the one from the last configView call. It
        // assumes extra is a FeedBO.
        Object boundItem = v.getTag(R.id.feed_content_picture);
        VideoListItem cardDataBO = boundItem instanceof VideoListItem ? (VideoListItem) boundItem : mCardDataBO;
        FeedBO feedBO = (FeedBO) cardDataBO.extra;
        int id = v.getId();
        // Only the picture and the like image act here. likeNum also sends clicks to this method
        // but matches neither id, so a tap on it does nothing.
        if (id == R.id.feed_like_img || id == R.id.feed_content_picture) {
                switch (feedBO.getFeedType()) {
                    case SHORT_VIDEO: {
                        // A tap is reported as action 2 with the same kid values used at bind
                        // time.
                        reportFeedAction(feedBO.getVid(), 2, 1);
                        VideoDataInfo videoDataInfo = FeedBO.toVideoDataInfo(null, feedBO);
                        videoDataInfo.reload();
                        Intent intent = new Intent();
                        intent.putExtra("extra_dynamic_comment_like", 0);
                        // The player tag is derived from the current pageKey, so it follows the
                        // page list this card last bound.
                        String tag = HomePageDataMgr.shortVideoKey(pageKey);
                        LiveVideoPlayerFragment.startVideoFromIntentSimple(context, intent, videoDataInfo, downloadWrapper, v.getDrawingCache(), 30, tag);
                    }
                    break;

                    case INS_VIDEO: {
                        reportFeedAction(feedBO.getVid(), 2, 3);
                        VideoDataInfo videoDataInfo = FeedBO.toVideoDataInfo(null, feedBO);
                        videoDataInfo.reload();
                        Intent intent = new Intent();
                        intent.putExtra("extra_dynamic_comment_like", 0);
                        String tag = HomePageDataMgr.shortVideoKey(pageKey);
                        LiveVideoPlayerFragment.startVideoFromIntentSimple(context, intent, videoDataInfo, downloadWrapper, v.getDrawingCache(), 30, tag);
                    }
                    break;

                    case INS_IMAGE:
                        reportFeedAction(feedBO.getVid(), 2, 2);
                        DynamicDetailActivity.start2(context, feedBO, 3);
                        break;

                    case REPLAY: {
                        VideoDataInfo videoDataInfo = FeedBO.toVideoDataInfo(null, feedBO);
                        videoDataInfo.reload();
                        Intent intent =  new Intent();
                        intent.putExtra("extra_dynamic_comment_like", 0);
                        final int catlog = 2;
                        // On page index 1 the watch extras use 10 and carry the marshalled wrapper
                        // when one exists; other pages use catlog.
                        if(pageIndex==1){
                            LiveVideoPlayerFragment.putWatchExtras(intent,videoDataInfo.getVid(), 10 ,false);
                            if(downloadWrapper!=null)
                                intent.putExtra("extra_player_video_download" , downloadWrapper.marshall());
                        }else {
                            LiveVideoPlayerFragment.putWatchExtras(intent, videoDataInfo.getVid(), catlog, false);
                        }
                        intent.setClass(context, LiveVideoPlayerActivity.class);
                        // Starting an activity from a context that is not an Activity requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        if(!(context instanceof Activity)){
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                    break;
                }

                // Runs after every tap on the picture or like image, including types the switch
                // does not handle, such as COMMENT.
                if (mListener != null) {
                    mListener.onItemEvent((byte) 11, feedBO, cardDataBO.type);
                }
                PostALGDataUtil.postLmFunction(4013);
        }
    }

    /**
     * Stores the wrapper that later taps pass to the player; with null, replays are started
     * without it.
     */
    public void setWrapper(VideoListDownloadWrapper wrapper){
        downloadWrapper = wrapper;
    }
}

/*
 * Renders an item that carries a list of videos by showing only its first video, with cover, user
 * name, view count and an optional badge, and passes taps to the adapter listener.
 * onCreateViewHolder inflates the replay-end layout, and the holder sets it to
 * ITEM_HEIGHT_SQUARE_3, the same height getItemHeight reports. onBindViewHolder fetches the item
 * for resCode from the home-page list, configView binds it through bindCard, and updateVideoIndex
 * is then called with the same item and position. The badge loads asynchronously and uses a tag on
 * the verify image to recognise the video it belongs to.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;
import com.app.view.VideoWatchNumView;

import app.config.ThrowableHolder;
import app.refresh.index.VideoListItem;

import java.util.ArrayList;

/**
 * 回放视频结束
 */
public class ReplayEndVideoCard extends BaseCard {

    @Override
    public void configView(View itemView, VideoListItem bean, int postion, Context context) {
        super.configView(itemView, bean, postion, context);

        // A view whose tag is not this card's holder is left untouched.
        Object tag = itemView.getTag();
        if (tag == null || !(tag instanceof ReplayEndVideoCardHolder)) {
            return;
        }

        ReplayEndVideoCardHolder holder = (ReplayEndVideoCardHolder) tag;
        mCardDataBO = bean;
        // 显示视频
        final ArrayList<VideoDataInfo> videoList = mCardDataBO.videos;
        // Only element 0 is bound; a null or empty list binds nothing and sets no click listener.
        if (videoList != null && videoList.size() > 0) {
            final VideoDataInfo video = mCardDataBO.videos.get(0);
            bindCard(holder, video, postion, context);

            // The listener captures the local video instead of reading mCardDataBO, because this
            // card object serves many rows and mCardDataBO is overwritten on every bind.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The bitmap from CommonsSDK.decodeImage for the video's capture is produced
                    // at click time and handed, with the row position, to mAdapterListener if one
                    // is set.
                    Bitmap bitmap = CommonsSDK.decodeImage(video.getVideoCapture());
                    if (mAdapterListener != null) {
                        mAdapterListener.onVideoCover(video, bitmap, postion);
                    }
                }
            });
        }
    }

    public void bindCard(final ReplayEndVideoCardHolder holder, final VideoDataInfo video, final int postion, Context context) {
        holder.coverImage.displayImage(video.getVideoCapture(), 0);

        // Tagging the verify image with the video being bound lets the load callback check whether
        // the row still shows this video when the badge arrives.
        ReplayEndVideoCardHolder.getVerifyImage(holder).setTag(R.id.verify_img, video);
        CommonsSDK.preloadImage(video.getWornBadge(), true, true, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                ReplayEndVideoCardHolder.getVerifyImage(holder).setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A result for a video that is no longer tagged on this view is dropped without
                // touching the view.
                if (ReplayEndVideoCardHolder.getVerifyImage(holder).getTag(R.id.verify_img) != video) {
                    return;
                }
                // The badge shows only when a bitmap came back, its URL matches the video's
                // current badge and the video has no programme id; any other outcome hides it.
                if (loadedImage != null && imageUri.equals(video.getWornBadge()) && !video.hasProgrammeId()) {
                    ReplayEndVideoCardHolder.getVerifyImage(holder).setVisibility(View.VISIBLE);
                    ReplayEndVideoCardHolder.getVerifyImage(holder).setImageBitmap(loadedImage);
                } else {
                    ReplayEndVideoCardHolder.getVerifyImage(holder).setVisibility(View.GONE);
                }
            }
        });

        holder.getUserNameText(holder).setText(video.getUname());
        holder.getViewNum(holder).setVideoDataInfo(video);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int dataPosition, Context context, String resCode) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }

        // With 3 items, size is 2, so positions 0 to 2 bind and 3 returns early.
        int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, resCode).size() - 1;
        if (dataPosition < 0 || dataPosition > size) {
            return;
        }

        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, resCode).get(dataPosition);
        configView(viewHolder.itemView, item, dataPosition, context);
        updateVideoIndex(resCode, item, dataPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String resCode) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_video_replay_end, parent, false);
        itemView.setTag(R.id.card_id, this);
        return new ReplayEndVideoCardHolder(itemView);
    }

    @Override
    public int getItemHeight() {
        return ITEM_HEIGHT_SQUARE_3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String resCode, Context context) {
        return null;
    }

    public static class ReplayEndVideoCardHolder extends RecyclerView.ViewHolder {
        public final ImageView verifyImage;
        public final TextView userNameText;
        public final FrescoImageWarpper coverImage;
        public VideoWatchNumView viewNum;

        public ReplayEndVideoCardHolder(View itemView) {
            super(itemView);
            coverImage = (FrescoImageWarpper) itemView.findViewById(R.id.img_video_shot);
            verifyImage = (ImageView) itemView.findViewById(R.id.verify_img);
            userNameText = (TextView) itemView.findViewById(R.id.user_name_tv);
            viewNum = (VideoWatchNumView) itemView.findViewById(R.id.num_view);

            setItemParams(itemView, BaseCard.ITEM_HEIGHT_SQUARE_3);
            itemView.setTag(this);
        }

        /**
         * Static accessors that return the field of the holder passed in.
         */
        public static ImageView getVerifyImage(ReplayEndVideoCardHolder holder) {
            return holder.verifyImage;
        }

        public static TextView getUserNameText(ReplayEndVideoCardHolder holder) {
            return holder.userNameText;
        }

        public static VideoWatchNumView getViewNum(ReplayEndVideoCardHolder holder) {
            return holder.viewNum;
        }
    }

}

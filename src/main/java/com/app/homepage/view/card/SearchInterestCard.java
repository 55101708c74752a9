/*
 * Shows one video from a search interest result as a grid cell and starts playback when the cell
 * is tapped. onCreateViewHolder inflates the cell, and the holder sets it to
 * CardSizes.gridItemHeight, the same value getItemHeight returns. onBindViewHolder takes the item
 * for resCode from the home-page list, configView picks the first video, bindVideo fills the
 * animated cover, badge, user name, view count and description, and updateVideoIndex then receives
 * the item and position. The click handler reads clickListener and wrapper from the card when the
 * tap happens, so setters called after binding still apply.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.live.utils.ImageUtils;
import com.app.user.VideoListDownloadWrapper;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;

import app.config.AppDiagnostics;
import app.config.ThrowableHolder;
import app.homepage.card.CardSizes;
import app.refresh.index.VideoListItem;
import app.search.listener.SearchVideoListener;
import app.search.log.SearchLogger;

import java.util.ArrayList;

public class SearchInterestCard extends BaseCard {
    public SearchVideoListener clickListener;
    public VideoListDownloadWrapper wrapper;

    @Override
    public void configView(View itemView, VideoListItem bean, int postion, Context context) {
        super.configView(itemView, bean, postion, context);

        Object tag = itemView.getTag();
        if (tag == null || !(tag instanceof SearchInterestCardHolder)) {
            return;
        }

        SearchInterestCardHolder holder = (SearchInterestCardHolder) tag;
        mCardDataBO = bean;
        // 显示视频
        final ArrayList<VideoDataInfo> videoList = mCardDataBO.videos;
        // A null or empty list, or a null first element, leaves the row without a new binding or
        // click listener; only element 0 is ever shown.
        if (videoList != null && videoList.size() > 0) {
            final VideoDataInfo video = mCardDataBO.videos.get(0);
            if (video == null) {
                return;
            }

            bindVideo(holder, video, postion, context);

            // Capturing the local video keeps each row's handler on its own video, since
            // mCardDataBO on this shared card is overwritten on every bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The capture bitmap the animated cover currently holds is passed to the
                    // player along with the card's wrapper, watch page and source.
                    LiveVideoPlayerFragment.startWatchVideoWithBytes(context, video, wrapper, SearchInterestCardHolder.getAnimImage(holder).getCapture(), 50,
                            -1, mStartWatchPage, mStartWatchSource);
                    if (clickListener != null) {
                        clickListener.onVideoResult(video, postion);
                    }

                    // The click is logged only when both the video id and the user id are
                    // non-empty.
                    if (!TextUtils.isEmpty(video.getVid()) && !TextUtils.isEmpty(video.getUserId())){
                        SearchLogger.reportSearchClick(2, "6", "1",
                                video.getVid(), video.getUserId());
                    }
                }
            });
        }
    }

    @Override
    public int getItemHeight() {
        return CardSizes.gridItemHeight();
    }

    public final void bindVideo(final SearchInterestCardHolder holder, final VideoDataInfo video, final int postion,
            Context context) {
        if (video == null) {
            return;
        }

        holder.getAnimImage(holder).setRetryAfterFailed(true);
        ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        urlData.url = getCaptureUrl(video);
        // The reported position is one more than the list position, so the row at index 0 is sent
        // as 1; beginTime is stamped with the current time of this bind.
        urlData.position = postion + 1;
        urlData.beginTime = System.currentTimeMillis();
        holder.getAnimImage(holder).setSource(1);
        holder.getAnimImage(holder).onGetViewInList(urlData, null);

        {
            // Asynchronous badge load. Each outcome of the latest bind sets visibility, so a
            // recycled view cannot keep another video's badge.
            holder.mBadgeVideo = video;
            AppDiagnostics.loadImageWithFlags(video.getWornBadge(), true, true, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                    if (holder.mBadgeVideo != video) {
                        return;
                    }
                    SearchInterestCardHolder.getVerifyImage(holder).setVisibility(View.GONE);

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (holder.mBadgeVideo != video) {
                        return;
                    }
                    // Unlike the replay card, there is no programme-id condition here: a non-null
                    // bitmap whose URL matches the video's badge is shown, and any other result
                    // hides it.
                    if (loadedImage != null && imageUri.equals(video.getWornBadge())) {
                        SearchInterestCardHolder.getVerifyImage(holder).setVisibility(View.VISIBLE);
                        SearchInterestCardHolder.getVerifyImage(holder).setImageBitmap(loadedImage);
                    } else {
                        SearchInterestCardHolder.getVerifyImage(holder).setVisibility(View.GONE);
                    }
                }
            });
        }

        holder.getUserNameText(holder).setText(video.getUname());
        holder.getViewNum(holder).setVideoDataInfo(video);

        // A null or empty title hides the description line, so text from an earlier bind is not
        // left showing.
        if (TextUtils.isEmpty(video.getTitle())) {
            holder.getDescText(holder).setVisibility(View.GONE);
        } else {
            holder.getDescText(holder).setVisibility(View.VISIBLE);
            holder.getDescText(holder).setText(video.getTitle());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String resCode, Context context) {
        return null;
    }

    public void setWrapper(VideoListDownloadWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void setClickListener(SearchVideoListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int dataPosition, Context context, String resCode) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }

        // With 6 items, size is 5, so positions 0 to 5 bind and 6 returns early.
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
                .inflate(R.layout.item_video_search_interest, parent, false);
        itemView.setTag(R.id.card_id, this);
        return new SearchInterestCardHolder(itemView);
    }

    public static class SearchInterestCardHolder extends RecyclerView.ViewHolder {
        public final ListAnimImageView animImage;
        public final VideoWatchNumView viewNum;
        public final ImageView verifyImage;
        public final TextView userNameText;
        public final TextView descText;
        /**
         * Holds the last video passed to bindVideo for this holder; the load callbacks compare
         * against it by identity and ignore results for any earlier video.
         */
        private VideoDataInfo mBadgeVideo;

        public SearchInterestCardHolder(View itemView) {
            super(itemView);
            animImage = (ListAnimImageView) itemView.findViewById(R.id.img_video_shot);

            viewNum = (VideoWatchNumView) itemView.findViewById(R.id.num_view);
            verifyImage = (ImageView) itemView.findViewById(R.id.verify_img);
            userNameText = (TextView) itemView.findViewById(R.id.user_name_tv);
            descText = (TextView) itemView.findViewById(R.id.video_desc_tv);

            // Applies the grid height to the inflated view so that it matches getItemHeight.
            setItemParams(itemView, CardSizes.gridItemHeight());
            itemView.setTag(this);
        }

        /**
         * Static accessors that return the field of the holder passed in.
         */
        public static ListAnimImageView getAnimImage(SearchInterestCardHolder holder) {
            return holder.animImage;
        }

        public static ImageView getVerifyImage(SearchInterestCardHolder holder) {
            return holder.verifyImage;
        }

        public static TextView getUserNameText(SearchInterestCardHolder holder) {
            return holder.userNameText;
        }

        public static VideoWatchNumView getViewNum(SearchInterestCardHolder holder) {
            return holder.viewNum;
        }

        public static TextView getDescText(SearchInterestCardHolder holder) {
            return holder.descText;
        }
    }
}

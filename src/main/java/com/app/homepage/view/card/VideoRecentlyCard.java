/*
 * Renders a recently-watched tile. The holder finds its views, fixes the item height and sets the
 * cover to a square height. onBindViewHolder takes the item at the position from the shared
 * HomePageDataMgr home-page list and calls configView. configView shows the first video's label,
 * cover, name (the guest name when present), title, and either its heat or its watch count with a
 * matching icon. A tap reports the video with no bitmap.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.view.ListAnimImageView;
import com.app.view.LowMemImageView;
import com.app.view.VideoWatchNumView;

import app.refresh.index.VideoListItem;

public class VideoRecentlyCard extends HomeCommonCard {
    public static class VideoFollowCardHolder extends HomeCommonCardHolder {
        public VideoFollowCardHolder(View layout) {
            super(layout);

            shotImage = (ListAnimImageView) layout.findViewById(R.id.img_video_shot);
            usernameView = (TextView) layout.findViewById(R.id.txt_video_username);
            descView = (TextView) layout.findViewById(R.id.txt_video_desc);
            watchNumView = (VideoWatchNumView) layout.findViewById(R.id.num_view);
            // These two ids come from the livesdk resources, not from this module's R.
            eyeIcon = layout.findViewById(com.app.livesdk.R.id.eye_icon);
            reviewNumView = layout.findViewById(com.app.livesdk.R.id.video_review_num_tv);

            // The whole item gets the recently height, while the cover below gets the square
            // height.
            BaseCard.setItemParams(layout, BaseCard.ITEM_HEIGHT_RECENTLY);

            ViewGroup.LayoutParams lp = shotImage.getLayoutParams();
            // When the cover has no layout params yet, new ones are made with full width; in both
            // cases only the height is then set.
            if (null == lp) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            lp.height = BaseCard.ITEM_HEIGHT_SQUARE;
            shotImage.setLayoutParams(lp);
            layout.setTag(this);
        }

        /**
         * Final fields are declared after the constructor but are still assigned exactly once
         * inside it.
         */
        public final ListAnimImageView shotImage;
        public final TextView usernameView;
        public final TextView descView;
        public final VideoWatchNumView watchNumView;
        public LowMemImageView eyeIcon;
        public TextView reviewNumView;

        public static ListAnimImageView getShotImage(VideoFollowCardHolder viewholder) {
            return viewholder.shotImage;
        }

        public static VideoWatchNumView getWatchNumView(VideoFollowCardHolder viewholder) { return viewholder.watchNumView; }
        public static TextView getUsernameView(VideoFollowCardHolder viewholder) {
            return viewholder.usernameView;
        }
        public static TextView getDescView(VideoFollowCardHolder viewholder) {
            return viewholder.descView;
        }
        public static TextView getReviewNumView(VideoFollowCardHolder viewholder) {
            return viewholder.reviewNumView;
        }
        public static LowMemImageView getEyeIcon(VideoFollowCardHolder viewholder) {
            return viewholder.eyeIcon;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String listKey) {
        View layout = LayoutInflater.from(context).inflate(R.layout.video_recently_adapter, parent, false);
        layout.setTag(R.id.card_id, VideoRecentlyCard.this);
        return new VideoFollowCardHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String listKey) {
        if ((holder == null) || (holder.itemView == null) || (context == null))
            return;
        // Same bounds rule as the other cards: the last index is size - 1, and an empty list
        // rejects every position.
        int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, listKey).size() - 1;
        if ((position < 0) || (position > size)) {
            return;
        }
        VideoListItem bindData = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, listKey).get(position);
        configView(holder.itemView, bindData, position, context);

        updateVideoIndex(listKey, bindData, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String listKey, Context context) {
        return null;
    }

    /**
     * The Welvarex flavor uses the regular typeface and every other flavor uses bold.
     */
    public final void applyTypeface(TextView textView) {
        if (CommonsSDK.isWelvarexFlavor()) {
            textView.setTypeface(Typeface.DEFAULT);
        } else {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
	public void configView(View view, VideoListItem videoListRet, final int position, Context context) {
        // Unlike VideoNewCard, this neither calls super.configView nor stores the item as
        // mCardDataBO. It binds only when the plain tag is this card's holder and the item has at
        // least one video.
        Object tag = view.getTag();
        if ((tag != null) && (tag instanceof VideoFollowCardHolder)) {
            VideoFollowCardHolder holder = (VideoFollowCardHolder) tag;
            if (videoListRet.videos == null || videoListRet.videos.isEmpty()) {
                return;
            }
            final VideoDataInfo videoInfo = videoListRet.videos.get(0);
            initLabel(videoInfo, holder);
            ListAnimImageView.UrlData ud = new ListAnimImageView.UrlData();
            ud.url = getFollowCaptureUrl(videoInfo);
            // The position sent with the cover request is one-based here: tile 0 sends 1, where
            // VideoNewCard sends the index unchanged.
            ud.position = position + 1;
            ud.beginTime = System.currentTimeMillis();
            VideoFollowCardHolder.getShotImage(holder).setIsVisibleToUser(isPageShow());
            VideoFollowCardHolder.getShotImage(holder).onGetViewInList(ud, null);
            // Welvarex never fills the watch count. Other flavors fill it only when the layout
            // contains the view.
            if (! CommonsSDK.isWelvarexFlavor()) {
                if (VideoFollowCardHolder.getWatchNumView(holder) != null) {
                    VideoFollowCardHolder.getWatchNumView(holder).setVideoDataInfo(videoInfo);
                }
            }

            // TextUtils.isEmpty counts null as empty, so a missing guest name falls back to the
            // regular name.
            VideoFollowCardHolder.getUsernameView(holder).setText(TextUtils.isEmpty(videoInfo.getGuestUname()) ? videoInfo.getUname() : videoInfo.getGuestUname());
            VideoFollowCardHolder.getDescView(holder).setText(videoInfo.getTitle());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mAdapterListener){
                        // The bitmap is always null here, unlike VideoNewCard, which reads the
                        // cover capture.
                        mAdapterListener.onVideoCover(videoInfo, null, position);
                    }
                }
            });
            // With heat data the tile shows the heat value and the heat icon; otherwise it shows
            // the watch count and the viewer icon. The number is turned into text by string
            // concatenation with no formatting, so 1520 shows as "1520".
            if (videoInfo.hasHeat()) {
                VideoFollowCardHolder.getReviewNumView(holder).setText("" + videoInfo.getHeat());
                applyTypeface(VideoFollowCardHolder.getReviewNumView(holder));
                VideoFollowCardHolder.getEyeIcon(holder).setImageResource(com.app.livesdk.R.drawable.video_heat_shadow_icon);
            } else {
                VideoFollowCardHolder.getReviewNumView(holder).setText("" + videoInfo.getWatchNumber());
                applyTypeface(VideoFollowCardHolder.getReviewNumView(holder));
                VideoFollowCardHolder.getEyeIcon(holder).setImageResource(com.app.livesdk.R.drawable.video_heat_viewer_icon);
            }
        }
    }
}

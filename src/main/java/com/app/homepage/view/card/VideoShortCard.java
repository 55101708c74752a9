/*
 * Shows a short-video feed entry as a card with a 3:4 cover, an upload-state overlay, and an
 * optional publisher name, badge and like count, and opens the video player when the cover is
 * tapped. The owner sets per-card state through the setters: upload state, progress, publisher
 * visibility, download wrapper and auto-play. onBindViewHolder records the page key and context,
 * looks up the entry by position and calls configView. configView sizes the cover, draws the
 * overlay through updateState and, when the entry has frame paths, replaces the cover with a
 * looping frame animation. updateItemProgress refreshes only the overlay from a payload. The card
 * owns the animation and the decoded frame bitmaps, and releaseFrames stops and recycles them
 * before each new playFrames.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.util.NetworkUtil;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.shortvideo.ShortVideoGenerateManager;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.VideoShortFra;
import com.app.user.account.AccountInfo;
import com.app.view.CircularMaskView;

import app.net.callback.DensityUtil;
import app.refresh.index.VideoListItem;

import java.util.ArrayList;
import java.util.List;

public class VideoShortCard extends CommentBaseCard {
    /**
     * Handed to the player when the card is opened.
     */
    public VideoListDownloadWrapper downloadWrapper;
    public boolean showPublisher;
    /**
     * Holds an upload state code in the form listed at updateState. It starts at 1, the prepare
     * state.
     */
    public int uploadState = 1;
    /**
     * releaseFrames sets this to null, and playFrames creates a new one when it finds it null.
     */
    public AnimationDrawable frameAnimation = new AnimationDrawable();
    /**
     * -1 means no progress is known. updateState resets it to -1 on the done and failed states,
     * and a value of -1 leaves the ring unchanged in state 2.
     */
    public int progress = -1;
    public String pageKey;
    /**
     * Copied into the video info's shielded flag when the player is started.
     */
    public boolean autoPlay;
    /**
     * Keeps the bitmaps decoded by playFrames so that releaseFrames can recycle them.
     */
    public List<Bitmap> frameBitmaps = new ArrayList<>(6);

    public static class VideoShortCardHolder extends RecyclerView.ViewHolder {
        public CircularMaskView maskView;
        public ImageView coverImage;
        public RelativeLayout loadingLayout;
        public RelativeLayout uploadFailLayout;
        public CircularProgress progressView;
        public View nameLayout;
        public TextView publisherNameText;
        public ImageView publisherImage;

        public TextView likeCountText;
        public View likeLayout;

        public VideoShortCardHolder(View view) {
            super(view);

            coverImage = view.findViewById(R.id.video_short_image);
            maskView = view.findViewById(R.id.video_short_mask);
            // The mask rounds the cover's corners with a 5 dp radius.
            maskView.setRadius(DensityUtil.dpToPx(5.0F));
            TextView noticText = view.findViewById(R.id.video_short_notic);
            loadingLayout = view.findViewById(R.id.video_short_loading);
            uploadFailLayout = view.findViewById(R.id.video_short_upload_fail);
            progressView = view.findViewById(R.id.video_short_progress);
            progressView.setCircleWidth(DensityUtil.dpToPx(70.0F));
            nameLayout = view.findViewById(R.id.name_layout);
            likeCountText = view.findViewById(R.id.like_count_tv);
            publisherNameText = view.findViewById(R.id.short_video_publisher_name);
            publisherImage = view.findViewById(R.id.short_video_publisher_img);
            likeLayout = view.findViewById(R.id.like_layout);

            // configView casts this plain tag back to the holder.
            view.setTag(this);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String pageIndex, Context ctx) {
        // Looks the entry up by pageIndex, binds convertView and returns null. convertView must
        // already carry a VideoShortCardHolder tag, because configView casts it.
        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageIndex).get(position);
        configView(convertView, item, position, ctx);
        return null;
    }

    public static void openVideoPlayer(VideoShortCard card, FeedBO data, Bitmap cover) {
        card.startPlayer(data, cover);
    }

    public final void startPlayer(FeedBO data, Bitmap cover) {
        // Converts the feed entry to a VideoDataInfo, marks it shielded when autoPlay is set, and
        // copies the entry's extra text. It relies on the context field saved by
        // onCreateViewHolder or onBindViewHolder.
        VideoDataInfo info = FeedBO.toVideoDataInfo(null, data);
        info.setShielded(autoPlay);
        info.setExtraText(data.getExtraText());
        Intent intent = new Intent();
        intent.putExtra("extra_dynamic_comment_like", 0);
        // Starts the player with the fixed value 22 and the short-video key derived from this
        // card's pageKey.
        LiveVideoPlayerFragment.startVideoFromIntentSimple(context, intent, info, downloadWrapper, cover, 22, HomePageDataMgr.shortVideoKey(pageKey));
    }

    @Override
    public void configView(View v, VideoListItem mCardDataBO, int position, Context ctx) {
        // The base class binds first, and then the listener gets the base class's pageIndex field
        // together with the entry.
        super.configView(v, mCardDataBO, position, ctx);
        if(mListener != null) {
            mListener.onItemUpdated(pageIndex, mCardDataBO);
        }
        this.mCardDataBO = mCardDataBO;

        // The tag is cast without a check, so the view must come from onCreateViewHolder.
        final VideoShortCardHolder holder = (VideoShortCardHolder) v.getTag();
        ViewGroup.LayoutParams params = holder.coverImage.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 3:4 cover on half of the screen width
        params.height = (int) (((DensityUtil.getScreenWidth() - DensityUtil.dpToPx(2.0F)) / 2 + 0.5f) * (4f / 3f));
        holder.coverImage.setLayoutParams(params);
        // The cover, mask and loading layout share one params object, so they always have the same
        // height.
        holder.maskView.setLayoutParams(params);
        holder.loadingLayout.setLayoutParams(params);
        // A local copy is used so that the stored uploadState is not overwritten while the network
        // is down.
        int state = uploadState;
        // Without network, any unfinished upload is shown as failed
        if (!NetworkUtil.isNetworkAvailable(ctx) && state != 8) {
            state = 16;
        }
        updateState(holder, progress, state);
        // The entry's extra field must hold a FeedBO, since it is cast without a check.
        final FeedBO data = (FeedBO) mCardDataBO.extra;
        final List<String> frames = data.getFramePaths();
        if (frames != null && !frames.isEmpty()) {
            // Stops the previous animation and recycles its bitmaps before the new frames are
            // decoded.
            releaseFrames();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                playFrames(holder.coverImage, frames);
            } else {
                // On API levels below 18, only the first frame path is shown, as a still image
                // decoded from that file.
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), frames.get(0));
                holder.coverImage.setImageDrawable(drawable);
            }
        }
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = null;
                if(frames != null && !frames.isEmpty()) {
                    // The first frame is decoded from disk again on each click and passed to the
                    // player as the cover. The cover is null when the entry has no frames.
                    bitmap = BitmapFactory.decodeFile(frames.get(0));
                }
                openVideoPlayer(VideoShortCard.this, data, bitmap);
            }
        });
        holder.uploadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes the upload and immediately shows a zeroed progress ring, without waiting
                // for the next state update.
                ShortVideoGenerateManager.getInstance().resumeUpload();
                holder.uploadFailLayout.setVisibility(View.INVISIBLE);
                holder.progressView.setVisibility(View.VISIBLE);
                holder.progressView.setProgress(0);
            }
        });
        if (showPublisher) {
            holder.nameLayout.setVisibility(View.VISIBLE);
            holder.likeLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.getPublisherName())) {
                holder.publisherNameText.setText(data.getPublisherName());
                holder.publisherNameText.setVisibility(View.VISIBLE);
            } else {
                holder.publisherNameText.setVisibility(View.GONE);
            }
            int icon = AccountInfo.getBadgeIcon(data.getPublisherBadge());
            // The badge image appears only when the lookup returns something other than the
            // default badge resource.
            if(icon != AccountInfo.defaultBadgeRes) {
                holder.publisherImage.setImageResource(icon);
                holder.publisherImage.setVisibility(View.VISIBLE);
            } else {
                holder.publisherImage.setVisibility(View.GONE);
            }
            holder.likeCountText.setText(String.valueOf(data.getLikeCount()));
        } else {
            holder.nameLayout.setVisibility(View.GONE);
            holder.likeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, Context ctx, String pageIndex) {
        if (viewHolder == null || viewHolder.itemView == null || ctx == null) {
            return;
        }
        // The page key and context are stored before the position check, so they are updated even
        // when the bind is skipped.
        this.pageKey = pageIndex;
        context = ctx;

        int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageIndex).size();
        // Accepts positions from 0 to size - 1. An empty list rejects every position.
        if (position < 0 || position > size - 1) {
            return;
        }
        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageIndex).get(position);
        configView(viewHolder.itemView, item, position, ctx);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context ctx, String pageIndex) {
        // The context is saved here as well, so startPlayer has one before the first bind.
        context = ctx;
        int vH = R.layout.item_video_short;
        LayoutInflater mInflater = LayoutInflater.from(ctx);
        View itemView = mInflater.inflate(vH, parent, false);
        itemView.setTag(R.id.card_id, this);
        return new VideoShortCardHolder(itemView);
    }

    /**
     * Expects a non-empty payload list whose first element is an UploadState. Only the views are
     * updated; the card's uploadState and progress fields keep their setter values for the next
     * full bind.
     */
    public void updateItemProgress(RecyclerView.ViewHolder holder, List<Object> payloads) {
        if (payloads != null) {
            VideoShortCardHolder videoShortCardHolder = (VideoShortCardHolder) holder;
            VideoShortFra.UploadState state = (VideoShortFra.UploadState) payloads.get(0);
            updateState(videoShortCardHolder, state.getProgress(), state.getStatus());
        }
    }

    // state: 1 prepare, 2 uploading, 4 finishing, 8 done, 16 failed
    public final void updateState(VideoShortCardHolder holder, int progress, int state) {
        // An unknown state code falls through every case and leaves the views unchanged.
        switch (state) {
            case 1:
                holder.loadingLayout.setVisibility(View.VISIBLE);
                holder.uploadFailLayout.setVisibility(View.INVISIBLE);
                holder.progressView.setVisibility(View.VISIBLE);
                holder.progressView.setProgress(0);
                break;
            case 2:
                holder.loadingLayout.setVisibility(View.VISIBLE);
                holder.progressView.setVisibility(View.VISIBLE);
                holder.uploadFailLayout.setVisibility(View.INVISIBLE);
                // Only progress values from 0 to 100 move the ring, so -1 or an out-of-range value
                // keeps its last position.
                if (progress >= 0 && progress <= 100) {
                    holder.progressView.setProgress(progress);
                }
                break;
            case 8:
                holder.progressView.setProgress(0);
                holder.progressView.setVisibility(View.INVISIBLE);
                holder.loadingLayout.setVisibility(View.INVISIBLE);
                holder.uploadFailLayout.setVisibility(View.INVISIBLE);
                // On done, the stored progress is cleared so that a later bind does not show stale
                // progress.
                this.progress = -1;
                break;
            case 16:
                holder.progressView.setVisibility(View.INVISIBLE);
                holder.uploadFailLayout.setVisibility(View.VISIBLE);
                // On failure, the loading layout stays visible behind the retry layout while the
                // ring is hidden.
                holder.loadingLayout.setVisibility(View.VISIBLE);
                this.progress = -1;
                break;
            case 4:
                holder.loadingLayout.setVisibility(View.VISIBLE);
                holder.progressView.setVisibility(View.VISIBLE);
                holder.uploadFailLayout.setVisibility(View.INVISIBLE);
                // In the finishing state, the ring is held full at 100 whatever the progress
                // argument is.
                holder.progressView.setProgress(100);
                break;
        }
    }

    public final void releaseFrames() {
        if (frameAnimation != null) {
            // The animation is stopped and dropped, and the next playFrames builds a fresh one.
            frameAnimation.stop();
            frameAnimation = null;
        }
        for (Bitmap bitmap : frameBitmaps) {
            // Skips null bitmaps and bitmaps already recycled, so calling this again is harmless.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public final void playFrames(ImageView coverImg, List<String> frames) {
        if (frameAnimation == null) {
            frameAnimation = new AnimationDrawable();
        }
        for (int i = 0; i < frames.size(); i++) {
            // Each path is decoded at full size, and the bitmap is kept for recycling later.
            Bitmap bitmap = BitmapFactory.decodeFile(frames.get(i));

            frameBitmaps.add(bitmap);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            // Each frame lasts 120 ms, so six frames loop every 720 ms.
            frameAnimation.addFrame(drawable, 120);
        }
        // The animation loops until releaseFrames stops it.
        frameAnimation.setOneShot(false);
        coverImg.setImageDrawable(frameAnimation);
        frameAnimation.start();
    }

    /**
     * This setter and the ones below only store values. The views change on the next configView.
     */
    public void setUploadState(int state) {
        this.uploadState = state;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setShowPublisher(boolean show) {
        this.showPublisher = show;
    }

    public void setWrapper(VideoListDownloadWrapper wrapper) {
        this.downloadWrapper = wrapper;
    }

    public void setAutoPlay(boolean play) {
        this.autoPlay = play;
    }
}

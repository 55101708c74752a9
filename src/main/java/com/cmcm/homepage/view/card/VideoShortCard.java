/*
 * Binds a home-page short-video card and shows where its upload stands. createViewHolder inflates
 * the layout, and the holder stores itself as the view's tag. bindViewHolder then looks up the
 * CardDataBO by type and position, and bindCard reads that tag back. bindCard sizes the cover,
 * applies the upload state, plays the feed's local frame files as a looping cover animation and
 * wires the click handlers. Bitmaps decoded for the animation are kept in frameBitmaps until
 * recycleResources releases them. onPartialBind and the setters update the upload view without a
 * full rebind.
 */
package com.cmcm.homepage.view.card;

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

import com.cm.common.util.NetworkUtil;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.shortvideo.ShortVideoGenerateManager;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.VideoShortFra;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.view.CircularMaskView;

import java.util.ArrayList;
import java.util.List;

public class VideoShortCard extends CommentBaseCard {

    public String mType;
    public boolean loopPlay;
    public boolean showUserInfo;
    public VideoListDownloadWrapper downloadWrapper;
    /**
     * Upload state given to updateUploadView. Only the values 1, 2, 4, 8 and 16 change the views.
     * The default of 1 shows the loading layout with progress at zero.
     */
    public int uploadState = 1;
    public AnimationDrawable frameAnimation = new AnimationDrawable();
    /**
     * Last upload progress for state 2. The value -1 means none, and updateUploadView resets it to
     * -1 for states 8 and 16.
     */
    public int mProgress = -1;

    /**
     * Every bitmap decoded by playFrames is kept here so that recycleResources can free it. The 6
     * is only an initial capacity.
     */
    public List<Bitmap> frameBitmaps = new ArrayList<>(6);

    /**
     * Stops and drops the current animation, then recycles and forgets its bitmaps. Nulling
     * frameAnimation makes the next playFrames build a fresh drawable, so frames from an earlier
     * bind are not appended to it.
     */
    public final void recycleResources() {
        if (frameAnimation != null) {
            frameAnimation.stop();
            frameAnimation = null;
        }
        for (Bitmap bitmap : frameBitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        frameBitmaps.clear();
    }

    public void setDownloadWrapper(VideoListDownloadWrapper wrapper) {
        downloadWrapper = wrapper;
    }

    public void setLoopPlay(boolean loop) {
        loopPlay = loop;
    }

    public void setShowUserInfo(boolean showUser) {
        showUserInfo = showUser;
    }

    public void setUploadState(int state) {
        uploadState = state;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    public static class VideoShortCardHolder extends RecyclerView.ViewHolder {
        public ImageView coverImg;
        public CircularMaskView maskView;
        public TextView mTitle;
        public RelativeLayout loadingLayout;
        public RelativeLayout uploadFailLayout;
        public CircularProgress mProgress;

        // 头像
        public ImageView avatarImg;
        // 点赞数
        public TextView likeCountText;
        // 作者昵称
        public TextView publisherNameText;
        // 点赞的layout
        public View likeLayout;
        // 作者昵称的layout
        public View nameLayout;

        /**
         * Caches the child views once per inflated layout. Rounds the mask to 5dp and sets the
         * progress circle to 70dp. The final setTag is what bindCard reads back through getTag().
         */
        public VideoShortCardHolder(View holder) {
            super(holder);
            coverImg = holder.findViewById(R.id.video_short_image);
            maskView = holder.findViewById(R.id.video_short_mask);
            maskView.setRadius(DimenUtils.dp2px(5));
            mTitle = holder.findViewById(R.id.video_short_notic);
            loadingLayout = holder.findViewById(R.id.video_short_loading);
            uploadFailLayout = holder.findViewById(R.id.video_short_upload_fail);
            mProgress = holder.findViewById(R.id.video_short_progress);
            mProgress.setCircleWidth(DimenUtils.dp2px(70));

            likeCountText = holder.findViewById(R.id.like_count_tv);
            publisherNameText = holder.findViewById(R.id.short_video_publisher_name);
            avatarImg = holder.findViewById(R.id.short_video_publisher_img);
            likeLayout = holder.findViewById(R.id.like_layout);
            nameLayout = holder.findViewById(R.id.name_layout);
            holder.setTag(this);
        }
    }

    /**
     * Uses the holder that its constructor stored as the view tag, and the feed carried in
     * cardData.object. It also relies on mContext having been set by createViewHolder or
     * bindViewHolder.
     */
    public void bindCard(View convertView, final CardDataBO cardData, final int position, final Context context) {
        if (mListener != null) {
            mListener.onCardBind(mSource, cardData);
        }
        this.cardData = cardData;
        final VideoShortCardHolder holder = (VideoShortCardHolder) convertView.getTag();

        ViewGroup.LayoutParams layoutParams = holder.coverImg.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The cover is half of the screen width less 2dp, and its height is scaled by 4/3. For
        // example, a 1080px screen with dp2px(2) = 6 gives width 1074. Then 1074/2 = 537 in
        // integer division, and 537.5 × 1.3333334 ≈ 716.67, which truncates to 716px. The same
        // params are shared by the cover, the mask and the loading layout, so all three stay the
        // same size.
        int width = DimenUtils.getScreenWidth() - DimenUtils.dp2px(2);
        // 高宽比 4:3
        layoutParams.height = (int) ((width / 2 + 0.5f) * 1.3333334f);
        holder.coverImg.setLayoutParams(layoutParams);
        holder.maskView.setLayoutParams(layoutParams);
        holder.loadingLayout.setLayoutParams(layoutParams);

        // Without a network, any state other than 8 is shown as 16, which is the failure layout.
        // The stored uploadState itself is left unchanged.
        int state = uploadState;
        if (!NetworkUtil.isNetworkAvailable(context) && uploadState != 8) {
            // 如果没有网络
            state = 16;
        }
        updateUploadView(holder, mProgress, state);

        final FeedBO feed = (FeedBO) cardData.object;
        final List<String> frames = feed.getTags();
        // The feed's tags are used as local image file paths. When the list is empty or null, the
        // cover keeps whatever drawable it already had.
        if (frames != null && !frames.isEmpty()) {
            // Frees the previous bind's frames before new ones are decoded into frameBitmaps.
            recycleResources();
            if (Build.VERSION.SDK_INT >= 18) {
                playFrames(holder.coverImg, frames);
            } else {
                // On SDK levels below 18 no animation is built, and only the first frame file is
                // shown as a still image.
                BitmapDrawable draw = new BitmapDrawable(mContext.getResources(), frames.get(0));
                holder.coverImg.setImageDrawable(draw);
            }

        }
        holder.coverImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decodes the first frame again when clicked, separately from frameBitmaps. As a
                // result, the bitmap handed to the player is not affected by recycleResources.
                Bitmap bitmap = (frames != null && !frames.isEmpty())
                        ? BitmapFactory.decodeFile(frames.get(0)) : null;
                startPlayerWithBitmap(feed, bitmap);
            }
        });

        holder.uploadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the current generate task, then swaps the failure layout for the
                // progress ring reset to zero.
                ShortVideoGenerateManager.newInstance().cancelTask();
                holder.uploadFailLayout.setVisibility(View.INVISIBLE);
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.mProgress.setProgress(0);
            }
        });

        if (showUserInfo) {
            holder.nameLayout.setVisibility(View.VISIBLE);
            holder.likeLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(feed.getUserName())) {
                holder.publisherNameText.setText(feed.getUserName());
                holder.publisherNameText.setVisibility(View.VISIBLE);
            } else {
                holder.publisherNameText.setVisibility(View.GONE);
            }
            // The badge is chosen from the like count. When AccountInfo returns its default icon,
            // the image view is hidden.
            int badgeIconResId = AccountInfo.getBadgeIcon(feed.getLikeCount());
            if (badgeIconResId != AccountInfo.defaultIcon) {
                holder.avatarImg.setImageResource(badgeIconResId);
                holder.avatarImg.setVisibility(View.VISIBLE);
            } else {
                holder.avatarImg.setVisibility(View.GONE);
            }
            holder.likeCountText.setText(String.valueOf(feed.getSequence()));
        } else {
            holder.nameLayout.setVisibility(View.GONE);
            holder.likeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes each path in order and adds it as a 120 ms frame, then starts a looping animation.
     * For example, 6 frames give a 720 ms cycle. Each decoded bitmap is also kept in frameBitmaps
     * for later recycling.
     */
    public final void playFrames(ImageView imageView, List<String> frames) {
        if (frameAnimation == null) {
            frameAnimation = new AnimationDrawable();
        }
        int playFrame = 120;
        for (int i = 0; i < frames.size(); i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(frames.get(i));
            frameBitmaps.add(bitmap);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            frameAnimation.addFrame(drawable, playFrame);
        }
        frameAnimation.setOneShot(false);
        imageView.setImageDrawable(frameAnimation);
        frameAnimation.start();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int position, Context context, String type) {
        // Stores the context so that bindCard's pre-18 branch and startPlayerWithBitmap can use it
        // later.
        mContext = context;
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_video_short, parent, false);
        view.setTag(R.id.card_id, this);
        return new VideoShortCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, final Context context, String type) {
        if (null == holder || holder.itemView == null || context == null) {
            return;
        }
        // mType must be set before the lookup, because startPlayerWithBitmap later derives the
        // player key from it.
        mType = type;
        mContext = context;
        int size = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, mType).size();
        // Binds nothing when the position falls outside the card list for this type.
        if (position < 0 || position > size - 1) {
            return;
        }
        CardDataBO cardData = (CardDataBO) HomePageDataMgr.getInstance().getCards(
                HomePageDataMgr.DataType.HOME_PAGE, mType).get(position);
        bindCard(holder.itemView, cardData, position, context);
    }

    /**
     * Builds the player's VideoDataInfo from the feed. loopPlay is passed as the pk-allowed flag,
     * and the recommend id is attached. Also passes the download wrapper, the preview bitmap and a
     * key derived from mType.
     */
    public final void startPlayerWithBitmap(FeedBO feed, Bitmap bitmap) {
        VideoDataInfo info = FeedBO.toVideoDataInfo(null, feed);
        info.setPkAllowed(loopPlay);
        info.setRid(feed.getRecommendId());
        Intent intent = new Intent();
        intent.putExtra("extra_dynamic_comment_like", 0);
        CMVideoPlayerFragment.startIntentPlayer(mContext, intent, info, downloadWrapper, bitmap,
                22, HomePageDataMgr.toShortVideoKey(mType));
    }

    /**
     * Reads only the first payload, which is expected to be a VideoShortNotifyMessage. Its
     * progress and level are applied as the upload progress and state.
     */
    public void onPartialBind(RecyclerView.ViewHolder holder, List<Object> payloadList) {
        if (payloadList == null) {
            return;
        }
        VideoShortCardHolder viewHolder = (VideoShortCardHolder) holder;
        VideoShortFra.VideoShortNotifyMessage message = (VideoShortFra.VideoShortNotifyMessage) payloadList.get(0);
        updateUploadView(viewHolder, message.getProgress(), message.getLevel());
    }

    /**
     * Sets the visibility of the loading layout, progress ring and failure layout for each state.
     * Unknown states leave the views untouched.
     */
    public final void updateUploadView(VideoShortCardHolder holder, int progress, int state) {
        switch (state) {
            case 2:
                holder.loadingLayout.setVisibility(View.VISIBLE);
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.uploadFailLayout.setVisibility(View.INVISIBLE);

                // Progress values outside 0–100, including the -1 meaning none, keep the ring's
                // previous value.
                if (progress >= 0 && progress <= 100) {
                    holder.mProgress.setProgress(progress);
                }
                break;
            case 4:
                holder.loadingLayout.setVisibility(View.VISIBLE);
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.uploadFailLayout.setVisibility(View.INVISIBLE);
                holder.mProgress.setProgress(100);
                break;
            case 16:
                holder.mProgress.setVisibility(View.INVISIBLE);
                holder.uploadFailLayout.setVisibility(View.VISIBLE);
                holder.loadingLayout.setVisibility(View.VISIBLE);
                mProgress = -1;
                break;
            case 8:
                holder.mProgress.setProgress(0);
                holder.mProgress.setVisibility(View.INVISIBLE);
                holder.loadingLayout.setVisibility(View.INVISIBLE);
                holder.uploadFailLayout.setVisibility(View.INVISIBLE);
                mProgress = -1;
                break;
            case 1:
                holder.loadingLayout.setVisibility(View.VISIBLE);
                holder.uploadFailLayout.setVisibility(View.INVISIBLE);
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.mProgress.setProgress(0);
                break;
            default:
                break;
        }
    }
}

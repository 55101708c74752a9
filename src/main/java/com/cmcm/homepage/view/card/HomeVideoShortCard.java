/*
 * Binds one grid card from the home page card list that shows either a short video or an image,
 * and routes its click. bindViewHolder fetches the card for the position and calls bindCard, which
 * first tells videoCardListener the card changed and then dispatches on the feed's sourceUrl to
 * bindVideoCard or bindImageCard. Both size the cover to half the screen width times an aspect
 * ratio, set the cover's animation source and install a click listener that notifies mListener and
 * videoCardListener. mSource picks the feature-label rule and which player entry launchVideoPlayer
 * uses; video clicks pass the cover's drawing cache to the player as its bitmap.
 */
package com.cmcm.homepage.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.home.card.feed.listener.CoverAnimationListener;
import com.home.card.feed.listener.CoverImageListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.adapter.OperationGotoAdapter;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.live.utils.GotoStaticUtil;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.view.FrescoImageWarpper;

public class HomeVideoShortCard extends BaseCard {

    public VideoListDownloadWrapper videoListWrapper;
    /**
     * Set in bindViewHolder before binding and turned into the player's key by
     * HomePageDataMgr.toShortVideoKey.
     */
    public String mType;
    public Context mContext;
    /**
     * Defaults to 4; only 4 and 6 show the feature label on video cards, 8 enables the sample
     * label, and 4, 6, 7 and 8 each launch a different player entry.
     */
    public int mSource = 4;
    /**
     * Passed to the player only for sources 6 and 8.
     */
    public String sourceTag;

    public void setVideoListWrapper(VideoListDownloadWrapper videoListWrapper) {
        this.videoListWrapper = videoListWrapper;
    }

    public void setSource(int source) {
        this.mSource = source;
    }

    /**
     * Holds the card's child views, looked up once per inflated view.
     */
    public static class HomeVideoShortCardHolder extends RecyclerView.ViewHolder {
        public final FrescoImageWarpper mCoverImg;
        public final TextView likeCountView;
        public final TextView publisherNameView;
        public final ImageView avatarImg;
        public final View likeLayout;
        public final TextView tv_feature;
        public final View sampleView;

        public HomeVideoShortCardHolder(View itemView) {
            super(itemView);
            mCoverImg = (FrescoImageWarpper) itemView.findViewById(R.id.short_video_cover_img);
            avatarImg = (ImageView) itemView.findViewById(R.id.short_video_publisher_img);
            likeCountView = (TextView) itemView.findViewById(R.id.like_count_tv);
            publisherNameView = (TextView) itemView.findViewById(R.id.short_video_publisher_name);
            likeLayout = itemView.findViewById(R.id.like_layout);
            tv_feature = (TextView) itemView.findViewById(R.id.tv_feature);
            sampleView = itemView.findViewById(R.id.tv_sample);
            // Both bind methods read the holder back through this unkeyed tag.
            itemView.setTag(this);
        }

        public static View getLikeLayout(HomeVideoShortCardHolder homeVideoShortCardHolder) {
            return homeVideoShortCardHolder.likeLayout;
        }

        public static FrescoImageWarpper getCoverImg(HomeVideoShortCardHolder homeVideoShortCardHolder) {
            return homeVideoShortCardHolder.mCoverImg;
        }

        public static TextView getLikeCountView(HomeVideoShortCardHolder homeVideoShortCardHolder) {
            return homeVideoShortCardHolder.likeCountView;
        }

        public static TextView getPublisherNameView(HomeVideoShortCardHolder homeVideoShortCardHolder) {
            return homeVideoShortCardHolder.publisherNameView;
        }

        public static ImageView getAvatarImg(HomeVideoShortCardHolder homeVideoShortCardHolder) {
            return homeVideoShortCardHolder.avatarImg;
        }

        public static TextView getTvFeature(HomeVideoShortCardHolder homeVideoShortCardHolder) {
            return homeVideoShortCardHolder.tv_feature;
        }

        public static View getSampleView(HomeVideoShortCardHolder homeVideoShortCardHolder) {
            return homeVideoShortCardHolder.sampleView;
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent,
                                                    int viewType, Context context, String type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_short_video, parent, false);
        // The keyed card_id tag points to this card and does not replace the holder tag set in the
        // holder's constructor.
        view.setTag(R.id.card_id, this);
        return new HomeVideoShortCardHolder(view);
    }

    public final void bindVideoCard(View view, final FeedBO feed, final int position, final Context context) {
        final HomeVideoShortCardHolder videoShortCardHolder = (HomeVideoShortCardHolder) view.getTag();
        // Re-shown here because bindImageCard hides it on recycled views.
        HomeVideoShortCardHolder.getLikeLayout(videoShortCardHolder).setVisibility(View.VISIBLE);
        int width = feed.getWidth();
        int height = feed.getHeight();
        float ratio = 1.3f;
        if (width != 0 && height != 0) {
            // The ratio is height over width and stays 1.3 when either size is zero, e.g. 720 by
            // 1280 gives about 1.778.
            ratio = (float) height * 1.0f / (float) width;
        }

        ViewGroup.LayoutParams layoutParams = HomeVideoShortCardHolder.getCoverImg(videoShortCardHolder).getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(-1, -2);
        }
        // Every ratio of about 1.32 or more becomes 1.33, so tall videos are capped, e.g. 1.778
        // becomes 1.33, while 1.0 or the default 1.3 pass through unchanged.
        if (1.33f - ratio <= 0.01) {
            ratio = 1.33f;
            Log.d("HomeVideoShortCard", String.format("configVideo: "));
        }
        // Half the screen width less a 2dp gap, plus 0.5, times the ratio, truncated, e.g. screen
        // 1080 with a 6px gap gives 537.5 times 1.33, or 714.
        layoutParams.height = (int) (((DimenUtils.getScreenWidth() - DimenUtils.dp2px(2.0f)) / 2 + 0.5f) * ratio);
        HomeVideoShortCardHolder.getCoverImg(videoShortCardHolder).setLayoutParams(layoutParams);
        String animationUrl = feed.getPlayableUrl();
        // Needed so the click handler can hand getDrawingCache to the player as its preview
        // bitmap.
        HomeVideoShortCardHolder.getCoverImg(videoShortCardHolder).setDrawingCacheEnabled(true);
        Uri uri = Uri.parse(animationUrl);
        // The visibility flag is set before the animation controller so the controller starts with
        // the current state.
        HomeVideoShortCardHolder.getCoverImg(videoShortCardHolder).setIsVisibleToUser(isVisibleToUser());
        HomeVideoShortCardHolder.getCoverImg(videoShortCardHolder).setAnimationController(uri, new CoverAnimationListener(this, feed, videoShortCardHolder));
        // The like count shows the feed's sequence value.
        HomeVideoShortCardHolder.getLikeCountView(videoShortCardHolder).setText(String.valueOf(feed.getSequence()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Code 25 and cardData.mType are read at click time, so they come from
                    // whichever card this object bound last.
                    mListener.onCardClick((byte) 25, feed, cardData.mType);
                }
                // Opens the player with like status 0 before the listener hears about the click.
                launchVideoPlayer(feed, 0, HomeVideoShortCardHolder.getCoverImg(videoShortCardHolder).getDrawingCache());
                if (videoCardListener != null) {
                    VideoDataInfo dataInfo = FeedBO.toVideoDataInfo(null, feed);
                    dataInfo.build();
                    dataInfo.setRid(feed.getRecommendId());
                    dataInfo.setLiveAllowed(true);
                    videoCardListener.onVideoBitmap(dataInfo, null, position);
                }
            }
        });

        if (!TextUtils.isEmpty(feed.getUserName())) {
            HomeVideoShortCardHolder.getPublisherNameView(videoShortCardHolder).setText(feed.getUserName());
            HomeVideoShortCardHolder.getPublisherNameView(videoShortCardHolder).setVisibility(View.VISIBLE);
        } else {
            HomeVideoShortCardHolder.getPublisherNameView(videoShortCardHolder).setVisibility(View.GONE);
        }

        // The cover is loaded separately from the animation URL, and its result goes to
        // CoverImageListener with this card, feed and holder.
        CommonsSDK.loadImage(feed.getCoverUrl(), true, true, new CoverImageListener(this, feed, videoShortCardHolder));

        if (feed.getFeature()) {
            // Featured feeds show the label only for sources 4 and 6, and it is hidden for all
            // other sources.
            if (mSource == 4 || mSource == 6) {
                HomeVideoShortCardHolder.getTvFeature(videoShortCardHolder).setVisibility(View.VISIBLE);
            } else {
                HomeVideoShortCardHolder.getTvFeature(videoShortCardHolder).setVisibility(View.GONE);
            }
        } else {
            HomeVideoShortCardHolder.getTvFeature(videoShortCardHolder).setVisibility(View.GONE);
        }

        // This must stay after the feature check. For source 8 with trackId "0" it shows the
        // sample label and hides the feature label set above.
        if ("0".equals(feed.trackId) && mSource == 8) {
            HomeVideoShortCardHolder.getSampleView(videoShortCardHolder).setVisibility(View.VISIBLE);
            HomeVideoShortCardHolder.getTvFeature(videoShortCardHolder).setVisibility(View.GONE);
        } else {
            HomeVideoShortCardHolder.getSampleView(videoShortCardHolder).setVisibility(View.GONE);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, Context context, String type) {

        if (viewHolder == null || viewHolder.itemView == null || context == null) return;

        // dataCount is the last valid index, so the check equals position < size, e.g. 5 cards
        // allow positions 0 to 4.
        int dataCount = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).size() - 1;
        if (position >= 0 && position <= dataCount) {
            mType = type;

            CardDataBO cardDataBO = (CardDataBO) HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).get(position);
            bindCard(viewHolder.itemView, cardDataBO, position, context);
            // The card is recorded only after it has been bound.
            recordCardVideo(type, cardDataBO, position);
        }
    }

    public void bindCard(View view, CardDataBO cardDataBO, final int position, final Context context) {
        // The listener hears about the new card before any view is bound.
        OnVideoCardListener onVideoCardListener = videoCardListener;
        if (onVideoCardListener != null) {
            onVideoCardListener.onCardChanged(cardDataBO, position);
        }

        this.cardData = cardDataBO;
        this.mContext = context;
        final FeedBO feed = (FeedBO) cardDataBO.object;

        String resourceType = feed.sourceUrl;
        int resourceKind = -1;
        // Matches sourceUrl as a string switch: the hash check only narrows the case and equals
        // decides, so "video" gives 0 and "image" gives 1.
        int hashCode = resourceType.hashCode();
        if (hashCode != 100313435) {
            if (hashCode == 112202875 && resourceType.equals("video")) {
                resourceKind = 0;
            }
        } else if (resourceType.equals("image")) {
            resourceKind = 1;
        }

        // Any other sourceUrl leaves resourceKind at -1, and neither bind runs, so the view keeps
        // its previous content and click listener.
        if (resourceKind != 0) {
            if (resourceKind == 1) {
                bindImageCard(view, feed, position, context);
            }
        } else {
            bindVideoCard(view, feed, position, context);
        }
    }

    public final void bindImageCard(View view, final FeedBO feed, final int position, final Context context) {
        final HomeVideoShortCardHolder videoShortCardHolder = (HomeVideoShortCardHolder) view.getTag();
        // Image cards hide the like layout that bindVideoCard shows.
        HomeVideoShortCardHolder.getLikeLayout(videoShortCardHolder).setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = HomeVideoShortCardHolder.getCoverImg(videoShortCardHolder).getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(-1, -2);
        }
        // Image covers always use the 4:3 ratio with no cap, e.g. 537.5 times 1.3333334 gives 716.
        layoutParams.height = (int) (((DimenUtils.getScreenWidth() - DimenUtils.dp2px(2.0f)) / 2 + 0.5f) * 1.3333334f);
        HomeVideoShortCardHolder.getCoverImg(videoShortCardHolder).setLayoutParams(layoutParams);
        String imageUrl = feed.location;
        if (TextUtils.isEmpty(imageUrl)) {
            // An empty location falls back to province as the image address.
            imageUrl = feed.province;
        }
        Uri uri = Uri.parse(imageUrl);
        HomeVideoShortCardHolder.getCoverImg(videoShortCardHolder).setIsVisibleToUser(isVisibleToUser());
        // A null listener means image cards get no animation callbacks.
        HomeVideoShortCardHolder.getCoverImg(videoShortCardHolder).setAnimationController(uri, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCardClick((byte) 25, feed, cardData.mType);
                }
                // Navigation runs only when the context is an Activity; the videoCardListener
                // callback below runs either way.
                if (context instanceof Activity) {
                    // sortIndex 2 with a non-empty trackId opens the video function screen with
                    // that id; everything else goes through the generic goto handler with the feed
                    // converted to a banner.
                    if (feed.sortIndex == 2 && !TextUtils.isEmpty(feed.trackId)) {
                        CalvaTraClient.getInstance().getLiveInterface().launchVideoFunctionAct(context, feed.trackId);
                    } else {
                        ApplicationDelegate.getCommonInfo().handleGoto((Activity) context, new OperationGotoAdapter(feed), GotoStaticUtil.convertFeedToBanner(feed));
                    }
                }

                if (videoCardListener != null) {
                    VideoDataInfo dataInfo = FeedBO.toVideoDataInfo(null, feed);
                    // Unlike the video card, the image card sets an extra status on the data
                    // before build.
                    dataInfo.proxy.access_status(3, 2);
                    dataInfo.build();
                    dataInfo.setRid(feed.getRecommendId());
                    dataInfo.setLiveAllowed(true);
                    videoCardListener.onVideoBitmap(dataInfo, null, position);
                }
            }
        });
        // Image cards hide the avatar, publisher name and sample label, and the like layout was
        // hidden above.
        HomeVideoShortCardHolder.getAvatarImg(videoShortCardHolder).setVisibility(View.GONE);
        HomeVideoShortCardHolder.getPublisherNameView(videoShortCardHolder).setVisibility(View.GONE);
        HomeVideoShortCardHolder.getSampleView(videoShortCardHolder).setVisibility(View.GONE);
        if (feed.getFeature()) {
            HomeVideoShortCardHolder.getTvFeature(videoShortCardHolder).setVisibility(View.VISIBLE);
        } else {
            HomeVideoShortCardHolder.getTvFeature(videoShortCardHolder).setVisibility(View.GONE);
        }
    }

    /**
     * Builds player data from the feed, carries likeStatus as an extra, and picks the entry by
     * mSource: 4 gives code 22 with style values, 6 and 8 give 34 and 37 with sourceTag, and 7
     * gives 35. Any other source launches nothing.
     */
    public final void launchVideoPlayer(FeedBO feed, int likeStatus, Bitmap drawingCache) {
        VideoDataInfo dataInfo = FeedBO.toVideoDataInfo(null, feed);
        dataInfo.setRid(feed.getRecommendId());

        Intent intent = new Intent();
        intent.putExtra("extra_dynamic_comment_like", likeStatus);
        if (mSource == 4) {
            CMVideoPlayerFragment.startPlayerInIntent(mContext, intent, dataInfo, videoListWrapper, drawingCache,
                    22, HomePageDataMgr.toShortVideoKey(mType), horizontalStyle, verticalStyle, 6);
        } else if (mSource == 6) {
            CMVideoPlayerFragment.startIntentPlayerWithWord(mContext, intent, dataInfo, videoListWrapper, drawingCache,
                    34, HomePageDataMgr.toShortVideoKey(mType), sourceTag);
        } else if (mSource == 7) {
            CMVideoPlayerFragment.startIntentPlayer(mContext, intent, dataInfo, videoListWrapper, drawingCache,
                    35, HomePageDataMgr.toShortVideoKey(mType));
        } else if (mSource == 8) {
            CMVideoPlayerFragment.startIntentPlayerWithWord(mContext, intent, dataInfo, videoListWrapper, drawingCache,
                    37, HomePageDataMgr.toShortVideoKey(mType), sourceTag);
        }
    }
}

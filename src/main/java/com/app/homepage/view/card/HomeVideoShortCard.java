/*
 * Binds home-feed items to short-video and image cards in a RecyclerView and opens the right
 * screen when a card is tapped. onBindViewHolder looks the item up in HomePageDataMgr by list
 * title and position, and configView picks a video or image binding from the feed's mediaType. The
 * binding sizes the cover, loads it through the Fresco wrapper, and fills or hides the like count,
 * publisher, featured and sample views. Tapping a video card hands the cover bitmap to
 * startPlayer, which opens the player by cardStyle. configView must run first, since it stores the
 * context and data item that click handlers and startPlayer read.
 */
package com.app.homepage.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.refresh.index.VideoListItem;
import app.config.ThrowableHolder;
import app.jump.source.OperationGotoSource;
import app.context.AppState;
import app.net.callback.DensityUtil;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.GotoStaticUtil;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.LinkliveSDK;
import com.app.user.VideoListDownloadWrapper;
import com.app.view.FrescoImageWarpper;
import com.facebook.drawee.controller.ControllerListener;

/**
 * One card instance serves many holders, so the fields below hold the values of the most recently
 * bound item.
 */
public class HomeVideoShortCard extends BaseCard {

  /**
   * Passed unchanged to every LiveVideoPlayerFragment launch in startPlayer.
   */
  public VideoListDownloadWrapper wrapper;
  /**
   * Title of the list last bound; startPlayer turns it into a short-video key through
   * HomePageDataMgr.shortVideoKey.
   */
  public String dataTag;
  public Activity activity;
  /**
   * Used only by the player launches for styles 6 and 8.
   */
  public String sourceTag;
  public Context context;
  /**
   * Selects the player entry in startPlayer and which badges bindVideoCard shows; 4 is the
   * default.
   */
  public int cardStyle = 4;

  public void setWrapper(VideoListDownloadWrapper videoWrapper) {
    wrapper = videoWrapper;
  }

  public void setActivity(Activity curActivity) {
    activity = curActivity;
  }

  public void setCardStyle(int style) {
    cardStyle = style;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent,
      String dataGetTag, Context context) {
    return null;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context
      , String title) {
    // The holder constructor stores itself as the view's plain tag, which the bind methods read
    // back with getTag().
    View view = LayoutInflater.from(context).inflate(R.layout.item_home_short_video, parent, false);
    // Keyed tag under R.id.card_id, separate from the plain tag that holds the view holder.
    view.setTag(R.id.card_id, this);
    return new HomeVideoShortCardHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context,
                               String title) {
    if (holder != null && holder.itemView != null && context != null) {
      // Last valid index of the list, so an empty list gives -1 and nothing is bound.
      int dataSize = HomePageDataMgr.getInstance()
          .getListFor(HomePageDataMgr.DataType.HOME_PAGE, title).size() - 1;
      if (position >= 0 && position <= dataSize) {
        // Saved before binding so a later tap can launch the player with this list's key.
        dataTag = title;
        VideoListItem item = HomePageDataMgr.getInstance()
            .getListFor(HomePageDataMgr.DataType.HOME_PAGE, title).get(position);
        configView(holder.itemView, item, position, context);
        updateVideoIndex(title, item, position);
      }
    }
  }

  @Override
  public void configView(View convertView, VideoListItem cardDataBO, int position,
                         Context context) {
    // The adapter listener is told about the item before any view is touched.
    if (mAdapterListener != null) {
      mAdapterListener.onItemBound(cardDataBO, position);
    }

    // Kept for click handlers and startPlayer, which run after binding and read these fields
    // rather than the parameters.
    this.mCardDataBO = cardDataBO;
    this.context = context;
    // extra must be a FeedBO or the cast throws ClassCastException.
    final FeedBO feed = (FeedBO) cardDataBO.extra;

    // A string switch throws NullPointerException on a null mediaType; values other than "video"
    // and "image" leave the recycled views as they were.
    switch (feed.mediaType) {
      case "video":
        bindVideoCard(convertView, feed, position, context);
        break;
      case "image":
        bindImageCard(convertView, feed, position, context);
        break;
    }
  }

  public final void bindImageCard(View convertView, final FeedBO feed, final int position,
                                  final Context context) {
    // Relies on the holder having set itself as the item view's tag in its constructor.
    final HomeVideoShortCardHolder holder = (HomeVideoShortCardHolder) convertView.getTag();

    HomeVideoShortCardHolder.getLikeLayout(holder).setVisibility(View.GONE);
    ViewGroup.LayoutParams coverLayoutParams =
        HomeVideoShortCardHolder.getCoverImage(holder).getLayoutParams();
    if (coverLayoutParams == null) {
      coverLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                     ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    // Cover width is half of the screen width less 27dp, and the height is that width times 4:3,
    // so a 500px-wide cover becomes about 666px tall.
    coverLayoutParams.height =
        (int) (((sLastScreenWidth - DensityUtil.dip2px(27.0F)) / 2 + 0.5F) * 1.3333334F);
    HomeVideoShortCardHolder.getCoverImage(holder).setLayoutParams(coverLayoutParams);

    String url = feed.animatedImageUrl;
    // The animated image is preferred, and the static imageUrl is used only when animatedImageUrl
    // is null or empty.
    if (TextUtils.isEmpty(url)) {
      url = feed.imageUrl;
    }
    Uri uri = Uri.parse(url);
    HomeVideoShortCardHolder.getCoverImage(holder).setIsVisibleToUser(isPageShow());
    HomeVideoShortCardHolder.getCoverImage(holder).setAnimationController(uri, null);

    convertView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (null != mListener) {
          mListener.onItemEvent((byte) 25, feed, mCardDataBO.type);
        }

        // Navigation happens only from an Activity context; jump type 2 with a non-empty value
        // opens the video function screen, and every other case goes through the generic page jump
        // built from the feed.
        if (context instanceof Activity) {
          if (feed.jumpType == 2 && !TextUtils.isEmpty(feed.jumpValue)) {
            LinkliveSDK.getInstance().getCalvaTraInterface()
                .launchVideoFunctionAct(context, feed.jumpValue);
          } else {
            AppState.getActions().gotoPage((Activity) context,
                new OperationGotoSource(feed), GotoStaticUtil.convertFeedToBanner(feed));
          }
        }

        if (mAdapterListener != null) {
          VideoDataInfo videoDataInfo = FeedBO.toVideoDataInfo(null, feed);
          videoDataInfo.proxy.access_status(3, 2);
          videoDataInfo.reload();
          videoDataInfo.setExtraText(feed.getExtraText());
          videoDataInfo.setRecording(true);
          mAdapterListener.onVideoCover(videoDataInfo, null, position);
        }
      }
    });

    // Clearing the avatar tag makes any avatar load still pending from a video item bound earlier
    // to this recycled holder fail the URL check in onLoadingComplete and leave the avatar hidden.
    HomeVideoShortCardHolder.getPublisherAvatar(holder).setTag(null);
    HomeVideoShortCardHolder.getPublisherAvatar(holder).setVisibility(View.GONE);
    HomeVideoShortCardHolder.getPublisherName(holder).setVisibility(View.GONE);
    HomeVideoShortCardHolder.getSampleLayout(holder).setVisibility(View.GONE);

    if (feed.isFeatured()) {
      HomeVideoShortCardHolder.getFeatureText(holder).setVisibility(View.VISIBLE);
    } else {
      HomeVideoShortCardHolder.getFeatureText(holder).setVisibility(View.GONE);
    }
  }

  public final void bindVideoCard(View convertView, final FeedBO feed, final int position,
                                  final Context context) {
    final HomeVideoShortCardHolder holder = (HomeVideoShortCardHolder) convertView.getTag();
    HomeVideoShortCardHolder.getLikeLayout(holder).setVisibility(View.VISIBLE);
    int width = feed.getWidth();
    int height = feed.getHeight();
    float ratio = 1.3f;
    // Height over width from the feed; when either is 0, the default 1.3 is kept.
    if (width != 0 && height != 0) {
      ratio = 1.0f * height / width;
    }

    ViewGroup.LayoutParams coverLayoutParams =
        HomeVideoShortCardHolder.getCoverImage(holder).getLayoutParams();
    if (coverLayoutParams == null) {
      coverLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 高度4:3的宽度
     */
    float minRatio = 1.33F;
    // Caps the ratio at 1.33: a 1080x1920 video (1.78) becomes 1.33, while a square video (1.0) or
    // the 1.3 default keeps its own ratio, because 1.33 minus those is more than 0.01.
    if ((minRatio - ratio) <= 0.01) {
      String.format("configVideo: ");
      ratio = minRatio;
    }

    coverLayoutParams.height =
        (int) (((sLastScreenWidth - DensityUtil.dip2px(27.0F)) / 2 + 0.5F) * ratio);
    HomeVideoShortCardHolder.getCoverImage(holder).setLayoutParams(coverLayoutParams);

    String url = feed.getVideoCoverUrl();
    // The drawing cache lets the click handler pass the visible cover to the player as a Bitmap
    // through getDrawingCache().
    HomeVideoShortCardHolder.getCoverImage(holder).setDrawingCacheEnabled(true);
    Uri uri = Uri.parse(url);
    HomeVideoShortCardHolder.getCoverImage(holder).setIsVisibleToUser(isPageShow());
    HomeVideoShortCardHolder.getCoverImage(holder).setAnimationController(uri, new ControllerListener() {

      // Set in onSubmit so both callbacks below can report how long the cover took to load.
      private long startTime = 0L;

      @Override
      public void onSubmit(String id, Object callerContext) {
        startTime = System.currentTimeMillis();
      }

      @Override public void onFinalImageSet(String id,
          Object imageInfo,
          Animatable animatable) {

        long timeLength = System.currentTimeMillis() - this.startTime;

        EventBuilder event = new ClientEvent("kewl_video_photoloading");
        event.putString("videoid", feed.getVideoId());
        event.putInt("psize", 0);
        event.putLong("length", timeLength);
        event.putBoolean("success", true);
        event.send();

        // Throws away the drawing cache 100ms after the final image is set; the next
        // getDrawingCache call then builds it again from the loaded image.
        HomeVideoShortCard.this.mBaseHandler.postDelayed(new Runnable() {
          @Override public void run() {
            HomeVideoShortCardHolder.getCoverImage(holder).destroyDrawingCache();
          }
        }, 100L);
      }

      @Override public void onRelease(String id) {}

      @Override public void onIntermediateImageSet(String id, Object imageInfo) {
      }

      @Override public void onIntermediateImageFailed(String id, Throwable throwable) {
      }

      // Sends the same load event as onFinalImageSet, with success set to false.
      @Override public void onFailure(String id, Throwable throwable) {

        long timeLength = System.currentTimeMillis() - this.startTime;

        EventBuilder event = new ClientEvent("kewl_video_photoloading");
        event.putString("videoid", feed.getVideoId());
        event.putInt("psize", 0);
        event.putLong("length", timeLength);
        event.putBoolean("success", false);
        event.send();

      }
    });
    HomeVideoShortCardHolder.getLikeCount(holder).setText(String.valueOf(feed.getLikeCount()));
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (null != mListener) {
          mListener.onItemEvent((byte) 25,
                                feed, mCardDataBO.type);
        }

        // Watch source 0; the drawing cache may be null if it has not been built yet.
        startPlayerFromCard(HomeVideoShortCard.this, feed, 0,
            HomeVideoShortCardHolder.getCoverImage(holder).getDrawingCache());

        // After the player launch, the adapter listener gets a reloaded VideoDataInfo marked as
        // recording with the feed's extra text.
        if (mAdapterListener != null) {
          VideoDataInfo videoDataInfo = FeedBO.toVideoDataInfo(null, feed);
          videoDataInfo.reload();
          videoDataInfo.setExtraText(feed.getExtraText());
          videoDataInfo.setRecording(true);
          mAdapterListener.onVideoCover(videoDataInfo, null, position);
        }
      }
    });

    // A null or empty publisher name hides the name view, so text from a recycled item is not
    // shown.
    if (!TextUtils.isEmpty(feed.getPublisherName())) {
      HomeVideoShortCardHolder.getPublisherName(holder).setText(feed.getPublisherName());
      HomeVideoShortCardHolder.getPublisherName(holder).setVisibility(View.VISIBLE);
    } else {
      HomeVideoShortCardHolder.getPublisherName(holder).setVisibility(View.GONE);
    }

    ImageUtils.ImageLoadListener imageListener = new ImageUtils.ImageLoadListener() {

      @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A result is shown only if the bitmap is non-null and its URI still equals the avatar's
        // tag; otherwise the holder has been rebound to another feed and the avatar stays hidden.
        if (loadedImage == null
            || !imageUri.equals(HomeVideoShortCardHolder.getPublisherAvatar(holder).getTag())) {
          HomeVideoShortCardHolder.getPublisherAvatar(holder).setVisibility(View.GONE);
        } else {
          HomeVideoShortCardHolder.getPublisherAvatar(holder).setVisibility(View.VISIBLE);
          HomeVideoShortCardHolder.getPublisherAvatar(holder).setImageBitmap(loadedImage);
        }
      }

      @Override public void onLoadingFailed(String imageUri, View view, ThrowableHolder error) {
        HomeVideoShortCardHolder.getPublisherAvatar(holder).setVisibility(View.GONE);
      }
    };

    // The tag must be set before preloadImage starts, because the listener compares the returned
    // URI against it.
    HomeVideoShortCardHolder.getPublisherAvatar(holder).setTag(feed.getPublisherAvatarUrl());
    CommonsSDK.preloadImage(feed.getPublisherAvatarUrl(), true, true, imageListener);

    if (feed.isFeatured()) {
      // The featured badge appears only for styles 4 and 6.
      if (cardStyle == 4 || cardStyle == 6) {
        HomeVideoShortCardHolder.getFeatureText(holder).setVisibility(View.VISIBLE);
      } else {
        HomeVideoShortCardHolder.getFeatureText(holder).setVisibility(View.GONE);
      }
    } else {
      HomeVideoShortCardHolder.getFeatureText(holder).setVisibility(View.GONE);
    }

    // In style 8, a jumpValue of "0" shows the sample layout and hides the featured badge,
    // overriding the choice made above.
    if ("0".equals(feed.jumpValue) && cardStyle == 8) {
      HomeVideoShortCardHolder.getSampleLayout(holder).setVisibility(View.VISIBLE);
      HomeVideoShortCardHolder.getFeatureText(holder).setVisibility(View.GONE);
    } else {
      HomeVideoShortCardHolder.getSampleLayout(holder).setVisibility(View.GONE);
    }
  }

  /**
   * Static entry used by the video card's click handler; it only forwards to startPlayer on the
   * given card.
   */
  public static void startPlayerFromCard(HomeVideoShortCard model, FeedBO feed, int watchSource,
      Bitmap bm) {
    model.startPlayer(feed, watchSource, bm);
  }

  /**
   * Reads context, wrapper, dataTag and sourceTag from the last bind, so configView and
   * onBindViewHolder must have run; a cardStyle other than 4, 6, 7 or 8 opens nothing.
   */
  public final void startPlayer(FeedBO feed, int watchSource, Bitmap bm) {
    VideoDataInfo videoDataInfo = FeedBO.toVideoDataInfo(null, feed);
    videoDataInfo.setExtraText(feed.getExtraText());
    Intent intent = new Intent();
    // watchSource travels to the player as an Intent extra.
    intent.putExtra("extra_dynamic_comment_like", watchSource);
    // Each style uses its own player entry and source code (22, 34, 35 or 37); style 4 also passes
    // the watch page and source fields.
    if (cardStyle == 4) {
      LiveVideoPlayerFragment.startVideoFromIntentWithPage(context, intent, videoDataInfo, wrapper,
          bm, 22, HomePageDataMgr.shortVideoKey(dataTag), mStartWatchPage, mStartWatchSource,
        6);
    } else if (cardStyle == 6) {
      LiveVideoPlayerFragment.startVideoFromIntentWithTitle(context, intent, videoDataInfo,
          wrapper, bm, 34, HomePageDataMgr.shortVideoKey(dataTag), sourceTag);
    } else if (cardStyle == 7) {
      LiveVideoPlayerFragment.startVideoFromIntentSimple(context, intent, videoDataInfo, wrapper,
          bm, 35, HomePageDataMgr.shortVideoKey(dataTag));
    } else if (cardStyle == 8) {
      LiveVideoPlayerFragment.startVideoFromIntentWithTitle(context, intent, videoDataInfo,
          wrapper, bm, 37, HomePageDataMgr.shortVideoKey(dataTag), sourceTag);
    }
  }

  /**
   * Caches the card's child views once per inflated item so binding does no further view lookups.
   */
  public static class HomeVideoShortCardHolder extends RecyclerView.ViewHolder {
    public final View likeLayout;
    public final FrescoImageWarpper coverImage;
    public final TextView likeCount;
    public final ImageView publisherAvatar;
    public final TextView publisherName;
    public final TextView featureText;
    public final View sampleLayout;

    public HomeVideoShortCardHolder(View itemView) {
      super(itemView);
      coverImage = (FrescoImageWarpper) itemView.findViewById(R.id.short_video_cover_img);
      publisherAvatar = (ImageView) itemView.findViewById(R.id.short_video_publisher_img);
      likeCount = (TextView) itemView.findViewById(R.id.like_count_tv);
      publisherName = (TextView) itemView.findViewById(R.id.short_video_publisher_name);
      likeLayout = itemView.findViewById(R.id.like_layout);
      featureText = (TextView) itemView.findViewById(R.id.tv_feature);
      sampleLayout = itemView.findViewById(R.id.tv_sample);
      // bindImageCard and bindVideoCard depend on this tag to get the holder back from the item
      // view.
      itemView.setTag(this);
    }

    /**
     * Static accessors take the holder as an argument and return its cached view.
     */
    public static View getLikeLayout(HomeVideoShortCardHolder holder) {
      return holder.likeLayout;
    }

    public static FrescoImageWarpper getCoverImage(HomeVideoShortCardHolder holder) {
      return holder.coverImage;
    }

    public static TextView getLikeCount(HomeVideoShortCardHolder holder) {
      return holder.likeCount;
    }

    public static TextView getPublisherName(HomeVideoShortCardHolder holder) {
      return holder.publisherName;
    }

    public static ImageView getPublisherAvatar(HomeVideoShortCardHolder holder) {
      return holder.publisherAvatar;
    }

    public static TextView getFeatureText(HomeVideoShortCardHolder holder) {
      return holder.featureText;
    }

    public static View getSampleLayout(HomeVideoShortCardHolder holder) {
      return holder.sampleLayout;
    }
  }

  /**
   * Takes effect only for the style 6 and style 8 player launches in startPlayer.
   */
  public void setSourceTag(String source) {
    this.sourceTag = source;
  }
}

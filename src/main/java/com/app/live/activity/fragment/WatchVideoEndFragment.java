/*
 * Shows the screen that replaces a finished or failed video: a blurred background taken from the
 * player's last frame or the anchor's head image, the anchor's name, avatar and audience figure, a
 * follow button, a coin row, and a two-column grid of up to four recommended videos with a refresh
 * button. The host calls setEntryInfo and setPageInfo before the view is created, and onCreateView
 * then runs initData, whose showEndState binds playerActivity and videoInfo from the hosting
 * activity; the screenshot, follow-state and recommendation steps all read those fields, so that
 * order matters. View updates from the network callbacks are posted to mBaseHandler. Recommended
 * items are written into the shared HomePageDataMgr block keyed "78", for which the grid adapter
 * is registered with the download wrapper, and shown items are then dropped from the head of
 * recommendList so each refresh shows the next batch.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.EndWatchAdapter;
import com.app.live.activity.decoration.CommonItemOffsetDecoration;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.view.RoundImageView;
import com.app.util.PostALGDataUtil;

import analytics.ClientEvent;
import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.context.AppState;
import app.image.FastBlur;
import com.app.live.utils.BitmapUtils;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.homepage.card.ItemActionListener;
import app.refresh.index.VideoListItem;
import app.config2.RecorderConfig;
import com.app.live.activity.LiveQueryMessage;
import app.live.kewl.LiveStatsReporter;
import app.user.follow.FollowHelper;
import app.user.follow.ResponseCallback;
import app.user.session.EventReporter;
import app.user.session.UserSession;
import d.t.f.a.chatrequest.LiveChatApi;
import app.live.gift2.GiftBalance;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchVideoEndFragment extends ShareBaseFragment implements View.OnClickListener {
   public static final String TAG = WatchVideoEndFragment.class.getName();
   public TextView watchNumText;
   public TextView heatDescText;
   public TextView endDescText;
   public View closeView;
   public TextView followText;
   /**
    * Local follow flag for the anchor; true hides the follow button in refreshFollowView, and
    * toggleFollow flips it before the server answers.
    */
   public boolean followed;
   public VideoDataInfo videoInfo;
   public LiveVideoPlayerActivity playerActivity;
   public RoundImageView userImage;
   public TextView userNameText;
   public ImageView videoBgView;
   public RecyclerView recyclerView;
   public EndWatchAdapter adapter;
   public View rootView;
   public Bitmap screenshot;
   public Bitmap rawScreenshot;
   public GiftBalance endWatchData;
   /**
    * Set through setEntryInfo and reported to the end statistics; initData also passes it to
    * showEndState as the end type.
    */
   public int position = 0;
   public int watchCount;
   /**
    * Kept by showEndState; 1 makes queryAnchorFollowState skip the follow lookup, and 0, 2, 3, 4
    * and 6 pick the end text, while other values leave the text from the layout.
    */
   public int endType;
   /**
    * Fallback name and face used by showEndState when watchCount reaches the configured maximum,
    * so no video-info request is sent.
    */
   public VideoDataInfo pendingVideoInfo = null;
   public AccountInfo accountInfo;
   public TextView refreshText;
   public TextView coinNumText;
   public TextView coinDescText;
   public TextView autoRefreshText;
   public ImageView coinImage;
   public boolean isLiveRoom = false;
   public int pageType;
   public int subSource;

   /**
    * Remaining recommendation items from the last response; the first up to four are shown and
    * then removed, so the list shrinks with each refresh.
    */
   public List<VideoListItem> recommendList;
   /**
    * Holds the grid adapter under key "78" from initView until onDestroy, and is handed to the
    * player when a recommended card is opened.
    */
   public VideoListDownloadWrapper listDownloadWrapper = new VideoListDownloadWrapper();
   public PostALGDataUtil algDataUtil = new PostALGDataUtil();
   /**
    * -1 means no visit is being timed; onStart sets it once and reportPageStay consumes it, so
    * only the first report after each start is sent.
    */
   public long startTime = -1L;
   public long stayLength;

    public WatchVideoEndFragment() {
      new Handler();
    }

    /**
     * Only valid after onCreateView has inflated rootView; earlier calls throw a
     * NullPointerException.
     */
    public View findView(int id) {
      return this.rootView.findViewById(id);
   }

   @LayoutRes
   public int getLayoutResId() {
      return R.layout.layout_watch_video_end;
   }

   /**
    * Writes only when the value changes; it has no other side effect, so callers must call
    * refreshFollowView themselves.
    */
   public final void setFollowed(boolean followed) {
      if (this.followed != followed) {
         this.followed = followed;
      }

   }

   @Override
   public boolean isShow() {
      // False before the view is inflated, and also after show(false), which sets the root to
      // GONE.
      return this.rootView != null && this.rootView.getVisibility() == View.VISIBLE;
   }

   @Override
   public void onClick(View v) {
      // The follow button first sends a client event with kid 2 when already followed and kid 1
      // otherwise; only the follow path also reports the follow with the anchor and viewer ids.
      if (v == this.followText) {
         if (this.followed) {
            EventBuilder event = new ClientEvent("kewl_80002");
            event.putInt("kid", 2);
            event.send();
         } else {
            EventBuilder event = new ClientEvent("kewl_80002");
            event.putInt("kid", 1);
            event.send();
            if (this.videoInfo != null) {
               EventReporter.reportFollow(2, 10, this.videoInfo.getUserId(), UserSession.getInstance().getUserId());
            }
         }

         // A logged-out viewer is sent to login and the flag is left untouched; the toggle needs
         // videoInfo because it sends the anchor's user id.
         if (!UserSession.getInstance().isLoggedIn()) {
            AppState.getActions().startLogin(this.getActivity(), 2, 4);
         } else if (this.videoInfo != null) {
            this.toggleFollow();
         }
      } else if (v == this.closeView) {
         PostALGDataUtil.postLmFunction(1731);
         if (this.playerActivity != null) {
            this.playerActivity.finish();
         }

         this.reportPageStay(4);
      } else if (v == this.refreshText) {
         PostALGDataUtil.postLmFunction(1730);
         this.refreshRecommend();
      } else if (v == this.userImage) {
         if (this.videoInfo == null) {
            return;
         }

         LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(this.act, this.videoInfo.getUserId(), this.videoInfo, 0, true, -1);
      }

   }

   /**
    * Must be called before the view is created, since initData reads these values once in
    * onCreateView.
    */
   public void setEntryInfo(int position, int watchCount, VideoDataInfo pendingVideoInfo, AccountInfo accountInfo) {
      this.position = position;
      this.watchCount = watchCount;
      this.pendingVideoInfo = pendingVideoInfo;
      this.accountInfo = accountInfo;
   }

   public void setPageInfo(int pageType, int subSource) {
      this.pageType = pageType;
      this.subSource = subSource;
   }

   /**
    * Shows the next batch from recommendList. With 10 items: items 0 to 3 are written to block
    * "78", the grid is notified and those four removed, leaving 6; the next tap shows 4 and leaves
    * 2; with 2 items both are shown, nothing is removed, and the refresh button is hidden.
    */
   public final void refreshRecommend() {
      if (this.recommendList != null) {
         if (this.recommendList == null || this.recommendList.size() > 0) {
            if (this.recyclerView != null) {
               if (this.adapter != null) {
                  if (this.refreshText != null) {
                     // The block is cleared first so the grid holds only this batch and not the
                     // previous one.
                     HomePageDataMgr.getInstance().clearAll("78");
                     int moreCount = 4;
                     if (this.recommendList.size() < 4) {
                        moreCount = this.recommendList.size();
                     }

                     List<VideoDataInfo> moreCards = new ArrayList();

                     int cardCount;
                     for(cardCount = 0; cardCount < moreCount; ++cardCount) {
                        VideoListItem cardItem = this.recommendList.get(cardCount);
                        // Each item must hold at least one video; only the first one becomes the
                        // card for the analytics records.
                        moreCards.add(cardItem.videos.get(0));
                        HomePageDataMgr.getInstance().updateLiveBlock("78", cardItem);
                     }

                     // Impression data for the grid is queued before notifyDataSetChanged.
                     this.algDataUtil.addImpInfo2Post(this.recyclerView.getScrollState(), this.recyclerView, this.adapter.getData(), TAG);
                     this.algDataUtil.addSwipeData2Post((byte)1, String.valueOf(113), moreCards, (short)113, (byte)113, TAG);
                     this.adapter.notifyDataSetChanged();
                     if (this.recommendList.size() > 4) {
                        this.removeExtraRecommend(moreCount);
                     } else {
                        this.refreshText.setVisibility(View.INVISIBLE);
                     }

                  }
               }
            }
         }
      }
   }

   /**
    * Looks up the viewer's relation to the anchor and only ever lowers the flag to not-followed,
    * showing the button. It skips connection-error ends (endType 1), a missing video or player, a
    * finishing player and the viewer's own video. On a first creation initData calls it before
    * showEndState sets playerActivity, so it returns at once and the call from show(true) is the
    * one that sends the query.
    */
   public void queryAnchorFollowState() {
      if (this.endType != 1) {
         if (this.videoInfo != null) {
            if (this.playerActivity != null) {
               if (!this.playerActivity.isFinish2()) {
                  if (!UserSession.getInstance().getUserId().equals(this.videoInfo.getUserId())) {
                     AnchorDialogQueryManager queryManager = new AnchorDialogQueryManager();
                     queryManager.setVideoId(this.videoInfo.getVid());
                     queryManager.setHttpMsgTag(this.getHttpMsgTag());
                     queryManager.getAccountProfile(this.videoInfo.getUserId(), new AnchorDialogQueryManager.UserInfoCallBack() {
                        @Override
                        public void success(final Object data) {
                           if (data != null) {
                              if (data instanceof AnchorFriend) {
                                 mBaseHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                       // ship 1 means followed; in that case nothing changes and
                                       // the button keeps its current state.
                                       boolean followed = ((AnchorFriend)data).ship == 1;
                                       if (!followed) {
                                          WatchVideoEndFragment.this.setFollowed(followed);
                                          WatchVideoEndFragment.this.refreshFollowView();
                                       }

                                    }
                                 });
                              }

                           }
                        }

                        @Override
                        public void error() {
                           // Runs in the request callback without posting to the handler.
                           ToastUtils.showToastFromRes(WatchVideoEndFragment.this.playerActivity, R.string.operate_failed, 0);
                        }
                     });
                  }
               }
            }
         }
      }
   }

   /**
    * The order matters: showEndState fills playerActivity and videoInfo, which loadScreenshot and
    * fetchRecommendList need.
    */
   public void initData() {
      this.queryAnchorFollowState();
      this.showEndState(this.position, this.watchCount, this.pendingVideoInfo);
      this.show(true);
      this.loadScreenshot();
      this.fetchRecommendList();
   }

   @Override
   @Nullable
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The root is inflated and wired once and kept across view recreations, while initData runs
      // on every onCreateView, so the data requests are sent again each time.
      if (this.rootView == null) {
         this.rootView = inflater.inflate(this.getLayoutResId(), container, false);
         this.initView();
      }

      this.initData();
      return this.rootView;
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // Rebinds the grid items so they are laid out again for the new configuration.
      if (this.adapter != null) {
         this.adapter.notifyDataSetChanged();
      }
   }

   /**
    * Requests the end-of-watch data for the anchor and video; on status 1 with a GiftBalance it
    * fills the coin row when the contribution is positive and shows its video list as
    * recommendations. Other answers, or a fragment whose activity is no longer alive, change
    * nothing.
    */
   public void fetchRecommendList() {
      VideoDataInfo info = this.videoInfo;
      if (info != null) {
         if (!TextUtils.isEmpty(info.getVid())) {
            String anchorId = info.getUserId();
            String vid = info.getVid();
            LiveChatApi.getInstance().fetchHostCurrency(anchorId, vid, 1, new ResultCallback() {
               @Override
               public void onResult(final int status, final Object data) {
                  mBaseHandler.post(new Runnable() {
                     @Override
                     public void run() {
                        if (WatchVideoEndFragment.this.isActivityAlive()) {
                           if (status == 1) {
                              if (data instanceof GiftBalance) {
                                 // Kept for the card listener, which replays its full video-info
                                 // list when a card is opened.
                                 endWatchData = (GiftBalance)data;
                                 if (endWatchData.getContribution() > 0) {
                                    coinDescText.setVisibility(View.VISIBLE);
                                    coinImage.setVisibility(View.VISIBLE);
                                    coinNumText.setVisibility(View.VISIBLE);
                                    coinNumText.setText(endWatchData.getContribution() + "");
                                 }

                                 recommendList = endWatchData.getVideoWrappers();
                                 showRecommendList(recommendList);
                              }

                           }
                        }
                     }
                  });
               }
            });
         }
      }
   }

   /**
    * Null or empty lists are ignored, leaving the grid, refresh and auto-refresh texts as they
    * were. Otherwise the list replaces recommendList and is shown the same way as
    * refreshRecommend, plus one impression post per card. With exactly 4 items all are shown, none
    * removed, and the refresh button, made visible just before, is hidden again.
    */
   public final void showRecommendList(List<VideoListItem> recommendVideos) {
      if (recommendVideos != null) {
         if (recommendVideos.size() > 0) {
            HomePageDataMgr.getInstance().clearAll("78");
            this.recommendList = recommendVideos;
            List<VideoDataInfo> recommendCards = new ArrayList();
            int i;
            if (recommendVideos.size() >= 4) {
               i = 4;
            } else {
               i = recommendVideos.size();
            }

            for(int index = 0; index < i; ++index) {
               VideoListItem cardItem = recommendVideos.get(index);
               recommendCards.add(cardItem.videos.get(0));
               HomePageDataMgr.getInstance().updateLiveBlock("78", cardItem);
            }

            for (VideoDataInfo videoInfo : recommendCards) {
               if (videoInfo != null) {
                  this.algDataUtil.addAndPostImp(videoInfo.getExtraText(), videoInfo.getVid(), videoInfo.getCodeC(), videoInfo.getCodeD(), TAG);
               }
            }

            // Uses recyclerView and adapter without null checks, so this must not run before
            // initView.
            this.algDataUtil.addImpInfo2Post(this.recyclerView.getScrollState(), this.recyclerView, this.adapter.getData(), TAG);
            this.algDataUtil.addSwipeData2Post((byte)1, String.valueOf(113), recommendCards, (short)113, (byte)113, TAG);
            this.adapter.notifyDataSetChanged();
            this.refreshText.setVisibility(View.VISIBLE);
            this.autoRefreshText.setVisibility(View.VISIBLE);
            if (this.recommendList.size() > 4) {
               this.removeExtraRecommend(i);
            } else {
               this.refreshText.setVisibility(View.INVISIBLE);
            }

         }
      }
   }

   // Drops the already shown items from the head of the recommend list.
   public final void removeExtraRecommend(int count) {
      if (this.recommendList != null) {
         if (this.recommendList.size() > 0) {
            // The count is clamped to the list size: asking for 4 from a 3-item list removes 3 and
            // leaves it empty.
            int removeCount = count;
            if (this.recommendList.size() < count) {
               removeCount = this.recommendList.size();
            }

            for(int i = 0; i < removeCount; ++i) {
               VideoListItem video = this.recommendList.get(0);
               this.recommendList.remove(video);
            }

         }
      }
   }

   /**
    * Flips and shows the new follow state before the request; on failure the flag is flipped back
    * on the handler, so the button returns to its earlier state. videoInfo must be set, since its
    * user id is sent.
    */
   public final void toggleFollow() {
      this.setFollowed(!this.followed);
      this.refreshFollowView();
      FollowHelper.requestFollowWithScene(this.videoInfo.getUserId(), this.followed, 10, new ResponseCallback() {
         @Override
         public void onSuccess(Object response, boolean follow) {
         }

         @Override
         public void onFailure(Object response, boolean follow) {
            mBaseHandler.post(new Runnable() {
               @Override
               public void run() {
                  WatchVideoEndFragment.this.setFollowed(!WatchVideoEndFragment.this.followed);
                  WatchVideoEndFragment.this.refreshFollowView();
               }
            });
         }
      });
   }

   /**
    * Example: started at 10,000 ms and closed at 25,000 ms reports a length of 15,000 with the
    * given act. The event is sent at once, not queued.
    */
   public final void reportPageStay(int operType) {
      if (this.startTime != -1L) {
         // stayLength keeps the last reported value; startTime is reset so a second call before
         // the next onStart sends nothing.
         this.stayLength = System.currentTimeMillis() - this.startTime;
         this.startTime = -1L;
         BatchEvent be = new BatchEvent("kewl_pagestay_length");
         be.setEnqueue(false);
         be.setReportNow(true);
         be.putString("uid", UserSession.getInstance().getUserId());
         be.putByte("page", (byte)113);
         be.putLong("length", this.stayLength);
         be.putInt("act", operType);
         be.send();
      }
   }

   public void initView() {
      this.watchNumText = (TextView)this.findView(R.id.txt_live_end_watch_num);
      this.heatDescText = (TextView)this.findView(R.id.end_watch_heat_desc);
      this.endDescText = (TextView)this.findView(R.id.txt_end_watch_desc);
      this.followText = (TextView)this.findView(R.id.txt_watch_end_follow);
      this.userImage = (RoundImageView)this.findView(R.id.live_end_user_image);
      this.userNameText = (TextView)this.findView(R.id.live_end_user_name_tv);
      this.userImage.setImageResource(R.drawable.video_shot_default);
      this.closeView = this.findView(R.id.img_close);
      this.videoBgView = (ImageView)this.findView(R.id.video_end_bg);
      this.recyclerView = (RecyclerView)this.findView(R.id.end_watch_list);
      this.refreshText = (TextView)this.findView(R.id.end_watch_refresh);
      this.coinNumText = (TextView)this.findView(R.id.end_watch_coin_num);
      this.coinDescText = (TextView)this.findView(R.id.end_watch_coin_desc);
      this.autoRefreshText = (TextView)this.findView(R.id.end_watch_auto_refresh);
      this.coinImage = (ImageView)this.findView(R.id.end_watch_coin_img);
      // Two columns; CommonItemOffsetDecoration is given the same column count and a spacing
      // converted from dp to pixels.
      this.recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 2));
      this.adapter = new EndWatchAdapter(this.getContext(), this.listDownloadWrapper);
      this.recyclerView.setAdapter(this.adapter);
      this.recyclerView.addItemDecoration(new CommonItemOffsetDecoration(2, DensityUtil.dpToPx(LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace())));
      // Registers the adapter for the "78" block that the recommendation code fills; onDestroy
      // removes it.
      this.listDownloadWrapper.addAdapter("78", this.adapter);
      this.followText.setOnClickListener(this);
      this.closeView.setOnClickListener(this);
      this.refreshText.setOnClickListener(this);
      this.userImage.setOnClickListener(this);
      // The root gets this listener too, but no branch in onClick matches it, so taps on empty
      // areas do nothing.
      this.rootView.setOnClickListener(this);
      this.adapter.setCardListener(new ItemActionListener() {
         @Override
         public void onItemEvent(byte actionType, Object obj, int actionCode) {
            if (obj instanceof VideoDataInfo) {
               // Only action type 37 opens a video, and only once end-of-watch data with at least
               // one video info has arrived.
               if (actionType == 37) {
                  if (endWatchData != null) {
                     if (endWatchData.getVideoInfos().size() > 0) {
                        // Clears both blocks and fills the block keyed 113 with every video info
                        // of the response, not just the shown cards, before the player is started
                        // with the tapped card.
                        HomePageDataMgr.getInstance().clearAll("78");
                        HomePageDataMgr.getInstance().clearAll(String.valueOf(113));
                        adapter.notifyDataSetChanged();

                        for(int i = 0; i < endWatchData.getVideoInfos().size(); ++i) {
                           VideoDataInfo videoInfo = endWatchData.getVideoInfos().get(i);
                           HomePageDataMgr.getInstance().addLiveVideo(String.valueOf(113), videoInfo);
                        }

                        VideoDataInfo data = (VideoDataInfo)obj;
                        LiveVideoPlayerFragment.startWatchVideoWithBytes(act, data, listDownloadWrapper, null, 113, -1, (byte) 113, (byte) 113);
                        byte liveType = algDataUtil.getLiveType(data, (byte)0);
                        algDataUtil.addAndPostSwipeData(TAG, (short) 113, data.getVid(), data.getUserId(), (short) actionCode, (byte) 3, PostALGDataUtil.getLabelId(data), PostALGDataUtil.getLabelName(data), liveType, (byte) 2);
                        // Opening a card ends the visit, so the stay is reported with act 3.
                        reportPageStay(3);
                     }
                  }
               }
            }
         }

         @Override
         public void onItemUpdated(int position, VideoListItem item) {
         }
      });
   }

   /**
    * Does nothing before showEndState has set playerActivity. A missing or recycled frame, with no
    * decodable head image either, leaves a plain black background instead.
    */
   public void loadScreenshot() {
      if (this.playerActivity != null) {
         this.rawScreenshot = this.playerActivity.getPlayerFragment().getLastFrameBitmap();
         Bitmap bitmap = this.rawScreenshot;
         if (bitmap == null) {
            bitmap = CommonsSDK.decodeImage(this.playerActivity.getPlayerFragment().getUserHeadUrl());
         }

         String message = "bitmap == " + bitmap;
         if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap scaledBitmap = this.scaleBitmap(bitmap);
            // The picture is first shrunk to at most 50 pixels a side, so the blur with radius 3
            // works on a small bitmap.
            this.screenshot = FastBlur.blur(scaledBitmap, 3, true);
            this.videoBgView.setVisibility(View.VISIBLE);
            this.videoBgView.setImageBitmap(this.screenshot);
         } else {
            this.videoBgView.setVisibility(View.VISIBLE);
            this.videoBgView.setBackgroundColor(Color.BLACK);
         }

         if (this.rawScreenshot != null && !this.rawScreenshot.isRecycled()) {
            // Only drops this field's reference to the raw frame; the blurred copy stays in
            // screenshot until onDestroy.
            this.rawScreenshot = null;
         }

      }
   }

   // Shrinks the bitmap so that neither side exceeds 50 pixels before blurring.
   public final Bitmap scaleBitmap(Bitmap bitmap) {
      // Example: 720 by 1280 gives 50/720 for the width, then the smaller 50/1280 for the height,
      // so the result is about 28 by 50; 40 by 100 starts at 1 and ends at 0.5, giving 20 by 50. A
      // zero side returns null.
      int srcWidth = bitmap.getWidth();
      int srcHeight = bitmap.getHeight();
      float scaleRatio = 0.0F;
      float maxRatio = 50.0F;
      if (srcWidth != 0 && srcHeight != 0) {
         if (srcWidth > 50) {
            scaleRatio = maxRatio / (float)srcWidth;
         } else {
            scaleRatio = 1.0F;
         }

         if (srcHeight > 50) {
            scaleRatio = Math.min(scaleRatio, maxRatio / (float)srcHeight);
         }

         return BitmapUtils.scale(bitmap, scaleRatio, scaleRatio);
      } else {
         return null;
      }
   }

   /**
    * Showing the page also queries the follow state again.
    */
   public void show(boolean show) {
      // Before inflation only the follow query runs; hiding uses GONE, so isShow turns false.
      if (this.rootView != null) {
         this.rootView.setVisibility(show ? View.VISIBLE : View.GONE);
      }

      if (show) {
         this.queryAnchorFollowState();
      }

   }

   @Override
   public void onStart() {
      super.onStart();
      // The visit is timed from the first start after the last report; a start while a visit is
      // already timed keeps the earlier time.
      if (this.startTime == -1L) {
         this.startTime = System.currentTimeMillis();
      }

   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if (this.listDownloadWrapper != null) {
         // After this adapter is removed, the shared block is cleared only when no adapter is
         // registered for "78" any more.
         this.listDownloadWrapper.removeAdapter("78", this.adapter);
         if (VideoListDownloadWrapper.getAdapters("78") == null && this.adapter != null) {
            HomePageDataMgr.getInstance().clearAll("78");
            this.adapter.notifyDataSetChanged();
         }
      }

      if (this.mBaseHandler != null) {
         // The blurred background reference is released 200 ms later rather than at once.
         this.mBaseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
               if (screenshot != null) {
                  if (!screenshot.isRecycled()) {
                     screenshot = null;
                  }
               }

            }
         }, 200L);
      }

   }

   // The coin answer the older player screens hand over (KCoinInfo): kept, and the room's coins
   // shown in the coin row when positive, as the contribution is.
   public com.torrovex.money.util.KCoinInfo kCoinInfo;

   /**
    * Only stores the value; unlike updateKCoinInfo it does not touch the coin row.
    */
   public void setKCoinInfo(com.torrovex.money.util.KCoinInfo info) {
      kCoinInfo = info;
   }

   public void updateKCoinInfo(com.torrovex.money.util.KCoinInfo info) {
      kCoinInfo = info;
      // coinNumText is checked so calls before initView only store the value; a zero or negative
      // amount leaves the row as it is.
      if (info != null && info.videoCurrencyNum > 0 && coinNumText != null) {
         coinDescText.setVisibility(View.VISIBLE);
         coinImage.setVisibility(View.VISIBLE);
         coinNumText.setVisibility(View.VISIBLE);
         coinNumText.setText(info.videoCurrencyNum + "");
      }
   }

   public void setWatchData(GiftBalance wData) {
   }

   /**
    * Needs playerActivity set and an attached activity; otherwise the button keeps its last
    * visibility.
    */
   public final void refreshFollowView() {
      if (this.playerActivity != null) {
         if (this.followText != null) {
            if (this.getActivity() != null) {
               this.followText.setVisibility(this.followed ? View.GONE : View.VISIBLE);
            }
         }
      }
   }

   public void refreshVideoInfoView() {
      if (this.videoInfo != null) {
         // The heat value is shown when the video has one, otherwise the watch number; the label
         // is made visible in both cases.
         if (this.videoInfo.hasHeat()) {
            this.heatDescText.setVisibility(View.VISIBLE);
            this.watchNumText.setVisibility(View.VISIBLE);
            this.watchNumText.setText(this.videoInfo.getHeat() + "");
         } else {
            this.heatDescText.setVisibility(View.VISIBLE);
            this.watchNumText.setVisibility(View.VISIBLE);
            this.watchNumText.setText(this.videoInfo.getWatchNumber() + "");
         }

         this.userNameText.setText(this.videoInfo.getUname());
         this.loadCoverImage(this.videoInfo.getUface());
      }
   }

   /**
    * Sends a live query for the video; on status 1 with a JSON object that parses, the views are
    * refreshed on the handler, but only while the activity is alive.
    */
   public void fetchVideoInfo(String vid) {
      if (!TextUtils.isEmpty(vid)) {
         LiveQueryMessage request = new LiveQueryMessage(UserSession.getInstance().getUserId(), vid, 0, new ResultCallback() {
            @Override
            public void onResult(int status, Object obj) {
               if (status == 1 && obj != null) {
                  if (obj instanceof JSONObject) {
                     // Parsing runs in the request callback and replaces videoInfo there, before
                     // the view refresh is posted.
                     if (WatchVideoEndFragment.this.parseVideoInfo((JSONObject)obj)) {
                        if (!WatchVideoEndFragment.this.isActivityAlive()) {
                           return;
                        }

                        mBaseHandler.post(new Runnable() {
                           @Override
                           public void run() {
                              WatchVideoEndFragment.this.refreshVideoInfoView();
                           }
                        });
                     }

                  }
               }
            }
         });
         HttpManager.getInstance().send(request);
      }
   }

   /**
    * Returns false for a status other than 200 or a JSON error. A status of 200 returns true even
    * when no video could be built, and then the old videoInfo is kept.
    */
   public final boolean parseVideoInfo(JSONObject json) {
      try {
         int statusCode = json.getInt("status");
         if (statusCode != 200) {
            return false;
         } else {
            JSONObject data = (JSONObject)json.get("data");
            VideoDataInfo video = VideoDataInfo.fromJson(data.getJSONObject("video_info"));
            if (video != null) {
               this.videoInfo = video;
            }

            return true;
         }
      } catch (JSONException e) {
         e.printStackTrace();
         return false;
      }
   }

   public final void loadCoverImage(String url) {
      // The default shot image is used as the placeholder or fallback for the avatar.
      this.userImage.displayImage(url, R.drawable.video_shot_default);
   }

   public final void reportEndStat(int pageType, int subSource) {
      if (this.videoInfo != null) {
         // pageType 4 reports type 2; any other value reports type 1.
         int type = pageType == 4 ? 2 : 1;
         LiveStatsReporter.reportLiveEndStats(2, this.videoInfo.getVid(), "1", "0", UserSession.getInstance().getUserId(), this.position, this.videoInfo.getAnchorLevel(), "", type, subSource);
      }
   }

   /**
    * Binds playerActivity and videoInfo from the hosting activity, which must be a
    * LiveVideoPlayerActivity or the cast fails. Without videoInfo nothing else happens.
    */
   public void showEndState(int endType, int watchCount, VideoDataInfo info) {
      final VideoDataInfo pendingInfo = info;
      this.endType = endType;
      Activity theActivity = this.getActivity();
      if (theActivity != null) {
         this.playerActivity = (LiveVideoPlayerActivity)theActivity;
         this.videoInfo = this.playerActivity.getPlayerFragment().getVideoInfo();
      }

      if (this.videoInfo != null) {
         this.isLiveRoom = this.videoInfo.isStatusZero();
         // The share manager is built once, with type 203 for a status-zero video and 204
         // otherwise; later calls keep the first choice.
         if (this.shareMgr == null) {
            int shareType = this.isLiveRoom ? 203 : 204;
            this.shareMgr = new ShareMgr(this, shareType);
         }

         // Type 0 shows the live or replay end text at the layout's size; the error types 1, 2, 3,
         // 4 and 6 also enlarge the text to 18 dp.
         if (endType == 0) {
            this.endDescText.setText(this.isLiveRoom ? R.string.live_end_desc : R.string.replay_end_desc);
         } else if (endType == 1) {
            this.endDescText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
            this.endDescText.setText(R.string.tips_connection_error);
         } else if (endType == 2) {
            this.endDescText.setText(R.string.watch_end_desc_error_deleted);
            this.endDescText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
         } else if (endType == 3) {
            this.endDescText.setText(R.string.watch_end_desc_error_crowded);
            this.endDescText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
         } else if (endType == 4) {
            this.endDescText.setText(R.string.video_end_block_desp);
            this.endDescText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
         } else if (endType == 6) {
            this.endDescText.setText(R.string.video_end_room_block_desp);
            this.endDescText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
         }

         // Below the configured maximum the full video info is requested from the server; at or
         // above it only the pending info's name and face are used, and with no pending info the
         // labels stay as they are.
         if (watchCount < RecorderConfig.getPeopleMaximum()) {
            this.fetchVideoInfo(this.videoInfo.getVid());
         } else if (pendingInfo != null) {
            this.mBaseHandler.post(new Runnable() {
               @Override
               public void run() {
                  if (!TextUtils.isEmpty(pendingInfo.getUname())) {
                     userNameText.setText(pendingInfo.getUname());
                  }

                  if (!TextUtils.isEmpty(pendingInfo.getUface())) {
                     loadCoverImage(pendingInfo.getUface());
                  }

               }
            });
         }

         // A nonzero status sends a client event. Status zero maps pageType to 2 or 1 and
         // reports with position plus one before the general end report.
         if (!this.videoInfo.isStatusZero()) {
            (new ClientEvent("kewl_100001")).send();
         } else {
            int statPageType;
            if (this.pageType == 4) {
               statPageType = 2;
            } else {
               statPageType = 1;
            }

            LiveStatsReporter.reportLiveEndStats(2, this.videoInfo.getVid(), "1", "0", UserSession.getInstance().getUserId(), this.position + 1, this.videoInfo.getAnchorLevel(), "", statPageType, this.subSource);
         }

         // Sent in every case, after the status-dependent report, with the unchanged position.
         this.reportEndStat(this.pageType, this.subSource);
      }

   }
}

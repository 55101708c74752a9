package com.app.live.activity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.CalvaTraClient;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.fra.BaseFra;
import com.app.util.GlobalParamsUtil;
import com.app.util.MonitorManager;
import com.app.util.OSVersionUtils;
import com.app.util.VideoUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.AudienceVcallPlayer;
import com.torrovex.lvvideo.chat.vcall.GetPositionMessage;
import com.torrovex.lvvideo.chat.vcall.IVCallDelegate;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.VideoSmallManager;
import com.live.imutil.OnPauseVideoEvent;
import live.video.player.callback.PositionMessageCallback;

import java.util.List;

public class LVVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback, IKewlPlayerLoadingCallback,
        IConnectInterface, ChatFraSdk.ChatFraCMCallBack,
        IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener,
        VideoUtil.CommandDelegate,
        ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerBufferingCallback {
    public ChatFraSdk chatFragment;
    public VideoDataInfo mVideoInfo;
    public VideoSmallManager videoSmallManager;
    public boolean mDimissState = true;
    public int mPlayerShowWidth = 0;
    public int mPlayerShowHeight = 0;

    public CMVideoPlayerActivity activity;
    public static Intent mPreviousIntent;
    public byte source;
    /**
     * Marks back as pressed on the activity and hides the small-window view before pausing, so
     * both are updated before playback stops.
     */
    public void onEventMainThread(OnPauseVideoEvent pauseVideoEvent) {
        if (this.activity != null) {
            this.activity.backPressed = true;
        }
        if (this.videoSmallManager != null && this.videoSmallManager.isShowing()) {
            this.videoSmallManager.hide();
        }
        setPauseVideo();
    }

    @Override
    public boolean hasNetRequest() {
        return true;
    }

    @Override
    public boolean isCancelHttpMsgWhenPageDestroy() {
        return true;
    }

    /**
     * Static and built from plain values, so it holds no fragment reference. It reports the values
     * copied in at construction even if the fragment changes or is gone when run executes.
     */
    static class ReportLeaveTask implements Runnable {
        public String userId;
        public String videoId;
        public int startPosition;
        public int endPosition;
        public long watchDuration;
        public boolean isReplay;
        public boolean isLive;
        public boolean isPlayingAd;
        public String ip;
        public int source;
        public int reportSource;
        public String referrer;
        public String extraInfo;

        public ReportLeaveTask(String userId, String videoId, int startPosition, int endPosition, long watchDuration,
                               boolean isReplay, boolean isLive, boolean isPlayingAd, String ip, int source, int reportSource,
                               String referrer,
                               String extraInfo) {
            this.userId = userId;
            this.videoId = videoId;
            this.watchDuration = watchDuration;
            this.isReplay = isReplay;
            this.isLive = isLive;
            this.isPlayingAd = isPlayingAd;
            this.ip = ip;
            this.source = source;
            this.reportSource = reportSource;
            this.referrer = referrer;
            this.extraInfo = extraInfo;
            this.startPosition = startPosition;
            this.endPosition = endPosition;
        }

        @Override
        public void run() {
            NetVideoStatUtils.reportLeaveVideoWatch(this.userId, this.videoId, this.startPosition, this.endPosition,
                    this.watchDuration, this.isReplay, this.isLive, this.isPlayingAd, this.ip, this.source,
                    this.reportSource, this.referrer, this.extraInfo);
        }
    }

    /**
     * Inner, not static, so a queued retry keeps the fragment alive until it runs; every check in
     * run reads the fragment's state at that moment, not when the retry was posted.
     */
    private class ReconnectRunnable implements Runnable {
        public ReconnectRunnable() {}

        // Returns the entry after current in list, wrapping around to the first one.
        public final String pickNextSource(String current, List<String> list) {
            if (list == null) {
                return current;
            }
            int index = list.indexOf(current);
            // An empty list also gives -1 here and get(0) then throws, so callers pass this method
            // only lists holding at least one URL.
            if (index < 0) {
                return list.get(0);
            }
            if (index + 1 < list.size()) {
                return list.get(index + 1);
            }
            return list.get(0);
        }

        @Override
        public void run() {
            String retryUrl = LVVideoPlayerFragment.this.getCurrentVideoUrl();
            retryLog("retry start, current url: " + retryUrl);

            if (LVVideoPlayerFragment.this.mVideoInfo != null) {
                // playQuality() can only equal 0 or 1 once, so at most one of the two source lists
                // is used for a given retry. With any other quality, or when mVideoInfo is null,
                // the retry reuses the current URL.
                if (LVVideoPlayerFragment.this.mVideoInfo.getVideoMutliSources().size() >= 1 &&
                        LVVideoPlayerFragment.this.playQuality() == 0) {//高清视频
                    //重试下一路视频的url
                    retryUrl = pickNextSource(retryUrl, LVVideoPlayerFragment.this.mVideoInfo.getVideoMutliSources());
                    retryLog("hd replay:" + retryUrl);
                    reportOnVideoEnd(1);

                }

                if (LVVideoPlayerFragment.this.mVideoInfo.getSmallMutliSources().size() >= 1 &&
                        LVVideoPlayerFragment.this.playQuality() == 1) {//标清视频
                    //重试下一路视频的url
                    retryUrl = pickNextSource(retryUrl, LVVideoPlayerFragment.this.mVideoInfo.getSmallMutliSources());
                    retryLog("sd replay:" + retryUrl);
                    reportOnVideoEnd(1);

                }
            }

            // The retry is dropped once this fragment or its activity is finishing or the player
            // is dismissed. The end report above has already been sent by then.
            if (!LVVideoPlayerFragment.this.isFinish2() &&
                    !LVVideoPlayerFragment.this.act.isFinishing() &&
                    !LVVideoPlayerFragment.this.mDimissState) {
                retryLog("retry:" + retryUrl);
                LVVideoPlayerFragment.this.startPlayer(retryUrl, true, true);
            }
        }
    }

    public static void retryLog(String str) {
    }

    public class MultiBeamInit {
        public GetPositionMessage.Result positionResult;
        public boolean uiInitialized;
        /**
         * -1 in result and pendingType means "not set". notifyUiInitialized only calls initBeam
         * once result holds a real value and positionResult is present.
         */
        public int result = -1;
        public int pendingType = -1;

        public void setPendingType(int pendingType) {
            this.pendingType = pendingType;
        }

        public void notifyUiInitialized() {
            this.uiInitialized = true;
            Log.d("CMVideoPlayerFragment",
                    "MultiBeamInit:  notifyUiInitialized: " + LVVideoPlayerFragment.this + " objParam: " + this.positionResult + "  vid: " + LVVideoPlayerFragment.this.mVideoInfo.getVideoId());
            // uiInitialized is set even when this check fails, so a result that arrives later
            // still finds the UI marked ready.
            if (this.result != -1 && this.positionResult != null && LVVideoPlayerFragment.this.chatFragment != null &&
                    !LVVideoPlayerFragment.this.mDimissState && LVVideoPlayerFragment.this.mVideoInfo.isOnline()) {
                // A pending type replaces positionResult.type for one initBeam call only. It is
                // cleared afterwards, so a later call uses the server's type unless setPendingType
                // is called again.
                if (this.pendingType != -1) {
                    this.positionResult.type = this.pendingType;
                }
                if (LVVideoPlayerFragment.this.chatFragment != null) {
                    LVVideoPlayerFragment.this.chatFragment.initBeam(this.result, this.positionResult);
                }
                this.pendingType = -1;
            }
        }

        public final void query() {
            Log.d("CMVideoPlayerFragment",
                    " MultiBeamInit :query " + LVVideoPlayerFragment.this + "  vid: " + LVVideoPlayerFragment.this.mVideoInfo.getVideoId());
            // No position request is sent for game live, short video, offline rooms, or while
            // mDimissState is set. mDimissState starts as true, so nothing is queried until it is
            // cleared.
            if (LVVideoPlayerFragment.this.mVideoInfo != null && !LVVideoPlayerFragment.this.isGameLive() &&
                    !LVVideoPlayerFragment.this.isShortVideo() && !LVVideoPlayerFragment.this.mDimissState &&
                    LVVideoPlayerFragment.this.mVideoInfo.isOnline()) {
                HttpMsg objMsg = new GetPositionMessage(LVVideoPlayerFragment.this.mVideoInfo.getVideoId(),
                        LVVideoPlayerFragment.this.mPlayerShowWidth, LVVideoPlayerFragment.this.mPlayerShowHeight,
                        new PositionMessageCallback(this));
                // Tags the request with this fragment's HTTP tag, so it can be picked out together
                // with the page's other requests.
                objMsg.setTag(LVVideoPlayerFragment.this.getHttpMsgTag());
                HttpManager.getInstance().send(objMsg);
            }
        }

        /**
         * Returns every field to its initial value, so a new query starts as if freshly
         * constructed.
         */
        public void restore() {
            Log.d("CMVideoPlayerFragment", "MultiBeamInit:  restore: " + LVVideoPlayerFragment.this);
            this.uiInitialized = false;
            this.positionResult = null;
            this.result = -1;
            this.pendingType = -1;
        }
    }

    public static void start(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper videoListDownloadWrapper,
                             Bitmap bitmap, int stem_from) {
        // -1 is passed as stem_sex when the caller gives none.
        start(context, videoInfo, videoListDownloadWrapper, bitmap, stem_from, -1);
    }

    public static void start(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper videoListDownloadWrapper,
                             Bitmap bitmap, int stem_from, int stem_sex) {
        // A null video starts nothing and sends no watch-start monitor event.
        if (videoInfo == null) {
            return;
        }
        Log.d(AudienceVcallPlayer.TAG, "start :  start");
        MonitorManager.getInstance()
                .triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoInfo.getVideoId(), null);

        Intent intent = new Intent(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", videoInfo);
        intent.putExtra("extra_stem_from", stem_from);

        // startPlay runs before the download list, capture, sex and flags are added, so it only
        // sees the extras set above.
        startPlay(context, videoInfo, intent, true);

        if (videoListDownloadWrapper != null) {
            intent.putExtra("extra_player_video_download", videoListDownloadWrapper.marshall());
        }

        if (bitmap != null) {
            // The Bitmap itself is not put in the intent. Only the value returned by push is
            // stored under this key.
            intent.putExtra("extra_video_capture",
                    GlobalParamsUtil.getInstance().push(bitmap));
        }
        intent.putExtra("extra_stem_sex", stem_sex);
        // CLEAR_TOP reuses a player activity already in the task and closes the activities above
        // it, instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The pending-transition extra is only added when the rotation config is on. Otherwise the
        // extra is absent, not true.
        if (LVConfigManager.configEnable.is_rotation) {
            intent.putExtra("extra_override_pending_transition_oncreate", false);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper videoListDownloadWrapper,
                             Bitmap bitmap, int stem_from, String start_country, int stem_sex) {
        if (videoInfo == null) {
            return;
        }
        Log.d(AudienceVcallPlayer.TAG, "start :  start");
        MonitorManager.getInstance()
                .triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoInfo.getVideoId(), null);

        Intent intent = new Intent(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", videoInfo);
        intent.putExtra("extra_stem_from", stem_from);

        startPlay(context, videoInfo, intent, true);

        if (videoListDownloadWrapper != null) {
            intent.putExtra("extra_player_video_download",
                    videoListDownloadWrapper.marshall());
        }

        if (bitmap != null) {
            intent.putExtra("extra_video_capture",
                    GlobalParamsUtil.getInstance().push(bitmap));
        }
        intent.putExtra("extra_start_country", start_country);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_stem_sex", stem_sex);
        // Unlike the other overload, the new-task flag is added here only when the OS version
        // check passes.
        if (!(context instanceof Activity) && OSVersionUtils.isVersionAboveO()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (LVConfigManager.configEnable.is_rotation) {
            intent.putExtra("extra_override_pending_transition_oncreate", false);
        }
        context.startActivity(intent);
    }

    public static void startFromTag(Context context, VideoDataInfo videoInfo,
                                    VideoListDownloadWrapper videoListDownloadWrapper, Bitmap bitmap, int stem_from, String hashTagName,
                                    byte startPage, byte startSource) {
        Intent intent = getStartLiveIntent(context, new Intent(), videoInfo, bitmap, stem_from);
        // getStartLiveIntent can return null, and then nothing is started.
        if (intent != null) {
            intent.setClass(context, CMVideoPlayerActivity.class);
            intent.putExtra("extra_key_word", hashTagName);
            intent.putExtra("lm_view_start_page", startPage);
            intent.putExtra("lm_view_start_source", startSource);
            if (videoListDownloadWrapper != null) {
                intent.putExtra("extra_player_video_download",
                        videoListDownloadWrapper.marshall());
            }
            if (bitmap != null) {
                intent.putExtra("extra_video_capture",
                        GlobalParamsUtil.getInstance().push(bitmap));
            }
            if (LVConfigManager.configEnable.is_rotation) {
                intent.putExtra("extra_override_pending_transition_oncreate", false);
            }
            context.startActivity(intent);
        }
    }

    public static void startFromTopic(Context context, VideoDataInfo videoInfo,
                                      VideoListDownloadWrapper videoListDownloadWrapper, Bitmap bitmap, int stem_from, int topicId) {
        Intent intent = getStartLiveIntent(context, new Intent(), videoInfo, bitmap, stem_from);
        if (intent != null) {
            intent.setClass(context, CMVideoPlayerActivity.class);
            intent.putExtra("extra_topic_id", topicId);
            if (videoListDownloadWrapper != null) {
                intent.putExtra("extra_player_video_download",
                        videoListDownloadWrapper.marshall());
            }
            if (LVConfigManager.configEnable.is_rotation) {
                intent.putExtra("extra_override_pending_transition_oncreate", false);
            }
            context.startActivity(intent);
        }
    }

    public static void startShortVideo(Context context, Intent intent, Intent previousIntent,
                                       VideoDataInfo videoInfo, VideoListDownloadWrapper videoListDownloadWrapper,
                                       Bitmap videoCapture, int source, String videoFrom, String keyword) {
        // Set before the null checks, so every call overwrites the static previous intent,
        // including calls that start nothing. Passing null clears it.
        LVVideoPlayerFragment.mPreviousIntent = previousIntent;
        if (context != null && videoInfo != null && intent != null) {
            videoInfo.videoDataInfoProxy.access_status(1, 2);
            videoInfo.build();
            videoInfo.setShortVideo(true);
            Intent startLiveIntent = getStartLiveIntent(context, intent, videoInfo, null, source);
            if (startLiveIntent != null) {
                startLiveIntent.setClass(context, CMVideoPlayerActivity.class);
                intent.putExtra("extra_video_from", videoFrom);
                startLiveIntent.putExtra("extra_key_word", keyword);
                if (LVVideoPlayerFragment.mPreviousIntent != null) {
                    startLiveIntent.putExtra("extra_has_previous", true);
                }
                if (videoListDownloadWrapper != null) {
                    startLiveIntent.putExtra("extra_player_video_download", videoListDownloadWrapper.marshall());
                }
                if (videoCapture != null) {
                    startLiveIntent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(videoCapture));
                }
                if (LVConfigManager.configEnable.is_rotation) {
                    startLiveIntent.putExtra("extra_override_pending_transition_oncreate", false);
                }
                int requestCode = CalvaTraClient.getInstance().getCalvaTraInterface()
                        .getCmVideoPlayerRequestCode(context);
                // The result only returns to the caller when a positive request code is configured
                // and the context is a BaseActivity. Otherwise the player is started without a
                // result.
                if (requestCode > 0 && context instanceof BaseActivity) {
                    ((BaseActivity) context).startActivityForResult(startLiveIntent, requestCode);
                } else {
                    context.startActivity(startLiveIntent);
                }
            }
        }
    }

    public static void startShortVideo(Context context, Intent intent, Intent previousIntent,
                                       VideoDataInfo videoInfo, VideoListDownloadWrapper videoListDownloadWrapper,
                                       Bitmap videoCapture, int source, String videoFrom, String keyword,
                                       byte startPage, byte startSource, int topicId) {
        LVVideoPlayerFragment.mPreviousIntent = previousIntent;
        if (context != null && videoInfo != null && intent != null) {
            videoInfo.videoDataInfoProxy.access_status(1, 2);
            videoInfo.build();
            videoInfo.setShortVideo(true);
            Intent startLiveIntent = getStartLiveIntent(context, intent, videoInfo, null, source);
            if (startLiveIntent != null) {
                startLiveIntent.setClass(context, CMVideoPlayerActivity.class);
                intent.putExtra("extra_video_from", videoFrom);
                startLiveIntent.putExtra("extra_key_word", keyword);
                startLiveIntent.putExtra("lm_view_start_page", startPage);
                startLiveIntent.putExtra("lm_view_start_source", startSource);
                if (LVVideoPlayerFragment.mPreviousIntent != null) {
                    startLiveIntent.putExtra("extra_has_previous", true);
                }
                if (videoListDownloadWrapper != null) {
                    startLiveIntent.putExtra("extra_player_video_download", videoListDownloadWrapper.marshall());
                }
                if (videoCapture != null) {
                    startLiveIntent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(videoCapture));
                }
                if (LVConfigManager.configEnable.is_rotation) {
                    startLiveIntent.putExtra("extra_override_pending_transition_oncreate", false);
                }
                int requestCode = CalvaTraClient.getInstance().getCalvaTraInterface()
                        .getCmVideoPlayerRequestCode(context);
                if (requestCode > 0 && context instanceof BaseActivity) {
                    ((BaseActivity) context).startActivityForResult(startLiveIntent, requestCode);
                } else {
                    context.startActivity(startLiveIntent);
                }
            }
        }
    }

    private boolean canShowAd() {
        return false;
    }

    private void showAdvertisement() {

    }

    private void loadUserHeadForLoading() {

    }

    private void enableFragmentDebug() {

    }

    @Override
    public void onVCallLocalVideoReady() {

    }
}

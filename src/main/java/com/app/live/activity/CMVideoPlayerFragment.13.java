package com.app.live.activity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.player.FirstFrameShowLoadingRunnable;
import com.app.live.player.GetPositionCallback;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.CalvaTraClient;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.fra.BaseFra;
import com.app.util.GlobalParamsUtil;
import com.app.util.MonitorManager;
import com.app.util.OSVersionUtils;
import com.app.util.VideoUtil;
import com.app.vcall.AudienceVcallPlayer;
import com.torrovex.cmvideo.chat.vcall.GetPositionMessage;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;
import com.torrovex.video.chat.activity.IConnectInterface;

import java.util.List;

/**
 * Plays a video and coordinates the beam layout with the chat fragment. The static start methods
 * build the intent that opens CMVideoPlayerActivity.
 */
public class CMVideoPlayerFragment extends BaseFra
        implements IKewlPlayerCallback, IKewlPlayerLoadingCallback, IConnectInterface,
        ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent,
        ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate,
        ChatFraSdk.ChatFraBaseCallBack,
        IKewlPlayerBufferingCallback {
    public byte source;
    public static Intent mPreviousIntent;
    public boolean mDimissState = true;

    public VideoDataInfo mVideoInfo;
    public ChatFraSdk chatFragment;
    public int mPlayerShowWidth = 0;
    public int mPlayerShowHeight = 0;
    public Runnable firstFrameShowLoadingRunnable = new FirstFrameShowLoadingRunnable(this);

    public class MultiBeamInit {
        public int result = -1;
        public GetPositionMessage.Result positionResult;
        public boolean isShowFirstFrame;
        public boolean isUiInitialized;

        /**
         * Sends the position query only for an online video that is not game live or short video,
         * and only while mDimissState is false. Because mDimissState starts true, nothing is sent
         * until it is cleared. The player size goes with the request, so a 0x0 size is sent if it
         * has not been measured yet.
         */
        public final void query() {
            Log.d("CMVideoPlayerFragment", " MultiBeamInit :query " + CMVideoPlayerFragment.this + "  vid: "
                    + (mVideoInfo != null ? mVideoInfo.getVideoId() : null));
            if (mVideoInfo != null && !isGameLive() && !isShortVideo() && !mDimissState
                    && mVideoInfo.isOnline()) {
                HttpMsg msg = new GetPositionMessage(mVideoInfo.getVideoId(), mPlayerShowWidth, mPlayerShowHeight,
                        new GetPositionCallback(this));
                // The tag groups this request with the page's other HTTP messages.
                msg.setTag(getHttpMsgTag());
                HttpManager.getInstance().send(msg);
            }
        }

        /**
         * Puts every field back to its -1 or false default. A later notifyUiInitialized then does
         * nothing until a new result and positionResult are set.
         */
        public void restore() {
            Log.d("CMVideoPlayerFragment", "MultiBeamInit:  restore: " + CMVideoPlayerFragment.this);
            result = -1;
            positionResult = null;
            isUiInitialized = false;
            isShowFirstFrame = false;
            pendingType = -1;
        }

        // type to apply to the position result before the beam is initialized, -1 if none
        public int pendingType = -1;

        public void setPendingType(int pendingType) {
            this.pendingType = pendingType;
        }

        /**
         * The beam is applied only when the UI is ready and a query result is held. When the
         * result is not yet set, only isUiInitialized is recorded.
         */
        public void notifyUiInitialized() {
            isUiInitialized = true;
            Log.d("CMVideoPlayerFragment", "MultiBeamInit:  notifyUiInitialized: " + CMVideoPlayerFragment.this + " objParam: " + positionResult + "  vid: "
                    + mVideoInfo.getVideoId());

            if (result != -1 && positionResult != null) {

                // A dismissed page or a missing chat fragment skips initBeam. In that case
                // pendingType stays set and the loading view is left as it is.
                if (chatFragment == null || mDimissState) {
                    return;
                }

                if (!mVideoInfo.isOnline()) {
                    return;
                }

                // pendingType overrides the type from the server. It is cleared right after use,
                // so it applies to one initBeam only.
                if (pendingType != -1) {
                    positionResult.type = pendingType;
                }

                if (chatFragment != null) {
                    chatFragment.initBeam(result, positionResult);
                }

                pendingType = -1;

                Log.d("CMVideoPlayerFragment", "MultiBeamInit: notifyUiInitialized  isShowFirstFrame: " + isShowFirstFrame);
                // Once the first frame has already shown, the queued loading runnable is cancelled
                // and the loading view is hidden. Otherwise it would still fire later.
                if (isShowFirstFrame) {
                    mBaseHandler.removeCallbacks(firstFrameShowLoadingRunnable);
                    onPlayerLoadingShouldShow(false);
                }
            }
        }

    }

    /**
     * Returns without starting anything or triggering the monitor when videoDataInfo is null.
     */
    public static void start(Context context, VideoDataInfo videoDataInfo,
                             VideoListDownloadWrapper downloadWrapear,
                             final Bitmap videoBitmap, int start_type, int showSex,
                             byte start_page, byte start_source) {
        if (videoDataInfo == null) {
            return;
        }
        Log.d(AudienceVcallPlayer.TAG, "start :  start");
        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoDataInfo.getVideoId(), null);
        Intent intent = new Intent(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", videoDataInfo);
        intent.putExtra("extra_stem_from", start_type);
        intent.putExtra("lm_view_start_page", start_page);
        intent.putExtra("lm_view_start_source", start_source);

        // startPlay receives the intent before the download, capture, sex and flag extras below
        // are added.
        startPlay(context, videoDataInfo, intent, true);
        if (!TextUtils.isEmpty(videoDataInfo.getVideosrc())) {
            retryLog("enter start: " + videoDataInfo.getVideosrc());
        }

        if (downloadWrapear != null) {
            intent.putExtra("extra_player_video_download", downloadWrapear.marshall());
        }

        if (videoBitmap != null) {
            // The intent carries only the value returned by push, not the bitmap itself.
            intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(videoBitmap));
        }
        intent.putExtra("extra_stem_sex", showSex);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. Here it
        // is added only when needsNewTaskFlag allows it.
        if (!(context instanceof Activity) && OSVersionUtils.needsNewTaskFlag()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public static void startFromTag(Context context, VideoDataInfo videoDataInfo,
                                    VideoListDownloadWrapper downloadWrapear,
                                    final Bitmap videoBitmap, int start_type, String keyWord,
                                    byte start_page, byte start_source) {
        // getStartLiveIntent may return null, and then no activity is started.
        Intent intent = getStartLiveIntent(context, new Intent(), videoDataInfo, videoBitmap, start_type);
        if (null != intent) {
            intent.setClass(context, CMVideoPlayerActivity.class);
            intent.putExtra("extra_key_word", keyWord);
            intent.putExtra("lm_view_start_page", start_page);
            intent.putExtra("lm_view_start_source", start_source);

            if (downloadWrapear != null) {
                intent.putExtra("extra_player_video_download", downloadWrapear.marshall());
            }

            if (videoBitmap != null) {
                intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(videoBitmap));
            }
            context.startActivity(intent);
        }
    }

    public static void startFromTopic(Context context, VideoDataInfo videoDataInfo,
                                      VideoListDownloadWrapper downloadWrapear,
                                      final Bitmap videoBitmap, int start_type, int keyWord) {
        Intent intent = getStartLiveIntent(context, new Intent(), videoDataInfo, videoBitmap, start_type);
        if (null != intent) {
            intent.setClass(context, CMVideoPlayerActivity.class);
            // In this path keyWord is an int topic id, stored under extra_topic_id rather than
            // extra_key_word.
            intent.putExtra("extra_topic_id", keyWord);

            if (downloadWrapear != null) {
                intent.putExtra("extra_player_video_download", downloadWrapear.marshall());
            }

            context.startActivity(intent);
        }
    }

    public static void start(Context context, VideoDataInfo videoDataInfo,
                             VideoListDownloadWrapper downloadWrapear,
                             final Bitmap videoBitmap, int start_type, int showSex) {
        if (videoDataInfo == null) {
            return;
        }
        Log.d(AudienceVcallPlayer.TAG, "start :  start");
        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoDataInfo.getVideoId(), null);
        Intent intent = new Intent(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", videoDataInfo);
        intent.putExtra("extra_stem_from", start_type);

        startPlay(context, videoDataInfo, intent, true);

        if (downloadWrapear != null) {
            intent.putExtra("extra_player_video_download", downloadWrapear.marshall());
        }

        if (videoBitmap != null) {
            intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(videoBitmap));
        }
        intent.putExtra("extra_stem_sex", showSex);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Unlike the other start overloads, this one adds NEW_TASK for every non-Activity context
        // without the version check.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);

    }

    public static void start(Context context, VideoDataInfo videoDataInfo,
                             VideoListDownloadWrapper downloadWrapear,
                             final Bitmap videoBitmap, int start_type, String startCountry, int showSex) {
        if (videoDataInfo == null) {
            return;
        }

        Log.d(AudienceVcallPlayer.TAG, "start :  start");
        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoDataInfo.getVideoId(), null);
        Intent intent = new Intent(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_maybe_online", false);

        intent.putExtra("extra_video_info", videoDataInfo);
        intent.putExtra("extra_stem_from", start_type);

        startPlay(context, videoDataInfo, intent, true);

        if (downloadWrapear != null) {
            intent.putExtra("extra_player_video_download", downloadWrapear.marshall());
        }

        if (videoBitmap != null) {
            intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(videoBitmap));
        }

        intent.putExtra("extra_start_country", startCountry);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_stem_sex", showSex);

        if (!(context instanceof Activity) && OSVersionUtils.needsNewTaskFlag()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }
    

    public static void startShortVideo(Context context, Intent previousIntent, VideoDataInfo videoDataInfo,
                                       VideoListDownloadWrapper downloadWrapear,
                                       final Bitmap videoBitmap, int start_type, String videoFrom) {
        // Defaults keyWord to an empty string.
        startShortVideo(context, previousIntent, videoDataInfo, downloadWrapear, videoBitmap, start_type, videoFrom, "");

    }

    public static void startShortVideo(Context context, Intent previousIntent, VideoDataInfo videoDataInfo,
                                       VideoListDownloadWrapper downloadWrapear,
                                       final Bitmap videoBitmap, int start_type, String videoFrom, String keyWord) {
        // Passes a null followIntent, which clears the static mPreviousIntent.
        startShortVideo(context, previousIntent, null, videoDataInfo, downloadWrapear, videoBitmap, start_type, videoFrom, keyWord);
    }

    public static void startShortVideo(Context context, Intent previousIntent, Intent followIntent, VideoDataInfo videoDataInfo,
                                       VideoListDownloadWrapper downloadWrapear,
                                       final Bitmap videoBitmap, int start_type, String videoFrom, String keyWord,
                                       byte start_page, byte start_source, int showSex) {
        // The static field is overwritten before the argument checks, so even a call that returns
        // early replaces or clears it.
        mPreviousIntent = followIntent;

        if (context == null || videoDataInfo == null || previousIntent == null) {
            return;
        }
        // These calls change the caller's videoDataInfo before the intent is built.
        videoDataInfo.videoDataInfoProxy.access_status(1, 2);
        videoDataInfo.build();
        videoDataInfo.setShortVideo(true);
        Intent intent = getStartLiveIntent(context, previousIntent, videoDataInfo, null, start_type);
        if (null != intent) {
            intent.setClass(context, CMVideoPlayerActivity.class);
            // videoFrom is put on previousIntent, not on the intent returned by
            // getStartLiveIntent.
            previousIntent.putExtra("extra_video_from", videoFrom);
            intent.putExtra("extra_key_word", keyWord);
            intent.putExtra("lm_view_start_page", start_page);
            intent.putExtra("lm_view_start_source", start_source);

            if (mPreviousIntent != null) {
                intent.putExtra("extra_has_previous", true);
            }

            if (downloadWrapear != null) {
                intent.putExtra("extra_player_video_download", downloadWrapear.marshall());
            }

            if (videoBitmap != null) {
                intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(videoBitmap));
            }

            // A result comes back only when the request code is positive and the context is a
            // BaseActivity. Otherwise the activity is started plainly and no result is delivered.
            // This path never adds NEW_TASK.
            int requestCode = CalvaTraClient.getInstance().getCalvaTraInterface().getCmVideoPlayerRequestCode(context);
            if (requestCode > 0 && context instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) context;
                activity.startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    public static void startShortVideo(Context context, Intent previousIntent, Intent followIntent, VideoDataInfo videoDataInfo,
                                       VideoListDownloadWrapper downloadWrapear,
                                       final Bitmap videoBitmap, int start_type, String videoFrom, String keyWord) {
        // The static field is set before the null checks, as in the overload above.
        mPreviousIntent = followIntent;

        if (context == null || videoDataInfo == null || previousIntent == null) {
            return;
        }
        videoDataInfo.videoDataInfoProxy.access_status(1, 2);
        videoDataInfo.build();
        videoDataInfo.setShortVideo(true);
        Intent intent = getStartLiveIntent(context, previousIntent, videoDataInfo, null, start_type);
        if (null != intent) {
            intent.setClass(context, CMVideoPlayerActivity.class);
            previousIntent.putExtra("extra_video_from", videoFrom);
            intent.putExtra("extra_key_word", keyWord);

            if (mPreviousIntent != null) {
                intent.putExtra("extra_has_previous", true);
            }

            if (downloadWrapear != null) {
                intent.putExtra("extra_player_video_download", downloadWrapear.marshall());
            }

            if (videoBitmap != null) {
                intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(videoBitmap));
            }

            int requestCode = CalvaTraClient.getInstance().getCalvaTraInterface().getCmVideoPlayerRequestCode(context);
            if (requestCode > 0 && context instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) context;
                activity.startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }



    public static void start(Context context, VideoDataInfo videoDataInfo,
                             VideoListDownloadWrapper downloadWrapear,
                             final Bitmap videoBitmap, int start_type) {
        // showSex -1 is passed when the caller gives none.
        start(context, videoDataInfo, downloadWrapear, videoBitmap, start_type, -1);
    }



    @Override
    public boolean isCancelHttpMsgWhenPageDestroy() {
        return true;
    }

    @Override
    public boolean hasNetRequest() {
        return true;
    }

    @Override
    public void onVCallLocalVideoReady() {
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

    public static void retryLog(String str) {
    }


    /**
     * Holds copies of the report values so the leave-watch report can run later as a Runnable. The
     * constructor takes tabIndex and playMode before watchDuration, and run passes them in that
     * same order.
     */
    static class LeaveWatchReporter implements Runnable {
        public String userId;
        public String videoId;
        public long watchDuration;
        public boolean isFromHistory, isAutoPlay, isMuted;
        public String referrer;
        public int source;
        public int sourceType;
        public String extraInfo;
        public String pageKey;
        public int tabIndex;
        public int playMode;

        public LeaveWatchReporter(String userId, String videoId, int tabIndex, int playMode, long watchDuration,
                                  boolean isFromHistory, boolean isAutoPlay,
                                  boolean isMuted, String referrer, int source, int sourceType, String extraInfo, String pageKey) {
            this.userId = userId;
            this.videoId = videoId;
            this.watchDuration = watchDuration;
            this.isFromHistory = isFromHistory;
            this.isAutoPlay = isAutoPlay;
            this.isMuted = isMuted;
            this.referrer = referrer;
            this.source = source;
            this.sourceType = sourceType;
            this.extraInfo = extraInfo;
            this.pageKey = pageKey;
            this.tabIndex = tabIndex;
            this.playMode = playMode;
        }

        @Override
        public void run() {
            NetVideoStatUtils.reportLeaveVideoWatch(userId, videoId, tabIndex, playMode, watchDuration, isFromHistory, isAutoPlay,
                    isMuted, referrer, source, sourceType, extraInfo, pageKey);
        }
    }

    /**
     * Retries playback, moving to the next source in the list that matches the current play
     * quality.
     */
    private class RetryPlayRunnable implements Runnable {

        public RetryPlayRunnable() {
        }

        @Override
        public void run() {
            String url = getCurrentVideoUrl();
            retryLog("retry start, current url: " + url);

            // Without sources for the active quality, url stays the current one and the same
            // source is retried.
            if (mVideoInfo != null) {
                // quality 0: hd sources
                if (mVideoInfo.getVideoMutliSources().size() >= 1 && playQuality() == 0) {
                    url = pickNextSource(url, mVideoInfo.getVideoMutliSources());

                    retryLog("hd replay:" + url);
                    reportOnVideoEnd(1);
                }

                // quality 1: sd sources
                if (mVideoInfo.getSmallMutliSources().size() >= 1 && playQuality() == 1) {
                    url = pickNextSource(url, mVideoInfo.getSmallMutliSources());
                    retryLog("sd replay:" + url);
                    reportOnVideoEnd(1);
                }
            }

            // Never restarts once the fragment or its activity is finishing, or while the page is
            // dismissed.
            if (!isFinish2() && !act.isFinishing() && !mDimissState) {
                retryLog("retry:" + url);
                startPlayer(url, true, true);
            }
        }

        /**
         * Cycles through urls, starting after url. With [a, b, c]: b gives c, c wraps to a, and a
         * url not in the list (including null) gives a. A null list returns url unchanged. An
         * empty list is not handled, so callers check size() >= 1 first.
         */
        public final String pickNextSource(String url, List<String> urls) {
            if (urls == null) {
                return url;
            }
            int pos = urls.indexOf(url);// find current position
            if (pos < 0) {
                // then we plays from the begin of the list
                pos = 0;
            } else {
                // try to move to next
                pos++;

                if (pos >= urls.size()) {
                    // we are at the end of the list,so start from the first one
                    pos = 0;
                }
            }

            return urls.get(pos);
        }
    }

}

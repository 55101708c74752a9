package com.app.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.LinkliveSDK;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.util.FlavorUtils;
import com.app.util.GlobalParamsUtil;
import com.app.util.MonitorManager;
import com.app.util.VideoUtil;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import app.context.AppState;
import common.app.base.text.StringHelper;
import app.dialog.AlertDialogBase;
import common.app.live.holder.DefaultPlayerHolderFactory;
import media.player.MuteListener;
import media.player.PlayerEventListener;
import common.app.player.PlayerHolderFactory;
import app.live.room.chat.common.VCallListener;
import app.user.session.UserSession;
import app.stats.AudienceVcallPlayer;
import app.stats.VCallViewCallback;
import media.player.PlayerLifecycle;

public class LiveVideoPlayerFragment extends BaseFra implements ChatFraSdk.ChatRoomMsgListener, ChatFraSdk.ChatFraBaseCallBack, ChatFraSdk.ChatFraCMCallBack, ChatFraSdk.ChatFraForYouCallback, PlayerEventListener, MuteListener, PlayerLifecycle, VCallViewCallback, VCallListener, VideoUtil.CommandDelegate {

    /**
     * This is static and shared by all launches, so the last startVideoFromIntent* call decides
     * its value.
     */
    public static Intent pendingIntent;

    /**
     * This is the factory every pre-started holder is built with in startPlayHolder.
     */
    public static PlayerHolderFactory defaultHolderFactory = new DefaultPlayerHolderFactory();

    public AlertDialogBase extraAlertDialog;

    public AlertDialogBase alertDialog;

    public LiveVideoPlayerActivity hostActivity;

    public ChatFraSdk.ChatFraForYouCallback chatListener;

    public short errorShortCode;

    public short chatRoomType;

    public boolean isGuideShown;

    public KewlPlayerVideoHolder playerHolder;

    public ViewGroup landPlayerContainer;

    public ViewGroup bottomContainer;

    public AccountInfo accountInfo;

    public WatchVideoEndFragment endFragment;

    public boolean isFinished;

    public AudienceVcallPlayer vcallPlayer;

    public int currentIndex = 0;

    public DirectionalViewPager viewPager = null;

    public boolean hasFirstFrame = false;

    public boolean isDismissed = true;

    public String statusText = "0";

    public ViewGroup rootView = null;

    public boolean isPrepared = false;

    public boolean isReleased = false;

    public boolean shouldAutoStart = true;

    public ViewState viewState = new ViewState();

    public boolean isEndStarted = false;

    public static void startVideoPlayerActivity(Context context, VideoDataInfo videoInfo,
                                                VideoListDownloadWrapper videoListDownloadWrapper,
                                                Bitmap bitmap, int requestCode, String extra1,
                                                int extra2) {
        if (videoInfo == null) {
            return;
        }
        String tag = AudienceVcallPlayer.TAG;
        if (!checkPlayPermission(videoInfo, context, true)) {
            return;
        }
        // The start is recorded only after the permission check passes.
        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START,
                videoInfo.getVid(), null);
        Intent intent = new Intent(context, LiveVideoPlayerActivity.class);
        // Launches from startVideoPlayerActivity always mark the video as not possibly online.
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", videoInfo);
        intent.putExtra("extra_stem_from", requestCode);
        // This runs before startActivity, so the player starts preparing early. Extras added below
        // still land on the same intent object before it is sent.
        launchPlayback(context, videoInfo, intent, true);

        if (videoListDownloadWrapper != null) {
            intent.putExtra("extra_player_video_download",
                    videoListDownloadWrapper.marshall());
        }

        if (bitmap != null) {
            // The bitmap goes into GlobalParamsUtil, and the intent carries only what push
            // returns, not the bitmap.
            intent.putExtra("extra_video_capture",
                    GlobalParamsUtil.getInstance().push(bitmap));
        }
        intent.putExtra("extra_start_country", extra1);
        // CLEAR_TOP brings an existing LiveVideoPlayerActivity in the task forward and finishes
        // the activities above it, instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_stem_sex", extra2);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as an application or service.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startVideoFromCard(Context context, VideoDataInfo videoInfo,
                                          VideoListDownloadWrapper videoListDownloadWrapper,
                                          Bitmap bitmap, int requestCode, int cardIndex,
                                          byte extra1, byte extra2) {
        if (!checkPlayPermission(videoInfo, context, true)) {
            return;
        }
        Intent intent = buildWatchIntent(context, new Intent(), videoInfo, bitmap, requestCode);
        // buildWatchIntent may return null; in that case nothing is launched.
        if (intent != null) {
            intent.setClass(context, LiveVideoPlayerActivity.class);
            intent.putExtra("card_video_index", cardIndex);
            intent.putExtra("lm_view_start_page", extra1);
            intent.putExtra("lm_view_start_source", extra2);
            if (videoListDownloadWrapper != null) {
                intent.putExtra("extra_player_video_download",
                        videoListDownloadWrapper.marshall());
            }
            context.startActivity(intent);
        }
    }

    public static void startVideoWithKeyword(Context context, VideoDataInfo videoInfo,
                                             VideoListDownloadWrapper videoListDownloadWrapper,
                                             Bitmap bitmap, int requestCode, String str2) {
        if (!checkPlayPermission(videoInfo, context, true)) {
            return;
        }
        Intent intent2 = buildWatchIntent(context, new Intent(), videoInfo, bitmap, requestCode);
        if (intent2 != null) {
            intent2.setClass(context, LiveVideoPlayerActivity.class);
            intent2.putExtra("extra_key_word", str2);
            if (videoListDownloadWrapper != null) {
                intent2.putExtra("extra_player_video_download",
                        videoListDownloadWrapper.marshall());
            }

            if (bitmap != null) {
                intent2.putExtra("extra_video_capture",
                        GlobalParamsUtil.getInstance().push(bitmap));
            }
            context.startActivity(intent2);
        }
    }

    public static void startVideoWithKeywordAndSource(Context context, VideoDataInfo videoInfo,
                                                      VideoListDownloadWrapper videoListDownloadWrapper,
                                                      Bitmap bitmap, int requestCode, String str2,
                                                      byte extra1, byte extra2) {
        if (!checkPlayPermission(videoInfo, context, true)) {
            return;
        }
        Intent intent2 = buildWatchIntent(context, new Intent(), videoInfo, bitmap, requestCode);
        if (intent2 != null) {
            intent2.setClass(context, LiveVideoPlayerActivity.class);
            intent2.putExtra("extra_key_word", str2);
            intent2.putExtra("lm_view_start_page", extra1);
            intent2.putExtra("lm_view_start_source", extra2);
            if (videoListDownloadWrapper != null) {
                intent2.putExtra("extra_player_video_download",
                        videoListDownloadWrapper.marshall());
            }

            if (bitmap != null) {
                intent2.putExtra("extra_video_capture",
                        GlobalParamsUtil.getInstance().push(bitmap));
            }
            context.startActivity(intent2);
        }
    }

    public static void notifyCallback(VideoUtil.CommandDelegate.Callback callback, boolean success, Object result) {
        // A null callback is ignored.
        if (callback != null) {
            callback.onResult(success, result);
        }
    }

    public static void startVideoWithTopic(Context context, VideoDataInfo videoInfo,
                                           VideoListDownloadWrapper videoListDownloadWrapper,
                                           Bitmap bitmap, int requestCode, int extra) {
        if (!checkPlayPermission(videoInfo, context, true)) {
            return;
        }
        Intent intent2 = buildWatchIntent(context, new Intent(), videoInfo, bitmap, requestCode);
        if (intent2 != null) {
            intent2.setClass(context, LiveVideoPlayerActivity.class);
            intent2.putExtra("extra_topic_id", extra);

            if (videoListDownloadWrapper != null) {
                intent2.putExtra("extra_player_video_download",
                        videoListDownloadWrapper.marshall());
            }

            context.startActivity(intent2);
        }
    }

    public static void startVideoWithTopicAndSource(Context context, VideoDataInfo videoInfo,
                                                    VideoListDownloadWrapper videoListDownloadWrapper,
                                                    Bitmap bitmap, int requestCode, int extra,
                                                    byte extra2, byte extra3) {
        if (!checkPlayPermission(videoInfo, context, true)) {
            return;
        }
        Intent intent2 = buildWatchIntent(context, new Intent(), videoInfo, bitmap, requestCode);
        if (intent2 != null) {
            intent2.setClass(context, LiveVideoPlayerActivity.class);
            intent2.putExtra("extra_topic_id", extra);
            intent2.putExtra("lm_view_start_page", extra2);
            intent2.putExtra("lm_view_start_source", extra3);
            if (videoListDownloadWrapper != null) {
                intent2.putExtra("extra_player_video_download",
                        videoListDownloadWrapper.marshall());
            }

            context.startActivity(intent2);
        }
    }

    public static void launchPlayback(Context context, VideoDataInfo videoInfo, Intent intent, boolean autoStart) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " startPlay:   " + isRelVcallPlay(videoInfo) + "    " + Log.getStackTraceString(new Throwable()));
        // Private-mode videos get no pre-started player at all. A null videoInfo falls through to
        // startPlayHolder, because isRelVcallPlay(null) is false.
        if (videoInfo == null || !videoInfo.isPrivateMode()) {
            if (isRelVcallPlay(videoInfo)) {
                // AudienceVcallPlayer.active is static, so a second vcall player is not started
                // while one is active. autoStart false also skips it.
                if (autoStart && !AudienceVcallPlayer.active) {
                    startVcallPlayback(videoInfo, intent);
                }
            } else {
                startPlayHolder(context, videoInfo, intent);
            }
        }
    }

    // Prepares a player ahead of the activity and passes its key through the intent.
    public static void startPlayHolder(Context context, VideoDataInfo videoInfo, Intent intent) {
        KewlPlayerVideoHolder playerVideoHolder = null;
        // Every registered holder is released first, even when no new one is built below, so at
        // most one prepared player exists at a time.
        KewlPlayerVideoHolder.releaseAllHolders();
        // A holder is built only for a video with a non-empty source, getIsPvt() == 0 and no vcall
        // route. For a null or private video this method only releases holders and adds no extra.
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoSource()) && videoInfo.getIsPvt() == 0 && !isRelVcallPlay(videoInfo)) {
            playerVideoHolder = new KewlPlayerVideoHolder(context, defaultHolderFactory, videoInfo.isRecording());
            // Play-mode flag four switches the holder to SRT, keyed by the current user id.
            if (videoInfo != null && videoInfo.isPlayModeFlagFour()) {
                KewlLiveLogger.log("CMVideoPlayerFragment", "startPlayHolder use srt");
                playerVideoHolder.setSrtConfig(true, UserSession.getInstance().getUserId());
            }
            String videoSource = videoInfo.getVideoSource();
            // "calvatra:" sources already carry a query string, so the user id is appended with "&"
            // rather than "?".
            if (videoInfo.getVideoSource().startsWith("calvatra:")) {
                videoSource = videoInfo.getVideoSource() + "&uid=" + UserSession.getInstance().getUserId();
            }
            playerVideoHolder.setVideoPath(videoSource);
            KewlLiveLogger.log("startPlayHolder :  uri:  " + videoSource);
        }
        String str = "";
        if (playerVideoHolder != null) {
            str = playerVideoHolder.registerHolder();
            // The extra name ends in the video id, so the holder key only matches a lookup made
            // with the same vid.
            intent.putExtra("extra_player_video_holder_" + videoInfo.getVid(), str);
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", " startPlayHolder:      playerHolder:  " + playerVideoHolder + "   key:  " + str);
    }

    public static void startVideoFromIntent(Context context, Intent intent, Intent intent2,
                                            VideoDataInfo videoInfo,
                                            VideoListDownloadWrapper videoListDownloadWrapper,
                                            Bitmap bitmap, int requestCode, String extra1,
                                            String extra2) {
        // The static is overwritten before any check. A call that returns early still replaces the
        // previous caller's intent, and a null intent2 clears it.
        pendingIntent = intent2;
        if (context == null
                || videoInfo == null
                || intent == null
                || !checkPlayPermission(videoInfo, context, true)) {
            return;
        }
        // These updates run before buildWatchIntent, so the intent is built from the updated
        // object.
        videoInfo.statusProxy.access_status(1, 2);
        videoInfo.reload();
        videoInfo.setRecording(true);

        Intent buildWatchIntent = buildWatchIntent(context, intent, videoInfo, null, requestCode);
        if (buildWatchIntent != null) {
            buildWatchIntent.setClass(context, LiveVideoPlayerActivity.class);
            intent.putExtra("extra_video_from", extra1);
            buildWatchIntent.putExtra("extra_key_word", extra2);

            // This is set only when a previous intent was passed. The wrappers that pass null
            // never set it.
            if (pendingIntent != null) {
                buildWatchIntent.putExtra("extra_has_previous", true);
            }

            if (videoListDownloadWrapper != null) {
                buildWatchIntent.putExtra("extra_player_video_download",
                        videoListDownloadWrapper.marshall());
            }

            if (bitmap != null) {
                buildWatchIntent.putExtra("extra_video_capture",
                        GlobalParamsUtil.getInstance().push(bitmap));
            }
            // The result is requested only when the SDK gives a positive code and the context is a
            // BaseActivity. Otherwise the activity is started with no result.
            int cmVideoPlayerRequestCode = LinkliveSDK.getInstance().getCalvaTraInterface().getCmVideoPlayerRequestCode(context);
            if (cmVideoPlayerRequestCode > 0 && (context instanceof BaseActivity)) {
                ((BaseActivity) context).startActivityForResult(buildWatchIntent, cmVideoPlayerRequestCode);
            } else {
                context.startActivity(buildWatchIntent);
            }
        }
    }

    public static void startVideoFromIntentWithSource(Context context, Intent intent, Intent intent2,
                                                      VideoDataInfo videoInfo,
                                                      VideoListDownloadWrapper videoListDownloadWrapper,
                                                      Bitmap bitmap, int requestCode, String str2,
                                                      String str3, byte extra1, byte extra2,
                                                      int i2) {
        pendingIntent = intent2;

        if (context == null
                || videoInfo == null
                || intent == null) {
            return;
        }
        if (!checkPlayPermission(videoInfo, context, true)) {
            return;
        }
        videoInfo.statusProxy.access_status(1, 2);
        videoInfo.reload();
        videoInfo.setRecording(true);

        Intent buildWatchIntent = buildWatchIntent(context, intent, videoInfo, null, requestCode);
        if (buildWatchIntent != null) {
            buildWatchIntent.setClass(context, LiveVideoPlayerActivity.class);
            intent.putExtra("extra_video_from", str2);
            buildWatchIntent.putExtra("extra_key_word", str3);
            buildWatchIntent.putExtra("lm_view_start_page", extra1);
            buildWatchIntent.putExtra("lm_view_start_source", extra2);

            if (pendingIntent != null) {
                buildWatchIntent.putExtra("extra_has_previous", true);
            }

            if (videoListDownloadWrapper != null) {
                buildWatchIntent.putExtra("extra_player_video_download",
                        videoListDownloadWrapper.marshall());
            }

            if (bitmap != null) {
                buildWatchIntent.putExtra("extra_video_capture",
                        GlobalParamsUtil.getInstance().push(bitmap));
            }
            int cmVideoPlayerRequestCode = LinkliveSDK.getInstance().getCalvaTraInterface().getCmVideoPlayerRequestCode(context);
            if (cmVideoPlayerRequestCode > 0 && (context instanceof BaseActivity)) {
                ((BaseActivity) context).startActivityForResult(buildWatchIntent, cmVideoPlayerRequestCode);
            } else {
                context.startActivity(buildWatchIntent);
            }

        }
    }

    public static void startVideoFromIntentSimple(Context context, Intent intent, VideoDataInfo videoInfo,
                                                  VideoListDownloadWrapper videoListDownloadWrapper,
                                                  Bitmap bitmap, int requestCode, String extra) {
        // An empty keyword is passed, and startVideoFromIntent receives a null previous intent,
        // which clears pendingIntent.
        startVideoFromIntentWithTitle(context, intent, videoInfo, videoListDownloadWrapper, bitmap,
                requestCode, extra, "");
    }

    public static void startVideoFromIntentWithPage(Context context, Intent intent, VideoDataInfo videoInfo,
                                                    VideoListDownloadWrapper videoListDownloadWrapper, Bitmap bitmap, int requestCode,
                                                    String str2, byte extra1, byte extra2, int i) {
        // A null previous intent clears pendingIntent and leaves extra_has_previous unset. The
        // keyword is empty.
        startVideoFromIntentWithSource(context,
                intent,
                null,
                videoInfo,
                videoListDownloadWrapper,
                bitmap,
                requestCode,
                str2,
                "",
                extra1,
                extra2,
                i);
    }

    public static void startVideoFromIntentWithTitle(Context context, Intent intent, VideoDataInfo videoInfo,
                                                     VideoListDownloadWrapper videoListDownloadWrapper,
                                                     Bitmap bitmap, int requestCode, String extra1, String extra2) {
        startVideoFromIntent(context, intent, null, videoInfo, videoListDownloadWrapper, bitmap,
                requestCode, extra1, extra2);
    }

    public static boolean isRelVcallPlay(VideoDataInfo videoInfo) {
        if (videoInfo == null
                || (videoInfo.getTcLine() != 4
                && videoInfo.getTcLine() != 3)
                || !videoInfo.isStatusZero()) {
            KewlLiveLogger.log("CMVideoPlayerFragment", "isRelVcallPlay2:  " + false);
            return false;
        }
        // Type ten returns true before the type-two, play-mode and room-id checks run.
        if (videoInfo.isVideoTypeTen()) {
            return true;
        }
        if (videoInfo.isVideoTypeTwo()
                || videoInfo.getPlayMode() == -1
                || StringHelper.isEmpty(videoInfo.getTcRoomId())
                || CommonsSDK.isNoxLauncher()) {
            KewlLiveLogger.log("CMVideoPlayerFragment", "isRelVcallPlay2:  " + false);
            return false;
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", "isRelVcallPlay1:  " + videoInfo.isPlayModeFlagOne());
        return videoInfo.isPlayModeFlagOne();
    }

    public static void startVcallPlayback(VideoDataInfo videoInfo, Intent intent) {
        AudienceVcallPlayer audienceVcallPlayer = new AudienceVcallPlayer(videoInfo.getUserId());
        // The checks run in order, so a video matching several types gets the first one. For
        // example, type four and type ten together give 3. Any other type gives 0.
        int tcStreamType = videoInfo.isTypeFour() ? 3 : videoInfo.isVideoTypeEight() ? 8 : videoInfo.isVideoTypeTen() ? 10:0;
        CommonIMLive tcLine;
        if (videoInfo.getTcLine() == 3) {
            tcLine = FlavorUtils.createCMBeanLive(AppState.getApplication().getApplicationContext(), UserSession.getInstance().getUserId(), videoInfo.getTcRoomId()
                    , tcStreamType, false, 2, videoInfo.hasPlayModeBit17(), false, videoInfo.getIsPvt());
        } else {
            tcLine = FlavorUtils.createZegoLive(AppState.getApplication().getApplicationContext(), UserSession.getInstance().getUserId(), videoInfo.getTcRoomId()
                    , tcStreamType, false, 2, videoInfo.hasPlayModeBit17(), videoInfo.getIsPvt());
        }
        // The stream is started only if an IM live object was created. initAndStartSdk below is
        // called either way.
        if (tcLine != null) {
            // The IM live object is put in viewer mode before the host's stream is pulled.
            tcLine.setViewerMode(true);
            tcLine.startPlayOneStream(videoInfo.getStreamId(), videoInfo.getUserId());
        }
        audienceVcallPlayer.initAndStartSdk(tcLine, videoInfo.getTcRoomId(), videoInfo.getUserId(), videoInfo.getStreamId(), videoInfo.hasPlayModeBit16(), videoInfo.hasPlayModeBit17());
        // The register key and the intent extra at the next step use the same string, so the
        // extra's value is its own name.
        audienceVcallPlayer.register("extra_vcallplayer_video_holder_" + videoInfo.getVid());

        intent.putExtra("extra_vcallplayer_video_holder_" + videoInfo.getVid(), "extra_vcallplayer_video_holder_" + videoInfo.getVid());
        KewlLiveLogger.log("CMVideoPlayerFragment", " startVcallPlay:      mAudienceVcallPlayer:  " + audienceVcallPlayer);
    }
}

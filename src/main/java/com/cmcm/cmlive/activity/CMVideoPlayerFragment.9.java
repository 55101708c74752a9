/*
 * Launches the video player screen and runs the player fragment's own behaviour. The static start,
 * launch and prepare methods fill an Intent with video extras and call startPlay before the
 * activity starts. startPlay either starts a vcall session or builds a KewlPlayerVideoHolder, and
 * stores its key in the same Intent. The instance methods handle work inside the running screen:
 * animating the layout, switching to another video, showing the top contribution and paid live
 * overlays, and reporting errors and stats. The static previousIntent and defaultConfiguration are
 * shared by every launch.
 */
package com.cmcm.cmlive.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentTransaction;
import video.player.fragment.callback.LoadVideoStatCallback;
import video.player.fragment.callback.PaidLiveClickListener;
import video.player.fragment.callback.ReportVideoStatCallback;
import video.player.fragment.callback.SwitchVideoRunnable;
import video.player.fragment.callback.ThemeUpdateListener;
import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.cmlive.activity.fragment.CMVideoPlayerActivity;
import com.cmcm.homepage.presenter.LiveRefreshPresenter;
import com.cmcm.kewlplayer.IKewlPlayerBufferingCallback;
import com.cmcm.kewlplayer.IKewlPlayerCallback;
import com.cmcm.kewlplayer.IKewlPlayerConfiguration;
import com.cmcm.kewlplayer.IKewlPlayerLoadingCallback;
import com.cmcm.kewlplayer.KewlPlayerVideoHolder;
import com.cmcm.live.pay.PaidLiveFetchRequest;
import com.cmcm.live.pay.PaidLiveManager;
import com.cmcm.livesdk.ChatFraSdk;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.checkin.presenter.info.CheckInResult;
import com.cmcm.user.dialog.AnchorDialogQueryManager;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.user.guardin.GuardStage;
import com.cmcm.util.BugReportUtil;
import com.cmcm.util.FlavorUtils;
import com.cmcm.util.GlobalParamsUtil;
import com.cmcm.util.MonitorManager;
import com.cmcm.util.VideoUtil;
import com.cmcm.vcall.AudienceVcallPlayer;
import com.cmcm.vcall.dimensutils.VcallDimensUtils;
import com.cmcm.view.ScrollFrameLayout;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.cmvideo.chat.activity.IConnectInterface;
import com.torrovex.cmvideo.chat.activity.IMStateMachine;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;

public class CMVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback,
        IKewlPlayerLoadingCallback, IConnectInterface, ChatFraSdk.ChatFraCMCallBack,
        IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener,
        VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack,
        IKewlPlayerBufferingCallback {
    /**
     * Container whose size and background toggleExpanded animates; it must be non-null before the
     * animation can run.
     */
    public ViewGroup playerContainer = null;
    public BaseFra childFragment;
    public ScrollFrameLayout scrollLayout;
    public KewlPlayerVideoHolder playerHolder;
    /**
     * Video currently shown. switchVideo reads its programme id before replacing it, so it must be
     * set before a switch.
     */
    public VideoDataInfo videoInfo;
    /**
     * Static, so the latest launch call overwrites it for all instances, even a call that then
     * returns early on null arguments.
     */
    public static Intent previousIntent;
    public AnchorDialogQueryManager anchorDialogManager;
    public boolean dialogShown = false;
    /**
     * Start time for the live_time value in reportError, which divides the time elapsed since this
     * value by 1000 to get seconds.
     */
    public long lastFollowDialogTime;
    public AccountInfo accountInfo;
    public IMStateMachine imStateMachine;
    public PaidLiveManager paidLiveManager;
    public FrameLayout topContributionLayout;
    public ViewGroup mRootView = null;
    /**
     * One configuration instance shared by every holder that startPlayHolder builds.
     */
    public static IKewlPlayerConfiguration defaultConfiguration = new KewlPlayerConfiguration();
    public ValueAnimator themeAnimator;
    /**
     * Current expansion state. toggleExpanded compares against it so a repeated request with the
     * same value does not start a second animation.
     */
    public boolean layoutExpanded = false;
    public LiveRefreshPresenter refreshPresenter;
    public long requestTime;

    /**
     * Static setter that stores the time on the given fragment and returns the same value, so a
     * caller can assign and use it in one expression.
     */
    public static long setRequestTime(CMVideoPlayerFragment fragment, long requestTime) {
        fragment.requestTime = requestTime;
        return requestTime;
    }

    public void toggleExpanded(boolean expanded) {
        // Needs the holder, root view and container; if any is missing, nothing changes and
        // layoutExpanded keeps its old value.
        if (playerHolder == null || mRootView == null || playerContainer == null) {
            return;
        }
        if (layoutExpanded == expanded) {
            return;
        }
        // The flag is updated before the animation starts, so a call made while the animation runs
        // with the same value is ignored.
        layoutExpanded = expanded;
        playerHolder.setVideoLandscape();
        playerContainer.setBackgroundColor(Color.parseColor("#24165F"));
        // Starting size is read before the animator is built; ThemeUpdateListener gets these
        // values to interpolate from the current size to the target dimensions below.
        int fromWidth = playerContainer.getWidth();
        int fromHeight = playerContainer.getHeight();
        int videoHeight = VcallDimensUtils.getSubHeightPx43(ApplicationDelegate.getApplication());
        int videoHeightLandscape = VcallDimensUtils.getSubHeight(ApplicationDelegate.getApplication());
        int bottomHeight = VcallDimensUtils.getAltPanelHeight(false, ApplicationDelegate.getApplication());
        int hideTopHeight = VcallDimensUtils.getSubWidth(ApplicationDelegate.getApplication());
        // The animator runs a fraction from 0 to 1 over 250 ms; ThemeUpdateListener turns each
        // fraction into layout changes.
        themeAnimator = ValueAnimator.ofFloat(0, 1);
        themeAnimator.setDuration(250);
        themeAnimator.addUpdateListener(new ThemeUpdateListener(this,
                expanded, videoHeight, videoHeightLandscape, bottomHeight, hideTopHeight, fromWidth, fromHeight));
        themeAnimator.start();
    }

    public void showTopContribution(BaseFra topContributionFrag) {
        // Returns without doing anything while the host is finishing or destroyed, because a
        // fragment transaction then would fail or leak.
        if (isActivityFinishing() || attachedActivity.isFinishing() || attachedActivity.isDestroyed()) {
            return;
        }
        // Chat is flagged off before the overlay fragment is added.
        setChatFlag(false);
        childFragment = topContributionFrag;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Goes on the back stack under "topcontri", so a back press removes the overlay.
        ft.addToBackStack("topcontri");
        ft.add(R.id.layout_top_contribution, childFragment);
        // commitAllowingStateLoss lets the transaction run even after the activity state was
        // saved, at the cost of losing it on restore.
        ft.commitAllowingStateLoss();
        // The layout is made visible only after the commit has been queued.
        topContributionLayout.setVisibility(View.VISIBLE);
    }

    public static void startPlayer(Context context, VideoDataInfo info, Bitmap captureBitmap,
                                   int fromValue) {
        // Same as startPlayerWithDownload with no download list; the fromSex value ends up as -1.
        startPlayerWithDownload(context, info, null, captureBitmap, fromValue);
    }

    public static void startVideoActivity(final Context context, final VideoDataInfo info,
                                          VideoListDownloadWrapper videoListDownloadWrapper,
                                          Bitmap captureBitmap, int fromValue, int from,
                                          final byte sourcePage,
                                          final byte sourceType) {
        // A null video does nothing, so no monitor event and no activity start.
        if (info == null) {
            return;
        }

        Log.d(AudienceVcallPlayer.TAG, "start :  start");

        MonitorManager.getInstance().dispatchEvent(MonitorManager.typeTwo, info.getVideoId(), null);
        Intent intent = new Intent(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", info);
        intent.putExtra("extra_stem_from", fromValue);
        intent.putExtra("lm_view_start_page", sourcePage);
        intent.putExtra("lm_view_start_source", sourceType);
        // startPlay runs before the remaining extras are added, but the Intent is only launched at
        // the end of the method, so the holder or vcall key it stores is present when the activity
        // reads the Intent.
        startPlay(context, info, intent, true);
        if (!TextUtils.isEmpty(info.getVideoSource())) {
            logPlayer("enter start: " + info.getVideoSource());
        }
        if (videoListDownloadWrapper != null) {
            // The download list is stored in marshalled form rather than as the wrapper object
            // itself.
            intent.putExtra("extra_player_video_download", videoListDownloadWrapper.marshall());
        }

        if (captureBitmap != null) {
            // The bitmap itself is not put in the Intent; it is pushed to GlobalParamsUtil, and
            // only the returned key travels as an extra for the activity to look it up.
            String captureKey = GlobalParamsUtil.getInstance().push(captureBitmap);
            intent.putExtra("extra_video_capture", captureKey);
        }
        intent.putExtra("extra_stem_sex", from);
        // CLEAR_TOP brings an existing player activity to the top and removes the activities above
        // it instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // NEW_TASK is added for a non-Activity context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onChargeStageChanged(GuardStage.ChargeStage chargeStage) {
        // Charge stage types 1, 2 and 3 map to the same guard type; anything else falls back to 1
        if (imStateMachine != null) {
            // Example: a stage of type 3 gives guard type 3, while a stage of type 7 gives guard
            // type 1.
            int guardType;
            switch (chargeStage.getType()) {
                case 2:
                    guardType = 2;
                    break;
                case 3:
                    guardType = 3;
                    break;
                default:
                    guardType = 1;
            }
            imStateMachine.setGuardType(guardType);
        }
    }

    /**
     * Builds one bug report line with the video id, error details, seconds since
     * lastFollowDialogTime, the reconnect flag, the IM state and the stream URL.
     */
    public final void reportError(int eventType, int streamId, int sourcId, boolean needReconnect) {
        try {
            // IM state code: 0 when no state machine exists, 1 when connected, 2 when not
            // connected.
            int connectState = 0;
            if (imStateMachine != null) {
                connectState = imStateMachine.getConnectionStatus().isConnected() ? 1 : 2;
            }
            // Missing videoInfo gives empty vid and url fields instead of a NullPointerException.
            // For example, an event 5 reported 90000 ms after lastFollowDialogTime gives
            // live_time=90.
            BugReportUtil.reportBug(2024, 0, "vid=" + (videoInfo != null ? videoInfo.getVideoId() : "")
                    + ", error=" + eventType + ", extra=" + streamId + ", from=" + sourcId
                    + ", live_time=" + (System.currentTimeMillis() - lastFollowDialogTime) / 1000
                    + ", need_reconnect=" + needReconnect + ", im=" + connectState
                    + ", url=" + (videoInfo != null ? videoInfo.getVideoSource() : ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caller must pass a non-null video; it is used without a check.
     */
    public static void startVcallPlayer(VideoDataInfo videoDataInfo, Intent intent) {
        // start Vcall.
        AudienceVcallPlayer mAudienceVcallPlayer = new AudienceVcallPlayer(AccountManager.getInstance().getUid());

        // Publish mode comes from the first matching vtype check, in the order four, eight, ten;
        // when none matches it stays 0.
        int frontPublish = 0;
        if (videoDataInfo.isVtypeFour()) {
            frontPublish = 3;
        } else if (videoDataInfo.isVtypeEight()) {
            frontPublish = 8;
        } else if (videoDataInfo.isVtypeTen()) {
            frontPublish = 10;
        }
        CommonIMLive live = FlavorUtils.createLiveSession(
                ApplicationDelegate.getApplication().getApplicationContext(), AccountManager.getInstance().getUid(),
                videoDataInfo.getTcRoomId(), frontPublish,
                false, 2, videoDataInfo.hasPlayModeBit131072());

        // Viewer mode is set and the anchor's stream is started before initSdk receives the
        // session.
        live.setViewerMode(true);
        live.startPlayOneStream(videoDataInfo.getStreamId(), videoDataInfo.getUserId());
        mAudienceVcallPlayer.initSdk(live, videoDataInfo.getTcRoomId(),
                videoDataInfo.getUserId(), videoDataInfo.getStreamId(),
                videoDataInfo.hasPlayModeBit65536(), videoDataInfo.hasPlayModeBit131072());
        // Registration key and Intent extra share the same string, for example
        // "extra_vcallplayer_video_holder_123" for video id 123, so the started activity can find
        // this player by the video id it already has.
        mAudienceVcallPlayer.registerPlayer("extra_vcallplayer_video_holder_" + videoDataInfo.getVideoId());

        intent.putExtra("extra_vcallplayer_video_holder_" + videoDataInfo.getVideoId(),
                "extra_vcallplayer_video_holder_" + videoDataInfo.getVideoId());

        KewlLiveLogger.log("CMVideoPlayerFragment", " startVcallPlay:      mAudienceVcallPlayer:  " + mAudienceVcallPlayer);
    }

    @Override
    public void switchVideo(VideoDataInfo newVideo) {
        // Switching is skipped while chat is added or the activity is gone; the old video then
        // keeps playing.
        if (!isChatAdded() && isActivityAlive()) {
            // A landscape screen is forced back to portrait before the old player is closed.
            if (attachedActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                attachedActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            closePlayer();
            // Per-anchor state is cleared so the account, dialog flag and dialog manager of the
            // old video do not carry over to the new one.
            accountInfo = null;
            dialogShown = false;
            anchorDialogManager = null;

            // A positive programme id from the current video is copied into the new one through
            // its builder, then build applies it; for id 0 or less the new video keeps its own
            // value.
            int programId = videoInfo.getProgramme_id();
            if (programId > 0) {
                newVideo.builder.access_programme_id(programId, 2);
                newVideo.build();
            }
            // videoInfo is replaced before the runnable is posted, so the switch on the handler
            // thread sees the new video.
            videoInfo = newVideo;
            mBaseHandler.post(new SwitchVideoRunnable(this));
        }
    }

    public static void startPlayHolder(Context context, VideoDataInfo videoDataInfo, Intent intent) {
        // All existing players are released first, so at most one holder built here is alive
        // afterwards.
        KewlPlayerVideoHolder.releaseAllPlayers();

        KewlPlayerVideoHolder mPlayerHolder = null;
        // A holder is built only for a non-empty source, a video with getIsPrivate equal to 0 and
        // a video that is not a vcall play; otherwise no holder key is added.
        if (videoDataInfo != null && !TextUtils.isEmpty(videoDataInfo.getVideoSource())
                && (videoDataInfo.getIsPrivate() == 0 && !isRelVcallPlay(videoDataInfo))) {
            mPlayerHolder = new KewlPlayerVideoHolder(context, defaultConfiguration, videoDataInfo.isLiveAllowed());
            // The online mode bit turns on SRT with the viewer uid.
            if (videoDataInfo != null && videoDataInfo.isPlayModeBitFourOnline()) {
                KewlLiveLogger.log("CMVideoPlayerFragment", "startPlayHolder use srt");
                mPlayerHolder.setSrtConfig(true, AccountManager.getInstance().getUid());
            }
            String videoSource;
            // Sources using the calvatra: scheme get the viewer uid appended as a query parameter.
            // Other sources are used unchanged.
            if (videoDataInfo.getVideoSource().startsWith("calvatra:")) {
                // Example: source "calvatra:room?x=1" and uid 42 give "calvatra:room?x=1&uid=42";
                // the source is assumed to already hold a query, since "&" is appended.
                videoSource = videoDataInfo.getVideoSource() + "&uid=" + AccountManager.getInstance().getUid();
            } else {
                videoSource = videoDataInfo.getVideoSource();
            }
            mPlayerHolder.setVideoPath(videoSource);
            KewlLiveLogger.log("startPlayHolder :  uri:  " + videoSource);
        }

        // Stays empty when no holder was built, which is what the log line below then shows.
        String key = "";

        if (mPlayerHolder != null) {
            // The holder is passed as a marshalled string key under "extra_player_video_holder_"
            // plus the video id, so the activity can restore the same prepared player.
            key = mPlayerHolder.marshall();
            intent.putExtra("extra_player_video_holder_" + videoDataInfo.getVideoId(), key);
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", " startPlayHolder:      playerHolder:  " + mPlayerHolder + "   key:  " + key);
    }

    /**
     * Null-tolerant wrapper: a null callback is ignored, otherwise it receives the result flag and
     * data.
     */
    public static void invokeCallback(VideoUtil.CommandDelegate.Callback callback, boolean success, Object data) {
        if (callback != null) {
            callback.onResult(success, data);
        }
    }

    public static void startPlay(Context context, VideoDataInfo videoDataInfo, Intent intent, boolean vCallEnabled) {
        // The log includes the caller's stack trace, taken from a new Throwable.
        KewlLiveLogger.log("CMVideoPlayerFragment", " startPlay:   " + CMVideoPlayerFragment.isRelVcallPlay(videoDataInfo) + "    " + Log.getStackTraceString(new Throwable()));
        // A vcall video only starts the vcall SDK when vCallEnabled is true and it is not already
        // running; otherwise nothing starts here, and the holder path is never used for such a
        // video.
        if (isRelVcallPlay(videoDataInfo)) {
            if (vCallEnabled && !AudienceVcallPlayer.sdkRunning) {
                startVcallPlayer(videoDataInfo, intent);
            }
        } else {
            startPlayHolder(context, videoDataInfo, intent);
        }
    }

    public static void startPlayerWithSex(final Context context, final VideoDataInfo info,
                                          VideoListDownloadWrapper videoListDownloadWrapper,
                                          Bitmap captureBitmap, final int fromValue,
                                          final int fromSex) {
        // A null video returns before any event or launch.
        if (info == null) {
            return;
        }

        Log.d(AudienceVcallPlayer.TAG, "start :  start");

        MonitorManager.getInstance().dispatchEvent(MonitorManager.typeTwo, info.getVideoId(), null);
        Intent intent = new Intent(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", info);
        intent.putExtra("extra_stem_from", fromValue);
        // startPlay runs here, before the other extras, exactly as in startVideoActivity; this
        // variant adds no source page or source type extras.
        startPlay(context, info, intent, true);
        if (videoListDownloadWrapper != null) {
            intent.putExtra("extra_player_video_download", videoListDownloadWrapper.marshall());
        }

        if (captureBitmap != null) {
            String captureKey = GlobalParamsUtil.getInstance().push(captureBitmap);
            intent.putExtra("extra_video_capture", captureKey);
        }
        // -1 is the value passed by startPlayerWithDownload when no sex value is known.
        intent.putExtra("extra_stem_sex", fromSex);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startPlayerWithCheckIn(final Context context, final VideoDataInfo info,
                                              VideoListDownloadWrapper videoListDownloadWrapper,
                                              CheckInResult result,
                                              final int fromValue, final byte sourceType) {
        // A null video returns at once.
        if (info == null) {
            return;
        }

        Log.d(AudienceVcallPlayer.TAG, "start :  start");
        MonitorManager.getInstance().dispatchEvent(MonitorManager.typeTwo, info.getVideoId(), null);
        Intent intent = new Intent(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", info);
        // The check-in result is carried into the player activity as its own extra.
        intent.putExtra("extra_checkin_result", result);
        intent.putExtra("extra_stem_from", fromValue);
        intent.putExtra("lm_view_start_source", sourceType);
        startPlay(context, info, intent, true);
        // This variant always uses -1 for the sex extra and takes no capture bitmap.
        intent.putExtra("extra_stem_sex", -1);

        if (videoListDownloadWrapper != null) {
            intent.putExtra("extra_player_video_download", videoListDownloadWrapper.marshall());
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startKeywordPlayer(Context context, VideoDataInfo info, VideoListDownloadWrapper videoListDownloadWrapper,
                                          Bitmap captureBitmap, int fromValue, String keyWord) {
        // prepareIntent adds the common extras, starts the player and sets CLEAR_TOP and, when
        // needed, NEW_TASK; it returns null for a null video, and then nothing is launched.
        Intent intent = prepareIntent(context, new Intent(), info, null, fromValue);
        if (intent != null) {
            // The class is set after preparation because the Intent was created empty.
            intent.setClass(context, CMVideoPlayerActivity.class);
            intent.putExtra("extra_key_word", keyWord);
            if (videoListDownloadWrapper != null) {
                intent.putExtra("extra_player_video_download", videoListDownloadWrapper.marshall());
            }
            if (captureBitmap != null) {
                // The capture bitmap is handled here because it was not passed to prepareIntent.
                String captureKey = GlobalParamsUtil.getInstance().push(captureBitmap);
                intent.putExtra("extra_video_capture", captureKey);
            }
            context.startActivity(intent);
        }
    }

    public static void startKeywordPlayerWithSource(Context context, VideoDataInfo info,
                                                    VideoListDownloadWrapper videoListDownloadWrapper,
                                                    Bitmap captureBitmap, int fromValue, String keyWord,
                                                    byte sourcePage, byte sourceType) {
        // Same flow as startKeywordPlayer, with the source page and type extras added.
        Intent intent = prepareIntent(context, new Intent(), info, null, fromValue);
        if (intent != null) {
            intent.setClass(context, CMVideoPlayerActivity.class);
            intent.putExtra("extra_key_word", keyWord);
            intent.putExtra("lm_view_start_page", sourcePage);
            intent.putExtra("lm_view_start_source", sourceType);
            if (videoListDownloadWrapper != null) {
                intent.putExtra("extra_player_video_download", videoListDownloadWrapper.marshall());
            }
            if (captureBitmap != null) {
                String captureKey = GlobalParamsUtil.getInstance().push(captureBitmap);
                intent.putExtra("extra_video_capture", captureKey);
            }
            context.startActivity(intent);
        }
    }

    public static void startPlayerWithDownload(Context context, VideoDataInfo info, VideoListDownloadWrapper videoListDownloadWrapper,
                                               Bitmap captureBitmap, int fromValue) {
        // Passes -1 as the sex value.
        startPlayerWithSex(context, info, videoListDownloadWrapper, captureBitmap, fromValue, -1);
    }

    public static Intent addReplayExtras(Intent intent, String videoId, int from, boolean maybeOnline) {
        // Uses an empty video-from value.
        return addReplayExtrasFrom(intent, videoId, from, maybeOnline, "");
    }

    public static Intent addReplayExtrasFrom(Intent intent, String videoId, int from, boolean maybeOnline,
                                             String videoFrom) {
        // A null Intent is returned as null, and no monitor event is sent.
        if (intent != null) {
            // Unlike the other launch paths, this only sets replay extras and CLEAR_TOP; it
            // neither calls startPlay nor adds NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra_maybe_online", maybeOnline);
            intent.putExtra("extra_replay_video_id", videoId);
            intent.putExtra("extra_stem_from", from);
            intent.putExtra("extra_video_from", videoFrom);
            MonitorManager.getInstance().dispatchEvent(MonitorManager.typeTwo, videoId, null);
        }

        return intent;
    }

    public static void startPlayerInIntent(Context context, Intent intent,
                                           VideoDataInfo info, VideoListDownloadWrapper videoListDownloadWrapper,
                                           Bitmap captureBitmap, int fromValue, String videoFrom, byte sourcePage,
                                           byte sourceType, int fromSex) {
        // Passes no previous Intent and an empty search word.
        launchVideoActivity(context, intent, null, info, videoListDownloadWrapper, captureBitmap, fromValue,
                videoFrom, "", sourcePage, sourceType, fromSex);
    }

    public static void startIntentPlayer(Context context, Intent intent, VideoDataInfo info, VideoListDownloadWrapper videoListDownloadWrapper,
                                         Bitmap captureBitmap, int fromValue, String videoFrom) {
        // Uses an empty search word.
        startIntentPlayerWithWord(context, intent, info, videoListDownloadWrapper, captureBitmap, fromValue, videoFrom, "");
    }

    public static void startIntentPlayerWithWord(Context context, Intent intent, VideoDataInfo info,
                                                 VideoListDownloadWrapper videoListDownloadWrapper,
                                                 Bitmap captureBitmap, int fromValue, String videoFrom,
                                                 String searchWord) {
        // Passes no previous Intent, so previousIntent is reset to null.
        launchVideoActivityNoSource(context, intent, null, info,
                videoListDownloadWrapper, captureBitmap, fromValue, videoFrom, searchWord);
    }

    public static void launchVideoActivity(Context context, Intent intent, Intent pPreviousIntent,
                                           VideoDataInfo videoDataInfo, VideoListDownloadWrapper videoListDownloadWrapper,
                                           Bitmap captureBitmap, int fromValue, String videoFrom, String mSearchWord,
                                           byte sourcePage, byte sourceType, int fromSex) {
        // Stored before the null checks, so even a call that returns early replaces the shared
        // previous Intent.
        previousIntent = pPreviousIntent;

        if (context == null || videoDataInfo == null || intent == null) {
            return;
        }

        // The status is set through the builder and build applies it; live is allowed before
        // prepareIntent, because startPlayHolder passes isLiveAllowed into the new holder.
        videoDataInfo.builder.access_status(1, 2);
        videoDataInfo.build();
        videoDataInfo.setLiveAllowed(true);
        // prepareIntent returns the same Intent object it was given, so the extras written to
        // intent and to playIntent below all end up in one Intent.
        Intent playIntent = prepareIntent(context, intent, videoDataInfo, null, fromValue);
        if (playIntent != null) {
            playIntent.setClass(context, CMVideoPlayerActivity.class);
            intent.putExtra("extra_video_from", videoFrom);
            playIntent.putExtra("extra_key_word", mSearchWord);
            playIntent.putExtra("lm_view_start_page", sourcePage);
            playIntent.putExtra("lm_view_start_source", sourceType);
            if (previousIntent != null) {
                // Only a flag is stored; the previous Intent itself stays in the static field.
                playIntent.putExtra("extra_has_previous", true);
            }
            if (videoListDownloadWrapper != null) {
                playIntent.putExtra("extra_player_video_download", videoListDownloadWrapper.marshall());
            }
            if (captureBitmap != null) {
                String captureKey = GlobalParamsUtil.getInstance().push(captureBitmap);
                playIntent.putExtra("extra_video_capture", captureKey);
            }
            // A positive request code with a BaseActivity context starts for a result so the
            // caller can receive the outcome; any other case uses a plain start.
            int requestCode = CalvaTraClient.getInstance().getLiveInterface().getCmVideoPlayerRequestCode(context);
            if (requestCode > 0 && context instanceof BaseActivity) {
                ((BaseActivity) context).startActivityForResult(playIntent, requestCode);
            } else {
                context.startActivity(playIntent);
            }
        }
    }

    public static void launchVideoActivityNoSource(Context context, Intent intent, Intent pPreviousIntent,
                                                   VideoDataInfo videoDataInfo, VideoListDownloadWrapper videoListDownloadWrapper,
                                                   Bitmap captureBitmap, int fromValue, String videoFrom, String mSearchWord) {
        // Same as launchVideoActivity without the source page and type extras; previousIntent is
        // again replaced before the null checks.
        previousIntent = pPreviousIntent;

        if (context == null || videoDataInfo == null || intent == null) {
            return;
        }

        // Live is allowed before prepareIntent so the holder it builds gets that setting.
        videoDataInfo.builder.access_status(1, 2);
        videoDataInfo.build();
        videoDataInfo.setLiveAllowed(true);
        Intent playIntent = prepareIntent(context, intent, videoDataInfo, null, fromValue);
        if (playIntent != null) {
            playIntent.setClass(context, CMVideoPlayerActivity.class);
            intent.putExtra("extra_video_from", videoFrom);
            playIntent.putExtra("extra_key_word", mSearchWord);
            if (previousIntent != null) {
                playIntent.putExtra("extra_has_previous", true);
            }
            if (videoListDownloadWrapper != null) {
                playIntent.putExtra("extra_player_video_download", videoListDownloadWrapper.marshall());
            }
            if (captureBitmap != null) {
                String captureKey = GlobalParamsUtil.getInstance().push(captureBitmap);
                playIntent.putExtra("extra_video_capture", captureKey);
            }
            // The result or plain start choice follows the same rule as launchVideoActivity.
            int requestCode = CalvaTraClient.getInstance().getLiveInterface().getCmVideoPlayerRequestCode(context);
            if (requestCode > 0 && context instanceof BaseActivity) {
                ((BaseActivity) context).startActivityForResult(playIntent, requestCode);
            } else {
                context.startActivity(playIntent);
            }
        }
    }

    /**
     * Shared setup for the keyword and launch paths. The Intent must be non-null when info is
     * non-null, because it is used without a check.
     */
    public static Intent prepareIntent(Context context, Intent intent,
                                       VideoDataInfo info, Bitmap captureBitmap, int fromValue) {
        if (info == null) {
            return null;
        }

        // The monitor event is sent for every non-null video before the player is prepared.
        MonitorManager.getInstance().dispatchEvent(MonitorManager.typeTwo, info.getVideoId(), null);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", info);
        intent.putExtra("extra_stem_from", fromValue);
        // startPlay always runs with vcall enabled here, and it writes its holder key into this
        // Intent.
        startPlay(context, info, intent, true);
        if (captureBitmap != null) {
            String captureKey = GlobalParamsUtil.getInstance().push(captureBitmap);
            intent.putExtra("extra_video_capture", captureKey);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A non-Activity context gets NEW_TASK here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The caller's Intent is returned, not a copy.
        return intent;
    }

    /**
     * Queries the video with the given retry count and tags the request with this fragment's
     * instance tag; LoadVideoStatCallback handles the result.
     */
    public final void loadVideoStat(String videoId, int retry, boolean showToast) {
        NetVideoStatUtils.queryVideo(videoId, retry, new LoadVideoStatCallback(this, videoId, showToast), getInstanceTag());
    }

    /**
     * Same query as loadVideoStat, with ReportVideoStatCallback handling the result.
     */
    public final void reportVideoStat(String videoId, int retry, boolean showToast) {
        NetVideoStatUtils.queryVideo(videoId, retry, new ReportVideoStatCallback(this, videoId, showToast), getInstanceTag());
    }

    public final void applyStreamUrls(VideoDataInfo videoInfo, String[] urls) {
        // With a presenter, urls must hold at least one element; videos between urls[0] and the
        // new video id are removed and the player activity then requests a fresh list.
        if (refreshPresenter != null) {
            refreshPresenter.removeVideosBetween(urls[0], videoInfo.getVideoId());
            if (attachedActivity != null && attachedActivity instanceof CMVideoPlayerActivity) {
                CMVideoPlayerActivity playerActivity = (CMVideoPlayerActivity) attachedActivity;
                playerActivity.requestVideoList();
            }
        }

        // switchVideo runs whether or not a presenter exists; it still does nothing while chat is
        // added or the activity is gone.
        switchVideo(videoInfo);
    }

    public final void showPaidLiveDialog(PaidLiveFetchRequest.Result result) {
        // Without a paid live manager the dialog is skipped and nothing else changes.
        if (paidLiveManager == null) {
            Log.d("PaidLiveBroadcast", "mPaidLiveManager == null, return");
            return;
        }

        Log.d("PaidLiveBroadcast", "handleFetchPaidResult, private key is empty, begin to show paid live dialog");
        // Before the dialog: the scroll layout flips, the watch loading view hides, and the paid
        // broadcast is reported.
        if (scrollLayout != null) {
            scrollLayout.doViewFlipper(true);
        }
        showWatchLoading(false);
        reportPaidBroadcast();

        // The dialog shows the result's description and gold amount with the current video and
        // account; PaidLiveClickListener handles the clicks with this fragment.
        paidLiveManager.showDialog(videoInfo, accountInfo, result.mDescription, result.mGold, new PaidLiveClickListener(this));
    }

}

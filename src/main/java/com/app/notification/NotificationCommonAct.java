/*
 * Routes a notification tap from an activity that shows only a transparent view. Once usage is
 * agreed, either at once or from the authorization callback, initPage hands the launch intent to
 * handleIntent; onNewIntent does the same for later taps. handleIntent stops when a recording
 * UpLiveActivity is in front or the launch came from history. A VIEW URI with videoid plays that
 * video directly; any other intent is dispatched on noti_key_type through skipByType. The fields
 * notiKeyType, toPage and chatMode keep the chosen route so that onActivityResult can pick the
 * landing page before it finishes.
 */
package com.app.notification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.common.http.HttpManager;
import com.app.http.check.HostCheckManager;
import com.app.letter.data.UserInfo;
import com.app.letter.view.activity.MyFamNoticeActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.livesdk.LinkliveSDK;
import com.app.search.activity.HotLiveVideoListAct;
import com.app.user.AnchorAct;
import com.app.user.VideoShortActivity;
import com.app.user.account.AccountInfo;
import com.app.user.topic.activity.TopicDetailActivity;
import com.app.user.topic.activity.TopicItemListActivity;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.tasksystem.TaskActivity;

import app.prefs.AppVersion;
import app.pelreto.PelreTo;
import app.context.AppState;
import app.live.config.HandlerPool;
import app.live.push.LocalPicPushManager;
import app.live.push.NotiIdManager;
import app.live.push.NotificationHelper;
import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.core.GotoNavigator;
import app.jump.source.NotificationGotoSource;
import app.config.AppDiagnostics;
import app.live.request2.RecentVideoRequest;
import app.user.session.LiveApi;
import app.user.session.UserSession;
import app.checkin.stats.PushStats;
import app.live.vcall.invite.InviteReporter;
import app.task.banner.BannerManager;

import java.util.List;

/**
 * Routes a tapped notification to the page it points to.
 */
public class NotificationCommonAct extends Activity {

    /**
     * Routing key read from the noti_key_type extra, 0 when absent. It is kept after dispatch
     * because skipLetterChat and onActivityResult branch on this field rather than on a parameter.
     */
    public int notiKeyType;
    /**
     * Intent being handled. handleIntent stores it before dispatch, and every skip method,
     * getNotifyIntent and PushSkipTask read it, so none of them may run before handleIntent has
     * set it.
     */
    public Intent notifyIntent;
    /**
     * Value of the keyUserMsgCloudValue extra, captured in skipLetterChat. For type 2 pushes, 0
     * opens the chat and any other value opens the video list; onActivityResult repeats the split
     * by checking 0 and 1.
     */
    public int chatMode;
    /**
     * Whether the guarded push pages send a logged-out user to login first. It is recomputed from
     * the skip_login setting on every handleIntent call, so the true default holds only until the
     * first intent is handled.
     */
    public boolean mustLogin = true;
    /**
     * Target page from the gcm_key_to_page extra, -1 when absent. It is set only for push types 0
     * and 7, and onActivityResult reads it when request 201 returns.
     */
    public int toPage;

    /**
     * Static entry used by the authorization listener in onCreate, so that initPage runs on this
     * activity once the user agrees.
     */
    public static void runInitPage(NotificationCommonAct act) {
        act.initPage();
    }

    /**
     * Gives PushSkipTask access to the notification intent, from which it reads the push id.
     */
    public static Intent getNotifyIntent(NotificationCommonAct act) {
        return act.notifyIntent;
    }

    /**
     * Used by the replay callback in resolveVideoAndSkip to start the player on the outer
     * activity.
     */
    public static void launchLivePlayer(NotificationCommonAct act, Intent intent, String vid) {
        act.startLivePlayer(intent, vid);
    }

    // True while the foreground activity is UpLiveActivity and it reports an active session
    public final boolean isUpLiveForeground() {
        // Both the exact class-name match and the instanceof test must hold, so a subclass of
        // UpLiveActivity does not count. A null foreground activity yields false.
        Activity foregroundAct = AppState.getInstance().getForegroundAct();
        return foregroundAct != null
                && TextUtils.equals(foregroundAct.getClass().getName(), UpLiveActivity.class.getName())
                && (foregroundAct instanceof UpLiveActivity)
                && ((UpLiveActivity) foregroundAct).isRecording();
    }

    /**
     * The value comes from PelreTo.getString for skip_login with a default of "0", so login is
     * required unless the value parses to 1. A non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    public final boolean isLoginRequired() {
        // skip_login == 1 lets users open the target page without logging in
        return (Integer.parseInt(PelreTo.getString(2, "skip", "skip_login", "0")) != 1);
    }

    /**
     * Opens LiveVideoPlayerActivity for vid with 20 as lm_view_start_source and request code 201,
     * so onActivityResult handles the return. It does nothing when the intent, notifyIntent or vid
     * is missing, or when the activity is already finishing, as when the replay lookup answers
     * after the activity has closed.
     */
    public final void startLivePlayer(Intent intent, String vid) {
        if (intent == null || notifyIntent == null || TextUtils.isEmpty(vid)) {
            return;
        }
        if (this.isFinishing()) {
            return;
        }

        LiveVideoPlayerFragment.putWatchExtras(intent, vid, 3, true);
        intent.setClass(NotificationCommonAct.this, LiveVideoPlayerActivity.class);
        intent.putExtra("lm_view_start_source", (byte) 20);
        this.startActivityForResult(intent, 201, null);
    }

    /**
     * Asks LiveApi for the replay videos of uid (arguments 1, 1) and, in the callback, plays the
     * first entry for which isStatusZero is true. It falls back to the pushed vid when the result
     * is of another type, the list is missing or no entry matches. Nothing happens when the intent
     * is null or uid is empty.
     */
    public final void resolveVideoAndSkip(final Intent intent, String uid, final String vid) {
        if (intent == null) {
            return;
        }

        if (!TextUtils.isEmpty(uid)) {
            LiveApi.getReplayVideos(uid, 1, 1, new app.net.callback.ResultCallback() {
                @Override
                public void onResult(int i, Object data) {
                    List<VideoDataInfo> dataInfos = null;
                    // Any result that is not a ReplayVideosResult leaves dataInfos null, so the
                    // pushed vid is played.
                    if (data != null && data instanceof LiveApi.ReplayVideosRequest.ReplayVideosResult) {
                        dataInfos = ((LiveApi.ReplayVideosRequest.ReplayVideosResult) data).videos;
                    }
                    VideoDataInfo v = null;
                    if (dataInfos != null) {
                        // Null entries are skipped, and the loop stops at the first match, so list
                        // order decides which video plays.
                        for (VideoDataInfo vi : dataInfos) {
                            if (vi != null && vi.isStatusZero()) {
                                v = vi;
                                break;
                            }
                        }
                    }
                    if (v != null) {
                        // The audio-live flag that page 100 sets is kept only when the found video
                        // reports isVideoTypeTen; otherwise it is removed before the player
                        // starts.
                        if (!v.isVideoTypeTen() && intent.hasExtra("extra_notification_audio_live")) {
                            intent.removeExtra("extra_notification_audio_live");
                        }
                        NotificationCommonAct.launchLivePlayer(NotificationCommonAct.this, intent, v.getVid());
                    } else {
                        // Fallback to the vid from the push. startLivePlayer ignores it when it is
                        // empty.
                        NotificationCommonAct.launchLivePlayer(NotificationCommonAct.this, intent, vid);
                    }
                }
            });
        }
    }

    /**
     * The launch intent is routed first, then the activity is registered with AppState, and the
     * host check is posted to HandlerPool so that it runs later instead of inside this call.
     */
    public final void initPage() {
        handleIntent(getIntent());
        AppState.getInstance().ActivityOnCreate(this, 0);
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                HostCheckManager.INSTANCE.startCheckIfNeeded();
            }
        });
    }

    /**
     * Entry point for each intent, whether it comes from initPage or onNewIntent. The recording
     * check finishes before notifyIntent and mustLogin are overwritten, and the history check
     * keeps a relaunch from the recents list from replaying the notification's navigation.
     */
    public final void handleIntent(Intent intent) {
        if (isUpLiveForeground()) {
            finish();
            return;
        }
        notifyIntent = intent;
        mustLogin = isLoginRequired();
        if (intent != null) {
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                LinkliveSDK.getInstance().getLinkVPrivateInterface().closeAct(this);
                finish();
                return;
            }
            String action = intent.getAction();
            LogHelper.d("NotificationCommonAct", "init: isMustLogin = [" + mustLogin + "], action = [" + action + "]");
            // A VIEW intent whose URI has a non-empty videoid query parameter opens the player
            // directly with start source 21 and skips the type dispatch. For example, ?videoid=abc
            // plays video abc; without videoid the intent falls through to the noti_key_type
            // routing.
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String videoId = uri.getQueryParameter("videoid");
                    if (!TextUtils.isEmpty(videoId)) {
                        Intent playIntent = new Intent();
                        LiveVideoPlayerFragment.putWatchExtras(playIntent, videoId, 21, true);
                        playIntent.setClass(this, LiveVideoPlayerActivity.class);
                        playIntent.putExtra("lm_view_start_source", (byte) 21);
                        startActivityForResult(playIntent, 201, null);
                        return;
                    }
                }
            }
            // Missing extras give type 0, which is the push page route, and notification id -1.
            notiKeyType = intent.getIntExtra("noti_key_type", 0);
            int notificationId = intent.getIntExtra("notification_id", -1);
            skipByType(notiKeyType, notificationId);
        } else {
            // With a null intent nothing is routed: the SDK closes the activity and it finishes.
            LinkliveSDK.getInstance().getLinkVPrivateInterface().closeAct(this);
            finish();
        }
    }

    /**
     * Dispatch by type: 0 and 7 go to skipGcmPage with the page from gcm_key_to_page; 1, 2, 4 and
     * 5 go to skipLetterChat; 3 goes to skipTaskNotice; 6 goes to skipLocalPicPush. Other values
     * start nothing. The id is then removed from NotiIdManager in every case.
     */
    public final void skipByType(int notiKeyType, int notificationId) {
        LogHelper.d("NotificationCommonAct", "skipAct: NOTI_KEY_TYPE = [" + notiKeyType + "], notificationId = [" + notificationId + "]");

        if (notiKeyType == 0 || notiKeyType == 7) {
            // Stored in the field, and not only passed on, because onActivityResult checks toPage
            // after the target returns.
            toPage = notifyIntent.getIntExtra("gcm_key_to_page", -1);
            skipGcmPage(toPage, notificationId);
        } else if (notiKeyType == 1) {
            skipLetterChat(notificationId);
        } else if (notiKeyType == 2) {
            skipLetterChat(notificationId);
        } else if (notiKeyType == 3) {
            skipTaskNotice(notificationId);
        } else if (notiKeyType == 4) {
            skipLetterChat(notificationId);
        } else if (notiKeyType == 5) {
            skipLetterChat(notificationId);
        } else if (notiKeyType == 6) {
            skipLocalPicPush(notificationId);
        }

        // This runs after the chosen handler returns, even when that handler has already started
        // another activity or called finish.
        NotiIdManager.getInstance().removeById(notiKeyType,
                notificationId);
    }

    /**
     * Copies the shared push extras into a fresh intent, then opens the page chosen by toPage.
     * Most pages follow one rule: when mustLogin is true and no user is logged in, the prepared
     * intent becomes the login target (createIntent) with the target class, the login is started
     * and this activity finishes. Pages 6, 7, 8 and 9 require login whatever mustLogin says.
     */
    public final void skipGcmPage(int toPage, int notificationId) {
        LogHelper.d("NotificationCommonAct", "skipGCMAct: toPage = [" + toPage + "], notificationId = [" + notificationId + "]");

        // A fresh intent carries only the copied extras, so the flags, action and data of the
        // notification intent are not forwarded to the target.
        Intent intent = new Intent();
        intent.putExtra("gcm_key_to_page", toPage);

        String uid = notifyIntent.getStringExtra("gcm_key_uid");
        intent.putExtra("gcm_key_uid", uid);
        String vid = notifyIntent.getStringExtra("gcm_key_vid");
        intent.putExtra("gcm_key_vid", vid);
        String content = notifyIntent.getStringExtra("gcm_key_content");
        intent.putExtra("gcm_key_content", content);
        String pushId = notifyIntent.getStringExtra("gcm_key_push_id");
        intent.putExtra("gcm_key_push_id", pushId);
        intent.putExtra("gcm_key_push_category", notifyIntent.getIntExtra("gcm_key_push_category", 0));
        // Pages 2 and 100 play a video, and 100 also marks it as audio live. No login check
        // applies here, and skipWithPushTarget may look up the user's latest replay before
        // playing.
        if (toPage == 2
                || toPage == 100) {
            if (toPage == 100) {
                intent.putExtra("extra_notification_audio_live", true);
            }
            NotificationCommonAct.this.skipWithPushTarget(intent, notifyIntent, uid);
        } else if (toPage == 3) {
            // The watch extras go in before the login check, so the intent handed to the login
            // flow already names the video.
            LiveVideoPlayerFragment.putWatchExtras(intent, notifyIntent.getStringExtra("gcm_key_vid"), 3, false);
            if (mustLogin && !UserSession.getInstance().isLoggedIn()) {
                // Login redirect used by every guarded route. createIntent pairs the prepared
                // intent with the class to open after login, handleActivityResult starts the login
                // flow, and the early return means this activity never receives a result for the
                // route.
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .createIntent(NotificationCommonAct.this,
                                intent, LiveVideoPlayerActivity.class);
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .handleActivityResult(NotificationCommonAct.this,
                                10, 0,
                                9, intent, null);
                finish();
                return;
            }

            intent.setClass(NotificationCommonAct.this, LiveVideoPlayerActivity.class);
            intent.putExtra("lm_view_start_source", (byte) 20);
            NotificationCommonAct.this.startActivityForResult(intent, 201, null);
        } else if (toPage == 4) {
            // uid is added a second time, under the key uid, together with source 9.
            intent.putExtra("uid", uid);
            intent.putExtra("source", 9);
            if (mustLogin && !UserSession.getInstance().isLoggedIn()) {
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .createIntent(NotificationCommonAct.this,
                                intent, AnchorAct.class);
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .handleActivityResult(NotificationCommonAct.this,
                                10, 0,
                                9, intent, null);
                finish();
                return;
            }

            intent.setClass(NotificationCommonAct.this, AnchorAct.class);
            NotificationCommonAct.this.startActivityForResult(intent, 201, null);
        } else if (toPage == 1) {
            // The URL comes from gcm_key_url and is copied only for this page.
            intent.putExtra("url", notifyIntent.getStringExtra("gcm_key_url"));
            if (mustLogin && !UserSession.getInstance().isLoggedIn()) {
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .createIntent(NotificationCommonAct.this,
                                intent, ActivityAct.class);
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .handleActivityResult(NotificationCommonAct.this,
                                10, 0,
                                9, intent, null);
                finish();
                return;
            }
            intent.setClass(NotificationCommonAct.this, ActivityAct.class);
            NotificationCommonAct.this.startActivityForResult(intent, 201, null);

        } else if (toPage == 5) {
            // Page 5 opens the login activity class itself with open_param 1. It uses
            // startActivity and finishes at once, so no result ever comes back for it.
            intent.putExtra("open_param", 1);

            if (mustLogin && !UserSession.getInstance().isLoggedIn()) {
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .createIntent(NotificationCommonAct.this,
                                intent, LinkliveSDK.getInstance()
                                        .getLinkVPrivateInterface()
                                        .getLoginActivityClass());
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .handleActivityResult(NotificationCommonAct.this,
                                10, 0,
                                9, intent, null);
                finish();
                return;
            }

            intent.setClass(NotificationCommonAct.this,
                    LinkliveSDK.getInstance().getLinkVPrivateInterface()
                            .getLoginActivityClass());
            NotificationCommonAct.this.startActivity(intent);
            finish();

        } else if (toPage == 6) {
            // Page 6 also opens the login activity class, with open_param 3, but for result 201.
            // On return, onActivityResult opens no video list for pages 5 and 6.
            intent.putExtra("open_param", 3);

            if (!UserSession.getInstance().isLoggedIn()) {
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .createIntent(NotificationCommonAct.this,
                                intent, LinkliveSDK.getInstance()
                                        .getLinkVPrivateInterface()
                                        .getLoginActivityClass());
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .handleActivityResult(NotificationCommonAct.this,
                                10, 0,
                                9, intent, null);
                finish();
                return;
            }
            intent.setClass(NotificationCommonAct.this,
                    LinkliveSDK.getInstance().getLinkVPrivateInterface()
                            .getLoginActivityClass());
            NotificationCommonAct.this.startActivityForResult(intent, 201, null);
        } else if (toPage == 7) {

            if (!UserSession.getInstance().isLoggedIn()) {
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .createIntent(NotificationCommonAct.this,
                                intent, TaskActivity.class);
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .handleActivityResult(NotificationCommonAct.this,
                                10, 0,
                                9, intent, null);
                finish();
                return;
            }
            intent.setClass(NotificationCommonAct.this, TaskActivity.class);
            NotificationCommonAct.this.startActivityForResult(intent, 201, null);
        } else if (toPage == 8) {
            // Pages 8 and 9 check isMemberValid first. A valid member gets the video list
            // (arguments 1, 2) and this activity finishes, whatever the login state.
            if (UserSession.getInstance().isMemberValid()) {
                AppState.getInstance().startVideoListActivty(NotificationCommonAct.this,
                        1,
                        2);
                finish();
            } else {
                if (!UserSession.getInstance().isLoggedIn()) {
                    LinkliveSDK.getInstance().getLinkVPrivateInterface()
                            .createIntent(NotificationCommonAct.this, intent, ActivityAct.class);
                    LinkliveSDK.getInstance().getLinkVPrivateInterface()
                            .handleActivityResult(NotificationCommonAct.this,
                                    10, 0,
                                    9, intent, null);
                    finish();
                    return;
                }

                // A logged-in non-member on page 8 gets the income address loaded in ActivityAct.
                // The loading indicator shows only when isWithdrawSwitchOn is false; with the
                // switch off, showLoading is true.
                boolean inReview = AppDiagnostics.isWithdrawSwitchOn();
                String payUrl = AppDiagnostics.getIncomeAddress(inReview);
                boolean showLoading = !inReview;
                ActivityAct.getH5ActivityIntent(intent, payUrl, showLoading);
                intent.setClass(NotificationCommonAct.this, ActivityAct.class);
                NotificationCommonAct.this.startActivityForResult(intent, 201, null);
            }

        } else if (toPage == 9) {
            if (UserSession.getInstance().isMemberValid()) {
                AppState.getInstance().startVideoListActivty(NotificationCommonAct.this,
                        1,
                        2);
                finish();
            } else {
                if (!UserSession.getInstance().isLoggedIn()) {
                    LinkliveSDK.getInstance().getLinkVPrivateInterface()
                            .createIntent(NotificationCommonAct.this,
                                    intent, UpLiveActivity.class);
                    LinkliveSDK.getInstance().getLinkVPrivateInterface()
                            .handleActivityResult(NotificationCommonAct.this,
                                    10, 0,
                                    9, intent, null);
                    finish();
                    return;
                }
                intent.setClass(NotificationCommonAct.this, UpLiveActivity.class);
                NotificationCommonAct.this
                        .startActivityForResult(intent, 201,
                                null);
            }
        } else if (toPage == 11) {
            // Page 11 opens no screen: it calls initCommons with the app context and channel, then
            // finishes.
            AppDiagnostics.initCommons(AppState.getAppContext(),
                    AppVersion.getChannel());
            finish();
        } else if (toPage == 20) {
            // Page 20 builds a VideoDataInfo whose only values are the feed id, used as vid, and
            // the pushed uid, then lets buildWatchVideoIntent fill the intent from it.
            String feedId = notifyIntent.getStringExtra("gcm_key_feed_id");

            VideoDataInfo videoInfo = new VideoDataInfo("");
            videoInfo.proxy.access_vid(feedId, 2);
            videoInfo.proxy.access_userid(uid, 2);

            LiveVideoPlayerFragment.buildWatchVideoIntent(
                    NotificationCommonAct.this,
                    intent,
                    videoInfo,
                    null,
                    null,
                    3,
                    "3");

            if (mustLogin && !UserSession.getInstance().isLoggedIn()) {
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .createIntent(NotificationCommonAct.this,
                                intent, LiveVideoPlayerActivity.class);
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .handleActivityResult(NotificationCommonAct.this,
                                10, 0,
                                9, intent, null);
                finish();
                return;
            }

            intent.setClass(NotificationCommonAct.this, LiveVideoPlayerActivity.class);
            intent.putExtra("lm_view_start_source", (byte) 20);
            NotificationCommonAct.this.startActivityForResult(intent, 201, null);
        } else if (toPage == 22) {
            if (mustLogin && !UserSession.getInstance().isLoggedIn()) {
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .createIntent(NotificationCommonAct.this,
                                intent, HotLiveVideoListAct.class);
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .handleActivityResult(NotificationCommonAct.this,
                                10, 0,
                                9, intent, null);
                finish();
                return;
            }

            intent.setClass(NotificationCommonAct.this, HotLiveVideoListAct.class);
            NotificationCommonAct.this.startActivityForResult(intent, 201, null);

        } else if (toPage == 23) {
            if (mustLogin && !UserSession.getInstance().isLoggedIn()) {
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .createIntent(NotificationCommonAct.this,
                                intent, TopicDetailActivity.class);
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .handleActivityResult(NotificationCommonAct.this,
                                10, 0,
                                9, intent, null);
                finish();
                return;
            }

            intent.setClass(NotificationCommonAct.this, TopicDetailActivity.class);
            // The topic id and name are read from gcm_key_topic_id and gcm_key_topic_name and
            // added after the login check.
            String topicId = notifyIntent.getStringExtra("gcm_key_topic_id");
            String topicName = notifyIntent.getStringExtra("gcm_key_topic_name");
            intent.putExtra("extra_topic_id", topicId);
            intent.putExtra("extra_topic_name", topicName);
            NotificationCommonAct.this.startActivityForResult(intent, 201, null);
        } else if (toPage == 24) {
            if (mustLogin && !UserSession.getInstance().isLoggedIn()) {
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .createIntent(NotificationCommonAct.this,
                                intent, TopicItemListActivity.class);
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .handleActivityResult(NotificationCommonAct.this,
                                10, 0,
                                9, intent, null);
                finish();
                return;
            }

            intent.setClass(NotificationCommonAct.this, TopicItemListActivity.class);
            NotificationCommonAct.this.startActivityForResult(intent, 201, null);
        } else if (toPage == 31) {
            // Page 31 hands the dynamic_feed_id extra to the moment detail screen and returns
            // early, so the account report and handleNotificationIntent at the end are skipped.
            LinkliveSDK.getInstance().getCalvaTraInterface()
                    .openMomentDetaileAct(
                            NotificationCommonAct.this,
                            notifyIntent.getStringExtra("dynamic_feed_id"),
                            9);
            finish();
            return;
        } else if (toPage == 32) {
            if (mustLogin && !UserSession.getInstance().isLoggedIn()) {
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .createIntent(NotificationCommonAct.this,
                                intent, TopicItemListActivity.class);
                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                        .handleActivityResult(NotificationCommonAct.this,
                                10, 0,
                                9, intent, null);
                finish();
                return;
            }

            // Page 32 requests the user's recent videos (arguments 8037, 1, 1). The response
            // reaches ResultCallback and then PushSkipTask on the main thread, which opens the
            // first video or, when none is found, the login activity class. This activity is not
            // finished here, so it can start the result screen later.
            RecentVideoRequest request = new RecentVideoRequest(uid,
                    8037,
                    1,
                    1,
                    new ResultCallback(this, intent));
            HttpManager.getInstance().send(request);

        } else {
            // Any other page, including the -1 used when the extra is missing, closes through the
            // SDK and finishes.
            finishWithFallback(toPage);
        }

        // Reached only by routes that did not return early. A logged-in user's account is reported
        // with argument 9, and the notification intent goes to handleNotificationIntent. Every
        // login redirect and page 31 skip both steps.
        if (UserSession.getInstance().isLoggedIn()) {
            AccountInfo.reportAccountInfo(
                    UserSession.getInstance().getCurrentAccount(),
                    9);
        }
        NotificationHelper.handleNotificationIntent(notifyIntent);
    }

    /*
     * Plays the latest suitable video of the given user, or the pushed video when no user is given.
     */
    public final void skipWithPushTarget(Intent intent, Intent notifyIntent, String uid) {
        // The recording check repeats here. With a recording UpLiveActivity in front, the activity
        // closes instead of starting playback.
        if (intent == null || notifyIntent == null) {
            return;
        }
        if (isUpLiveForeground()) {
            finish();
            return;
        }
        String vid = notifyIntent.getStringExtra("gcm_key_vid");
        // With a uid, the replay lookup decides which video plays; without one, the pushed vid
        // plays directly.
        if (!TextUtils.isEmpty(uid)) {
            resolveVideoAndSkip(intent, uid, vid);
        } else {
            startLivePlayer(intent, vid);
        }
    }

    /**
     * Same shutdown as the null-intent path in handleIntent: the SDK closeAct call first, then
     * finish.
     */
    public final void finishWithFallback(int toPage) {
        LinkliveSDK.getInstance().getLinkVPrivateInterface().closeAct(this);
        NotificationCommonAct.this.finish();
    }

    /**
     * Branches on the notiKeyType field set by handleIntent. Chat routes start LetterChatAct for a
     * result with request code 203 (type 1), 204 (type 2) or 207 (type 4), type 5 opens the family
     * notice screen with 208, and a missing UserInfo falls back to the video list.
     */
    public final void skipLetterChat(final int notificationId) {

        Intent intent = new Intent();
        // Saved in the field because onActivityResult branches on chatMode for type 2 pushes.
        chatMode = notifyIntent.getIntExtra(
                NotificationHelper.keyUserMsgCloudValue, 0);
        String extraVid = notifyIntent.getStringExtra(NotificationHelper.keyExtraVid);
        int letterExposureVersion = notifyIntent.getIntExtra(NotificationHelper.keyExtraLetter, 0);
        final UserInfo userInfo = notifyIntent
                .getParcelableExtra(NotificationHelper.keyUserInfo);
        // -1 means no forced page, so the letter routing below applies.
        int keyEnforceTargetPage = notifyIntent.getIntExtra(NotificationHelper.keyEnforceTargetPage, -1);
        if (keyEnforceTargetPage != -1) {
            // An explicit target page overrides the letter chat routing
            GotoNavigator.getInstance().navigate(this, new NotificationGotoSource(keyEnforceTargetPage), null);
            finish();
        } else {
            if (userInfo != null) {
                // The click is reported only when the push carries a UserInfo, and it is reported
                // before any routing happens.
                reportPushBar(notiKeyType, userInfo.userId, userInfo.userType);
            }
            if (notiKeyType == 1) {
                if (userInfo != null) {
                    intent.putExtra("msg_user_info", userInfo);
                    // The chat type is 2 for type 1 pushes, 1 for type 2 pushes and 4 for type 4
                    // pushes; each route uses 2 as chat-from.
                    intent.putExtra("msg_chat_type", 2);
                    intent.putExtra("msg_chat_from", 2);
                    if (!UserSession.getInstance().isLoggedIn()) {
                        LinkliveSDK.getInstance().getLinkVPrivateInterface()
                                .createIntent(NotificationCommonAct.this,
                                        intent, LetterChatAct.class);
                        LinkliveSDK.getInstance().getLinkVPrivateInterface()
                                .handleActivityResult(NotificationCommonAct.this,
                                        10, 0,
                                        9, intent, null);
                        finish();
                        return;
                    }

                    intent.setClass(NotificationCommonAct.this,
                            LetterChatAct.class);
                    NotificationCommonAct.this.startActivityForResult(intent,
                            203,
                            null);
                } else {
                    AppState.getInstance()
                            .startVideoListActivty(NotificationCommonAct.this, 2);
                    finish();
                }
            } else if (notiKeyType == 2) {
                // A type 2 push that carries a video id skips the chat. The activity finishes
                // first, then, unless a recording is in front, the video plays with source bytes
                // 7. The letter is reported with its exposure version when a UserInfo is present.
                if (!TextUtils.isEmpty(extraVid)) {
                    finish();
                    if (isUpLiveForeground()) {
                        return;
                    }

                    VideoDataInfo videoInfo = new VideoDataInfo("");
                    videoInfo.proxy.access_vid(extraVid, 2);
                    LiveVideoPlayerFragment.startWatchVideoWithBytes(NotificationCommonAct.this,
                            videoInfo,
                            null,
                            null,
                            0,
                            -1,
                            (byte) 7,
                            (byte) 7);
                    if (userInfo != null) {
                        InviteReporter.reportLetterSentTo(userInfo.userId, extraVid, letterExposureVersion);
                    }
                } else {
                    // chatMode 0 opens the chat with the sender; any other value opens the video
                    // list with arguments 5 and 2.
                    if (chatMode == 0) {
                        if (userInfo != null) {
                            intent.putExtra("msg_user_info", userInfo);
                            intent.putExtra("msg_chat_type", 1);
                            intent.putExtra("msg_chat_from", 2);
                            if (!UserSession.getInstance()
                                    .isLoggedIn()) {
                                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                                        .createIntent(
                                                NotificationCommonAct.this,
                                                intent, LetterChatAct.class);
                                LinkliveSDK.getInstance().getLinkVPrivateInterface()
                                        .handleActivityResult(
                                                NotificationCommonAct.this,
                                                10,
                                                0,
                                                9,
                                                intent, null);
                                finish();
                                return;
                            }

                            intent.setClass(NotificationCommonAct.this,
                                    LetterChatAct.class);
                            NotificationCommonAct.this
                                    .startActivityForResult(intent,
                                            204,
                                            null);
                        } else {
                            AppState.getInstance()
                                    .startVideoListActivty(
                                            NotificationCommonAct.this,
                                            2);
                            finish();
                        }
                    } else {
                        AppState.getInstance().startVideoListActivty(
                                NotificationCommonAct.this,
                                5,
                                2);
                        finish();
                    }
                }
            } else if (notiKeyType == 4) {
                if (userInfo != null) {
                    UserInfo userInfoFromPush = new UserInfo();
                    // The type 4 chat gets a new UserInfo whose userId is the pushed groupId and
                    // whose msgType is 4.
                    userInfoFromPush.userId = userInfo.groupId;
                    userInfoFromPush.lastMsgType = 4;
                    intent.putExtra("msg_user_info", userInfoFromPush);
                    intent.putExtra("msg_chat_type", 4);
                    intent.putExtra("msg_chat_from", 2);
                    if (!UserSession.getInstance().isLoggedIn()) {
                        LinkliveSDK.getInstance().getLinkVPrivateInterface()
                                .createIntent(NotificationCommonAct.this,
                                        intent, LetterChatAct.class);
                        LinkliveSDK.getInstance().getLinkVPrivateInterface()
                                .handleActivityResult(NotificationCommonAct.this,
                                        10, 0,
                                        9, intent, null);
                        finish();
                        return;
                    }
                    intent.setClass(NotificationCommonAct.this,
                            LetterChatAct.class);
                    NotificationCommonAct.this.startActivityForResult(intent,
                            207,
                            null);
                } else {
                    AppState.getInstance().startVideoListActivty(
                            NotificationCommonAct.this,
                            2);
                    finish();
                }

            } else if (notiKeyType == 5) {
                // Type 5 opens the family notice screen for request 208 and does not finish here.
                // onActivityResult finishes this activity when that screen returns.
                MyFamNoticeActivity.start(NotificationCommonAct.this,
                        208);
            } else {
                AppState.getInstance().startVideoListActivty(
                        NotificationCommonAct.this,
                        5,
                        2);
                finish();
            }
        }

    }

    /**
     * Only notification ids 100 and 200 are handled. Both send kewl_task_notification with status
     * 2, and 200 also reports the push click. A logged-in user gets launchNewActivityFromAndResult
     * with request 205; a logged-out user goes through the SDK result handler, after which this
     * activity finishes.
     */
    public final void skipTaskNotice(int notificationId) {
        if (notificationId == 100) {
            EventBuilder event = BatchEvent.createBatchEvent("kewl_task_notification");
            event.putString("userid2", UserSession.getInstance().getUserId());
            event.putInt("status", 2);
            event.send();
            // Returning without finish keeps this activity alive to receive request 205.
            if (UserSession.getInstance().isLoggedIn()) {
                AppState.getInstance().launchNewActivityFromAndResult(NotificationCommonAct.this,
                        3,
                        205);
                return;
            }
            LinkliveSDK.getInstance().getLinkVPrivateInterface().handleActivityResult(NotificationCommonAct.this,
                    10, 2, 12,
                    null, null);
            finish();
            return;
        }
        if (notificationId == 200) {
            EventBuilder event = BatchEvent.createBatchEvent("kewl_task_notification");
            event.putString("userid2", UserSession.getInstance().getUserId());
            event.putInt("status", 2);
            event.send();
            PushStats.reportPushClick(notificationId);
            if (UserSession.getInstance().isLoggedIn()) {
                AppState.getInstance().launchNewActivityFromAndResult(NotificationCommonAct.this,
                        3,
                        205);
                return;
            }
            LinkliveSDK.getInstance().getLinkVPrivateInterface().handleActivityResult(NotificationCommonAct.this,
                    10, 2, 12,
                    null, null);
            finish();
        }

    }

    /**
     * A logged-out user is handed to the SDK result handler (arguments 10, 2, 13) and the activity
     * finishes. A logged-in user gets the local picture notification through showNotification2,
     * and the activity then finishes as well.
     */
    public final void skipLocalPicPush(int notiId) {
        String msg = "NotificationCommonAct :: skipLocalPicPushAct() params: ";
        msg += "notiId = [" + notiId + "]";

        if (!UserSession.getInstance().isLoggedIn()) {

            LinkliveSDK.getInstance().getLinkVPrivateInterface().handleActivityResult(NotificationCommonAct.this,
                    10, 2, 13,
                    null, null);
            finish();
            return;
        }
        LocalPicPushManager.getInstance().showNotification2();
        finish();

    }

    /**
     * Picks the landing page when a started screen returns, then always finishes. The video list
     * is considered only while AppState.GetActivityNumber() is 2. Letter, task and family types
     * choose by notiKeyType and chatMode, while push types 0 and 7 act only on request 201, chosen
     * by toPage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.d("NotificationCommonAct", "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);

        super.onActivityResult(requestCode, resultCode, data);
        // With any other activity count, the only possible step is the short-video launch with
        // byte 5, for a type 7 push to page 20.
        if (AppState.getInstance().GetActivityNumber() == 2) {
            if (notiKeyType != 0 && notiKeyType != 7) {
                // Request 205 comes from skipTaskNotice. The checks below still run after it, so a
                // type 3 return also reaches the final else and opens the list a second time with
                // argument 2.
                if (requestCode == 205) {
                    AppState.getInstance().startVideoListActivty(
                            NotificationCommonAct.this,
                            7);
                }

                // A chat that returns data reopens the list at the page type and receiver uid it
                // put in key_page_type and key_receiveuid; these are -1 and null when absent.
                // Without data, the plain list opens.
                if (notiKeyType == 1 || (notiKeyType == 2 && chatMode == 0) || notiKeyType == 4) {
                    if (data != null) {
                        AppState.getInstance()
                                .startVideoListActivtyFroLetterChat(
                                        NotificationCommonAct.this,
                                        2,
                                        data.getIntExtra("key_page_type", -1),
                                        data.getStringExtra("key_receiveuid"),
                                        201);
                    } else {
                        AppState
                                .getInstance()
                                .startVideoListActivty(
                                        NotificationCommonAct.this,
                                        2);
                    }
                } else if (notiKeyType == 2 && chatMode == 1) {
                    // chatMode 1 reopens the list with page type 5 and an empty uid. Any other
                    // chatMode value reaches the final else.
                    AppState.getInstance()
                            .startVideoListActivtyFroLetterChat(
                                    NotificationCommonAct.this,
                                    2,
                                    5,
                                    "",
                                    201);
                } else if (notiKeyType == 5) {
                    // A cancelled family notice opens nothing, and this activity still finishes
                    // below.
                    if (resultCode != Activity.RESULT_CANCELED) {

                        if (data != null) {
                            AppState.getInstance().startVideoListActivtyFroLetterChat(
                                    NotificationCommonAct.this,
                                    2,
                                    data.getIntExtra("key_page_type", -1),
                                    data.getStringExtra("key_receiveuid"),
                                    201);
                        } else {
                            AppState.getInstance().startVideoListActivty(
                                    NotificationCommonAct.this,
                                    2);
                        }

                    }

                } else {
                    AppState.getInstance().startVideoListActivty(
                            NotificationCommonAct.this,
                            2);
                }
            } else if (requestCode == 201) {
                // Push page 20 prefers the short-video screen when BannerManager reports the live
                // feature tag.
                if (toPage == 20) {
                    if (BannerManager.getInstance().hasLiveFeatureTag()) {
                        VideoShortActivity.launch(this, (byte) 4);
                    } else {
                        AppState.getInstance().startVideoListActivty(
                                NotificationCommonAct.this,
                                2);
                    }
                } else if (toPage != 5 && toPage != 6) {
                    AppState.getInstance().startVideoListActivty(
                            NotificationCommonAct.this,
                            2);
                }
            }

        } else if (requestCode == 201 && notiKeyType == 7 && toPage == 20
                && BannerManager.getInstance().hasLiveFeatureTag()) {
            VideoShortActivity.launch(this, (byte) 5);
        }

        // Because this finish is unconditional, the activity never stays beneath the screen it
        // opened once that screen returns.
        NotificationCommonAct.this.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The content is a single transparent View, so nothing visible shows while routing runs.
     * Routing waits for isUsageAgreed; until the user agrees, initPage runs only from the
     * authorization callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d("NotificationCommonAct", "-- onCreate");
        View v = new View(this);
        v.setBackgroundColor(Color.TRANSPARENT);
        setContentView(v);
        if (AppDiagnostics.isUsageAgreed()) {
            initPage();
        } else {
            AppDiagnostics.requestAuthorization(NotificationCommonAct.this, new AppDiagnostics.AuthorizeListener() {
                @Override
                public void onAuthorized() {
                    NotificationCommonAct.runInitPage(NotificationCommonAct.this);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Counterpart of the ActivityOnCreate call in initPage, with the same 0 argument.
        AppState.getInstance().ActivityOnDestroy(NotificationCommonAct.this, 0);
    }

    /**
     * A new tap delivered to an existing instance goes through the same handleIntent path. That
     * call replaces notifyIntent and mustLogin and, unless the VIEW shortcut returns first, also
     * notiKeyType.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.d("NotificationCommonAct", "onNewIntent intent = " + intent);
        handleIntent(intent);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // postOnStart is called before ActivityOnStart, and onStop later reports ActivityOnStop.
        AppState.getInstance().postOnStart(NotificationCommonAct.this);
        AppState.getInstance().ActivityOnStart(NotificationCommonAct.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppState.getInstance().ActivityOnStop(NotificationCommonAct.this);
    }

    /**
     * Reports to AppState when the garbage collector reclaims this object, which happens at an
     * unspecified time after onDestroy.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        AppState.getInstance().ActivityFinalize(NotificationCommonAct.this, 0);
    }

    /**
     * Reports a click on a letter message notification.
     *
     * @param type   notification type
     * @param userId sender user id
     * @param fansId extra value of the sender
     */
    public final void reportPushBar(int type, String userId, int fansId) {
        int usePriorityChannel = 0;
        // type1 is 0 for any type other than 2. For type 2 it is 2 when
        // NotiShowConfig.getDefaultChannel() is non-zero and 1 otherwise.
        if (type == 2) {
            usePriorityChannel = NotiShowConfig.getDefaultChannel() != 0 ? 2 : 1;
        }
        EventBuilder event = BatchEvent.createBatch("kewl_pmessage_barsh");
        event.putInt("kid", LetterChatAct.getLetterLevelFromId(userId));
        event.putInt("type1", usePriorityChannel);
        event.putString("uid", userId);
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.putString("act", "2");
        event.send();

    }

}

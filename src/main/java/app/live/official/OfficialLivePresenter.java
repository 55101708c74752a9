/*
 * Drives the official-live schedule for one room screen. It loads room details over HTTP and
 * receives ready, next-video and delay messages through EventBus on the main thread. It turns
 * their left-time values, in seconds, into delayed posts on a main-looper Handler that call back
 * into the weak-referenced OfficialLiveListener. The host gets live-start, almost-end and delay
 * callbacks, while the audience maps its ready countdown onto a scheduled switch to the anchor's
 * video. liveInfo, nextVideo, lastVid and remainingSeconds are shared between these paths, and
 * release() must be called to unregister and drop every pending post.
 */
package app.live.official;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.util.UIUtil;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.official.live.OfficialDelayRequestMsgContent;
import com.torrovex.video.chat.official.live.OfficialNextVideoMsgContent;
import com.torrovex.video.chat.official.live.OfficialReadyMsgContent;

import app.chatroom.LiveStatistics;
import app.context.AppState;
import app.programme.api.ExtendRequest;
import app.programme.api.ProgrammeDetailRequest;
import app.programme.api.SubscribeRequest;
import app.live.official.model.OfficialLiveRoom;
import app.live.official.model.OfficialProgram;
import app.net.callback.ResultCallback;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class OfficialLivePresenter {
    private OfficialLiveRoom liveInfo;
    /**
     * Weak so the presenter does not keep a destroyed view alive; release() clears it, after which
     * getView() returns null and every view callback is skipped.
     */
    private WeakReference<OfficialLiveListener> viewRef;
    /**
     * Bound to the main looper, so every scheduled runnable and every view callback runs on the UI
     * thread.
     */
    private Handler handler;
    private boolean isHost;
    private String anchorId;
    /**
     * Video that mNextVideoRunnable will play; each scheduleNextVideo call replaces it, and it is
     * also used to ignore a repeated next-video message for the same vid.
     */
    private VideoDataInfo nextVideo;
    /**
     * Last vid for which the audience got the one-minute countdown, so that countdown fires once
     * per vid even if several messages arrive within that minute.
     */
    private String lastVid = "";

    public OfficialLivePresenter(OfficialLiveListener view, boolean isHost, String anchorId) {
        viewRef = new WeakReference<>(view);
        handler = new Handler(Looper.getMainLooper());
        this.isHost = isHost;
        this.anchorId = anchorId;
        // release() undoes this with unregister(this) under the same isRegistered(this) check, so construct and
        // release must stay paired.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != viewRef) {
            viewRef.clear();
            viewRef = null;
        }
        // A null token removes every pending runnable: next-video, live-start, almost-end and
        // reminder posts.
        handler.removeCallbacksAndMessages(null);
    }

    public void requestOfficialSchedule() {
        HttpManager.getInstance().send(new ExtendRequest(new ResultCallback() {
            @Override
            public void onResult(int code, Object extend) {

            }
        }));
    }

    /**
     * 直播信息查询 和刷新
     * @param showTip 是否显示占位图
     */
    public void loadLiveInfo(String roomId, boolean showTip, boolean reset) {
        // The placeholder appears only on a first load with tips enabled; a reset load keeps the
        // current list until the response arrives.
        if (getView() != null && showTip && !reset) {
            liveInfo = new OfficialLiveRoom();
            {
                // Eight empty programs serve as placeholder rows; the real list replaces them when
                // the detail response posts onLiveInfoLoaded.
                ArrayList<OfficialProgram> programs = new ArrayList<>();
                for (int i = 0; i < 8; i++) {
                    programs.add(new OfficialProgram());
                }
                liveInfo.setPrograms(programs);
            }
            getView().onLiveInfoLoaded(liveInfo, false);
        }
        // showTip becomes the callback's isLoading and reset its isRefresh, so a request without
        // showTip only refreshes the follow state.
        HttpManager.getInstance().send(new ProgrammeDetailRequest(roomId, new FollowResultCallback(this, showTip, reset)));
    }

    private OfficialLiveListener getView() {
        if (null != viewRef && viewRef.get() != null) {
            return viewRef.get();
        }
        return null;
    }

    private void scheduleNextVideo(String vid, String pid, String pname, String cover, long delay) {
        // Only one next video can be pending: a newer call cancels the earlier post before
        // nextVideo is overwritten.
        handler.removeCallbacks(mNextVideoRunnable);
        VideoDataInfo videoDataInfo = new VideoDataInfo("");
        videoDataInfo.proxy.access_vid(vid, 2);
        videoDataInfo.proxy.access_videocapture(cover, 2);
        videoDataInfo.proxy.access_programme_id(UIUtil.Digital.parseInt(pid), 2);
        videoDataInfo.proxy.access_programme_name(pname, 2);
        videoDataInfo.reload();
        nextVideo = videoDataInfo;
        // delay is in seconds, so a left time of 90 posts the switch 90000 ms later.
        handler.postDelayed(mNextVideoRunnable, delay * 1000);
    }

    private void scheduleDelayedLive(String pid, String pname, long delay) {
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        KewlLiveLogger.log("jdoe", "run: beOfficialLiveDelay");
                        if (getView() != null) {
                            getView().onOfficialLiveStart(pid, pname);
                        }
                        // The ready handler proceeds only while this counter is 0.
                        remainingSeconds = 0;
                    }
                }, delay * 1000);
    }
    private void scheduleAlmostEnd(String vid, long delay) {
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            getView().onOfficialLiveAMostEnd(vid);
                        }
                    }
                }, delay * 1000);
    }

    /**
     * On code 1 with a SubscribeResult, the returned follow value becomes liveInfo's status on the
     * main thread and the view refreshes its follow state. Other codes, other result types or a
     * null liveInfo change nothing.
     */
    public void subscribe(String uid, int follow) {
        HttpManager.getInstance().send(new SubscribeRequest(uid, follow, new ResultCallback() {
            @Override
            public void onResult(int code, final Object extend) {
                if (code == 1 && extend != null && extend instanceof SubscribeRequest.SubscribeResult) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != liveInfo) {
                                liveInfo.setStatus(((SubscribeRequest.SubscribeResult) extend).follow);
                                if (getView() != null) {
                                    getView().updateOfficialFollowState(liveInfo);
                                }
                            }
                        }
                    });
                }
            }
        }));
    }

    /**
     * Repeats msg every 20 seconds while more than 20 seconds remain, counting the shared
     * remainingSeconds down by 20 each round. Example: 65 gives reminders at 20 s (45 left), 40 s
     * (25 left) and 60 s (5 left), and then the chain stops.
     */
    private void scheduleReminder(final String msg) {
        if (remainingSeconds > 20) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (getView() != null) {
                        getView().showMessage(msg, false);
                    }
                    remainingSeconds = remainingSeconds - 20;
                    scheduleReminder(msg);
                }
            }, 20 * 1000);

        }
    }

    /**
     * Plays nextVideo when the scheduled delay ends and clears remainingSeconds; if the view is
     * already gone, neither happens.
     */
    private Runnable mNextVideoRunnable = new Runnable() {
        @Override
        public void run() {
            if (getView() != null) {
                getView().playNextVideo(nextVideo);
                remainingSeconds = 0;
                KewlLiveLogger.log("jdoe", "mNextVideoRunnable: " + nextVideo.getVid());
            }

        }
    };

    public void onEventMainThread(OfficialNextVideoMsgContent msg) {
        if (msg != null) {
            // For the audience, a left time whose whole minutes equal 1 (60 to 119 seconds) shows
            // the countdown, once per vid because of lastVid.
            if (!isHost && getView() != null && msg.getLeftTime() / 60 == 1 && (TextUtils.isEmpty(lastVid) || !lastVid.equals(msg.getVid()))) {
                getView().onNextVideoCountdown(msg.getVid(), msg.getLeftTime());
                lastVid = msg.getVid();
            }
            // A repeated message for the vid already scheduled stops here, so the pending switch
            // is not restarted.
            if (nextVideo != null && TextUtils.equals(nextVideo.getVid(), msg.getVid())) {
                return;
            }
            KewlLiveLogger.log("jdoe", "onEventMainThread: OfficialNextVideoMsgContent, vid: " + msg.getVid() + " leftTime: " + msg.getLeftTime());
            if (getView() == null) {
                return;
            }
            if (isHost) {
                getView().onNextVideoCountdown(msg.getVid(), msg.getLeftTime());
            } else {
                getView().showMessage(AppState.getApplication().getString(R.string.live_official_left_time_msg), true);
            }
            // The switch fires after the message's left time. The host also gets
            // onOfficialLiveAMostEnd 4 seconds earlier; for example, a left time of 30 posts it at
            // 26 s.
            scheduleNextVideo(msg.getVid(), "0", "", msg.getCover(), msg.getLeftTime());
            if (isHost) {
                scheduleAlmostEnd(msg.getVid(), msg.getLeftTime() - 4);
            }
            LiveStatistics.uploadContent(msg);

        }
    }

    /**
     * Seconds left in the current ready countdown, set from a ready message and lowered by
     * scheduleReminder; a ready message is accepted only while this is 0.
     */
    private int remainingSeconds;

    public void onEventMainThread(OfficialReadyMsgContent msg) {
        // While a countdown is running, further ready messages fall through to the else branch and
        // are only logged.
        if (msg != null && remainingSeconds == 0) {
            remainingSeconds = msg.getLeftTime();
            KewlLiveLogger.log("jdoe", "onEventMainThread: OfficialReadyMsgContent , time : " + remainingSeconds + " isHost: " + isHost);
            String tip = AppState.getApplication().getString(R.string.live_official_audience_ready);
            if (isHost) {
                tip = AppState.getApplication().getString(R.string.live_official_host_ready);
            }
            if (getView() != null) {
                getView().showMessage(tip, false);
            }
            scheduleReminder(tip);
            // The host gets onOfficialLiveStart when the countdown ends; the audience instead
            // schedules the anchor's stream as the next video, with anchorId used as the vid.
            if (isHost) {
                scheduleDelayedLive(msg.getProgramme_id(), msg.getProgramme_name(), msg.getLeftTime());
            } else {
                scheduleNextVideo(anchorId, msg.getProgramme_id(), msg.getProgramme_name(), "", msg.getLeftTime());
            }
            LiveStatistics.uploadContent(msg);

        } else {
            KewlLiveLogger.log("jdoe", "onEventMainThread: OfficialReadyMsgContent, msg == null time : " + remainingSeconds);
        }
    }

    public void onEventMainThread(OfficialDelayRequestMsgContent msg) {
        // Only the host handles delay messages. delay_length is integer-divided by 60 for the
        // minutes argument, so 150 gives 2.
        if (msg != null && isHost) {
            KewlLiveLogger.log("jdoe", "onEventMainThread: OfficialDelayRequestMsgContent, delay_length: " + msg.getDelay_length()/60);
            if (getView() != null) {
                getView().onDelayChanged(msg.getDelay_length() / 60);
            }
            LiveStatistics.uploadContent(msg);

        }
    }

    /**
     * Static, with the presenter passed in explicitly; isLoading comes from loadLiveInfo's showTip
     * and isRefresh from its reset.
     */
    private static class FollowResultCallback implements ResultCallback {

        private final OfficialLivePresenter presenter;
        private final boolean isRefresh;
        private final boolean isLoading;

        public FollowResultCallback(OfficialLivePresenter presenter, boolean isLoading, boolean isRefresh) {
            this.presenter = presenter;
            this.isLoading = isLoading;
            this.isRefresh = isRefresh;
        }

        @Override
        public void onResult(int code, Object data) {
            // A code other than 1 or a null payload leaves liveInfo and the view untouched.
            // liveInfo is assigned on the calling thread, and only the view update is posted to
            // the main handler.
            if (code == 1 && data != null) {
                presenter.liveInfo = (OfficialLiveRoom) data;
                presenter.handler.post(new FollowUpdateRunnable(this));
            }
        }

        private static class FollowUpdateRunnable implements Runnable {

            private final FollowResultCallback callback;

            public FollowUpdateRunnable(FollowResultCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                if (callback.presenter.getView() != null) {
                    // Only a load requested with showTip redraws the program list; every
                    // successful response refreshes the follow state.
                    if (callback.isLoading) {
                        callback.presenter.getView().onLiveInfoLoaded(callback.presenter.liveInfo, callback.isRefresh);
                    }
                    callback.presenter.getView().updateOfficialFollowState(callback.presenter.liveInfo);
                }
            }
        }

    }
}

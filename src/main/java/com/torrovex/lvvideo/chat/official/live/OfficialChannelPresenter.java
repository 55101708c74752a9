/*
 * Turns three kinds of official channel messages, delivered through EventBus on the main thread,
 * into view notifications and timed tasks on a main-looper Handler. The ready message records
 * readyTime once and then schedules either a host switch (host) or a video switch (audience). The
 * next-video message prepares the upcoming video, and for the host also schedules a next-video
 * task 4 seconds before the switch. The delay request shows the host a delay dialog. Network
 * requests go through HttpManager with callbacks that reach back through the static access
 * methods. destroy must be called to unregister from EventBus and cancel pending tasks.
 */
package com.torrovex.lvvideo.chat.official.live;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.util.UIUtil;
import com.torrovex.lvvideo.chat.official.live.bo.OfficialChannelInfo;
import com.torrovex.lvvideo.chat.official.live.bo.OfficialChannelListInfo;
import com.torrovex.lvvideo.chat.official.live.msg.OfficialChannelExtendMessage;
import com.torrovex.lvvideo.chat.official.live.msg.OfficialChannelListMessage;
import com.torrovex.lvvideo.chat.official.live.msg.OfficialChannelSubcribeMessage;
import com.torrovex.lvvideo.chat.util.LiveCommonReport;

import app.live.chat.support.official.live.ChannelListCallback;
import app.live.chat.support.official.live.DelayedNoticeRunnable;
import app.live.chat.support.official.live.ExtendInfoCallback;
import app.live.chat.support.official.live.HostSwitchRunnable;
import app.live.chat.support.official.live.NextVideoRunnable;
import app.live.chat.support.official.live.SubscribeCallback;
import app.live.chat.support.official.live.SwitchVideoRunnable;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 官方直播频道消息解析，直播排期以及展示管理
 */
public class OfficialChannelPresenter implements OfficialChannelContract.Presenter {

    /**
     * Holds the view weakly, so the presenter does not keep it from being collected. Callers go
     * through getView, which returns null once the view is gone or destroy has run.
     */
    public WeakReference<OfficialChannelContract.View> viewRef;

    public OfficialChannelListInfo mOfficialListInfo;

    /**
     * Bound to the main looper, so every delayed runnable posted here runs on the main thread.
     */
    public Handler mHandler;

    /**
     * Chooses the host or audience branch in each message handler.
     */
    public boolean mIsHost;

    /**
     * The vid given to prepareVideo when an audience member receives the ready message.
     */
    public String initialVid;
    //当前排期的视频信息
    public VideoDataInfo currentVideo;

    /**
     * Seconds left from the first ready message. A value of 0 means no ready message has been
     * handled yet, and a left time of 0 keeps it that way.
     */
    public int readyTime;

    /**
     * The vid that last got the one-minute toast. It starts empty so the first qualifying message
     * always passes.
     */
    public String lastNoticeVid = "";

    public OfficialChannelPresenter(OfficialChannelContract.View view, boolean isHost, String vid) {
        viewRef = new WeakReference<>(view);
        mHandler = new Handler(Looper.getMainLooper());
        mIsHost = isHost;
        initialVid = vid;
        //注册EventBus监听，用于接收消息事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * These static accessors let the callbacks and runnables in the support package read and write
     * the presenter's state. The setters return the value they stored.
     */
    public static OfficialChannelListInfo accessOfficialListInfo(OfficialChannelPresenter presenter) {
        return presenter.mOfficialListInfo;
    }

    public static OfficialChannelContract.View accessView(OfficialChannelPresenter presenter) {
        return presenter.getView();
    }

    public static Handler accessHandler(OfficialChannelPresenter presenter) {
        return presenter.mHandler;
    }

    public static int accessReadyTime(OfficialChannelPresenter presenter) {
        return presenter.readyTime;
    }

    public static VideoDataInfo accessCurrentVideo(OfficialChannelPresenter presenter) {
        return presenter.currentVideo;
    }

    public static OfficialChannelListInfo accessSetOfficialListInfo(OfficialChannelPresenter presenter, OfficialChannelListInfo info) {
        presenter.mOfficialListInfo = info;
        return info;
    }

    public static int accessSetReadyTime(OfficialChannelPresenter presenter, int time) {
        presenter.readyTime = time;
        return time;
    }

    public static void accessPostDelayedNotice(OfficialChannelPresenter presenter, String notice) {
        presenter.postDelayedNotice(notice);
    }

    /**
     * 请求官方直播相关扩展信息
     */
    public void requestExtendInfo() {
        OfficialChannelExtendMessage extendMessage = new OfficialChannelExtendMessage(new ExtendInfoCallback(this));
        HttpManager.getInstance().send(extendMessage);
    }

    /**
     * 订阅或取消订阅频道
     */
    public void subscribeChannel(String oldMastercastid, final int status) {
        // status is passed through unchanged to the request, and the reply is handled by
        // SubscribeCallback.
        OfficialChannelSubcribeMessage subcribeMessage = new OfficialChannelSubcribeMessage(oldMastercastid, status, new SubscribeCallback(this));
        HttpManager.getInstance().send(subcribeMessage);
    }

    /**
     * When a view exists, needShow is true and isUpdate is false, this replaces mOfficialListInfo
     * with eight empty entries and shows them at once. The request is sent in every case, and
     * ChannelListCallback receives needShow and isUpdate to handle the reply.
     */
    public void requestChannelList(String oldMasterId, final boolean needShow, final boolean isUpdate) {
        if (getView() != null && needShow && !isUpdate) {
            mOfficialListInfo = new OfficialChannelListInfo();
            ArrayList<OfficialChannelInfo> tempList = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                tempList.add(new OfficialChannelInfo());
            }
            mOfficialListInfo.setList(tempList);
            getView().showOfficialChannelPopWindow(mOfficialListInfo, false);
        }
        OfficialChannelListMessage officialListMessage = new OfficialChannelListMessage(oldMasterId, new ChannelListCallback(this, needShow, isUpdate));
        HttpManager.getInstance().send(officialListMessage);
    }

    /**
     * Once this runs, getView returns null. removeCallbacksAndMessages(null) drops every pending
     * runnable on this handler, including switchVideoTask. mHandler itself stays, so a later
     * schedule call would still post.
     */
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    public final void scheduleHostSwitch(final String programme_id, final String programme_name, long delta) {
        // delta is in seconds, so 30 becomes 30000 ms. Earlier host-switch runnables are not
        // removed, so each call adds another one.
        long delayMillis = delta * 1000;
        mHandler.postDelayed(new HostSwitchRunnable(this, programme_id, programme_name), delayMillis);
    }

    public final void scheduleNextVideo(final String vid, long fireAt) {
        // Called with left time minus 4, so 60 seconds gives 56000 ms. A left time below 4 gives a
        // negative delay.
        long delayMillis = fireAt * 1000;
        mHandler.postDelayed(new NextVideoRunnable(this, vid), delayMillis);
    }

    public final void postDelayedNotice(String notice) {
        // Reposts the notice 20 seconds later only when more than 20 seconds remain. For example,
        // a readyTime of 15 posts nothing.
        if (readyTime > 20) {
            mHandler.postDelayed(new DelayedNoticeRunnable(this, notice), 20 * 1000);
        }
    }

    public final OfficialChannelContract.View getView() {
        if (viewRef != null && viewRef.get() != null) {
            return viewRef.get();
        }
        return null;
    }

    /**
     * Keeping one shared instance lets prepareVideo cancel a pending switch with removeCallbacks,
     * which compares runnable instances.
     */
    public Runnable switchVideoTask = new SwitchVideoRunnable(this);

    public final void prepareVideo(String vid, String programme_id, String programme_name, String cover, long fireAt) {
        Handler handler = this.mHandler;
        Runnable runnable = this.switchVideoTask;
        // Cancels any earlier pending switch, so only the most recent call's switch fires.
        handler.removeCallbacks(runnable);

        VideoDataInfo videoDataInfo = new VideoDataInfo("");
        videoDataInfo.proxy.access_vid(vid, 2);
        videoDataInfo.proxy.access_videocapture(cover, 2);
        videoDataInfo.proxy.access_programme_id(UIUtil.Digital.parseInt(programme_id), 2);
        videoDataInfo.proxy.access_programme_name(programme_name, 2);
        videoDataInfo.build();
        // currentVideo changes now, before the switch fires. From this point, next-video messages
        // carrying this vid are ignored.
        currentVideo = videoDataInfo;

        // fireAt is in seconds, so 45 becomes 45000 ms.
        long delta = fireAt * 1000;
        this.mHandler.postDelayed(this.switchVideoTask, delta);
    }

    public void onEventMainThread(OfficialReadyMsgContent event) {
        // Only the first ready message with a nonzero left time is handled, because readyTime
        // stops being 0 after that.
        if (event != null && this.readyTime == 0) {
            this.readyTime = event.getLeftTime();
            Log.e("jsmith", "onEventMainThread: OfficialReadyMsgContent , time : " + readyTime + " isHost: " + this.mIsHost);
            String officialNotification = ApplicationDelegate.getApplication().getString(R.string.live_official_audience_ready);
            if (this.mIsHost) {
                //主播提示仅有直播通知
                officialNotification = ApplicationDelegate.getApplication().getString(R.string.live_official_host_ready);
            }

            if (getView() != null) {
                getView().onOfficialNotification(officialNotification, false);
            }
            // The view gets the notice immediately, and postDelayedNotice may show it again 20
            // seconds later.
            postDelayedNotice(officialNotification);

            if (this.mIsHost) {
                this.scheduleHostSwitch(event.getProgramme_id(), event.getProgramme_name(), (long) event.getLeftTime());
            } else {
                // The audience has no cover at this stage, so an empty one is passed. The switch
                // fires after the left time.
                this.prepareVideo(initialVid, event.getProgramme_id(), event.getProgramme_name(), "", (long) event.getLeftTime());
            }
            //上报event
            LiveCommonReport.reportRongyunMessage(event);
        } else {
            // This branch also runs when readyTime is already set, not only when the event is
            // null.
            Log.e("jsmith", "onEventMainThread: OfficialReadyMsgContent, msg == null time : " + readyTime);
        }
    }

    public void onEventMainThread(OfficialDelayRequestMsgContent event) {
        if (event != null && this.mIsHost) {
            if (getView() != null) {
                // Integer division rounds down to whole minutes, so 150 seconds becomes 2 and
                // anything under 60 becomes 0.
                getView().onOfficialShowDelayDialog(event.getDelay_length() / 60);
            }
            //上报event
            LiveCommonReport.reportRongyunMessage(event);
        }
    }

    public void onEventMainThread(OfficialNextVideoMsgContent event) {
        if (event != null) {
            // leftTime / 60 == 1 holds for 60 to 119 seconds, so 90 shows the toast and 120 does
            // not. lastNoticeVid stops the same vid from toasting twice.
            if (!mIsHost && getView() != null && (event.getLeftTime() / 60) == 1 && (TextUtils.isEmpty(lastNoticeVid) || !lastNoticeVid.equals(event.getVid()))) {
                getView().noShow3MiniteToast(event.getVid(), event.getLeftTime());
                lastNoticeVid = event.getVid();
            }
            //与当前视频相同则不再处理
            if (currentVideo == null || !TextUtils.equals(currentVideo.getVid(), event.getVid())) {
                // Without a view, the whole branch is skipped, including prepareVideo and the
                // report.
                if (getView() != null) {
                    if (mIsHost) {
                        //只展示通知主播下期直播time
                        getView().noShow3MiniteToast(event.getVid(), event.getLeftTime());
                    } else {
                        //展示通知观众主播已离开
                        getView().onOfficialNotification(ApplicationDelegate.getApplication().getString(R.string.live_official_left_time_msg), true);
                    }
                    //switchToNextVideo
                    prepareVideo(event.getVid(), "0", "", event.getCover(), event.getLeftTime());
                    if (this.mIsHost) {
                        // This fires 4 seconds before switchVideoTask. For a left time of 30, the
                        // next-video task runs at 26 seconds and the switch at 30.
                        this.scheduleNextVideo(event.getVid(), event.getLeftTime() - 4);
                    }
                    //上报event
                    LiveCommonReport.reportRongyunMessage(event);
                }
            }
        }
    }
}

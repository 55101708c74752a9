/*
 * Runs a chest-rain event in a live room. An incoming message passes canShowChest and is queued in
 * TopFansMgr, which calls onTrigger. onTrigger either starts the particle animation through
 * showChest or, if the animation files are not on disk, starts their download and releases the
 * queue. startAnim locks touches, starts a countdown for the message duration and posts a randomly
 * delayed ChestShowDelayTask. onAnimStopped unlocks touches, cancels the countdown and opens an H5
 * result dialog whose URL comes from buildChestUrl. msgContent, mCountDownTimer and resultDialog
 * are shared across these steps, and leftTime carries the countdown across onPause and onResume.
 */
package com.app.game.velsara;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.common.AsyncActionCallback;
import com.app.common.download.DownloadInfo;
import com.app.common.download.DownloadUtil;
import com.app.common.run.MainThreadHandler;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.NetworkUtil;
import com.app.common.util.ToastUtils;
import com.app.common.webview.LVWebViewPreLoad;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.notification.H5Dialog;
import com.app.user.account.AccountManager;
import com.app.util.MyCountDownTimer;
import com.app.util.OFDelegate;
import com.torrovex.lvvideo.chat.util.TopFansMgr;
import com.galrilia.EngineAnimLifecycleListener;
import com.galrilia.particle.ChestParticleManager;

import app.game.chest.callback.ChestAnimLifecycleListener;
import app.game.chest.callback.ChestShowDelayTask;
import app.game.chest.callback.ChestCountDownListener;
import app.game.chest.callback.ChestResultDismissListener;
import app.game.chest.callback.ChestResultPostTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chest rain manager.
 */
public class VelsaRaManager implements TopFansMgr.OnTriggerAnimListener {
    public Activity mActivity;
    public TopFansMgr topFansMgr;
    public ViewGroup mContainerView;
    public OFDelegate touchDelegate;
    public TextView countDownText;

    /**
     * Message currently being shown. Each onTrigger replaces it, and it is null when the triggered
     * object is not a VelsaRaMsgContent.
     */
    public VelsaRaMsgContent msgContent = null;
    public VelsaRaListener chestListener;
    public Handler mHandler;
    public String hostid;
    public String videoid;

    public EngineAnimLifecycleListener animListener;
    /**
     * Countdown time left, saved by onPause and consumed by onResume; zero means there is nothing
     * to resume.
     */
    public long leftTime = 0L;
    /**
     * Stays -1 unless set elsewhere, and is written into the result URL as is.
     */
    public int coupons = -1;

    public MyCountDownTimer mCountDownTimer;
    public ChestShowDelayTask mShowDelayTask;

    /**
     * The queue is created on the first accepted message, with this manager as its trigger
     * listener.
     */
    public void handleTopFans(VelsaRaMsgContent mc) {
        if (!canShowChest(mc)) {
            return;
        }
        if (topFansMgr == null) {
            topFansMgr = new TopFansMgr(mHandler);
            topFansMgr.setListener(this);
        }
        topFansMgr.enqueue(mc);
    }

    public void onResume() {
        // Starts a new timer for the saved remainder and then clears leftTime, so a second resume
        // does not start another timer.
        if (leftTime <= 0) {
            return;
        }
        mCountDownTimer = new MyCountDownTimer(leftTime, 1000);
        mCountDownTimer.setCountDownListener(countDownListener);
        mCountDownTimer.start();
        leftTime = 0;
    }

    public void onPause() {
        if (mCountDownTimer == null) {
            return;
        }
        // When no time is left, the old timer is kept as it is and only leftTime is updated.
        leftTime = mCountDownTimer.getRemainingMillis();
        Log.i("zzww", "onPause: " + leftTime);
        if (leftTime <= 0) {
            return;
        }
        // The listener is detached before cancel, so the stopped timer sends no more callbacks.
        mCountDownTimer.setCountDownListener((MyCountDownTimer.CountDownLitener) null);
        mCountDownTimer.cancel();
        mCountDownTimer = null;
    }

    public void onDestroy() {
        // Removes any pending show task, empties the queue, destroys the result dialog and stops
        // the timer. It leaves the touch lock and the container background unchanged.
        if (mShowDelayTask != null) {
            mHandler.removeCallbacks(mShowDelayTask);
            mShowDelayTask = null;
        }
        if (topFansMgr != null) {
            topFansMgr.clearQueue();
        }

        if (resultDialog != null) {
            resultDialog.destroy();
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.setCountDownListener((MyCountDownTimer.CountDownLitener) null);
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    public VelsaRaManager(Activity activity, OFDelegate touchDelegate, ViewGroup containerView, TextView
            countDownText, VelsaRaListener chestListener) {
        mActivity = activity;
        this.touchDelegate = touchDelegate;
        mContainerView = containerView;
        this.countDownText = countDownText;
        this.chestListener = chestListener;
        // Posted tasks, including the show task and the queue's handler, run on the UI thread.
        mHandler = MainThreadHandler.getUiThreadHandler();
        // Turns on the account-wide flag that canShowChest and onTrigger both check.
        AccountManager.getInst().setCanShowVelsaRa(true);
        animListener = new ChestAnimLifecycleListener(this);
        // The listener is registered on the shared particle manager singleton and is built around
        // this manager.
        ChestParticleManager.getInstance().setChestAnimListener(animListener);
        countDownText.setVisibility(View.GONE);
        setTouchLocked(false);
    }

    /**
     * Locking dims the container with translucent black and enables touch events on the delegate.
     * Unlocking clears the background and disables them. Nothing happens without a delegate.
     */
    public final void setTouchLocked(boolean locked) {
        if (touchDelegate != null) {
            if (locked) {
                mContainerView.setBackgroundColor(0x90000000);
                touchDelegate.enableTouchEvents();
            } else {
                mContainerView.setBackgroundColor(0);
                touchDelegate.disableTouchEvents();
            }
        }
    }

    public final void startAnim() {
        // Needs a triggered message and a countdown view; otherwise the animation start is
        // ignored.
        if (countDownText == null || msgContent == null) {
            return;
        }
        if (chestListener != null) {
            chestListener.onVelsaRaAnimStart(msgContent);
        }
        setTouchLocked(true);
        Log.i("zzww", "onAnimStart: " + msgContent.getDuration());

        // A timer left from an earlier chest is stopped and its text cleared, so two timers never
        // tick at once.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer.setCountDownListener((MyCountDownTimer.CountDownLitener) null);
            mCountDownTimer = null;
            if (countDownText != null) {
                countDownText.setText("");
                countDownText.setVisibility(View.GONE);
            }
        }

        // Duration is in seconds and is turned into milliseconds, with a tick every second.
        mCountDownTimer = new MyCountDownTimer(msgContent.getDuration() * 1000, 1000);
        mCountDownTimer.setCountDownListener(countDownListener);
        mCountDownTimer.start();

        // The delay window is 1 second for durations up to 6 seconds and duration minus 5 seconds
        // above that. For example, 10 seconds gives a window of 5, and the task fires at a random
        // point in the first 5000 ms.
        int delay = 1;
        if (msgContent.getDuration() > 6) {
            delay = msgContent.getDuration() - 5;
        }
        mShowDelayTask = new ChestShowDelayTask(this);
        mHandler.postDelayed(mShowDelayTask, (long) (Math.random() * 1000 * delay));
    }

    /**
     * result is a JSON string whose "num" field is read. If the string cannot be parsed, num stays
     * 0.
     */
    public final void onAnimStopped(String result) {
        setTouchLocked(false);
        if (chestListener != null) {
            chestListener.onVelsaRaAnimStop(msgContent);
        }
        // 更新时间
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer.setCountDownListener((MyCountDownTimer.CountDownLitener) null);
            mCountDownTimer = null;
            if (countDownText != null) {
                countDownText.setText("");
                countDownText.setVisibility(View.GONE);
            }
        }

        // No second dialog is opened while one is showing, and none is opened without a result
        // URL.
        if (resultDialog != null && resultDialog.isShowing()) {
            Log.i("zzww", "onAnimStop: 1");
        } else if (msgContent == null || TextUtils.isEmpty(msgContent.getResultUrl())) {
            Log.i("zzww", "onAnimStop: 2");
        } else {
            // The activity is checked before building a dialog on it.
            if (mActivity.isDestroyed() || mActivity.isFinishing()) {
                Log.i("zzww", "onAnimStop: 3");
                return;
            }

            Log.i("zzww", "onAnimStop: " + result);
            int num = 0;
            try {
                JSONObject jsonObject = new JSONObject(result);
                num = jsonObject.optInt("num", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // When offline, a toast is shown and the queue is released here. When online, the
            // dialog's dismiss listener takes over.
            if (!NetworkUtil.isNetworkAvailable(ApplicationDelegate.getApplication())) {
                ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.net_not_available, Toast.LENGTH_SHORT);
                finishTopFans();
            } else {
                resultDialog = H5Dialog.create(mActivity, buildChestUrl(msgContent.getResultUrl(), msgContent.getId(),
                        coupons, num, false));
                resultDialog.setOnDismissListener(new ChestResultDismissListener(VelsaRaManager.this));
                resultDialog.show(true);
            }
        }
    }

    public MyCountDownTimer.CountDownLitener countDownListener = new ChestCountDownListener(this);

    /**
     * Checks the account flag, the handler and both URLs. An empty or missing area list allows
     * every area; otherwise the account's area must match one entry, ignoring case.
     */
    public final boolean canShowChest(VelsaRaMsgContent msg) {
        if (!AccountManager.getInst().isCanShowVelsaRa() || mHandler == null) {
            return false;
        }
        if (msg == null || TextUtils.isEmpty(msg.getResultUrl()) || TextUtils.isEmpty(msg
                .getUrlAndorid())) {
            return false;
        }
        ArrayList<String> areas = msg.getAreaList();
        if (areas == null || areas.size() <= 0) {
            return true;
        }
        for (String a : areas) {
            if (!TextUtils.isEmpty(a) && a.equalsIgnoreCase(AccountManager.getInst().getAccountInfo()
                    .getmArea())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTrigger(Object mc) {
        msgContent = null;
        if (mc != null && mc instanceof VelsaRaMsgContent) {
            msgContent = (VelsaRaMsgContent) mc;
        }
        if (AccountManager.getInst().isCanShowVelsaRa() && msgContent != null
                && !TextUtils.isEmpty(msgContent.getUrlAndorid()) && !TextUtils.isEmpty(msgContent.getResultUrl())) {
            showChest();
            return;
        }
        finishTopFans();
    }

    /**
     * Tells the queue the current chest is done, so it can trigger the next one.
     */
    public final void finishTopFans() {
        if (topFansMgr != null) {
            topFansMgr.stopAnim();
        }
    }

    /**
     * When asked, starts downloading the animation archive, to be unzipped with the zip deleted.
     * The current message is then dropped by releasing the queue, so this chest is not shown.
     */
    public final void prepareDownload(boolean remoteChest) {
        if (remoteChest && msgContent != null) {
            DownloadInfo info = new DownloadInfo.Builder(msgContent.getUrlAndorid()).bqme(false)
                    .type("frameSrc").unzip(true).delZip(true).build();
            DownloadUtil.getInstance().download(info);
        }
        finishTopFans();
    }

    public final void showChest() {
        // An empty directory means the animation files are not downloaded yet.
        String dir = DownloadUtil.getInstance().getFileDir(msgContent != null ? msgContent.getUrlAndorid() : "",
                "frameSrc", false);
        if (TextUtils.isEmpty(dir)) {
            prepareDownload(true);
            return;
        }

        Log.i("zzww", "startShowChest: " + msgContent.toString());

        // Preloads the result page with coupons and num of 0 and isPreload=1 while the rain plays.
        LVWebViewPreLoad.getInstance().preLoad(buildChestUrl(msgContent.getResultUrl(),
                msgContent.getId(), 0, 0, true));

        JSONObject object = new JSONObject();
        try {
            object.put("k_command", 4);
            object.put("k_anim_id", "velsaRa");
            object.put("total", msgContent.getNum());
            object.put("duration", msgContent.getDuration());
            object.put("radialAccelVariance", 10);
            // Speed variance is the message's maximum speed minus its minimum speed.
            object.put("speedVariance", msgContent.getMaxV() - msgContent.getMinV());
            JSONObject close = new JSONObject();
            close.put("right", -DimenUtils.dp2px(10));
            // The close button's top offset is 28dp minus the dp value of 36 pixels, converted
            // back to pixels.
            int diff = DimenUtils.pxToDp(36);
            close.put("top", DimenUtils.dp2px(19 - diff + 9));
            close.put("width", 72);
            close.put("height", 72);
            close.put("designWidth", DimenUtils.getWindowWidth());
            close.put("designHeight", DimenUtils.getWindowHeight());
            object.put("close_button", close);
            object.put("k_res_sub_dir", dir);
        } catch (Exception ignored) {
        }

        // Any JSON error above is ignored, so the engine gets whatever fields were set before it.
        ChestParticleManager.getInstance().startVelsaRa(object.toString());
    }

    public H5Dialog resultDialog;

    /**
     * Returns "" for an empty URL. Otherwise it appends the query after "?", or after "&" if the
     * URL already has a query. hostid and videoid come from setData and are written as "null" if
     * it was never called.
     */
    public final String buildChestUrl(String url, String id, int coupons, int num, boolean parseFlag) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        String params = String.format("country_code=%s&uid=%s&liveID=%s&id=%s&coupons=%s&num=%s&isPreload=%s",
                AccountManager.getInst().getAccountInfo().countryCode, hostid, videoid, id, "" + coupons, num + "",
                parseFlag ? "1" : "0");
        if (!url.contains("?")) {
            sb.append("?");
            sb.append(params);
        } else {
            sb.append("&");
            sb.append(params);
        }
        return sb.toString();
    }

    /**
     * Must be called before any result URL is built, since buildChestUrl reads both values.
     */
    public void setData(String hostid, String videoid) {
        this.hostid = hostid;
        this.videoid = videoid;
    }

    public interface VelsaRaListener {
        public void onVelsaRaAnimStart(VelsaRaMsgContent msgContent);

        public void onVelsaRaAnimStop(VelsaRaMsgContent msgContent);
    }

    /**
     * Holds the activity and handler weakly, so a pending request does not keep them alive. The
     * result is handed to a ChestResultPostTask on the handler's thread.
     */
    public static class VelsaRaActionCallback implements AsyncActionCallback {
        public WeakReference<Activity> activityRef;
        public WeakReference<Handler> handlerRef;
        public int coupons;

        public VelsaRaActionCallback(Activity activity, Handler handler, int coupons) {
            activityRef = new WeakReference<>(activity);
            handlerRef = new WeakReference<>(handler);
            this.coupons = coupons;
        }

        @Override
        public void onResult(final int code, final Object object) {

            // If the handler has been collected, the result is dropped.
            if (handlerRef.get() == null) {
                return;
            }
            handlerRef.get().post(new ChestResultPostTask(this, code, object));
        }
    }
}

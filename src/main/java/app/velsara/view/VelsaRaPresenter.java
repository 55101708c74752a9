/*
 * startVelsaRa2 filters incoming messages and queues them; onItem then either starts a frame
 * download and ends the item, or preloads the result page and starts the particle engine with a
 * JSON description. Engine callbacks are reposted to handler. A start runs startAnim, which blocks
 * touch, starts the countdown and, after a random delay, sends the coupon request whose callback
 * writes presenter.coupons. A finish or error runs stopAnim, which reads "num" from the engine
 * message and opens the dialog with coupons and num. velsaRaMsg, coupons, countDownTimer and
 * dialog are shared across these steps, and pause/resume carry the remaining countdown across an
 * activity pause.
 */
package app.velsara.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.chatroom.MessageQueue;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.download.DownloadInfo;
import app.download.DownloadUtil;
import app.net22.WebPreloader;
import app.common.thread.MainThreadExecutor;
import app.live.config.ToastUtils;
import app.user.session.UserSession;
import com.app.common.http.HttpManager;
import com.app.common.util.NetworkUtil;
import com.app.game.velsara.VelsaRaMsgContent;
import com.app.livesdk.R;
import com.app.notification.H5Dialog;
import com.app.util.MyCountDownTimer;
import com.app.util.OFDelegate;
import com.galrilia.EngineAnimLifecycleListener;
import com.galrilia.particle.ChestParticleManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes chest-rain messages through a MessageQueue, plays the particle animation with a countdown,
 * then opens the result page in an H5Dialog. Each queued item ends with stopVelsaRaTask().
 */
public class VelsaRaPresenter implements MessageQueue.Consumer2 {

    private Activity activity;
    private ViewGroup container;
    private OFDelegate touchController;
    private MessageQueue velsaRaTask;
    /**
     * The message being handled now; onItem replaces it, and startAnim, stopAnim and the delayed
     * request read it later.
     */
    private VelsaRaMsgContent velsaRaMsg = null;
    private Handler handler;
    private H5Dialog dialog;
    private VelsaRaListener stateListener;
    /**
     * -1 until a coupon request succeeds; this value goes into the result URL as "coupons".
     */
    private int coupons = -1;
    private String uid;
    private String liveId;
    private TextView countdownView;

    private MyCountDownTimer countDownTimer; //红包动画倒计时计时器。

    public VelsaRaPresenter(Activity activity, OFDelegate touchController, ViewGroup container,
                              TextView countdownView,
                              VelsaRaListener listener) {
        this.activity = activity;
        this.touchController = touchController;
        this.container = container;
        this.countdownView = countdownView;
        this.stateListener = listener;

        // Queue work, engine callbacks and the delayed coupon request are all posted to this
        // handler.
        handler = MainThreadExecutor.getHandler();
        // onItem and canShowVelsaRa both require isPending(), so it is set before any message
        // can be accepted.
        UserSession.getInstance().setPending(true);
        // Engine lifecycle events reach this presenter only through this listener.
        ChestParticleManager.getInstance().setChestAnimListener(engineAnimListener);
        // Starts with the countdown hidden and the container transparent, as after an animation
        // ends.
        this.countdownView.setVisibility(View.GONE);
        setTouchBlocked(false);
    }

    /**
     * Finish and error both lead to stopAnim, so a failed animation still clears touch blocking
     * and the timer and can still open the result page.
     */
    private EngineAnimLifecycleListener engineAnimListener = new EngineAnimLifecycleListener() {
        @Override
        public void onEngineAnimStart(final String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    startAnim();
                }
            });
        }

        @Override
        public void onEngineAnimFinished(final String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopAnim(message);
                }
            });
        }

        @Override
        public void onEngineAnimExpire(String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onEngineAnimError(final String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopAnim(message);
                }
            });
        }
    };

    @Override
    public void onItem(Object msg) {
        // Cleared first so that an item which is not a VelsaRaMsgContent does not leave the
        // previous message in place.
        velsaRaMsg = null;
        if (msg != null && msg instanceof VelsaRaMsgContent) {
            velsaRaMsg = (VelsaRaMsgContent)msg;
        }
        // Pending state and URLs are checked again because they are read at delivery time, which
        // can come later than the check made in startVelsaRa2.
        if (UserSession.getInstance().isPending()
                && null != velsaRaMsg
                && !TextUtils.isEmpty(velsaRaMsg.getUrlAndorid())
                && !TextUtils.isEmpty(velsaRaMsg.getResultUrl())) {
            showVelsaRaParticle();
        } else {
            // 本次任务无效
            //回收此次任务。
            stopVelsaRaTask();
        }
    }

    /**
     * Messages that fail canShowVelsaRa are dropped before queueing. The queue is created on the
     * first accepted message, with this presenter as its consumer.
     */
    public void startVelsaRa2(VelsaRaMsgContent velsaRaMsg) {
        if (!canShowVelsaRa(velsaRaMsg)) {
            return;
        }
        if (velsaRaTask == null) {
            velsaRaTask = new MessageQueue(handler);
            velsaRaTask.setCallback(this);
        }
        velsaRaTask.enqueue(velsaRaMsg);
    }

    /**
     * Besides the pending flag and both URLs, a touch controller is needed. A null or empty area
     * list allows every account; otherwise the current account's area must equal a non-empty
     * entry, ignoring case. For example, ["IN","id"] with area "ID" passes, while ["IN"] with "ID"
     * fails.
     */
    private boolean canShowVelsaRa(VelsaRaMsgContent velsaRaMsg) {
        if (!UserSession.getInstance().isPending() || handler == null || velsaRaMsg == null || TextUtils.isEmpty(velsaRaMsg.getResultUrl())
                || TextUtils.isEmpty(velsaRaMsg.getUrlAndorid())) {
            return false;
        }

        if (touchController == null) {
            return false;
        }

        ArrayList<String> areaList = velsaRaMsg.getAreaList();
        if (areaList != null && areaList.size() > 0) {
            for (String area : areaList) {
                if (!TextUtils.isEmpty(area) && area.equalsIgnoreCase(UserSession.getInstance().getCurrentAccount().getArea())) {
                    return true;
                }
            }
            return false;
        }

        return true;
    }

    /**
     * Appends the parameters after "?" when the URL has none, or after "&" otherwise; a URL ending
     * "?a=1" becomes "?a=1&country_code=...". coupons -1 is written as "coupons=-1", and an empty
     * URL gives "".
     */
    private String buildH5Url(String url, String id, int coupons, int num, boolean isPreload) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(url);

        String param = String.format("country_code=%s&uid=%s&liveID=%s&id=%s&coupons=%s&num=%s&isPreload=%s",
                UserSession.getInstance().getCurrentAccount().countryCode, uid, liveId, id, coupons + "", num + "", isPreload ? "1" : "0");

        if (!url.contains("?")) {
            sb.append("?");
            sb.append(param);
        } else {
            sb.append("&");
            sb.append(param);
        }

        return sb.toString();
    }

    /**
     * Both paths end the current item without an animation. The download uses the same URL and the
     * "frameSrc" type that showVelsaRaParticle passes to getFilePath.
     */
    private void preloadFrame(boolean isTry) {
        if (isTry && velsaRaMsg != null) {
            DownloadInfo.Builder builder = new DownloadInfo.Builder(velsaRaMsg.getUrlAndorid());
            builder.setBqme(false);
            builder.setType("frameSrc");
            builder.setUnzip(true);
            builder.setDelZip(true);
            DownloadInfo downloadInfo = builder.build();
            DownloadUtil.getInstance().sendDownloadMessage(downloadInfo);
        }
        stopVelsaRaTask();
    }

    //开始动画
    private void startAnim() {
        if (countdownView == null || velsaRaMsg == null) {
            return;
        }
        if (stateListener != null) {
            stateListener.onVelsaRaAnimStart(velsaRaMsg);
        }
        // Dims the container and calls enableTouchEvents on the controller until stopAnim reverses
        // it.
        setTouchBlocked(true);
        String startMessage = "onAnimStart: " + velsaRaMsg.getDuration();

        // A timer left from an earlier animation is cancelled and detached so that two timers
        // never write to countdownView.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.setCountDownListener(null);
            countDownTimer = null;
            if (countdownView != null) {
                countdownView.setText("");
                countdownView.setVisibility(View.GONE);
            }
        }

        // The duration is in seconds; the timer ticks once per second.
        countDownTimer = new MyCountDownTimer(velsaRaMsg.getDuration() * 1000, 1000);
        countDownTimer.setCountDownListener(countDownListener);
        countDownTimer.start();

        // The coupon request is sent at a random point within maxP seconds. With a duration of 10,
        // maxP is 5 and the delay falls in 0 to 5000 ms; any duration of 6 or less gives a window
        // of 0 to 1000 ms.
        int maxP = velsaRaMsg.getDuration() > 6 ? velsaRaMsg.getDuration() - 5 : 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may have closed during the random delay.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                String requestMessage = "MyChestInfoMessage onAnimStart: " + velsaRaMsg.getDuration();
                // The callback holds only weak references, so a pending request does not keep the
                // activity or this presenter alive. On success it writes the count back into
                // coupons.
                VelsaRaResultCallback callback = new VelsaRaResultCallback(activity, handler, coupons);
                callback.presenterRef = new WeakReference<>(VelsaRaPresenter.this);
                VelsaRaMyInfoRequest request = new VelsaRaMyInfoRequest(velsaRaMsg.getId(),
                        callback);

                HttpManager.getInstance().send(request);
            }
        }, (long)(maxP * 1000 * Math.random()));
    }

    private void stopAnim(String message) {
        // Touch and the listener are restored before the early returns below, so they run even
        // when no dialog opens.
        setTouchBlocked(false);
        if (stateListener != null) {
            stateListener.onVelsaRaAnimStop(velsaRaMsg);
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.setCountDownListener(null);
            countDownTimer = null;
            if (countdownView != null) {
                countdownView.setText("");
                countdownView.setVisibility(View.GONE);
            }
        }
        // While a result dialog is showing no second one opens; dismissing the open dialog ends
        // the item.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (velsaRaMsg == null) {
            return;
        }
        if (TextUtils.isEmpty(velsaRaMsg.getResultUrl())) {
            return;
        }
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        String stopMessage = "onAnimStop: " + message;
        // "num" defaults to 0 when the engine message lacks it or is not JSON, for example error
        // text.
        int num = 0;
        try {
            JSONObject object = new JSONObject(message);
            num = object.optInt("num", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Without a network the item ends with a toast and no dialog.
        if (!NetworkUtil.isNetworkConnected(AppState.getApplication())) {
            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.net_not_available, Toast.LENGTH_SHORT);
            stopVelsaRaTask();
            return;
        }
        // coupons is whatever the delayed request has stored by this time, and stays -1 unless a
        // request has succeeded.
        dialog = H5Dialog.create(activity, buildH5Url(velsaRaMsg.getResultUrl(), velsaRaMsg.getId(), coupons, num, false));
        // Dismissal clears the field before ending the item, which lets the check above allow the
        // next dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog = null;
                stopVelsaRaTask();
            }
        });
        dialog.setClickTriggered(true);
    }

    /**
     * Clears the queue, closes any dialog and cancels the countdown; touch state and the engine
     * listener are not changed here.
     */
    public void release() {
        if (velsaRaTask != null) {
            velsaRaTask.clear();
        }
        if (dialog != null) {
            dialog.closeDialog();
        }
        if (null != countDownTimer) {
            countDownTimer.setCountDownListener(null);
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Remaining countdown saved by pause; 0 means there is nothing to resume.
     */
    private long leftTimeMillis = 0;
    public void pause() {
        if (null != countDownTimer) {
            leftTimeMillis = countDownTimer.getLeftTimeMillion();
            String pauseMessage = "onPause: " + leftTimeMillis;
            // The timer is dropped only while time remains; at 0 it is left as it is and resume
            // does nothing.
            if (leftTimeMillis > 0) {
                countDownTimer.setCountDownListener(null);
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }

    public void resume() {
        if (leftTimeMillis > 0) {
            // A new timer counts down from the saved time, and the saved value is cleared so that
            // a second resume starts nothing.
            countDownTimer = new MyCountDownTimer(leftTimeMillis, 1000);
            countDownTimer.setCountDownListener(countDownListener);
            countDownTimer.start();
            leftTimeMillis = 0;
        }
    }

    /**
     * true dims the container and calls enableTouchEvents; false makes it transparent and calls
     * disableTouchEvents. Without a controller neither happens.
     */
    private void setTouchBlocked(boolean isBlocked) {
        if (touchController == null) {
            return;
        }
        if (isBlocked) {
            container.setBackgroundColor(0x90000000);
            touchController.enableTouchEvents();
        } else {
            container.setBackgroundColor(Color.TRANSPARENT);
            touchController.disableTouchEvents();
        }
    }

    /**
     * uid and liveId go into every built URL; before this is called, String.format writes them as
     * "null".
     */
    public void setLiveInfo(String uid, String liveId) {
        this.uid = uid;
        this.liveId = liveId;
    }

    private void showVelsaRaParticle() {
        // With no message the lookup key is empty, which leads to preloadFrame, and that skips the
        // download when velsaRaMsg is null.
        String filePath = DownloadUtil.getInstance().getFilePath(velsaRaMsg != null ? velsaRaMsg.getUrlAndorid() : "", "frameSrc", false);
        // An empty path means the frames are not on disk yet.
        if (TextUtils.isEmpty(filePath)) {
            preloadFrame(true);
            return;
        }
        String showMessage = "startShowChest: " + velsaRaMsg.toString();

        // Preloads the result page with coupons and num set to 0 and isPreload=1.
        WebPreloader.getInstance().preload(buildH5Url(velsaRaMsg.getResultUrl(), velsaRaMsg.getId(), 0, 0, true));

        // The engine receives this as a JSON string. speedVariance is maxV minus minV, so speeds
        // from 2 to 5 give 3.
        JSONObject meta = new JSONObject();
        try {
            meta.put("k_command", 4);
            meta.put("k_anim_id", "velsaRa");

            meta.put("total", velsaRaMsg.getNum());
            meta.put("duration", velsaRaMsg.getDuration());
            meta.put("radialAccelVariance", 10);
            meta.put("speedVariance", velsaRaMsg.getMaxV() - velsaRaMsg.getMinV());

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("right", -DensityUtil.dpToPx(10));
            jsonObject.put("top", DensityUtil.dpToPx(19 - DensityUtil.dpToPxForContext(AppState.getApplication(), 36) + 9));
            jsonObject.put("width", 72);
            jsonObject.put("height", 72);
            jsonObject.put("designWidth", DensityUtil.getDesignWidth());
            jsonObject.put("designHeight", DensityUtil.getDesignHeight());
            meta.put("close_button", jsonObject);
            meta.put("k_res_sub_dir", filePath);
        } catch (Exception e) {

        }
        ChestParticleManager.getInstance().startVelsaRa(meta.toString());

    }


    /**
     * Does nothing until startVelsaRa2 has created the queue.
     */
    private void stopVelsaRaTask() {
        if (velsaRaTask != null) {
            velsaRaTask.reset();
        }
    }

    /**
     * Static and holding weak references, so it keeps no hidden link to the presenter.
     */
    private static class VelsaRaResultCallback implements ResultCallback {

        private WeakReference<Activity> activityRef;

        private WeakReference<Handler> handlerRef;

        private WeakReference<VelsaRaPresenter> presenterRef;

        private int coupons;

        public VelsaRaResultCallback(Activity activity, Handler handler, int coupons) {
            activityRef = new WeakReference<>(activity);
            handlerRef = new WeakReference<>(handler);

            this.coupons = coupons;
        }

        @Override
        public void onResult(final int status, final Object result) {
            // If the handler has been collected, the result is dropped.
            if (handlerRef.get() == null) {
                return;
            }
            handlerRef.get().post(new Runnable() {
                @Override
                public void run() {
                    if (activityRef.get() == null) {
                        return;
                    }
                    if (activityRef.get().isDestroyed() || activityRef.get().isFinishing()) {
                        return;
                    }

                    // Only status 1 with a MyInfoResult updates the count; any other outcome
                    // leaves presenter.coupons as it was.
                    if (status == 1 && result != null && result instanceof VelsaRaMyInfoRequest.MyInfoResult) {
                        VelsaRaMyInfoRequest.MyInfoResult myInfoResult = (VelsaRaMyInfoRequest.MyInfoResult)result;

                        coupons = myInfoResult != null ? myInfoResult.coupons : -1;
                        VelsaRaPresenter presenter = presenterRef != null ? presenterRef.get() : null;
                        if (presenter != null) {
                            presenter.coupons = coupons;
                        }
                        String resultMessage = "run: " + coupons;
                    }
                }
            });
        }
    }

    /**
     * Each tick shows the whole seconds left, so 4500 ms shows 4; finishing hides the view.
     */
    private MyCountDownTimer.CountDownLitener countDownListener = new MyCountDownTimer.CountDownLitener() {
        @Override
        public void onFinish() {
            if (countdownView != null) {
                countdownView.setText("");
                countdownView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (countdownView != null) {
                countdownView.setText(MyCountDownTimer.formatString((int)(millisUntilFinished / 1000)));
                countdownView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 红包相关事件监听者。
     */
    public interface VelsaRaListener {
        /**
         * 动画开始显示时通知此接口。
         *
         * @param msg 红包实体。
         */
        void onVelsaRaAnimStart(VelsaRaMsgContent msg);

        /**
         * 动画播放完毕后通知此接口。
         *
         * @param msg 红包实体。
         */
        void onVelsaRaAnimStop(VelsaRaMsgContent msg);

    }
}

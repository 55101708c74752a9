/*
 * Runs a timed particle chest animation that TopFansMgr triggers, then shows an H5 result page.
 * showTopFans filters each message with canShow and queues it, and TopFansMgr calls back
 * onTriggerAnim, which validates the message and calls startShowChest. If the frame resource is
 * not on disk, a download is queued and the queue released; otherwise the result page is preloaded
 * and a JSON command goes to ChestParticleManager. onAnimStart enables touch, starts the countdown
 * and schedules ChestStartRunnable; onAnimStop stops the countdown and opens the result dialog.
 * onPause and onResume suspend and restart the countdown, and onDestroy tears it all down.
 */
package com.cmcm.game.chestrain;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.game.chestrain.callback.CallbackPostRunnable;
import com.game.chestrain.callback.ChestAnimLifecycleListener;
import com.game.chestrain.callback.ChestCountDownListener;
import com.game.chestrain.callback.ChestResultDismissListener;
import com.game.chestrain.callback.ChestStartRunnable;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.download.DownloadInfo;
import com.cm.common.download.DownloadUtil;
import com.cm.common.run.MainThreadHandler;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.NetworkUtil;
import com.cm.common.util.ToastUtils;
import com.cm.common.webview.CMWebViewPreLoad;
import com.cmcm.cmlive.engine.EngineAnimLifecycleListener;
import com.cmcm.cmlive.engine.particle.ChestParticleManager;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.notification.H5Dialog;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.MyCountDownTimer;
import com.cmcm.util.OFDelegate;
import com.torrovex.cmvideo.chat.util.TopFansMgr;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VelsaRaManager implements TopFansMgr.OnTriggerAnimListener {

    public VelsaRaMsgContent msgContent = null;
    public Activity mActivity;
    public OFDelegate touchDelegate;
    public ViewGroup mContainerView;
    public String videoid;
    public String hostid;

    public TopFansMgr topFansMgr;
    public Handler mHandler;
    public TextView countdownText;

    /**
     * Passed into the coupons parameter of the result URL.
     */
    public int coupons = -1;
    public H5Dialog resultDialog;

    public EngineAnimLifecycleListener animListener = new ChestAnimLifecycleListener(this);
    public VelsaRaListener chestListener;
    public MyCountDownTimer mCountDownTimer;
    public MyCountDownTimer.CountDownLitener countDownListener = new ChestCountDownListener(this);

    /**
     * Remaining countdown in milliseconds saved by onPause; zero means there is nothing to resume.
     */
    public long leftTime = 0;

    private ChestStartRunnable mStartRunnable;

    /**
     * 构造函数
     *
     * @param activity    activity
     * @param touchDlg    用于开关触摸事件
     * @param containView 容器，用于显示宝箱时的半透黑背景
     * @param countdown   倒计时文本
     * @param listener    监听宝箱回调
     */
    public VelsaRaManager(Activity activity, OFDelegate touchDlg, ViewGroup containView,
                            TextView countdown, VelsaRaListener listener) {
        mActivity = activity;
        touchDelegate = touchDlg;
        mContainerView = containView;
        countdownText = countdown;
        chestListener = listener;
        mHandler = MainThreadHandler.getMainHandler();
        // Setting loaded here lets the isLoaded checks in canShow and onTriggerAnim pass.
        AccountManager.getInstance().setLoaded(true);
        // onDestroy unregisters only if this same listener is still set, so a newer registration
        // is kept.
        ChestParticleManager.getInstance().setChestAnimListener(animListener);
        countdownText.setVisibility(View.GONE);

        // Starts with touch disabled and a transparent container.
        setTouchEnabled(false);
    }

    public void setHostAndVideo(String hostId, String videoId) {
        hostid = hostId;
        videoid = videoId;
    }

    /**
     * TopFansMgr 触发动画时回调
     *
     * @param data: VelsaRaMsgContent
     */
    @Override
    public void onTriggerAnim(Object data) {
        // Reset first so a payload of another type does not replay the previous message; any
        // rejected trigger releases the queue so the next message can run.
        msgContent = null;
        if (data != null && data instanceof VelsaRaMsgContent) {
            msgContent = (VelsaRaMsgContent) data;
        }
        if (AccountManager.getInstance().isLoaded() && msgContent != null
                && !TextUtils.isEmpty(msgContent.getUrlAndorid())
                && !TextUtils.isEmpty(msgContent.getResultUrl())) {
            startShowChest();
        } else {
            releaseTopFans();
        }
    }

    /**
     * Tells TopFansMgr the current animation is over; paths that do not show the chest call this.
     */
    public final void releaseTopFans() {
        if (topFansMgr != null) {
            topFansMgr.onAnimEnd();
        }
    }

    public final void onAnimStart() {
        if (countdownText == null || msgContent == null) {
            return;
        }
        if (chestListener != null) {
            chestListener.onChestStart(msgContent);
        }

        setTouchEnabled(true);

        Log.i("zzww", "onAnimStart: " + msgContent.getDuration());
        // The old timer is cancelled and detached before it is replaced, so two timers never drive
        // the same listener.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer.setListener(null);
            mCountDownTimer = null;

            if (countdownText != null) {
                countdownText.setText("");
                countdownText.setVisibility(View.GONE);
            }
        }
        // Duration is in seconds; the timer runs duration×1000 ms and ticks every second.
        mCountDownTimer = new MyCountDownTimer(msgContent.getDuration() * 1000, 1000L);
        mCountDownTimer.setListener(countDownListener);
        mCountDownTimer.start();

        // 随机延时一段时间后执行
        int delay = msgContent.getDuration() > 6 ? msgContent.getDuration() - 5 : 1;
        mStartRunnable = new ChestStartRunnable(this);
        mHandler.postDelayed(mStartRunnable, (long) (1000 * Math.random() * delay));
    }

    public final void startShowChest() {
        DownloadUtil util = DownloadUtil.getInstance();
        // With no message the lookup gets an empty URL; an empty path sends control to
        // handleFrameMissing.
        String fsName = util.getFilePath(msgContent != null ? msgContent.getUrlAndorid() : "", "frameSrc", false);
        if (TextUtils.isEmpty(fsName)) {
            handleFrameMissing(true);
            return;
        }
        Log.i("zzww", "startShowChest: " + msgContent.toString());
        // The preload URL uses coupons 0, num 0 and isPreload 1, unlike the final URL built in
        // onAnimStop.
        CMWebViewPreLoad.getInstance().preload(buildResultUrl(msgContent.getResultUrl(), msgContent.getId(), 0, 0, true));

        JSONObject data = new JSONObject();
        try {
            data.put("k_command", 4);
            data.put("k_anim_id", "velsaRa");
            data.put("total", msgContent.getNum());
            data.put("duration", msgContent.getDuration());
            data.put("radialAccelVariance", 10);
            // Speed spread is the difference between the message's maximum and minimum speed.
            data.put("speedVariance", msgContent.getMaxV() - msgContent.getMinV());

            JSONObject object = new JSONObject();
            object.put("right", -DimenUtils.dp2px(10.0F));
            object.put("top", DimenUtils.dp2px(19 + 9 - DimenUtils.px2dp(36.0F)));
            object.put("width", 72);
            object.put("height", 72);
            object.put("designWidth", DimenUtils.getScreenWidth());
            object.put("designHeight", DimenUtils.getScreenHeight());
            data.put("close_button", object);
            data.put("k_res_sub_dir", fsName);
        } catch (Exception e1) {
            // 忽略，使用已写入的字段
        }

        ChestParticleManager.getInstance().startVelsaRa(data.toString());

    }

    /**
     * @param msg: JSON，含所抽到的数量 num
     */
    public final void onAnimStop(String msg) {
        // Touch and listener are handled before the guards, so they run even when no result dialog
        // follows.
        setTouchEnabled(false);
        if (chestListener != null) {
            chestListener.onChestStop(msgContent);
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer.setListener(null);
            mCountDownTimer = null;
            if (countdownText != null) {
                countdownText.setText("");
                countdownText.setVisibility(View.GONE);
            }
        }
        // Guards: no second dialog while one is showing, a result URL is required, and the
        // activity must still be alive.
        if (resultDialog != null && resultDialog.isShowing()) {
            Log.i("zzww", "onAnimStop: 1");
            return;
        }
        if (msgContent == null || TextUtils.isEmpty(msgContent.getResultUrl())) {
            Log.i("zzww", "onAnimStop: 2");
            return;
        }
        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
            Log.i("zzww", "onAnimStop: 3");
            return;
        }

        Log.i("zzww", "onAnimStop: " + msg);
        // num stays 0 if msg is not valid JSON or has no "num" field.
        int num = 0;
        try {
            JSONObject data = new JSONObject(msg);
            num = data.optInt("num", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without a network a toast is shown and the queue released instead of opening the dialog.
        if (!NetworkUtil.isNetworkAvailable(ApplicationDelegate.getApplication())) {
            ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.net_not_available, Toast.LENGTH_SHORT);
            releaseTopFans();
            return;
        }
        //显示领奖页面
        resultDialog = H5Dialog.newInstance(mActivity, buildResultUrl(msgContent.getResultUrl(), msgContent.getId(), coupons, num, false));
        resultDialog.setOnDismissListener(new ChestResultDismissListener(this));
        resultDialog.showH5Dialog(true);
    }

    /**
     * 在结果页url后拼接参数
     *
     * @param resultUrl: 结果页url
     * @param input:     消息id
     * @param cp:        coupons
     * @param num:       所抽到的数量
     * @param isPreload: 是否预加载
     */
    public final String buildResultUrl(String resultUrl, String input, int cp, int num, boolean isPreload) {
        // A missing URL yields an empty string. A URL with no '?' gets '?' then the parameters,
        // and one with a query gets '&'. For example, coupons -1, num 3 and isPreload false end
        // with "&coupons=-1&num=3&isPreload=0"; uid carries hostid.
        if (TextUtils.isEmpty(resultUrl)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(resultUrl);
        String params = String.format("country_code=%s&uid=%s&liveID=%s&id=%s&coupons=%s&num=%s&isPreload=%s",
                AccountManager.getInstance().getCurrentAccount().countryCode, hostid, videoid, input, cp + "", num + "", isPreload ? 1 + "" : 0 + "");
        if (resultUrl.contains("?")) {
            sb.append("&").append(params);
        } else {
            sb.append("?").append(params);
        }
        return sb.toString();
    }

    /**
     * The manager is created on the first accepted message with the main handler; messages
     * rejected by canShow are dropped.
     */
    public void showTopFans(VelsaRaMsgContent msg) {
        if (!canShow(msg)) {
            return;
        }
        if (topFansMgr == null) {
            topFansMgr = new TopFansMgr(mHandler);
            topFansMgr.setOnTriggerAnimListener(this);
        }
        topFansMgr.addMsg(msg);
    }

    public final boolean canShow(VelsaRaMsgContent msg) {
        if (!AccountManager.getInstance().isLoaded() || mHandler == null || msg == null
                || TextUtils.isEmpty(msg.getResultUrl()) || TextUtils.isEmpty(msg.getUrlAndorid())) {
            return false;
        }
        // A null or empty area list allows every area; otherwise one non-empty entry must match
        // the account's area, ignoring case.
        ArrayList<String> list = msg.getAreaList();
        if (list != null && list.size() > 0) {
            boolean valid = false;
            for (String str : list) {
                if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase(AccountManager.getInstance().getCurrentAccount().getArea())) {
                    valid = true;
                    break;
                }
            }
            return valid;
        }
        return true;
    }

    /**
     * 收到 onPause
     */
    public void onPause() {
        // The timer is cancelled only while time remains; leftTime is then used by onResume.
        if (mCountDownTimer != null) { //还处于倒计时阶段
            //先保存剩余时间
            leftTime = mCountDownTimer.getRemainingTime();
            Log.i("zzww", "onPause: " + leftTime);
            if (leftTime > 0) {
                mCountDownTimer.setListener(null);
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
        }
    }

    /**
     * 收到 onResume
     */
    public void onResume() {
        // Clearing leftTime stops a second onResume from starting another timer.
        if (leftTime > 0) { //继续倒计时
            mCountDownTimer = new MyCountDownTimer(leftTime, 1000L);
            mCountDownTimer.setListener(countDownListener);
            mCountDownTimer.start();
            leftTime = 0;
        }
    }

    /**
     * 收到 onDestroy
     */
    public void onDestroy() {
        // Removes the pending start runnable so it cannot fire after destruction.
        if (mStartRunnable != null) {
            mHandler.removeCallbacks(mStartRunnable);
            mStartRunnable = null;
        }
        if (ChestParticleManager.getInstance().mListener == animListener) {
            ChestParticleManager.getInstance().setChestAnimListener(null);
        }
        if (topFansMgr != null) {
            topFansMgr.destroy();
        }
        if (resultDialog != null) {
            resultDialog.closeDialog();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.setListener(null);
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * @param enable 是否开启触摸事件并显示半透黑背景
     */
    public final void setTouchEnabled(boolean enable) {
        // With no touch delegate the background is left unchanged as well.
        if (touchDelegate != null) {
            if (enable) {
                // ARGB black with alpha 0x90 of 0xFF, about 56% opaque.
                mContainerView.setBackgroundColor(0x90000000);
                touchDelegate.enableTouchEvents();
            } else {
                mContainerView.setBackgroundColor(0);
                touchDelegate.disableTouchEvents();
            }
        }
    }

    /**
     * 下载 frameSrc 资源，并释放 TopFans
     *
     * @param re: 是否下载 frameSrc 资源
     */
    public final void handleFrameMissing(boolean re) {
        // The download is only queued; the queue is released either way, so this message's chest
        // is skipped.
        if (re && msgContent != null) {
            DownloadInfo info = new DownloadInfo.Builder(msgContent.getUrlAndorid()) //资源包url
                    .setBqme(false)
                    .setType2("frameSrc")
                    .setUnzip(true)          //是否解压
                    .setDelZip(true)         //解压完毕之后是否删除源文件
                    .build();
            DownloadUtil.getInstance().queueDownload(info);
        }
        releaseTopFans();
    }

    /**
     * Holds weak references so a pending async result does not keep the activity or handler alive;
     * onResult posts CallbackPostRunnable to the handler's thread and drops the result if the
     * handler was collected.
     */
    public static class VelsaRaCallback implements AsyncActionCallback {

        public WeakReference<Activity> activityRef;
        public WeakReference<Handler> handlerRef;
        public int coupons;

        public VelsaRaCallback(Activity activity, Handler handler, int coupons) {
            activityRef = new WeakReference<Activity>(activity);
            handlerRef = new WeakReference<Handler>(handler);
            this.coupons = coupons;
        }

        @Override
        public void onResult(int resultCode, Object data) {
            if (handlerRef.get() == null) {
                return;
            }
            handlerRef.get().post(new CallbackPostRunnable(this, resultCode, data));
        }
    }

    /**
     * onChestStart is called from onAnimStart; onChestStop is called from onAnimStop before any
     * null check, so its argument can be null.
     */
    public interface VelsaRaListener {

        void onChestStart(VelsaRaMsgContent msgContent);

        void onChestStop(VelsaRaMsgContent msgContent);
    }
}

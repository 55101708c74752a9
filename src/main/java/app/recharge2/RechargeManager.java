/*
 * Drives the recharge screen for a host through ManagerCallback, choosing between a web page and
 * the native recharge fragment. start() turns loading on and opens a web fragment for the isOppo
 * flavor. It goes native when skipWebView is set or payCode equals the current user id, and
 * otherwise asks RechargeControlRequest whether to jump to a URL. The native path stamps
 * beginTime, builds the channel's PayMager and a RechargeFragment, and hands the fragment to the
 * callback. init or setOrderParams builds the PayReporter passed along; until then order is null.
 */
package app.recharge2;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.live.activity.fragment.WebViewFragment;
import com.app.pay.base.PayMager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.money.google.GooglePayImpl;
import com.torrovex.money.huawei.HuaweiPayImpl;
import com.torrovex.money.view.RechargActivity;
import com.torrovex.money.view.RechargeBaseFragment;
import com.torrovex.money.view.RechargeFragment;

import app.pelreto.PelreTo;
import app.common.thread.MainThreadExecutor;
import app.net.callback.ResultCallback;
import app.pay.notify.RechargeControlRequest;
import app.pay.server.SamsungPayManager;
import app.user.session.UserSession;

public class RechargeManager implements RechargActivity.RechargeCallback {

    public ManagerCallback callback;
    public Intent intent;

    public Activity activity;

    public boolean fromLive;
    public PayReporter.LaunchInfo orderParams = new PayReporter.LaunchInfo();

    public RechargeBaseFragment fragment;

    public PayReporter order;

    public int source;
    public short payMode;
    public String payCode;
    public String payExtra;
    public long beginTime;

    public boolean skipWebView;

    public RechargeManager(Activity act, ManagerCallback callback, boolean fromLive, Intent intent) {
        this.callback = callback;
        this.intent = intent;
        this.fromLive = fromLive;
        this.activity = act;
    }

    /**
     * Tracks whether the recharge fragment reports itself active; handleBack returns it.
     */
    public boolean rechargeShown = false;

    public interface ManagerCallback {
        void showRechargeFragment(RechargeBaseFragment fragment);

        void showWebFragment(WebViewFragment fragment);

        boolean isActive();

        void setLoading(boolean loading);
    }

    /**
     * Main-thread handler passed to the fragment; its handleMessage adds nothing, and release()
     * clears its queue and nulls the field.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Recharge is enabled unless the recharge_open value read through PelreTo.getInt differs from
     * 1, with 1 as the default; only the disabled case is logged.
     */
    public static boolean canShowRecharge() {
        boolean flag = PelreTo.getInt(
                2,
                "recharge_function",
                "recharge_open", 1) == 1;

        if (!flag) {
            KewlLiveLogger.log("LiveRechargeManager::canShowRecharge: "+flag);
        }
        return flag;
    }

    /**
     * A non-empty url opens a web fragment and clears loading; an empty one turns loading on and
     * goes native on the current channel. Nothing happens when callback is null.
     */
    public final void openUrlOrNative(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.setLoading(false);
                WebViewFragment webViewFragment = WebViewFragment.newInstance(
                        false, url, false, "",
                        false, 0, null);
                callback.showWebFragment(webViewFragment);
            }
        } else {
            if (callback != null) {
                callback.setLoading(true);
                jumpNativeRecharge(getRechargeChannel());
            }
        }
    }

    public final void requestRechargeUrl() {
        RechargeControlRequest url = new RechargeControlRequest(new ResultCallback() {
            @Override
            public void onResult(final int code, final Object result) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // The reply is handled on the main thread and dropped when the activity is
                        // null, finishing or destroyed.
                        if (activity == null
                                || activity.isFinishing() ||
                                activity.isDestroyed()) {
                            return;
                        }

                        String tempUrl = "";
                        // A failure code, another result type or needJump false leaves tempUrl
                        // empty, which leads to the native screen.
                        if (code == 1 && result instanceof RechargeControlRequest.RechargeControlResult) {
                            RechargeControlRequest.RechargeControlResult re = (RechargeControlRequest.RechargeControlResult) result;
                            if (re.needJump) {
                                tempUrl = re.jumpUrl;
                            }
                        }
                        openUrlOrNative(tempUrl);
                    }
                });
            }
        });
        HttpManager.getInstance().send(url);
    }

    /**
     * Channel 2 gets HuaweiPayImpl, 3 gets SamsungPayManager and any other value gets
     * GooglePayImpl; the numbers match getRechargeChannel.
     */
    public final PayMager createPayImpl(Activity activity, int channel, int srcType, PayReporter order) {
        if (channel == 2) {
            return new HuaweiPayImpl(order, true, false);
        } else if (channel == 3) {
            return new SamsungPayManager(order, true, false);
        } else {
            return new GooglePayImpl(this.order, true, false);
        }
    }

    public RechargeBaseFragment getRechargeFragment() {
        return fragment;
    }

    @Override
    public void onFragmentStateChanged(boolean isActive) {
        this.rechargeShown = isActive;
    }

    @Override
    public boolean handleBack() {
        return this.rechargeShown;
    }

    public void init(Intent intent) {
        orderParams.loadFromIntent(intent);
        if (orderParams.srcType <= 0) {
            orderParams.srcType = 0;
        }

        // Each call replaces any earlier PayReporter; setOrderParams does the same with explicit
        // values.
        this.order = new PayReporter(orderParams.srcType, orderParams.srcName, orderParams.launchBeginTime, true, false);
    }

    public void setOrderParams(int srcType, String srcName, long launchBeginTime) {
        orderParams.srcType = srcType;
        orderParams.srcName = srcName;
        orderParams.launchBeginTime = launchBeginTime;

        this.order = new PayReporter(orderParams.srcType, orderParams.srcName, orderParams.launchBeginTime, true, false);
    }

    public final void jumpFragmentRecharge(int channel) {
        boolean uiVisible = true;
        if (callback != null) {
            uiVisible = callback.isActive();
        }

        PayMager payMgr = createPayImpl(activity, channel, source, order);
        // fragment is replaced on every call, so a second call builds a new RechargeFragment and
        // PayMager.
        fragment = RechargeFragment.newInstance(source, payMode, payCode, payExtra,
                order, orderParams, uiVisible, fromLive, this, payMgr, handler, activity);

        if (order != null) {
            // beginTime set by jumpNativeRecharge is used once and then reset to 0, and the
            // current time is taken when it is 0; e.g. beginTime 5000 gives a launch time of 5000
            // and leaves beginTime 0.
            long now = beginTime;
            if (beginTime <= 0) {
                now = System.currentTimeMillis();
            }
            beginTime = 0L;
            if (intent != null) {
                intent.putExtra("launchBeginTime", now);
            }
            orderParams.launchBeginTime = now;
        }

        KewlLiveLogger.log("[Recharge] manager: jumpFragNativeRecharge, rechargeFragment had not inited, add fragment UI");
        if (callback != null) {
            callback.showRechargeFragment(fragment);
            callback.setLoading(false);
        }
    }

    public final void jumpNativeRecharge(int channel) {
        if (callback != null) {
            callback.setLoading(true);
        }

        // beginTime is stamped only when a PayReporter exists, matching the order check in
        // jumpFragmentRecharge.
        if (order != null) {
            beginTime = System.currentTimeMillis();
        } else {
            beginTime = 0L;
        }

        jumpFragmentRecharge(channel);
    }

    /**
     * After release, later fragment creation receives a null handler and the launch time is no
     * longer written to the intent.
     */
    public void release() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }

        if (intent != null) {
            intent = null;
        }
    }

    /**
     * Returns 2 when isHuaweiBuild() is true, else 3 when isGoogleBuild() is true, else 1; the
     * first check wins if both hold.
     */
    public static int getRechargeChannel() {
        if (RechargeConfig.isHuaweiBuild()) {
            return 2;
        } else if (RechargeConfig.isGoogleBuild()) {
            return 3;
        } else {
            return 1;
        }
    }

    public void setSkipWebView(boolean skipWebView) {
        this.skipWebView = skipWebView;
    }

    public void setPayInfo(int source, short payMode, String payCode, String payExtra) {
        this.source = source;
        this.payMode = payMode;
        this.payCode = payCode;
        this.payExtra = payExtra;
    }

    public void start() {
        if (callback != null) {
            callback.setLoading(true);
        }

        // For the isOppo flavor the user id from CalvaTraCommonFlavor.getUid() goes into the web
        // fragment in the position openUrlOrNative uses for the URL, and no native or remote path
        // runs.
        if (CalvaTraCommonFlavor.isOppo()) {
            String uid = CalvaTraCommonFlavor.getUid();
            if (callback != null) {
                callback.setLoading(false);
                WebViewFragment webViewFragment = WebViewFragment.newInstance(false, uid, false, "", false, 0, null);
                callback.showWebFragment(webViewFragment);
            }
            return;
        }

        // With skipWebView set and no callback, start() does nothing.
        if (this.skipWebView) {
            if (callback != null) {
                jumpNativeRecharge(getRechargeChannel());
            }
        }else {
            // A null callback sends even a matching payCode to requestRechargeUrl.
            boolean equals = TextUtils.equals(UserSession.getInstance().getUserId(), this.payCode);
            if (callback != null && equals) {
                jumpNativeRecharge(getRechargeChannel());
            }else {
                requestRechargeUrl();
            }
        }
    }

}

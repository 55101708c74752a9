package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.app.CalvaTraCommonFlavor;
import com.app.common.util.NetworkUtil;
import com.app.debug.DebugInfoGen;
import com.app.live.activity.dialog.UsageAgreeDialog;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.util.HandlerUtils;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.report.GoolgePingConfig;
import com.ralviria.recordlib.service.report.NetTestManager;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.NetworkMonitor;

import analytics.ClientEvent;
import analytics.DefaultEvent;
import analytics.DeviceUtils;
import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.pelreto.PelreTo;
import app.context.AppState;
import app.global.CountryCodes;
import app.global.LocaleHelper;
import app.live.config.HandlerPool;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.prefs.AppPreferences;
import app.prefs.AppVersion;
import app.prefs.DeviceUtil;
import app.prefs.ProcessCheck;
import app.stats2.AppChannel;
import app.user.session.AccountUtils;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Every member is static and there is no instance state. The static caches below are read and
 * written without locking; only onUserAuthorized holds the class lock.
 */
public class AppDiagnostics {

    /**
     * 用户授权监听器
     */
    public interface AuthorizeListener {
        /**
         * Called after the stored privacy flag has been set to 1, either from the onUserAuthorized
         * loop or from the dialog callback in requestAuthorization.
         */
        public void onAuthorized();
    }
    /**
     * onUserAuthorized notifies these in list order, and null entries are skipped. Callers add and
     * remove entries directly on this public list, and only onUserAuthorized reads it under the
     * class lock.
     */
    public static List<AuthorizeListener> authorizeListeners = new ArrayList<AuthorizeListener>();

    /**
     * Captured once when the class is initialized. It is written into the device-info text and
     * into the memory event sent by getMaxMemory.
     */
    public static final String systemVersion = Build.VERSION.RELEASE;

    public static final int sdkVersion = Build.VERSION.SDK_INT;


    /**
     * The result is exactly the integer CommonsSDK.getAndroidIdAsInt returns for this context.
     */
    public static int getChannel(Context context){
        return CommonsSDK.getAndroidIdAsInt(context);
    }

    /**
     * appendUserParams uses this value as the deviceid query parameter.
     */
    public static String getDeviceId(Context context){
        return CommonsSDK.getAndroidId(context);
    }

    public static Handler getBaseHandlerForContext(Context context) {
        return HandlerUtils.getBaseHandlerForContext(context);
    }

    public static File getFileForPath(String path) {
        return CommonsSDK.getExternalDir(path);
    }

    /**
     * Each of the four SDK checks from here down returns the result of the CommonsSDK predicate it
     * calls, unchanged, even where the wrapper's name differs from the predicate's.
     */
    public static boolean isSdkPaused(){
        return CommonsSDK.isMemoryAndSdkSufficient();
    }

    public static boolean isSdkReady() {
        return CommonsSDK.isRapidClick();
    }

    public static boolean isSdkTimeValid(long timeMillis){
        return CommonsSDK.isWithinRapidWindow(timeMillis);
    }

    public static boolean isSdkLoggedIn() {
        return CommonsSDK.isNoxLauncher();
    }

    public static void loadImage(final String imageUrl, ImageUtils.FileLoadCallback callback) {
        CommonsSDK.downloadImage(imageUrl, callback);
    }

    public static Bitmap getLevelBitmap(int level){
        return UserUtils.getUserLevelBitMap(level);
    }

    public static void openPage(Context context, String info){
        CommonsSDK.openUrl(context, info);
    }

    public static void loadImageWithCallback(final String imageUrl, final ImageUtils.ImageLoadListener imageLoadCallback) {
        CommonsSDK.loadImage(imageUrl, imageLoadCallback);
    }

    public static String getSdkId(){
        return CommonsSDK.getXD();
    }

    /**
     * The size, cache and shape flags go to CommonsSDK.displayImage unchanged. Results arrive only
     * through imageLoadCallback.
     */
    public static void loadImageWithOptions(final String imageUrl,final ImageSize imageSize, final boolean cache, final boolean shape, final ImageUtils.ImageLoadListener imageLoadCallback){
        CommonsSDK.displayImage(imageUrl,imageSize,cache,shape,imageLoadCallback);
    }

    public static void loadImageWithFlags(final String imageUrl,final boolean cache, final boolean shape, final ImageUtils.ImageLoadListener imageLoadCallback) {
        CommonsSDK.preloadImage(imageUrl, cache, shape, imageLoadCallback);
    }

    /**
     * Consent is stored as an int in AppPreferences. Only the value 1 reads as agreed, so 0 or any
     * other stored value means not agreed.
     */
    public static boolean isUsageAgreed(){
        return AppPreferences.initInstance(AppState.getApplication()).getPrivacyAuthorized() == 1;
    }

    public static boolean isSdkEnabled(){
        return CommonsSDK.isLowMemoryDevice();
    }

    /**
     * Decides whether a request window [startTime, endTime] lies near the last network change. The
     * answer is true unless the window sits wholly outside change ± the detect window. For
     * example, with change=10000 and a window of 2000, a request spanning 13000–14000 starts after
     * 12000 and is not affected. A request spanning 5000–7000 ends before 8000 and is not
     * affected. A request spanning 7000–9000 overlaps and is affected.
     */
    public static boolean isNetworkChangeAffected(String url, long startTime, long endTime) {
        // The detect window comes from remote config under network/detect_time and falls back to
        // 2000 when that is unset.
        int duraiton = PelreTo.getInt(2, "network", "detect_time", 2000);
        long change = NetworkMonitor.getLastNetworkChangeTs();
        boolean chgAffected = true;
        long duraion = (long) duraiton;
        // The result can only become false with a usable window (start above 0 and end not before
        // start) and a known change time. Missing data is treated as affected.
        if (startTime > 0 && endTime >= startTime && change > 0) {
            if (startTime > change + duraion || endTime < change - duraion) {
                chgAffected = false;
            }
        }

        // Only affected requests are logged, so this debug output lists the requests that overlap
        // a network switch.
        if (chgAffected){
            LogHelper.d("NETWORK_CHANGE", "url=" + url + ", requestStartMs=" + startTime + ", requestEndMs=" + endTime + ", lastNetworkChangeTs=" + change);
        }

        return chgAffected;
    }

    /**
     * Builds the reason text only on failure, so a successful call reports an empty reason. The
     * per-request fields (reqId, retry, ipFrom, protocol, step, DNS and TLS times) are sent as
     * zero or empty, and interfaceType is fixed at 1.
     */
    public static void reportNetworkException(final String url, final boolean success, final long startTime, final long endTime, final long downloadTime,
                                              final long downloadSize, final long allTime, final long connectTime, final long gdelay, final Throwable throwable,
                                              final String extra, final int host) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        if (!success) {
            if (null != throwable) {
                // The error code also looks one level into the cause. For example, a
                // RuntimeException that wraps an UnknownHostException yields 6 rather than 0.
                sb.append("exception=").append(throwable.getClass().getSimpleName())
                        .append(", error_code=").append(getErrorCodeWithCause(throwable))
                        .append(", url=").append(url).append(", detail_msg=").append(throwable.toString());
                Throwable cause = throwable.getCause();
                if (null != cause) {
                    sb.append(", cause=").append(cause.toString());
                }
            } else {
                // With no throwable, a fresh Throwable records the caller's own stack. This gives
                // the failure report some location information.
                sb.append("stack_trace=").append(Log.getStackTraceString(new Throwable()));
            }

            if (!TextUtils.isEmpty(extra)) {
                sb.append(", extra=").append(extra);
            }
        }

        // The code is computed even on success (−1 when throwable is null), but sendNetworkReport
        // writes it to the event only for failures with a positive code.
        sendNetworkReport(url, success, startTime, endTime, downloadTime,
                downloadSize, allTime, connectTime, sb.toString(), 0,
                0, "", "", 0, 0L, 0L, gdelay,1, getErrorCodeWithCause(throwable),host);
    }

    /**
     * Unlike reportNetworkException, this carries the per-request fields through. The reason is
     * empty when the call succeeded, the error is null, or its message is null. The error code is
     * still computed from the error in all of these cases.
     */
    public static void reportNetworkError(final String url, final boolean success, final long startTime, final long endTime, final long downloadTime,
                                          final long downloadSize, final long allTime, final long connectTime, final Exception error, int reqId, int retry,
                                          String ipFrom, String protocol, int step, long dnsTime, long tlsTime, long gdelay, int host) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        if (!success && error != null && error.getMessage() != null) {
            // Every ampersand is stripped from the message, so the reason value itself holds no
            // '&'.
            String errorMsg = error.getMessage().replaceAll("&", "");
            sb.append("error_code=").append(getErrorCodeWithCause(error)).append(", exception=")
                    .append(error.getClass().getSimpleName()).append(", detail_msg=").append(errorMsg);
        }

        sendNetworkReport(url, success, startTime, endTime, downloadTime,
                downloadSize, allTime, connectTime, sb.toString(), reqId,
                retry, ipFrom, protocol, step, dnsTime, tlsTime, gdelay,1, getErrorCodeWithCause(error),host);
    }

    /**
     * Same flow as reportNetworkError, except that interfaceType comes from the caller instead of
     * being fixed at 1.
     */
    public static void reportNetworkErrorFull(final String url, final boolean success, final long startTime, final long endTime, final long downloadTime,
                                          final long downloadSize, final long allTime, final long connectTime, final Exception error, int reqId, int retry,
                                          String ipFrom, String protocol, int step, long dnsTime, long tlsTime, long gdelay, int interfaceType, int host) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        if (!success && error != null && error.getMessage() != null) {
            String errorMsg = error.getMessage().replaceAll("&", "");
            sb.append("error_code=").append(getErrorCodeWithCause(error)).append(", exception=")
                    .append(error.getClass().getSimpleName()).append(", detail_msg=").append(errorMsg);
        }

        sendNetworkReport(url, success, startTime, endTime, downloadTime,
                downloadSize, allTime, connectTime, sb.toString(), reqId,
                retry, ipFrom, protocol, step, dnsTime, tlsTime, gdelay, interfaceType, getErrorCodeWithCause(error),host);
    }

    /**
     * Wraps the event building in a Runnable given to postDelayed, with no delay for a success and
     * 500 ms for a failure. A success is reported at once with placeholder probe fields. A failure
     * is reported only after the google connectivity probe calls back. Each run builds one
     * kewl_130001 event.
     */
    public static void sendNetworkReport(final String url, final boolean success, final long startTime, final long endTime,
                                          final long downloadTime, final long downloadSize, final long allTime, final long connectTime,
                                          final String exception, final int reqId, final int retry, final String ipFrom, final String protocol,
                                          final int step, final long dnsTime, final long tlsTime, final long gdelay, final int interfaceType, final int errCode,final int isHttp) {
        HandlerPool handlerPool = null;
        handlerPool.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The URL is checked again here because this method is public and can be called
                // without going through the entry points.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Uri uri = Uri.parse(url);
                StringBuilder path = new StringBuilder();
                // The query, port, fragment and user info are left out, so events group by
                // endpoint. A URL without a scheme or host puts the text null in that place,
                // because StringBuilder appends null references that way.
                path.append(uri.getScheme()).append("://").append(uri.getHost()).append(uri.getPath());

                //foreground
                int foreground = 0;
                // The foreground flag is 1 when getActStatusNumber(2) reports a count above zero,
                // and 0 otherwise.
                if (AppState.getActions().getActStatusNumber(2) > 0) {
                    foreground = 1;
                }

                final EventBuilder logBuilder = new DefaultEvent("kewl_130001");
                logBuilder.putString("path", path.toString());
                // Status is the string "1" for success and "2" for failure, not a boolean.
                logBuilder.putString("status", success ? "1" : "2");
                logBuilder.putString("reason", exception);
                logBuilder.putLong("downtime", downloadTime);
                logBuilder.putLong("downsize", downloadSize);
                logBuilder.putLong("alltime", allTime);
                logBuilder.putLong("contime", connectTime);
                logBuilder.putInt("isforeground", foreground);
                logBuilder.putString("userid2", UserSession.getInstance().getUserId());
                logBuilder.putLong("gdelay", gdelay);
                logBuilder.putInt("interface", interfaceType);
                // err is filled only for failures with a positive code. A socket timeout, for
                // example, gives "1". Success, an unclassified error (0) or a null error (−1) all
                // leave it empty.
                logBuilder.putString("err", (!success && errCode > 0) ? "" + errCode : "");
                logBuilder.putInt("is_http", isHttp);
                if (!success) {
                    // This is computed now for the original request window. The probe's own window
                    // is checked later in the callback.
                    final boolean inChallege = isNetworkChangeAffected(url, startTime, endTime);
                    final boolean inNetChg = foreground > 0;
                    // The foreground flag computed above is passed into the probe config under the
                    // name inNetChg.
                    final GoolgePingConfig config = new GoolgePingConfig(null, "www.google.com", 80, 10000, inNetChg);
                    // The DNS servers are read before the probe starts, so they reflect the state
                    // when the failure was handled.
                    String dnsServerIPs = NetworkUtil.getDnsServers(AppState.getApplication());
                    // nanoTime is monotonic, so pingtime is not thrown off by wall-clock changes
                    // during the probe.
                    long pingStartTime = System.nanoTime();
                    config.setTestCb(reachable -> {
                        // The failure event is reported only when the config still says a ping is
                        // needed at callback time. Otherwise this path sends nothing for the
                        // failed request.
                        if (config.isNeedPing()) {
                            boolean gChange = isNetworkChangeAffected("www.google.com", config.startTs, config.endTs);
                            // networkchange is 1 when the original request overlapped a network
                            // change. Otherwise it is 2 when the probe's window did, and 0 when
                            // neither did.
                            final int channeged = inChallege ? 1 : (gChange ? 2 : 0);
                            logBuilder.putString("dnsip", dnsServerIPs);
                            logBuilder.putInt("pinggoogle", reachable ? 1 : 2);
                            // The elapsed time covers the whole span from queuing the task to the
                            // callback, including any wait in the NetTestManager queue. It is
                            // converted to milliseconds and cast to int.
                            logBuilder.putInt("pingtime", (int) TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - pingStartTime));
                            logBuilder.putInt("networkchange", channeged);
                            logBuilder.putInt("reqid", reqId);
                            logBuilder.putInt("retry", retry);
                            logBuilder.putString("ipfrom", ipFrom);
                            logBuilder.putString("protocol", protocol);
                            logBuilder.putInt("step", step);
                            logBuilder.putLong("dnstime", dnsTime);
                            logBuilder.putLong("tlstime", tlsTime);
                            // report runs on whatever thread delivers the probe callback, after
                            // every field has been filled in.
                            logBuilder.report();
                            String logTrack = "tracer: " + logBuilder.toString();
                        }
                    });
                    // Queuing the task ends this Runnable, and the event is completed later in the
                    // callback.
                    NetTestManager.getInstance().addNetTask(config);
                } else {
                    // On success the probe fields get fixed placeholders ("-1" and zeros), so
                    // success and failure events share one set of keys.
                    logBuilder.putString("dnsip", "-1");
                    logBuilder.putInt("pinggoogle", 0);
                    logBuilder.putInt("pingtime", 0);
                    logBuilder.putInt("networkchange", 0);
                    logBuilder.putInt("reqid", reqId);
                    logBuilder.putInt("retry", retry);
                    logBuilder.putString("ipfrom", ipFrom);
                    logBuilder.putString("protocol", protocol);
                    logBuilder.putInt("step", step);
                    logBuilder.putLong("dnstime", dnsTime);
                    logBuilder.putLong("tlstime", tlsTime);
                    logBuilder.report();
                }

            }
        }, success? 0 : 500);
    }

    /**
     * Mirrors reportNetworkException field for field, but routes to sendNetworkReportNew.
     */
    public static void reportNetworkExceptionNew(final String url, final boolean success, final long startTime, final long endTime, final long downloadTime,
                                              final long downloadSize, final long allTime, final long connectTime, final long gdelay, final Throwable throwable,
                                              final String extra, final int host) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        if (!success) {
            if (null != throwable) {
                sb.append("exception=").append(throwable.getClass().getSimpleName())
                        .append(", error_code=").append(getErrorCodeWithCause(throwable))
                        .append(", url=").append(url).append(", detail_msg=").append(throwable.toString());
                Throwable cause = throwable.getCause();
                if (null != cause) {
                    sb.append(", cause=").append(cause.toString());
                }
            } else {
                sb.append("stack_trace=").append(Log.getStackTraceString(new Throwable()));
            }

            if (!TextUtils.isEmpty(extra)) {
                sb.append(", extra=").append(extra);
            }
        }

        sendNetworkReportNew(url, success, startTime, endTime, downloadTime,
                downloadSize, allTime, connectTime, sb.toString(), 0,
                0, "", "", 0, 0L, 0L, gdelay,1, getErrorCodeWithCause(throwable),host);
    }

    /**
     * Mirrors reportNetworkError, including the ampersand stripping, but routes to
     * sendNetworkReportNew.
     */
    public static void reportNetworkErrorNew(final String url, final boolean success, final long startTime, final long endTime, final long downloadTime,
                                          final long downloadSize, final long allTime, final long connectTime, final Exception error, int reqId, int retry,
                                          String ipFrom, String protocol, int step, long dnsTime, long tlsTime, long gdelay, int host) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        if (!success && error != null && error.getMessage() != null) {
            String errorMsg = error.getMessage().replaceAll("&", "");
            sb.append("error_code=").append(getErrorCodeWithCause(error)).append(", exception=")
                    .append(error.getClass().getSimpleName()).append(", detail_msg=").append(errorMsg);
        }

        sendNetworkReportNew(url, success, startTime, endTime, downloadTime,
                downloadSize, allTime, connectTime, sb.toString(), reqId,
                retry, ipFrom, protocol, step, dnsTime, tlsTime, gdelay,1, getErrorCodeWithCause(error),host);
    }

    /**
     * Same control flow, delays and probe logic as sendNetworkReport. The differences are that the
     * event comes from BatchEvent.createBatch and the protocol is stored under protocol_new
     * instead of protocol.
     */
    public static void sendNetworkReportNew(final String url, final boolean success, final long startTime, final long endTime,
                                          final long downloadTime, final long downloadSize, final long allTime, final long connectTime,
                                          final String exception, final int reqId, final int retry, final String ipFrom, final String protocol,
                                          final int step, final long dnsTime, final long tlsTime, final long gdelay, final int interfaceType, final int errCode, final int isHttp) {
        HandlerPool handlerPool = null;
        handlerPool.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Uri uri = Uri.parse(url);
                StringBuilder path = new StringBuilder();
                path.append(uri.getScheme()).append("://").append(uri.getHost()).append(uri.getPath());

                //foreground
                int foreground = 0;
                if (AppState.getActions().getActStatusNumber(2) > 0) {
                    foreground = 1;
                }

                // The event name is kewl_130001, the same as in sendNetworkReport, so the two
                // paths differ by builder type and protocol key rather than by event id.
                final EventBuilder logBuilder = BatchEvent.createBatch("kewl_130001");
                logBuilder.putString("path", path.toString());
                logBuilder.putString("status", success ? "1" : "2");
                logBuilder.putString("reason", exception);
                logBuilder.putLong("downtime", downloadTime);
                logBuilder.putLong("downsize", downloadSize);
                logBuilder.putLong("alltime", allTime);
                logBuilder.putLong("contime", connectTime);
                logBuilder.putInt("isforeground", foreground);
                logBuilder.putString("userid2", UserSession.getInstance().getUserId());
                logBuilder.putLong("gdelay", gdelay);
                logBuilder.putInt("interface", interfaceType);
                logBuilder.putString("err", (!success && errCode > 0) ? "" + errCode : "");
                logBuilder.putInt("is_http", isHttp);
                if (!success) {
                    final boolean inChallege = isNetworkChangeAffected(url, startTime, endTime);
                    final boolean inNetChg = foreground > 0;
                    final GoolgePingConfig config = new GoolgePingConfig(null, "www.google.com", 80, 10000, inNetChg);
                    String dnsServerIPs = NetworkUtil.getDnsServers(AppState.getApplication());
                    long pingStartTime = System.nanoTime();
                    config.setTestCb(reachable -> {
                        if (config.isNeedPing()) {
                            boolean gChange = isNetworkChangeAffected("www.google.com", config.startTs, config.endTs);
                            final int channeged = inChallege ? 1 : (gChange ? 2 : 0);
                            logBuilder.putString("dnsip", dnsServerIPs);
                            logBuilder.putInt("pinggoogle", reachable ? 1 : 2);
                            logBuilder.putInt("pingtime", (int) TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - pingStartTime));
                            logBuilder.putInt("networkchange", channeged);
                            logBuilder.putInt("reqid", reqId);
                            logBuilder.putInt("retry", retry);
                            logBuilder.putString("ipfrom", ipFrom);
                            // The protocol_new key here, and again in the success branch, is what
                            // separates these records from those written by sendNetworkReport.
                            logBuilder.putString("protocol_new", protocol);
                            logBuilder.putInt("step", step);
                            logBuilder.putLong("dnstime", dnsTime);
                            logBuilder.putLong("tlstime", tlsTime);
                            logBuilder.report();
                            String logTrack = "tracer: " + logBuilder.toString();
                        }
                    });
                    NetTestManager.getInstance().addNetTask(config);
                } else {
                    logBuilder.putString("dnsip", "-1");
                    logBuilder.putInt("pinggoogle", 0);
                    logBuilder.putInt("pingtime", 0);
                    logBuilder.putInt("networkchange", 0);
                    logBuilder.putInt("reqid", reqId);
                    logBuilder.putInt("retry", retry);
                    logBuilder.putString("ipfrom", ipFrom);
                    logBuilder.putString("protocol_new", protocol);
                    logBuilder.putInt("step", step);
                    logBuilder.putLong("dnstime", dnsTime);
                    logBuilder.putLong("tlstime", tlsTime);
                    logBuilder.report();
                }

            }
        }, success? 0 : 500);
    }

    /**
     * Both the handler and the task go to CommonsSDK.runOnMainThread.
     */
    public static void postToHandler(Handler handler, Runnable task){
        CommonsSDK.runOnMainThread(handler, task);
    }

    /**
     * Writes the public static CommonsSDK.lowMemoryMode directly, which affects every later reader
     * of that flag.
     */
    public static void setCommonsFlag(boolean lowMem){
        CommonsSDK.lowMemoryMode = lowMem;
    }

    /**
     * The only action is a call to CommonsSDK.openMarket with the given package name.
     */
    public static void initCommons(Context context, String clPkgName){
        CommonsSDK.openMarket(context, clPkgName);
    }

    public static boolean isWithdrawSwitchOn() {
        return UserUtils.usWithDrawSwitch();
    }

    /**
     * 显示反馈页
     */
    public static void showFeedback(Activity context, int errorLevel, String feedbackActivityTitle) {
        // This calls sendFeedbackEmail directly, on whatever thread the caller is on.
        // sendFeedbackOnMainThread is the wrapper that moves the work to the main thread.
        sendFeedbackEmail(context, errorLevel, feedbackActivityTitle);
    }


    /**
     * 通知用户已认证
     */
    synchronized public static void onUserAuthorized() {
        // The check and the set both sit inside this synchronized method, so concurrent callers
        // broadcast and notify only once. Once the flag is 1, later calls do nothing.
        if (!AppDiagnostics.isUsageAgreed()) {
            // The flag is stored before the broadcast and the listener calls, so any receiver that
            // checks isUsageAgreed already sees true.
            AppPreferences.initInstance(AppState.getApplication()).setPrivacyAuthorized(1);
            // 发广播，通知用户权限已认证
            AppState.getApplication().sendBroadcast(new Intent("live.user.authorize"));
            // size() is read again on each pass, so a listener added during a callback is also
            // notified. Removing an entry mid-loop shifts the indexes.
            for (int i = 0; i < authorizeListeners.size(); i++) {
                AuthorizeListener listener = authorizeListeners.get(i);
                if (listener != null) {
                    listener.onAuthorized();
                }
            }
        }
    }

    /**
     * Nothing happens when consent already exists or when configEnable.isToB is set, and the given
     * listener is not called in either case. The dialog reports agreement with result code 1.
     */
    public static void requestAuthorization(final Activity context, final AuthorizeListener listener) {
        if (!isUsageAgreed()) {
            if (!LVConfigManager.configEnable.isToB) {
                final UsageAgreeDialog dialog = new UsageAgreeDialog(context, new ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Object result) {
                        if (resultCode == 1) {
                            LogHelper.d("TAG", "onClick argee");
                            // Global notification comes first, so the stored flag and
                            // authorizeListeners are up to date before this caller's own listener
                            // runs.
                            onUserAuthorized();
                            if (listener != null) {
                                listener.onAuthorized();
                            }
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    public static void sendFeedbackEmail(Activity context, int errorLevel,
                                         String feedbackActivityTitle)
    {
        // The single recipient address comes from getFlavorName.
        String[] mailto = {getFlavorName()};
        String path = null;
        String title = context.getString(R.string.FeedBack_title);
        // Six newlines separate the tip text from the device report, which is then followed by
        // three more.
        String content = context.getString(R.string.FeedBack_tips_content) + "\n\n\n\n\n\n" +
                getDeviceInfo() + "\n\n\n";
        String str1 = TextUtils.isEmpty(feedbackActivityTitle) ? title : feedbackActivityTitle;
        // For example, errorLevel 3 and title Crash give the subject "#feedback
        // [Android]:3:Crash". An empty feedbackActivityTitle falls back to the localized
        // FeedBack_title string.
        String subject = String.format("[Android]:%d:%s", errorLevel, str1);
        // The debug info is generated before the zip path is read, so the path points at an
        // archive that holds the current logs.
        DebugInfoGen.generateAllDebugInfo();
        path = DebugInfoGen.getLogZipPath();
        File file = null;
        // With no archive path, the mail is sent as plain text with no attachment.
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
        }
        Intent localIntent = new Intent(Intent.ACTION_SEND);
        localIntent.setType("plain/text");
        localIntent.putExtra(Intent.EXTRA_EMAIL, mailto);
        localIntent.putExtra(Intent.EXTRA_SUBJECT, "#feedback " + subject);
        localIntent.putExtra(Intent.EXTRA_TEXT, content);
        if (file != null) {
            // Attaching the file overrides the plain/text type set above with
            // application/octet-stream.
            localIntent.setType("application/octet-stream");
            localIntent.putExtra(Intent.EXTRA_STREAM, FileUriUtils.getUriForFile(file));
        }
        // A chooser with no title lets the user pick the mail app.
        context.startActivity(Intent.createChooser(localIntent, null));
    }

    /**
     * Produces one "label: value" line per device or account fact for the feedback mail. prodid is
     * always written as the literal 2.
     */
    public static String getDeviceInfo() {
        Context context;
        String s = "";
        StringBuilder logInfo = new StringBuilder();
        // A single try wraps the whole append chain. If any lookup throws, the lines appended
        // before it stay in the builder and are returned, and the rest are dropped silently.
        try {
            context = AppState.getApplication().getApplicationContext();
            // The max mem line calls getMaxMemory, so the first device report can also send the
            // memory event.
            logInfo.append("DeviceModel:   ").append(android.os.Build.MODEL).append("\n")
                    .append("fingerprint:   ").append(Build.FINGERPRINT).append("\n")
                    .append("SystemVersion: ").append(systemVersion).append("\n")
                    .append("Launcher:      ").append(DeviceUtil.getLauncherName(context)).append("\n")
                    .append("CMVersion:     ").append(DeviceUtils.getAppId(context, context.getClass())).append("\n")
                    .append("pkg:           ").append(AppVersion.getChannel()).append("\n")
                    .append("aid:           ").append(DeviceUtil.getAndroidId(context)).append("\n")
                    .append("prodid:        ").append(2).append("\n")
                    .append("cn:            ").append(AppChannel.getChannel()).append("\n")
                    .append("sdk:           ").append(sdkVersion).append("\n")
                    .append("mcc:           ").append(DeviceUtils.getCarrierCode(context)).append("\n")
                    .append("firstInstTime: ").append(AppPreferences.initInstance(context).getFirstInstallTime()).append("\n")
                    .append("uid:           ").append(UserSession.getInstance().getUserId()).append("\n")
                    .append("nickName:      ").append(UserSession.getInstance().getCurrentAccount().nickname).append("\n")
                    .append("country:       ").append(AppState.getApplication().getResources().getConfiguration().locale.getCountry()).append("\n")
                    .append("VerifyType:    ").append(UserSession.getInstance().getCurrentAccount().isVerified).append("\n")
                    .append("max mem:       ").append(AppDiagnostics.getMaxMemory()).append("\n")
            ;
        } catch (Exception e) {
        }
        s = logInfo.toString();

        return s;
    }

    /**
     * Same report as getDeviceInfo, minus the pkg line and plus the source tag ins, the given
     * report id and the oneshot id. Failures are handled the same way, returning whatever text was
     * built before the exception.
     */
    public static String getDeviceInfoWithReport(String reportId) {
        String s = "";
        StringBuilder logInfo = new StringBuilder();
        try {
            Context context = AppState.getApplication().getApplicationContext();
            logInfo.append("DeviceModel:   ").append(android.os.Build.MODEL).append("\n")
                    .append("fingerprint:   ").append(Build.FINGERPRINT).append("\n")
                    .append("SystemVersion: ").append(systemVersion).append("\n")
                    .append("Launcher:      ").append(DeviceUtil.getLauncherName(context)).append("\n")
                    .append("CMVersion:     ").append(DeviceUtils.getAppId(context, context.getClass())).append("\n")
                    .append("aid:           ").append(DeviceUtil.getAndroidId(context)).append("\n")
                    .append("prodid:        ").append(2).append("\n")
                    .append("cn:            ").append(AppChannel.getChannel()).append("\n")
                    .append("sdk:           ").append(sdkVersion).append("\n")
                    .append("mcc:           ").append(DeviceUtils.getCarrierCode(context)).append("\n")
                    .append("firstInstTime: ").append(AppPreferences.initInstance(context).getFirstInstallTime()).append("\n")
                    .append("uid:           ").append(UserSession.getInstance().getUserId()).append("\n")
                    .append("nickName:      ").append(UserSession.getInstance().getCurrentAccount().nickname).append("\n")
                    .append("country:       ").append(AppState.getApplication().getResources().getConfiguration().locale.getCountry()).append("\n")
                    .append("VerifyType:    ").append(UserSession.getInstance().getCurrentAccount().isVerified).append("\n")
                    .append("max mem:       ").append(AppDiagnostics.getMaxMemory()).append("\n")
                    .append("report from:       ").append("ins").append("\n")
                    .append("report uid:       ").append(reportId).append("\n")//用户uid
                    .append("oneshotid:       ").append(AppState.getActions().getOneshotId()).append("\n")
            ;
        } catch (Exception e) {
        }
        s = logInfo.toString();

        return s;
    }

    /**
     * 主线程弹出邮件
     */
    public static void sendFeedbackOnMainThread(final Activity context, final int errorLevel,
                                           final String feedbackActivityTitle) {
        // On the UI thread the mail starts at once. From any other thread it is posted to a new
        // Handler on the main looper and goes through showFeedback.
        if (ProcessCheck.isUiThread()) {
            sendFeedbackEmail(context, errorLevel, feedbackActivityTitle);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    showFeedback(context, errorLevel, feedbackActivityTitle);
                }
            });
        }
    }

    public static int getClassLevelResId(int path, int gender){
        return UserUtils.getUserClassLevelResId(path);
    }

    /**
     * Returns the background resource id that UserUtils gives for this value.
     */
    public static int getClassLevelBgResId(int path){
        return UserUtils.getUserClassLevelBgResId(path);
    }

    public static String getClassLevelName(int path) {
        return UserUtils.getUserClassLevelNameResId(path);
    }

    /**
     * getInviteUrl appends this string after the uid parameter.
     */
    public static String getH5Params() {
        return UserUtils.getH5RequestParams();
    }

    /**
     * Returns exactly what AccountUtils.buildGameRankUrl gives for s.
     */
    public static String encodeUrlParam(String s) {
        return AccountUtils.buildGameRankUrl(s);
    }

    /**
     * 创建覆盖物Bitmap
     *
     * @param title           　覆盖物标题
     * @param bgColor         　覆盖物背景色
     * @param arrowColor      　覆盖物箭头底色
     * @param textColor       　覆盖物文本颜色
     * @param textSize        　覆盖物文本大小
     */
    public static Bitmap createMarkerBitmap(String title, int bgColor, int arrowColor, int textColor, int textSize) {
        // The bitmap is a rounded bubble of height text+10dp, with a 20dp strip below it for the
        // arrow image. The text is drawn 10dp from the left edge and centered vertically in the
        // bubble.
        Resources resources = AppState.getApplication().getResources();
        // An empty or null title becomes a single space, so text measuring and drawing have a real
        // string to work with.
        if (TextUtils.isEmpty(title)) {
            title = " ";
        }
        Rect textBounds = new Rect();
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(title, 0, title.length(), textBounds);
        // The width adds 10dp of padding on each side of the measured text. For example, 100px of
        // text at 20dp = 40px gives a 140px bitmap.
        int bitmapWidth = textBounds.width() + DensityUtil.dpToPx(20);
        // 10dp is vertical padding around the text, and the extra 20dp is the arrow strip at the
        // bottom.
        int bitmapHeight = textBounds.height() + DensityUtil.dpToPx(10) + DensityUtil.dpToPx(20);

        // ARGB_8888 starts fully transparent, so everything outside the bubble and the arrow stays
        // see-through.
        Bitmap bmp = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);

        textPaint.setColor(bgColor);
        textPaint.setStyle(Paint.Style.FILL);

        // A corner radius as large as the whole width is more than the bubble can hold, so
        // drawRoundRect scales it down and gives fully rounded ends.
        float radii = bitmapWidth;

        // The bubble covers only the area above the 20dp arrow strip.
        RectF rectF = new RectF(0, 0, bitmapWidth, bitmapHeight - DensityUtil.dpToPx(20));

        canvas.drawRoundRect(rectF, radii, radii, textPaint);

        //绘制箭头
        textPaint.setColor(arrowColor);
        // The arrow resource is decoded again on every call.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.map_marker_arrow);

        int bitmapXOffset = bitmap.getWidth() / 2;
        // The arrow is centered horizontally. For a 140px bitmap and a 30px arrow it starts at x =
        // 70 − 15 = 55, at the top of the arrow strip.
        canvas.drawBitmap(bitmap, bitmapWidth / 2 - bitmapXOffset, bitmapHeight - DensityUtil.dpToPx(20), textPaint);

        //绘制文字
        textPaint.setColor(textColor);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The baseline is placed at (bubbleHeight − (ascent + descent)) / 2 to center the glyphs.
        // ascent is negative, so with a 40px bubble, ascent −30 and descent 8 the baseline lands
        // at (40 + 22) / 2 = 31.
        canvas.drawText(title, DensityUtil.dpToPx(10), (bitmapHeight - DensityUtil.dpToPx(20) - (fontMetrics.ascent + fontMetrics.descent)) / 2f, textPaint);
        return bmp;
    }

    /**
     * Caches the ABI list built by getCpuAbis. It is public, so code elsewhere can also change it.
     */
    public static String cpuAbis;

    // the max memory of current app
    public static long maxMemory = 0;

    /**
     * The first call (while maxMemory is still 0) caches the runtime heap limit in maxMemory and
     * sends a one-time kewl_mem_api_level_a event.
     */
    public static long getMaxMemory(){
        if (maxMemory == 0) {
            maxMemory = Runtime.getRuntime().maxMemory();
            try {
                EventBuilder builder = new ClientEvent("kewl_mem_api_level_a");
                // Bytes are converted to whole megabytes. For example, 268435456 bytes becomes
                // 256.
                builder.putLong("max_mem", maxMemory / 1024 / 1024);
                builder.putInt("api_level", sdkVersion);
                builder.putString("sys_version", systemVersion);
                builder.report();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return CommonsSDK.getMaxMemory();
    }

    /**
     * Caches the installer package name. A null or empty value makes the next call query the
     * PackageManager again.
     */
    public static String installerPackage;
    public static String getInstallerPackage(){
        if (!TextUtils.isEmpty(installerPackage)) {
            return installerPackage;
        }
        try {
            // If the lookup throws, the exception is printed and the field keeps its previous
            // value.
            installerPackage = AppState.getApplication().getPackageManager().getInstallerPackageName(getAppPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers never receive null: a missing installer comes back as an empty string.
        if (TextUtils.isEmpty(installerPackage)) {
            return "";
        }
        return installerPackage;
    }

    public static String getAppPackageName(){
        return CommonsSDK.getPackageName2();
    }


    /**
     * 获取收益地址地址
     *
     * @param isShort
     */
    public static String getIncomeAddress(boolean isShort){
        return UserUtils.getRequestIncomeAddress(isShort);
    }

    /**
     * The invite page URL is the H5 base plus the invite path, then ?uid= with the current user
     * id, then & and the shared H5 parameters.
     */
    public static String getInviteUrl() {
        StringBuilder url = new StringBuilder();
        url.append(ServerUrls.h5BaseUrl());
        if (FeatureFlags.enabled) {
            url.append("/media/invitev2/invite_details.html");
        } else {
            url.append("/media/invitev2/invite_details.html");
        }
        url.append(String.format("?uid=%s", UserSession.getInstance().getUserId())).append("&").append(AppDiagnostics.getH5Params());
        return url.toString();
    }


    /**
     * Caches the comma-joined ABI list after the first non-empty result. For example, a device
     * reporting arm64-v8a and armeabi-v7a gives "arm64-v8a,armeabi-v7a".
     */
    public static String getCpuAbis() {
        if (!TextUtils.isEmpty(cpuAbis)) {
            return cpuAbis;
        }
        StringBuilder sb = new StringBuilder();
        // From API 21, SUPPORTED_ABIS lists every ABI in preference order. Older releases expose
        // only the two legacy fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] abis = Build.SUPPORTED_ABIS;
            for (int i = 0; i < abis.length; i++) {
                sb.append(abis[i]);
                if (i != abis.length - 1) {
                    sb.append(",") ;
                }
            }
        } else {
            // Both legacy fields are always joined, even when the second one is empty.
            sb.append(Build.CPU_ABI).append(",").append(Build.CPU_ABI2);
        }
        cpuAbis = sb.toString();
        return cpuAbis;
    }

    // Allows you to append uid,token,deviceId information to the URL.
    public static String appendUserParams(final String url){
        // An empty or null URL returns an empty string instead of a URL with only parameters.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // Adds ?uid, token, deviceid, area (ISO country code) and lan (language code), filled in
        // through %s formatting from the current session and locale.
        String urlStr = url + String.format("?uid=%s&token=%s&deviceid=%s&area=%s&lan=%s",
                UserSession.getInstance().getUserId(),
                SessionManager.getInstance().getToken(),
                getDeviceId(AppState.getApplication()),
                CountryCodes.getIsoCode(),
                LocaleHelper.getLocale().getLanguage());

        return urlStr;
    }

    /**
     * Tries the throwable itself first. Only when that gives 0 or less does it classify the direct
     * cause, and the cause's code is used only if it is positive.
     */
    public static int getErrorCodeWithCause(Throwable throwable) {
        int errorCode = classifyErrorCode(throwable);
        // Only one level of cause is checked. A timeout nested two wrappers deep still gives 0.
        if (errorCode <= 0) {
            if (null != throwable) {
                Throwable cause = throwable.getCause();
                if (null != cause) {
                    int causeCode = classifyErrorCode(cause);
                    if (causeCode > 0) {
                        errorCode = causeCode;
                    }
                }
            }
        }
        return errorCode;
    }

    /**
     * Maps a throwable to a small fixed code: −1 for null, 0 when no branch matches, otherwise 1
     * to 10. Subclasses must be tested before their supertypes, because instanceof would otherwise
     * match the broader branch first.
     */
    public static int classifyErrorCode(Throwable throwable) {
        int errorCode = 0;
        // A null throwable gives −1. getErrorCodeWithCause keeps that, since there is no cause to
        // inspect.
        if (throwable == null)
            errorCode = -1;
        else if (throwable instanceof SocketTimeoutException) {
            errorCode = 1;
        } else if (throwable instanceof ConnectTimeoutException) {
            errorCode = 2;
        } else if (throwable instanceof ConnectException) {
            errorCode = 3;
        } else if (throwable instanceof SSLHandshakeException) {
            // SSLHandshakeException extends SSLException, so it has to come first to get its own
            // code, 4. Any other SSL error falls through to 5.
            errorCode = 4;
        } else if (throwable instanceof SSLException) {
            errorCode = 5;
        } else if (throwable instanceof UnknownHostException) {
            errorCode = 6;
        }
        else if (throwable instanceof ProtocolException) {
            errorCode = 8;
        }else if (throwable instanceof MalformedURLException) {
            errorCode = 10;
        }
        else if (throwable instanceof IOException) {
            errorCode = 7;
        }
        else if (throwable instanceof URISyntaxException) {
            errorCode = 9;
        }
        return errorCode;
    }

    /**
     * sendFeedbackEmail uses this platform name as the mail recipient.
     */
    public static String getFlavorName() {
        return CalvaTraCommonFlavor.getPlatformName();
    }


}

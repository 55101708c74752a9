/*
 * Wraps the platform WebView so that each page load started through loadUrl is timed and reported,
 * per-URL settings are applied before and during navigation, and SSL errors are resolved against a
 * list of pinned certificate digests. Each loadUrl creates a stat in a concurrent map, keyed by
 * LVWebViewUtil.processUrl of the URL. The WebViewClient and WebChromeClient installed by setup
 * forward platform callbacks to mDefaultListener. mDefaultListener records numbered steps and
 * errors against the matching stat, then forwards the callback to the optional external mListener.
 * A stat leaves the map either through recordWebShow, which reports it as a success, or through
 * destroy, which reports every stat that is still pending.
 */
package com.app.common.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.app.common.runtime.ApplicationDelegate;

import app.net22.WebConfigManager;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LVWebView extends WebView {
    public static final String FIXED_DOMAIN = "sync.streamapp.example";
    public static final String ORIGIN_DOMAIN = "www.streamapp.example";
    public static final String TAG = "LVWebView";
    /**
     * One stat per processed URL. A later loadUrl whose URL processes to the same key replaces the
     * earlier stat without reporting it. The map is concurrent because shouldInterceptRequest
     * callbacks arrive off the main thread while loads start on it.
     */
    public Map<String, LVWebViewStat> mCMWebViewStatMap = new ConcurrentHashMap<>();
    /**
     * Optional external listener. While it is null, callbacks stop at mDefaultListener and its
     * base class.
     */
    public LVWebViewListener mListener = null;
    /**
     * Replaced by resetUrlSettings on every load, and again when onPageStarted sees a URL whose
     * host this config does not match.
     */
    public WebConfigManager.WebConfig mCurrentWebConfig = WebConfigManager.getInstance().getDefaultConfig();
    /**
     * Hex SHA-256 digests of DER-encoded certificates. When manual checking is on,
     * onReceivedSslError proceeds only if the failing certificate's digest equals one of these.
     * Upper or lower case both decode, because hexToBytes accepts either.
     */
    public final static String[] DOMAIN_CHECKSUM_CODE_SHA256 = {"DF51593E2879EF6BA929E7EA8754C02112D9333151B0B1C741ED58064710BF91",
            "26EECD738F81237A94C026B978DD9544ABBF0FF71FF309F9C113E5FBDA26D72A",
            "596DA21AD08E6EC1B54CC91A0A2F57B95FFE8D42C05DB5D29388720D8DA6BA30",
            "91F4253489B291063B9651DC771E9487735F8873E2A494E38ABAE222A49669B9",
    };

    public final static String[] DOMAIN_CHECKSUM_SHA1 = {
            "5981037B7570AA003A3E95C71CD5883C0E87849B",
            "316DBDAE7020110B2F44F581B8935A52B330F7FC",
            "BDD03B6BD1F61722B9608264BA6EC36D6705A05C",
            "5E32F03D3BFFF5F6CF7911F97ADC870BA758004C"
    };

    /**
     * Every constructor calls LVWebViewUtil.checkMainThread and then setup. mDefaultListener is a
     * field initializer, so it is already assigned when setup runs in the constructor body.
     */
    public LVWebView(Context context) {
        super(context);
        LVWebViewUtil.checkMainThread();
        setup();
    }

    public LVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LVWebViewUtil.checkMainThread();
        setup();
    }

    public LVWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LVWebViewUtil.checkMainThread();
        setup();
    }

    /**
     * The four-argument WebView constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LVWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LVWebViewUtil.checkMainThread();
        setup();
    }

    private String fixUrlInChina(String  oldUrl){
        String url = oldUrl;
        if(TextUtils.isEmpty(url)){
            return url;
        }
        return url;
    }
    /**
     * Decodes hex two characters at a time into bytes. It returns null for empty or
     * whitespace-only input, or as soon as either character of a pair is not hex. For example,
     * "1f" gives 1<<4 | 15 = 31, and "Ab" gives 10<<4 | 11 = 171, stored as the byte -85.
     */
    public static byte[] hexToBytes(String hex) {
        if(TextUtils.isEmpty(hex)){
            return null;
        }
        if(hex.trim().length()<=0){
            return null;
        }
        // Integer division drops a trailing odd character, so "ABC" decodes to one byte and C is
        // never read. Whitespace is only checked, never stripped: " A" passes the trim test, then
        // fails on the space.
        int len = hex.length() / 2;
        char[] chars = hex.toCharArray();
        byte[] bytes = new byte[len];
        byte temp1;
        byte temp2;
        int index0;
        int index1;
        for (int i = 0; i < len; i++) {
            index0 = i * 2;
            index1 = index0 + 1;
            if (chars[index0] >= 'a' && chars[index0] <= 'f') {
                temp1 = (byte) (chars[index0] - 'a');
                temp1 += 10;
            } else if (chars[index0] >= 'A' && chars[index0] <= 'F') {
                temp1 = (byte) (chars[index0] - 'A');
                temp1 += 10;
            } else if (chars[index0] >= '0' && chars[index0] <= '9') {
                temp1 = (byte) (chars[index0] - '0');
            } else {
                return null;
            }
            if (chars[index1] >= 'a' && chars[index1] <= 'f') {
                temp2 = (byte) (chars[index1] - 'a');
                temp2 += 10;
            } else if (chars[index1] >= 'A' && chars[index1] <= 'F') {
                temp2 = (byte) (chars[index1] - 'A');
                temp2 += 10;
            } else if (chars[index1] >= '0' && chars[index1] <= '9') {
                temp2 = (byte) (chars[index1] - '0');
            } else {
                return null;
            }
            // The cast wraps high nibbles of 8 or more into negative bytes, which is the same
            // signed form that MessageDigest returns, so Arrays.equals compares like with like.
            bytes[i] = (byte) (temp1 << 4 | temp2);
        }
        return bytes;
    }
    /**
     * Returns true only when the SHA-256 of the certificate's DER encoding equals the decoded
     * checksum. Any missing data or failure gives false.
     */
    public static boolean isSSLCertOk(SslCertificate sslCertificate, String checksum) {
        byte[] domainChecksum = hexToBytes(checksum);
        // The platform saveState bundle holds the DER bytes under the "x509-certificate" key. If
        // that entry is absent, the method falls through to false.
        Bundle bundle = SslCertificate.saveState(sslCertificate);
        if(bundle != null){
            byte[] bytes = bundle.getByteArray("x509-certificate");
            if(bytes != null){
                try {
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    Certificate ca = cf.generateCertificate(new ByteArrayInputStream(bytes));
                    MessageDigest md = MessageDigest.getInstance("SHA-256");
                    byte[] der = md.digest(((X509Certificate) ca).getEncoded());
                    // If checksum did not decode, domainChecksum is null while der never is, so
                    // the comparison is false rather than an exception.
                    return Arrays.equals(der, domainChecksum);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return false;
                }
            }

        }
        return false;
    }
    /**
     * Marks the stat for this URL as failed. Errors for URLs without a stat entry are ignored.
     */
    private void recordCMWebViewStatError(String url, int errorCode, String errorMsg) {
        String preUrl = LVWebViewUtil.processUrl(url);
        LVWebViewStat stat = mCMWebViewStatMap.get(preUrl);
        if (stat == null) {
            return;
        }
        // The network-change check, the foreground flag and the pingGoogle call happen only on the
        // first error of a stat. error_code and error_msg below are overwritten every time, so the
        // last error wins.
        if (!stat.occurError) {
            stat.occurError = true;
            String url2 = stat.url;
            long step0_t = stat.step0_t;
            // The window runs from the loadUrl timestamp to the furthest step reached so far. For
            // example, step0_t 1000 and total_t 450 check for network changes between 1000 and
            // 1450.
            long step2_t = step0_t + stat.total_t;
            stat.net_change = ApplicationDelegate.isNetworkChanged(url2, step0_t, step2_t) ? 1 : 0;
            // 1 means the app is in the foreground and 2 means it is in the background.
            stat.foreground = !ApplicationDelegate.isForeground() ? 2 : 1;
            ApplicationDelegate.pingGoogle(stat);
        }
        stat.error_code = errorCode;
        stat.error_msg = errorMsg;
    }
    /**
     * 还在加载的页面全部上报(loadUrl)
     */
    private void reportAllPendingCMWebViewStat() {
        if (mCMWebViewStatMap.size() <= 0) {
            return;
        }
        for (Map.Entry<String, LVWebViewStat> entry : mCMWebViewStatMap.entrySet()) {
            if(entry == null){
                continue;
            }
            String url = entry.getKey();
            LVWebViewStat stat = entry.getValue();
            if(stat == null){
                continue;
            }
            stat.result = LVWebViewStat.Result.CANCEL;
            if (stat.end_step == 6) { // 如果在onPageFinished阶段才销毁的，以出错与否判定成功与否
                stat.result = stat.occurError ? LVWebViewStat.Result.FAILURE : LVWebViewStat.Result.SUCCESS;
            }
            // Here the preload check uses the map key, which is the processed URL.
            // reportCMWebViewStat passes the raw URL instead.
            stat.preloaded = LVWebViewPreLoad.getInstance().isPreLoaded(url) ? 1 : 0;
            ApplicationDelegate.report(stat);
        }
        // Clearing the map ensures a second destroy reports nothing again.
        mCMWebViewStatMap.clear();
    }

    /**
     * Removing the stat before reporting guarantees it is reported once. Later steps and
     * isLoadSuccessForUrl no longer find it.
     */
    private void reportCMWebViewStat(String rawUrl, boolean result) {
        String url = LVWebViewUtil.processUrl(rawUrl);
        LVWebViewStat stat = mCMWebViewStatMap.remove(url);
        if (stat == null) {
            return;
        }
        stat.result = result ? LVWebViewStat.Result.SUCCESS : LVWebViewStat.Result.FAILURE;
        stat.preloaded = LVWebViewPreLoad.getInstance().isPreLoaded(rawUrl) ? 1 : 0;
        ApplicationDelegate.report(stat);
    }

    /**
     * Resolves the config for this URL, toggles content debugging from it, and applies its
     * settings to this view.
     */
    private void resetUrlSettings(String url) {
        this.mCurrentWebConfig = WebConfigManager.getInstance().getConfigForUrl(url);
        if(this.mCurrentWebConfig != null){
            // setWebContentsDebuggingEnabled is static and needs API 19. It switches debugging for
            // every WebView in the process, not just this one.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                WebView.setWebContentsDebuggingEnabled(this.mCurrentWebConfig.debugMode);
            }
        }
        // Uses super.getSettings so the result does not depend on any override of getSettings.
        WebSettings settings = super.getSettings();
        if (settings != null) {
            WebConfigManager.getInstance().applySettingsForUrl(url, settings);
        }
    }

    /**
     * 注册WebViewClient和WebChromeClient，回调转发给默认监听器
     */
    private void setup() {
        // Each override calls mDefaultListener first, for stats and forwarding, and then the base
        // WebViewClient.
        this.setWebViewClient(new WebViewClient() {

            // Both shouldOverrideUrlLoading variants funnel through this method. Returning true
            // means the navigation was handled here and the WebView must not load the URL itself.
            private boolean shouldOverrideUrlLoadingWrapper(WebView view, String url, WebResourceRequest request, boolean hasRequest) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                if (url.startsWith("intent")) {
                    ApplicationDelegate.log(TAG+"__shouldOverrideUrlLoadingWrapper2, url="+url);
                    //处理网页url为intent协议的情况
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // The category, the cleared component and selector, and the stripped grant
                        // flags ensure that an intent parsed from page content resolves only
                        // through browsable intent filters and carries no URI permission grants.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                        // Starting an activity from a non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (! (view.getContext() instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        if (intent != null) {
                            PackageManager packageManager = view.getContext().getPackageManager();
                            int size = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size();
                            boolean canOpenIntent = size > 0;
                            // browser_fallback_url is read from the parsed intent's extras. Only
                            // an http or https fallback is loaded, and only when no activity
                            // resolves.
                            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                            String fallbackScheme = TextUtils.isEmpty(fallbackUrl) ? null : Uri.parse(fallbackUrl).getScheme();
                            // On success, onFinish tells listeners the view handed off to another
                            // app. If nothing resolves and there is no web fallback, control falls
                            // through to the checks below.
                            if (canOpenIntent) {
                                view.getContext().startActivity(intent);
                                LVWebView.this.mDefaultListener.onFinish();
                                return true;
                            } else if ("http".equalsIgnoreCase(fallbackScheme) || "https".equalsIgnoreCase(fallbackScheme)) {
                                view.loadUrl(fallbackUrl);
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationDelegate.log(TAG+"__shouldOverrideUrlLoadingWrapper2, exception="+e.getMessage());
                    }
                } else if (url.startsWith("market") || (url.startsWith("mailto"))) {
                    ApplicationDelegate.log(TAG+"__shouldOverrideUrlLoadingWrapper2, url="+url);
                    try {
                        Intent intent = new Intent();
                        if (! (view.getContext() instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        PackageManager packageManager = view.getContext().getPackageManager();
                        int size = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size();
                        boolean canOpenIntent = size > 0;
                        if (canOpenIntent) {
                            view.getContext().startActivity(intent);
                            LVWebView.this.mDefaultListener.onFinish();
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationDelegate.log(TAG+"__shouldOverrideUrlLoadingWrapper3, exception="+e.getMessage());
                    }
                }
                // With no hit-test result, the URL is loaded in this same view, through the
                // overridden loadUrl, which starts a new stat. The navigation is then consumed.
                HitTestResult result = view.getHitTestResult();
                if (result == null) {
                    ApplicationDelegate.log(TAG+"__shouldOverrideUrlLoadingWrapper2, HitTestResult null, url="+url);
                    view.loadUrl(url);
                    return true;
                }
                // On API 24+ the request object is passed. It is null when the String variant was
                // the entry point, and mDefaultListener checks for that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if(LVWebView.this.mDefaultListener.shouldOverrideUrlLoading(view, request)) {
                        return true;
                    }
                } else {
                    if(LVWebView.this.mDefaultListener.shouldOverrideUrlLoading(view, url)) {
                        return true;
                    }
                }
                // Falls back to the base WebViewClient, whose default answer is false, letting the
                // WebView load the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
            public void onPageFinished(WebView view, String url) {
                LVWebView.this.mDefaultListener.onPageFinished(view, url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Re-resolves settings when navigation reaches a host the current config does not
                // cover, for example after a redirect.
                if(!LVWebView.this.mCurrentWebConfig.matchesHost(url)){
                    LVWebView.this.resetUrlSettings(url);
                }
                LVWebView.this.mDefaultListener.onPageStarted(view, url, favicon);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LVWebView.this.mDefaultListener.onReceivedError(view, errorCode, description, failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LVWebView.this.mDefaultListener.onReceivedError(view, request, error);
                super.onReceivedError(view, request, error);
            }
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                LVWebView.this.mDefaultListener.onReceivedHttpError(view, request, errorResponse);
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LVWebView.this.mDefaultListener.onReceivedSslError(view, handler, error);
                if(mCurrentWebConfig != null && mCurrentWebConfig.manualCheckSslError){
                    // The first pin that matches proceeds and returns. If none match, or manual
                    // checking is off, the request is cancelled.
                    for(int i=0; i< DOMAIN_CHECKSUM_CODE_SHA256.length; i++) {
                        String checksum = DOMAIN_CHECKSUM_CODE_SHA256[i];
                        if (null != error && isSSLCertOk(error.getCertificate(), checksum)) { // 校验成功，才继续访问，否则取消对SSL的访问
                            ApplicationDelegate.log(TAG+"__onReceivedSslError1, check success, error="+error.toString());
                            handler.proceed();
                            return ;
                        }
                    }
                    ApplicationDelegate.log(TAG+"__onReceivedSslError2, handler cancel, error="+ ((null != error) ? error.toString() : ""));
                    handler.cancel();
                }else{
                    handler.cancel();
                }
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request variant of shouldInterceptRequest is only invoked from API 21, where
                // it forwards to mDefaultListener for step 4.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return LVWebView.this.mDefaultListener.shouldInterceptRequest(view, request);
                }
                return super.shouldInterceptRequest(view, request);
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The API 24+ entry point. It passes the request along so mDefaultListener can
                // forward it unchanged.
                return shouldOverrideUrlLoadingWrapper(view, request.getUrl().toString(), request, true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrlLoadingWrapper(view, url, null, false);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return LVWebView.this.mDefaultListener.shouldInterceptRequest(view, url);
            }
        });
        // Forwards console messages and progress to mDefaultListener, logs alerts and titles, and
        // passes custom-view events straight to mListener.
        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // If mDefaultListener reports the message as handled, the base client never sees
                // it.
                if(LVWebView.this.mDefaultListener.onConsoleMessage(consoleMessage)){
                    //返回true处理了
                    return true;
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onHideCustomView() {
                // The listener hears of hiding before the base client acts. On show, the order is
                // reversed.
                if (mListener != null) {
                    mListener.onHideCustomView();
                }
                super.onHideCustomView();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                ApplicationDelegate.log(TAG+"__onJsAlert, url="+url+", message="+message);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LVWebView.this.mDefaultListener.onProgressChanged(view, newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                ApplicationDelegate.log(TAG+"__onReceivedTitle, title="+title);
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                if (mListener != null) {
                    mListener.onShowCustomView(view, callback);
                }
            }
        });
    }

    /**
     * The internal listener records stat steps and errors, forwards each callback to mListener
     * when one is set, and then calls its own base class.
     */
    public LVWebViewListener mDefaultListener = new LVWebViewListener() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if(LVWebView.this.mListener != null){
                LVWebView.this.mListener.onConsoleMessage(consoleMessage);
            }
            // mListener's return value is not used here. The result comes from the base class.
            return super.onConsoleMessage(consoleMessage);
        }
        @Override
        public void onFinish() {
            ApplicationDelegate.log(TAG+"__onFinish");
            if(LVWebView.this.mListener != null){
                LVWebView.this.mListener.onFinish();
            }
            super.onFinish();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ApplicationDelegate.log(TAG+"__onPageFinished, url="+url);
            if(LVWebView.this.mListener != null){
                LVWebView.this.mListener.onPageFinished(view, url);
            }
            // Step 6 is keyed by the finished URL. If it processes to a different key than the URL
            // passed to loadUrl, no stat is updated.
            recordCMWebViewStatStep(url, 6, "");
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ApplicationDelegate.log(TAG+"__onPageStarted, url="+url);
            if(LVWebView.this.mListener != null){
                LVWebView.this.mListener.onPageStarted(view, url, favicon);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if(LVWebView.this.mListener != null){
                LVWebView.this.mListener.onProgressChanged(view, newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // These defaults stand in when the request or error details cannot be read on this API
            // level.
            String url = "";
            int errorCode = 0;
            String errorMsg = "";

            StringBuilder stringBuilder = new StringBuilder();
            if(request != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri reqUri = request.getUrl();
                    if (reqUri != null) {
                        url = reqUri.toString();
                        stringBuilder.append("url=");
                        stringBuilder.append(url);
                    }
                }
            }
            if(error != null) {
                // Error details are read only on API 23+. Below that, nothing is recorded and the
                // call is only logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    errorCode = error.getErrorCode();
                    CharSequence description = error.getDescription();
                    errorMsg = (description != null ? description.toString() : "");
                    stringBuilder.append(", errorCode=");
                    stringBuilder.append(errorCode);
                    stringBuilder.append(", errorMsg=");
                    stringBuilder.append(errorMsg);
                    // The error is recorded before step 5, so the network-change window uses the
                    // total time reached before the error.
                    recordCMWebViewStatError(url, errorCode, stringBuilder.toString());
                    recordCMWebViewStatStep(url, 5, "");
                }
            }
            ApplicationDelegate.log(TAG+"__onReceivedError1, "+ stringBuilder.toString());
            // mListener is told only on API 23+, where this overload is delivered by the platform.
            if(LVWebView.this.mListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LVWebView.this.mListener.onReceivedError(view, request, error);
            }
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The legacy overload always has the failing URL and code, so it records
            // unconditionally.
            StringBuilder stringBuilder = new StringBuilder();
            String url = failingUrl;
            stringBuilder.append("url=");
            stringBuilder.append(url);
            stringBuilder.append(", errorCode=");
            stringBuilder.append(errorCode);
            stringBuilder.append(", errorMsg=");
            stringBuilder.append(description);
            recordCMWebViewStatError(url, errorCode, stringBuilder.toString());
            recordCMWebViewStatStep(url, 5, "");
            ApplicationDelegate.log(TAG+"__onReceivedError2, "+ stringBuilder.toString());
            if(LVWebView.this.mListener != null){
                LVWebView.this.mListener.onReceivedError(view, errorCode, description, failingUrl);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            StringBuilder stringBuilder = new StringBuilder();
            String url = "";
            int errorCode = 0;
            String errorMsg = "";
            if(request != null){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri reqUri = request.getUrl();
                    if (reqUri != null) {
                        url = reqUri.toString();
                        stringBuilder.append("url=");
                        stringBuilder.append(url);
                    }
                }
            }
            if(errorResponse != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    errorCode = errorResponse.getStatusCode();
                    // The HTTP status code is stored as the error code and the reason phrase as
                    // the message.
                    errorMsg = errorResponse.getReasonPhrase();
                    stringBuilder.append(", errorCode=");
                    stringBuilder.append(errorCode);
                    stringBuilder.append(", errorMsg=");
                    stringBuilder.append(errorMsg);
                    recordCMWebViewStatError(url, errorCode, stringBuilder.toString());
                    recordCMWebViewStatStep(url, 5, "");
                }
            }
            ApplicationDelegate.log(TAG+"__oonReceivedHttpError, "+ stringBuilder.toString());
            if(LVWebView.this.mListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LVWebView.this.mListener.onReceivedHttpError(view, request, errorResponse);
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
            // SslError.getPrimaryError is stored as the error code. A null error skips recording
            // but still reaches the base class.
            if(sslError != null) {
                String rawUrl = sslError.getUrl();
                recordCMWebViewStatError(rawUrl, sslError.getPrimaryError(), sslError.toString());
                recordCMWebViewStatStep(rawUrl, 5, "");
                ApplicationDelegate.log(TAG + "__onReceivedSslError, error=" + sslError.toString());
            }
            super.onReceivedSslError(view, handler, sslError);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Step 4 marks the first intercepted request whose processed URL equals a stat key.
            // Subresource requests usually miss the map and are ignored.
            if(request != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri reqUri = request.getUrl();
                    if (reqUri != null) {
                        String rawUrl = reqUri.toString();
                        recordCMWebViewStatStep(rawUrl, 4, "");
                    }
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // Step 3 is keyed by the view's original URL, not the target, so redirects are charged
            // to the load that started them. The target is appended to the redirect path.
            if(request != null) {
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    uri =  request.getUrl();
                }
                if(uri != null) {
                    String originUrl = view.getOriginalUrl();
                    String url = uri.toString();
                    ApplicationDelegate.log(TAG+"__shouldOverrideUrlLoading1, originUrl="+originUrl+", url="+url);
                    recordCMWebViewStatStep(originUrl, 3, url);
                }
            }
            // On API 24+ with a listener set, its decision is returned directly. Otherwise the
            // base class decides.
            if(LVWebView.this.mListener != null) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return LVWebView.this.mListener.shouldOverrideUrlLoading(view, request);
                }
            }

            return super.shouldOverrideUrlLoading(view, request);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            recordCMWebViewStatStep(url, 4, "");
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The same step-3 recording for the String overload. Here mListener's answer is
            // returned on any API level.
            String originUrl = view.getOriginalUrl();
            ApplicationDelegate.log(TAG+"__shouldOverrideUrlLoading2, originUrl="+originUrl+", url="+url);
            recordCMWebViewStatStep(originUrl, 3, url);
            if(LVWebView.this.mListener != null) {
                return LVWebView.this.mListener.shouldOverrideUrlLoading(view, url);
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    /**
     * Creates a fresh stat for this load, replacing any stat under the same processed key. An
     * empty URL creates nothing, so the later step calls for it return early.
     */
    private void startCMWebViewStat(String rawUrl) {
        if (TextUtils.isEmpty(rawUrl)) {
            return;
        }
        ApplicationDelegate.log(TAG+"__loadUrl, url="+rawUrl);
        LVWebViewStat stat = new LVWebViewStat();
        stat.url = rawUrl;
        String url = LVWebViewUtil.processUrl(rawUrl);
        mCMWebViewStatMap.put(url, stat);
    }

    @Override
    public void destroy() {
        reportAllPendingCMWebViewStat();
        super.destroy();
    }

    /**
     * Detaches the view, stops loading, disables JavaScript and clears content before destroy,
     * which also reports pending stats.
     */
    public void destroyWebView(){
        ViewParent parent = this.getParent();
        if (parent != null) {//把自己从父布局中移除
            ((ViewGroup) parent).removeView(LVWebView.this);
        }
        this.stopLoading();//停止加载
        WebSettings settings = super.getSettings();
        if(settings != null){
            settings.setJavaScriptEnabled(false);
        }
        this.clearView();
        this.removeAllViews();
        try{
            // Any Throwable from destroy, including from stat reporting, is printed and swallowed
            // so teardown callers never see it.
            this.destroy();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public WebSettings getSettings() {
        return super.getSettings();
    }

    /**
     * True only while a stat exists for the URL and no error has been recorded. Once recordWebShow
     * has reported and removed the stat, this returns false.
     */
    public boolean isLoadSuccessForUrl(String rawUrl) {
        if (TextUtils.isEmpty(rawUrl)) {
            return false;
        }
        String url = LVWebViewUtil.processUrl(rawUrl);
        LVWebViewStat stat = mCMWebViewStatMap.get(url);
        if (stat == null) {
            return false;
        }
        return !stat.occurError;
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // Data loads resolve settings for a null URL and start no stat, so their callbacks record
        // nothing.
        resetUrlSettings(null);
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // Settings follow the base URL, because that is the origin the content loads under.
        resetUrlSettings(baseUrl);
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        // Steps 0 to 2 bracket settings resolution and the super call. For example, a start at
        // 1000, settings done at 1004 and loadUrl returning at 1010 give step1_t 4 and step2_t 10.
        url = fixUrlInChina(url);
        startCMWebViewStat(url);
        recordCMWebViewStatStep(url, 0, "");
        resetUrlSettings(url);
        recordCMWebViewStatStep(url, 1, "");
        super.loadUrl(url);
        recordCMWebViewStatStep(url, 2, "");
    }

    @Override
    public void loadUrl(String url, Map<String, String> additinoalHttpHeaders) {
        // Same sequence as the one-argument overload. The extra headers are passed through to the
        // platform unchanged.
        url = fixUrlInChina(url);
        startCMWebViewStat(url);
        recordCMWebViewStatStep(url, 0, "");
        resetUrlSettings(url);
        recordCMWebViewStatStep(url, 1, "");
        super.loadUrl(url, additinoalHttpHeaders);
        recordCMWebViewStatStep(url, 2, "");
    }

    /**
     * Synchronized on this view, because callbacks such as shouldInterceptRequest arrive on
     * background threads while loads start on the main thread. A URL without a stat is ignored.
     */
    public synchronized void recordCMWebViewStatStep(String rawUrl, int step, String url) {
        if (TextUtils.isEmpty(rawUrl)) {
            return;
        }
        String curUrl = LVWebViewUtil.processUrl(rawUrl);
        LVWebViewStat stat = mCMWebViewStatMap.get(curUrl);
        if (stat == null) {
            return;
        }
        // Every step time is stored as milliseconds since step0_t. A step field still at 0 counts
        // as not yet recorded, so only its first occurrence is kept.
        long curTime = System.currentTimeMillis();
        long step0_t = stat.step0_t;
        long diff = curTime - step0_t;
        switch (step) {
            case 0:
                // loadUrl时的初始时间戳
                if (step0_t == 0) {
                    stat.step0_t = curTime;
                }
                break;
            case 1:
                // resetUrlSettings时的时间戳
                if (stat.step1_t == 0) {
                    stat.step1_t = diff;
                }
                break;
            case 2:
                // loadUrlExecutedTime时的时间戳
                if (stat.step2_t == 0) {
                    stat.step2_t = diff;
                }
                break;
            case 3:
                // shouldOverrideUrlLoading时的时间戳
                if (stat.step3_t == 0) {
                    stat.step3_t = diff;
                }
                stat.endRedirectUrl = url;
                // The redirect target and path are updated on every step-3 call, not just the
                // first, so the path lists each redirect in order.
                stat.redirectUrlPath += (url + ";");
                break;
            case 4:
                // shouldInterceptRequest时的时间戳
                if (stat.step4_t == 0) {
                    stat.step4_t = diff;
                }
                break;
            case 5:
                // onReceivedError时的时间戳
                if (stat.step5_t == 0) {
                    stat.step5_t = diff;
                }
                break;
            case 6:
                // onPageFinished时的时间戳，此时的URL是最终落地页
                if (stat.step6_t == 0) {
                    // Unlike step 3, the final URL is appended to the path only on the first page
                    // finish.
                    stat.step6_t = diff;
                    stat.endRedirectUrl = rawUrl;
                    stat.redirectUrlPath += (rawUrl + ";");
                }
                break;

            default:
                break;
        }
        // end_step tracks the furthest step reached and total_t the elapsed time when it was
        // reached. For example, step 6 at 800 ms after step 5 at 300 ms gives end_step 6 and
        // total_t 800.
        if (step > stat.end_step) {
            stat.end_step = step;
            stat.total_t = diff;
        }
    }

    /**
     * Attaches page performance data to the stat. It does nothing once the stat is reported or if
     * the URL never went through loadUrl.
     */
    public void recordWebPerformance(String rawUrl, String json) {
        String url = LVWebViewUtil.processUrl(rawUrl);
        LVWebViewStat stat = mCMWebViewStatMap.get(url);
        if (stat == null) {
            return;
        }
        stat.parsePerformance(json);
    }

    /**
     * Computes the time from loadUrl to the page being shown, then reports the stat as a success.
     * For example, step0_t 1000 and a call at 2500 give total_show_t 1500.
     */
    public void recordWebShow(String rawUrl) {
        String url = LVWebViewUtil.processUrl(rawUrl);
        LVWebViewStat stat = mCMWebViewStatMap.get(url);
        if (stat == null) {
            return;
        }
        long current_t = System.currentTimeMillis();
        long total_t = current_t - stat.step0_t;
        stat.total_show_t = total_t;
        reportCMWebViewStat(rawUrl, true);
    }

    /**
     * Replaces any earlier listener. Passing null stops forwarding to an external listener.
     */
    public void setListener(LVWebViewListener listener) {
        mListener = listener;
    }

    /**
     * Shows a warning dialog whose message depends on the SSL error type. It does nothing for a
     * null context or error.
     */
    public static void showSSLErrorDialog(Context context, SslError error){
        if(context == null){
            return ;
        }
        if(error == null){
            return;
        }
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("警告");
            // Each known SslError constant gets its own message. Any other code is shown
            // numerically.
            switch (error.getPrimaryError()) {
                case SslError.SSL_NOTYETVALID:
                    builder.setMessage("证书无效-2!");
                    break;
                case SslError.SSL_EXPIRED:
                    builder.setMessage("证书过期!");
                    break;
                case SslError.SSL_UNTRUSTED:
                    builder.setMessage("证书不可信任!");
                    break;
                case SslError.SSL_DATE_INVALID:
                    builder.setMessage("证书日期无效!");
                    break;
                case SslError.SSL_INVALID:
                    builder.setMessage("证书无效-1!");
                    break;
                default:
                    builder.setMessage("证书校验失败:"+error.getPrimaryError()+"!");
                    break;
            }
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

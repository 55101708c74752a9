/*
 * Wraps an Android WebView so that each top-level page load is timed step by step, tagged with any
 * errors, and reported, while navigation, SSL errors and file uploads get custom handling. Every
 * loadUrl variant rewrites the URL (a domain swap plus optional host resolution), opens a stat
 * entry keyed by the scheme-stripped URL, applies per-URL settings and records steps 0 to 2. The
 * WebViewClient and WebChromeClient installed by setup route later events through
 * mDefaultListener, which records steps 3 to 6 and errors into the same entry and forwards each
 * event to an optional external listener. An entry leaves the map when recordWebShow reports it as
 * a success, when a later load of the same key replaces it, or when destroy reports what is left.
 * A file chooser request starts a camera and gallery chooser whose result the host Activity must
 * pass back through onActivityResult.
 */
package com.app.common.webview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralviria.recordlib.service.util.LogHelper;

import app.hostcheck.HostUrls;
import app.net22.SimpleWebViewClient;
import app.net22.WebConfigManager;
import app.net22.WebPreloader;
import app.net22.WebRequestInterceptor;
import app.net22.WebViewUtils;
import app.context.AppState;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 说明:拦截并记录日志
 */
public class LiveWebView extends WebView {

    /**
     * Request code for the image chooser that chooseLocationImage starts; the host Activity must
     * pass its onActivityResult calls to this view, which reacts only to this code.
     */
    public static final int CMWEBVIEW_IMAGE_FILECHOOSER_RESULTCODE = 11001;

    private static final String TAG = LiveWebView.class.getSimpleName();

    /**
     * Host that fixUrlInChina writes into URLs when AppState.isChina() is true; ORIGIN_DOMAIN
     * below is the host it replaces.
     */
    private static final String FIXED_DOMAIN = "sync.videoapp.example";

    private static final String ORIGIN_DOMAIN = "www.videoapp.example";

    /**
     * 证书签名,SHA-256指纹
     */
    private static final String[] DOMAIN_CHECKSUM_CODE_SHA256 = {
        "DF51593E2879EF6BA929E7EA8754C02112D9333151B0B1C741ED58064710BF91",
        "26EECD738F81237A94C026B978DD9544ABBF0FF71FF309F9C113E5FBDA26D72A",
        "596DA21AD08E6EC1B54CC91A0A2F57B95FFE8D42C05DB5D29388720D8DA6BA30",
        "91F4253489B291063B9651DC771E9487735F8873E2A494E38ABAE222A49669B9"
    };

    /**
     * 证书签名，sha1指纹
     */
    private static final String[] DOMAIN_CHECKSUM_SHA1 = {
        "5981037B7570AA003A3E95C71CD5883C0E87849B",
        "316DBDAE7020110B2F44F581B8935A52B330F7FC",
        "BDD03B6BD1F61722B9608264BA6EC36D6705A05C",
        "5E32F03D3BFFF5F6CF7911F97ADC870BA758004C"
    };

    /**
     * Set to true by destroy before the pending stats are reported.
     */
    private boolean hasDestroy = false;

    /**
     * Single-URI upload callback; onChooseLocationImageResult answers it in preference to
     * mUploadCallback and then clears it.
     */
    private ValueCallback<Uri> mUploadCallbackBelowL;

    /**
     * Callback stored by onShowFileChooser and answered once by onChooseLocationImageResult, which
     * then nulls it.
     */
    private ValueCallback<Uri[]> mUploadCallback;

    /**
     * File URI of the empty JPEG that chooseLocationImage creates; camera intents write their
     * picture there, and it is returned when the chooser result carries no data.
     */
    private Uri mUploadImageUri;

    /**
     * One stat per tracked page, keyed by WebViewUtils.stripScheme of its URL, so http and https
     * loads of the same address share an entry. A concurrent map is used because
     * shouldInterceptRequest runs off the UI thread while the other callbacks run on it.
     */
    private Map<String, CMWebViewStat> mCMWebViewStatMap = new ConcurrentHashMap<>();

    /**
     * Optional external listener set through setListener; callbacks copy it into a local before
     * the null check so the check and the call see the same object even if setListener runs in
     * between.
     */
    private SimpleWebViewClient mListener = null;

    /**
     * Config currently in effect; resetUrlSettings replaces it, and onPageStarted and the SSL
     * error handler read it.
     */
    private WebConfigManager.WebConfig mCurrentWebConfig = WebConfigManager.getInstance().
            getDefaultConfig();

    /**
     * Central event handler: the clients installed in setup call into it, it records steps and
     * errors into mCMWebViewStatMap, forwards each event to mListener when one is set, and runs
     * SimpleWebViewClient's own implementation.
     */
    private SimpleWebViewClient mDefaultListener = new SimpleWebViewClient() {

        @Override
        public void onPageStart() {
            // Reached from setup's intent handling after an external app is launched; the external
            // listener runs before the base implementation.
            AppState.log(TAG + "__onFinish");
            if (mListener != null) {
                mListener.onPageStart();
            }
            super.onPageStart();
        }

        @Override
        public void onPageEnd() {
            // Reached from onHideCustomView; here the base implementation runs first and the
            // external listener second, the reverse of onPageStart.
            super.onPageEnd();
            if (mListener != null) {
                mListener.onPageEnd();
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress is forwarded unchanged; nothing is recorded in the stats.
            if (null != mListener) {
                mListener.onProgressChanged(view, newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onCustomViewShown(View view, final WebChromeClient.CustomViewCallback callback) {
            super.onCustomViewShown(view, callback);
            if (mListener != null) {
                mListener.onCustomViewShown(view, callback);
            }
        }

        @Override
        public boolean handleConsoleMessage(final ConsoleMessage consoleMessage) {
            // The external listener gets the first chance; if it returns true the message counts
            // as handled and the base implementation is skipped.
            if (null != mListener) {
                if (mListener.handleConsoleMessage(consoleMessage)) {
                    return true;
                }
            }
            return super.handleConsoleMessage(consoleMessage);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            WebViewClient listener = mListener;
            if (null != listener) {
                listener.onPageFinished(view, url);
            }
            // Step 6 marks the page as finished; reportAllPendingCMWebViewStat counts an entry as
            // a success only when it reached this step with no error recorded.
            recordCMWebViewStatStep(url, 6, "");
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebViewClient listener = mListener;
            if (null != listener) {
                listener.onPageStarted(view, url, favicon);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The request URL is read only on Lollipop and later, and the error code and text only
            // on M and later, so before M only a log line is written and no stat is touched.
            StringBuilder sb = new StringBuilder();
            String url = "";
            if (null != request && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri uri = request.getUrl();
                if (null != uri) {
                    url = uri.toString();
                    sb.append("url=").append(url);
                }
            }
            if (null != error && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int errorCode = error.getErrorCode();
                CharSequence msg = error.getDescription();
                String errorMsg = msg != null ? msg.toString() : "";
                sb.append(", errorCode=").append(errorCode).append(", errorMsg=").append(errorMsg);

                // Errors are keyed by the failing request's URL, so an error on a sub-resource
                // changes a stat only when its stripped URL equals a tracked page's key; step 5
                // then holds the elapsed time of the first error.
                recordCMWebViewStatError(url, errorCode, sb.toString());
                recordCMWebViewStatStep(url, 5, "");
            }

            AppState.log(TAG + "__onReceivedError1, " + sb.toString());
            WebViewClient listener = mListener;
            // The listener is called only on M and later, the API level where this overload
            // exists.
            if (null != listener && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                listener.onReceivedError(view, request, error);
            }
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            StringBuilder sb = new StringBuilder();
            String url = "";
            if (null != request && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri uri = request.getUrl();
                if (null != uri) {
                    url = uri.toString();
                    sb.append("url=").append(url);
                }
            }
            // The HTTP status, for example 404, is stored as the error code; a null reason phrase
            // is appended as the text null by StringBuilder.
            if (null != errorResponse && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int errorCode = errorResponse.getStatusCode();
                String errorMsg = errorResponse.getReasonPhrase();
                sb.append(", errorCode=").append(errorCode).append(", errorMsg=").append(errorMsg);

                recordCMWebViewStatError(url, errorCode, sb.toString());
                recordCMWebViewStatStep(url, 5, "");
            }

            AppState.log(TAG + "__oonReceivedHttpError, " + sb.toString());
            WebViewClient listener = mListener;
            if (null != listener && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                listener.onReceivedHttpError(view, request, errorResponse);
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // SSL errors are recorded with the primary error as their code; the decision to
            // proceed or cancel is made afterwards by the WebViewClient in setup.
            if (null != error) {
                String url = error.getUrl();
                recordCMWebViewStatError(url, error.getPrimaryError(), error.toString());
                recordCMWebViewStatStep(url, 5, "");

                AppState.log(TAG + "__onReceivedSslError, error=" + error.toString());
            }

            super.onReceivedSslError(view, handler, error);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Step 4 records the time to the first resource request whose URL matches a tracked
            // page, usually the main document request itself.
            if (null != request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri uri = request.getUrl();
                    if (null != uri) {
                        String url = uri.toString();
                        recordCMWebViewStatStep(url, 4, "");
                    }
                }
            } else {
                // A null request goes straight to the base implementation without reaching the
                // AppState interceptor.
                return super.shouldInterceptRequest(view, request);
            }
            // Whatever interceptRequest returns is handed to the WebView; by the WebView contract
            // a null response lets it fetch the resource itself.
            return AppState.getAppInfo().interceptRequest(request, mReloadCallback);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Step 3 is recorded against the original URL of the page on screen, not the target;
            // the target goes in param and is appended to that entry's redirect path. For example,
            // a tracked page at /a navigating to /b records step 3 on the /a entry with
            // endRedirectUrl set to the /b URL.
            if (null != request) {
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    uri = request.getUrl();
                }
                if (null != uri) {
                    String href = view.getOriginalUrl();
                    String url = uri.toString();
                    recordCMWebViewStatStep(href, 3, url);
                    // AppState's loadUrl is called with the target before the listener or the base
                    // class decides the return value.
                    AppState.getAppInfo().loadUrl(view, url);
                }
            }
            WebViewClient listener = mListener;
            // On N and later the listener's answer is returned as is; otherwise the base
            // implementation decides.
            if (null != listener && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return listener.shouldOverrideUrlLoading(view, request);
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Older string-based interception: the same step 4 record and AppState interceptor,
            // keyed by the plain URL.
            recordCMWebViewStatStep(url, 4, "");
            return AppState.getAppInfo().interceptRequest(url, mReloadCallback);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Same flow as the request overload, but here the listener is consulted on every API
            // level.
            String href = view.getOriginalUrl();
            recordCMWebViewStatStep(href, 3, url);
            AppState.getAppInfo().loadUrl(view, url);
            WebViewClient listener = mListener;
            if (null != listener) {
                return listener.shouldOverrideUrlLoading(view, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String errorMsg, String failingUrl) {
            // Older error callback: the stat and step 5 are recorded on every API level, unlike
            // the request-based overload.
            String url = failingUrl;
            StringBuilder sb = new StringBuilder();
            sb.append("url=").append(url).append(", errorCode=").append(errorCode).append(
                    ", errorMsg=").append(errorMsg);

            recordCMWebViewStatError(url, errorCode, sb.toString());
            recordCMWebViewStatStep(url, 5, "");

            AppState.log(TAG + "__onReceivedError2, " + sb.toString());
            WebViewClient listener = mListener;
            if (null != listener) {
                listener.onReceivedError(view, errorCode, errorMsg, failingUrl);
            }
            super.onReceivedError(view, errorCode, errorMsg, failingUrl);
        }
    };

    /**
     * Empty anonymous callback passed to every AppState interceptRequest call.
     */
    private WebRequestInterceptor.InterceptCallback mReloadCallback = new WebRequestInterceptor.InterceptCallback() {
    };

    /**
     * Flag with no effect inside this class; only setHost and isHost touch it.
     */
    private boolean isHost = false;

    /**
     * Each constructor checks the calling thread through WebViewUtils and then installs the
     * clients in setup, so events reach mDefaultListener from the first load.
     */
    public LiveWebView(Context context) {
        super(context);
        WebViewUtils.checkMainThread();
        setup();
    }

    public LiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebViewUtils.checkMainThread();
        setup();
    }

    public LiveWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebViewUtils.checkMainThread();
        setup();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        WebViewUtils.checkMainThread();
        setup();
    }

    /**
     * Starts a chooser that offers the gallery picker plus every camera app. When either the
     * storage or the camera permission is missing, both are requested with request code 1 and
     * false is returned without showing anything, so the page must ask to upload again after the
     * grant. True is returned only once the chooser has been started.
     */
    private boolean chooseLocationImage(Activity context) {
        boolean hasWritePermission = (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        boolean hasCameraPermission = (ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        if (!hasWritePermission || !hasCameraPermission) {
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    1);
            return false;
        }
        // The picture file is placed under the app's external cache directory; when that directory
        // is null or missing, false is returned.
        File externalCacheDir = context.getExternalCacheDir();
        if (null == externalCacheDir || !externalCacheDir.exists()) {
            return false;
        }
        File file = new File(externalCacheDir, "webimages");
        if (!file.exists()) {
            boolean mkdirOk = file.mkdir();
            if (!mkdirOk) {
                return false;
            }
        }
        // The name is IMG_ plus the current time in milliseconds, for example IMG_123456789.jpg,
        // so two choosers started in different milliseconds get different files.
        String filename = file.getAbsolutePath() + File.separator + "IMG_" +
                String.valueOf(System.currentTimeMillis()) + ".jpg";
        file = new File(filename);
        // An empty file is created up front so the URI given to camera apps points at an existing
        // file; any failure to create it returns false.
        if (!file.exists()) {
            boolean createOk;
            try {
                createOk = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            if (!createOk) {
                return false;
            }
        }
        // Stored so onChooseLocationImageResult can return it when the camera writes the picture
        // and the result carries no data.
        mUploadImageUri = Uri.fromFile(file);

        List<Intent> cameraIntents = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(packageManager) != null) {
            // 获取所有能够响应该意图的应用程序
            List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            // One explicit intent per camera activity, each told through EXTRA_OUTPUT to write
            // into mUploadImageUri.
            for (ResolveInfo res : listCam) {
                Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    // 设置应用包名
                intent.setPackage(res.activityInfo.packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mUploadImageUri);
                cameraIntents.add(intent);
            }
        }
        Intent filePicker = new Intent(Intent.ACTION_GET_CONTENT);
        filePicker.addCategory(Intent.CATEGORY_OPENABLE);
            filePicker.setType("image/*");
        // cameraIntent is the intent chooser for file manager and camera
        final Intent cameraIntent = Intent.createChooser(filePicker, "Image Chooser");
        // 设置额外的意图,就是那些能够响应这个意图的activity
        if (cameraIntents.size() > 0) {
            // Camera intents are attached as extra initial entries so the chooser lists them
            // beside the gallery picker; with no camera app only the picker is offered.
            Parcelable intentArray[] = new Parcelable[cameraIntents.size()];
            intentArray = cameraIntents.toArray(intentArray);
            cameraIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        }
        // The result arrives in the host Activity's onActivityResult, which must call this view's
        // onActivityResult for it to reach the upload callback.
        context.startActivityForResult(cameraIntent, CMWEBVIEW_IMAGE_FILECHOOSER_RESULTCODE);
        return true;
    }

    private String fixUrlInChina(final String url, final boolean isDomainResolve) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        String whiteUrl = url;
        if (AppState.isChina()) {
            whiteUrl = url.replaceFirst(ORIGIN_DOMAIN, FIXED_DOMAIN);
        }
        String value = isDomainResolve ? HostUrls.resolveUrl(whiteUrl) : whiteUrl;

        return value;
    }

    /**
     * Returns null instead of throwing when the constructor fails, so callers must check the
     * result before use.
     */
    public static LiveWebView getWebView(Context context) {
        LiveWebView webView =null;
        try {
            webView = new LiveWebView(context);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d(TAG, "getWebView Exception = " + e + "\n, stack = " + Log.getStackTraceString(new Throwable()));
        }
        return webView;
    }

    /**
     * Parses a hex string into bytes, two characters per byte, accepting digits and both letter
     * cases. Null, empty or whitespace-only input returns null, and so does any other character in
     * the part that is read.
     */
    public static byte[] hexToBytes(String hexStr) {
        if (TextUtils.isEmpty(hexStr)) {
            return null;
        }

        if (hexStr.trim().length() <= 0) {
            return null;
        }

        // The length is halved with integer division, so a trailing odd character is never read;
        // abc yields one byte, taken from ab.
        int bytelen = hexStr.length() / 2;
        char[] cs = hexStr.toCharArray();
        byte[] arr = new byte[bytelen];
        for (int i = 0; i < arr.length; i++) {
            // 每一位16进制整数转换为10进制
            int ival1 = 0;
            // Character codes 97 to 102 are a to f, 65 to 70 are A to F and 48 to 57 are 0 to 9;
            // letters map to 10 to 15 and digits to 0 to 9.
            if (cs[2 * i] >= 97 && cs[2 * i] <= 102) {
                ival1 = cs[2 * i] - 97;
                ival1 += 10;
            } else if (cs[2 * i] >= 65 && cs[2 * i] <= 70) {
                ival1 = cs[2 * i] - 65;
                ival1 += 10;
            } else if (cs[2 * i] >= 48 && cs[2 * i] <= 57) {
                ival1 = cs[2 * i] - 48;
            } else {
                return null;
            }

            int ival2 = 0;
            if (cs[2 * i + 1] >= 97 && cs[2 * i + 1] <= 102) {
                ival2 = cs[2 * i + 1] - 97;
                ival2 += 10;
            } else if (cs[2 * i + 1] >= 65 && cs[2 * i + 1] <= 70) {
                ival2 = cs[2 * i + 1] - 65;
                ival2 += 10;
            } else if (cs[2 * i + 1] >= 48 && cs[2 * i + 1] <= 57) {
                ival2 = cs[2 * i + 1] - 48;
            } else {
                return null;
            }

            // 两位合并为一个字节
            arr[i] = (byte) ((ival1 << 4) | ival2);
        }
        return arr;
    }

    /**
     * Returns true only when the SHA-256 digest of the certificate's full DER encoding equals the
     * given hex fingerprint. The certificate bytes come from the bundle that
     * SslCertificate.saveState writes under the x509-certificate key; a missing bundle or missing
     * bytes returns false, and so does any parsing or hashing failure.
     */
    public static boolean isSSLCertOk(SslCertificate cert, final String sha256Certs) {
        // An invalid fingerprint string yields null here, and Arrays.equals against null is false,
        // so the check simply fails.
        byte[] certBytes = hexToBytes(sha256Certs);

        Bundle bundle = android.net.http.SslCertificate.saveState(cert);
        if (null == bundle) {
            return false;
        }
        byte[] data_b = bundle.getByteArray("x509-certificate");
        if (null == data_b) {
            return false;
        }

        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate certificate = certificateFactory.generateCertificate(new ByteArrayInputStream(data_b));
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The digest covers the whole encoded certificate, not only its key, so a reissued
            // certificate with the same key has a different fingerprint.
            byte[] publicKey = digest.digest(((X509Certificate) certificate).getEncoded());
            boolean equals = Arrays.equals(publicKey, certBytes);
            return equals;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Answers the pending upload callback once, preferring mUploadCallbackBelowL, and returns at
     * once when neither callback is pending.
     */
    private void onChooseLocationImageResult(Activity activity, int resultCode, Intent returnedIntent) {
        if (null == mUploadCallback && null == mUploadCallbackBelowL) {
            return;
        }
        Uri result = null;
        Uri[] results = null;
        if (Activity.RESULT_OK == resultCode && null != returnedIntent) {
            result = returnedIntent.getData();
        }
        if (null != mUploadCallbackBelowL) {
            // A cancelled result is answered with null. Missing data on success is treated as a
            // camera shot and answered with mUploadImageUri.
            if (Activity.RESULT_OK != resultCode) {
                mUploadCallbackBelowL.onReceiveValue(null);
            } else if (null == result) {
                // 调用系统相机拍照
                mUploadCallbackBelowL.onReceiveValue(mUploadImageUri);
            } else {
                mUploadCallbackBelowL.onReceiveValue(result);
            }
        } else if (null != mUploadCallback) {
            if (Activity.RESULT_OK == resultCode) {
                // An OK result with no intent at all means the camera wrote its picture into
                // mUploadImageUri.
                if (null == returnedIntent) {
                    results = new Uri[]{mUploadImageUri};
                } else {
                    String dataString = returnedIntent.getDataString();
                    ClipData clipData = returnedIntent.getClipData();

                    // A multi-select result gives one URI per clip item, but when the intent also
                    // has a data string that single URI replaces the array; two clip items plus a
                    // data string give one URI.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // A non-OK result is answered with null; an OK result without data gets the camera file URI.
            if (null == results && Activity.RESULT_OK == resultCode) {
                // 调用系统相机拍照
                results = new Uri[] {mUploadImageUri};
            }
            mUploadCallback.onReceiveValue(results);
        }

        // All three fields are cleared so a later result cannot reuse a stale callback or camera
        // file URI.
        mUploadImageUri = null;
        mUploadCallback = null;
        mUploadCallbackBelowL = null;
    }

    private void performGetAction(Activity context) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Intent chooserIntent = Intent.createChooser(i, "Image Choose");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
    }

    /**
     * Ignored when the URL has no tracked entry. The first error for an entry sets redirected,
     * which isLoadSuccessForUrl and the pending report treat as failure, and captures once whether
     * the network changed during the load and whether the app is in the foreground (1) or
     * background (2) before AppState is sent the stat. Later errors only overwrite errorCode and
     * errorMsg, so the last error wins.
     */
    private void recordCMWebViewStatError(String href, int errorCode, String errorMsg) {
        href = WebViewUtils.stripScheme(href);
        CMWebViewStat stat = mCMWebViewStatMap.get(href);
        if (stat == null) {
            return;
        }
        if (!stat.redirected) {
            stat.redirected = true;

            String url = stat.url;
            long timeBase = stat.step0Time;
            // The load window runs from step0Time to step0Time plus totalTime; step0Time 5000 with
            // totalTime 300 checks 5000 to 5300.
            long timeEnd = timeBase + stat.totalTime;
            boolean netChange = AppState.isNetworkChanged2(url, timeBase, timeEnd);
            stat.netChange = netChange ? 1 : 0;
            int foreground = !AppState.isForeground() ? 2 : 1;
            stat.foreground = foreground;

            AppState.pingGoogle2(stat);
        }

        stat.errorCode = errorCode;
        stat.errorMsg = errorMsg;
    }

    /**
     * 上报所有记录
     */
    private void reportAllPendingCMWebViewStat() {
        if (mCMWebViewStatMap.size() <= 0) {
            return;
        }

        for (Map.Entry<String, CMWebViewStat> kv : mCMWebViewStatMap.entrySet()) {
            if (null == kv) {
                continue;
            }

            String href = kv.getKey();
            CMWebViewStat stat = kv.getValue();
            if (null == stat) {
                continue;
            }

            // Default for entries whose endStep never reached 6, for example a page still loading
            // when destroy runs.
            stat.result = CMWebViewStat.Result.CANCEL;
            if (stat.endStep == 6) {
                // 已到页面加载完成且未出错则为成功,否则为失败
                stat.result = (stat.redirected ? CMWebViewStat.Result.FAILURE : CMWebViewStat.Result.SUCCESS);
            }

            // Here the stripped map key is passed to isPreloaded, whereas reportCMWebViewStat
            // passes the href it was given.
            boolean isPreloaded = WebPreloader.getInstance().isPreloaded(href);
            stat.preloaded = isPreloaded ? 1 : 0;

            AppState.reportStat(stat);
        }

        // Cleared after the loop so each pending entry is reported once and later steps for those
        // URLs find nothing.
        mCMWebViewStatMap.clear();
    }

    /**
     * 上报记录
     * @param href String
     * @param isSuccess boolean
     */
    private void reportCMWebViewStat(String href, boolean isSuccess) {
        // The entry is removed, so later steps, errors or a second recordWebShow for the same URL
        // find nothing and do nothing.
        String stripStr = WebViewUtils.stripScheme(href);
        CMWebViewStat stat = mCMWebViewStatMap.remove(stripStr);
        if (null == stat) {
            return;
        }

        stat.result = isSuccess ? CMWebViewStat.Result.SUCCESS : CMWebViewStat.Result.FAILURE;
        boolean isPreloaded = WebPreloader.getInstance().isPreloaded(href);
        stat.preloaded = isPreloaded ? 1 : 0;

        AppState.reportStat(stat);
    }

    private void resetUrlSettings(final String url) {
        // Looks up the config for url and makes it current; loadData passes null here.
        WebConfigManager.WebConfig config = WebConfigManager.getInstance().getConfigForUrl(url);
        mCurrentWebConfig = config;

        if (mCurrentWebConfig != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setWebContentsDebuggingEnabled is static, so the config's debug flag applies to
            // every WebView in the process, not only this one.
            setWebContentsDebuggingEnabled(config.debugMode);
        }

        WebSettings settings = super.getSettings();
        if (null != settings) {
            // The config's settings are applied to the base class's settings object for this URL.
            WebConfigManager.getInstance().applySettingsForUrl(url, settings);
        }
    }

    /**
     * Installs a WebViewClient and a WebChromeClient that route navigation, errors, request
     * interception, progress, full-screen views, console messages and file choosing into
     * mDefaultListener and this view's fields.
     */
    private void setup() {
        setWebViewClient(new WebViewClient() {

            /**
             * 处理intent、market、mailto等外部协议
             */
            public final boolean shouldOverrideUrlWrapper(WebView view, String url,
                                                     WebResourceRequest request, boolean isTargetApiNougat) {
                // An empty URL returns false, leaving the WebView to load it itself.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                // For "intent" URLs the component and selector are cleared and BROWSABLE is added.
                // The parsed intent can then only reach activities that accept browsable launches.
                // An http or https browser_fallback_url is loaded only when no app can handle the intent.
                if (url.startsWith("intent")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start
                        // an activity.
                        if (!(view.getContext() instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        if (null != intent) {
                            List<ResolveInfo> list = view.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            boolean contains = list.size() > 0 ? true : false;
                            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                            String fallbackScheme = TextUtils.isEmpty(fallbackUrl) ? null : Uri.parse(fallbackUrl).getScheme();
                            if (contains) {
                                view.getContext().startActivity(intent);
                                // After an external app is opened the listeners are told through
                                // onPageStart, and returning true keeps the WebView on the current
                                // page.
                                mDefaultListener.onPageStart();
                                return true;
                            } else if ("http".equalsIgnoreCase(fallbackScheme) || "https".equalsIgnoreCase(fallbackScheme)) {
                                // 回退为网页
                                view.loadUrl(fallbackUrl);
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        // A parse or launch failure is only logged; the URL then falls through to
                        // the generic handling below.
                        e.printStackTrace();
                        String text = TAG + "__shouldOverrideUrlLoadingWrapper2, exception=" + e.getMessage();
                        AppState.log(text);
                    }
                } else if (url.startsWith("market") || url.startsWith("mailto")) {
                    try {
                        Intent intent = new Intent();
                        if (!(view.getContext() instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        List<ResolveInfo> list = view.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        boolean ok = list.size() > 0 ? true : false;
                        if (ok) {
                            view.getContext().startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        String text = TAG + "__shouldOverrideUrlLoadingWrapper3, exception=" + e.getMessage();
                        AppState.log(text);
                    }
                }
                // A null hit-test result makes this view load the URL itself; since view is this
                // LiveWebView, loadUrl opens a fresh stat entry for it.
                if (view.getHitTestResult() == null) {
                    String text = TAG + "__shouldOverrideUrlLoadingWrapper2, HitTestResult null, url=" + url;
                    AppState.log(text);
                    view.loadUrl(url);
                    return true;
                } else {
                    // Otherwise mDefaultListener decides; when it returns false the base
                    // WebViewClient answer, false, lets the WebView load the URL.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (mDefaultListener.shouldOverrideUrlLoading(view, request)) {
                            return true;
                        }
                    } else {
                        if (mDefaultListener.shouldOverrideUrlLoading(view, url)) {
                            return true;
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                // When navigation reaches a host outside the current config, the config and
                // settings are switched before the page start is recorded.
                if (!mCurrentWebConfig.matchesHost(url)) {
                    resetUrlSettings(url);
                }
                mDefaultListener.onPageStarted(view, url, favicon);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mDefaultListener.onPageFinished(view, url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Recording comes first so every SSL error appears in the stats whatever the
                // outcome.
                mDefaultListener.onReceivedSslError(view, handler, error);
                // Without a current config, or when its thirdPartyCookies flag is off, the error
                // is cancelled without any fingerprint check.
                if (null == mCurrentWebConfig || !mCurrentWebConfig.thirdPartyCookies) {
                    handler.cancel();
                    return;
                }
                boolean certOk = false;
                // The certificate is compared with each SHA-256 fingerprint in turn; the first
                // match proceeds and ends the loop. With a null error every comparison is false
                // and the load is cancelled.
                for (int i = 0; i < DOMAIN_CHECKSUM_CODE_SHA256.length; i++) {
                    String sha256 = DOMAIN_CHECKSUM_CODE_SHA256[i];
                    certOk = null == error ? false : LiveWebView.isSSLCertOk(error.getCertificate(), sha256);
                    if (certOk) {
                        AppState.log(TAG + "__onReceivedSslError1, check success, error=" + error.toString());
                        handler.proceed();
                        break;
                    }
                }
                if (!certOk) {
                    AppState.log(TAG + "__onReceivedSslError2, handler cancel, error=" +
                            ((error != null) ? error.toString() : ""));
                    handler.cancel();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                mDefaultListener.onReceivedError(view, errorCode, description, failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return mDefaultListener.shouldInterceptRequest(view, request);
                } else {
                    return super.shouldInterceptRequest(view, request);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrlWrapper(view, url, null, false);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Both overloads lead to shouldOverrideUrlWrapper; this one also passes the
                // request so mDefaultListener can use its request overload on N and later.
                String url = request.getUrl().toString();
                return shouldOverrideUrlWrapper(view, url, request, true);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                mDefaultListener.onReceivedError(view, request, error);
                super.onReceivedError(view, request, error);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                mDefaultListener.onReceivedHttpError(view, request, errorResponse);
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return mDefaultListener.shouldInterceptRequest(view, url);
            }
        });

        setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mDefaultListener.onProgressChanged(view, newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onShowCustomView(View view, final CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // The base implementation runs first, then mDefaultListener passes the custom view
                // on to the external listener.
                mDefaultListener.onCustomViewShown(view, callback);
            }

             @Override
            public void onHideCustomView() {
                 super.onHideCustomView();
                 // Hiding the custom view is reported to mDefaultListener as onPageEnd, and so to
                 // the external listener.
                 mDefaultListener.onPageEnd();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // The callback is stored before the chooser starts so onChooseLocationImageResult
                // can answer it; the return value tells the WebView whether a chooser was started,
                // and one can only be started for a result from an Activity.
                mUploadCallback = filePathCallback;
                Context context = webView.getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity)context;
                    return chooseLocationImage(activity);
                } else {
                    return false;
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (mDefaultListener.handleConsoleMessage(consoleMessage)) {
                    return true;
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });
    }

    /**
     * Shows an alert describing the SSL error by its primary error code: each of five known codes
     * has a fixed message, and any other code gets a generic message followed by its number. A
     * null context or error shows nothing, and any exception while building or showing the dialog
     * is only printed.
     */
    public static void showSSLErrorDialog(Context context, SslError error) {
        if (null == context || null == error) {
            return;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("\u8b66\u544a");
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    builder.setMessage("\u8bc1\u4e66\u4e0d\u53ef\u4fe1\u4efb!");
                    break;
                case SslError.SSL_EXPIRED:
                    builder.setMessage("\u8bc1\u4e66\u8fc7\u671f!");
                    break;
                case SslError.SSL_INVALID:
                    builder.setMessage("\u8bc1\u4e66\u65e0\u6548-1!");
                    break;
                case SslError.SSL_DATE_INVALID:
                    builder.setMessage("\u8bc1\u4e66\u65e5\u671f\u65e0\u6548!");
                    break;
                case SslError.SSL_NOTYETVALID:
                    builder.setMessage("\u8bc1\u4e66\u65e0\u6548-2!");
                    break;
                default:
                    builder.setMessage("\u8bc1\u4e66\u6821\u9a8c\u5931\u8d25:" + error.getPrimaryError() + "!");
                    break;
            }
            builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a fresh entry keyed by the scheme-stripped URL, replacing any earlier one for the
     * same key, so loading a URL again restarts its timing. An empty URL creates nothing, which
     * makes every later step for that load do nothing.
     */
    private void startCMWebViewStat(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AppState.log(TAG + "__loadUrl, url=" + url);

        CMWebViewStat stat = new CMWebViewStat();
        stat.url = url;

        String key = WebViewUtils.stripScheme(url);
        mCMWebViewStatMap.put(key, stat);
    }

    @Override
    public void destroy() {
        // Pending stats are reported before the base destroy runs, while the map still holds them.
        hasDestroy = true;

        reportAllPendingCMWebViewStat();
        super.destroy();
    }

    @Override
    public WebSettings getSettings() {
        return super.getSettings();
    }

    public boolean isHost() {
        return isHost;
    }

    /**
     * True only while an entry exists and no error has marked it; after recordWebShow removes the
     * entry, or for an untracked URL, the answer is false.
     */
    public boolean isLoadSuccessForUrl(String href) {
        if (TextUtils.isEmpty(href)) {
            return false;
        }
        String key = WebViewUtils.stripScheme(href);
        CMWebViewStat stat = mCMWebViewStatMap.get(key);
        if (stat == null) {
            return false;
        }
        return stat.redirected ? false : true;
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // Data loads use the config for a null URL and open no stat entry.
        resetUrlSettings(null);
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl) {
        // Settings follow the base URL, but no stat entry is opened, so steps for this content are
        // ignored unless an entry with the same key already exists.
        resetUrlSettings(baseUrl);
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void loadUrl(String url, boolean isDomainResolve) {
        // The order matters: the entry must exist before step 0 sets its start time, step 1 is
        // taken once the settings are applied, and step 2 once the base call returns. A start at
        // 1000, settings done at 1004 and the return at 1010 give step1Time 4 and step2Time 10.
        String whiteUrl = fixUrlInChina(url, isDomainResolve);

        startCMWebViewStat(whiteUrl);
        recordCMWebViewStatStep(whiteUrl, 0, "");
        resetUrlSettings(whiteUrl);
        recordCMWebViewStatStep(whiteUrl, 1, "");

        super.loadUrl(whiteUrl);

        recordCMWebViewStatStep(whiteUrl, 2, "");
    }

    public boolean isWebViewActivityResult(int requestCode) {
        // Lets the host Activity test a request code before it passes the result on.
        return CMWEBVIEW_IMAGE_FILECHOOSER_RESULTCODE == requestCode ? true : false;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent
            returnedIntent) {
        // Only this view's chooser request code is handled; other codes are ignored.
        if (CMWEBVIEW_IMAGE_FILECHOOSER_RESULTCODE == requestCode) {
            onChooseLocationImageResult(activity, resultCode, returnedIntent);
        }
    }

    /**
     * Records the milliseconds since step0Time for the given step, once per step, and tracks the
     * furthest step reached. Empty or untracked URLs are ignored. Synchronized because steps
     * arrive both from the UI thread and from the resource-loading thread.
     */
    public synchronized void recordCMWebViewStatStep(String href, int step, String param) {
        if (TextUtils.isEmpty(href)) {
            return;
        }
        String key = WebViewUtils.stripScheme(href);
        CMWebViewStat stat = mCMWebViewStatMap.get(key);
        if (stat == null) {
            return;
        }

        long now = System.currentTimeMillis();
        long timeBase = stat.step0Time;
        // Before step 0 has run, step0Time is 0, so time holds the absolute clock value; the case
        // 0 branch then sets the base.
        long time = now - timeBase;
        switch (step) {
            case 0:
                // 开始加载,记录起始时间
                if (timeBase == 0) {
                    stat.step0Time = now;
                }
                break;
            case 1:
                // Zero means unset, so a step reached in the same millisecond as step 0 stores 0,
                // which a later call for that step may overwrite.
                if (stat.step1Time == 0) {
                    stat.step1Time = time;
                }
                break;
            case 2:
                if (stat.step2Time == 0) {
                    stat.step2Time = time;
                }
                break;
            case 3:
                if (stat.step3Time == 0) {
                    stat.step3Time = time;
                }
                // param为重定向目标url
                stat.endRedirectUrl = param;
                // Each redirect target is appended with a trailing semicolon, so two redirects
                // leave the path as the first target, a semicolon, the second target and a
                // semicolon.
                stat.redirectUrlPath += param + ";";
                break;
            case 4:
                // 资源请求
                if (stat.step4Time == 0) {
                    stat.step4Time = time;
                }
                break;
            case 5:
                // 加载出错
                if (stat.step5Time == 0) {
                    stat.step5Time = time;
                }
                break;
            case 6:
                // 页面加载完成
                if (stat.step6Time == 0) {
                    stat.step6Time = time;
                    // Only the first finish appends the page URL to the redirect path.
                    stat.endRedirectUrl = href;
                    stat.redirectUrlPath += href + ";";
                }
                break;
            default:
                break;
        }
        // endStep and totalTime move only to higher step numbers, so an error (5) after the finish
        // (6) leaves totalTime at the finish time. With step0Time 1000, step 4 at 1250 and step 6
        // at 1900, the result is endStep 6 and totalTime 900.
        if (step > stat.endStep) {
            stat.endStep = step;
            stat.totalTime = time;
        }
    }

    /**
     * 记录网页性能数据
     */
    public void recordWebPerformance(String url, String timing) {
        // The timing string is parsed into the entry for this URL; untracked URLs are ignored.
        String href = WebViewUtils.stripScheme(url);
        CMWebViewStat stat = mCMWebViewStatMap.get(href);
        if (stat == null) {
            return;
        }
        stat.parseTiming(timing);
    }

    /**
     * II方WebView的显示耗时
     * @param url String
     */
    public void recordWebShow(String url) {
        // totalShowTime is the wall time from step 0 to this call; step0Time 1000 and a call at
        // 2600 give 1600. The entry is then reported as a success and removed, even if an error
        // marked it earlier.
        String href = WebViewUtils.stripScheme(url);
        // 上报时再从map中移除
        CMWebViewStat stat = mCMWebViewStatMap.get(href);
        if (null == stat) {
            return;
        }
        stat.totalShowTime = System.currentTimeMillis() - stat.step0Time;
        reportCMWebViewStat(url, true);
    }

    public void setHost(boolean isHost) {
        this.isHost = isHost;
    }

    public void setListener(SimpleWebViewClient listener) {
        // Receives the events that mDefaultListener forwards; passing null stops the forwarding.
        mListener = listener;
    }

    @Override
    public void loadUrl(String url) {
        // Host resolution through HostUrls is always on for this overload.
        loadUrl(url, true);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Same sequence as loadUrl(String, boolean) with host resolution on, with the extra
        // headers passed to the base call.
        String whiteUrl = fixUrlInChina(url, true);

        startCMWebViewStat(whiteUrl);
        recordCMWebViewStatStep(whiteUrl, 0, "");
        resetUrlSettings(whiteUrl);
        recordCMWebViewStatStep(whiteUrl, 1, "");

        super.loadUrl(whiteUrl, additionalHttpHeaders);

        recordCMWebViewStatStep(whiteUrl, 2, "");
    }

    @Override
    public void setOverScrollMode(int mode) {
        // 防止WebView内部异常导致崩溃
        try {
            // Any Exception from the base call is logged and swallowed instead of reaching the
            // caller.
            super.setOverScrollMode(mode);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d(TAG, "setOverScrollMode Exception = " + e);
        }
    }
}

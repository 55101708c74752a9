package app.web.intercept;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.app.common.util.MD5Util;
import com.app.util.WebViewInterfaceImpl;

import app.context.AppState;
import app.net22.WebRequestInterceptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The H5 resource cache behind WebViewInterfaceImpl. A GET that a page makes (every URL that
 * WebViewInterfaceImpl.MyWebViewInterceptor intercepts) is fetched once with the headers of the
 * page loaded last, kept in the app's cache folder and served from there afterwards. A request
 * that can't be fetched or kept is left to the WebView (null).
 */
public class WebInterceptorManager {
    private static final String TAG = "WebInterceptorManager";
    private static final String CACHE_DIR = "web_intercept";

    private static final WebInterceptorManager sInstance = new WebInterceptorManager();

    private final OkHttpClient client = new OkHttpClient();
    private final WebViewInterfaceImpl.MyWebViewInterceptor filter = new WebViewInterfaceImpl.MyWebViewInterceptor();
    private volatile Map<String, String> pageHeaders = new HashMap<>();

    public static WebInterceptorManager getInstance() {
        return sInstance;
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request, WebRequestInterceptor.InterceptCallback callback) {
        if (request == null || request.getUrl() == null || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return interceptRequest(request.getUrl().toString(), callback);
    }

    public WebResourceResponse interceptRequest(String url, WebRequestInterceptor.InterceptCallback callback) {
        if (url == null || !url.startsWith("http") || !filter.interceptor(url)) {
            return null;
        }
        File dir = new File(AppState.getApplication().getCacheDir(), CACHE_DIR);
        String key = MD5Util.md5(url);
        File body = new File(dir, key);
        File type = new File(dir, key + ".type");
        try {
            if (!body.exists() || !type.exists()) {
                if (!fetch(url, body, type)) {
                    return null;
                }
            }
            String contentType = readText(type);
            String mime = contentType;
            String charset = null;
            int semi = contentType.indexOf(';');
            if (semi >= 0) {
                mime = contentType.substring(0, semi).trim();
                int cs = contentType.indexOf("charset=", semi);
                if (cs >= 0) {
                    charset = contentType.substring(cs + 8).trim();
                }
            }
            return new WebResourceResponse(mime, charset, new FileInputStream(body));
        } catch (IOException e) {
            AppState.log(TAG + "__intercept failed, url=" + url + ", " + e);
            body.delete();
            type.delete();
            return null;
        }
    }

    /** A page is loaded in webView: its resources are fetched without extra headers. */
    public void loadUrl(WebView webView, String url) {
        loadUrl(webView, url, null);
    }

    public void loadUrl(String url, String load_time) {
        loadUrl(url, null, load_time);
    }

    /** A page is loaded (at load_time): its resources are fetched with its headers. */
    public void loadUrl(String url, Map<String, String> map, String load_time) {
        pageHeaders = map != null ? new HashMap<>(map) : new HashMap<String, String>();
        AppState.log(TAG + "__loadUrl " + url + ", load_time=" + load_time);
    }

    public void loadUrl(WebView webView, String url, Map<String, String> map) {
        loadUrl(url, map, String.valueOf(System.currentTimeMillis()));
    }

    private boolean fetch(String url, File body, File type) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : pageHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            if (response.code() != 200 || response.body() == null) {
                return false;
            }
            String contentType = response.header("Content-Type", "application/octet-stream");
            body.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(body)) {
                out.write(response.body().bytes());
            }
            try (FileOutputStream out = new FileOutputStream(type)) {
                out.write(contentType.getBytes("UTF-8"));
            }
            return true;
        }
    }

    private static String readText(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, "UTF-8");
        }
    }
}

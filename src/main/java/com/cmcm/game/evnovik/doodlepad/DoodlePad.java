/*
 * Hosts a drawing canvas that runs as a local HTML page inside a WebView and links it to native
 * code. Native code drives the page through evaluateJavascript, with script strings built from the
 * arguments. The page calls back through the methods exposed as AndroidMessageHandler, and those
 * forward to the registered DoodlePadInterface. onCreateView must run first, because every
 * outgoing call and reset use the webView it creates. The ready flag and the touch listener are
 * plain fields that other classes set and read through the static helpers.
 */
package com.cmcm.game.evnovik.doodlepad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.game.drawing.doodle.listener.DoodlePadWebViewClient;
import app.game.drawing.doodle.listener.DoodlePadTouchListener;

import com.cm.common.webview.CMWebView;
import com.cmcm.user.fra.BaseFra;

import java.util.Locale;

import org.json.JSONObject;

/**
 * js与native通信
 */
public class DoodlePad extends BaseFra {
    /**
     * Null until onCreateView runs, so drawStroke2, drawContent2, setReadOnly2, clear2 and reset
     * all throw NullPointerException if called before then.
     */
    public WebView webView;
    /**
     * Receiver for page events; the onJS methods drop each event silently while it is null.
     */
    public DoodlePadInterface padInterface = null;
    public OnDoodleTouchListener mTouchListener;
    /**
     * Changed only through setReady and read through isReady; this class never sets it by itself.
     */
    public boolean ready;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new CMWebView(inflater.getContext());
        WebSettings settings = webView.getSettings();
        // JavaScript has to be on before the page script can run; zoom is disabled in all three
        // forms below so the page cannot be scaled.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        webView.loadUrl("file:///android_asset/doodlepad/DoodlePad.html");
        // Exposes this fragment to the page as the global object AndroidMessageHandler; script can
        // reach only the methods annotated @JavascriptInterface.
        webView.addJavascriptInterface(this, "AndroidMessageHandler");
        webView.setWebViewClient(new DoodlePadWebViewClient(this, this));
        // DoodlePadTouchListener receives this fragment; getTouchListener below is the static
        // accessor for whatever setTouchListener stored.
        webView.setOnTouchListener(new DoodlePadTouchListener(this));
        return webView;
    }
    
    /**
     * 绘制笔触
     */
    public void drawStroke2(String jsonString, ValueCallback<String> cb) {
        // pass the data as a quoted JS string literal so it cannot break out of the call
        String script = String.format("drawStroke(%s)", JSONObject.quote(jsonString));
        // When cb is given, it receives the script's return value as a JSON-encoded string; null
        // ignores it. Example: {"x":1} becomes drawStroke("{\"x\":1}").
        webView.evaluateJavascript(script, cb);
    }

    /**
     * 设置绘画内容
     */
    public void drawContent2(String jsonString, ValueCallback<String> cb) {
        // pass the data as a quoted JS string literal so it cannot break out of the call
        String script = String.format("drawContent(%s)", JSONObject.quote(jsonString));
        webView.evaluateJavascript(script, cb);
    }
    
    /**
     * 设置画布只读,观察模式
     */
    public void setReadOnly2(int ro) {
        // Locale.US keeps %d in ASCII digits whatever the device locale, so an argument of 1
        // always yields setReadOnly(1).
        String script = String.format(Locale.US, "javascript:setReadOnly(%d)", ro);
        webView.evaluateJavascript(script, null);
    }
    
    /**
     * 清除画布
     */
    public void clear2(Boolean save) {
        // save is unboxed here, so a null argument throws; true maps to clear(1), false to
        // clear(0).
        String script = save ? "clear(1)" : "clear(0)";
        webView.evaluateJavascript(script, null);
    }
    
    public boolean isReady() {
        return ready;
    }
    
    /**
     * @param ready 是否加载js和html完成
     */
    public static boolean setReady(DoodlePad pad, boolean ready) {
        // Writes the flag on the given pad and returns the value it stored.
        pad.ready = ready;
        return ready;
    }
    
    /**
     * 画布操作回调
     */
    public void setPadInterface(DoodlePadInterface padInterface) {
        this.padInterface = padInterface;
    }
    
    /**
     * js主动调用的方法---------------------------------
     */
    
    @JavascriptInterface
    public void onJSStrokeChanged(String jsonString) {
        // JavascriptInterface methods run on a WebView background thread, not the UI thread, so
        // padInterface implementations must move any view work to the UI thread.
        if (padInterface != null) {
            padInterface.onStrokeChanged(this, jsonString);
        }
    }
    
    @JavascriptInterface
    public void onJSColorChanged(String jsonString) {
        if (padInterface != null) {
            padInterface.onColorChanged(this, jsonString);
        }
    }
    
    @JavascriptInterface
    public void onJSContentChanged(String jsonString) {
        if (padInterface != null) {
            padInterface.onContentChanged(this, jsonString);
        }
    }
    
    @JavascriptInterface
    public void onJSExectueCommand(String commandString) {
        if (padInterface != null) {
            padInterface.onExecuteCommand(this, commandString);
        }
    }
    
    /**
     * 重新加载画布页面
     */
    public void reset() {
        // Reloads the same asset page; ready is not reset here and keeps its old value until
        // setReady is called again.
        webView.loadUrl("file:///android_asset/doodlepad/DoodlePad.html");
    }

    public void setTouchListener(OnDoodleTouchListener listener) {
        mTouchListener = listener;
    }

    /**
     * Returns null until setTouchListener has been called on this pad.
     */
    public static OnDoodleTouchListener getTouchListener(DoodlePad pad) {
        return pad.mTouchListener;
    }

    public interface OnDoodleTouchListener {
        void onTouch(View v, MotionEvent e);
    }
}

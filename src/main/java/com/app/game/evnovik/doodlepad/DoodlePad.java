/*
 * Hosts a drawing surface rendered by a local HTML page in a WebView and bridges it to native code
 * both ways. onCreateView gets the WebView, configures it, loads the page and registers this
 * fragment as the script object "AndroidMessageHandler". The page then calls the
 * @JavascriptInterface methods, which forward to the DoodlePadListener. Native code drives the
 * page through the methods ending in 2, each of which builds a script call and runs it with
 * evaluateJavascript. Each of those returns early while webView is null, so they do nothing before
 * onCreateView or when no WebView was supplied.
 */
package com.app.game.evnovik.doodlepad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.common.webview.LiveWebView;
import com.app.user.fra.BaseFra;

import app.evnovik.listener.DoodlePadListener;

import java.util.Locale;

import org.json.JSONObject;

public class DoodlePad extends BaseFra {
    /**
     * Set only in onCreateView, and stays null if LiveWebView supplies none.
     */
    public WebView webView = null;
    public DoodlePadListener listener = null;
    public TouchListener touchListener = null;

    /**
     * Becomes true when a page load finishes; nothing in this class sets it back to false.
     */
    public boolean pageLoaded = false;

    public void setTouchListener(TouchListener listener){
        this.touchListener = listener;
    }

    public interface TouchListener{
        void onTouch(View v, MotionEvent event);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null result makes the fragment show no view, and every later call on this object does
        // nothing.
        webView = LiveWebView.getWebView(inflater.getContext());
        if (webView == null) {
            return null;
        }

        WebSettings webSettings = webView.getSettings();
        // Required because all native-to-page traffic goes through evaluateJavascript, and the
        // page calls back through the bridge object.
        webSettings.setJavaScriptEnabled(true); // 允许JS执行
        webSettings.setLoadWithOverviewMode(true); // 使用Overview模式
        webSettings.setUseWideViewPort(true); // 适配屏幕大小
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setBuiltInZoomControls(false); // 隐藏缩放按钮
        webSettings.setDisplayZoomControls(false);


        webView.loadUrl("file:///android_asset/doodlepad/DoodlePad.html");
        // Page scripts reach this object under that name, but only its @JavascriptInterface
        // methods can be called.
        webView.addJavascriptInterface(this, "AndroidMessageHandler");

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // Marks the page ready, then notifies the listener through onEraserToggled with
                // true.
                pageLoaded = true;
                if(listener != null){
                    listener.onEraserToggled(DoodlePad.this, true);
                }
            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press is forwarded, once per gesture.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if(touchListener != null){
                        touchListener.onTouch(v, event);
                    }
                }
                // Returning false leaves the event unconsumed, so the WebView still receives it
                // and drawing keeps working.
                return false;
            }
        });

        return webView;
    }

    public void setListener(DoodlePadListener listener){
        this.listener = listener;
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    public void loadDoodlePad(){

        if (webView == null) {
            return;
        }

        // Reloads the same asset page, which discards whatever the page held in memory.
        webView.loadUrl("file:///android_asset/doodlepad/DoodlePad.html");
    }

    public void clear2(Boolean follow){

        if (webView == null) {
            return;
        }

        String strJsClear;
        // follow must be non-null because it is unboxed here; true yields clear(1) and false
        // yields clear(0).
        if(follow){
            strJsClear = "clear(1)";
        }else{
            strJsClear = "clear(0)";
        }
        // Like every WebView call, this must run on the UI thread; the null callback discards the
        // script's result.
        webView.evaluateJavascript(strJsClear,null);
    }

    public void drawStroke2(String content, ValueCallback<String> callback){

        if (webView == null) {
            return;
        }

        // content is escaped as a JS string literal
        String strJSDrawStroke = String.format("drawStroke(%s)", JSONObject.quote(String.valueOf(content)));
        // For content a"b the script becomes drawStroke("a\"b"), and a null content becomes the
        // text "null". The callback receives the script's return value as JSON text.
        webView.evaluateJavascript(strJSDrawStroke, callback);
    }

    public void setReadOnly2(int readonly){

        if (webView == null) {
            return;
        }

        // Locale.US keeps the digits ASCII whatever the device locale; readonly 1 gives
        // setReadOnly(1).
        String js = String.format(Locale.US, "javascript:setReadOnly(%d)", readonly);
        webView.evaluateJavascript(js, null);
    }

    public void drawContent2(String content, ValueCallback<String> callback){
        if (webView == null) {
            return;
        }
        // content is escaped as a JS string literal
        String func = String.format("drawContent(%s)", JSONObject.quote(String.valueOf(content)));
        // Uses the same quoting as drawStroke2, so any characters in content arrive as a single
        // string argument.
        webView.evaluateJavascript(func, callback);
    }

    /**
     * The page calls bridge methods on a WebView background thread, not the UI thread, so a
     * listener that touches views must switch threads. This one forwards to onDoodleSaved.
     */
    @JavascriptInterface
    public void onJSColorChanged(String content){
        if(listener!=null){
            listener.onDoodleSaved(this, content);
        }
    }

    @JavascriptInterface
    public void onJSContentChanged(String content){
        if(listener!=null){
            listener.onDoodleUpdated(this, content);
        }
    }

    @JavascriptInterface
    public void onJSExectueCommand(String content){
        if(listener!=null){
            listener.onDoodleRemoved(this, content);
        }
    }

    @JavascriptInterface
    public void onJSStrokeChanged(String content){
        if(listener!=null){
            listener.onDoodleCleared(this, content);
        }
    }
}

/*
 * Hosts an H5 audio game in a web view with no title bar, no close bar and a transparent
 * background. newInstance fills the base fragment's fields and arguments. initWebView routes each
 * touch on the web view to an optional TouchHandler. createJsCallback hands the base class the
 * callback given at creation. enableTouchGuard and disableTouchGuard each send one request to the
 * page through the shared H5GameBridge and ignore its reply.
 */
package com.app.live.audio.webgame;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.app.live.activity.fragment.WebViewFragment;
import com.app.livesdk.JsInterfaceBase;

import app.gamecenter.H5GameBridge;
import app.live.report.FinishCallback;

public class AudioGameWebViewFragment extends WebViewFragment {

    public H5GameBridge bridge = new H5GameBridge();

    /**
     * Null unless set by newInstance; createJsCallback returns it as it is.
     */
    public JsInterfaceBase.JsCallback jsCallback = null;

    public interface TouchHandler {
        boolean onTouch(View v, MotionEvent event);
    }

    public TouchHandler touchHandler;

    public AudioGameWebViewFragment() {
    }

    @Override
    public void initWebView() {
        super.initWebView();
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The field is read on every event, so setTouchHandler takes effect at any time.
                // With no handler, returning false leaves the touch to the web view itself.
                if (touchHandler != null) {
                    return touchHandler.onTouch(v, event);
                }
                return false;
            }
        });
    }

    @Override
    public int getBackgroundColor() {
        // Alpha 00 makes the background fully transparent, whatever the color channels hold.
        return Color.parseColor("#00FFFFFF");
    }

    @Override
    public JsInterfaceBase.JsCallback createJsCallback() {
        return jsCallback;
    }

    public void enableTouchGuard() {
        // Asks the page to end the audio game; the empty callback discards the reply.
        bridge.requestEndAudioGame(webView, new H5GameBridge.H5Callback() {
            @Override
            public void onResult() {
            }
        });
    }

    public void disableTouchGuard() {
        // Asks the page to stop its audio music, again discarding the reply.
        bridge.requestStopAudioMusic(webView, new H5GameBridge.H5Callback() {
            @Override
            public void onResult() {
            }
        });
    }

    public void setTouchHandler(TouchHandler handler) {
        touchHandler = handler;
    }

    public static AudioGameWebViewFragment newInstance(String url, JsInterfaceBase.JsCallback callback, FinishCallback finishCallback) {
        AudioGameWebViewFragment fragment = new AudioGameWebViewFragment();
        fragment.url = url;
        fragment.hideTitleBar = true;
        fragment.title = "";
        fragment.hideCloseBar = true;
        fragment.bottomBtnType = 0;
        fragment.finishListener = finishCallback;
        fragment.jsCallback = callback;
        // The url and display flags are also written to the arguments Bundle under matching keys,
        // while the two callbacks are held only in fields.
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("hide_title_bar", true);
        args.putString("title_text", "");
        args.putBoolean("hide_close_bar", true);
        args.putInt("bottom_btn_type", 0);
        fragment.setArguments(args);
        return fragment;
    }
}

/*
 * Asks an H5 game running in a WebView to close, end its audio game or stop its music, each
 * through WebViewUtils.evaluateJs with the JS name shown. Each reply goes through the same check:
 * cb.onResult runs unless the returned value, trimmed and with double quotes removed, equals
 * "success". The last two calls also pass an empty string as a further argument.
 */
package app.gamecenter;

import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.net22.WebViewUtils;

/**
 * H5 Game Bridge
 */
public class H5GameBridge {

    /**
     * Signals a reply that was not "success"; nothing is called when the page reports success.
     */
    public interface H5Callback {
        void onResult();
    }

    public void requestCloseH5Game(WebView webView, final H5Callback cb) {
        WebViewUtils.evaluateJs(webView,
                "onCloseH5Game", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        // An empty reply or the literal "null" counts as not handled, so the
                        // callback runs.
                        if (TextUtils.isEmpty(s) ||
                                s.equals("null")) {
                            if (cb != null) {
                                cb.onResult();
                            }
                        }
                        else if (!TextUtils.equals(s.trim()
                                .replace("\"", ""), "success")) {
                            if (cb != null) {
                                cb.onResult();
                            }
                        }
                    }
                });
    }

    public void requestEndAudioGame(WebView webView, final H5Callback cb) {
        //end AudioGame
        WebViewUtils.evaluateJs(webView,
                "endAudioGame", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        String message = "Interface JS_METHOD_GET_USERS: " + s;
                        // Same check as requestCloseH5Game: only a trimmed, unquoted "success"
                        // withholds cb.onResult.
                        if (TextUtils.isEmpty(s) ||
                                s.equals("null")) {
                            if (cb != null) {
                                cb.onResult();
                            }
                        }
                        else if (!TextUtils.equals(s.trim()
                                .replace("\"", ""), "success")) {
                            if (cb != null) {
                                cb.onResult();
                            }
                        }
                    }
                }, "");
    }

    public void requestStopAudioMusic(WebView webView, final H5Callback cb) {
        //stop AudioMusic
        WebViewUtils.evaluateJs(webView,
                "stopAudioMusic", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        String message = "Interface handlerStopBackMusic: " + s;
                        // Same check again: an empty reply, "null" or anything other than
                        // "success" calls cb.onResult when cb is set.
                        if (TextUtils.isEmpty(s) ||
                                s.equals("null")) {
                            if (cb != null) {
                                cb.onResult();
                            }
                        }
                        else if (!TextUtils.equals(s.trim()
                                .replace("\"", ""), "success")) {
                            if (cb != null) {
                                cb.onResult();
                            }
                        }
                    }
                }, "");
    }
}

/*
 * Loads a game page into a WebView, with the round id and plate id appended as query parameters,
 * and reports back to the host through H5Callback. onViewCreated runs initWebView before initData,
 * so the JS bridge and the page listener are attached before loadUrl starts. The callback is
 * shared by the bridge and the page listener and is cleared in onDestroy, so each use checks it
 * for null. An empty url skips loading and reports onFinish at once.
 */
package com.app.game.luckyturnplate.fragment;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.livesdk.databinding.FragmentLuckyFentetraH5Binding;
import com.app.user.fra.BaseFra;

import app.net22.SimpleWebViewClient;

/**
 * Hosts the fentetra H5 page in a WebView and reports load start and page close through
 * H5Callback.
 */
public class LuckyFentetraH5Fragment extends BaseFra {

    /**
     * Set only by newInstance and not kept in the arguments, so it is null for a fragment the
     * system recreates; every call site checks for that.
     */
    public H5Callback callback;

    public String url;
    public String roundId;
    public String plateId;

    public JsInterfaceBase jsInterface;

    public FragmentLuckyFentetraH5Binding binding;

    /**
     * The url and ids go into the arguments, so a fragment that the system recreates loads the
     * same page; the callback is set on the instance. hostId is accepted but not stored.
     */
    public static LuckyFentetraH5Fragment newInstance(String url, String roundId, String hostId, String plateId,
                                                       H5Callback callback) {
        LuckyFentetraH5Fragment fragment = new LuckyFentetraH5Fragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("roundId", roundId);
        args.putString("plateId", plateId);
        fragment.setArguments(args);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
            roundId = getArguments().getString("roundId");
            plateId = getArguments().getString("plateId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_lucky_fentetra_h5, container, false);
        // An empty click listener makes the root clickable, so taps on the fragment's blank area
        // are consumed instead of reaching views behind it.
        binding.getRoot().setOnClickListener(v -> {
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the callback keeps bridge or page events that arrive after destruction from
        // reaching the host.
        callback = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView();
        initData();
    }

    public final void initData() {
        // With a null or empty url nothing is loaded, and onFinish still lets the host move on.
        if (TextUtils.isEmpty(this.url)) {
            if (this.callback != null) {
                this.callback.onFinish();
            }
            return;
        }

        String urlBuilder = this.url +
                (this.url.contains("?") ? "&" : "?") + "rid=" + roundId +
                "&plateId=" + plateId;

        binding.webView.loadUrl(urlBuilder);
    }

    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void initWebView() {
        binding.webView.requestFocus();
        binding.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Starts with a tinted background; onPageFinished clears it to transparent once the page
        // has loaded.
        binding.webView.setBackgroundColor(Color.parseColor("#b3000000"));

        // requireActivity throws if the fragment is not attached, so this must run while it is
        // attached, as it does from onViewCreated.
        jsInterface =  LinkliveSDK.getInstance().getCalvaTraInterface().getJsInterface(this.requireActivity(), binding.webView);

        // Pages reach the bridge under the JavaScript name "android".
        binding.webView.addJavascriptInterface(jsInterface, "android");
        jsInterface.setOnJSCallBack(new JsInterfaceBase.JsCallback() {

            private void notifyError() {
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onClosePage(String url) {
                super.onClosePage(url);

                // The close event is relayed through mBaseHandler, so onError runs from that
                // handler's queue rather than inside the bridge call. A page close reaches the
                // host as onError.
                mBaseHandler.post(() -> notifyError());
            }
        });

        binding.webView.setListener(new SimpleWebViewClient() {
            @Override
            public void onPageStart() {
                // The host's onFinish fires when loading starts, not when it ends. The host
                // therefore gets the same signal for a started load as for an empty url.
                if (callback != null) {
                    callback.onFinish();
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                binding.webView.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    public interface H5Callback {
        void onFinish();

        void onError();
    }
}

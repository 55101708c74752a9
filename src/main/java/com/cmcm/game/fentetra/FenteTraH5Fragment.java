/*
 * Hosts a web page with a title bar inside a fragment. newInstance stores the title, URL and
 * callback, and onCreateView inflates the root view once. Then initView binds the header,
 * initWebView sets up the CMWebView, and the URL is loaded. When a page finishes loading, the
 * current user id is passed into it by a JavaScript call. Taps on the back icon or the top bar are
 * forwarded to OnFinishCallBack.
 */
package com.cmcm.game.fentetra;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cm.common.webview.CMWebView;
import com.cmcm.livesdk.JsInterfaceBase;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.fra.BaseFra;

/**
 * <p>H5Fragment</p>
 */

public class FenteTraH5Fragment extends BaseFra implements View.OnClickListener {
    public CMWebView webView;
    public View backButton;
    public TextView mTitle;
    public String title;
    public String url;
    public View mTop;
    /**
     * Obtained from the live interface for this activity and web view, and exposed to page scripts
     * under the name "android".
     */
    public JsInterfaceBase jsInterface;

    /**
     * May be null; every use is null-checked, and onDestroy clears it so that later clicks do
     * nothing.
     */
    public OnFinishCallBack mCallback;

    /**
     * Needs mRootView already inflated and title already set by newInstance; both the back icon
     * and the top bar send their clicks to onClick.
     */
    public final void initView() {
        backButton = mRootView.findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        mTop = mRootView.findViewById(R.id.layout_top);
        mTop.setOnClickListener(this);
        webView = mRootView.findViewById(R.id.webview_h5);
        mTitle = mRootView.findViewById(R.id.txt_title);
        mTitle.setText(title);
    }

    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebView() {
        webView.requestFocus();
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // ARGB value with alpha 0xb3, about 70 percent opaque black, so the page sits on a dimmed
        // background.
        webView.setBackgroundColor(Color.parseColor("#b3000000"));
        jsInterface = CalvaTraClient.getInstance().getLiveInterface().getJsInterface(getActivity(), webView);
        webView.addJavascriptInterface(jsInterface, "android");
        webView.setListener(new CMWebView.IListener() {
            @Override
            public void onPageFinished(View view, String url) {
                // An empty uid is sent as "0", so the page always gets a value; a user with uid
                // 12345 yields the call calllUserId('12345').
                String userId = AccountManager.getInstance().getUid();
                if (TextUtils.isEmpty(userId)) {
                    userId = "0";
                }
                webView.javaCallJs
                        ("calllUserId(" + "'" + userId + "'" + ")");
            }

            @Override
            public boolean handleUrl(WebView view, String url) {
                return false;
            }

            @Override
            public boolean netError(WebView view) {
                return false;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation; the empty listener makes it clickable, so
        // taps on it are consumed instead of reaching views behind.
        if (mRootView == null) {
            mRootView = View.inflate(getActivity(), R.layout.fragment_plate_h5, null);
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        // initView must run first because it finds webView, and the listener is set before loadUrl
        // so the first onPageFinished is delivered. These steps run on every onCreateView, even
        // when the root view is reused.
        initView();
        initWebView();
        webView.loadUrl(url);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCallback = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // The back icon maps to onBack and the top bar to onFinish; any other id is ignored.
        int id = view.getId();
        if (id == R.id.img_back) {
            if (mCallback != null) {
                mCallback.onBack();
            }
        } else if (id == R.id.layout_top) {
            if (mCallback != null) {
                mCallback.onFinish();
            }
        }
    }

    public static FenteTraH5Fragment newInstance(String title, String url,
                                                  OnFinishCallBack mCallback) {
        FenteTraH5Fragment f = new FenteTraH5Fragment();
        f.url = url;
        f.title = title;
        f.mCallback = mCallback;
        return f;
    }

    public interface OnFinishCallBack {
        void onBack();
        void onFinish();
    }
}

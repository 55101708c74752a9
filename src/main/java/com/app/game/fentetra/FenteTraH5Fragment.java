/*
 * Shows a web page inside a fragment, with a title bar and a back control around it. newInstance
 * stores the title, URL and callback before the view exists. onCreateView then builds or reuses
 * the root view, binds the title bar, sets up the web view with a script bridge, and loads the
 * URL. Taps on the back icon and the top bar are passed to the callback. The callback is dropped
 * in onDestroy.
 */
package com.app.game.fentetra;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.common.webview.LiveWebView;
import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;

import sdk.web.h5.listener.WebViewListener;

public class FenteTraH5Fragment extends BaseFra implements View.OnClickListener {

    public LiveWebView mWebView;
    public JsInterfaceBase actJavascriptInterface;
    public String title;
    public String url;
    public View mBack;
    public View mTop;
    public TextView mTitle;
    /**
     * Set only by newInstance and set to null in onDestroy, so the click handler checks it for
     * null before each use.
     */
    public OnFinishCallBack mCallback;

    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebView() {
        mWebView.requestFocus();
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.setBackgroundColor(Color.parseColor("#b3000000"));
        // The bridge object is built for this activity and this web view. The next line exposes it
        // to page scripts under the name "android".
        actJavascriptInterface = CalvaTraClient.getInstance().getCalvaTraInterface().getJsInterface(getActivity(), mWebView);
        mWebView.addJavascriptInterface(actJavascriptInterface, "android");
        mWebView.setListener(new WebViewListener(this));
    }


    /**
     * Looks up views in mRootView, so it needs onCreateView to have set the root first. It also
     * assigns mWebView, which initWebView relies on.
     */
    public final void initView() {
        mBack = mRootView.findViewById(R.id.img_back);
        mBack.setOnClickListener(this);
        mTop = mRootView.findViewById(R.id.layout_top);
        mTop.setOnClickListener(this);

        mWebView = (LiveWebView) mRootView.findViewById(R.id.webview_h5);
        mTitle = (TextView) mRootView.findViewById(R.id.txt_title);
        mTitle.setText(title);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back icon maps to onBack and the top bar maps to onFinish. Clicks on any other view
        // do nothing here.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated only once. If the view is created again, the same root is reused,
        // but initView, initWebView and loadUrl still run each time.
        if (null == mRootView) {
            mRootView = View.inflate(getActivity(), R.layout.fragment_plate_h5, null);
            // The empty listener makes the root clickable, so taps on blank areas are consumed
            // instead of reaching views behind the fragment.
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // Order matters: initView assigns mWebView, which initWebView and loadUrl dereference.
        initView();
        initWebView();

        mWebView.loadUrl(url);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCallback = null;
    }

    /**
     * onCreateView reads the title, URL and callback, so they must be set here before the fragment
     * is shown.
     */
    public static FenteTraH5Fragment newInstance(String title, String url, OnFinishCallBack cb) {
        FenteTraH5Fragment f = new FenteTraH5Fragment();
        f.url = url;
        f.title = title;
        f.mCallback = cb;
        return f;
    }

    public interface OnFinishCallBack {

        void onFinish();
        void onBack();
    }
}

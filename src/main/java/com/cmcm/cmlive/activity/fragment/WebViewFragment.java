/*
 * Hosts a web page inside a fragment. newInstance stores the page address and display options both
 * in fields and in the argument bundle, and onViewCreated reads them back from the bundle before
 * it sets up the view. When the address is non-empty, it creates a new CMWebView in the container,
 * exposes the JavaScript bridge to page scripts as "android", loads the page and adds a share
 * child fragment. Closing goes through finish, which reports to the caller's
 * WebViewFragmentEventCallback. onDestroy tears down the web view and detaches the bridge.
 */
package com.cmcm.cmlive.activity.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import common.kit.client.activity.callback.JsEventListener;
import common.kit.client.activity.callback.WebViewListener;
import common.kit.client.activity.callback.TouchMaskListener;
import common.kit.client.activity.callback.HideKeyboardTask;

import com.cm.common.run.MainThreadHandler;
import com.cm.common.webview.CMWebView;
import com.cmcm.livesdk.JsInterfaceBase;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.notification.ActivityActLocal;
import com.cmcm.notification.JSShareFragment;
import com.cmcm.user.fra.BaseFra;

public class WebViewFragment extends BaseFra {
    public String TAG = "WebViewFragment";

    /**
     * Inflated only once and then reused, so a later onCreateView returns the same view tree and
     * onViewCreated runs its setup again on the same views.
     */
    public View rootView = null;
    public CMWebView webView;
    public JsInterfaceBase mJsInterface;
    public FrameLayout webViewContainer;
    public String mUrl;
    public TextView titleView;
    /**
     * Reported by isPageReady; finish resets it to false.
     */
    public boolean finished;
    public View touchMask;
    public boolean hideTitleBar = false;
    public String titleText = "";
    public JSShareFragment mShareFragment;
    /**
     * Read by dismissShare, which clears it, so the share bar is animated closed only while this
     * flag is true.
     */
    public boolean mShareShowing = false;
    public boolean hideCloseBar = false;
    /**
     * 0 shows no bottom button and 1 shows the feedback button; setupBottomButton treats any other
     * value like 0.
     */
    public int bottomBtnType = 0;

    /**
     * Kept only in the field and not in the argument bundle, so a fragment recreated by the system
     * through its no-argument constructor has a null callback and finish then notifies nobody.
     */
    public WebViewFragmentEventCallback eventCallback = null;

    public static boolean checkFinishing(WebViewFragment fragment) {
        return fragment.isFinishing();
    }

    public static TextView getTitleView(WebViewFragment fragment) {
        return fragment.titleView;
    }

    /**
     * The fields set here are overwritten in onViewCreated from the bundle written below, so the
     * bundle values are the ones used; only the callback comes from the field alone.
     */
    public static WebViewFragment newInstance(String url, boolean hideTitleBar,
                                              String titleText, boolean hideCloseBar, int bottomBtnType, WebViewFragmentEventCallback eventCallback){
        WebViewFragment fragment = new WebViewFragment();
        fragment.mUrl = url;
        fragment.hideTitleBar = hideTitleBar;
        fragment.titleText = titleText;
        fragment.hideCloseBar = hideCloseBar;
        fragment.bottomBtnType = bottomBtnType;
        fragment.eventCallback = eventCallback;

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("hide_title_bar", hideTitleBar);
        bundle.putString("title_text", titleText);
        bundle.putBoolean("hide_close_bar", hideCloseBar);
        bundle.putInt("bottom_btn_type", bottomBtnType);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null){
            rootView = View.inflate(getActivity(), R.layout.act_activity, null);
        }
        return rootView;
    }

    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebView() {
        // Removes any previous web view from its parent and destroys it first, so repeated calls
        // leave a single web view in the container.
        destroyWebView();
        webView = new CMWebView(getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webViewContainer.addView(webView);
        webView.requestFocus();
        // The bridge comes from the live SDK client and is bound to this activity and web view;
        // its callback sends page events back through JsEventListener.
        mJsInterface = CalvaTraClient.getInstance().getLiveInterface().getJsInterface(getActivity(), webView);
        mJsInterface.setCallBack(new JsEventListener(this));
        webView.addJavascriptInterface(mJsInterface, "android");
        webView.setListener(new WebViewListener(this));
    }

    public void hideStandardKeyboard() {
        Log.d("search111","hideStandardKeyboard ");
        try {
            // Uses the decor view's window token so the keyboard closes whichever view has focus;
            // any failure, such as a null activity after detach, is caught and only printed.
            InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadPage() {
        // Requires initWebView and the touch mask lookup to have run first, because webView and
        // touchMask are used without null checks; onViewCreated keeps that order.
        webView.loadUrl(mUrl);
        setWebViewBackground();
        touchMask.setOnTouchListener(new TouchMaskListener(this));
    }

    @Override
    public boolean isPageReady() {
        return finished;
    }

    public final void setupTitleBar(){
        // titleView is looked up before the hide check, so it is set for getTitleView even when
        // the bar is hidden.
        View titleBar = rootView.findViewById(R.id.title);
        titleView = (TextView)rootView.findViewById(R.id.title_text);
        if(hideTitleBar){
            titleBar.setVisibility(View.GONE);
            return;
        }
        titleView.setText(titleText);

        rootView.findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStandardKeyboard();
                // Hides the keyboard now and once more 200 ms later through HideKeyboardTask.
                MainThreadHandler.postDelayed2(new HideKeyboardTask(this), 200);
            }
        });
        rootView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The close button is hidden after its listener is attached, so it works if it is made
        // visible again.
        if(hideCloseBar){
            rootView.findViewById(R.id.close_btn).setVisibility(View.GONE);
        }
    }

    public final void setupBottomButton(){
        if(0 == bottomBtnType){
            return;
        }

        if(1 == bottomBtnType){

            // The null check allows layouts that have no bottomBtn view.
            Button bottomBtn = (Button)rootView.findViewById(R.id.bottomBtn);
            if(bottomBtn != null){
                bottomBtn.setVisibility(View.VISIBLE);
                bottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityActLocal.launch(getActivity(), "feedbacklist", getString(R.string.setting_feedback_title));
                    }
                });
            }
        }
    }

    public final void showShareFragment(){
        mShareFragment = new JSShareFragment();
        // Each call puts a new JSShareFragment into layout_share. commitAllowingStateLoss lets the
        // commit go through after state has been saved, but the transaction is then not kept if
        // the state is restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.layout_share, mShareFragment).commitAllowingStateLoss();
    }

    public boolean dismissShare(){
        // Returns true only when a showing share bar was animated closed, otherwise false.
        if(mShareShowing){
            mShareFragment.animateShareBar(false);
            mShareShowing = false;

            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Missing boolean or int keys fall back to false or 0, but a missing string key leaves the
        // field null.
        Bundle arg =  this.getArguments();
        if(arg != null) {
            mUrl = arg.getString("url");
            hideTitleBar = arg.getBoolean("hide_title_bar", false);
            titleText = arg.getString("title_text");
            hideCloseBar = arg.getBoolean("hide_close_bar", false);
            bottomBtnType = arg.getInt("bottom_btn_type", 0);
        }

        setupTitleBar();
        // With an empty or null URL, only the title bar is set up: no web view, touch mask, bottom
        // button or share fragment is created.
        if (TextUtils.isEmpty(mUrl))
            return;

        webViewContainer = (FrameLayout) rootView.findViewById(R.id.webViewContainer);
        initWebView();
        touchMask = rootView.findViewById(R.id.touch_mask);
        setupBottomButton();

        loadPage();

        showShareFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when no bridge exists, which is the case when the URL was empty.
        if (mJsInterface != null)
            mJsInterface.emptyHook(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed before the bridge's callback is cleared and the reference is
        // dropped.
        destroyWebView();

        if (mJsInterface != null) {
            mJsInterface.setCallBack(null);
            mJsInterface = null;
        }
    }

    public final void destroyWebView() {
        if (webView != null) {
            // The web view must still have a parent here; that parent is the container it was
            // added to in initWebView.
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();

            // Nulling the field makes later calls from initWebView or onDestroy do nothing.
            webView = null;
        }
    }

    /**
     * Always returns false, so checkFinishing is always false too.
     */
    public final boolean isFinishing() {
        return false;
    }

    @Override
    public void finish() {
        // Marks the page as not ready and leaves closing to the callback; with no callback nothing
        // else happens.
        finished = false;
        if(eventCallback != null){
            eventCallback.onFinish();
        }
    }

    public void setWebViewBackground() {
        // Applies a fixed opaque color parsed from an ARGB hex string; this runs on every
        // loadPage, right after loadUrl.
        webView.setBackgroundColor(Color.parseColor( "#FF46188D"));
    }


}

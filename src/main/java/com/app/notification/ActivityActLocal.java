/*
 * Shows a page from a local web folder inside a WebView under a title bar. launchH5Activity passes
 * the folder and title as intent extras. onCreate reads them and sets up the title bar. Only when
 * the folder is non-empty does it create the WebView in webViewContainer, hand a
 * CalvatraJSInterfaceFeedback to CalvatraJSInterfaceUtil.setupWebView and load the folder's
 * index.html. The container lookup, initWebView and initData must run in that order, since each
 * uses what the step before it set. onDestroy tears the WebView down again.
 */
package com.app.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.common.run.MainThreadHandler;
import com.app.common.webview.LVWebView;
import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.webview.CalvatraJSInterfaceFeedback;
import com.app.webview.CalvatraJSInterfaceUtil;

import ui.tasks.delayed.DelayedFinishTask;

import java.util.HashMap;

public class ActivityActLocal extends BaseActivity {

    public LVWebView mWebView;
    public String webFolderName;
    public FrameLayout webViewContainer;
    /**
     * Read only by initTile during onCreate, so it must already be true by then to hide the bar.
     */
    public boolean mNeedHideTitleBar = false;
    /**
     * onCreate replaces this with the title_text extra whenever an intent exists, so it becomes
     * null if that extra is missing.
     */
    public String mTitleTxt = "";
    public TextView mTitlteTV;

    /**
     * Opens this screen to show a local page from webFolderName. A non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void launchH5Activity(Context ddContext, String webFolderName, String titleText) {
        // A null context does nothing and no screen opens.
        if (ddContext == null) {
            return;
        }
        Intent reportIntent = new Intent(ddContext, ActivityActLocal.class);
        if (!(ddContext instanceof Activity)) {
            reportIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        reportIntent.putExtra("web_folder_name", webFolderName);
        reportIntent.putExtra("title_text", titleText);
        ddContext.startActivity(reportIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activity);

        Intent intent = getIntent();
        if (intent != null) {
            webFolderName = intent.getStringExtra("web_folder_name");
            mTitleTxt = intent.getStringExtra("title_text");
        }
        // The title bar is set up before the empty-folder check, so its back button still works
        // when no page is loaded.
        initTile();
        // With no folder name the screen stays blank, mWebView remains null, and destroyWebView
        // later skips all cleanup.
        if (TextUtils.isEmpty(webFolderName)) {
            return;
        }
        webViewContainer = (FrameLayout) this.findViewById(R.id.webViewContainer);

        initWebView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }
    /**
     * Unregisters the WebView from CalvatraJSInterfaceUtil and detaches it from its parent before
     * destroy(), because a WebView has to leave the view tree before it is destroyed. Nulling the
     * field makes a second call a no-op.
     */
    public final void destroyWebView(){
        if (mWebView != null) {
            CalvatraJSInterfaceUtil.removeWebView(mWebView);
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }

    public final void initData() {
        // Needs the WebView built by initWebView; before that call mWebView is null.
        CalvatraJSInterfaceUtil.loadLocalPage(mWebView, webFolderName, "index.html");
    }

    public void hideStandardKeyboard() {
        Log.d("search111", "hideStandardKeyboard ");
        // Any failure while hiding the keyboard is caught and printed, so the back-button handler
        // still goes on to post its finish.
        try {
            InputMethodManager im =
                    (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The decor view's window token targets this activity's window; passing 0 sets no hide
            // flags.
            im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * webViewContainer must already be looked up. The feedback object is exposed to the page under
     * CalvatraJSInterfaceFeedback.getInterfaceName().
     */
    public final void initWebView() {
        mWebView = new LVWebView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        webViewContainer.addView(mWebView);
        HashMap<String, Object> handlerMap = new HashMap<String, Object>();
        CalvatraJSInterfaceFeedback feedback = new CalvatraJSInterfaceFeedback(mWebView, this);
        handlerMap.put(CalvatraJSInterfaceFeedback.getInterfaceName(), feedback);
        CalvatraJSInterfaceUtil.setupWebView(mWebView, handlerMap);
    }


    /**
     * Looks up the title views. When mNeedHideTitleBar is set it hides the whole bar and installs
     * no click handlers. Otherwise it shows mTitleTxt, wires left_area as the back action and
     * wires close_btn to finish at once.
     */
    public final void initTile() {
        View titleBar = this.findViewById(R.id.title);
        mTitlteTV = (TextView) this.findViewById(R.id.title_text);

        if (mNeedHideTitleBar) {
            titleBar.setVisibility(View.GONE);
            return;
        }
        mTitlteTV.setText(mTitleTxt);
        findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideStandardKeyboard();
                // The keyboard hide is requested first, then a DelayedFinishTask for this activity
                // is posted to MainThreadHandler.handler 200 ms later instead of running inline.
                MainThreadHandler.handler.postDelayed(new DelayedFinishTask(ActivityActLocal.this), 200);
            }
        });


        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The close button gets its listener but is hidden right away, so it only reacts if
        // something makes it visible again.
        findViewById(R.id.close_btn).setVisibility(View.GONE);
    }
}

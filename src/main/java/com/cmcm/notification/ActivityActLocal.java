/*
 * Shows a local HTML activity page in a web view under an optional title bar. launch puts a folder
 * name and a title into the intent, and onCreate reads them back and builds the title bar. Only
 * when the folder name is non-empty does onCreate create the web view in its container, register
 * the feedback JS module and load index.html from that folder. onDestroy tears the web view down
 * again, so the web view exists only when onCreate got a folder name.
 */
package com.cmcm.notification;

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

import com.cm.common.run.MainThreadHandler;
import com.cm.common.webview.CMWebView;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.livesdk.R;
import com.cmcm.webview.CalvatraJSInterfaceFeedback;
import com.cmcm.webview.CalvatraJSInterfaceUtil;

import java.util.HashMap;

/**
 * 用于展示本地html活动
 */
public class ActivityActLocal extends BaseActivity{
    /**
     * A null context is ignored. A null or empty folder name still opens the screen, but onCreate
     * then shows only the title bar with no page.
     */
    public static void launch(Context context, String webFolderName, String titleText) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, ActivityActLocal.class);
        // NEW_TASK is added for a non-Activity context; an Activity
        // context starts the page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("web_folder_name", webFolderName);
        intent.putExtra("title_text", titleText);

        context.startActivity(intent);
    }

    /**
     * Assigned only in onCreate after the folder-name check, so it stays null when no folder name
     * was given.
     */
    public FrameLayout webViewContainer;
    public CMWebView webView;
    /**
     * Nothing in this class sets it to true, so the title bar is shown unless this is changed
     * before initTitleBar runs.
     */
    public boolean hideTitle = false;
    public String titleText = "";
    public TextView titleView;
    public String webFolderName;

    /**
     * Hides the soft keyboard for this window's decor view; any exception is printed and
     * swallowed.
     */
    public void hideKeyboard4() {
        Log.d("search111", "hideStandardKeyboard ");
        try {
            Object res = getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            InputMethodManager im = (InputMethodManager) res;
            im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after initWebView, because it uses the webView field together with the folder name
     * read in onCreate.
     */
    public final void loadIndexPage() {
        CalvatraJSInterfaceUtil.loadPage(webView, webFolderName, "index.html");
    }

    /**
     * Needs the layout from setContentView, because every view here is looked up by id.
     */
    public final void initTitleBar() {
        View titleBar = findViewById(R.id.title);
        titleView = (TextView) findViewById(R.id.title_text);
        if (hideTitle == false) {
            titleView.setText(titleText);
            View leftArea = findViewById(R.id.left_area);
            leftArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard hide is requested first and finish is posted 200 ms later, so
                    // the activity does not close in the same step as the keyboard request.
                    hideKeyboard4();
                    MainThreadHandler.postDelayed2(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 200);
                }
            });
            findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The close button gets a finish listener but is then hidden, so while it stays hidden
            // only the left area closes the page.
            findViewById(R.id.close_btn).setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the web view was never built or was already destroyed; otherwise it drops
     * the JS interfaces, detaches and destroys the view, and nulls the field so a second call is a
     * no-op.
     */
    public final void destroyWebView() {
        if (webView != null) {
            CalvatraJSInterfaceUtil.clearJsInterfaces(webView);
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Requires webViewContainer to be set first; the feedback module is keyed by its module name
     * and passed with the view to the util for setup.
     */
    public final void initWebView() {
        webView = new CMWebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webViewContainer.addView(webView);

        HashMap<String, Object> map = new HashMap<>();
        map.put(CalvatraJSInterfaceFeedback.getModuleName(), new CalvatraJSInterfaceFeedback(webView, this));
        CalvatraJSInterfaceUtil.configureWebView(webView, map);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activity);

        Intent intent = getIntent();
        if (intent != null) {
            webFolderName = intent.getStringExtra("web_folder_name");
            titleText = intent.getStringExtra("title_text");
        }
        initTitleBar();
        if (TextUtils.isEmpty(webFolderName)) {
            // Returning here leaves webViewContainer and webView null, which destroyWebView later
            // treats as nothing to tear down.
            return;
        }

        webViewContainer = (FrameLayout) findViewById(R.id.webViewContainer);
        initWebView();
        loadIndexPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }
}

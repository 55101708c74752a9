/*
 * Shows a web page in a dialog, titled as either a bonus record or a box grab history depending on
 * the constructor flag. onCreate sets the layout, then initView finds the views and configures the
 * WebView through initWebView, and only after that does initData load the URL.
 */
package com.torrovex.video.chat.leaderboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.view.RoundRectWebView;

import app.net.callback.DensityUtil;
import app.net22.SimpleWebViewClient;
import app.dialog.ManagedDialog;

public class LeaderBoardBoxHistoryDialog extends ManagedDialog implements View.OnClickListener {
    public RoundRectWebView webView;
    public ImageView backButton;
    public ImageView closeButton;
    public TextView titleText;
    public JsInterfaceBase jsInterface;
    public Context context;
    public String url;
    /**
     * Chooses the title text only; the page itself comes from url.
     */
    public boolean showBonusRecord = false;

    public LeaderBoardBoxHistoryDialog(@NonNull Context context, String _url, boolean _showBonusRecord) {
        super(context, R.style.christmasResultDialog);
        this.context = context;
        url = _url;
        showBonusRecord = _showBonusRecord;
    }

    public final void initView() {
        backButton = findViewById(R.id.btn_back);
        closeButton = findViewById(R.id.btn_close);
        webView = findViewById(R.id.leader_board_webview);
        titleText = findViewById(R.id.web_title);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Unlike the grab dialog, this one closes on a touch outside.
        setCanceledOnTouchOutside(true);

        if (showBonusRecord) {
            titleText.setText(R.string.bonus_name_record_title);
        } else {
            titleText.setText(R.string.rank_box_grab_history_dialog_title);
        }

        initWebView();
    }

    /**
     * Passes eight radius values to the rounded web view: the first four are zero and the last
     * four are 10 dp.
     */
    public final void applyCornerRadius() {
        float radius = DensityUtil.dp(10.0F);
        float[] cornerParams = {0, 0, 0, 0, radius, radius, radius, radius};
        webView.setRadiusArray(cornerParams);
    }

    @JavascriptInterface
    @TargetApi(19)
    private void initWebView() {
        applyCornerRadius();
        webView.requestFocus();
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The JavaScript bridge needs an Activity, so with any other context the page loads
        // without the interface registered under the name android.
        if (context instanceof Activity) {
            jsInterface = LinkliveSDK.getInstance().getCalvaTraInterface().getJsInterface((Activity)context, webView);
            webView.addJavascriptInterface(jsInterface, "android");
        }

        // Each time a page starts loading, the web view background is set to the bottom-dialog
        // drawable.
        webView.setListener(new SimpleWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webView.setBackgroundResource(R.drawable.bg_dialog_webview_bottom);
            }
        });
    }

    /**
     * Must run after initWebView so the bridge and listener are in place before the first page
     * starts.
     */
    public final void initData() {
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_leaderboard_box_history);
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Back and close both just dismiss; back does not navigate the web history.
        if (i == R.id.btn_back || i == R.id.btn_close) {
            dismiss();
        }
    }
}

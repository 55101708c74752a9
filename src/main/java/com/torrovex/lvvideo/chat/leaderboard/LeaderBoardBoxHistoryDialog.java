/*
 * Shows a box history or bonus record page in a web view inside a dialog. The constructor only
 * stores the url and mode. onCreate builds the views, picks the title from isRecordMode, sets up
 * the web view and then loads the url, so the load always comes after the view exists. The back
 * and close buttons both dismiss the dialog, and outside taps cancel it.
 */
package com.torrovex.lvvideo.chat.leaderboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.live.utils.DimenUtils;
import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import com.app.view.RoundRectWebView;
import com.live.security.util.MemoryDialog;

import live.chat.leaderboard.box.support.HistoryWebListener;

public class LeaderBoardBoxHistoryDialog extends MemoryDialog implements View.OnClickListener {

    public ImageView mBackIv;

    public ImageView mCloseIv;

    public TextView titleTv;

    public String url;
    public RoundRectWebView mWebView;

    public Context mContext;
    public JsInterfaceBase actJavascriptInterface;
    public boolean isRecordMode = false;

    public LeaderBoardBoxHistoryDialog(@NonNull Context context, String url, boolean isRecordMode) {
        super(context, R.style.christmasResultDialog);
        this.mContext = context;
        this.url = url;
        this.isRecordMode = isRecordMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_leaderboard_box_history);

        // initView must run before initData, which uses the web view that initView finds.
        initView();
        initData();
    }

    public final void initView() {

        mBackIv = (ImageView) findViewById(R.id.btn_back);

        mCloseIv = (ImageView) findViewById(R.id.btn_close);

        mWebView = (RoundRectWebView) findViewById(R.id.leader_board_webview);
        titleTv = (TextView) findViewById(R.id.web_title);

        mBackIv.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);

        setCanceledOnTouchOutside(true);

        if (isRecordMode){
            titleTv.setText(R.string.bonus_name_record_title);
        }else{
            titleTv.setText(R.string.rank_box_grab_history_dialog_title);
        }
        initWebView();
    }

    public final void initData() {
        mWebView.loadUrl(this.url);
    }




    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back || id == R.id.btn_close) {
            dismiss();
        }
    }


    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebView() {
        setWebViewBackground();
        mWebView.requestFocus();

        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (mContext instanceof Activity) {
            actJavascriptInterface = CalvaTraClient.getInstance()
                .getCalvaTraInterface().getJsInterface((Activity) mContext, mWebView);

            mWebView.addJavascriptInterface(actJavascriptInterface, "android");
        }
        mWebView.setListener(new HistoryWebListener(this));
    }

    public final void setWebViewBackground() {
        // The first four radius values are 0 and the last four are 10dp converted to pixels, so
        // only the corners those last entries address are rounded.
        float [] redius = new float[8];
        redius[0] = 0;
        redius[1] = 0;
        redius[2] = 0;
        redius[3] = 0;
        redius[4] = DimenUtils.dp2px(10);
        redius[5] = DimenUtils.dp2px(10);
        redius[6] = DimenUtils.dp2px(10);
        redius[7] = DimenUtils.dp2px(10);
        mWebView.setRadiusArray(redius);
    }

    /**
     * Exposes the web view to code that holds the dialog.
     */
    public static RoundRectWebView getWebView(LeaderBoardBoxHistoryDialog dlg) {
        return dlg.mWebView;
    }
}

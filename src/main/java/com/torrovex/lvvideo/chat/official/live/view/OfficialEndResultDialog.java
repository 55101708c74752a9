/*
 * End-of-programme summary dialog. onCreate inflates the layout, looks up the four count views and
 * sends OfficialChannelAnalysisMessage with an AnalysisCallback. That callback delivers the result
 * through the static showResult, which formats the four counters with CommonsSDK.formatCount, and
 * it can reach mBaseHandler through getBaseHandler. The OK button or a touch outside closes the
 * dialog.
 */
package com.torrovex.lvvideo.chat.official.live.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.util.HandlerUtils;
import com.torrovex.lvvideo.chat.official.live.bo.OfficialResultInfo;
import com.torrovex.lvvideo.chat.official.live.msg.OfficialChannelAnalysisMessage;
import com.live.security.util.MemoryDialog;

import com.torrovex.lvvideo.chat.official.live.action.AnalysisCallback;

public class OfficialEndResultDialog extends MemoryDialog implements View.OnClickListener {

    /**
     * Obtained from HandlerUtils for the dialog's context in the constructor, and exposed to the
     * analysis callback.
     */
    public Handler mBaseHandler;

    public TextView diamondTv;
    public TextView audiencePeakTv;
    public TextView shareTv;
    public TextView followTv;

    public OfficialEndResultDialog(Context context) {
        super(context, R.style.christmasResultDialog);
        mBaseHandler = HandlerUtils.getBaseHandlerForContext(context);
    }

    // Static accessors for the analysis callback.
    public static void showResult(OfficialEndResultDialog dialog, OfficialResultInfo resultInfo) {
        dialog.showResult(resultInfo);
    }

    public static Handler getBaseHandler(OfficialEndResultDialog dialog) {
        return dialog.mBaseHandler;
    }

    /**
     * requestWindowFeature must run before the content view is set, and here that happens in
     * onCreate, so this factory is the place to call it.
     */
    public static OfficialEndResultDialog createDialog(Context context) {
        OfficialEndResultDialog dialog = new OfficialEndResultDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_official_end_result);
        // The views are looked up before the request is sent, so the text views exist by the time
        // showResult writes to them.
        initView();
        requestAnalysis();
    }

    public final void requestAnalysis(){
        OfficialChannelAnalysisMessage msg =
                new OfficialChannelAnalysisMessage(new AnalysisCallback(this));
        HttpManager.getInstance().send(msg);
    }

    public final void initView() {
        findViewById(R.id.btn_ok).setOnClickListener(this);
        diamondTv = (TextView) findViewById(R.id.tv_diamond);
        audiencePeakTv = (TextView) findViewById(R.id.tv_audience_peak);
        followTv = (TextView) findViewById(R.id.tv_follow);
        shareTv = (TextView) findViewById(R.id.tv_share);
    }

    /**
     * A null result leaves the four views as the layout defines them. Each counter goes through
     * formatCount and is concatenated into a String before being set.
     */
    public final void showResult(OfficialResultInfo resultInfo){
        if (resultInfo == null) {
            return;
        }

        diamondTv.setText(""+ CommonsSDK.formatCount(resultInfo.getDiamond()));
        audiencePeakTv.setText(""+CommonsSDK.formatCount(resultInfo.getOnlinePeak()));
        followTv.setText(""+CommonsSDK.formatCount(resultInfo.getFollowed()));
        shareTv.setText(""+CommonsSDK.formatCount(resultInfo.getShareNum()));

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the OK button is registered with this listener in initView.
        if (id == R.id.btn_ok) {
            dismiss();
        }
    }
}

/*
 * Shows a stats summary for an official broadcast. create() builds a dialog with no title that
 * closes on outside taps. onCreate inflates the layout, finds the four TextViews, then requests
 * the stats over HTTP. A successful result is posted through the context's handler and written
 * into the views as formatted counts, and the OK button dismisses the dialog.
 */
package com.torrovex.video.chat.official.live.view;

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

import app.dialog.ManagedDialog;
import app.net.callback.ResultCallback;
import app.programme.api.AnalysisRequest;
import app.live.official.model.OfficialLiveStats;

public class OfficialEndResultDialog extends ManagedDialog implements View.OnClickListener {

    public TextView diamondView;
    public TextView audiencePeakView;
    public TextView followView;
    public TextView shareView;

    /**
     * Captured at construction from the context and used to apply network results to the views.
     */
    public Handler handler;

    public OfficialEndResultDialog(Context context) {
        super(context, R.style.christmasResultDialog);
        handler = HandlerUtils.getBaseHandlerForContext(context);
    }

    public static OfficialEndResultDialog create(Context context) {
        OfficialEndResultDialog dialog = new OfficialEndResultDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        // Android requires this before setContentView. That call happens later in onCreate, so
        // calling it in create() before showing keeps the order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_official_end_result);
        // initView must come before loadResult so the TextViews exist when bindResult runs.
        initView();
        loadResult();
    }

    public final void initView() {
        findViewById(R.id.btn_ok).setOnClickListener(this);
        diamondView = (TextView) findViewById(R.id.tv_diamond);
        audiencePeakView = (TextView) findViewById(R.id.tv_audience_peak);
        followView = (TextView) findViewById(R.id.tv_follow);
        shareView = (TextView) findViewById(R.id.tv_share);
    }

    public final void bindResult(OfficialLiveStats liveStats) {
        // A null result leaves whatever text the layout already shows.
        if (liveStats == null) {
            return;
        }
        diamondView.setText("" + CommonsSDK.formatCount(liveStats.getDiamonds()));
        audiencePeakView.setText("" + CommonsSDK.formatCount(liveStats.getOnlinePeak()));
        followView.setText("" + CommonsSDK.formatCount(liveStats.getFollowed()));
        shareView.setText("" + CommonsSDK.formatCount(liveStats.getShared()));
    }

    public final void loadResult() {
        AnalysisRequest request = new AnalysisRequest(new ResultCallback() {
            @Override
            public void onResult(int err, Object object) {
                // Only err 1 with an OfficialLiveStats is shown. Any other outcome leaves the
                // layout's default text and reports nothing to the user.
                if (err == 1 && object != null) {
                    if (object instanceof OfficialLiveStats) {
                        final OfficialLiveStats result = (OfficialLiveStats) object;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                bindResult(result);
                            }
                        });
                    }

                }
            }
        });
        // A new request is sent each time onCreate runs.
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view routed here are ignored.
        if (v.getId() == R.id.btn_ok) {
            dismiss();
        }
    }
}

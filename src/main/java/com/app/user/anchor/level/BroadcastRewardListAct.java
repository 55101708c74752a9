/*
 * Lists the rewards for one live video, whose id arrives as the "extra_vid" extra set by launch.
 * onCreate reads the id, builds the views and then requests growth data for it. A successful
 * result fills the time, view, gifter and coin totals and the payer list; any other result blanks
 * them and shows the empty layout. An analytics event with action 1 is reported on open, and
 * action 4 on either close button.
 */
package com.app.user.anchor.level;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.CalvaTraCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.util.MyCountDownTimer;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.net.callback.ResultCallback;
import app.anchor.level.GrowthDataRequest;
import app.user.session.UserSession;

public class BroadcastRewardListAct extends BaseActivity {

    public PullToRefreshListView rankingList;
    public View emptyLayout;
    public View headerLayout;
    /**
     * Null when the intent lacks the extra; it is used both as the adapter source and as the
     * request id.
     */
    public String videoId;

    public AnchorLevelPayListAdapter payListAdapter;
    public LowMemImageView closeButton, closeButton2;
    public TextView bottomTipsText;
    public TextView timeText;
    public TextView watchNumText;
    public TextView payNumText;
    public TextView kcoinNumText;

    public final void initView() {
        headerLayout = findViewById(R.id.live_data_header_layout);
        closeButton = (LowMemImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActWithAnim();
                // Both close buttons report action 4 with placeholder broadcaster values, the same
                // as the second button below.
                reportRewardEvent(4, videoId, "0", 0, 0);
            }
        });
        closeButton2 = findViewById(R.id.iv_close2);
        closeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActWithAnim();
                reportRewardEvent(4, videoId, "0", 0, 0);
            }
        });
        bottomTipsText = findViewById(R.id.bottom_tips_tv);
        // The data header is shown only when the account level is 30 or more and test mode is on;
        // otherwise the second close button and the bottom tip are shown.
        if (UserSession.getInstance().getCurrentAccount().level >= 30 && CalvaTraCommonFlavor.isTestMode()) {
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            closeButton2.setVisibility(View.VISIBLE);
            bottomTipsText.setVisibility(View.VISIBLE);
        }
        timeText = (TextView) findViewById(R.id.tv_time);
        watchNumText = (TextView) findViewById(R.id.txt_live_end_watch_num);
        payNumText = (TextView) findViewById(R.id.tv_pay_num);
        kcoinNumText = (TextView) findViewById(R.id.txt_live_end_kcoin_num);
        emptyLayout = findViewById(R.id.ll_empty);

        rankingList = (PullToRefreshListView) findViewById(R.id.ranking_list_data);
        // Pull-to-refresh is turned off, so the list loads once, from initData.
        rankingList.setMode(PullToRefreshBase.Mode.DISABLED);

        payListAdapter = new AnchorLevelPayListAdapter(this);
        // videoId is already set, because onCreate calls parseIntent before initView.
        payListAdapter.setSource(videoId);

        rankingList.setAdapter(payListAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_broadcast_reward);
        parseIntent();
        initView();
        initData();
        // Action 1 marks the page being opened.
        reportRewardEvent(1, videoId, "0", 0, 0);
    }

    public final void initData() {
        showLoading();
        GrowthDataRequest request = new GrowthDataRequest(videoId, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                // The result is applied through mBaseHandler, and skipped if the activity is
                // finishing or destroyed, so a closing screen's views are not updated.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && !isDestroyed()) {
                            hideLoading();
                            // Only code 1 with a GrowthData payload counts as success. The
                            // instanceof check already rejects null, and every other case blanks
                            // the screen.
                            if (code == 1 && data != null && data instanceof GrowthDataRequest.GrowthData) {
                                GrowthDataRequest.GrowthData rewardData = (GrowthDataRequest.GrowthData) data;
                                applyRewardData(rewardData);
                            } else {
                                showEmptyState();
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /** Shows the rewards of the live vid (its "extra_vid"). */
    public static void launch(Context context, String vid) {
        // The extra key must match the one parseIntent reads, or videoId stays null.
        Intent intent = new Intent(context, BroadcastRewardListAct.class);
        intent.putExtra("extra_vid", vid);
        context.startActivity(intent);
    }

    @Override
    public boolean parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            videoId = intent.getStringExtra("extra_vid");
        }
        return super.parseIntent();
    }

    public final void applyRewardData(GrowthDataRequest.GrowthData rewardData) {
        // The length is cast to int before being formatted as a time string.
        timeText.setText(MyCountDownTimer.formatString((int) rewardData.videoLength));
        watchNumText.setText(UserUtils.formatStringNumber("" + rewardData.watchNumPv));
        payNumText.setText("" + rewardData.gifter);
        kcoinNumText.setText("" + rewardData.gold);

        // A null or empty payer list shows the empty layout but keeps the totals filled in above,
        // unlike showEmptyState, which also blanks them.
        if (rewardData.userInfoList != null && rewardData.userInfoList.size() != 0) {
            payListAdapter.addItems(rewardData.userInfoList);
            payListAdapter.notifyDataSetChanged();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        timeText.setText("");
        watchNumText.setText("");
        payNumText.setText("");
        kcoinNumText.setText("");
    }

    public static void reportRewardEvent(int action, String vid, String broadcasterId, int broadcasterState, int isPayer) {
        // The broadcaster id goes under "guid", the broadcaster state under "sn" and the payer
        // flag under "followstate". The current user's id and level are added from the session.
        EventBuilder eventBuilder = new ClientEvent("kewl_endlive_reward");
        eventBuilder.putInt("action", action);
        eventBuilder.putString("liveid2", vid);
        eventBuilder.putString("guid", broadcasterId);
        eventBuilder.putInt("sn", broadcasterState);
        eventBuilder.putInt("followstate", isPayer);
        eventBuilder.putString("userid2", UserSession.getInstance().getUserId());
        // The account level is cast to int to fit the event's integer field.
        eventBuilder.putInt("level2", (int) UserSession.getInstance().getCurrentAccount().level);
        eventBuilder.report();
    }
}

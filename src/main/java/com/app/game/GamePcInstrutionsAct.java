/*
 * An activity that shows a streaming push URL passed in through launch(). It offers three actions:
 * close, email the URL, or open the FAQ page in an in-app web page. onCreate sets the layout,
 * reads the URL extra, then binds the views. initData must come first, because initView writes
 * mUpliveUrl into the text view.
 */
package com.app.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.user.account.AccountActionSdkUtil;
import com.app.view.LowMemImageView;

public class GamePcInstrutionsAct extends BaseActivity implements View.OnClickListener {

    /** The game broadcast FAQ page. */
    public static final String FAQ_URL = "http://www.streaming.example/app/faq/game.html";
    /** The guide to applying for game broadcasts from the phone. */
    public static final String applyGuideUrl = "http://www.streaming.example/app/faq/game_apply.html";

    /**
     * This is filled from the "upliveUrl" extra and is null when the extra is absent.
     */
    public String mUpliveUrl;
    public View pcTipRoot;
    public View backView;
    public LowMemImageView shareView;
    public TextView startLiveView;
    public TextView pushUrlView;
    public TextView detailUrlView;

    public static void launch(Context context, String upliveUrl) {
        Intent intent = new Intent(context, GamePcInstrutionsAct.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The key must match the one initData reads.
        intent.putExtra("upliveUrl", upliveUrl);
        context.startActivity(intent);
    }

    public final void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mUpliveUrl = intent.getStringExtra("upliveUrl");
        }
    }

    public final void initView() {
        pcTipRoot = findViewById(R.id.pc_tip_root);
        // On this screen the tip block is shown and the start-live button is hidden.
        pcTipRoot.setVisibility(View.VISIBLE);
        backView = findViewById(R.id.pc_back);
        pushUrlView = (TextView) findViewById(R.id.tv_push_url);
        pushUrlView.setText(mUpliveUrl);
        shareView = (LowMemImageView) findViewById(R.id.iv_pc_share);
        startLiveView = (TextView) findViewById(R.id.txt_pc_video_start_live);
        startLiveView.setVisibility(View.GONE);
        detailUrlView = (TextView) findViewById(R.id.tv_detail_url);
        // The underline flag is ORed into the existing paint flags, so the other flags are kept.
        detailUrlView.setPaintFlags(detailUrlView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        detailUrlView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        } else if (v == shareView) {
            //邮箱分享
            String[] receiver = new String[]{AccountActionSdkUtil.getDefaultMailAccountName(this)};
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + AccountActionSdkUtil.getDefaultMailAccountName(this)));
            intent.putExtra(Intent.EXTRA_EMAIL, receiver);
            intent.putExtra(Intent.EXTRA_SUBJECT, "URL address");
            intent.putExtra(Intent.EXTRA_TEXT, "URL address : " + mUpliveUrl);
            // If no mail app handles ACTION_SENDTO, the exception is printed and nothing else
            // happens.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (v == detailUrlView) {
            ActivityAct.launchH5Activity(this, FAQ_URL, "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uplive_prepare_pc_layout);
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

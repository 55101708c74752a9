/*
 * Activity that shows a URL passed in its intent, with options to mail it or open a help page.
 * start() puts the URL in the "upliveUrl" extra, and onCreate sets the layout, reads that extra,
 * then builds the views so the URL text is already known. Back finishes the activity, share opens
 * a mail composer carrying the URL, and the underlined detail link opens an H5 page.
 */
package com.cmcm.record.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.livesdk.R;
import com.cmcm.notification.ActivityAct;
import com.cmcm.user.account.AccountActionSdkUtil;
import com.cmcm.view.LowMemImageView;

public class GamePcInstrutionsAct extends BaseActivity implements View.OnClickListener {

    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, GamePcInstrutionsAct.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // This key must match the one readUrlFromIntent reads.
        intent.putExtra("upliveUrl", url);
        context.startActivity(intent);
    }

    public String upliveUrl;
    public View backButton;
    public TextView pushUrlView;
    public LowMemImageView shareButton;
    public TextView startLiveView;
    public View pcTipRoot;
    public TextView detailUrlView;

    public final void readUrlFromIntent() {
        Intent intent = getIntent();
        // With no intent or no extra, upliveUrl stays null and the URL view is given null text.
        if (intent != null) {
            upliveUrl = intent.getStringExtra("upliveUrl");
        }
    }

    public final void initView() {
        pcTipRoot = findViewById(R.id.pc_tip_root);
        pcTipRoot.setVisibility(View.VISIBLE);

        backButton = findViewById(R.id.pc_back);
        pushUrlView = (TextView)findViewById(R.id.tv_push_url);
        pushUrlView.setText(upliveUrl);
        shareButton = (LowMemImageView)findViewById(R.id.iv_pc_share);
        startLiveView = (TextView) findViewById(R.id.txt_pc_video_start_live);

        startLiveView.setVisibility(View.GONE);
        detailUrlView = (TextView)findViewById(R.id.tv_detail_url);
        // OR-ing keeps the existing paint flags and only adds underlining.
        detailUrlView.setPaintFlags(detailUrlView.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        detailUrlView.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uplive_prepare_pc_layout);
        readUrlFromIntent();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == shareButton) {
            // 分享
            String[] email = {AccountActionSdkUtil.getBestEmail(this)};
            // ACTION_SENDTO with a mailto URI limits the choice to mail apps; both that URI and
            // EXTRA_EMAIL address the value returned by getBestEmail.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:" + AccountActionSdkUtil.getBestEmail(this)));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, email);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "URL address");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "URL address : " + upliveUrl);
            try {
                startActivity(emailIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (view == detailUrlView) {
            ActivityAct.launchH5ActivityWithTitle(this, "http://www.videoapp.example/app/faq/game.html", "");
        }
    }
}

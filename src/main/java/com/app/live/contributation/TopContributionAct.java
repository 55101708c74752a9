/*
 * Opens a screen that hosts the top contribution fragment for one user. start puts uid, name, url
 * and the video-call flag in the intent. onCreate reads them back in init before initView builds
 * the fragment from them.
 */
package com.app.live.contributation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.app.live.activity.BaseActivity;
import com.app.live.activity.fragment.TopContributionFragmentNew;
import com.app.matchui.R;

public class TopContributionAct extends BaseActivity {
    public FrameLayout mTopContributionContainer;
    public TopContributionFragmentNew mTopContributionFra;
    public String mUid, mName, mUrl;
    public boolean videoCall = false; // 是否是视频通话中点击查寻排行榜

    /**
     * Does nothing when uid is null or empty, so the screen never opens without a user.
     */
    public static void start(Context context, String uid, String name, String url, boolean videoCall) {
        if(!TextUtils.isEmpty(uid)) {
            Intent intent = new Intent();
            intent.putExtra("uid", uid);
            intent.putExtra("name", name);
            intent.putExtra("url", url);
            intent.putExtra("vcall", videoCall);
            intent.setClass(context, TopContributionAct.class);
            context.startActivity(intent);
        }
    }


    public final void init() {
        Intent intent = getIntent();
        if(intent != null) {
            mUid = intent.getStringExtra("uid");
            mName = intent.getStringExtra("name");
            mUrl = intent.getStringExtra("url");
            videoCall = intent.getBooleanExtra("vcall", false);
        }
    }

    public final void initView() {
        mTopContributionContainer = (FrameLayout) findViewById(R.id.layout_top_contribution);
        // After recreation, the fragment manager restores the fragment into the container. It is
        // therefore looked up first and only added when absent, which avoids a duplicate.
        mTopContributionFra = (TopContributionFragmentNew) getSupportFragmentManager().findFragmentById(R.id.layout_top_contribution);
        if (mTopContributionFra == null) {
            mTopContributionFra = TopContributionFragmentNew.newInstance(mUid, mName, mUrl, videoCall);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.layout_top_contribution, mTopContributionFra);
            // commitAllowingStateLoss does not throw if the state is already saved, though the add
            // may then be lost.
            fragmentTransaction.commitAllowingStateLoss();
        }
        mTopContributionContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_top_contribution_new);
        // init has to run before initView, which passes the extras to newInstance.
        init();
        initView();
    }
}

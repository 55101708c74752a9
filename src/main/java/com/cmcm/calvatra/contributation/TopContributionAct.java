/*
 * Shows the top-contribution list inside a single fragment container. start() packs uid, name, url
 * and the vcall flag into an Intent. onCreate sets the layout, init() reads those extras back into
 * fields, and initView() builds the fragment from them. init must run before initView, or the
 * fragment is created with null values and vcall false.
 */
package com.cmcm.calvatra.contributation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.cmlive.activity.fragment.TopContributionFragmentNew;
import com.cmcm.matchui.R;

public class TopContributionAct extends BaseActivity{

    public String mUid;
    public String mName;
    public String mUrl;
    public boolean isVcall = false;

    public FrameLayout layoutTop;

    public TopContributionFragmentNew fragment;


    public static void start(Context context, String uid, String name, String url, boolean vcall) {
        // An empty or null uid opens nothing, so the page is never shown without a user.
        if(TextUtils.isEmpty(uid)) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("uid", uid);
        intent.putExtra("name", name);
        intent.putExtra("url", url);
        intent.putExtra("vcall", vcall);
        intent.setClass(context, TopContributionAct.class);
        context.startActivity(intent);
    }

    public final void init() {
        Intent intent = getIntent();

        // A missing intent leaves every field at its default: null strings and vcall false.
        if(intent != null) {
            mUid = intent.getStringExtra("uid");
            mName = intent.getStringExtra("name");
            mUrl = intent.getStringExtra("url");
            isVcall = intent.getBooleanExtra("vcall", false);
        }
    }

    public final void initView() {
        layoutTop = (FrameLayout) findViewById(R.id.layout_top_contribution);
        // After the activity is re-created, the FragmentManager restores the earlier fragment into
        // the container. Adding a new one only when none is found keeps two copies from stacking
        // there.
        fragment = (TopContributionFragmentNew) getSupportFragmentManager().findFragmentById(R.id.layout_top_contribution);
        if (fragment == null) {
            fragment = TopContributionFragmentNew.newInstance(mUid, mName, mUrl, isVcall);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.layout_top_contribution, fragment);
            // Unlike commit(), this does not throw if the activity's state was already saved; the
            // cost is that the add may be lost on restore.
            transaction.commitAllowingStateLoss();
        }

        layoutTop.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_top_contribution_new);

        init();

        initView();
    }
}

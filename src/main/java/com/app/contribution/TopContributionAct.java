/*
 * Activity that hosts a top-contribution fragment for one user inside a FrameLayout. The two
 * static starters pack the user id, name, url and a video-call flag into an Intent, and one of
 * them also adds a source code. onCreate sets the layout, reads those extras back into public
 * fields, then builds or reuses the fragment from them. readIntentExtras must run before initView,
 * because the fragment is created from the fields it fills.
 */
package com.app.contribution;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.util.FlavorUtils;

/**
 * 热门贡献榜页面
 */
public class TopContributionAct extends BaseActivity {
    public String userId;
    public String userName;
    public String url;
    public int fromSource;
    public FrameLayout container;
    public BaseFra fragment;
    public boolean isVideoCall = false;

    /**
     * 贡献榜页面入口
     *
     * @param context
     * @param userId
     * @param useName
     * @param url
     */
    public static void start(Context context, String userId, String useName, String url, boolean isVideoCall) {
        // A null or empty user id starts nothing and fails silently.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("uid", userId);
        intent.putExtra("name", useName);
        intent.putExtra("url", url);
        intent.putExtra("vcall", isVideoCall);
        intent.setClass(context, TopContributionAct.class);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as start, but also stores whatAct under "from". start omits this extra, so a screen
     * opened that way reads fromSource as 0.
     */
    public static void startWithSource(Context context, String userId, String useName, String url, boolean isVideoCall, int whatAct) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("uid", userId);
        intent.putExtra("name", useName);
        intent.putExtra("url", url);
        intent.putExtra("vcall", isVideoCall);
        intent.putExtra("from", whatAct);
        intent.setClass(context, TopContributionAct.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Extras missing from the Intent read as null for the strings, false for vcall and 0 for from.
     */
    public final void readIntentExtras() {
        Intent intent = this.getIntent();
        if (intent == null) {
            return;
        }

        userId = intent.getStringExtra("uid");
        userName = intent.getStringExtra("name");
        url = intent.getStringExtra("url");
        isVideoCall = intent.getBooleanExtra("vcall", false);
        fromSource = intent.getIntExtra("from", 0);
    }

    public final void initView() {
        container = (FrameLayout) this.findViewById(R.id.layout_top_contribution);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // After a configuration change or a process restore, the fragment manager may already hold
        // a fragment in this container, so it is reused instead of being added twice.
        fragment = (BaseFra) fragmentManager.findFragmentById(R.id.layout_top_contribution);
        if (fragment == null) {
            // A new fragment is built from the fields read from the Intent; a reused one keeps the
            // arguments it was created with.
            fragment = FlavorUtils.newTopContributionFragmentNewInstance(userId, userName, url, fromSource, isVideoCall);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.layout_top_contribution, fragment);
            // commitAllowingStateLoss does not throw if state was already saved, but the
            // transaction may then be lost on restore.
            transaction.commitAllowingStateLoss();
        }
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first so that findViewById in initView can find the container.
        setContentView(R.layout.act_top_contribution_new);
        readIntentExtras();
        initView();
    }
}

/*
 * Hosts the country grid as a single fragment on a screen with a back button. The launch helpers
 * store a click time and a start page in the intent. onCreate reads the intent, builds the views
 * and then attaches a GlobalCountryFragment built with mPageFrom. When mPageFrom is 1, opening the
 * screen reports a search source, and each stretch from resume to stop is reported as a search
 * time.
 */
package com.app.user.global.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;

import app.search.log.SearchLogger;

public class GlobalListNewActivity extends BaseActivity implements View.OnClickListener, GlobalCountryFragment.CountryFragmentHost {

    public ImageView backButton;
    public GlobalCountryFragment countryFragment;
    /**
     * Starts at construction time. onResume resets it only when mPageFrom is 1, which is also the
     * only case in which onStop reads it.
     */
    public long resumeTimeMillis = System.currentTimeMillis();

    public static void launch(Context context, long clickTime, byte startPage) {
        Intent intent = getBaseIntent(context, GlobalListNewActivity.class);
        intent.putExtra(GLOBAL_CLICK_TIME, clickTime);
        intent.putExtra("lm_view_start_page", startPage);
        context.startActivity(intent);
    }

    /**
     * Works like launch but also passes pageType, cast to a byte, to getBaseIntent.
     */
    public static void launchWithPageType(Context context, long clickTime, int pageType, byte startPage) {
        Intent intent = getBaseIntent(context, GlobalListNewActivity.class, (byte) pageType);
        intent.putExtra("lm_view_start_page", startPage);
        intent.putExtra(GLOBAL_CLICK_TIME, clickTime);
        context.startActivity(intent);
    }

    private static final String GLOBAL_CLICK_TIME = "global_click_time";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_country);

        parseIntent();
        initView();
        initData();
        if (mPageFrom == 1) {
            SearchLogger.reportSearchSource(1, "2", "", "");
        }
    }

    public final void initData() {
        long clickTime = System.currentTimeMillis();
        Intent intent = getIntent();
        if (intent != null) {
            clickTime = intent.getLongExtra(GLOBAL_CLICK_TIME, clickTime);
        }

        countryFragment = GlobalCountryFragment.newInstance(mPageFrom);
        countryFragment.setListener(this);
        // replace removes any fragment already in the container. commitAllowingStateLoss lets the
        // commit go through even after state has been saved, but such a commit is not kept on
        // restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, countryFragment).commitAllowingStateLoss();
    }

    public final void initView() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPageFrom == 1) {
            resumeTimeMillis = System.currentTimeMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPageFrom == 1) {
            // Example: a stop 4500 ms after the last resume reports 4500. A span of zero or less
            // is not reported.
            long time = System.currentTimeMillis() - resumeTimeMillis;
            if (time > 0) {
                SearchLogger.reportSearchTime(3, time);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}

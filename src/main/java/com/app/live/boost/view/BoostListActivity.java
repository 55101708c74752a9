/*
 * Hosts BoostListFragment under a title bar with a back button; start launches the screen from any
 * Context and ignores a null one.
 */
package com.app.live.boost.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;

public class BoostListActivity extends BaseActivity {
    private ImageView backView;
    private View titleLayout;
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(BaseActivity.getBaseIntent(context, BoostListActivity.class));
    }

    private void initFragment() {
        BoostListFragment fragment = new BoostListFragment();
        fragment.setTopListener(new BoostListFragment.TopStateListener() {
            @Override
            public void onTopStateChanged(boolean isTop) {
                // The title bar stays transparent while the list is at its top and turns opaque
                // once it scrolls away.
                titleLayout.setBackgroundColor(isTop ? Color.TRANSPARENT : Color.parseColor("#FF1E1F68"));
            }
        });
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }


    private void initView() {
        backView = (ImageView) findViewById(R.id.back_iv);
        titleLayout = findViewById(R.id.boost_title_layout);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_boost_invite_list);
        // initView must run first so titleLayout is set before the fragment reports a top state.
        initView();
        initFragment();
    }
}

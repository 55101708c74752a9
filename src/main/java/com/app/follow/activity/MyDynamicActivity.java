/*
 * Hosts the user's own posts screen: a child fragment shows the list, and the header and bottom
 * buttons open the publish screen. When the fragment container is empty, initView adds a
 * DynamicChildFragment built from the my-posts URL. The rules button opens a web page and is
 * visible only when the app config has is_support_vip set.
 */
package com.app.follow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.follow.fragment.DynamicChildFragment;
import com.app.follow.message.DynamicConstant;
import com.app.live.activity.BaseActivity;
import com.app.livesdk.LinkliveSDK;
import com.app.notification.ActivityAct;
import com.app.util.PostALGDataUtil;
import com.app.util.configManager.LVConfigManager;

public class MyDynamicActivity extends BaseActivity implements View.OnClickListener {
    public ImageView postDynamicButton;
    public ImageView dynamicFlagButton;
    public TextView dynamicPostButton;

    /**
     * A null activity is ignored. The result of this screen goes back to the caller under
     * requestCode.
     */
    public static void launch(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, MyDynamicActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows or hides only the bottom text post button; the header post image is not affected.
     */
    public void setBottomVisibility(int visibility) {
        dynamicPostButton.setVisibility(visibility);
    }

    public final void initView() {
        postDynamicButton = (ImageView) findViewById(com.app.homepage.R.id.my_dynamic_post);
        postDynamicButton.setOnClickListener(this);
        dynamicPostButton = (TextView)findViewById(com.app.homepage.R.id.dynamic_post_bottom);
        dynamicPostButton.setOnClickListener(this);
        dynamicFlagButton  = (ImageView) findViewById(com.app.homepage.R.id.dynamic_flag);
        dynamicFlagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityAct.launchH5Activity(MyDynamicActivity.this, DynamicConstant.URL_RULES, false);
            }
        });
        if (LVConfigManager.configEnable.is_support_vip){
            dynamicFlagButton.setVisibility(View.VISIBLE);
        }else {
            dynamicFlagButton.setVisibility(View.GONE);
        }
        findViewById(com.app.homepage.R.id.my_dynamic_back).setOnClickListener(MyDynamicActivity.this);

        FragmentManager manager = getSupportFragmentManager();
        // A fragment restored by the FragmentManager after recreation already fills the container,
        // so adding it again would stack a second list.
        if (manager.findFragmentById(com.app.homepage.R.id.my_dynamic_framlyout) == null) {
            // 放入一个 DynamicChildFragment
            DynamicChildFragment dynamicChildFragment =
                    DynamicChildFragment.newInstance(DynamicConstant.MY_DYNAMIC_URL.getVal(), 7);

            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(com.app.homepage.R.id.my_dynamic_framlyout, dynamicChildFragment);
            transaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        // The header image and the bottom text button do the same thing: log event 11208, then
        // open the publish screen.
        if (v == postDynamicButton || v == dynamicPostButton) {
            PostALGDataUtil.postLmFunction(11208);

            LinkliveSDK.getInstance().getCalvaTraInterface()
                    .openDynamicPublishActivity(MyDynamicActivity.this,
                            7,
                            513);
        } else if (v.getId() == com.app.homepage.R.id.my_dynamic_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up its views with
        // findViewById.
        super.onCreate(savedInstanceState);
        setContentView(com.app.homepage.R.layout.my_dynamic_activity);
        initView();
    }
}

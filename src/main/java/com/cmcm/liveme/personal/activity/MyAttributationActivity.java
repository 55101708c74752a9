/*
 * Launches and hosts a single MyAttributeFragment, and routes activity results to it. onCreate
 * reuses a fragment the manager restored into the container, or adds a new one. onActivityResult
 * then uses the high bits of the request code to choose between forwarding to that fragment and
 * the base class.
 */
package com.cmcm.liveme.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.liveme.personal.fragment.MyAttributeFragment;
import com.cmcm.matchui.R;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * 用以容纳我的主播属性页面的activity
 */

public class MyAttributationActivity extends BaseActivity {
    public static void launchMyAttribution(Context context) {
        // A null context is logged and the launch is skipped.
        if (context == null) {
            LogHelper.d("MyAttributationActivity", "context is null");
            return;
        }
        Intent intent = createIntent(context, MyAttributationActivity.class);
        context.startActivity(intent);
    }

    @Nullable
    public Fragment attributeFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_attribution_activity);

        FragmentManager fm = getSupportFragmentManager();
        // Kept in a field so onActivityResult can forward results to it; a restored one is kept.
        attributeFragment = fm.findFragmentById(R.id.my_attr_activity_layout);
        if (attributeFragment != null) {
            return;
        }
        // Only reached on a fresh start; after a restore the early return above avoids adding a
        // second fragment to the container.
        attributeFragment = MyAttributeFragment.newInstance();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.my_attr_activity_layout, attributeFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 高16位为0表示请求来自本activity托管的fragment
        int index = requestCode >> 16;
        // Worked example: request code 5 gives index 0 and goes to the fragment, while 0x10005
        // (65541) gives index 1 and goes to super. A negative code shifts to a negative index and
        // also goes to super.
        LogHelper.d("MyAttributationActivity", "onActivityResult requestCode = " +
                requestCode + ", resultCode = " + resultCode + ", index = "+index);
        if (index == 0) {
            if (attributeFragment != null) {
                attributeFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

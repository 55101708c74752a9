/*
 * Hosts one fragment in a container and forwards activity results to it. onCreate adds a new
 * MyAttributeFragment unless the fragment manager restored one after recreation, and keeps a
 * reference in currentFragment. onActivityResult passes results whose request code has zero upper
 * bits to that fragment and sends all other results to the superclass.
 */
package com.app.live.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.live.activity.BaseActivity;
import com.app.live.personal.fragment.MyAttributeFragment;
import com.app.matchui.R;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * 我的归属
 */
public class MyAttributationActivity extends BaseActivity {
    /**
     * The current visibility fragment.
     */
    public Fragment currentFragment;

    public static void launch(Context context) {
        // A null context is logged and ignored instead of starting the activity.
        if (context == null) {
            LogHelper.d("MyAttributationActivity", "context is null");
            return;
        }
        context.startActivity(getBaseIntent(context, MyAttributationActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // the upper 16 bits of the request code carry the fragment index
        int result = requestCode >> 16;
        LogHelper.d("MyAttributationActivity", "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode + ", index = " + result);
        // Example: 0x00010005 gives index 1 and goes to super; a plain 5 gives index 0 and goes to
        // currentFragment, and is dropped while that field is null.
        if (result != 0) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            if (currentFragment != null) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_attribution_activity);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the manager has already re-added the fragment, so it is reused; adding
        // another would stack a second copy in the container.
        if (savedInstanceState != null) {
            currentFragment = fragmentManager.findFragmentById(R.id.my_attr_activity_layout);
            if (currentFragment != null) {
                return;
            }
        }
        currentFragment = MyAttributeFragment.newInstance();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.my_attr_activity_layout, currentFragment);
        // Allowing state loss keeps the commit from throwing if the activity state was already
        // saved.
        transaction.commitAllowingStateLoss();
    }
}

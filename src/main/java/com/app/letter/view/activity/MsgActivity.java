/*
 * Hosts a single MsgFragment created with the argument "1", and forwards activity results to it so
 * the fragment sees results for requests made through the activity.
 */
package com.app.letter.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.app.letter.view.fragment.MsgFragment;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;

public class MsgActivity extends BaseActivity {
    public MsgFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        initView();
    }

    public final void initView() {
        fragment = MsgFragment.newInstance(String.valueOf(1));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace, rather than add, keeps one fragment in the container if initView runs again.
        transaction.replace(R.id.msg_fragment_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment field is set in onCreate, so a result delivered before then is not
        // forwarded.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}

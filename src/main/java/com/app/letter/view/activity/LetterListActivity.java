package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.letter.view.fragment.MsgFragment;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;

import app.group.ConversationManager;

/**
 * Hosts a MsgFragment created with the argument "1" in message_container.
 */
public class LetterListActivity extends BaseActivity {

    public MsgFragment fragment;

    public static void launch(Context context) {
        Intent intent = new Intent(context, LetterListActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letter_list);
        initFragment();
    }

    public final void initFragment() {
        if (fragment == null) {
            fragment = MsgFragment.newInstance(String.valueOf(1));
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.message_container, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unread totals are recalculated each time this screen is destroyed, after
        // super.onDestroy.
        ConversationManager.getInstance().recalcUnreadCount();
    }
}

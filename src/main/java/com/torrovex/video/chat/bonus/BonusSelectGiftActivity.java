/*
 * Lets the user pick a gift for a task and returns the choice to the calling screen. On create it
 * reads "vid" from the intent, shows the content container and sends a RedPacketTaskRequest for
 * that id. When a successful response arrives, its task list fills a GiftGridFragment placed in
 * that container. Choosing a cell sets RESULT_OK with the gift id and image URL, then closes. The
 * back button closes without setting a result.
 */
package com.torrovex.video.chat.bonus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.net.callback.ResultCallback;
import app.gift2.RedPacketTaskRequest;
import gift.model.GiftData;
import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.torrovex.video.chat.activity.GiftGridFragment;

import java.util.ArrayList;

/**
 * 打赏任务选择礼物
 */

public class BonusSelectGiftActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public FrameLayout contentLayout;

    public String vid;
    public GiftGridFragment giftFragment;

    /**
     * Stays empty until a successful response replaces it with that response's taskList.
     */
    public ArrayList<GiftData> gifts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bonus_select);
        readIntentExtras();
        initView();
        initData();
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            vid = intent.getStringExtra("vid");
            intent.getStringExtra("countryCode");
        }
    }

    public final void initData() {
        RedPacketTaskRequest request = new RedPacketTaskRequest(vid, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                // The work is posted to mBaseHandler rather than done inside the callback, and the
                // activity's state is checked again when it runs.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed while the request was pending; in that case
                        // no fragment is added to a finishing screen.
                        if (isFinishing() || isDestroyed() || isFinish2()) {
                            return;
                        }

                        // Only code 1 with a RedPacketTaskResponse fills the grid; any other
                        // result leaves the container empty.
                        if (code == 1 && data != null
                                && data instanceof RedPacketTaskRequest.RedPacketTaskResponse) {
                            RedPacketTaskRequest.RedPacketTaskResponse response = (RedPacketTaskRequest.RedPacketTaskResponse)data;
                            gifts = response.taskList;
                            addGiftFragment();
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    public final void initView() {
        backButton = (ImageView)findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        contentLayout = (FrameLayout)findViewById(R.id.layout_bonus_select);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    public final void addGiftFragment() {
        // Passing giftSelectListener sends a cell tap back to this activity.
        giftFragment = GiftGridFragment.newInstance(gifts, giftSelectListener, 4, 1);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace swaps out any fragment already in the container instead of stacking a second
        // grid.
        ft.replace(R.id.layout_bonus_select, giftFragment);
        // The response is asynchronous and may land after state is saved. This commit then still
        // goes through, but the replace is not part of the saved state.
        ft.commitAllowingStateLoss();
    }

    /**
     * Every guardian, member and PK check returns false, so the grid is built as if none of those
     * apply.
     */
    public GiftGridFragment.GiftClickListener giftSelectListener = new GiftGridFragment.GiftClickListener() {
        @Override
        public void onGiftSelected(int pos, GiftGridFragment.GiftCell giftCell, Rect animationRect) {
            Intent intent = new Intent();
            // The caller reads "gift_id" and "gift_url" from the result intent.
            intent.putExtra("gift_id", giftCell.gift.getId());
            intent.putExtra("gift_url", giftCell.gift.getImgUrl());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public boolean isHighGuardian() {
            return false;
        }

        @Override
        public boolean isGuardian() {
            return false;
        }

        @Override
        public boolean isWelviLioMember() {
            return false;
        }

        @Override
        public boolean isPkAvailable() {
            return false;
        }
    };
}

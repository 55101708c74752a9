/*
 * Base screen for choosing broadcasts and tags from a three-column grid and saving the choice.
 * initView sets up the title bar, whose right-hand text acts as the save button, and the list with
 * its adapter. Subclasses fill allList and selectedList and pass them to the adapter.
 * saveSelection sends the ids built from allList and handles the reply on the activity's handler.
 * On success, FondSettingActivity finishes with RESULT_OK, while any other subclass gets
 * onSaveSucceeded.
 */
package com.app.homepage.activity;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.recommend.state.RecommendState;
import app.homepage.cache.FondBroadcastListener;
import app.live.home.fond.FondUtils;
import app.fond.model.FondData;

import com.app.homepage.ClickRecyclerView;
import com.app.homepage.adapter.FondListAdapter;
import com.app.homepage.bo.FondBroadcastBo;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;

import java.util.ArrayList;
import java.util.List;

public class FondBaseActivity extends BaseActivity implements View.OnClickListener {
    public View leftArea;
    public TextView saveButton;
    public ClickRecyclerView listView;
    public ImageView animationView;
    public FondListAdapter adapter;
    public GridLayoutManager layoutManager;
    public List<FondData> selectedList = new ArrayList<>();
    public List<FondData> allList = new ArrayList<>();

    /**
     * Exposes the inherited mBaseHandler so that the anonymous callbacks can post their work back
     * to this activity.
     */
    public static Handler getBaseHandler(FondBaseActivity activity) {
        return activity.mBaseHandler;
    }

    /**
     * Hook that runs after a successful save in any subclass other than FondSettingActivity. It
     * does nothing here.
     */
    public void onSaveSucceeded() {
    }
    public void saveSelection() {
        // The ids are built from allList, not from selectedList.
        String broadcastIds = FondUtils.getBroadcastIds(allList);
        String strLog = getClass().getSimpleName() + " :: onClickSave() selectBroadcastIds: " + broadcastIds;
        String tagIds = FondUtils.getTagIds(allList);
        strLog = getClass().getSimpleName() + " :: onClickSave() selectTagIds: " + tagIds;
        // When both id strings are empty, a toast is shown and neither the request nor the loading
        // indicator starts.
        if (TextUtils.isEmpty(broadcastIds) && TextUtils.isEmpty(tagIds)) {
            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.fond_select_none, Toast.LENGTH_SHORT);
            return;
        }
        showLoading();
        RecommendState.getInstance().requestFriendAction(new ResultCallback() {
            @Override
            public void onResult(int code, final Object data) {
                // The reply is posted to the activity's handler. The finishing and destroyed
                // checks skip it if the screen closed while the request was pending.
                FondBaseActivity.getBaseHandler(FondBaseActivity.this).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!FondBaseActivity.this.isFinishing() && !FondBaseActivity.this.isDestroyed()) {
                            FondBaseActivity.this.hideLoading();
                            // Only code 1 counts as success. Any other code shows the failure
                            // toast and keeps the screen open.
                            if (code == 1) {
                                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.fond_setting_save_success, Toast.LENGTH_SHORT);
                                // FondSettingActivity returns RESULT_OK and closes. This lets the
                                // list screen that launched it with request code 1638 reload its
                                // data.
                                if (FondBaseActivity.this instanceof FondSettingActivity) {
                                    FondBaseActivity.this.setResult(Activity.RESULT_OK);
                                    FondBaseActivity.this.finishActWithAnim();
                                }else{
                                    FondBaseActivity.this.onSaveSucceeded();
                                }
                            } else {
                                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.fond_setting_save_failed, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
            }
        }, broadcastIds, tagIds);
        // The save is reported right after the request is sent, before its result is known.
        FondUtils.reportSave(2, broadcastIds, tagIds);
    }
    public final void initTile() {
        this.leftArea = findViewById(R.id.left_area);
        this.leftArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FondBaseActivity.this.onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.title_left)).setText(R.string.fond_setting_item_entrance);
        ((TextView) findViewById(R.id.title_text)).setVisibility(View.GONE);
        this.saveButton = (TextView) findViewById(R.id.title_right);
        this.saveButton.setText(R.string.fond_setting_btn_save);
        this.saveButton.setOnClickListener(this);
    }

    public void initView() {
        // initTile must run first so that saveButton exists before subclasses change its
        // visibility after calling super.initView().
        initTile();
        this.listView = (ClickRecyclerView) findViewById(R.id.fond_list_view);
        this.animationView = (ImageView) findViewById(R.id.fond_animation);
        this.adapter = new FondListAdapter(this);
        this.adapter.setListener(new FondBroadcastListener() {
            @Override
            public void onFondBroadcast(FondBroadcastBo fondBroadcastBo) {
                // The animation plays only for a broadcast whose status call returns 1.
                if (fondBroadcastBo != null && fondBroadcastBo.access_select_status(0, 1)==1){
                    FondUtils.playAnimation(FondBaseActivity.this.animationView);
                }
            }
        });
        this.layoutManager = new GridLayoutManager(this, 3);
        this.listView.setLayoutManager(this.layoutManager);
        this.listView.setAdapter(this.adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void onClick(View v) {
        // Only the title_right view triggers any work, and only while the screen is still alive.
        // The reported event differs between FondListActivity and other subclasses.
        if (v == null) {
            return;
        }
        if (!isFinishing() && !isDestroyed()) {
            if (v.getId() == R.id.title_right) {
                saveSelection();
                if (this instanceof FondListActivity) {
                    FondUtils.reportEvent(2, 3, 2);
                } else {
                    FondUtils.reportEvent(2, 4, 2);
                }
            }
        }
    }
}

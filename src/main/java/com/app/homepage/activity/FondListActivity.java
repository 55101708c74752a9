/*
 * Shows the saved broadcast and tag choices, which it fetches with requestRecommendList when the
 * screen is created. parseFondList turns the returned JSON into allList and selectedList. With
 * nothing selected, the screen shows every item and the save button; otherwise it shows only the
 * selected items, read-only, with a modify button. Modify opens FondSettingActivity with the raw
 * JSON under request code 1638. The list reloads when that screen returns RESULT_OK or when a save
 * from this screen succeeds.
 */
package com.app.homepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.json.parse.AppIdentity;
import app.net.callback.ResultCallback;
import app.recommend.state.RecommendState;
import app.live.home.fond.FondUtils;
import app.fond.model.FondData;

import com.app.homepage.bo.FondBroadcastBo;
import com.app.homepage.bo.FondTagBo;
import com.app.live.uicommon.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fond 列表页面
 */
public class FondListActivity extends FondBaseActivity {
    public View modifyLayout;
    public TextView modifyButton;
    public String fondJson;

    @Override
    public void onSaveSucceeded() {
        loadFondList();
    }

    /**
     * Anything other than a String is ignored. The raw string is kept in fondJson before parsing
     * so that the modify button can pass it on.
     */
    public final void parseFondList(Object object) {
        String stringBuilder = "FondListActivity :: onQueryFondList() params: object = [" + object + "]";
        if (!(object instanceof String)) {
            return;
        }
        String jsonString = (String) object;
        try {
            fondJson = jsonString;
            JSONObject rootJason = new JSONObject(jsonString);
            JSONObject jsonObject = rootJason.optJSONObject("data");
            // Without a data object, both lists keep their earlier contents.
            if (jsonObject != null) {
                this.allList.clear();
                this.selectedList.clear();

                JSONArray jsonArrayBroadcast = jsonObject.optJSONArray("broadcast_list");
                List<FondBroadcastBo> broadcastList = (List<FondBroadcastBo>) AppIdentity.parseList(jsonArrayBroadcast, FondBroadcastBo.class);
                // Each broadcast gets its own page 0 entry, while all tags share one page 1 entry.
                // For example, 3 broadcasts with 1 selected and 4 tags with 2 selected give
                // allList 4 entries and selectedList 2 entries.
                for (int i = 0; i < broadcastList.size(); i++) {
                    FondBroadcastBo fondBroadcastBo = broadcastList.get(i);
                    FondData fondData = new FondData();
                    fondData.page = 0;
                    fondData.broadcasts.add(fondBroadcastBo);
                    if (fondBroadcastBo.access_select_status(0, 1)==1) {
                        this.selectedList.add(fondData);
                    }
                    this.allList.add(fondData);
                }


                JSONArray jsonArrayTag = jsonObject.optJSONArray("tag_list");
                List<FondTagBo> fondTagBoArrayList = (List<FondTagBo>) AppIdentity.parseList(jsonArrayTag, FondTagBo.class);

                FondData allTagData = new FondData();
                FondData selectTagData = new FondData();
                allTagData.page = 1;
                selectTagData.page = 1;

                for (int i = 0; i < fondTagBoArrayList.size(); i++) {
                    FondTagBo fondTagBo = fondTagBoArrayList.get(i);
                    allTagData.tags.add(fondTagBo);
                    if (fondTagBo.access_select_status(0, 1)==1) {
                        selectTagData.tags.add(fondTagBo);
                    }
                }

                // The selected-tag group is added only when it holds at least one tag, so an empty
                // group never makes selectedList non-empty.
                if (selectTagData.tags.size() > 0) {
                    selectedList.add(selectTagData);
                }

                this.allList.add(allTagData);
                // An empty selection switches the screen to edit mode, with all items clickable
                // and the save button shown. Otherwise only the selected items are shown, with
                // child clicks turned off.
                if (this.selectedList.isEmpty()) {
                    this.modifyLayout.setVisibility(View.GONE);
                    this.saveButton.setVisibility(View.VISIBLE);
                    this.listView.setChildClickable(true);
                    this.adapter.setItems(this.allList);
                    FondUtils.reportEvent(2, 4, 1);
                } else {
                    this.modifyLayout.setVisibility(View.VISIBLE);
                    this.saveButton.setVisibility(View.GONE);
                    this.listView.setChildClickable(false);
                    this.adapter.setItems(this.selectedList);
                    FondUtils.reportEvent(2, 3, 1);
                }
                this.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // A parse error is printed, and the lists and views keep whatever state they had
            // reached at that point.
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading indicator, requests the list and handles the reply on the activity's
     * handler. The indicator is hidden on any reply, but the list is parsed only for code 1 with
     * non-null data.
     */
    public final void loadFondList() {
        showLoading();
        RecommendState.getInstance().requestRecommendList(new ResultCallback() {
            @Override
            public void onResult(int code, final Object data) {
                FondListActivity.getUiHandler(FondListActivity.this).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!FondListActivity.this.isFinishing() && !FondListActivity.this.isDestroyed()) {
                            FondListActivity.this.hideLoading();
                            if (code == 1 && data != null) {
                                parseFondList(data);
                            }
                        }
                    }
                });
            }
        });
    }

    public final void initData() {
        loadFondList();
    }

    @Override
    public void initView() {
        super.initView();
        // The save button, child clicks and the modify layout all stay off until parseFondList
        // picks a mode.
        this.saveButton.setVisibility(View.GONE);
        this.listView.setChildClickable(false);
        this.modifyLayout = findViewById(R.id.layout_modify);
        this.modifyLayout.setVisibility(View.GONE);
        this.modifyButton = (TextView) findViewById(R.id.fond_modify);
        this.modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // launchForResult does nothing while fondJson is still empty, for example before
                // the first successful load.
                FondSettingActivity.launchForResult(FondListActivity.this, FondListActivity.getFondJson(FondListActivity.this), 1638);
                FondUtils.reportEvent(2, 3, 2);
            }
        });
    }

    public static String getFondJson( FondListActivity fondListActivity) {
        return fondListActivity.fondJson;
    }

    public static void onFondListResult( FondListActivity fondListActivity, Object data) {
        fondListActivity.parseFondList(data);
    }

    public static Handler getUiHandler( FondListActivity fondListActivity) {
        return fondListActivity.mBaseHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView looks up views. initView must run before
        // initData because parsing touches those views.
        setContentView(R.layout.activity_fond_list);
        initView();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1638 matches the request code used by the modify button.
        if (requestCode == 1638 && resultCode == Activity.RESULT_OK) {
            loadFondList();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FondUtils.reportEvent(2, 3, 3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

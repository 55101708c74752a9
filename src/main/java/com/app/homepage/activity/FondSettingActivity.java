/*
 * Edit screen opened from the list screen, with the raw list JSON passed as an intent extra.
 * parseIntent reads that extra into fondJson. initData turns it into allList, with one page 0
 * entry per broadcast and one page 1 entry holding every tag, and shows all of them. Saving is
 * handled by the base class, which on success sets RESULT_OK and finishes this screen.
 */
package com.app.homepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.json.parse.AppIdentity;
import app.live.home.fond.FondUtils;
import app.fond.model.FondData;

import com.app.homepage.bo.FondBroadcastBo;
import com.app.homepage.bo.FondTagBo;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FondSettingActivity extends FondBaseActivity {
    public String fondJson;

    public static void launchForResult(Activity activity, String mJsonString, int requestCode) {
        // Nothing is started when the activity is null or the JSON is empty.
        if (activity != null && !TextUtils.isEmpty(mJsonString)) {
            Intent intent = BaseActivity.getBaseIntent(activity, FondSettingActivity.class);
            if (intent != null) {
                intent.putExtra("extra_fond_data", mJsonString);
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    public boolean parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Reads the JSON stored under extra_fond_data, then returns the result of the base
            // class's parseIntent.
            this.fondJson = intent.getStringExtra("extra_fond_data");
        }
        return super.parseIntent();
    }


    public final void initData() {
        String strLog = "FondSettingActivity :: onQueryFondList() params: mJsonString = [" + this.fondJson + "]";
        // Empty JSON or a missing data object leaves the grid empty. A parse error is printed and
        // stops the build part way through.
        try {
            if (!TextUtils.isEmpty(this.fondJson)) {
                JSONObject jsonObject = new JSONObject(this.fondJson).optJSONObject("data");
                if (jsonObject != null) {
                    JSONArray jsonArrayBroadcast = jsonObject.optJSONArray("broadcast_list");
                    List<FondBroadcastBo> broadcastList = (List<FondBroadcastBo>) AppIdentity.parseList(jsonArrayBroadcast, FondBroadcastBo.class);
                    // Entries are appended to allList without clearing it first.
                    for (int i = 0; i < broadcastList.size(); i++) {
                        FondBroadcastBo fondBroadcastBo = broadcastList.get(i);
                        FondData fondData = new FondData();
                        fondData.page = 0;
                        fondData.broadcasts.add(fondBroadcastBo);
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

                    this.allList.add(allTagData);

                    this.adapter.setItems(this.allList);
                    this.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports event (2, 4, 3) after the base back handling.
        FondUtils.reportEvent(2, 4, 3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fond_setting);
        // parseIntent must fill fondJson before initData reads it, and initView must create the
        // adapter that initData fills.
        parseIntent();
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Hosts GroupShareSelectFragment, built from the video data, share type and source passed in the
 * intent. The fragment replaces whatever is in the content container once the layout is set.
 */
package com.app.live.activity;

import android.os.Bundle;

import com.app.live.activity.fragment.GroupShareSelectFragment;
import com.app.live.uicommon.R;

public class GroupShareSelectActivity extends BaseActivity {
    public VideoDataInfo videoData;
    public int shareType;
    public int source;

    public final void initView() {
        GroupShareSelectFragment fragment = GroupShareSelectFragment.newInstance(videoData,
                shareType,source);
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // has been saved, at the cost of it being dropped on restore instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_share_select);
        // The share type defaults to 8 and the source to 0 when the extras are missing. videoData
        // can be null if no "data" parcel was supplied.
        shareType = getIntent().getIntExtra("type", 8);
        videoData = getIntent().getParcelableExtra("data");
        source = getIntent().getIntExtra("source",0);
        initView();
    }
}

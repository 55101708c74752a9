/*
 * Shows who may join a group under its invite policy and returns the group to the caller when
 * closed. onCreate reads the group from the "group" extra and copies its policy into qualifyType,
 * and QuaSetHandler gets this activity and reaches it through the static accessors.
 * updateQualifyIcons shows one of three check icons for policy values 0, 1 and 2.
 */
package com.cmcm.letter.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.letter.view.activity.support.QuaSetHandler;

import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.letter.view.BO.GroupDetailBo;

public class GroupQuaSetActivity extends BaseActivity implements View.OnClickListener {
    public GroupDetailBo groupDetail;
    public int qualifyType;
    /**
     * Created with the activity so its messages can update this screen.
     */
    public Handler mHandler = new QuaSetHandler(this);
    public ImageView anyoneIcon;
    public ImageView verifyIcon;
    public ImageView closedIcon;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_qua);
        groupDetail = getIntent().getParcelableExtra("group");
        qualifyType = groupDetail.getInvitePolicy();
        initView();
    }


    public final void initView() {
        TextView leftTV = (TextView) findViewById(R.id.title_left);
        leftTV.setVisibility(View.VISIBLE);
        leftTV.setText(R.string.group_apply_qua);
        ImageView leftImage = (ImageView) findViewById(R.id.img_left);
        leftImage.setOnClickListener(this);

        TextView centerTV = (TextView) findViewById(R.id.title_text);
        centerTV.setVisibility(View.GONE);
        TextView rightTv = (TextView) findViewById(R.id.title_right);
        rightTv.setVisibility(View.GONE);
        setupExtras();
    }


    /**
     * Policy 0 shows only the anyone icon, 1 only the verify icon and 2 only the closed icon; any
     * other value leaves all three as they were. It reads the group's current policy, not
     * qualifyType.
     */
    public final void updateQualifyIcons() {
        switch (groupDetail.getInvitePolicy()) {
            case 0:
                anyoneIcon.setVisibility(View.VISIBLE);
                verifyIcon.setVisibility(View.GONE);
                closedIcon.setVisibility(View.GONE);
                break;
            case 1:
                anyoneIcon.setVisibility(View.GONE);
                verifyIcon.setVisibility(View.VISIBLE);
                closedIcon.setVisibility(View.GONE);
                break;
            case 2:
                anyoneIcon.setVisibility(View.GONE);
                verifyIcon.setVisibility(View.GONE);
                closedIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_left) {
            finish();
        }
    }


    /**
     * The back image and every other exit return RESULT_OK with the current group, so a policy
     * change reaches the caller.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("group", groupDetail);
        setResult(RESULT_OK, intent);
        super.finish();
    }


    /**
     * Called at the end of initView, after the title bar is set up; its body is empty.
     */
    public final void setupExtras() {

    }

    // Accessors used by the handler attached to this activity
    public static void callUpdateQualifyIcons(GroupQuaSetActivity activity) {
        activity.updateQualifyIcons();
    }

    public static GroupDetailBo groupDetailOf(GroupQuaSetActivity activity) {
        return activity.groupDetail;
    }

    public static int qualifyTypeOf(GroupQuaSetActivity activity) {
        return activity.qualifyType;
    }

}

/*
 * Lets the user pick a group's invite policy from three radio buttons, 0 for btn_all, 1 for
 * btn_friend, 2 for btn_none, and saves each change at once. The new policy is written into the
 * group before the request; the handler then either moves the checked icon or restores the
 * previous policy and button. selectedQua holds the policy in force before the latest change,
 * which the rollback relies on. finish always returns the group, with its policy, to the caller.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.account.ExtendedRadioGroup;

import analytics.EventBuilder;
import analytics.ClientEvent;
import app.group.GroupApi;
import app.net.callback.ResultCallback;
import app.home.request.NetworkToastHelper;

public class GroupQuaSetActivity extends BaseActivity implements View.OnClickListener {
    public GroupDetailBo group;
    public ExtendedRadioGroup radioGroup;
    public ImageView allCheckedIcon;
    public ImageView friendCheckedIcon;
    public ImageView noneCheckedIcon;
    /**
     * Set from the group in onCreate and re-read at the start of every check change, before the
     * group is altered, so it holds the last policy before the pending save.
     */
    public int selectedQua;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only saveQua sends what 1; arg1 carries the request status, with 1 meaning success.
            if (msg.what == 1) {
                GroupQuaSetActivity.this.hideLoading();
                // On success the icons switch to the new policy. On failure they were never
                // changed, so the model and the checked button are rolled back below.
                if (msg.arg1 == 1) {
                    GroupQuaSetActivity.this.updateQuaIcons();
                    EventBuilder event = new ClientEvent("kewl_fam011");
                    // The reported kid is the policy plus one, e.g. policy 2 gives 3.
                    event.putInt("kid", GroupQuaSetActivity.this.group.getInvitePolicy() + 1);
                    event.report();
                    return;
                }
                NetworkToastHelper.showNetworkUnstable("GroupQuaSetActivity");
                // restore the policy that was set before the failed request
                GroupQuaSetActivity.this.group.setInvitePolicy(GroupQuaSetActivity.this.selectedQua);
                int oldQua = GroupQuaSetActivity.this.selectedQua;
                // A policy outside 0 to 2 maps to 0, and no button is touched.
                int oldId = oldQua == 0 ? R.id.btn_all : oldQua == 1 ? R.id.btn_friend : oldQua == 2 ? R.id.btn_none : 0;
                // The policy was restored first, so if this check change calls the listener it
                // finds qua equal to selectedQua and sends no second request.
                if (oldId != 0) {
                    ((RadioButton) GroupQuaSetActivity.this.findViewById(oldId)).setChecked(true);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_qua);
        this.group = (GroupDetailBo) getIntent().getParcelableExtra("group");
        this.selectedQua = this.group.getInvitePolicy();
        initView();
    }

    public final void initView() {
        TextView title = (TextView) findViewById(R.id.title_left);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.group_apply_qua);
        ((ImageView) findViewById(R.id.img_left)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_right)).setVisibility(View.GONE);
        initRadioGroup();
    }

    public final void initRadioGroup() {
        this.radioGroup = (ExtendedRadioGroup) findViewById(R.id.inv_group);
        RadioButton btnGroupFriend = (RadioButton) findViewById(R.id.btn_none);
        RadioButton btnGroupAtt = (RadioButton) findViewById(R.id.btn_friend);
        RadioButton btnGroupAll = (RadioButton) findViewById(R.id.btn_all);
        this.allCheckedIcon = (ImageView) findViewById(R.id.img_all);
        this.friendCheckedIcon = (ImageView) findViewById(R.id.img_friend);
        this.noneCheckedIcon = (ImageView) findViewById(R.id.img_none);
        this.radioGroup.setOnCheckedChangeListener(new ExtendedRadioGroup.CheckedIdListener() {
            @Override
            public void onCheckedIdChanged(ExtendedRadioGroup group, int checkedId) {
                // Snapshot taken before saveQua alters the group, so the handler can roll back to
                // it.
                GroupQuaSetActivity.this.selectedQua = GroupQuaSetActivity.this.group.getInvitePolicy();
                int qua = -1;
                if (checkedId == R.id.btn_all) {
                    qua = 0;
                } else if (checkedId == R.id.btn_friend) {
                    qua = 1;
                } else if (checkedId == R.id.btn_none) {
                    qua = 2;
                }
                // An unknown id leaves qua at -1, and nothing is saved; neither is the policy already in force.
                if (qua != -1 && qua != GroupQuaSetActivity.this.selectedQua) {
                    GroupQuaSetActivity.this.saveQua(qua);
                }
            }
        });
        updateQuaIcons();
    }

    public final void updateQuaIcons() {
        // Policies other than 0, 1 or 2 leave all three icons as they were.
        switch (this.group.getInvitePolicy()) {
            case 0:
                this.allCheckedIcon.setVisibility(View.VISIBLE);
                this.friendCheckedIcon.setVisibility(View.GONE);
                this.noneCheckedIcon.setVisibility(View.GONE);
                return;
            case 1:
                this.allCheckedIcon.setVisibility(View.GONE);
                this.friendCheckedIcon.setVisibility(View.VISIBLE);
                this.noneCheckedIcon.setVisibility(View.GONE);
                return;
            case 2:
                this.allCheckedIcon.setVisibility(View.GONE);
                this.friendCheckedIcon.setVisibility(View.GONE);
                this.noneCheckedIcon.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    public final void saveQua(int qua) {
        showLoading();
        // Written into the group before the request, so the request sends the new policy; a
        // failure reverts it in the handler.
        this.group.setInvitePolicy(qua);
        GroupApi.getInstance().requestGroupDetail(this.group, null, new ResultCallback() {
            @Override
            public void onResult(int status, Object result) {
                Message msg = Message.obtain();
                msg.obj = result;
                msg.arg1 = status;
                msg.what = 1;
                GroupQuaSetActivity.this.handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_left) {
            finish();
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // Carries the latest policy, which after a failed save is the restored one.
        intent.putExtra("group", this.group);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    public static void start(Activity activity, GroupDetailBo group, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, GroupQuaSetActivity.class);
        intent.putExtra("group", group);
        activity.startActivityForResult(intent, requestCode);
    }
}

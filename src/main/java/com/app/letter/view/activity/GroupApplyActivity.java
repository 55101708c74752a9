/*
 * Lets the user ask to join a group. onCreate reads the "gid" extra, initView wires the back and
 * submit clicks, and initData fetches the group detail. Each network callback only packs its
 * result code and data into a Message for the shared handler, which does all UI work. In that
 * handler, what 1 stores and shows the loaded detail and what 2 reports how the join request went.
 * submitApply depends on the detail stored by the what 1 branch.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.view.RoundImageView;

import app.net.callback.ResultCallback;
import app.live.config.ToastUtils;
import app.group.GroupApi;
import app.home.request.NetworkToastHelper;

public class GroupApplyActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backImage;
    public RoundImageView groupAvatar;
    public TextView groupName;
    public EditText applyEdit;
    public TextView submitButton;
    public String groupId;
    public GroupDetailBo groupDetail;

    // what 1: group detail loaded, what 2: apply request finished
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    hideLoading();
                    // arg1 carries the callback's result code, and only 1 counts as success. Any
                    // other value shows the network-unstable toast and leaves groupDetail unset.
                    if (msg.arg1 == 1) {
                        groupDetail = (GroupDetailBo) msg.obj;
                        // Submit is made visible here, at the point where groupDetail first holds
                        // the detail that submitApply reads.
                        submitButton.setVisibility(View.VISIBLE);
                        showGroupInfo(groupDetail);
                    } else {
                        NetworkToastHelper.showNetworkUnstable("GroupApplyActivity");
                    }
                    break;
                case 2:
                    hideLoading();
                    if (msg.arg1 == 1) {
                        ToastUtils.showToastFromRes(GroupApplyActivity.this, R.string.group_apply_ok, 1);
                        // Closing is delayed by 1000 ms on the base class's handler rather than
                        // done at once, which leaves the success toast time on screen before
                        // finish.
                        mBaseHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000L);
                    } else if (msg.arg1 == 4) {
                        ToastUtils.showToastFromRes(GroupApplyActivity.this, R.string.group_apply_sensitive, 1);
                    } else if (msg.arg1 == 8) {
                        ToastUtils.showToastFromRes(GroupApplyActivity.this, R.string.apply_failed_friend, 1);
                    } else if (msg.arg1 == 7) {
                        ToastUtils.showToastFromRes(GroupApplyActivity.this, R.string.apply_failed_none, 1);
                    } else if (msg.arg1 == 11) {
                        ToastUtils.showToastFromRes(GroupApplyActivity.this, R.string.blocked_by_group_master, 1);
                    } else if (msg.arg1 == 51002) {
                        ToastUtils.showToastFromRes(GroupApplyActivity.this, R.string.only_join_kingdom, 1);
                    } else {
                        ToastUtils.showToastFromRes(GroupApplyActivity.this,R.string.group_apply_failed, 1);
                    }
                    break;
            }
        }
    };

    public static void start(Context context, String gid) {
        Intent intent = new Intent();
        intent.setClass(context, GroupApplyActivity.class);
        intent.putExtra("gid", gid);
        // Starting an activity from a context that is not an Activity, such as an application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public final void submitApply() {
        // -1 means the current user is not yet in the group
        if (groupDetail.getRole() != -1) {
            showToast(R.string.apply_already_in);
            return;
        }
        // The loading indicator stays up until the what 2 message arrives, whatever result code it
        // carries.
        showLoading();
        // Newlines become spaces and outer whitespace is trimmed. For example, "hi\nthere \n"
        // becomes "hi there  " and then "hi there". An empty box sends an empty string.
        String textStr = applyEdit.getText().toString().replaceAll("\n", " ").trim();
        // Sends the join request for groupId with the cleaned text. The result code comes back to
        // the handler as what 2.
        GroupApi.getInstance().requestCreateGroup(groupId, textStr, new ResultCallback() {
            @Override
            public void onResult(int result, Object data) {
                Message message = Message.obtain();
                message.obj = data;
                message.what = 2;
                message.arg1 = result;
                handler.sendMessage(message);
            }
        });
    }

    public final void showGroupInfo(GroupDetailBo bo) {
        // The group's name and icon are read from the detail's userInfo. The avatar falls back to
        // the default group drawable while loading or on failure.
        groupName.setText(bo.getUserInfo().userNickName);
        groupAvatar.loadImage(bo.getUserInfo().icon, R.drawable.default_group_avatar);
    }

    public final void initData() {
        showLoading();
        GroupApi.getInstance().requestGroupBo(groupId, new ResultCallback() {
            @Override
            public void onResult(int result, Object data) {
                Message message = Message.obtain();
                message.obj = data;
                message.what = 1;
                message.arg1 = result;
                handler.sendMessage(message);
            }
        });
    }

    public final void initView() {
        backImage = (ImageView) findViewById(R.id.img_left);
        groupAvatar = (RoundImageView) findViewById(R.id.apply_group_avater);
        groupName = (TextView) findViewById(R.id.apply_group_name);
        submitButton = (TextView) findViewById(R.id.apply_group_submit);
        applyEdit = (EditText) findViewById(R.id.apply_group_edit);
        backImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_left) {
            finish();
        } else if (id == R.id.apply_group_submit) {
            submitApply();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_apply);
        Intent intent = getIntent();
        // groupId is null if the extra is missing, and it is passed on to the detail request as
        // is.
        groupId = intent.getStringExtra("gid");
        initView();
        // The request is started after the views are bound. Its response is posted to this
        // thread's queue, so it is handled only after onCreate returns.
        initData();
    }
}

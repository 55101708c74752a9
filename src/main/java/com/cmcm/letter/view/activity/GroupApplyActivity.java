/*
 * Lets the user send a request to join a group whose id arrives as the "gid" extra. onCreate reads
 * the id, finds the views, and loadGroup shows a loading dialog and asks GroupPresenter for the
 * group info through GroupLoadCallback. The static helpers let code outside the class store the
 * loaded detail, bind it to the views and reach the submit view and base handler. Submitting goes
 * ahead only when the stored role is -1; otherwise it shows a toast. The message sent is the input
 * text flattened to one line.
 */
package com.cmcm.letter.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chat.kit.observer.group.bridge.ApplyHandler;
import chat.kit.observer.group.bridge.ApplySubmitCallback;
import chat.kit.observer.group.bridge.GroupLoadCallback;

import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.letter.Presenter.GroupPresenter;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.user.view.RoundImageView;

public class GroupApplyActivity extends BaseActivity implements View.OnClickListener {

    public String groupId;
    public GroupDetailBo groupDetail;

    public RoundImageView avatarView;
    public TextView nameView;
    public TextView submitView;
    public ImageView backImage;
    public EditText inputEdit;
    /**
     * Built at field init with this activity.
     */
    public Handler mHandler = new ApplyHandler(this);

    public static GroupDetailBo getGroupDetail(GroupApplyActivity activity) {
        return activity.groupDetail;
    }

    public static TextView getSubmitView(GroupApplyActivity activity) {
        return activity.submitView;
    }

    public static Handler getBaseHandler(GroupApplyActivity activity) {
        return activity.mBaseHandler;
    }

    /**
     * Returns the value passed in, so the caller can use it right away.
     */
    public static GroupDetailBo setGroupDetail(GroupApplyActivity activity, GroupDetailBo groupDetailBo) {
        activity.groupDetail = groupDetailBo;
        return groupDetailBo;
    }

    public static void showGroup(GroupApplyActivity activity, GroupDetailBo groupDetailBo) {
        activity.bindGroup(groupDetailBo);
    }

    public final void submitApply() {
        // Only role -1 goes on to apply; any other role shows the already-in toast and stops.
        // groupDetail is filled in by setGroupDetail after loading.
        if (groupDetail.getMyRole() != -1) {
            showToastById(R.string.apply_already_in);
            return;
        }
        showLoadingDialog();
        // Newlines become spaces before trimming: "hi\nthere\n" becomes "hi there".
        String v = inputEdit.getText().toString().replaceAll("\n", " ").trim();
        GroupPresenter.getInstance().applyToGroup(groupId, v, new ApplySubmitCallback(this));

    }

    public final void loadGroup() {
        showLoadingDialog();
        GroupPresenter.getInstance().getGroupInfo(groupId, new GroupLoadCallback(this));
    }

    public final void bindGroup(GroupDetailBo groupDetailBo) {
        // The name and the icon both come from the group's UserInfo, with the default group avatar
        // as placeholder.
        nameView.setText(groupDetailBo.getUserInfo().userNickName);
        avatarView.loadImage(groupDetailBo.getUserInfo().icon, R.drawable.default_group_avatar);
    }

    public final void initView() {
        backImage = (ImageView) findViewById(R.id.img_left);
        avatarView = (RoundImageView) findViewById(R.id.apply_group_avater);
        nameView = (TextView) findViewById(R.id.apply_group_name);
        submitView = (TextView) findViewById(R.id.apply_group_submit);
        inputEdit = (EditText) findViewById(R.id.apply_group_edit);
        backImage.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_left) {
            finish();
        } else if (v.getId() == R.id.apply_group_submit) {
            submitApply();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_apply);
        // Must come before loadGroup, which sends this id.
        groupId = getIntent().getStringExtra("gid");
        initView();
        loadGroup();
    }


    /**
     * 启动这个Activity
     */
    public static void start(Context context, String gid) {
        // Puts the id under "gid", the key that onCreate reads back.
        Intent starter = new Intent();
        starter.setClass(context, GroupApplyActivity.class);
        starter.putExtra("gid", gid);
        // A non-activity context gets FLAG_ACTIVITY_NEW_TASK on every OS version.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }
}

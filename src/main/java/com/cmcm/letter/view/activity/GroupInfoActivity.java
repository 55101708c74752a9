/*
 * Shows one group's info page: a square cover header, a menu list chosen by the user's role and
 * the group type, and edit, report or apply actions. onCreate reads the group id, source and
 * report URLs from the intent and builds a placeholder GroupDetailBo keyed by that id. It then
 * builds the views and fires two presenter requests. onStatusReady waits until both the info and
 * member statuses are known, then shows an error or binds the detail through bindGroupDetail.
 * finish always returns the current groupDetail to the caller.
 */
package com.cmcm.letter.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import letter.group.view.activity.callback.QuitGroupCallback;
import letter.group.view.activity.callback.GroupInfoCallback;
import letter.group.view.activity.callback.GroupDetailCallback;
import letter.group.view.activity.callback.ScrollListener;
import letter.group.view.activity.callback.RequestGroupInfoCallback;
import letter.group.view.activity.callback.GroupInfoHandler;
import letter.group.view.activity.callback.GroupInfoListener;
import letter.group.view.activity.callback.ReportCallback;

import com.cm.kinfoc.BaseTracerImpl;
import com.cm.kinfoc.base.InfocUtil;
import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.letter.Presenter.FollowManager;
import com.cmcm.letter.Presenter.GroupPresenter;
import com.cmcm.letter.Presenter.LetterHelpPresenter;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.letter.view.adapter.GroupInfoAdapter;
import com.cmcm.letter.view.chat.LoginGuideDialog;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.report.GroupReport;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.dialog.ReportDialog;
import com.cmcm.view.LowMemImageView;
import com.live.security.util.MyAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupInfoActivity extends BaseActivity implements View.OnClickListener {

    // Load states of the two group requests
    private static final int STATUS_UNKNOWN = 0;
    private static final int STATUS_FAIL = 1;
    private static final int STATUS_OK = 2;

    public GroupInfoAdapter mAdapter;
    public LowMemImageView coverImage;
    public List<Integer> menuItems = new ArrayList<Integer>();
    public ImageView backButton;
    public ImageView editButton;
    public TextView dismissButton;
    public View mTitleLayout;
    public ListView mListView;
    public View headerView;
    public int mode = 1;
    /**
     * Both status fields start as STATUS_UNKNOWN, and onStatusReady does nothing until neither is.
     */
    public int memberStatus = STATUS_UNKNOWN;
    public int infoStatus = STATUS_UNKNOWN;
    public boolean disbanded = false;
    public GroupDetailBo groupDetail;
    public String groupId;
    public MyAlertDialog alertDialog;
    /**
     * Button clicks on this page reach onClick.
     */
    public Handler mHandler = new GroupInfoHandler(this);
    public Activity mAct;
    public int source;
    public String reportImageUrls;
    public String reportVideoUrls;
    public String reportTextUrls;

    /**
     * The loading dialog opened here is hidden in onStatusReady once both statuses are known.
     * Because of that gate, it does not matter which status gets set first.
     */
    public final void loadData() {
        showLoadingDialog();
        GroupPresenter.getInstance().getGroupInfo(groupId,
                new GroupInfoCallback(
                        this));
        GroupPresenter.getInstance().getGroupDetail(groupId, new GroupDetailCallback(this));
    }

    /**
     * Adds menu id 6 only for a role of 0 or more, then sorts the list so the 6 lands in order.
     * For example, [1,2,3,9] becomes [1,2,3,6,9]. No check is made for an existing 6, but
     * bindGroupDetail clears the list on every rebind.
     */
    public final void addMenuItem() {
        if (groupDetail.getMyRole() >= 0) {
            menuItems.add(Integer.valueOf(6));
            Collections.sort(menuItems);
            mAdapter.addNotifiItem();
            GroupPresenter.getInstance().loadGroupBo(groupDetail);
        }

    }

    public final void onStatusReady() {

        // Returning here keeps the loading dialog up until the other status arrives.
        if (infoStatus == STATUS_UNKNOWN || memberStatus == STATUS_UNKNOWN) {
            return;
        }
        hideLoadingDialog();
        // A disbanded group is reported before any failure status, so the user sees that message
        // instead of a network error.
        if (disbanded) {
            showToastById(R.string.group_disbanded);
            return;

        }
        if (infoStatus == STATUS_FAIL || memberStatus == STATUS_FAIL) {
            showToastById(R.string.network_unstable);
            return;
        }
        if (infoStatus == STATUS_OK && memberStatus == STATUS_OK) {
            bindGroupDetail();
            // Preferences and follow data are fetched only when the user's role is 0 or more.
            if (groupDetail.getMyRole() >= 0){
                requestGroupInfo();
                FollowManager.getInstance().startQueryFromNet();
            }
        }
    }

    /**
     * The title fades in linearly over the first 200 units of |top|. For example, -50 gives 0.25,
     * 200 gives 1.0, anything above 200 is clamped to 1.0, and 0 gives 0.
     */
    public final float computeTitleAlpha(int top) {
        float alpha = 0.0f;
        int absTop = Math.abs(top);
        if (absTop == 0) {
            alpha = 0.0f;
        } else if (absTop > 200) {
            alpha = 1.0f;
        } else {
            alpha = absTop * 1.0f / 200;
        }


        return alpha;
    }

    /**
     * The cover is made square, with its height equal to the screen width. initView calls this
     * before setAdapter, because on older Android versions a ListView accepts header views only
     * before an adapter is set. mAct must be assigned before this runs.
     */
    public final void addHeaderView() {
        headerView = LayoutInflater.from(mAct).inflate(R.layout.group_info_header, null);
        coverImage = (LowMemImageView) headerView.findViewById(R.id.group_info_img);
        ViewGroup.LayoutParams imgParam = coverImage.getLayoutParams();

        imgParam.width = DimenUtils.getScreenWidth();
        imgParam.height = imgParam.width;
        coverImage.setLayoutParams(imgParam);
        mListView.addHeaderView(headerView);
    }

    public final void requestGroupInfo() {
        //同步群组信息
        GroupPresenter.getInstance().getGroupPrefs(groupDetail, new RequestGroupInfoCallback(this));
    }

    /**
     * The edit button's tag stores the role, and onClick reads that tag to choose between editing
     * and reporting. Only ROLE_UNKNOWN shows the dismiss button, which leads to the apply or login
     * flow.
     */
    public final void bindGroupDetail() {
        if (groupDetail == null) {
            return;
        }
        GroupPresenter.getInstance().loadGroupBo(groupDetail);
        LetterHelpPresenter.getInstance().putFlag(groupDetail.getUserInfo().userType,
                groupDetail.getUserInfo().userId, groupDetail.getDisturb());

        //封面
        if (!TextUtils.isEmpty(groupDetail.getUserInfo().icon)) {
            coverImage.displayImage(groupDetail.getUserInfo().icon, R.drawable.fam_defaule_cover);
        }

        editButton.setTag(groupDetail.getMyRole());
        if (groupDetail.getMyRole() == GroupDetailBo.ROLE_NORMAL) {
            if (groupDetail.getType() == 1) {
                editButton.setVisibility(View.GONE);
            } else {
                editButton.setVisibility(View.VISIBLE);
                editButton.setImageResource(R.drawable.mine_editor_white);
            }

        } else {
            editButton.setImageResource(R.drawable.report_white_ico);
        }
        editButton.setOnClickListener(this);
        if (groupDetail.getMyRole() == GroupDetailBo.ROLE_UNKNOWN) {
            dismissButton.setVisibility(View.VISIBLE);
            dismissButton.setOnClickListener(this);
        } else {
            dismissButton.setVisibility(View.GONE);
        }

        // The menu is rebuilt from scratch each time. Ids 1 and 2 are always added. Id 3 is added
        // for role 0 or more, and id 4 for type 1. Role 0 adds 5, then 7 and 8 when the type is
        // not 1, then 9. Roles 1 and 2 add only 9. For example, role 0 with type 2 gives
        // [1,2,3,5,7,8,9].
        menuItems.clear();
        mAdapter.setGroupBo(groupDetail);
        menuItems.add(Integer.valueOf(1));
        menuItems.add(Integer.valueOf(2));
        if (groupDetail.getMyRole() >= 0) {
            menuItems.add(Integer.valueOf(3));
        }
        if (groupDetail.getType() == 1) {
            menuItems.add(Integer.valueOf(4));
        }

        if (groupDetail.getMyRole() == 0) {
            menuItems.add(Integer.valueOf(5));

            if (groupDetail.getType() != 1) {
                menuItems.add(Integer.valueOf(7));
                menuItems.add(Integer.valueOf(8));
            }
            menuItems.add(Integer.valueOf(9));
        } else if (groupDetail.getMyRole() == 1 || groupDetail.getMyRole() == 2) {
            menuItems.add(Integer.valueOf(9));
        }
        mAdapter.setOnGroupInfoListener(groupInfoListener);
        mAdapter.setData(menuItems);

    }

    public GroupInfoAdapter.OnGroupInfoListener groupInfoListener = new GroupInfoListener(this);

    /**
     * The dialog type depends on two checks: isGroupType and whether the role equals ROLE_MEMBER.
     * Non-group with ROLE_MEMBER gives 4, otherwise 7. Group with ROLE_MEMBER gives 8, otherwise
     * 9.
     */
    public final void showReportDialog() {
        boolean isManager = groupDetail.getMyRole() == GroupDetailBo.ROLE_MEMBER;
        int type;
        if (!groupDetail.isGroupType()) {
            if (isManager) {
                type = 4;
            } else {
                type = 7;
            }
        } else {
            if (isManager) {
                type = 8;
            } else {
                type = 9;
            }
        }
        ReportDialog.create(mAct, type, false, new ReportCallback(this)).show();
        InfocUtil.reportLiveResult(11, 1, 0);
    }


    /**
     * Shows the loading dialog, then hands the group's userId to getBuyLimitCount with
     * QuitGroupCallback.
     */
    public final void quitGroup() {
        showLoadingDialog();
        GroupPresenter.getInstance().getBuyLimitCount(groupDetail.getUserInfo().userId,
                new QuitGroupCallback(this));
    }

    /**
     * Runs on the back arrow too. If loading has not finished, the placeholder from onCreate is
     * what gets returned.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("group", groupDetail);
        setResult(RESULT_OK, data);
        super.finish();
    }

    public final void initView() {

        mListView = (ListView) findViewById(R.id.group_info_list);
        dismissButton = (TextView) findViewById(R.id.group_info_dismiss);
        mAdapter = new GroupInfoAdapter(mAct);
        mTitleLayout = findViewById(R.id.group_info_title_layout);
        backButton = (ImageView) findViewById(R.id.img_left);
        backButton.setOnClickListener(this);
        editButton = (ImageView) findViewById(R.id.group_info_edit);
        addHeaderView();
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new ScrollListener(this));


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.group_info_dismiss) {
            if (AccountManager.getInstance().isSupported()) {
                LoginGuideDialog.showGuide(mAct, "");
            } else {
                GroupApplyActivity.start(mAct, groupId);
            }
        } else if (id == R.id.img_left) {
            if (groupDetail != null) {
                GroupReport.reportSet(groupId, groupDetail.getRole(), 4, 2, 0);
            }
            finish();
        } else if (id == R.id.group_info_edit) {
            // The click listener is attached only in bindGroupDetail, right after setTag, so the
            // tag holds the role whenever this runs.
            int tag = (int) v.getTag();
            if (tag == GroupDetailBo.ROLE_NORMAL) {
                GroupInfoEditActivity.launch(mAct, groupId, 11);
            } else {
                showReportDialog();
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);

        groupId = getIntent().getStringExtra("gid");
        mAct = this;
        source = getIntent().getIntExtra("source", 1);
        reportImageUrls = getIntent().getStringExtra("REPORT_IMG_URLS");
        reportVideoUrls = getIntent().getStringExtra("REPORT_VIDEO_URLS");
        reportTextUrls = getIntent().getStringExtra("REPORT_TEXT_URLS");
        // This placeholder keeps groupDetail non-null before any response arrives. Its userId is
        // the group id, which quitGroup and bindGroupDetail read.
        groupDetail = new GroupDetailBo();
        groupDetail.getUserInfo().userId = groupId;
        BaseTracerImpl baseTracer = new BaseTracerImpl("kewl_fam007");
        baseTracer.putInt("source", source).report();

        // initView must come after mAct is set, since the adapter and header inflation use it.
        initView();
        loadData();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Flags FollowManager to refresh once this page is gone.
        FollowManager.getInstance().markRefreshNeeded();
    }

    public static void startGroupInfo(Context context, String gid, int source) {
        Intent intent = new Intent();
        intent.setClass(context, GroupInfoActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("source", source);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, on every OS
        // version.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The three report URL strings are read back in onCreate, and the caller receives groupDetail
     * under "group" through requestCode when this page finishes.
     */
    public static void startGroupInfoForResult(Activity activity, String gid, int requestCode, int source,
                                               String reportImageUrls, String reportVideoUrls, String reportTextUrls) {
        Intent intent = new Intent();
        intent.setClass(activity, GroupInfoActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("source", source);
        intent.putExtra("REPORT_IMG_URLS", reportImageUrls);
        intent.putExtra("REPORT_VIDEO_URLS", reportVideoUrls);
        intent.putExtra("REPORT_TEXT_URLS", reportTextUrls);
        activity.startActivityForResult(intent, requestCode);
    }

}

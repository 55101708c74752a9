/*
 * A fragment inside UpLiveActivity that lists the admins of the current video and lets the user
 * remove them. onCreate reads the account and the "video_id" argument. onCreateView builds the
 * view once, links the adapter to adminList and requests the list through AdminManager. A
 * confirmed delete in the adapter calls onDelete, which sends the remove request with a
 * RemoveAdminCallback. Static accessors expose the handler, list, adapter, progress bar and
 * empty-view refresh to other classes, such as the callbacks built with this fragment.
 */
package com.app.user.admin.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.live.activity.UpLiveActivity;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.admin.AdminManager;
import com.app.user.admin.adapter.AdminListAdapter;
import com.app.user.admin.bean.AdminInfo;
import com.app.user.fra.BaseFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import callbacks.live.user.admin.fragment.AdminListCallback;
import callbacks.live.user.admin.fragment.FragmentHandler;
import callbacks.live.user.admin.fragment.RefreshListener;
import callbacks.live.user.admin.fragment.RemoveAdminCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理员列表
 */
public class AdminListFra extends BaseFra implements View.OnClickListener, AdminListAdapter.OnDeleteListener,
        AdminListAdapter.OnDialogChangeListener {
    public Activity mAct;
    /**
     * Created in init and handed to the adapter by reference, so changes to it appear once the
     * adapter is notified.
     */
    public List<AdminInfo> adminList = null;
    public AdminListAdapter mAdapter = null;
    public ListView mListView = null;
    public ProgressBar mProgress;
    public View mView;
    public boolean isShow = false;
    public AccountInfo mAccountInfo;
    public View leftArea;
    public TextView mTitle;
    public View mEmptyView;
    public View overlayView;
    public Handler mHandler = new FragmentHandler(this);

    public String mUid;
    public PullToRefreshListView pullList;

    /**
     * Stays empty when the fragment has no arguments or no "video_id" entry, and is sent as-is
     * with remove requests.
     */
    public String mVideoId = "";

    public static Handler getHandler(AdminListFra fra) {
        return fra.mHandler;
    }

    public static PullToRefreshListView getPullList(AdminListFra fra) {
        return fra.pullList;
    }

    public static ProgressBar getProgress(AdminListFra fra) {
        return fra.mProgress;
    }

    public static boolean checkActivityAlive(AdminListFra fra) {
        return fra.isActivityAlive();
    }

    public static Activity getAct(AdminListFra fra) {
        return fra.mAct;
    }

    public static List getAdminList(AdminListFra fra) {
        return fra.adminList;
    }

    public static AdminListAdapter getAdapter(AdminListFra fra) {
        return fra.mAdapter;
    }

    public static void refreshEmptyView(AdminListFra fra) {
        fra.checkEmptyView();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated and set up only once. If the fragment's view is recreated, the same
        // view is returned and the list is not reloaded.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fra_admin_list, container, false);
            initView();
            initData();
        }

        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs in onCreate, when getActivity() already returns the host, so mAct is set
        // before initView passes it to the adapter.
        isShow = true;
        init();
    }

    public final void init() {
        mAccountInfo = AccountManager.getInst().getAccountInfo();
        mUid = mAccountInfo.uid;

        adminList = new ArrayList<>();
        mAct = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            mVideoId = bundle.getString("video_id", "");
        }
    }

    public final void initView() {
        leftArea = mView.findViewById(R.id.left_area);
        leftArea.setOnClickListener(this);

        mTitle = (TextView) mView.findViewById(R.id.title_text);
        mTitle.setText(R.string.admin_list);
        TextView leftTitle = (TextView) mView.findViewById(R.id.title_left);
        leftTitle.setVisibility(View.INVISIBLE);

        TextView rightTv = (TextView) mView.findViewById(R.id.title_right);
        rightTv.setVisibility(View.GONE);

        pullList = (PullToRefreshListView) mView.findViewById(R.id.administors_list);
        // Pulling is disabled, so the refresh listener set below is not triggered by a user pull.
        pullList.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView = pullList.getRefreshableView();
        mAdapter = new AdminListAdapter(mAct, adminList);
        mAdapter.setDeleteListener(this);
        mAdapter.setDialogChangeListener(this);

        // 列表底部分割线
        View View = new View(mAct);
        // A 1dp grey footer line under the list. It is added before setAdapter because older
        // ListView versions require footers to be added before the adapter is set.
        AbsListView.LayoutParams mAbsListViewLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(1.0F));
        View.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFE0E0E0")));
        View.setLayoutParams(mAbsListViewLayoutParams);
        mListView.addFooterView(View);

        mListView.setAdapter(mAdapter);

        pullList.setOnRefreshListener(new RefreshListener(this));

        mEmptyView = mView.findViewById(R.id.no_manager_tip);
        // Hidden until checkEmptyView finds the adapter empty.
        mEmptyView.setVisibility(View.GONE);

        mProgress = (ProgressBar) mView.findViewById(R.id.progress_wait);
        overlayView = mView.findViewById(R.id.overlay);
    }


    public final void initData() {
        loadAdminList();
    }


    @Override
    public void onClick(View v) {
        if (v == leftArea) {
            finish();
        }
    }


    @Override
    public void onDelete(int position) {

        // Without a live UpLiveActivity or without network, the delete is dropped silently.
        if (!isActivityAlive()) {

            return;
        }

        if (!((UpLiveActivity) mAct).checkNetwork()) {
            return;
        }

        ((UpLiveActivity) mAct).showLoading();
        // The position indexes the same list the adapter shows, so it matches the row that was
        // confirmed; it is also passed to the callback.
        AdminManager.getInstance().removeFromAdminList(adminList.get(position).getUid(), mVideoId, new RemoveAdminCallback(this, position));
    }

    public final boolean isActivityAlive() {
        // The instanceof test means the UpLiveActivity casts made after this check do not throw.
        return mAct != null && !mAct.isFinishing() && mAct instanceof UpLiveActivity;
    }


    public final void loadAdminList() {
        AdminManager.getInstance().getAdminList(new AdminListCallback(this));
    }

    public final void checkEmptyView() {
        if (mAdapter != null) {
            int count = mAdapter.getCount();
            if (mEmptyView != null) {
                // Shown only when the adapter has no rows; for example, a count of 0 makes it
                // visible.
                mEmptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onDismiss() {
        if (overlayView != null) {
            // Hides the overlay that onDialogShow put up behind the confirm dialog.
            overlayView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDialogShow() {
        if (overlayView != null) {
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isShow() {
        return isShow;
    }

    @Override
    public void finish() {
        // Marked as not shown even when the activity is gone and no removal happens.
        // commitAllowingStateLoss lets the removal go through after the activity has saved its
        // state.
        isShow = false;
        if (isActivityAlive()) {
            ((UpLiveActivity) mAct).getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            ((UpLiveActivity) mAct).setChatLiveState(true);
        }
    }
}

/*
 * Fragment that shows the live room's admin list, loads it through AdminManager and lets the user
 * remove an admin. onCreate marks the page active and runs init, which must come before
 * onCreateView because initView hands adminList and mAct to the adapter. onCreateView inflates the
 * layout once, wires the list and triggers the first load. Load results replace adminList in place
 * and then post to mHandler, which ends the refresh indicator and toggles the empty tip. Deleting
 * and closing go through the hosting UpLiveActivity, and each such call is guarded by isHostValid
 * first.
 */
package com.cmcm.user.admin.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.cmlive.activity.UpLiveActivity;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.admin.AdminManager;
import com.cmcm.user.admin.adapter.AdminListAdapter;
import com.cmcm.user.admin.bean.AdminInfo;
import com.cmcm.user.fra.BaseFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: administrator manage page
 */
public class AdminListFra extends BaseFra implements View.OnClickListener,
        AdminListAdapter.OnDeleteListener, AdminListAdapter.OnDialogChangeListener{
    public ListView mListView;
    public AdminListAdapter mAdapter;
    /**
     * The adapter gets this same list object, so loads and deletes change it in place and only
     * need notifyDataSetChanged afterwards.
     */
    public List<AdminInfo> adminList;
    public Activity mAct;
    public TextView mTitle;
    public String mUid;
    public AccountInfo accountInfo;
    public PullToRefreshListView pullToRefreshList;
    public View mView;
    public View leftArea;
    public View mEmptyView;
    public ProgressBar mProgress;
    public View overlay;

    /**
     * Stays "" when no "video_id" argument is given; it is passed along with every removeAdmin
     * request.
     */
    public String videoId = "";

    /**
     * True from onCreate until finish; isPageReady reports it.
     */
    public boolean active;
    /**
     * Every message, whatever its content, stops the pull-to-refresh indicator and refreshes the
     * empty tip, so failure and success both end the same way.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            pullToRefreshList.onRefreshComplete();
            // An empty list defers to updateEmptyView, which decides from the adapter count;
            // otherwise the tip is hidden directly.
            if (adminList.size() == 0) {
                updateEmptyView();
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    };
    /**
     * False when the activity is null, finishing or not an UpLiveActivity; callers check this
     * before every cast to UpLiveActivity.
     */
    public final boolean isHostValid() {
        if (mAct == null || mAct.isFinishing() || !(mAct instanceof UpLiveActivity)) {
            return false;
        }
        return true;
    }

    /**
     * Failure still posts a message so the indicator stops; on success, contents are replaced only
     * when the result is a non-null List, and otherwise no message is posted at all.
     */
    public final void loadAdmins() {
        AdminManager.getInstance().requestAdminList(new AsyncActionCallback() {
            @Override
            public void onFailed(int i) {
                Message m = new Message();
                mHandler.sendMessage(m);
            }

            @Override
            public void onSuccess(int i, Object o) {
                if (o!= null&&o instanceof List) {
                    adminList.clear();
                    adminList.addAll((List) o);
                    mAdapter.notifyDataSetChanged();
                    Message m = new Message();
                    mHandler.sendMessage(m);
                }
            }

            @Override
            public void onCancel(int reqId) {

            }
        });
    }

    @Override
    public void onShow() {
        if (overlay != null) {
            overlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDismiss() {
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Used both for the first load in onCreateView and for pull-down refresh.
     */
    public final void reload() {
        loadAdmins();
    }

    @Override
    public boolean isPageReady() {
        return active;
    }

    /**
     * pos indexes adminList; the request is sent only after the host is valid and allows the
     * operation, with its progress shown meanwhile.
     */
    @Override
    public void onDelete(final int pos) {
        if (!isHostValid()) {
            return;
        }
        if (!((UpLiveActivity) mAct).checkCanOperate()) {
            return;
        }

        ((UpLiveActivity) mAct).showOperateProgress();
        AdminManager.getInstance().removeAdmin(adminList.get(pos).getUid(), videoId, new AsyncActionCallback() {
            @Override
            public void onFailed(int i) {
                // Failure only hides the progress; the list is left as it was.
                if (isHostValid()) {
                    ((UpLiveActivity) mAct).hideOperateProgress();
                }
            }

            @Override
            public void onSuccess(int i, Object o) {
                if (isHostValid()) {
                    ((UpLiveActivity) mAct).hideOperateProgress();
                }
                // The entry at the index captured when the delete started is removed, even if the
                // host is no longer valid.
                adminList.remove(pos);
                updateEmptyView();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel(int i) {

            }
        });
    }


    @Override
    public void finish() {
        // Cleared first so isPageReady reports false even when the host check below fails.
        active = false;
        // commitAllowingStateLoss lets removal go ahead even after the activity saved its state,
        // and the host is then told the page closed.
        if (isHostValid()) {
            ((UpLiveActivity) mAct).getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            ((UpLiveActivity) mAct).onAdminPageClosed(true);
        }
    }

    public final void init() {
        // Needs a current account; a null account would fail on the next line.
        accountInfo = AccountManager.getInstance().getCurrentAccount();
        mUid = accountInfo.uid;
        adminList = new ArrayList<>();
        mAct = getActivity();
        Bundle args = getArguments();
        // Without arguments videoId keeps its "" default.
        if (args != null) {
            videoId = args.getString("video_id", "");
        }
    }

    /**
     * Requires mView to be inflated and init to have run, since it reads mAct and adminList.
     */
    public final void initView() {
        leftArea = mView.findViewById(R.id.left_area);
        leftArea.setOnClickListener(this);
        mTitle = (TextView) mView.findViewById(R.id.title_text);
        mTitle.setText(R.string.admin_list);
        TextView tvTitleLeft = (TextView) mView.findViewById(R.id.title_left);
        tvTitleLeft.setVisibility(View.INVISIBLE);
        TextView tvTitleRight = (TextView) mView.findViewById(R.id.title_right);
        tvTitleRight.setVisibility(View.GONE);

        pullToRefreshList = (PullToRefreshListView) mView.findViewById(R.id.administors_list);
        // Pull gestures are disabled, so the refresh listener below fires only if the mode is
        // changed elsewhere.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);

        mListView = pullToRefreshList.getRefreshableView();

        mAdapter = new AdminListAdapter(mAct, adminList);
        mAdapter.setDeleteListener(this);
        mAdapter.setDialogChangeListener(this);

        // A 1dp, full-width (-1 means match parent), opaque light grey footer line drawn under the
        // last row.
        View view = new View(mAct);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, DimenUtils.dp2px(1.0F));
        view.setLayoutParams(params);
        view.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFE0E0E0")));
        // Added before setAdapter, which older ListView versions require for footers.
        mListView.addFooterView(view);
        mListView.setAdapter(mAdapter);
        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        mEmptyView = mView.findViewById(R.id.no_manager_tip);
        // Kept hidden until the first load finishes and mHandler decides.
        mEmptyView.setVisibility(View.GONE);

        mProgress = (ProgressBar) mView.findViewById(R.id.progress_wait);
        overlay = mView.findViewById(R.id.overlay);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Only the left title area closes the page.
        if (v == leftArea) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
        init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached, so later onCreateView calls return it without inflating or reloading
        // again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fra_admin_list, container, false);
            initView();
            reload();
        }
        return mView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * update emptyview show or not
     */
    public final void updateEmptyView() {
        // Shows the tip when the adapter has no items; does nothing before initView has created
        // the adapter.
        if (mAdapter != null) {
            int itemCount = mAdapter.getCount();
            if (mEmptyView != null) {
                mEmptyView.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
            }
        }
    }
}

/*
 * Shows a bottom sheet listing users who applied to co-broadcast in a group live session, and lets
 * the local user apply or cancel through a DialogListener. Each show builds a fresh dialog, binds
 * its views and requests page 0. LoadCallback and LoadResultTask bring the reply back onto the
 * dialog's handler and merge it into applyList. Live apply and cancel messages arrive through
 * onApplyMessage and edit the same list. updateView renders the title, the empty view and the
 * buttons from applyState, loading and pendingUid.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.util.HandlerUtils;
import com.app.view.CommonEmptyLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenLiveApplyCancelMsgContent;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.dialog.AlertDialogBase;
import app.user.session.UserSession;
import app.net.callback.ResultCallback;
import app.net.callback.DensityUtil;
import app.live.groupcall.request.ApplyListRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Not a Dialog itself: it owns an AlertDialogBase in alertDialog, sets that field back to null on
 * dismiss, and serves as the click listener for the buttons bound in bindViews.
 */
public class SevenGroupLiveApplyListDialog implements View.OnClickListener {

    /**
     * Callbacks to the host. onApply carries a tapped applicant and whether that applicant is the
     * current user; onApplyConfirm and onApplyCancel fire from the two action buttons.
     */
    public static interface DialogListener {
        void onShow();

        void onDismiss();

        void onApply(HeadIcon headIcon, boolean z);

        void onApplyConfirm();

        void onApplyCancel();
    }

    public Activity activity;
    public Handler handler;

    public RelativeLayout contentView;

    public String videoId;
    public DialogListener listener = null;
    /**
     * Replaced wholesale by a reset load and edited in place by addApply, removeApply and paged
     * loads; those helpers check it for null.
     */
    public List<GroupLiveApplyOrCancelData.ApplyUserInfo> applyList = new ArrayList<>();
    /**
     * Shown in the title. It comes from totalApply on a reset load, from the message amount in
     * onApplyMessage, or from the list size after addApply.
     */
    public int applyCount = 0;

    public TextView titleView;
    public PullToRefreshListView pullListView;
    public ListView listView;
    public TextView doButton;
    public TextView cancelButton;
    public CommonEmptyLayout emptyLayout;
    public AlertDialogBase alertDialog;
    public NineVcallGroupLiveApplyAdapter adapter;

    public TextView connectingView;
    public View connectingCover;

    /**
     * While true, the apply and cancel buttons are hidden in favour of the connecting view,
     * whatever applyState says.
     */
    public boolean loading = false;
    /**
     * The uid whose removal ends the loading state; setLoadingState(false) sets it to null, not
     * back to empty.
     */
    public String pendingUid = "";
    public int page;
    // 0: not applied, 1: applied, 2: in a call
    public int applyState;

    /**
     * One lock shared by the apply and cancel buttons, so a tap on either blocks both for about a
     * second.
     */
    public AtomicBoolean clickLock = new AtomicBoolean(false);

    public SevenGroupLiveApplyListDialog(Activity activity, String videoId, DialogListener listener) {
        this.activity = activity;
        this.videoId = videoId;
        // LoadCallback posts every network reply onto this handler, so LoadResultTask edits list
        // state and views through it.
        this.handler = HandlerUtils.getBaseHandlerForContext(activity);
        this.listener = listener;
    }

    public void show() {
        // A dialog already on screen is left as it is; otherwise a fresh one is built, which also
        // reloads the first page.
        if (alertDialog == null || !alertDialog.isShowing()) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            createDialog();
            alertDialog.show();
            if (alertDialog != null) {
                alertDialog.show();
                Window window = alertDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = AppState.getApplication().getResources().getDisplayMetrics().widthPixels;
                window.setGravity(Gravity.BOTTOM);
                window.setAttributes(params);
                window.setWindowAnimations(R.style.bonus_dialog_anim);
            }
        }
    }

    /**
     * The listener is told even when no dialog was showing; a showing dialog tells it through its
     * dismiss listener.
     */
    public void dismiss() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        } else if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * apply list协议返回处理
     */
    public void onApplyMessage(SevenLiveApplyCancelMsgContent msgContent) {
        if (msgContent == null || msgContent.getGroupLiveApplyOrCancelData() == null) {
            return;
        }

        // Type 1 adds the sender as an applicant; any other type is treated as a cancel and
        // removes that uid.
        GroupLiveApplyOrCancelData data = msgContent.getGroupLiveApplyOrCancelData();
        if (data.type == 1) { // 有用户申请Co-broadcast
            GroupLiveApplyOrCancelData.ApplyUserInfo userInfo = new GroupLiveApplyOrCancelData.ApplyUserInfo();
            userInfo.uid = data.uid;
            userInfo.uname = data.uname;
            userInfo.isVerify = data.isVerify;
            userInfo.logo = data.logo;
            userInfo.anchorLevel = data.level;
            addApply(userInfo);
        } else { // 有用户取消Co-broadcast
            removeApply(data.uid);
        }

        // The server amount overrides the size that addApply stored, so the title follows the
        // server count even when the local list holds fewer rows, for example when only one page
        // was loaded.
        applyCount = data.amount;
        refreshList();

    }

    public void onVcallStart() {
        // Entering a call hides both action buttons and shows the connecting view; setLoadingState
        // redraws without resyncing the adapter.
        applyState = 2;
        setLoadingState(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.apply_do_btn) {
            // While in a call, a tap only shows a toast and does not take the click lock.
            if (applyState == 2) {
                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.co_broadcast_in_vcalling, Toast.LENGTH_SHORT);
                return;
            }

            // get followed by compareAndSet acts as a debounce; the release posted below reopens
            // the lock 1000 ms later.
            if (clickLock.get()) {
                return;
            }
            clickLock.compareAndSet(false, true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLock.compareAndSet(true, false);
                }
            }, 1000);

            if (listener != null) {
                listener.onApplyConfirm();
            }
        } else if (id == R.id.apply_cancel_btn) {
            if (clickLock.get()) {
                return;
            }
            clickLock.compareAndSet(false, true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLock.compareAndSet(true, false);
                }
            }, 1000);
            if (listener != null) {
                listener.onApplyCancel();
            }
        } else if (id == R.id.apply_close_btn) {
            dismiss();
        }
    }

    public final void createDialog() {
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(activity, R.style.hostBonusDialog);
        contentView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.group_live_apply_list_layout, null);
        builder.setViewWithSpacing(contentView, true);
        builder.setViewWithPadding(contentView, 0, 0, 0, 0);
        alertDialog = builder.create();
        alertDialog.setIconResource(Gravity.BOTTOM);
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        // Dismissal by the close button, by dismiss() or by a tap outside ends here: the host is
        // told and alertDialog is dropped, so the next show() rebuilds.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
                alertDialog = null;
            }
        });

        // Views must be bound before the first load, because updateView returns early while
        // adapter is null and every reply path reads pullListView.
        bindViews();
        loadFirstPage();
    }

    public final void bindViews() {
        titleView = (TextView) contentView.findViewById(R.id.apply_title);
        pullListView = (PullToRefreshListView) contentView.findViewById(R.id.apply_list);
        doButton = (TextView) contentView.findViewById(R.id.apply_do_btn);
        doButton.setOnClickListener(this);
        cancelButton = (TextView) contentView.findViewById(R.id.apply_cancel_btn);
        cancelButton.setOnClickListener(this);
        emptyLayout = (CommonEmptyLayout) contentView.findViewById(R.id.layout_empty);
        connectingView = contentView.findViewById(R.id.apply_connecting);
        connectingCover = contentView.findViewById(R.id.apply_connecting_cover);
        // The cover has a click listener but no branch in onClick, so a tap on it is consumed and
        // does nothing else.
        connectingCover.setOnClickListener(this);

        // Only pull-up is enabled, so the user can trigger only the paging branch below, with
        // reset false.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadApplyList(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                loadApplyList(true);
            }
        });
        listView = pullListView.getRefreshableView();
        adapter = new NineVcallGroupLiveApplyAdapter(activity, false);
        listView.setAdapter(adapter);

        adapter.setListener(new NineVcallGroupLiveApplyAdapter.ApplyActionListener() {
            @Override
            public void onApplyUserClick(GroupLiveApplyOrCancelData.ApplyUserInfo info) {
                // Closes the sheet before handing the tapped applicant to the host; isSelf
                // compares the applicant's uid with the logged-in user.
                dismiss();

                HeadIcon info2 = new HeadIcon(info.uid, info.uname, info.logo, null, 2, 0);
                boolean isSelf = TextUtils.equals(info.uid, UserSession.getInstance().getUserId());
                if (listener != null) {
                    listener.onApply(info2, isSelf);
                }
            }

            @Override
            public void onApplyButtonClick(GroupLiveApplyOrCancelData.ApplyUserInfo info) {

            }
        });
    }

    public final void loadFirstPage() {
        loadApplyList(true);
    }

    public final void loadApplyList(final boolean reset) {
        // A new callback per request fixes the reset flag its reply will be applied with.
        LoadCallback callback = new LoadCallback(this, reset);
        requestApplyList(reset, callback);
    }

    public void requestApplyList(boolean reset, ResultCallback callback) {
        if (reset) {
            page = 0;
        }
        ApplyListRequest request = new ApplyListRequest("8", videoId, page + "", callback);
        HttpManager.getInstance().send(request);
    }

    public void setLoadingState(boolean loading) {
        this.loading = loading;
        // Leaving the loading state forgets pendingUid; the adapter keeps its old copy until the
        // next refreshList.
        if (!loading) {
            pendingUid = null;
        }
        updateView(false);
    }

    public final void addApply(GroupLiveApplyOrCancelData.ApplyUserInfo info) {
        // The current user's own apply sets applyState to 1 even when the list is null and nothing
        // else changes.
        if (TextUtils.equals(info.uid, UserSession.getInstance().getUserId())) {
            applyState = 1;
        }

        if (applyList == null) {
            return;
        }

        // Duplicates are detected by uid, so a repeated apply message does not add a second row.
        boolean exist = false;
        for (GroupLiveApplyOrCancelData.ApplyUserInfo applyUserInfo : applyList) {
            if (TextUtils.equals(applyUserInfo.uid, info.uid)) {
                exist = true;
                break;
            }
        }

        if (!exist) {
            applyList.add(info);
            applyCount = applyList.size();
        }
    }

    public final void removeApply(String uid) {
        // The current user's cancel resets applyState to 0 before the list is touched; only the
        // first entry with that uid is removed.
        if (TextUtils.equals(uid, UserSession.getInstance().getUserId())) {
            applyState = 0;
        }

        if (applyList != null) {
            GroupLiveApplyOrCancelData.ApplyUserInfo match = null;
            for (GroupLiveApplyOrCancelData.ApplyUserInfo info : applyList) {
                if (TextUtils.equals(info.uid, uid)) {
                    match = info;
                    break;
                }
            }

            if (match != null) {
                applyList.remove(match);
            }
        }

        // A cancel for the uid being waited on ends the loading state and redraws the buttons.
        if (loading && TextUtils.equals(pendingUid, uid)) {
            setLoadingState(false);
        }
    }

    public final void refreshCountText() {
        // Sizes the button text from the pixel width of the button's current text.
        Rect doButTextBound = measureText(doButton.getText().toString());
        int spLength = doButTextBound.width();
        int size = calcButtonTextSize(spLength);
        doButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void refreshList() {
        updateView(true);
    }

    public final void updateView(boolean syncAdapter) {
        // adapter is null until bindViews has run, so a refresh that arrives before the first show
        // changes no views, though the list and count are still updated.
        if (adapter == null) {
            return;
        }
        if (syncAdapter) {
            // Only syncAdapter pushes the loading flag, pendingUid and the list to the adapter;
            // updateView(false) leaves the adapter as it was.
            adapter.onRefreshState(loading, pendingUid);
            adapter.setApplyList(applyList);
        }

        titleView.setText(AppState.getApplication().getString(R.string.co_broadcast_apply_n_body, applyCount + ""));

        if (applyList == null || applyList.isEmpty()) {
            if (applyState == 2) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setText(R.string.co_broadcast_apply_nobody2);
            } else {
                emptyLayout.setText(R.string.co_broadcast_apply_nobody);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        connectingCover.setVisibility(View.GONE);

        // loading is checked first, so it hides both buttons whatever applyState holds; an unknown
        // state hides every control.
        if (loading) {
            doButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            connectingView.setVisibility(View.VISIBLE);
            connectingView.setBackgroundResource(R.drawable.bg_nine_ready_con);
        } else if (applyState == 0) {
            doButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            connectingView.setVisibility(View.GONE);
        } else if (applyState == 1) {
            doButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            connectingView.setVisibility(View.GONE);
        } else if (applyState == 2) {
            doButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            connectingView.setVisibility(View.VISIBLE);
            connectingView.setBackgroundResource(R.drawable.bg_nine_ready_con);
        } else {
            doButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            connectingView.setVisibility(View.GONE);
        }
    }

    // Picks a text size in sp for the button from the measured text width in pixels
    public final int calcButtonTextSize(int spLength) {
        // Example: if dpToPx(232) is 696, dpToPx(10) is 30 and the text is 700 px wide, the first
        // test fails and 696 <= 700 < 726 gives 15. Each further 10 dp of width drops one step,
        // and a width of 0 or of runPixels plus 50 dp and more gives 10.
        int runPixels = DensityUtil.dpToPx(232);
        if (spLength > 0 && spLength < runPixels) {
            return 16;
        } else if (spLength >= runPixels && spLength < runPixels + DensityUtil.dpToPx(10)) {
            return 15;
        } else if (spLength >= runPixels && spLength < runPixels + DensityUtil.dpToPx(20)) {
            return 14;
        } else if (spLength >= runPixels && spLength < runPixels + DensityUtil.dpToPx(30)) {
            return 13;
        } else if (spLength >= runPixels && spLength < runPixels + DensityUtil.dpToPx(40)) {
            return 12;
        } else if (spLength >= runPixels && spLength < runPixels + DensityUtil.dpToPx(50)) {
            return 11;
        }
        return 10;
    }

    public final Rect measureText(String text) {
        Rect rect = new Rect();
        // Empty or null text leaves the Rect at zero size, which calcButtonTextSize maps to 10.
        if (!TextUtils.isEmpty(text)) {
            doButton.getPaint().getTextBounds(text, 0, text.length(), rect);
        }
        return rect;
    }


}

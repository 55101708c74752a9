/*
 * Runs a bottom-sheet dialog that lists viewers who have applied to join a group video call, with
 * the current user's own apply and cancel buttons. show() builds a new dialog through
 * createDialog, which inflates the layout, binds the views in initView and requests the first page
 * over HTTP with an ApplyListLoadCallback that is given this dialog. Apply and cancel messages
 * change applyUsers, applyStatus and applyCount through handleApplyCancelMsg, and updateViews then
 * redraws the title, the empty tip and the buttons. The fields applyStatus, connecting and
 * isLoading decide which button shows and whether clicks reach the OnDialogListener, and static
 * accessors give outside code access to these fields and methods.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol;

import android.app.Activity;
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

import app.live.vcall.seven.apply.listeners.ApplyClickResetTask;
import app.live.vcall.seven.apply.listeners.ApplyItemActionListener;
import app.live.vcall.seven.apply.listeners.ApplyListLoadCallback;
import app.live.vcall.seven.apply.listeners.ApplyListRefreshListener;
import app.live.vcall.seven.apply.listeners.CancelClickResetTask;
import app.live.vcall.seven.apply.listeners.DialogDismissListener;
import app.live.vcall.seven.apply.listeners.DialogShowListener;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cmcm.chatcommon.R;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.HandlerUtils;
import com.cmcm.view.ServerFrescoImage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.security.util.MyAlertDialog;
import com.torrovex.cmvideo.chat.grouplive.message.ApplyListMessage;
import com.torrovex.cmvideo.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.cmvideo.chat.grouplive.message.GroupLiveApplyOrCancelData.ApplyUserInfo;
import com.torrovex.cmvideo.chat.recycler.HeadIcon;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.msg.SevenLiveApplyCancelMsgContent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles clicks on the apply and cancel buttons and on the connecting cover, which initView
 * registers with this object.
 */
public class SevenGroupLiveApplyListDialog implements View.OnClickListener {
    public Activity activity;
    public Handler mBaseHandler;
    public MyAlertDialog mDialog;
    public RelativeLayout dialogView;
    public TextView titleView;
    public PullToRefreshListView applyListView;
    public ListView mListView;
    public TextView doButton;
    public TextView cancelButton;

    public TextView apply_null_tip;
    public ServerFrescoImage apply_null_img;
    public TextView apply_connecting;
    public View apply_connecting_cover;

    public NineVcallGroupLiveApplyAdapter mAdapter;
    /**
     * In updateViews, any value other than 0, 1 or 2 hides the apply button, the cancel button and
     * the connecting label.
     */
    public int applyStatus; // 0: not applied, 1: applying, 2: in video call
    /**
     * Shown in the title. handleApplyCancelMsg sets it from the server amount, and addApplyUser
     * sets it to the list size only when a user is added. removeApplyUser leaves it unchanged.
     */
    public int applyCount = 0;
    public boolean connecting = false;
    /**
     * Passed to the adapter on a full refresh, and set to null whenever setConnecting(false) runs.
     */
    public String connectingUid = "";

    public OnDialogListener listener = null;

    /**
     * Backs the adapter's rows. setApplyUsers can replace it, even with null, so the add and
     * remove methods check for null first.
     */
    public List<GroupLiveApplyOrCancelData.ApplyUserInfo> applyUsers = new ArrayList<GroupLiveApplyOrCancelData.ApplyUserInfo>();
    /**
     * Set to 0 on a top refresh and sent as a decimal string in each list request.
     */
    public int pageIndex;
    public String vid;
    public SevenVcallAudienceControl audienceControl;

    public interface OnDialogListener {
        void onApplyClick();

        void onApplyAccepted();

        void onCancelApply();

        void onHeadClick(HeadIcon headIcon, boolean start);

        void onDismiss();
    }

    public SevenGroupLiveApplyListDialog(Activity activity, String vid, SevenVcallAudienceControl
            audienceControl, OnDialogListener l) {
        this.activity = activity;
        this.vid = vid;
        this.audienceControl = audienceControl;
        // Tied to the activity and used to post the one-second tasks after a click.
        mBaseHandler = HandlerUtils.getHandlerFor(this.activity);
        listener = l;
    }

    public static OnDialogListener getListener(SevenGroupLiveApplyListDialog dialog) {
        return dialog.listener;
    }

    public static AtomicBoolean getLoadingFlag(SevenGroupLiveApplyListDialog dialog) {
        return dialog.isLoading;
    }

    public static List getApplyUsers(SevenGroupLiveApplyListDialog dialog) {
        return dialog.applyUsers;
    }

    public static void adjustDoButtonTextSizeOf(SevenGroupLiveApplyListDialog dialog) {
        dialog.adjustDoButtonTextSize();
    }

    public static PullToRefreshListView getApplyListView(SevenGroupLiveApplyListDialog dialog) {
        return dialog.applyListView;
    }

    public static Handler getHandler(SevenGroupLiveApplyListDialog dialog) {
        return dialog.mBaseHandler;
    }

    /**
     * Does nothing while a dialog is showing. Otherwise each call builds a new dialog, which also
     * reloads the first page of applicants.
     */
    public void show() {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        createDialog();

        mDialog.show();
        if (mDialog != null) {
            mDialog.show();
            // Sizes the window to the full display width in pixels, anchors it to the bottom and
            // applies the bonus slide animation.
            Window mWindow = mDialog.getWindow();
            WindowManager.LayoutParams mParams = mWindow.getAttributes();
            mParams.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
            mWindow.setGravity(Gravity.BOTTOM);
            mWindow.setAttributes(mParams);
            mWindow.setWindowAnimations(R.style.bonus_dialog_anim);
        }
    }

    /**
     * mDialog is cleared only if it was showing, so the next show() builds a new one. onDismiss is
     * called even when no dialog was showing.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }

        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * Needs dialogView, which createDialog inflates first. Calling this earlier would throw on the
     * first findViewById.
     */
    public final void initView() {
        this.titleView = (TextView) this.dialogView.findViewById(R.id.apply_title);
        this.applyListView = (PullToRefreshListView) this.dialogView.findViewById(R.id.apply_list);
        this.doButton = (TextView) this.dialogView.findViewById(R.id.apply_do_btn);
        this.doButton.setOnClickListener(this);
        this.cancelButton = (TextView) this.dialogView.findViewById(R.id.apply_cancel_btn);
        this.cancelButton.setOnClickListener(this);

        this.apply_null_tip = (TextView) this.dialogView.findViewById(R.id.apply_null_tip);
        this.apply_null_img = (ServerFrescoImage) this.dialogView.findViewById(R.id.apply_null_img);

        this.apply_connecting = (TextView) this.dialogView.findViewById(R.id.apply_connecting);

        this.apply_connecting_cover = this.dialogView.findViewById(R.id.apply_connecting_cover);
        this.apply_connecting_cover.setOnClickListener(this);

        // PULL_FROM_END means only a pull at the bottom of the list starts a refresh, which
        // ApplyListRefreshListener handles with this dialog.
        applyListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        applyListView.setOnRefreshListener(new ApplyListRefreshListener(this));
        mListView = applyListView.getRefreshableView();

        mAdapter = new NineVcallGroupLiveApplyAdapter(this.activity, false);
        mListView.setAdapter(mAdapter);
        this.mAdapter.setApplyListener(new ApplyItemActionListener(this));
    }

    /**
     * Redraws with updateViews(false), so the adapter keeps its old apply mode until the next
     * refreshUi.
     */
    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
        if (!connecting) {
            this.connectingUid = null;
        }
        updateViews(false);
    }

    /**
     * Status 2 hides both buttons and shows the connecting label, and the empty tip switches to
     * the in-call text.
     */
    public void markInVcall() {
        this.applyStatus = 2;
        setConnecting(false);
    }

    public void refreshUi() {
        updateViews(true);
    }

    /**
     * Does nothing before initView has created the adapter. When refresh is true, the connecting
     * state and the list are first pushed into the adapter.
     */
    public final void updateViews(boolean refresh) {
        if (mAdapter == null) {
            return;
        }

        if (refresh) {
            mAdapter.setApplyMode(this.connecting, this.connectingUid);
            mAdapter.setData(applyUsers);
        }

        // The title uses applyCount, not the list size. For example, a count of 5 with 3 loaded
        // users shows 5.
        this.titleView.setText(ApplicationDelegate.getApplication().getString(R.string.co_broadcast_apply_n_body, "" + this.applyCount));

        // A non-empty list hides the tip and the image. An empty list during a call shows the
        // nobody2 text, and any other empty case shows the nobody text.
        if (!(this.applyUsers == null || this.applyUsers.isEmpty())) {
            this.apply_null_tip.setVisibility(View.GONE);
            this.apply_null_img.setVisibility(View.GONE);
        } else if (applyStatus == 2) {
            this.apply_null_tip.setVisibility(View.VISIBLE);
            this.apply_null_img.setVisibility(View.VISIBLE);
            this.apply_null_tip.setText(R.string.co_broadcast_apply_nobody2);
        } else {
            this.apply_null_tip.setText(R.string.co_broadcast_apply_nobody);
            this.apply_null_tip.setVisibility(View.VISIBLE);
            this.apply_null_img.setVisibility(View.VISIBLE);
        }

        // The cover is hidden on every redraw.
        this.apply_connecting_cover.setVisibility(View.GONE);
        // Connecting takes precedence over applyStatus. Both buttons are hidden even when the
        // status is 0 or 1.
        if (this.connecting) {
            this.doButton.setVisibility(View.GONE);
            this.cancelButton.setVisibility(View.GONE);
            this.apply_connecting.setVisibility(View.VISIBLE);
            apply_connecting.setBackgroundResource(R.drawable.bg_nine_ready_con);
        } else if (applyStatus == 0) {
            this.doButton.setVisibility(View.VISIBLE);
            this.cancelButton.setVisibility(View.GONE);
            this.apply_connecting.setVisibility(View.GONE);
        } else if (applyStatus == 1) {
            this.doButton.setVisibility(View.GONE);
            this.cancelButton.setVisibility(View.VISIBLE);
            this.apply_connecting.setVisibility(View.GONE);
        } else if (applyStatus == 2) {
            this.doButton.setVisibility(View.GONE);
            this.cancelButton.setVisibility(View.GONE);
            this.apply_connecting.setVisibility(View.VISIBLE);
            apply_connecting.setBackgroundResource(R.drawable.bg_nine_ready_con);
        } else {
            this.doButton.setVisibility(View.GONE);
            this.cancelButton.setVisibility(View.GONE);
            this.apply_connecting.setVisibility(View.GONE);
        }
    }

    /**
     * Measures the button's current text with the button's own paint and sets a size in sp that
     * shrinks as the text gets wider.
     */
    public final void adjustDoButtonTextSize() {
        String text = doButton.getText().toString();
        int width = measureText(text).width();

        int textSize = getTextSizeForWidth(width);

        doButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * Empty or null text leaves the Rect empty, so its width is 0.
     */
    public final Rect measureText(String text) {
        Rect bounds = new Rect();

        // Measures all characters.
        if (!TextUtils.isEmpty(text)) {
            doButton.getPaint().getTextBounds(text, 0, text.length(), bounds);
        }

        return bounds;
    }

    /**
     * course is 232dp in pixels, and each further 10dp step lowers the size by 1 sp. At density 2,
     * course is 464px: a width of 300 gives 16, a width of 470 is below 484 and gives 15, and a
     * width of 0 or of 564 and above gives 10.
     */
    public final int getTextSizeForWidth(int width) {
        int course = DimenUtils.dp2px(232.0f);

        if (width > 0 && width < course) {
            return 16;
        } else if (width >= course && width < course + DimenUtils.dp2px(10.0f)) {
            return 15;
        } else if (width >= course && width < course + DimenUtils.dp2px(20.0f)) {
            return 14;
        } else if (width >= course && width < course + DimenUtils.dp2px(30.0f)) {
            return 13;
        } else if (width >= course && width < course + DimenUtils.dp2px(40.0f)) {
            return 12;
        } else if (width >= course && width < course + DimenUtils.dp2px(50.0f)) {
            return 11;
        }
        return 10;
    }

    /**
     * Builds a new dialog and a new dialogView on each call, replacing the earlier ones. initView
     * needs dialogView, so it runs after the inflate and before the first-page request.
     */
    public final void createDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity, R.style.hostBonusDialog);
        dialogView = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout.group_live_apply_list_layout, null);
        builder.e(dialogView, true).setView(dialogView, 0, 0, 0, 0);

        mDialog = builder.create();
        mDialog.setGravity(Gravity.BOTTOM);
        mDialog.setCanceledOnTouchOutside(true);

        // The show and dismiss listeners are given this dialog.
        mDialog.setOnShowListener(new DialogShowListener(this));
        mDialog.setOnDismissListener(new DialogDismissListener(this));

        initView();
        refreshApplyList();
    }

    public final void refreshApplyList() {
        requestApplyList(true);
    }

    /**
     * A top request restarts at page 0. Otherwise the current pageIndex is sent unchanged.
     */
    public final void requestApplyList(boolean isTop) {
        AsyncActionCallback callback = new ApplyListLoadCallback(this, isTop);
        fetchApplyList(isTop, callback);
    }

    /**
     * Replaces the held dialog and returns the same reference.
     */
    public static MyAlertDialog setDialog(SevenGroupLiveApplyListDialog dialog, MyAlertDialog mDialog) {
        dialog.mDialog = mDialog;
        return mDialog;
    }

    /**
     * For example, a pageIndex of 2 is sent as "2", together with vid and the fixed "8" argument,
     * through HttpManager.
     */
    public void fetchApplyList(boolean isTop, AsyncActionCallback callback) {
        if (isTop) {
            pageIndex = 0;
        }
        ApplyListMessage message = new ApplyListMessage("8", vid, pageIndex + "", callback);
        HttpManager.getInstance().d(message);
    }

    /**
     * Guards against repeated apply or cancel clicks. No method of this class sets it back to
     * false. The task posted one second later receives this dialog, and getLoadingFlag returns the
     * same flag to outside code.
     */
    public AtomicBoolean isLoading = new AtomicBoolean(false);

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.apply_do_btn) {
            // During a call, only a toast is shown. The listener is not called and isLoading is
            // not changed.
            if (applyStatus == 2) {
                ToastUtils.d(ApplicationDelegate.getApplication(), R.string.co_broadcast_in_vcalling, 0);
                return;
            }

            if (isLoading.get()) {
                return;
            }

            // The flag is set before the listener runs, so a second tap before it is cleared
            // returns early.
            isLoading.compareAndSet(false, true);
            mBaseHandler.postDelayed(new ApplyClickResetTask(this), 1000l);

            if (listener != null) {
                listener.onApplyClick();
            }
            // do apply
        } else if (id == R.id.apply_cancel_btn) {
            if (isLoading.get()) {
                return;
            }

            isLoading.compareAndSet(false, true);
            // Works like the apply branch, with its own task posted after 1000 ms.
            mBaseHandler.postDelayed(new CancelClickResetTask(this), 1000l);

            if (listener != null) {
                listener.onCancelApply();
            }
        } else if (id == R.id.apply_close_btn) {
            dismiss();
        } else if (id == R.id.apply_connecting_cover) {
        }
    }

    /**
     * The current user's own uid sets applyStatus to 1 even when the user is already listed or the
     * list is null. Duplicates are found by uid and are not added twice.
     */
    public final void addApplyUser(ApplyUserInfo user) {
        if (TextUtils.equals(user.uid, AccountManager.getInstance().getUid())) {
            applyStatus = 1;
        }
        boolean contains = false;
        if (applyUsers == null) return;
        for (ApplyUserInfo user2 : applyUsers) {
            if (TextUtils.equals(user2.uid, user.uid)) {
                contains = true;
                break;
            }
        }
        if (!contains) {
            applyUsers.add(user);
            applyCount = applyUsers.size();
        }
    }

    public static void requestApplyListOf(SevenGroupLiveApplyListDialog dialog, boolean isTop) {
        dialog.requestApplyList(isTop);
    }

    /**
     * Replaces the list reference. The adapter sees the new list only on the next refreshUi.
     */
    public static List setApplyUsers(SevenGroupLiveApplyListDialog dialog, List list) {
        dialog.applyUsers = list;
        return list;
    }

    public static int setApplyCount(SevenGroupLiveApplyListDialog dialog, int applyCount) {
        dialog.applyCount = applyCount;
        return applyCount;
    }

    /**
     * The current user's own uid resets applyStatus to 0. Only the first entry with a matching uid
     * is removed. If that user was the one being connected, connecting ends and the views are
     * redrawn.
     */
    public final void removeApplyUser(String uid) {
        if (TextUtils.equals(uid, AccountManager.getInstance().getUid())) {
            applyStatus = 0;
        }
        ApplyUserInfo removed = null;
        if (applyUsers != null)
            for (ApplyUserInfo user : applyUsers) {
                if (TextUtils.equals(user.uid, uid)) {
                    removed = user;
                    break;
                }
            }

        if (removed != null) {
            applyUsers.remove(removed);
        }

        if (connecting && TextUtils.equals(this.connectingUid, uid)) {
            setConnecting(false);
        }
    }

    /**
     * Type 1 adds the user and any other type removes by uid. data.amount then overwrites
     * applyCount, so the server count replaces the size that addApplyUser set, and a full refresh
     * pushes the list to the adapter.
     */
    public void handleApplyCancelMsg(SevenLiveApplyCancelMsgContent msg) {
        if (msg == null || msg.getGroupLiveApplyOrCancelData() == null) {
            return;
        }

        GroupLiveApplyOrCancelData data = msg.getGroupLiveApplyOrCancelData();
        if (data.type == 1) {
            ApplyUserInfo applyUserInfo = new ApplyUserInfo();
            applyUserInfo.uid = data.uid;
            applyUserInfo.uname = data.uname;
            applyUserInfo.DVc = data.DVc;
            applyUserInfo.logo = data.logo;
            applyUserInfo.EVc = data.level;
            this.addApplyUser(applyUserInfo);
        } else {
            this.removeApplyUser(data.uid);
        }
        this.applyCount = data.amount;
        refreshUi();
    }
}

/*
 * Shows a bottom dialog that lists the users applying to join a group live call for one vid, and
 * forwards the user's choices to an OnDialogListener. show() builds the dialog, whose setup loads
 * the first page through requestApplyList; the reply is posted to the activity handler, merged
 * into applyUsers and drawn by updateViews. Live apply and cancel messages add or remove users in
 * that same list. applyState and connecting decide which button or label is shown, and clicks on
 * apply or cancel share a one-second guard.
 */
package com.torrovex.video.chat.sevencontrol;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.ToastUtils;
import com.app.live.utils.DimenUtils;
import com.app.user.account.AccountManager;
import com.app.util.HandlerUtils;
import com.app.view.ServerFrescoImage;
import com.cmcm.chatcommon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.security.util.MyAlertDialog;
import com.torrovex.cmvideo.chat.grouplive.message.ApplyListMessage;
import com.torrovex.cmvideo.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenLiveApplyCancelMsgContent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SevenGroupLiveApplyListDialog implements View.OnClickListener {
    public MyAlertDialog mDialog;

    public RelativeLayout contentView;
    public TextView titleView;
    public PullToRefreshListView applyListView;
    public TextView doButton;
    public TextView cancelButton;
    public TextView apply_null_tip;
    public TextView apply_connecting;
    public ServerFrescoImage apply_null_img;
    public View apply_connecting_cover;

    public NineVcallGroupLiveApplyAdapter mAdapter;

    public Activity activity;
    public Handler mBaseHandler;
    public String vid;
    public ListView mListView;
    public SevenVcallAudienceControl audienceControl;

    /**
     * May be null, so every call on it is guarded.
     */
    public OnDialogListener listener = null;

    public List<GroupLiveApplyOrCancelData.ApplyUserInfo> applyUsers = new ArrayList<>();
    /**
     * Shown in the title. It is taken from the server's amount on live messages and from the list
     * size after adds and loads, so it can differ from applyUsers.size().
     */
    public int applyCount = 0;
    // 0: not applied, 1: applied, 2: in a call
    public int applyState;
    public boolean connecting = false;
    /**
     * Set to null whenever connecting turns false.
     */
    public String connectingUid = "";
    /**
     * Paging cursor sent as text with each request and reset to 0 on a reload.
     */
    public int lastTime;
    /**
     * One flag shared by the apply and cancel buttons, so a tap on either blocks both for one
     * second.
     */
    public AtomicBoolean isLoading = new AtomicBoolean(false);

    public interface OnDialogListener {
        void onApplyClick();

        void onCancelClick();

        void onListRefresh();

        void onHeadIconAction(HeadIcon icon, boolean isApply);

        void onDismiss();
    }

    /**
     * No views are built here; show() does that. The handler comes from the activity and is used
     * to post network replies and the click-guard reset.
     */
    public SevenGroupLiveApplyListDialog(Activity activity, String vid, SevenVcallAudienceControl control, OnDialogListener dialogListener) {
        this.activity = activity;
        this.vid = vid;
        this.audienceControl = control;
        this.mBaseHandler = HandlerUtils.getActivityHandler(activity);
        this.listener = dialogListener;
    }

    /**
     * The listener is told even when the dialog was not showing.
     */
    public void dismiss() {
        if (this.mDialog != null && this.mDialog.isShowing()) {
            this.mDialog.dismiss();
            this.mDialog = null;
        }
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    /**
     * Type 1 adds the sender as an applicant and any other type removes them by uid. The count
     * then comes from data.amount, which overrides the size set by addApplyUser. A null message or
     * null data returns without a refresh.
     */
    public void getGroupLiveApplyOrCancelMsg(SevenLiveApplyCancelMsgContent content) {
        if (content == null || content.getGroupLiveApplyOrCancelData() == null) {
            return;
        } else {
            GroupLiveApplyOrCancelData data = content.getGroupLiveApplyOrCancelData();
            if (data.type == 1) {
                GroupLiveApplyOrCancelData.ApplyUserInfo user = new GroupLiveApplyOrCancelData.ApplyUserInfo();
                user.uid = data.uid;
                user.uname = data.uname;
                user.isVerify = data.isVerify;
                user.logo = data.logo;
                user.anchorLevel = data.level;
                addApplyUser(user);
            } else {
                removeApplyUser(data.uid);
            }
            this.applyCount = data.amount;
        }
        refresh();
    }

    /**
     * The current user's own uid sets applyState to 1 even when that uid is already listed. A
     * second entry with the same uid is skipped, and a null list returns after that state change.
     */
    public final void addApplyUser(GroupLiveApplyOrCancelData.ApplyUserInfo user) {
        if (TextUtils.equals(user.uid, AccountManager.getInst().getCurrentUserId())) {
            this.applyState = 1;
        }
        boolean contains = false;
        if (this.applyUsers == null) {
            return;
        }
        for (GroupLiveApplyOrCancelData.ApplyUserInfo item : this.applyUsers) {
            if (TextUtils.equals(item.uid, user.uid)) {
                contains = true;
                break;
            }
        }
        if (!contains) {
            this.applyUsers.add(user);
            this.applyCount = this.applyUsers.size();
        }
    }

    /**
     * The current user's uid resets applyState to 0. Only the first match is removed, and the
     * break right after remove() is needed because the for-each iterator would throw
     * ConcurrentModificationException on its next step. Removing the user who is being connected
     * also ends the connecting state. applyCount is not changed here.
     */
    public final void removeApplyUser(String uid) {
        if (TextUtils.equals(uid, AccountManager.getInst().getCurrentUserId())) {
            this.applyState = 0;
        }
        if (this.applyUsers != null) {
            for (GroupLiveApplyOrCancelData.ApplyUserInfo item : this.applyUsers) {
                if (TextUtils.equals(item.uid, uid)) {
                    this.applyUsers.remove(item);
                    break;
                }
            }
        }
        if (this.connecting && TextUtils.equals(this.connectingUid, uid)) {
            setConnecting(false);
        }
    }

    /**
     * State 2 means the user is in a call; it hides both buttons and shows the connecting label.
     */
    public void setVcalling() {
        this.applyState = 2;
        setConnecting(false);
    }

    public final void initData() {
        loadApplyList(true);
    }

    /**
     * Gravity 80 is Gravity.BOTTOM. The dismiss listener clears mDialog, so the next show() builds
     * a new dialog. Views must exist before initData, whose reply calls refresh.
     */
    public final void initDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this.activity, R.style.hostBonusDialog);
        this.contentView = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout.group_live_apply_list_layout, null);
        builder.setContentView(this.contentView, true).setView(this.contentView, 0, 0, 0, 0);
        this.mDialog = builder.create();
        this.mDialog.setGravity(80);
        this.mDialog.setCanceledOnTouchOutside(true);
        this.mDialog.setOnShowListener(dialogInterface -> adjustDoButtonTextSize());
        this.mDialog.setOnDismissListener(dialogInterface -> mDialog = null);
        initView();
        initData();
    }

    public final void initView() {
        this.titleView = (TextView) this.contentView.findViewById(R.id.apply_title);
        this.applyListView = (PullToRefreshListView) this.contentView.findViewById(R.id.apply_list);
        this.doButton = (TextView) this.contentView.findViewById(R.id.apply_do_btn);
        this.doButton.setOnClickListener(this);
        this.cancelButton = (TextView) this.contentView.findViewById(R.id.apply_cancel_btn);
        this.cancelButton.setOnClickListener(this);
        this.apply_null_tip = (TextView) this.contentView.findViewById(R.id.apply_null_tip);
        this.apply_null_img = (ServerFrescoImage) this.contentView.findViewById(R.id.apply_null_img);
        this.apply_connecting = (TextView) this.contentView.findViewById(R.id.apply_connecting);
        this.apply_connecting_cover = this.contentView.findViewById(R.id.apply_connecting_cover);
        this.apply_connecting_cover.setOnClickListener(this);
        // Pulling past the end of the list loads the next page and appends it instead of replacing
        // the list.
        this.applyListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        this.applyListView.setOnRefreshListener(refreshView -> loadApplyList(false));
        this.mListView = this.applyListView.getRefreshableView();
        this.mAdapter = new NineVcallGroupLiveApplyAdapter(this.activity, false);
        this.mListView.setAdapter(this.mAdapter);
        this.mAdapter.setOnItemActionListener((headIcon, isApply) -> {
            if (listener != null) {
                listener.onHeadIconAction(headIcon, isApply);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public final void loadApplyList(boolean reload) {
        // The reply is posted to the activity handler so that views are touched on its thread.
        // onRefreshComplete always runs, so the pull indicator stops even on failure. Only result
        // 1 with a List payload changes the data; a reload replaces applyUsers and a page load
        // appends to it. The views are redrawn in every case.
        requestApplyList(reload, (result, obj) -> mBaseHandler.post(() -> {
            applyListView.onRefreshComplete();
            if (result == 1 && obj instanceof List) {
                List<GroupLiveApplyOrCancelData.ApplyUserInfo> users = (List<GroupLiveApplyOrCancelData.ApplyUserInfo>) obj;
                if (reload) {
                    applyUsers = users;
                } else {
                    applyUsers.addAll(users);
                }
                applyCount = applyUsers.size();
            }
            refresh();
        }));
    }

    /**
     * Visibility 0 is View.VISIBLE and 8 is View.GONE. With false, the adapter keeps its old list
     * and connecting state and only the title, tips and buttons update. The connecting flag takes
     * priority over applyState: with applyState 1 and connecting true, only the connecting label
     * is shown.
     */
    public final void updateViews(boolean updateList) {
        if (this.mAdapter == null) {
            return;
        }
        if (updateList) {
            this.mAdapter.setConnectingState(this.connecting, this.connectingUid);
            this.mAdapter.setData(this.applyUsers);
        }
        this.titleView.setText(ApplicationDelegate.getApplication().getString(R.string.co_broadcast_apply_n_body, "" + this.applyCount));
        // An empty list shows the empty tip, with a second text when the user is already in a call
        // (state 2).
        if (this.applyUsers == null || this.applyUsers.isEmpty()) {
            if (this.applyState == 2) {
                this.apply_null_tip.setVisibility(0);
                this.apply_null_img.setVisibility(0);
                this.apply_null_tip.setText(R.string.co_broadcast_apply_nobody2);
            } else {
                this.apply_null_tip.setText(R.string.co_broadcast_apply_nobody);
                this.apply_null_tip.setVisibility(0);
                this.apply_null_img.setVisibility(0);
            }
        } else {
            this.apply_null_tip.setVisibility(8);
            this.apply_null_img.setVisibility(8);
        }
        this.apply_connecting_cover.setVisibility(8);
        if (this.connecting) {
            this.doButton.setVisibility(8);
            this.cancelButton.setVisibility(8);
            this.apply_connecting.setVisibility(0);
            this.apply_connecting.setBackgroundResource(R.drawable.bg_nine_ready_con);
        } else if (this.applyState == 0) {
            this.doButton.setVisibility(0);
            this.cancelButton.setVisibility(8);
            this.apply_connecting.setVisibility(8);
        } else if (this.applyState == 1) {
            this.doButton.setVisibility(8);
            this.cancelButton.setVisibility(0);
            this.apply_connecting.setVisibility(8);
        } else if (this.applyState == 2) {
            this.doButton.setVisibility(8);
            this.cancelButton.setVisibility(8);
            this.apply_connecting.setVisibility(0);
            this.apply_connecting.setBackgroundResource(R.drawable.bg_nine_ready_con);
        } else {
            this.doButton.setVisibility(8);
            this.cancelButton.setVisibility(8);
            this.apply_connecting.setVisibility(8);
        }
    }

    /**
     * Unit 2 is TypedValue.COMPLEX_UNIT_SP. This runs from the show listener, once the button's
     * paint and text are in place.
     */
    public final void adjustDoButtonTextSize() {
        Rect bounds = measureText(this.doButton.getText().toString());
        this.doButton.setTextSize(2, (float) getTextSizeForWidth(bounds.width()));
    }

    /**
     * Empty text leaves a zero rectangle, and getTextSizeForWidth maps its width of 0 to size 10.
     */
    public final Rect measureText(String text) {
        Rect bounds = new Rect();
        if (!TextUtils.isEmpty(text)) {
            TextPaint textPaint = this.doButton.getPaint();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
        }
        return bounds;
    }

    /**
     * A width above 0 and below 232dp keeps size 16. Wider text loses one step for each further
     * 10dp band, down to 10 at 50dp or more over. Widths of zero or less also fall through to 10.
     * At a density of 2, 232dp is 464px, so a width of 480px is under 484px and gets size 15.
     */
    public final int getTextSizeForWidth(int width) {
        int size = 16;
        int dp232 = DimenUtils.dp2px(232.0f);
        if (width <= 0 || width >= dp232) {
            if (width >= dp232 && width < DimenUtils.dp2px(10.0f) + dp232) {
                size = 15;
            } else if (width >= dp232 && width < DimenUtils.dp2px(20.0f) + dp232) {
                size = 14;
            } else if (width >= dp232 && width < DimenUtils.dp2px(30.0f) + dp232) {
                size = 13;
            } else if (width >= dp232 && width < DimenUtils.dp2px(40.0f) + dp232) {
                size = 12;
            } else if (width >= dp232 && width < DimenUtils.dp2px(50.0f) + dp232) {
                size = 11;
            } else {
                size = 10;
            }
        }
        return size;
    }

    public void refresh() {
        updateViews(true);
    }

    /**
     * Apply is refused with a toast while the user is in a call. Otherwise apply and cancel are
     * each forwarded once, and isLoading is set and then cleared after 1000 ms on the handler,
     * which drops repeat taps within that second.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.apply_do_btn) {
            if (this.applyState == 2) {
                ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.co_broadcast_in_vcalling, 0);
                return;
            }
            if (this.isLoading.get()) {
                return;
            }
            this.isLoading.compareAndSet(false, true);
            this.mBaseHandler.postDelayed(() -> isLoading.set(false), 1000L);
            if (this.listener != null) {
                this.listener.onApplyClick();
            }
        } else if (id == R.id.apply_cancel_btn) {
            if (this.isLoading.get()) {
                return;
            }
            this.isLoading.compareAndSet(false, true);
            this.mBaseHandler.postDelayed(() -> isLoading.set(false), 1000L);
            if (this.listener != null) {
                this.listener.onCancelClick();
            }
        } else if (id == R.id.apply_close_btn) {
            dismiss();
        } else if (id == R.id.apply_connecting_cover) {
            // the cover only swallows clicks
        }
    }

    /**
     * A reset sets the cursor back to 0 so that the server returns the first page. The callback is
     * passed unchanged to the message.
     */
    public void requestApplyList(boolean reset, AsyncActionCallback callback) {
        if (reset) {
            this.lastTime = 0;
        }
        ApplyListMessage message = new ApplyListMessage("8", this.vid, this.lastTime + "", callback);
        HttpManager.getInstance().sendRequest(message);
    }

    /**
     * Only the header and buttons are redrawn here; the adapter's connecting row updates on the
     * next refresh().
     */
    public void setConnecting(boolean isConnecting) {
        this.connecting = isConnecting;
        if (!isConnecting) {
            this.connectingUid = null;
        }
        updateViews(false);
    }

    /**
     * A fresh dialog is built each time one is not showing. Its window is then sized to the full
     * screen width and placed at the bottom (gravity 80), and those layout params are applied
     * after show().
     */
    public void show() {
        if (this.mDialog == null || !this.mDialog.isShowing()) {
            initDialog();
            this.mDialog.show();
            if (this.mDialog != null) {
                this.mDialog.show();
                Window window = this.mDialog.getWindow();
                WindowManager.LayoutParams p = window.getAttributes();
                p.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
                window.setGravity(80);
                window.setAttributes(p);
                window.setWindowAnimations(R.style.bonus_dialog_anim);
            }
        }
    }
}

/*
 * Drives a progress-showing treasure box in a live chat room, plus the bonus dialogs reached from
 * it, for the two supported live types. attach stores the room, binds the box views and, in
 * host-task mode, asks the server for task status. The response is posted to the handler, stored
 * in taskProgress and the task fields, and drawn by updateProgress. Gift and share events then
 * raise giftCount locally without another request. Box clicks and open-box requests open either
 * the receive-task dialog, guarded by the room's two lock, or the bonus setting dialog.
 */
package com.torrovex.video.chat.presenter.treasurebox.hosttask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.util.PostALGDataUtil;
import com.torrovex.video.chat.bonus.BonusReceiveTaskDialog;
import com.torrovex.video.chat.bonus.BonusSettingDialog;
import com.torrovex.lvvideo.chat.msgcontent.BonusTaskMsgContent;
import com.torrovex.video.chat.presenter.common.LiveType;
import com.live.immsgmodel.GiftMsgContent;

import app.global.CountryCodes;
import app.net.callback.ResultCallback;
import app.user.session.UserSession;
import app.live.redpacket.IntRange2;
import app.live.redpacket.TaskCoinStatusRequest;
import app.live.chat.ui.ChatRoomView;
import app.chatroom.ToastUtil;

public class HostTaskTreasureBoxPresenter implements IHostTaskTreasureBoxPresenter {

    /**
     * Created along with the presenter, so it posts to the looper of the thread that built it;
     * requestTaskProgress applies server results through it, and destroy clears what is still
     * queued.
     */
    public Handler handler = new Handler();

    public ChatRoomView liveRoom;
    public LiveType liveType;
    /**
     * Chooses between server-tracked task progress and the plain bonus dialog; changed only
     * through setHostTaskMode and read on each refresh, click and gift or share event.
     */
    public boolean hostTaskMode;
    /**
     * Task kind from the last server status: 0 counts gifts matching giftId, 1 counts shares, and
     * any other value stops local counting.
     */
    public int taskType;
    /**
     * Running count of completed units, seeded from completeNumber and then raised by gift and
     * share events.
     */
    public int giftCount;
    public int giftTarget;
    public String giftId;
    /**
     * Null hides the box; end holds the completed units and start holds the total.
     */
    public IntRange2 taskProgress;
    public View treasureBoxView;
    public ImageView iconView;
    public ProgressBar progressBar;
    public TextView progressText;
    public BonusReceiveTaskDialog receiveTaskDialog;
    public BonusSettingDialog settingDialog;

    /**
     * True only once attach has stored a room and initViews found the box and all three child
     * views; most methods return silently while this is false.
     */
    public final boolean isReady() {
        return (liveRoom != null) && (treasureBoxView != null) && (iconView != null) &&
            (progressText != null) && (progressBar != null);
    }

    @Override
    public boolean attach(@NonNull View view, ChatRoomView liveRoom) {
        this.liveRoom = liveRoom;
        this.liveType = liveRoom.getLiveType();

        // The room is stored before the type check, so an unsupported room keeps its reference but
        // no views are bound and isReady stays false.
        if (!isLiveTypeSupported()) {
            return false;
        }

        initViews(view);

        // Fetches status only if setHostTaskMode(true) was called before attach; otherwise nothing
        // is requested until refreshTaskState runs.
        refreshHostTask();

        return true;
    }

    @Override
    public void destroy() {
        // Removes every callback still queued, including status updates posted by
        // requestTaskProgress.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setHostTaskMode(boolean hostTaskMode) {
        this.hostTaskMode = hostTaskMode;
    }

    public final void initViews(View mainView) {
        treasureBoxView = mainView.findViewById(R.id.hostTaskTreasureBox);

        // Without the box container the child views stay null, so isReady stays false and the
        // presenter shows nothing.
        if (treasureBoxView == null) {
            return;
        }

        iconView = (ImageView) treasureBoxView.findViewById(R.id.iv_icon);
        progressBar = (ProgressBar) treasureBoxView.findViewById(R.id.progress_bar);
        progressText = (TextView) treasureBoxView.findViewById(R.id.tv_progress_num);

        treasureBoxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBoxClicked();
            }
        });
    }

    public void refreshHostTask() {
        // Checks only the room, not isReady or landscape as refreshTaskState does.
        if (liveRoom == null) {
            return;
        }

        if (hostTaskMode) {
            requestTaskProgress();
        }
    }

    @Override
    public void refreshTaskState() {
        if (!isReady()) {
            return;
        }
        // In landscape the box is left as it is: no request and no hiding.
        if (liveRoom.isLandScreen()) {
            return;
        }

        if (hostTaskMode) {
            requestTaskProgress();
        } else {
            // Leaving host-task mode discards old progress so updateProgress hides the box.
            taskProgress = null;
            updateProgress();
        }
    }

    public final boolean isLiveTypeSupported() {
        return (liveType == LiveType.WATCH_LIVE) || (liveType == LiveType.UP_LIVE);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void updateProgress() {
        if (!isReady()) {
            return;
        }

        if (taskProgress != null) {
            treasureBoxView.setVisibility(View.VISIBLE);
            // Shows completed over total, e.g. completeNumber 3 and totalNumber 10 give "3/10" and
            // a bar with max 10 filled to 3.
            progressText.setText(taskProgress.getEnd() + "/" + taskProgress.getStart());
            progressBar.setMax(taskProgress.getStart());
            progressBar.setProgress(taskProgress.getEnd());
        } else {
            treasureBoxView.setVisibility(View.GONE);
        }
    }

        public final void onBoxClicked() {
            if (!isReady()) {
                return;
            }

            String ownerId = this.liveRoom.getLiveHostId();

            // The receive dialog opens only when hasNoLayer(true) returns true; the stat event for
            // watchers is posted either way.
            if (this.liveRoom.hasNoLayer(true)) {
                showReceiveTaskDialog(ownerId);
            }

            if (this.liveType == LiveType.WATCH_LIVE) {
                PostALGDataUtil.postLmFunction(1710);
            }
        }

    public void requestTaskProgress() {
        String ownerId = this.liveRoom.getLiveHostId();
        // The callback acts only on result 1 with a TaskCoinStatus payload; any other outcome
        // leaves the current progress unchanged.
        TaskCoinStatusRequest request = new TaskCoinStatusRequest(ownerId, new ResultCallback() {
            @Override
            public void onResult(int result, Object data) {
                if (result == 1 && data != null && data instanceof TaskCoinStatusRequest.TaskCoinStatus) {
                    // Drops the result if the room's activity is gone, before anything is posted.
                    if (!HostTaskTreasureBoxPresenter.this.liveRoom.isActivityAlive()) {
                        return;
                    }
                    final TaskCoinStatusRequest.TaskCoinStatus status = (TaskCoinStatusRequest.TaskCoinStatus) data;
                    HostTaskTreasureBoxPresenter.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A fresh range replaces the old one each time, so counts added by
                            // earlier gift or share events are overwritten by the server's
                            // numbers.
                            HostTaskTreasureBoxPresenter.this.taskProgress = new IntRange2();
                            HostTaskTreasureBoxPresenter.this.taskProgress.onChanged(2);
                            HostTaskTreasureBoxPresenter.this.taskProgress.setEnd(status.completeNumber);
                            HostTaskTreasureBoxPresenter.this.taskProgress.setStart(status.totalNumber);
                            HostTaskTreasureBoxPresenter.this.taskType = status.taskType;
                            HostTaskTreasureBoxPresenter.this.giftCount = status.completeNumber;
                            HostTaskTreasureBoxPresenter.this.giftTarget = status.totalNumber;
                            HostTaskTreasureBoxPresenter.this.giftId = status.giftId;
                            HostTaskTreasureBoxPresenter.this.updateProgress();
                        }
                    });
                }
            }
        });
        HttpManager.getInstance().send(request);
        }

    /**
     * Shared by both receive-task dialogs; reacts to the user's choice inside the dialog.
     */
    public BonusReceiveTaskDialog.ResultCallback receiveListener = new BonusReceiveTaskDialog.ResultCallback() {
        @Override
        public void onResult5(boolean clickFreeAward, int taskBtnClickType) {
            if (!isReady()) {
                return;
            }

            Activity mainActivity = HostTaskTreasureBoxPresenter.this.liveRoom.getActivity();
            // The free-award choice shows a tip toast for 1000 ms and then the setting dialog in
            // mode 1, skipping the task button handling.
            if (clickFreeAward) {
                ToastUtil.showToastText(mainActivity, mainActivity.getString(R.string.bonus_new_reset_tip), 1000);
                HostTaskTreasureBoxPresenter.this.showBonusSettingDialog(1);
                return;
            }
            // Type 0 runs the gift action and type 1 the share action; any other value does
            // nothing.
            if (taskBtnClickType == 0) {
                HostTaskTreasureBoxPresenter.this.liveRoom.hasNoLayer(true);
                HostTaskTreasureBoxPresenter.this.liveRoom.onGiftClicked();
            } else if (taskBtnClickType == 1) {
                HostTaskTreasureBoxPresenter.this.liveRoom.onShareClicked();
            }
        }
    };

    @Override
    public void showTaskDialogFromMsg(BonusTaskMsgContent msg) {
        if (!isReady()) {
            return;
        }

        String vid = this.liveRoom.getVid();
        // If the two lock is already held, no dialog opens; the lock is released only by this
        // dialog's dismiss listener, which also clears the field and calls setLiveState(true).
        if (liveRoom.tryLock(liveRoom.getTwoLock())) {
            // Fills the dialog from the pushed message, where showReceiveTaskDialog has the dialog
            // fetch task info instead.
            this.receiveTaskDialog = BonusReceiveTaskDialog.showDialog(this.liveRoom.getActivity());
            this.receiveTaskDialog.setTaskMsg(msg, vid);
            this.receiveTaskDialog.setResultListener(this.receiveListener);
            this.receiveTaskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    HostTaskTreasureBoxPresenter.this.liveRoom.unLock(HostTaskTreasureBoxPresenter.this.liveRoom.getTwoLock());
                    HostTaskTreasureBoxPresenter.this.receiveTaskDialog = null;
                    HostTaskTreasureBoxPresenter.this.liveRoom.setLiveState(true);
                }
            });
        }
    }

    public void showReceiveTaskDialog(String ownerId) {
        if (!isReady()) {
            return;
        }

        String vid = this.liveRoom.getVid();
        if (liveRoom.tryLock(liveRoom.getTwoLock())) {
            this.receiveTaskDialog = BonusReceiveTaskDialog.showDialog(this.liveRoom.getActivity());
            // The dialog loads the task info for this host and vid itself.
            this.receiveTaskDialog.requestTaskInfo(ownerId, vid);
            this.receiveTaskDialog.setResultListener(this.receiveListener);
            this.receiveTaskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    HostTaskTreasureBoxPresenter.this.liveRoom.unLock(HostTaskTreasureBoxPresenter.this.liveRoom.getTwoLock());
                    HostTaskTreasureBoxPresenter.this.receiveTaskDialog = null;
                    HostTaskTreasureBoxPresenter.this.liveRoom.setLiveState(true);
                }
            });
        }
    }

    /**
     * mode goes to showBonusDialog unchanged; room data is read before the session check.
     */
    public void showBonusSettingDialog(int mode) {
        if (this.liveRoom == null) {
            return;
        }
        final FragmentActivity mainActivity = this.liveRoom.getActivity();
        boolean isBoZhu = this.liveRoom.isBoZhu();
        final String vid = this.liveRoom.getVid();

        // When isMemberValid returns true, only the login guide is shown and no setting dialog is
        // created.
        if (UserSession.getInstance().isMemberValid()) {
            LoginGuideDialog.showLoginGuide(mainActivity, "");
            return;
        }

        this.settingDialog = BonusSettingDialog.showBonusDialog(mainActivity, mode, isBoZhu);
        this.settingDialog.bindArguments(UserSession.getInstance().getUserId(), vid, CountryCodes.getIsoCode());

        this.settingDialog.setTipInfo(this.liveRoom.getNamedList());

        this.settingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field on dismiss keeps dismissDialogs from acting on a closed
                // dialog.
                HostTaskTreasureBoxPresenter.this.settingDialog = null;
                HostTaskTreasureBoxPresenter.this.liveRoom.hideKeyboard();
            }
        });

        this.settingDialog.setActionListener(new BonusSettingDialog.ActionListener() {
            @Override
            public void onAction(int pay) {
                // Recharge requests are dropped once the activity is gone.
                if (!HostTaskTreasureBoxPresenter.this.liveRoom.isActivityAlive()) {
                    return;
                }
                HostTaskTreasureBoxPresenter.this.liveRoom.toRecharge(pay);
            }
        });
    }

    @Override
    public void onShareCountIncreased() {
        if (hostTaskMode) {
            // Only share tasks with loaded progress count shares; giftCount is raised before it is
            // stored, e.g. 4 becomes 5 and the box shows 5 over the total.
            if (taskType == 1 && taskProgress != null) {
                taskProgress.setEnd(++giftCount);
                updateProgress();
            }
        }
    }

    @Override
    public void onGiftReceived(GiftMsgContent tagContent) {
        if (hostTaskMode) {
            // Counts only gift tasks whose gift id matches: a grade gift adds its grade count, so
            // 3 plus a grade count of 5 gives 8, and any other matching gift adds 1.
            if (taskType == 0 && TextUtils.equals(giftId, tagContent.getGiftId())) {
                if (tagContent.isGradeGift()) {
                    giftCount += tagContent.getGradeCount();
                } else {
                    giftCount++;
                }

                // giftCount still grows when no progress is loaded, but the next server status
                // overwrites it.
                if (taskProgress != null) {
                    taskProgress.setEnd(giftCount);
                    updateProgress();
                }

            }
        }
    }

    @Override
    public void onOpenBoxRequested() {
        if (!isReady()) {
            return;
        }
        String ownerId = this.liveRoom.getLiveHostId();

        // The stat event is posted before the mode check, so both paths report it.
        PostALGDataUtil.postLmFunction(161302);

        if (hostTaskMode) {
            showReceiveTaskDialog(ownerId);
        } else {
            showBonusSettingDialog(1);
        }
    }

    @Override
    public void dismissDialogs() {
        if (receiveTaskDialog != null && receiveTaskDialog.isShowing()) {
            // Only a showing dialog is dismissed; its dismiss listener, set when it opened, is
            // what releases the two lock.
            receiveTaskDialog.dismiss();
            receiveTaskDialog = null;
        }
        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismiss();
            settingDialog = null;
        }
    }
}

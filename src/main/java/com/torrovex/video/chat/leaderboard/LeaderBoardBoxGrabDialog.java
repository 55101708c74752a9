/*
 * Shows a box-opening dialog for a live video: on show it plays a drop animation, then after 300
 * ms reveals the host info and an Open button. Pressing Open disables the button, plays the open
 * animation and sends an open-box request. A successful reply is stored in grabResult and the
 * dialog dismisses itself with the server code. The dialog is its own dismiss listener and also
 * listens to the result dialog it opens, so onDialogDismissed drives the next step. A shared
 * DialogLock keyed by target is released on each dismissal and taken again before the result
 * dialog appears.
 */
package com.torrovex.video.chat.leaderboard;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.imageloader.AsyncCircleImageView;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.view.ServerFrescoImage;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.net.callback.ResultCallback;
import app.live.gift.ResultDialog;
import app.live.gift.ResultDialogListener;
import app.treasurebox.TreasureBoxManager;
import app.home.request.NetworkToastHelper;
import app.user.session.UserSession;
import app.live.leaderboard.BoxOpenResult;
import app.live.leaderboard.LeaderBoardHelper;
import app.live.leaderboard.OnDoneListener;
import app.chatroom.DialogLocks;

public class LeaderBoardBoxGrabDialog extends ResultDialog implements View.OnClickListener, DialogInterface.OnShowListener,
        ResultDialogListener {
    /**
     * handleGrabResult sets this after a successful reply; showResultDialog does nothing while it
     * is null.
     */
    public BoxOpenResult grabResult = null;
    /**
     * Key passed to the DialogLock and, when it is a TreasureBoxManager, the object told to show
     * the next grab.
     */
    public Object target = null;
    public Context context;
    public BoxInfo boxInfo;

    public VideoDataInfo videoInfo;
    public AsyncCircleImageView headIcon;
    public TextView userNameText;

    public TextView contentText;
    public ImageView closeButton;
    public TextView openButton;

    /**
     * create sets this, and playDropAnim and handleGrabResult post to it, so instances need to be
     * built through create.
     */
    public Handler handler;

    public DialogLocks.DialogLock callback;
    public LeaderBoardInfo leaderBoardInfo;
    public OnDoneListener resultCallback;

    public View userInfoLayout;
    public ServerFrescoImage animView;
    public LeaderBoardBoxResultDialog resultDialog;

    public LeaderBoardBoxGrabDialog(Context context, BoxInfo _boxInfo, VideoDataInfo _videoInfo, OnDoneListener _listener) {
        super(context, R.style.christmasRewardDialog);
        this.context = context;
        boxInfo = _boxInfo;
        videoInfo = _videoInfo;
    }

    /**
     * Builds the dialog and wires it as its own show and dismiss listener. It is not cancelable,
     * so back presses and outside touches do not close it.
     */
    public static LeaderBoardBoxGrabDialog create(Context context,
                                                  @NonNull BoxInfo boxInfo,
                                                  DialogLocks.DialogLock callback,
                                                  Handler mHandler, VideoDataInfo videoInfo,
                                                  OnDoneListener listener, Object target, LeaderBoardInfo boardInfo) {
        LeaderBoardBoxGrabDialog dialog = new LeaderBoardBoxGrabDialog(context, boxInfo, videoInfo, listener);
        dialog.handler = mHandler;
        dialog.leaderBoardInfo = boardInfo;
        dialog.setOnShowListener(dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setDismissListener(dialog);
        dialog.callback = callback;
        dialog.target = target;
        dialog.resultCallback = listener;
        return dialog;
    }

    public final void initView() {
        userInfoLayout = findViewById(R.id.user_info_layout);
        animView = findViewById(R.id.box_anim_view);
        closeButton = findViewById(R.id.chest_close_iv);
        headIcon = findViewById(R.id.head_icon);
        userNameText = findViewById(R.id.user_name_tv);
        openButton = findViewById(R.id.open_tv);
        contentText = findViewById(R.id.txt_box_content);

        closeButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        // Stays disabled until the drop animation's delayed step enables it, so a tap cannot start
        // a request before the box is shown.
        setOpenEnabled(false);

        if (videoInfo != null) {
            headIcon.loadImageWithDefault(videoInfo.getUface(), false, R.drawable.default_icon);
            userNameText.setText(context.getString(R.string.rank_box_result_dialog_title, videoInfo.getUname()));
        }
        // An empty or null title hides the text view.
        contentText.setVisibility(TextUtils.isEmpty(boxInfo.title) ? View.GONE : View.VISIBLE);
        contentText.setText(boxInfo.title);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            lp.height = WindowManager.LayoutParams.FILL_PARENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.open_tv) {
            openBox();
        } else if (id == R.id.chest_close_iv) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_leaderboard_chest);
        initView();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Without the box or the video there is nothing to open, so the dialog closes itself
        // before any animation starts.
        if (boxInfo == null || videoInfo == null) {
            dismiss();
            return;
        }
        playDropAnim();
    }

    public final void notifyTarget() {
        if (videoInfo == null) {
            return;
        }

        // Only a TreasureBoxManager target is notified; for any other target this does nothing.
        if (target != null && target instanceof TreasureBoxManager) {
            TreasureBoxManager treasureBoxManager = (TreasureBoxManager) target;
            treasureBoxManager.showLeaderBoardBoxGrab(videoInfo, resultCallback);
        }
    }

    public final void setOpenEnabled(boolean enabled) {
        if (openButton != null) {
            openButton.setEnabled(enabled);
        }
    }

    /**
     * Returns false when no lock was supplied, so with a null lock the result dialog is never
     * shown.
     */
    public final boolean canGrab(DialogLocks.DialogLock lock) {
        if (lock != null) {
            return lock.tryLock(target);
        }
        return false;
    }

    public final void notifyGrabbed(DialogLocks.DialogLock lock) {
        if (lock != null) {
            lock.unlock(target);
        }
    }

    /**
     * Receives dismissals of both this dialog and the result dialog it opens. Each path first
     * releases the lock. When this dialog closes with result code 1 it goes straight to
     * notifyTarget, and any other code tries to show the result. Closing the result dialog then
     * notifies the target.
     */
    @Override
    public void onDialogDismissed(ResultDialog dialog) {
        if (dialog instanceof LeaderBoardBoxGrabDialog) {
            notifyGrabbed(callback);
            if (dialog.getResultCode() == 1) {
                notifyTarget();
            } else {
                showResultDialog();
            }
        } else if (dialog instanceof LeaderBoardBoxResultDialog) {
            notifyGrabbed(callback);
            notifyTarget();
        }
    }

    public final void showResultDialog() {
        // the result dialog is only shown while the lock can be taken
        if (grabResult == null || videoInfo == null || !canGrab(callback)) {
            return;
        }
        // The result dialog gets this dialog as its dismiss listener, so closing it comes back to
        // onDialogDismissed and releases the lock taken just above.
        resultDialog = LeaderBoardBoxResultDialog.create(grabResult, videoInfo, context, target, resultCallback, leaderBoardInfo);
        resultDialog.setDismissListener(this);
        resultDialog.show();
    }

    public final void playDropAnim() {
        if (animView != null) {
            Uri uri = animView.getUriForResourceId(R.drawable.leader_board_box_drop_anim);
            animView.setAnimationController(uri, null);
            // After 300 ms the user info and Open button appear and the button is enabled, then
            // the shake animation replaces the drop animation.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (userInfoLayout != null) {
                        userInfoLayout.setVisibility(View.VISIBLE);
                    }
                    if (openButton != null) {
                        openButton.setVisibility(View.VISIBLE);
                        setOpenEnabled(true);
                    }
                    playShakeAnim();
                }
            }, 300);
        }
    }

    public final void playOpenAnim() {
        if (animView != null) {
            Uri uri = animView.getUriForResourceId(R.drawable.leader_board_box_open_anim);
            animView.setAnimationController(uri, null);
        }
    }

    public final void playShakeAnim() {
        if (animView != null) {
            Uri uri = animView.getUriForResourceId(R.drawable.leader_board_box_shake_anim);
            animView.setAnimationController(uri, null);
        }
    }

    public final void requestGrab() {
        // A box built from a chat message uses the anchor request; any other box uses the host
        // request. Both send the video id, the host user id and the packet id, and hand the reply
        // to handleGrabResult.
        if (boxInfo.fromMessage) {
            LeaderBoardHelper.requestAnchorOpenBox(videoInfo.getVid(), videoInfo.getUserId(), boxInfo.packetId, new ResultCallback() {
                @Override
                public void onResult(final int code, final Object result) {
                    handleGrabResult(code, result);
                }
            });
        } else {
            LeaderBoardHelper.requestHostOpenBox(videoInfo.getVid(), videoInfo.getUserId(), boxInfo.packetId, new ResultCallback() {
                @Override
                public void onResult(final int code, final Object result) {
                    handleGrabResult(code, result);
                }
            });
        }
    }

    public final void handleGrabResult(final int code, final Object result) {
        // Reply handling is posted to the dialog's handler, so the view updates run on that
        // handler's thread whatever thread the callback arrives on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Re-enabled before the checks so that after a failure the user can tap Open
                // again; the dialog stays open and only a toast is shown.
                setOpenEnabled(true);
                // Anything but code 1 with a BoxOpenResult payload counts as failure, for example
                // code 1 with a null result.
                if (code != 1 || result == null || !(result instanceof BoxOpenResult)) {
                    ToastUtils.showToastFromRes(AppState.getApplication(), R.string.tips_network_error, Toast.LENGTH_SHORT);
                    NetworkToastHelper.showNetworkError("BoxGrabDialog");
                    return;
                }
                grabResult = (BoxOpenResult) result;
                // onDialogDismissed later reads grabResult, so it has to be stored before this
                // call.
                dismissWithResult(code);
                UserSession.getInstance().setNickname(String.valueOf(grabResult.remainGold));
            }
        });
    }

    public final void openBox() {
        if (boxInfo == null || videoInfo == null) {
            return;
        }
        // Disabling the button here keeps repeated taps from sending several requests while one is
        // pending.
        setOpenEnabled(false);
        playOpenAnim();
        requestGrab();
    }
}

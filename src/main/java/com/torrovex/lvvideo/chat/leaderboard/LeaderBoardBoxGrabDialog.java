/*
 * Runs the box-grab popup in a live room. createDialog makes the dialog its own show and resolve
 * listener and makes it non-cancelable. On show, it checks its inputs, plays the drop animation
 * and posts a DropAnimRunnable on the shared handler; the open button stays disabled from
 * initView. Tapping open disables the button, plays the open animation and sends the open request
 * with an OpenBoxCallback. The static accessors expose fields and actions to code that holds the
 * dialog. When a dialog resolves, the shared lock is released, and either a result dialog is shown
 * under that lock or a TreasureboxManager target checks the next box.
 */
package com.torrovex.lvvideo.chat.leaderboard;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.game.BaseResolveListener;
import com.app.game.GameBaseDialog;
import com.app.game.treasurebox.TreasureboxManager;
import com.app.imageloader.AsyncCircleImageView;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.view.ServerFrescoImage;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.lvvideo.chat.util.ExclusiveDialogBaseManager;

import live.chat.leaderboard.box.support.DropAnimRunnable;
import live.chat.leaderboard.box.support.OpenBoxCallback;

public class LeaderBoardBoxGrabDialog extends GameBaseDialog implements View.OnClickListener,
        DialogInterface.OnShowListener, BaseResolveListener {
    public Context mContext;
    public View userInfoLayout;
    public ServerFrescoImage boxAnimView;
    public ImageView closeIv;
    public AsyncCircleImageView headIcon;
    public TextView userName;
    public TextView openTv;
    public LeaderBoardBoxResultDialog resultDialog;

    public BoxInfo boxInfo = null;
    public BoxOpenResult boxOpenResult = null;
    public VideoDataInfo mVideoDataInfo;
    /**
     * Lock taken for target before a result dialog is shown and released on each resolve; a null
     * lock makes tryLock return false, so no result dialog appears.
     */
    public ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLockTwo;//Dialog互斥Lock
    /**
     * Key passed to the lock, and also the object asked for the next box when it is a
     * TreasureboxManager.
     */
    public Object target = null;
    public OnSupportClickListener supportClickListener;
    public LeaderBoardInfo mLeaderBoardInfo;
    /**
     * Not set by the constructor; createDialog assigns it, and playDropAnim posts on it.
     */
    public Handler mBaseHandler;

    /**
     * The listener argument is not stored here; createDialog stores it in supportClickListener.
     */
    public LeaderBoardBoxGrabDialog(Context context, BoxInfo boxInfo,
                                    VideoDataInfo videoInfo, OnSupportClickListener supportClickListener) {

        super(context, R.style.christmasRewardDialog);
        mContext = context;
        this.boxInfo = boxInfo;
        this.mVideoDataInfo = videoInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_leaderboard_chest);

        initView();
    }

    public final void initView() {
        userInfoLayout = findViewById(R.id.user_info_layout);
        boxAnimView = (ServerFrescoImage)findViewById(R.id.box_anim_view);
        closeIv = (ImageView)findViewById(R.id.chest_close_iv);
        headIcon = (AsyncCircleImageView)findViewById(R.id.head_icon);
        userName = (TextView)findViewById(R.id.user_name_tv);
        openTv = (TextView)findViewById(R.id.open_tv);

        closeIv.setOnClickListener(this);
        openTv.setOnClickListener(this);

        // The open button starts disabled; only enableOpen(true), directly or through
        // setOpenEnabled, turns it back on.
        enableOpen(false);

        if(mVideoDataInfo != null){
            headIcon.setImageURL(mVideoDataInfo.getUface(), false, R.drawable.default_icon);
            userName.setText(mVideoDataInfo.getUname());
        }

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Stretches the window to the screen width given by DimenUtils and to full height.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = DimenUtils.getWindowWidth();//设置宽度
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
    }

    public final void enableOpen(boolean enable) {
        if (openTv != null) {
            openTv.setEnabled(enable);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.open_tv) {
            openBox();
        } else if (id == R.id.chest_close_iv) {
            this.dismiss();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Without the box or the video info, no open request can be built, so the dialog closes at
        // once.
        if (boxInfo == null || mVideoDataInfo == null) {
            this.dismiss();
            return;
        }

        playDropAnim();
    }

    public final void playDropAnim() {
        if (boxAnimView != null) {
            Uri uri = boxAnimView.getUriForResourceId(R.drawable.leader_board_box_drop_anim);
            boxAnimView.setAnimationController(uri, null);
            // Posts the follow-up step 300 ms later. mBaseHandler is only assigned in
            // createDialog, so this path expects a dialog built there.
            mBaseHandler.postDelayed(new DropAnimRunnable(this), 300);
        }
    }

    public final void playOpenAnim() {
        if (boxAnimView != null) {
            Uri uri = boxAnimView.getUriForResourceId(R.drawable.leader_board_box_open_anim);
            boxAnimView.setAnimationController(uri, null);
        }
    }

    public final void playShakeAnim() {
        if (boxAnimView != null) {
            Uri uri = boxAnimView.getUriForResourceId(R.drawable.leader_board_box_shake_anim);
            boxAnimView.setAnimationController(uri, null);
        }
    }

    public final void openBox() {
        if (boxInfo == null || mVideoDataInfo == null) {
            LogHelper.d("BoxGrabDialog", "showResultDialog() mBoxInfo = " + boxInfo + ", mVideoDataInfo = " + mVideoDataInfo);
            return;
        }

        // Disabled before the request, so repeated taps cannot send a second open request for the
        // same box.
        enableOpen(false);
        playOpenAnim();

        // 请求打开宝箱
        LeaderBoardUtil.openBox(mVideoDataInfo.getVid(),
                mVideoDataInfo.getUserId(),
                boxInfo.id,
                new OpenBoxCallback(this));
    }

    public static View getUserInfoLayout(LeaderBoardBoxGrabDialog dialog) {
        return dialog.userInfoLayout;
    }

    public static TextView getOpenTv(LeaderBoardBoxGrabDialog dialog) {
        return dialog.openTv;
    }

    public static void startShakeAnim(LeaderBoardBoxGrabDialog dialog) {
        dialog.playShakeAnim();
    }

    public static BoxOpenResult getBoxOpenResult(LeaderBoardBoxGrabDialog dialog) {
        return dialog.boxOpenResult;
    }

    public static Handler getBaseHandler(LeaderBoardBoxGrabDialog dialog) {
        return dialog.mBaseHandler;
    }

    public static void setOpenEnabled(LeaderBoardBoxGrabDialog dialog, boolean enable) {
        dialog.enableOpen(enable);
    }

    public static BoxOpenResult setBoxOpenResult(LeaderBoardBoxGrabDialog dialog, BoxOpenResult result) {
        dialog.boxOpenResult = result;
        return result;
    }


    /**
     * Builds and wires the dialog. As its own show listener it gets onShow, and as its own resolve
     * listener it gets onDialogResolved. Back presses and outside touches cannot cancel it, so the
     * close button is the way out.
     */
    public static LeaderBoardBoxGrabDialog createDialog(Context context, @NonNull BoxInfo boxInfo,
                                                        ExclusiveDialogBaseManager.ExclusiveDialogLock lockTwo,
                                                        Handler handler, VideoDataInfo videoDataInfo, OnSupportClickListener listener, Object target, LeaderBoardInfo leaderBoardInfo) {
        final LeaderBoardBoxGrabDialog dialog = new LeaderBoardBoxGrabDialog(context, boxInfo, videoDataInfo, listener);
        dialog.mBaseHandler = handler;
        dialog.mLeaderBoardInfo = leaderBoardInfo;
        dialog.setOnShowListener(dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setResolveListener(dialog);
        dialog.dialogLockTwo = lockTwo;
        dialog.target = target;
        dialog.supportClickListener = listener;

        return dialog;
    }

    public final void unLock(ExclusiveDialogBaseManager.ExclusiveDialogLock lock) {
        if (lock != null) {
            lock.unLock(target);
        }
    }

    /**
     * Shows the result only when an open result has been stored through setBoxOpenResult and the
     * lock is won. The result dialog reports back to this dialog's onDialogResolved.
     */
    public final void showResultDialog2() {
        if (boxOpenResult == null || mVideoDataInfo == null) {
            LogHelper.d("BoxGrabDialog", "showResultDialog() mBoxOpenResult = " + boxOpenResult + ", mVideoDataInfo = " + mVideoDataInfo);
            return;
        }

        final boolean tryLock = tryLock(dialogLockTwo);
        LogHelper.d("BoxGrabDialog", "showResultDialog() tryLock = " + tryLock);
        if (tryLock) {
            resultDialog = LeaderBoardBoxResultDialog.create(boxOpenResult, mVideoDataInfo, mContext, target, supportClickListener, mLeaderBoardInfo);
            resultDialog.setResolveListener(this);
            resultDialog.show();
        }
    }

    public final boolean tryLock(ExclusiveDialogBaseManager.ExclusiveDialogLock lock) {
        if(lock != null) {
            return lock.tryLock(target);
        } else {
            return false;
        }
    }

    /**
     * Does nothing unless target is a TreasureboxManager; in that case it asks for the next box
     * with the same video info and listener.
     */
    public final void checkNextBox2() {
        if (mVideoDataInfo == null) {
            LogHelper.d("BoxGrabDialog", "showResultDialog() mVideoDataInfo == null");
            return;
        }

        LogHelper.d("BoxGrabDialog", "checkNextBox()");
        if (target != null) {
            if (target instanceof TreasureboxManager) {
                TreasureboxManager manager = (TreasureboxManager)target;
                manager.checkNextBox(mVideoDataInfo, supportClickListener);
            }
        }
    }

    @Override
    public void onDialogResolved(GameBaseDialog dialog) {
        LogHelper.d("BoxGrabDialog", "onDialogResolved dialog = " + dialog);
        if (dialog instanceof LeaderBoardBoxGrabDialog) {
            // The lock is released first, so showResultDialog2 can take it again for the result
            // dialog.
            unLock(dialogLockTwo);

            // A type of 1 skips the result and goes straight to the next box; any other type shows
            // the result dialog.
            if (dialog.getType() != 1) {
                showResultDialog2();
            } else {
                checkNextBox2();
            }
        } else if (dialog instanceof  LeaderBoardBoxResultDialog) {
            // Closing the result dialog ends the cycle: release the lock and look for the next
            // box.
            unLock(dialogLockTwo);

            checkNextBox2();
        }
    }
}

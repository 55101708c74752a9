/*
 * Shows a full-width, non-cancelable dialog for one chest in one of two modes chosen by
 * isPelmeNia: a chest-item mode that sends a SnatchBonusMessage for chestItem, and a box mode that
 * sends a PelmeNiaDetailMessages request for boxId. A factory method fills the fields and
 * registers the dialog as its own show and dismiss listener. onCreate inflates the layout and
 * initView sets up the views for the mode, then onShow either starts the drop animation or reveals
 * the controls. Network callbacks and posted runnables come back through the static accessors to
 * animate, toggle the gain button, store a result and dismiss, and onDismiss passes the stored
 * result to the IChestDialogInterface callback.
 */
package com.torrovex.lvvideo.chat;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.dynamic.presenter.util.ClickUtil;
import com.app.imageloader.AsyncCircleImageView;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.view.FrescoImageWarpper;
import com.app.view.ServerFrescoImage;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.lvvideo.chat.request.param.SnatchBonusMessage;
import com.torrovex.lvvideo.chat.pelmenia.PelmeNiaDetailMessages;
import com.live.security.util.MemoryDialog;

import live.chest.ui.callback.DropAnimRunnable;
import live.chest.ui.callback.OpenResultRunnable;
import live.chest.ui.callback.RewardPostRunnable;
import live.chest.ui.callback.SnatchDelayRunnable;
import live.chest.ui.callback.SnatchCallback;
import live.chest.ui.callback.OpenBoxCallback;

import java.util.Random;

public class ChestDialog extends MemoryDialog implements View.OnClickListener, DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    /**
     * Receives the outcome when the dialog closes: onDismiss is called first, then onRewardResult
     * in box mode or onSnatchResult in chest mode, never both.
     */
    public interface IChestDialogInterface {
        void onDismiss(DialogInterface dialog);

        void onRewardResult(PelmeNiaDetailMessages.PelmeNiaRewardMessages result);

        void onSnatchResult(ChestManager.SnatchResult result);
    }

    public ServerFrescoImage boxAnimView;
    public ChestManager.ChestItemBean chestItem;
    public Button gainButton;
    /**
     * Supplied by the factory methods and needed before show, because playDropAnim, playOpenAnim
     * and postReward post to it without a null check.
     */
    public Handler mBaseHandler;
    public IChestDialogInterface callback;
    /**
     * Set by dismissWithResult and cleared by the close icon, so a null value at dismiss means the
     * dialog closed without a snatch outcome.
     */
    public ChestManager.SnatchResult result;
    public PelmeNiaDetailMessages.PelmeNiaRewardMessages rewardResult;
    public TextView descView;
    public LinearLayout titleLayout;
    public ImageView closeIv;
    public AsyncCircleImageView headIcon;
    public TextView userName;
    public FrameLayout chestLayout;
    public boolean isPelmeNia;
    public VideoDataInfo mVideoDataInfo;
    /**
     * Box level from createPelmeNiaDialog; values 1 to 4 pick the closed-box image and title
     * string in initView, and any other value keeps the bronze title and the layout's default
     * image.
     */
    public int chestType;
    public String boxId;

    public ChestDialog(Context context) {
        super(context, R.style.christmasRewardDialog);
        result = null;
        rewardResult = null;
        // Both mode flags start off; the factory methods overwrite them right after construction.
        isAutoOpen = false;
        isPelmeNia = false;
    }

    /**
     * 是否发起真实的拆箱请求
     */
    public boolean canSnatch() {
        // As written this returns true, so snatchBonus sends the real request; an override
        // returning false would get a simulated result instead.
        return true;
    }

    public boolean isAutoOpen;

    /**
     * 点击领取按钮后拆箱
     */
    public void snatchBonus() {
        // Without a real request, a success with resultCode 0 is delivered through
        // SnatchDelayRunnable after 2000 to 2999 ms; for example nextInt returning 450 gives a
        // 2450 ms delay.
        if (!canSnatch()) {
            ChestManager.SnatchResult tempResult = new ChestManager.SnatchResult();
            tempResult.success = true;
            tempResult.resultCode = 0;
            Random random = new Random();
            int dalayMills = 2000 + random.nextInt(1000);
            mBaseHandler.postDelayed(new SnatchDelayRunnable(this, tempResult), dalayMills);
            return;
        }
        // chestItem must be non-null here; onShow dismisses a chest-mode dialog that has none, so
        // the gain button cannot reach this without an item.
        SnatchBonusMessage message = new SnatchBonusMessage(chestItem.id, new SnatchCallback(this));
        HttpManager.getInstance().send(message);
    }

    public void requestOpenBox() {
        // The request combines the logged-in user's id with the streamer's user id and vid from
        // mVideoDataInfo, plus boxId; mVideoDataInfo is dereferenced without a check.
        String currentUserId = AccountManager.getInst().getCurrentUserId();
        LogHelper.d("PelmeNiaMessages", "[boxid-open]" + boxId);
        PelmeNiaDetailMessages message = new PelmeNiaDetailMessages(currentUserId,
                mVideoDataInfo.getUserId(), mVideoDataInfo.getVid(), boxId, new OpenBoxCallback(this));
        HttpManager.getInstance().send(message);
    }

    /**
     * The static accessors below expose this dialog's views, item, handler and its animation,
     * enable, result and dismiss steps to the callback and runnable classes created in this file.
     */
    public static LinearLayout getTitleLayout(ChestDialog dialog) {
        return dialog.titleLayout;
    }

    public static Button getGainButton(ChestDialog dialog) {
        return dialog.gainButton;
    }

    public static void triggerShakeAnimFor(ChestDialog dialog) {
        dialog.triggerShakeAnim();
    }

    public static ChestManager.ChestItemBean getChestItem(ChestDialog dialog) {
        return dialog.chestItem;
    }

    public static Handler getBaseHandler(ChestDialog dialog) {
        return dialog.mBaseHandler;
    }

    public static void setGainEnabledFor(ChestDialog dialog, boolean enabled) {
        dialog.setGainEnabled(enabled);
    }

    public static void showSnatchResult(ChestDialog dialog, ChestManager.SnatchResult result) {
        dialog.playOpenAnim(result);
    }

    public static void dismissWithResultFor(ChestDialog dialog, ChestManager.SnatchResult result) {
        dialog.dismissWithResult(result);
    }

    /**
     * Only schedules a RewardPostRunnable on the handler; the reward is stored as rewardResult
     * only when dismissWithRewardFor is called.
     */
    public static void showRewardMessages(ChestDialog dialog, PelmeNiaDetailMessages.PelmeNiaRewardMessages rewardMsgResult) {
        dialog.postReward(rewardMsgResult);
    }

    public static void dismissWithRewardFor(ChestDialog dialog, PelmeNiaDetailMessages.PelmeNiaRewardMessages result) {
        dialog.dismissWithReward(result);
    }

    /**
     * Reveals the title and gain button for box mode and re-enables the button; the null checks
     * make it a no-op if the views were never inflated.
     */
    public void showPelmeNiaControls() {
        if (titleLayout != null) {
            titleLayout.setVisibility(View.VISIBLE);
        }
        if (gainButton != null) {
            gainButton.setVisibility(View.VISIBLE);
            setGainEnabled(true);
        }
    }

    public final void setGainEnabled(boolean enabled) {
        if (gainButton != null) {
            gainButton.setEnabled(enabled);
        }
    }

    /**
     * Runs from onCreate right after setContentView, so every lookup resolves against
     * chest_view_layout; the controls are hidden, the window is sized, then showChestEntrance
     * makes them visible again with a fade.
     */
    public final void initView() {
        closeIv = (ImageView) findViewById(R.id.chest_close_iv);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        headIcon = (AsyncCircleImageView) findViewById(R.id.head_icon);
        userName = (TextView) findViewById(R.id.user_name_tv);
        descView = (TextView) findViewById(R.id.tv_bonus_desc);
        boxAnimView = (ServerFrescoImage) findViewById(R.id.box_anim_view);
        gainButton = (Button) findViewById(R.id.gain_btn);
        chestLayout = (FrameLayout) findViewById(R.id.chest_layout);
        closeIv.setOnClickListener(this);
        gainButton.setOnClickListener(this);

        titleLayout.setVisibility(View.GONE);
        gainButton.setVisibility(View.GONE);
        closeIv.setVisibility(View.GONE);

        // Width follows DimenUtils' window width and height fills the parent, so the dialog spans
        // the whole screen height.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = DimenUtils.getWindowWidth();
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        showChestEntrance();

        // Box-mode layout needs mVideoDataInfo; if it is null the chest-item branch runs even when
        // isPelmeNia is true. For example chestType 3 shows the sliver closed-box image with the
        // golden title.
        if (isPelmeNia && mVideoDataInfo != null) {
            headIcon.loadImageWithDefault(mVideoDataInfo.getUface(), false, R.drawable.default_icon);
            // Default title for box mode, replaced below when chestType is 1 to 4.
            userName.setText(ApplicationDelegate.getApplication()
                    .getString(R.string.task_bonus_bronze, mVideoDataInfo.getUname()));
            if (chestType == 1) {
                boxAnimView.setImageResource(R.drawable.ic_task_bonus_close_wood);
                userName.setText(ApplicationDelegate.getApplication()
                        .getString(R.string.task_bonus_bronze, mVideoDataInfo.getUname()));
            } else if (chestType == 2) {
                boxAnimView.setImageResource(R.drawable.ic_task_bonus_close_copper);
                userName.setText(ApplicationDelegate.getApplication()
                        .getString(R.string.task_bonus_silver, mVideoDataInfo.getUname()));
            } else if (chestType == 3) {
                boxAnimView.setImageResource(R.drawable.ic_task_bonus_close_sliver);
                userName.setText(ApplicationDelegate.getApplication()
                        .getString(R.string.task_bonus_golden, mVideoDataInfo.getUname()));
            } else if (chestType == 4) {
                boxAnimView.setImageResource(R.drawable.ic_task_bonus_close_gold);
                userName.setText(ApplicationDelegate.getApplication()
                        .getString(R.string.task_bonus_diamond, mVideoDataInfo.getUname()));
            }
            // Box mode uses a 132 dp square chest area with a 20 dp top margin, against 170 dp and
            // no margin in chest-item mode.
            descView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chestLayout.getLayoutParams();
            layoutParams.height = DimenUtils.dp2px(132.0f);
            layoutParams.width = DimenUtils.dp2px(132.0f);
            layoutParams.topMargin = DimenUtils.dp2px(20.0f);
            chestLayout.setLayoutParams(layoutParams);
        } else {
            descView.setVisibility(View.VISIBLE);
            // chestItem can be null here; onShow then dismisses the dialog before any request is
            // possible.
            if (chestItem != null) {
                headIcon.loadImageWithDefault(chestItem.userLogo, false, R.drawable.default_icon);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chestLayout.getLayoutParams();
            layoutParams.height = DimenUtils.dp2px(170.0f);
            layoutParams.width = DimenUtils.dp2px(170.0f);
            layoutParams.topMargin = DimenUtils.dp2px(0.0f);
            chestLayout.setLayoutParams(layoutParams);
        }

    }

    /**
     * Swaps in the drop animation and, one second later, hands over to DropAnimRunnable; with no
     * boxAnimView nothing further is scheduled.
     */
    public final void playDropAnim() {
        if (boxAnimView != null) {
            Uri leaderBoardDropAnim = boxAnimView.getUriForResourceId(R.drawable.leader_board_box_drop_anim);
            boxAnimView.setAnimationController(leaderBoardDropAnim, null);
            mBaseHandler.postDelayed(new DropAnimRunnable(this), 1000);
        }
    }

    public final void triggerShakeAnim() {
        FrescoImageWarpper imageView = boxAnimView;
        if (imageView != null) {
            Uri leaderBoardShakeAnim = imageView.getUriForResourceId(R.drawable.leader_board_box_shake_anim);
            boxAnimView.setAnimationController(leaderBoardShakeAnim, null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == gainButton) {
            // Fast repeated taps are ignored so one tap sends at most one request.
            if (ClickUtil.isFastDoubleClick()) {
                return;
            }
            if (isPelmeNia) {
                requestOpenBox();
            } else {
                snatchBonus();
            }
        } else if (v == closeIv) {
            // Clearing both results makes onDismiss report null to the callback, which
            // distinguishes a user close from a finished snatch or reward.
            result = null;
            rewardResult = null;
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.chest_view_layout);
        initView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback's onDismiss is delivered before the result, so a listener sees the close
        // before it sees the outcome.
        if (callback != null) {
            callback.onDismiss(dialog);
            if (isPelmeNia) {
                callback.onRewardResult(rewardResult);
            } else {
                callback.onSnatchResult(result);
            }
        }
        // gainButton is dereferenced here without a check, so this relies on onCreate having run.
        gainButton.setClickable(true);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Without a chest item in chest mode the dialog is dismissed and the mode branch is skipped.
        if (chestItem == null && !isPelmeNia) {
            dismiss();
            return;
        }

        // Box mode goes straight to the controls; chest mode starts with the drop animation, whose
        // runnable continues the sequence.
        if (isPelmeNia) {
            showPelmeNiaControls();
        } else {
            playDropAnim();
        }
    }

    public final void showChestEntrance() {
        // chestItem is the same object the manager holds as currentChest, so setting state 1
        // (prepare to open) here is visible to ChestManager and keeps isIdle false there.
        if (!isPelmeNia && chestItem != null) {
            chestItem.chestState = 1;
            LogHelper.d("mMessageQueue","[mMessageQueue]--->cleanChestAndNext----[chestState]"+chestItem.chestState);
            // Chest mode always uses the bronze title format with the chest owner's name.
            userName.setText(ApplicationDelegate.getApplication()
                    .getString(R.string.task_bonus_bronze, chestItem.userName));
            descView.setText(chestItem.desc);

        }
        titleLayout.setVisibility(View.VISIBLE);
        gainButton.setVisibility(View.VISIBLE);
        closeIv.setVisibility(View.VISIBLE);

        // Title and gain button fade from 0.2 to full opacity together over 200 ms.
        ObjectAnimator titleAnim = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, 0.2f, 1);
        ObjectAnimator gainBtnAnim = ObjectAnimator.ofFloat(gainButton, View.ALPHA, 0.2f, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(titleAnim, gainBtnAnim);
        animatorSet.start();
    }

    /**
     * Plays the open animation and, 1.5 seconds later, passes result to OpenResultRunnable so the
     * result follows the animation.
     */
    public final void playOpenAnim(ChestManager.SnatchResult result) {
        if (boxAnimView != null) {
            Uri leaderBoardOpenAnim = boxAnimView.getUriForResourceId(R.drawable.leader_board_box_open_anim);
            boxAnimView.setAnimationController(leaderBoardOpenAnim, null);
            mBaseHandler.postDelayed(new OpenResultRunnable(this, result), 1500);
        }
    }

    /**
     * The field is set before dismiss because onDismiss reads it to report to the callback.
     */
    public final void dismissWithResult(ChestManager.SnatchResult result) {
        this.result = result;
        dismiss();
    }

    public final void dismissWithReward(PelmeNiaDetailMessages.PelmeNiaRewardMessages result) {
        this.rewardResult = result;
        dismiss();
    }

    public final void postReward(PelmeNiaDetailMessages.PelmeNiaRewardMessages result) {
        mBaseHandler.post(new RewardPostRunnable(this, result));
    }

    /**
     * Builds a chest-mode dialog; cancelable and outside-touch dismissal are off, so back and taps
     * outside do not close it and the result path stays intact.
     */
    public static ChestDialog createChestDialog(Context context,
                                                ChestManager.ChestItemBean chestItem, boolean isAutoOpen,
                                                Handler mBaseHandler,
                                                IChestDialogInterface callback) {
        ChestDialog dialog = new ChestDialog(context);
        dialog.chestItem = chestItem;
        dialog.mBaseHandler = mBaseHandler;
        dialog.callback = callback;
        dialog.isAutoOpen = isAutoOpen;

        dialog.setOnShowListener(dialog);
        dialog.setOnDismissListener(dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Builds a box-mode dialog; chestItem stays null, so only the PelmeNia request path and
     * rewardResult apply.
     */
    public static ChestDialog createPelmeNiaDialog(Context context,
                                                    VideoDataInfo videoDataInfo, int boxLevel, String boxId,
                                                    boolean isAutoOpen,
                                                    Handler mBaseHandler,
                                                    IChestDialogInterface callback,
                                                    boolean isTest) {
        ChestDialog dialog = new ChestDialog(context);
        dialog.mVideoDataInfo = videoDataInfo;
        dialog.chestType = boxLevel;
        dialog.boxId = boxId;
        dialog.mBaseHandler = mBaseHandler;
        dialog.isAutoOpen = isAutoOpen;
        dialog.callback = callback;
        // isTest becomes isPelmeNia and boxLevel becomes chestType.
        dialog.isPelmeNia = isTest;

        dialog.setOnShowListener(dialog);
        dialog.setOnDismissListener(dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

}

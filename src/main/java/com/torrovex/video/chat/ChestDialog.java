/*
 * Shows a full-screen, non-cancelable chest dialog and reports what the user got once it closes.
 * taskMode picks one of two flows: a normal chest built from a BonusItem and opened with
 * RedPacketGrabRequest, or a task box built from the stream's VideoDataInfo and opened with
 * OpenBoxRequest. When shown, a normal chest drops and shakes before its gain button appears,
 * while a task box shows the button at once. Pressing gain sends the request, and the response
 * reaches setNormalResult (after the open animation) or setTaskResult through the shared Handler,
 * which stores it and dismisses. onDismiss then passes the stored result, or null after the close
 * button, to the ResultListener.
 */
package com.torrovex.video.chat;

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
import com.app.imageloader.AsyncCircleImageView;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.view.ServerFrescoImage;
import com.ralviria.recordlib.service.util.LogHelper;

import app.dialog.ManagedDialog;
import app.chat.common.BonusDialogManager.BonusItem;
import app.chat.common.BonusDialogManager.BonusResult;
import app.video.topic.RedPacketGrabRequest;
import app.pelmenia.OpenBoxRequest;
import app.pelmenia.OpenBoxRequest.BoxResult;
import app.net.callback.ResultCallback;
import app.net.callback.DensityUtil;
import app.context.AppState;
import app.user.session.UserSession;
import app.util.helper.ClickThrottle;

import java.util.Random;

import org.json.JSONObject;

/**
 * 直播间宝箱Dialog
 */

public class ChestDialog extends ManagedDialog
    implements View.OnClickListener, DialogInterface.OnShowListener, DialogInterface.OnDismissListener{

    /**
     * Callbacks fired from onDismiss: onDismiss first, then only the result method that matches
     * taskMode.
     */
    public static interface ResultListener {
        void onNormalResult(BonusResult result);
        void onTaskResult(BoxResult result);
        void onDismiss(DialogInterface dialog);
    }

    /**
     * Normal-mode chest. initView and showResultAndAnimate read it when taskMode is false, so it
     * must be set before the dialog is first shown.
     */
    public BonusItem chestInfo = null;
    /**
     * Delayed and cross-thread steps post through this handler: the drop step, the open step and
     * the result steps.
     */
    public Handler handler = null;
    public ResultListener listener = null;

    public LinearLayout titleLayout;
    public AsyncCircleImageView headIcon;
    public TextView userNameView;
    public TextView bonusDescView;
    public ImageView closeView;
    public ServerFrescoImage boxAnimView;
    public Button gainButton;
    public FrameLayout chestLayout;
    /**
     * Both stay null until a result arrives, and the close button resets them to null, so the
     * listener gets null when the user closes without opening.
     */
    public BonusResult normalResult = null;
    public BoxResult taskResult = null;
    public VideoDataInfo videoInfo;
    public int rewardTier;
    public String boxId;
    /**
     * Picks the task-box branch in every method that checks it. createTaskDialog sets it from
     * asAudience, and it stays false for normal dialogs.
     */
    public boolean taskMode = false;

    /**
     * Both factories make the dialog its own show and dismiss listener and block back-key and
     * outside-touch cancel. The dialog then closes only through the close button or a result.
     */
    public static ChestDialog createNormalDialog(Context context, BonusItem bItem, boolean isNeedRequest, Handler handler, ResultListener listener){
        ChestDialog chestDialog = new ChestDialog(context);
        chestDialog.chestInfo = bItem;
        chestDialog.handler = handler;
        chestDialog.listener = listener;
        chestDialog.setOnShowListener(chestDialog);
        chestDialog.setOnDismissListener(chestDialog);
        chestDialog.setCanceledOnTouchOutside(false);
        chestDialog.setCancelable(false);
        return chestDialog;
    }

    /**
     * rewardTier picks the closed-box image and title string in initView, and openTaskBox sends
     * boxId.
     */
    public static ChestDialog createTaskDialog(Context context, VideoDataInfo videoInfo, int rewardTier, String boxId, boolean isNeedRequest, Handler handler, ResultListener listener, boolean asAudience){
        ChestDialog chestDialog = new ChestDialog(context);
        chestDialog.videoInfo = videoInfo;
        chestDialog.rewardTier = rewardTier;
        chestDialog.boxId = boxId;
        chestDialog.handler = handler;
        chestDialog.listener = listener;
        chestDialog.taskMode = asAudience;
        chestDialog.setOnShowListener(chestDialog);
        chestDialog.setOnDismissListener(chestDialog);
        chestDialog.setCanceledOnTouchOutside(false);
        chestDialog.setCancelable(false);
        return chestDialog;
    }

    public ChestDialog(Context context) {
        super(context, R.style.christmasRewardDialog);
    }

    /**
     * initView runs here, so every view field stays null until the dialog is first shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.chest_view_layout);
        initView();
    }

    /**
     * Always true here, so openNormalChest always sends the grab request. The local branch runs
     * only if a subclass returns false.
     */
    public boolean shouldRequestServer(){
        return true;
    }

    public void openNormalChest(){
        if(!shouldRequestServer()){
            final BonusResult result = new BonusResult();
            result.success = true;
            result.status = 0;

            // Fakes a successful result after a random delay of 2000 to 2999 ms: nextInt giving
            // 437 waits 2437 ms.
            Random random = new Random();
            int rr = random.nextInt(1000);
            int delay = rr + 2000;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playOpenAnimation(result);
                }
            }, delay);
        } else {
            RedPacketGrabRequest request = new RedPacketGrabRequest(chestInfo.bonusId, new ResultCallback() {
                @Override
                public void onResult(int requestType, Object result) {
                    // Starts as a failure with status 0, so a request type other than 1, a non-200
                    // status or a parse exception still yields a result that goes on to close the
                    // dialog.
                    final BonusResult bResult = new BonusResult();
                    bResult.success = false;
                    bResult.status = 0;
                    if(requestType == 1){
                        try {
                            JSONObject resultObject = (JSONObject) result;
                            if (resultObject.getInt("status") == 200) {
                                JSONObject dataObject = (JSONObject) resultObject.get("data");
                                bResult.success = true;
                                // Maps the response onto BonusResult fields with other names:
                                // grabType to status, gold to bonusType, remainGold to amount.
                                bResult.status = dataObject.optInt("grabType");
                                bResult.bonusType = dataObject.optInt("gold");
                                //余量
                                bResult.amount = dataObject.optInt("remainGold");

                                // The sponsor's face, nickname and link go into content,
                                // buttonText and url. A missing sponsor_info leaves those fields
                                // unset.
                                JSONObject sponsor_info = dataObject.optJSONObject("sponsor_info");
                                if(sponsor_info != null){
                                    int uid = sponsor_info.optInt("uid");
                                    bResult.content = sponsor_info.optString("face");
                                    bResult.buttonText = sponsor_info.optString("nickname");
                                    bResult.url = sponsor_info.optString("link");
                                }
                                bResult.tip = dataObject.optString("link");
                                bResult.title = chestInfo.bonusId;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs the open animation on the handler's thread rather than inside the
                    // network callback.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playOpenAnimation(bResult);
                        }
                    }, 0);
                }
            });

            HttpManager.getInstance().send(request);
        }
    }

    public final void setGainEnabled(boolean gainEnabled) {
        if(gainButton != null){
            gainButton.setEnabled(gainEnabled);
        }
    }

    /**
     * initView calls this, so it runs on the first show in both modes. In normal mode it also
     * marks the chest state as 1 and fills the name and coin description from chestInfo. It makes
     * the title, gain and close views visible and fades title and gain from 0.2 to 1 alpha over
     * 200 ms.
     */
    public final void showResultAndAnimate(){
        if(!taskMode) {
            chestInfo.state = 1;
            LogHelper.d("mMessageQueue", "[mMessageQueue]--->cleanChestAndNext----[chestState]" + chestInfo.state);

            userNameView.setText(AppState.getApplication().getString(R.string.rank_box_result_dialog_title, chestInfo.nickname));
            bonusDescView.setText(chestInfo.coinDesc);
        }

        titleLayout.setVisibility(View.VISIBLE);
        gainButton.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);

        ObjectAnimator oaGain = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, 0.2F, 1F);
        ObjectAnimator oaContent = ObjectAnimator.ofFloat(gainButton, View.ALPHA, 0.2F, 1F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(oaGain, oaContent);
        animatorSet.start();
    }

    public void showGainButton(){
        if(titleLayout != null) {
            titleLayout.setVisibility(View.VISIBLE);
        }

        if(gainButton != null) {
            gainButton.setVisibility(View.VISIBLE);
            setGainEnabled(true);
        }
    }

    /**
     * Binds the views, hides title, gain and close, and stretches the window to match the parent
     * before the mode-specific setup.
     */
    public final void initView(){
        closeView = (ImageView) findViewById(R.id.chest_close_iv);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        headIcon = (AsyncCircleImageView) findViewById(R.id.head_icon);
        userNameView = (TextView) findViewById(R.id.user_name_tv);
        bonusDescView = (TextView) findViewById(R.id.tv_bonus_desc);
        boxAnimView = (ServerFrescoImage) findViewById(R.id.box_anim_view);
        gainButton = (Button) findViewById(R.id.gain_btn);
        chestLayout = (FrameLayout) findViewById(R.id.chest_layout);



        closeView.setOnClickListener(this);
        gainButton.setOnClickListener(this);
        titleLayout.setVisibility(View.GONE);
        gainButton.setVisibility(View.GONE);
        closeView.setVisibility(View.GONE);

        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attr);


        // Must follow the view lookups above, since it uses titleLayout, gainButton and closeView.
        showResultAndAnimate();

        // Task layout: the generic title is set first, and rewardTier values 1 to 4 each replace
        // the closed-box image and the title. Other tiers keep the layout's image and the generic
        // title. The box area shrinks to 132 dp with a 20 dp top margin.
        if (taskMode && videoInfo != null) {
            headIcon.loadImageWithDefault(videoInfo.getUface(), false, R.drawable.default_icon);
            userNameView.setText(AppState.getApplication().getString(R.string.rank_box_result_dialog_title, videoInfo.getUname()));
            if (rewardTier == 1) {
                boxAnimView.setImageResource(R.drawable.ic_task_bonus_close_wood);
                userNameView.setText(AppState.getApplication().getString(R.string.task_bonus_bronze, videoInfo.getUname()));
            }
            if (rewardTier == 2) {
                boxAnimView.setImageResource(R.drawable.ic_task_bonus_close_copper);
                userNameView.setText(AppState.getApplication().getString(R.string.task_bonus_silver, videoInfo.getUname()));
            }
            if (rewardTier == 3) {
                boxAnimView.setImageResource(R.drawable.ic_task_bonus_close_sliver);
                userNameView.setText(AppState.getApplication().getString(R.string.task_bonus_golden, videoInfo.getUname()));
            }
            if (rewardTier == 4) {
                boxAnimView.setImageResource(R.drawable.ic_task_bonus_close_gold);
                userNameView.setText(AppState.getApplication().getString(R.string.task_bonus_diamond, videoInfo.getUname()));
            }
            bonusDescView.setVisibility(View.GONE);
            // The cast requires chestLayout's parent in chest_view_layout to be a RelativeLayout.
            RelativeLayout.LayoutParams chestParams = (RelativeLayout.LayoutParams) chestLayout.getLayoutParams();
            chestParams.height = DensityUtil.dpToPx(132);
            chestParams.width = DensityUtil.dpToPx(132);
            chestParams.topMargin = DensityUtil.dpToPx(20);
            chestLayout.setLayoutParams(chestParams);
        } else {
            bonusDescView.setVisibility(View.VISIBLE);
            headIcon.loadImageWithDefault(chestInfo.logoUrl, false, R.drawable.default_icon);
            RelativeLayout.LayoutParams chestParams = (RelativeLayout.LayoutParams) chestLayout.getLayoutParams();
            chestParams.height = DensityUtil.dpToPx(170);
            chestParams.width = DensityUtil.dpToPx(170);
            chestParams.topMargin = DensityUtil.dpToPx(0);
            chestLayout.setLayoutParams(chestParams);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == gainButton) {
            // Returns early, before any request is sent, for clicks that ClickThrottle reports as
            // repeated.
            if (ClickThrottle.isRepeatedClick()) {
                return;
            }

            if (!taskMode) {
                openNormalChest();
            } else {
                openTaskBox();
            }
        } else if (v == closeView) {
            normalResult = null;
            taskResult = null;
            dismiss();
        }
    }

    /**
     * Sends the session user id, videoInfo's user id and vid, and boxId. A failed call or a
     * payload that is not a BoxResult is reported as an empty BoxResult, not null.
     */
    public void openTaskBox() {
        String userId = UserSession.getInstance().getUserId();
        LogHelper.d("PelmeNiaMessages", "[boxid-open]" + boxId);
        OpenBoxRequest req = new OpenBoxRequest(userId, videoInfo.getUserId(), videoInfo.getVid(),
                boxId, new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
                BoxResult result = new BoxResult();
                if(code == 1 && obj instanceof BoxResult) {
                    result = (BoxResult) obj;
                }
                postTaskResult(result);
            }
        });
        HttpManager.getInstance().send(req);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if(chestInfo == null && !taskMode){
            dismiss();
        }

        if(taskMode){
            showGainButton();
        } else {
            playDropAnimation();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(listener != null) {
            listener.onDismiss(dialog);
            if(!taskMode) {
                listener.onNormalResult(normalResult);
            } else {
                listener.onTaskResult(taskResult);
            }
        }
        gainButton.setClickable(true);
    }

    /**
     * Plays the drop animation, then after 1000 ms shows title and gain and switches to the shake
     * animation. Does nothing if boxAnimView is not bound.
     */
    public final void playDropAnimation(){
        if(boxAnimView != null) {
            Uri uri = boxAnimView.getUriForResourceId(R.drawable.leader_board_box_drop_anim);
            boxAnimView.setAnimationController(uri, null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(titleLayout != null) {
                        titleLayout.setVisibility(View.VISIBLE);
                    }

                    if(gainButton != null) {
                        gainButton.setVisibility(View.VISIBLE);
                        setGainEnabled(true);
                    }
                    playShakeAnimation();
                }
            },1000);
        }
    }

    /**
     * Starts the open animation and waits 1500 ms before storing the result and dismissing. If
     * boxAnimView is null, nothing is stored and the dialog stays open.
     */
    public final void playOpenAnimation(final BonusResult normalResult){
        if(boxAnimView != null) {
            Uri uri = boxAnimView.getUriForResourceId(R.drawable.leader_board_box_open_anim);
            boxAnimView.setAnimationController(uri, null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setNormalResult(normalResult);
                }
            },1500);
        }
    }

    /**
     * Task results skip the open animation and go straight to setTaskResult on the handler's
     * thread.
     */
    public final void postTaskResult(final BoxResult boxResult){
        handler.post(new Runnable() {
            @Override
            public void run() {
                setTaskResult(boxResult);
            }
        });
    }

    public final void playShakeAnimation() {
        if (boxAnimView != null) {
            Uri uri = boxAnimView.getUriForResourceId(R.drawable.leader_board_box_shake_anim);
            boxAnimView.setAnimationController(uri, null);
        }
    }

    /**
     * Storing before dismiss matters, because onDismiss reads normalResult to pass it to the
     * listener.
     */
    public final void setNormalResult(BonusResult result){
        normalResult = result;
        dismiss();
    }

    public final void setTaskResult(BoxResult result) {
        taskResult = result;
        dismiss();
    }
}

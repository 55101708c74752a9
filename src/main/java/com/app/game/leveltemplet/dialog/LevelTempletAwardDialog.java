/*
 * Shows a level-unlock reward dialog whose single button rolls a per-mille chance. On a win it
 * asks the server for the reward; on a loss it builds a failed result after a short delay.
 * initView loads the unlock image and localized text for the host or audience variant. onClick
 * starts an endless spin on the button, and each outcome that reaches the handler ends with
 * stopAnimation plus a dismiss or dismissWithResult. A server grab with grabType 1 also writes the
 * new total into UserSession, chosen by giftType. The handler set in the constructor receives both
 * the request callback's work and the delayed failure runnable.
 */
package com.app.game.leveltemplet.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.game.TempletRewardMsgContent;
import com.app.livesdk.R;
import com.app.util.HandlerUtils;
import com.app.view.FrescoImageWarpper;
import com.app.view.SingleLineTextView;

import app.global.CountryCodes;
import app.live.gift.GrabGiftRequest;
import app.live.gift.GrabGiftRequest.GrabGiftResult;
import app.live.gift.ResultDialog;
import app.game.imagecache.TemplateImageManager;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.user.session.UserSession;

import java.util.Random;

public class LevelTempletAwardDialog extends ResultDialog implements View.OnClickListener, DialogInterface.OnShowListener {
    public boolean isHost;
    public int unlockLevel;
    public String rewardIdx;
    public int rewardType;
    public int rewardRand;
    public String extraInfo;
    public FrescoImageWarpper rewardImage;
    public SingleLineTextView clickButton;
    public ObjectAnimator rotationAnimator;
    public Handler handler;
    public String resourceKey;

    /**
     * Unpacks the message's idx, type, rand and unlock level into the positional constructor; rand
     * becomes the success chance in thousandths used by rollSuccess.
     */
    public LevelTempletAwardDialog(Context context, TempletRewardMsgContent awardMessage, String roomId, boolean isHost, String resourceKey) {
        this(context, awardMessage.getIdx(), awardMessage.getType(), awardMessage.getRand(), awardMessage.getUnlockLevel(), roomId, isHost, resourceKey);
    }

    /**
     * roomId is kept as extraInfo and later passed to GrabGiftRequest.send, and chest is the
     * per-mille chance. The handler set here is what both onClick branches post their outcome to.
     */
    public LevelTempletAwardDialog(Context context, String key, int type, int chest, int level, String roomId, boolean isHost, String resourceKey) {
        this(context, R.style.christmasRewardDialog);
        this.rewardIdx = key;
        this.extraInfo = roomId;
        this.rewardRand = chest;
        this.unlockLevel = level;
        this.rewardType = type;
        this.isHost = isHost;
        this.handler = HandlerUtils.getBaseHandlerForContext(context);
        this.resourceKey = resourceKey;
    }

    public LevelTempletAwardDialog(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.dialog_christmas_reward);
        setOnShowListener(this);
        initView();
    }


    public final void initView() {
        rewardImage = (FrescoImageWarpper) findViewById(R.id.rewardImage);
        // A static .png is preferred over an animated .webp of the same base name. For example,
        // host at level 3 tries hostUnlockIcon3.png, then hostUnlockIcon3.webp, and loads nothing
        // if neither is in the resource set.
        String targetImageId = (isHost ? "hostUnlockIcon" : "audienceUnlockIcon") + unlockLevel + ".png";
        String imageId = (isHost ? "hostUnlockIcon" : "audienceUnlockIcon") + unlockLevel + ".webp";
        if (TemplateImageManager.getInstance().hasImage(resourceKey, targetImageId)) {
            TemplateImageManager.getInstance().loadImageToView(rewardImage, resourceKey, targetImageId, -1);
        } else if (TemplateImageManager.getInstance().hasImage(resourceKey, imageId)) {
            TemplateImageManager.getInstance().loadAnimationFromSdCard(rewardImage, resourceKey, imageId);
        }
        TextView textView = (TextView) findViewById(R.id.reward_content);
        // The text key follows the same pattern without an extension, e.g. hostUnlock3, looked up
        // for the device's country code.
        String key = (isHost ? "hostUnlock" : "audienceUnlock") + unlockLevel;
        String content = TemplateImageManager.getInstance().lookupByLocale(key, CountryCodes.getIsoCode());
        textView.setText(content);
        clickButton = (SingleLineTextView) findViewById(R.id.click_btn);
        clickButton.setOnClickListener(this);
        Window dialogWindow = this.getWindow();
        // Stretches the window to the full screen width and full height so the dialog covers the
        // screen.
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = DensityUtil.getScreenWidth();
        p.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(p);
    }

    /**
     * Draws from 1 to 1000 inclusive, so probility is a chance in thousandths. For example, 250
     * succeeds for draws 1 to 250, which is 25%; 0 never succeeds and 1000 or more always does.
     */
    public final boolean rollSuccess(int probility) {
        int index = randomInRange(1, 1000);
        return index <= probility;
    }

    /**
     * Returns a value in min..max inclusive, e.g. (1500, 2500) gives 1500 to 2500; a new Random
     * seeded from the clock is made on every call.
     */
    public final int randomInRange(int min, int max) {
        Random random = new Random(System.currentTimeMillis());
        return random.nextInt(max - min + 1) + min;
    }

    @Override
    public void onClick(View v) {
        // Spinning also disables the button, so a second tap cannot roll again while a request or
        // delay is pending.
        startRotation();
        // Only a won roll reaches the server; a lost roll never sends a request.
        if (rollSuccess(rewardRand)) {
            GrabGiftRequest.send(rewardIdx, extraInfo, rewardType, new ResultCallback() {
                @Override
                public void onResult(final int resultCode, final Object data) {
                    // With no handler the reply is dropped, and the dialog stays open with the
                    // button still spinning.
                    if (getHandler(LevelTempletAwardDialog.this) == null) {
                        return;
                    }
                    // Result handling is posted onto the handler so dismissal and animation
                    // changes run on its thread, not the callback's.
                    getHandler(LevelTempletAwardDialog.this).post(new Runnable() {
                        @Override
                        public void run() {
                            // Only resultCode 1 with a GrabGiftResult payload is passed on as a
                            // result; anything else just closes the dialog.
                            if (resultCode == 1) {
                                if (data instanceof GrabGiftRequest.GrabGiftResult) {
                                    GrabGiftResult result = (GrabGiftResult) data;
                                    dismissWithResult(result);
                                    // grabType 1 marks a win; giftType then picks which
                                    // UserSession field receives totalValue, and other gift types
                                    // update nothing.
                                    if (result != null && result.grabType == 1) {
                                        switch (result.giftType) {
                                            case 1:
                                                UserSession.getInstance().setScore(result.totalValue);
                                                break;
                                            case 2:
                                                UserSession.getInstance().setExtraInfo(String.valueOf(result.totalValue));
                                                break;
                                            case 3:
                                                UserSession.getInstance().setNickname(String.valueOf(result.totalValue));
                                                break;
                                            case 4:
                                                UserSession.getInstance().setDiamond(result.totalValue);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                } else {
                                    dismiss();
                                }
                            } else {
                                dismiss();
                            }
                            // Runs after every branch, so the button stops and becomes clickable
                            // again however the reply went.
                            stopAnimation();
                        }
                    });
                }
            });
        } else {
            // A lost roll waits 1.5 to 2.5 seconds, then passes a zero-value result with grabType
            // 0 to dismissWithResult, the same call the win path uses.
            getHandler(LevelTempletAwardDialog.this).postDelayed(new Runnable() {
                @Override
                public void run() {
                    GrabGiftResult result = new GrabGiftResult();
                    result.giftType = rewardType;
                    result.grabValue = 0;
                    result.grabType = 0;
                    stopAnimation();
                    dismissWithResult(result);
                }
            }, randomInRange(1500, 2500));
        }
    }

    public static Handler getHandler(LevelTempletAwardDialog dialog) {
        return dialog.handler;
    }

    /**
     * Pivots at half the width so rotationY spins the button around its vertical centre. One turn
     * takes 550 ms and repeats until stopAnimation or dismissal ends it.
     */
    public final void startRotation() {
        clickButton.setClickable(false);
        clickButton.setPivotX(clickButton.getWidth() / 2);
        rotationAnimator = ObjectAnimator.ofFloat(clickButton, "rotationY", 0f, 360f);
        rotationAnimator.setDuration(550);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.start();

    }

    /**
     * Called after a result and from onDismiss; the null check covers a dismissal before any click
     * has created the animator.
     */
    public final void stopAnimation() {
        clickButton.setClickable(true);
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.end();
        }
    }

    public static void stopAnimationOf(LevelTempletAwardDialog dialog) {
        dialog.stopAnimation();
    }

    public static int getRewardType(LevelTempletAwardDialog dialog) {
        return dialog.rewardType;
    }

    /**
     * Ends the endless spin when the dialog closes by any path, so the animator does not keep
     * running on a hidden view.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        stopAnimation();
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }
}

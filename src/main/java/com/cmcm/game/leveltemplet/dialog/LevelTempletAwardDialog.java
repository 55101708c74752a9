/*
 * Dialog that shows a level's unlock reward and lets the user try to claim it. onCreate inflates
 * the layout, then initView loads the reward icon from the template folder, preferring a png
 * through the image loader over a webp through Fresco. initView also sets the localized unlock
 * text and sizes the window. A click spins the button and rolls against rand out of 1000. On
 * success it sends a grab-reward message with a callback holding this dialog; otherwise it posts a
 * delayed runnable after 1.5 to 2.5 seconds. Dismissing stops the spin and makes the button
 * clickable again.
 */
package com.cmcm.game.leveltemplet.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcm.GlobalEnv;
import com.cmcm.game.GameBaseDialog;
import com.cmcm.game.TempletGrabRewardMessage;
import com.cmcm.game.TempletRewardMsgContent;
import com.cmcm.game.leveltemplet.LevelTempletSrcManager;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.util.HandlerUtils;
import com.cmcm.view.FrescoImageWarpper;
import com.cmcm.view.SingleLineTextView;

import java.util.Random;

public class LevelTempletAwardDialog extends GameBaseDialog implements View.OnClickListener,
        DialogInterface.OnShowListener {

    public String rewardKey;
    public int index;
    public int rand;
    public int unlockLevel;
    public String rewardToken;
    public SingleLineTextView clickButton;
    public boolean mIsHost;
    public ObjectAnimator rotationAnimator;
    public Handler mBaseHandler;
    public FrescoImageWarpper rewardImage;
    public String activeDir;

    public LevelTempletAwardDialog(Context context, int style) {
        super(context, style);
    }

    public LevelTempletAwardDialog(Context context, TempletRewardMsgContent msgData, String token,
                                   boolean isHost, String activeDir) {
        // Unpacks the message fields into the full constructor in that constructor's parameter
        // order.
        this(context, msgData.getIdx(), msgData.getType(), msgData.getRand(),
                msgData.getUnlockLevel(), token, isHost, activeDir);
    }

    public LevelTempletAwardDialog(Context context, String key, int index, int rand, int unlockLevel,
                                   String token, boolean isHost, String activeDir) {
        this(context, R.style.christmasRewardDialog);
        this.rewardKey = key;
        this.rewardToken = token;
        this.rand = rand;
        this.unlockLevel = unlockLevel;
        this.index = index;
        this.mIsHost = isHost;
        // Handler for this context, used to post the delayed runnable after a failed roll.
        this.mBaseHandler = HandlerUtils.getHandlerFor(context);
        this.activeDir = activeDir;
    }

    // Succeeds with a chance of random out of 1000.
    public final boolean rollSuccess(int random) {
        // Example: random 300 succeeds for draws 1 through 300 of 1 through 1000, a 30% chance; 0
        // or less never succeeds, and 1000 or more always does.
        return randomInRange(1, 1000) <= random;
    }

    public final void initView() {
        rewardImage = (FrescoImageWarpper) findViewById(R.id.rewardImage);
        // Example: a host at unlockLevel 3 looks for "hostUnlockIcon3.png", then
        // "hostUnlockIcon3.webp"; if neither exists, the image view is left unchanged.
        String iIconName = (mIsHost ? "hostUnlockIcon" : "audienceUnlockIcon") + unlockLevel + ".png";
        String fIconName = (mIsHost ? "hostUnlockIcon" : "audienceUnlockIcon") + unlockLevel + ".webp";
        if (LevelTempletSrcManager.getInstance().hasActiveImage(activeDir, iIconName)) {
            LevelTempletSrcManager.getInstance().showActiveImage(rewardImage, activeDir, iIconName, -1);
        } else if (LevelTempletSrcManager.getInstance().hasActiveImage(activeDir, fIconName)) {
            LevelTempletSrcManager.getInstance().showActiveFresco(rewardImage, activeDir, fIconName);
        }

        TextView contentText = (TextView) findViewById(R.id.reward_content);
        // Example: an audience member at level 2 uses key "audienceUnlock2", resolved through the
        // country-code, "US", first-language fallback.
        String unlockKey = (mIsHost ? "hostUnlock" : "audienceUnlock") + unlockLevel;
        String unlockString = LevelTempletSrcManager.getInstance().getLocalizedString(unlockKey, GlobalEnv.getIsoCountryCode());
        contentText.setText(unlockString);

        clickButton = (SingleLineTextView) findViewById(R.id.click_btn);
        clickButton.setOnClickListener(this);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window spans the full screen width and matches the parent's height.
        lp.width = DimenUtils.getScreenWidth();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // startAnim also makes the button unclickable, so the user cannot roll again until
        // stopAnim runs.
        startAnim();

        if (rollSuccess(rand)) {
            TempletGrabRewardMessage.send(rewardKey, rewardToken, index, new RewardCallback(this));
        } else {
            // A failed roll sends no message; the runnable receives this dialog and fires after a
            // delay drawn from 1500 to 2500 ms.
            mBaseHandler.postDelayed(new DelayedStopRunnable(this), randomInRange(1500, 2500));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_christmas_reward);
        setOnShowListener(this);
        initView();
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Ends the spin when the dialog goes away, so the infinite animator does not outlive it.
        stopAnim();
    }

    public final int randomInRange(int min, int max) {
        // Builds a new Random seeded with the current time on every call; nextInt(max - min + 1) +
        // min gives an inclusive range, e.g. 1500 to 2500 gives nextInt(1001) + 1500.
        Random random = new Random(System.currentTimeMillis());
        return random.nextInt(max - min + 1) + min;
    }

    public final void startAnim() {
        clickButton.setClickable(false);
        // Pivot at the horizontal center, so the button turns about a vertical axis through its
        // middle.
        clickButton.setPivotX(clickButton.getWidth() / 2);
        rotationAnimator = ObjectAnimator.ofFloat(clickButton, "rotationY", 0F, 360F);
        rotationAnimator.setDuration(550);
        // Turns once every 550 ms and repeats without limit until stopAnim ends it.
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.start();
    }

    public final void stopAnim() {
        clickButton.setClickable(true);
        // Guards against dismissal before any click has created the animator; end() jumps the
        // button to its final angle.
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.end();
        }
    }
}

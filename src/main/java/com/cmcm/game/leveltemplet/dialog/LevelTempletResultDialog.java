/*
 * Shows the outcome of a reward grab. The constructor stores the reward, and onCreate calls
 * initView, which inflates the layout and binds the views. initView then chooses an image helper
 * by reward.type (1 exp, 2 check-in exp, 3 coin, 4 diamond). Next, it switches on grabType between
 * a failure view (no-value image plus "chestFail" text) and a success view (reward image, "+value"
 * and "chestSuccess" text). Last, it fixes the window size. Both the close and OK buttons dismiss
 * the dialog.
 */
package com.cmcm.game.leveltemplet.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.GlobalEnv;
import com.cmcm.game.GameBaseDialog;
import com.cmcm.game.TempletGrabRewardMessage;
import com.cmcm.game.leveltemplet.LevelTempletSrcManager;
import com.cmcm.livesdk.R;
import com.cmcm.view.ServerImageView;

/**
 * 抢豪华礼盒结果 Dialog
 */
public class LevelTempletResultDialog extends GameBaseDialog implements View.OnClickListener {
    public ImageView resultImage;
    public TextView resultValue;
    public ServerImageView noValueImage;
    public TextView resultContent;
    public View luckIcon;

    /**
     * Null when the themed constructor is used directly; initView then skips all reward handling
     * and leaves the layout defaults.
     */
    public TempletGrabRewardMessage.RewardResult reward;

    /**
     * reward is assigned after the delegated constructor returns but before onCreate runs, so
     * initView sees it.
     */
    public LevelTempletResultDialog(TempletGrabRewardMessage.RewardResult reward, Context context) {
        this(context, R.style.christmasResultDialog);
        this.reward = reward;
        this.setCancelable(true);
    }

    public LevelTempletResultDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public final void initView() {
        setContentView(R.layout.dialog_christmas_result);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        resultImage = (ImageView)findViewById(R.id.result_image);
        resultValue = (TextView)findViewById(R.id.result_value);
        noValueImage = (ServerImageView)findViewById(R.id.result_novalue_image);
        resultContent = (TextView)findViewById(R.id.result_content);
        luckIcon = findViewById(R.id.luck_icon);
        // An unknown type sets no image, but the grabType switch below still sets visibility and
        // text.
        if (reward != null) {
            switch (reward.type) {
                case 1:
                    this.setExpImage();
                    break;
                case 2:
                    this.setCheckinExpImage();
                    break;
                case 3:
                    this.setCoinImage();
                    break;
                case 4:
                    this.setDiamondImage();
                    break;
                default:
                    break;
            }

            // grab result: 1 succeeded, 0 and 2 failed
            switch (reward.grabType) {
                case 0:
                case 2:
                    noValueImage.setVisibility(View.VISIBLE);
                    String msg = LevelTempletSrcManager.getInstance().getLocalizedString("chestFail", GlobalEnv.getIsoCountryCode());
                    resultContent.setText(msg);
                    resultImage.setVisibility(View.GONE);
                    resultValue.setVisibility(View.GONE);
                    luckIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    noValueImage.setVisibility(View.GONE);
                    luckIcon.setVisibility(View.VISIBLE);
                    resultImage.setVisibility(View.VISIBLE);
                    resultValue.setVisibility(View.VISIBLE);
                    // For example, a grabValue of 50 is shown as "+50".
                    resultValue.setText("+" + reward.grabValue);
                    // msg was declared under case 0 but is scoped to the whole switch block, so
                    // this case assigns it without redeclaring.
                    msg = LevelTempletSrcManager.getInstance().getLocalizedString("chestSuccess", GlobalEnv.getIsoCountryCode());
                    resultContent.setText(msg);
                    break;
                default:
                    break;
            }
        }

        // Width wraps the content and height comes from a fixed dimension resource. The window
        // exists by the time onCreate calls this.
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = this.getContext().getResources().getDimensionPixelSize(R.dimen.result_dialog_height);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_close || id == R.id.btn_ok) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Sets an image only on the view matching the grab outcome, either the no-value image for 0 or
     * 2 or the result image for 1. The other three helpers follow the same pattern.
     */
    public final void setExpImage() {
        switch (reward.grabType) {
            case 0:
            case 2:
                noValueImage.setImageResource(R.drawable.planet_step_one_no_result);
                break;
            case 1:
                resultImage.setImageResource(R.drawable.leveltemplet_reward_exp);
                break;
            default:
                break;
        }
    }
    public final void setCoinImage() {
        switch (reward.grabType) {
            case 0:
            case 2:
                // Unlike the other three helpers, the coin failure case uses the templet no-result
                // drawable rather than the planet one.
                noValueImage.setImageResource(R.drawable.templet_step_one_no_result);
                break;
            case 1:
                resultImage.setImageResource(R.drawable.com_coin);
                break;
            default:
                break;
        }
    }
    public final void setCheckinExpImage() {
        switch (reward.grabType) {
            case 0:
            case 2:
                noValueImage.setImageResource(R.drawable.planet_step_one_no_result);
                break;
            case 1:
                resultImage.setImageResource(R.drawable.checkin_exp);
                break;
            default:
                break;
        }
    }
    public final void setDiamondImage() {
        switch (reward.grabType) {
            case 0:
            case 2:
                noValueImage.setImageResource(R.drawable.planet_step_one_no_result);
                break;
            case 1:
                resultImage.setImageResource(R.drawable.leveltemplet_reward_diamond);
                break;
            default:
                break;
        }
    }
}

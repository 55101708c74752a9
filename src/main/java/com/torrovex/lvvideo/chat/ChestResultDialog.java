/*
 * Shows the outcome of a chest snatch in a centered dialog. onCreate sets the layout and then
 * initView binds the views and wires the close, OK and "more" clicks. onShow calls
 * updateResultView, which renders the `result` field, so `result` must be assigned before the
 * dialog is shown. A result code of 0 shows the empty-chest state. A code of 1 shows the coin
 * reward, refreshes the account's gold and notifies mResultListener. Dismissal is forwarded to
 * mDialogListener.
 */
package com.torrovex.lvvideo.chat;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.live.security.util.MemoryDialog;

/**
 * 宝箱开箱结果弹窗
 */
public class ChestResultDialog extends MemoryDialog implements View.OnClickListener, DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener {


    public ImageView mLuckIcon;

    public TextView mResultDesc;

    public ImageView mResultIcon;

    public TextView mCoinText;

    public TextView mPlusText;

    public ImageView mEmptyChestIcon;

    /**
     * Read by updateResultView; a null value there throws. resultCode 0 means failure and 1 means
     * success; any other code leaves the views as they are.
     */
    public ChestManager.SnatchResult result;


    /**
     * Host callbacks: onMoreClick fires before the dialog dismisses itself, and onDismiss relays
     * the dialog's own dismiss event.
     */
    public interface IChestResultDialogInterface {


        void onMoreClick();


        void onDismiss(DialogInterface dialog);
    }

    /**
     * Optional; each use is null-checked, so leaving it unset just drops the callbacks.
     */
    public IChestResultDialogInterface mDialogListener;

    /**
     * Notified only on the success branch of updateResultView, after the gold refresh has been
     * requested.
     */
    public ChestManager.OnChestResultListener mResultListener;

    protected ChestResultDialog() {
        super(null);
    }

    /**
     * Needs the content view set first (onCreate does this), because every lookup goes through the
     * root chest_result_layout.
     */
    public final void initView() {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.chest_result_layout);
        mLuckIcon = (ImageView) rl.findViewById(R.id.luck_icon_iv);
        mResultDesc = (TextView) rl.findViewById(R.id.result_des_tv);
        mResultIcon = (ImageView) rl.findViewById(R.id.result_iv);
        mEmptyChestIcon = (ImageView) rl.findViewById(R.id.empty_chest_iv);
        mCoinText = (TextView) rl.findViewById(R.id.result_coin_tv);
        mPlusText = (TextView) rl.findViewById(R.id.result_plus_tv);
        // The OK, "more" and close views are kept only as locals; they need nothing beyond a click
        // listener.
        TextView mOkText = (TextView) rl.findViewById(R.id.ok_tv);
        mOkText.setOnClickListener(this);
        TextView mMoreText = (TextView) rl.findViewById(R.id.more_tv);
        // setFlags replaces every existing paint flag, which is why anti-aliasing is switched back
        // on right after.
        mMoreText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mMoreText.getPaint().setAntiAlias(true);
        mMoreText.setOnClickListener(this);
        ImageView close = (ImageView) rl.findViewById(R.id.close_iv);
        close.setOnClickListener(this);

        // Window placement and enter/exit animation are applied here, so they are in place before
        // the first show.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.anchor_dialog_anim);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close and OK only dismiss. "More" notifies the listener first, so onMoreClick always
        // runs before the dismiss callback.
        if (id == R.id.close_iv || id == R.id.ok_tv) {
            dismiss();
        } else if (id == R.id.more_tv) {
            if (mDialogListener != null)
                mDialogListener.onMoreClick();
            dismiss();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView depends on this layout already being the content view.
        setContentView(R.layout.dialog_chest_result);
        initView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDialogListener != null)
            mDialogListener.onDismiss(dialog);

    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The views are filled only at show time, so a result assigned after the dialog is shown
        // is not displayed until the next show.
        updateResultView();
    }


    public final void updateResultView() {
        // 开箱失败
        String resultDesc;
        // Failure case: hides the luck badge, reward icon, coin and plus texts, and shows the
        // empty chest.
        if (result.resultCode == 0) {
            mLuckIcon.setVisibility(View.GONE);
            Resources res = ApplicationDelegate.getApplication().getResources();
            resultDesc = res.getString(R.string.snatch_fail);
            mResultDesc.setText(resultDesc);
            mResultIcon.setVisibility(View.GONE);
            mCoinText.setVisibility(View.GONE);
            mPlusText.setVisibility(View.GONE);
            mEmptyChestIcon.setVisibility(View.VISIBLE);
            // 抢福袋成功
        } else if (result.resultCode == 1) {
            mLuckIcon.setVisibility(View.VISIBLE);
            Resources res = ApplicationDelegate.getApplication().getResources();
            // The reward amount is formatted into the success string and also shown on its own in
            // the coin text.
            resultDesc = res.getString(R.string.snatch_success, result.rewardGold);
            mResultDesc.setText(resultDesc);
            mResultIcon.setImageResource(R.drawable.task_coins);
            // Concatenating with "" turns the numeric reward into text.
            mCoinText.setText("" + result.rewardGold);
            mPlusText.setVisibility(View.VISIBLE);
            mEmptyChestIcon.setVisibility(View.GONE);
            // Asks the account manager to refresh the current gold balance, passing the result's
            // level.
            AccountManager.getInst().refreshCurrentGold(result.level);

            // Fires only for a successful snatch; the failure branch never calls it.
            if (mResultListener != null)
                mResultListener.onChestClosed();
        }
    }


}

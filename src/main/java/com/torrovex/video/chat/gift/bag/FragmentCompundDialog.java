/*
 * Shows a dialog with a player's progress toward combining gift fragments: an owned count taken
 * from a GiftSession against the gift's required reward count. show builds the window, binds the
 * views, then renders them with updateViews, which also decides the isFull state. The action
 * button reads isFull. When full it sends a GiftCompoundRequest and, on success, subtracts the
 * required amount on the handler's thread and re-renders. Otherwise it closes the dialog and asks
 * the MergeCallback to spin. The dialog field is cleared on dismiss or cancel so a later show can
 * build a new one.
 */
package com.torrovex.video.chat.gift.bag;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;

import app.live.config.ToastUtils;
import app.dialog.ManagedDialog;
import app.net.callback.ResultCallback;
import app.net.callback.DensityUtil;
import app.context.AppState;
import app.gift.compound.GiftCompoundRequest;
import gift.model.GiftSession;

/**
 * onClick serves both the close button and the action button. It relies on bindViews having
 * attached those listeners.
 */
public class FragmentCompundDialog implements View.OnClickListener {

    public ManagedDialog dialog;
    public Context context;

    public MergeCallback callback;
    public Handler handler;
    /**
     * owned comes from session.getPosition() and required from the gift's reward count. Both stay
     * 0 when the session or its gift is null.
     */
    public int owned;
    public int required;
    public String giftId;
    public String giftImageUrl;
    public String giftName;

    /**
     * updateViews recomputes this and onClick reads it, so the button's behaviour follows the most
     * recent render.
     */
    public boolean isFull;
    public View closeButton;
    public LowMemImageView giftImage;
    public TextView progressText;
    public ProgressBar progressBar;
    public TextView nameText;
    public TextView detailText;
    public TextView actionButton;

    /**
     * Only stores data. No views exist until show is called.
     */
    public FragmentCompundDialog(Context context, GiftSession session, Handler handler, MergeCallback callback) {
        this.context = context;
        this.callback = callback;
        this.handler = handler;

        if (session != null) {
            this.owned = session.getPosition();
        }

        if (session != null && session.getGift() != null) {
            this.required = session.getGift().getRewardCount();
            this.giftImageUrl = session.getGift().getGiftImage();
            this.giftName = session.getGift().getName();
            this.giftId = session.getGift().getId();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_do) {
            if (isFull) {
                // The "merging" label is shown while the request is pending. The failure path puts
                // the merge label back, and the success path relabels the button through
                // updateViews.
                actionButton.setText(R.string.fragment_dialog_merging);
                requestMerge();
            } else {
                dialog.dismiss();
                // The dialog is dismissed before the spin callback runs, so the field is already
                // cleared by the dismiss listener.
                callback.onSpinRequested();
            }
        } else if (id == R.id.img_close) {
            dialog.dismiss();
        }
    }

    /**
     * The result callback posts to the handler before touching any views. A result of 1 means
     * success: for example owned 25 and required 10 become 15, which is still full, so the button
     * stays on merge.
     */
    public final void requestMerge() {
        HttpManager.getInstance().send(
                new GiftCompoundRequest(this.giftId, new ResultCallback() {
                    @Override
                    public void onResult(int result, final Object object) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (result == 1) {
                                    owned -= required;
                                    updateViews();
                                } else {
                                    actionButton.setText(R.string.fragment_dialog_merge);
                                    ToastUtils.showToastFromRes(AppState.getApplication(), R.string.plate_merge_failed, Toast.LENGTH_SHORT);
                                }
                            }
                        });

                    }
                }));
    }

    /**
     * Values below 1000 are printed as they are, including negatives. Larger values are cut down
     * to whole thousands, so 1999 becomes "1 K".
     */
    public final String formatCount(int value) {
        if (value < 1000) {
            return "" + value;
        }
        return (value / 1000) + " K";
    }


    public final void updateViews() {

        isFull = owned >= required;

        giftImage.displayImage(giftImageUrl, 0);
        // The gift image is drawn at half opacity until enough fragments are owned.
        giftImage.setAlpha(owned >= required ? 1f : 0.5f);
        nameText.setText(giftName);

        // Only the owned count is abbreviated. For example owned 1500 and required 2000 show as "1
        // K/2000".
        progressText.setText(formatCount(owned) + "/" + required);
        // The max is set before the progress so the new progress is measured against the current
        // required count.
        progressBar.setMax(required);
        progressBar.setProgress(owned);

        actionButton.setText(isFull ? R.string.fragment_dialog_merge : R.string.fragment_dialog_spin);

        if (isFull) {
            detailText.setText(AppState.getApplication().getString(R.string.fragment_dialog_text_full, giftName));
        } else {
            // The "lack" string takes four arguments: owned, name, required and name again.
            detailText.setText(AppState.getApplication().getString(R.string.fragment_dialog_text_lack, "" + owned, giftName, "" + required, giftName));
        }
    }

    /**
     * Looks the views up inside the dialog, so this must run after setContentView, which show
     * guarantees.
     */
    public final void bindViews() {

        closeButton = dialog.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);

        giftImage = (LowMemImageView) dialog.findViewById(R.id.img_gift);

        progressText = (TextView) dialog.findViewById(R.id.txt_progress);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progress_count);

        nameText = (TextView) dialog.findViewById(R.id.txt_1);
        detailText = (TextView) dialog.findViewById(R.id.txt_2);

        actionButton = (TextView) dialog.findViewById(R.id.txt_do);
        actionButton.setOnClickListener(this);
    }


    /**
     * Returns at once while a dialog is still open, so repeated calls never stack windows.
     */
    public void show() {

        if (dialog != null) {
            return;
        }

        dialog = new ManagedDialog(context, R.style.cashDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fragment_compound);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.CENTER);
        // The width is 288 dp converted to pixels, and the height wraps the content.
        lp.width = DensityUtil.dpToPx(288.0F);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);

        // Both the dismiss listener and the cancel listener clear the field, so the guard in show
        // lets the next call rebuild the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                dialog = null;
            }
        });

        // Touches outside the dialog do not close it. Only the close button, the spin path or a
        // cancel such as the back key will.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                dialog = null;
            }
        });

        bindViews();
        updateViews();
        dialog.show();
    }

    public interface MergeCallback {
        public void onSpinRequested();
    }
}

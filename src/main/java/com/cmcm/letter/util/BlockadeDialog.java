package com.cmcm.letter.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.letter.util.callback.BlockUserCallback;
import app.letter.util.callback.UnblockUserCallback;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.chatcommon.R;
import com.live.security.util.MemoryDialog;

/**
 * Block dialog whose text and buttons depend on the current status
 * (normal, status 1, status 2, exit status or ban mode).
 *
 * Reports analytics events (kewl_block) with the source, status and action type.
 */
public class BlockadeDialog {
    public Dialog dialog;
    public int status;
    public ImageView rootView;
    public TextView descView;
    public Button negativeButton;
    public Button positiveButton;
    public ImageView closeButton;
    public Context mContext;
    public int exitStatus;
    public BlockadeExitInterface exitCallback;
    public int source;
    public boolean banMode;
    public BlockadeConfirmInterface confirmListener;
    public String uid;

    /** Status: other user is not blocked. */
    public static int STATUS_NORMAL = 0;
    /**
     * status holds one of these values or exitStatus (3). No other value is assigned inside this
     * class.
     */
    public static int STATUS_BLOCKED_BY_OTHER = 1;
    public static int STATUS_BLOCKING_OTHER = 2;

    public boolean formatFlag;
    public Handler mBaseHandler;

    /**
     * Full constructor.
     *
     * @param context      Android context
     * @param status       block status
     * @param userId       target user ID
     * @param isBanMode    not used by this constructor
     * @param source       where the user tapped (for analytics)
     * @param exitCallback callback used to leave the page
     */
    public BlockadeDialog(Context context, int status, String userId, boolean isBanMode,
                           int source, BlockadeExitInterface exitCallback) {
        // Every constructor sets exitStatus to 3, which keeps it distinct from statuses 0 to 2,
        // and then calls initView last.
        this.formatFlag = true;
        this.status = STATUS_NORMAL;
        this.mBaseHandler = new Handler(Looper.getMainLooper());
        this.exitStatus = 3;
        this.mContext = context;
        this.status = status;
        this.uid = userId;
        this.exitCallback = exitCallback;
        this.source = source;
        initView();
    }

    /** Constructor without a target user. */
    public BlockadeDialog(Context context, int status, int source) {
        this.formatFlag = true;
        this.status = STATUS_NORMAL;
        this.mBaseHandler = new Handler(Looper.getMainLooper());
        this.exitStatus = 3;
        this.mContext = context;
        this.status = status;
        this.source = source;
        initView();
    }

    /** Convenience constructor with ban mode. */
    public BlockadeDialog(Context context, boolean isBanMode) {
        this.formatFlag = true;
        this.status = STATUS_NORMAL;
        this.mBaseHandler = new Handler(Looper.getMainLooper());
        this.exitStatus = 3;
        this.mContext = context;
        this.banMode = isBanMode;
        initView();
    }

    public static int statusOf(BlockadeDialog dialog) {
        return dialog.status;
    }

    public static int exitStatusOf(BlockadeDialog dialog) {
        return dialog.exitStatus;
    }

    public static BlockadeExitInterface exitCallbackOf(BlockadeDialog dialog) {
        return dialog.exitCallback;
    }

    public static int sourceOf(BlockadeDialog dialog) {
        return dialog.source;
    }

    public static boolean banModeOf(BlockadeDialog dialog) {
        return dialog.banMode;
    }

    public static BlockadeConfirmInterface confirmListenerOf(BlockadeDialog dialog) {
        return dialog.confirmListener;
    }

    public static void performBlock(BlockadeDialog dialog) {
        dialog.blockUser();
    }

    public static TextView descViewOf(BlockadeDialog dialog) {
        return dialog.descView;
    }

    public static Context contextOf(BlockadeDialog dialog) {
        return dialog.mContext;
    }

    /**
     * Sends the block request for uid.
     */
    public final void blockUser() {
        // A null or empty uid shows a toast and sends no request.
        if (TextUtils.isEmpty(uid)) {
            ToastUtils.showToast(mContext, R.string.added_block_failed, 0);
        } else {
            BlacklistManager.getInstance().addToBlacklist(uid, new BlockUserCallback(this));
        }
    }

    /** Dismisses the dialog. */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Builds the dialog layout and wires up button listeners. */
    public final void initView() {
        dialog = new MemoryDialog(mContext, R.style.PhoneEmailDialog);
        // Feature 1 is no-title. It must be requested before setContentView.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_blockade_layout);
        // The dialog closes only through its buttons. Back and outside touches are ignored.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(17);
            params.width = -1;
            params.height = -1;
            window.setAttributes(params);
        }
        closeButton = dialog.findViewById(R.id.blockade_close);
        // The close button is invisible, but its click handler is still set.
        closeButton.setVisibility(4); // INVISIBLE
        descView = dialog.findViewById(R.id.blockade_desc);
        negativeButton = dialog.findViewById(R.id.blockade_negative);
        positiveButton = dialog.findViewById(R.id.blockade_positive);
        rootView = dialog.findViewById(R.id.dialog_root);

        // Set description text based on current state
        if (banMode) {
            descView.setText(R.string.blockade_ban_desc);
        } else if (status == STATUS_NORMAL) {
            descView.setText(R.string.blockade_desc);
        } else if (status == STATUS_BLOCKED_BY_OTHER) {
            descView.setText(ApplicationDelegate.formatTemplate(
                    ApplicationDelegate.getApplication().getString(R.string.blockade_be_other_desc),
                    new boolean[]{formatFlag, formatFlag}));
        } else if (status == STATUS_BLOCKING_OTHER) {
            descView.setText(R.string.blockade_other_desc);
            // In status 2 only the positive and close buttons stay available.
            negativeButton.setVisibility(8); // hide negative button
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            /**
             * Close/cancel button click.
             * In status 1, status 2 or the exit status, exits the page.
             * Otherwise just dismisses the dialog.
             */
            @Override
            public void onClick(View view) {
                // On this path the dialog is dismissed only when exitCallback is set. Without one
                // it stays open.
                if (status == STATUS_BLOCKED_BY_OTHER || status == STATUS_BLOCKING_OTHER || status == exitStatus) {
                    // Exit this page
                    if (exitCallback != null) {
                        exitCallback.exit();
                        dismiss();
                    }
                    // Determine the exit source for analytics
                    int exitSource;
                    if (status == exitStatus) {
                        exitSource = 6; // exit status
                    } else {
                        exitSource = source;
                    }
                    boolean isBlockingOther = status == STATUS_BLOCKING_OTHER;
                    // Analytics fields: source 6 marks the exit status, status is 1 only for
                    // blocking-other, and act 3 is sent here.
                    reportBlockade(exitSource, isBlockingOther ? 1 : 0, 3);
                } else {
                    // Not blocked: report cancel action (unless banMode)
                    if (status == STATUS_NORMAL && !banMode) {
                        reportBlockade(source, 0, 3);
                    }
                    // Notify listener of cancellation via callback
                    if (confirmListener != null) {
                        confirmListener.onCancel();
                    }
                    dismiss();
                }
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            /**
             * Confirm button click.
             * Routes to confirm listener, block action, switch to the exit status, or exit.
             */
            @Override
            public void onClick(View view) {
                // A confirm listener overrides every status-based action below.
                if (confirmListener != null) {
                    // Caller provided a confirm handler
                    confirmListener.onConfirm();
                    dismiss();
                    return;
                }

                if (status == STATUS_NORMAL && !banMode) {
                    // Not yet blocked: current user wants to block them
                    blockUser();
                } else if (status == STATUS_BLOCKED_BY_OTHER) {
                    // Switch to the exit status and show the block description
                    status = exitStatus;
                    descView.setText(R.string.blockade_desc);
                    reportBlockade(6, 0, 1);
                } else if (status == STATUS_BLOCKING_OTHER || banMode) {
                    // Status 2 or ban mode: exit the page
                    if (exitCallback != null) {
                        exitCallback.exit();
                        if (status == STATUS_BLOCKING_OTHER) {
                            reportBlockade(source, 1, 2);
                        }
                        dismiss();
                    }
                } else {
                    // This branch is reached by exitStatus, so confirming after the status 1 step
                    // sends the block request.
                    blockUser();
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            /**
             * Cancel/negative button click.
             * Reports the appropriate analytics, notifies listener, and dismisses.
             */
            @Override
            public void onClick(View view) {
                // Unlike close, this handler always dismisses, and it notifies the listener after
                // dismissing rather than before.
                if (status == STATUS_BLOCKED_BY_OTHER ||
                        status == STATUS_BLOCKING_OTHER ||
                        status == exitStatus) {
                    // Exit this page
                    if (exitCallback != null) {
                        exitCallback.exit();
                    }

                    int exitSource = status == exitStatus ? 6 : source;
                    int blockAction = status == STATUS_BLOCKING_OTHER ? 1 : 0;
                    reportBlockade(exitSource, blockAction, 3);
                }

                // Report non-blocked cancel action (unless ban mode)
                if (status == STATUS_NORMAL && !banMode) {
                    reportBlockade(source, 0, 3);
                }

                dismiss();
                if (confirmListener != null) {
                    confirmListener.onCancel();
                }
            }
        });
    }

    /** Shows the dialog if not already showing. */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Only the field changes. The text and buttons set in initView are not updated.
     */
    public static int setStatus(BlockadeDialog dialog, int newStatus) {
        dialog.status = newStatus;
        return newStatus;
    }

    public void setConfirmListener(BlockadeConfirmInterface listener) {
        confirmListener = listener;
    }

    /**
     * Sends the unblock request for the given user.
     */
    public static void unblockUser(Context context, String userId, boolean recordVisit,
                                    Handler base, BlockadeConfirmInterface confirmAction) {
        // A null or empty userId shows a toast and sends no request.
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.showToast(context, R.string.removed_block_failed, 0);
        } else {
            BlacklistManager.getInstance().removeFromBlacklist(userId,
                    new UnblockUserCallback(base, confirmAction, context, recordVisit));
        }
    }

    /**
     * Reports blockade button click analytics.
     */
    public static void reportBlockade(int source, int status, int act) {
        // Only direct reporting is enabled for this event.
        new DualTracerImpl("kewl_block")
                .setHiveEnabled(false)
                .setInfocEnabled(false)
                .setDirectEnabled(true)
                .putInt("source", source)
                .putInt("status", status)
                .putInt("act", act)
                .report();
    }
}

/*
 * Builds three MemoryDialog popups: full-width bottom confirmations for block/unblock and for
 * clear, and a 288 dp centred family expansion notice. No method here calls show(); each returns
 * the configured dialog for the caller to show. The two confirmation builders return null when the
 * activity is null or finishing. Their confirm buttons dismiss and then report code 1 with null
 * data to an optional AsyncActionCallback, while cancel buttons only dismiss.
 */
package com.cmcm.user;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cm.common.common.AsyncActionCallback;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.chatcommon.R;
import com.cmcm.live.utils.DimenUtils;
import com.live.security.util.MemoryDialog;

public class DialogSdkUtil {

    /**
     * Has no initializer, so its value is 0.
     */
    public static int DIALOG_TYPE_0;
    public static int DIALOG_TYPE_1 = 1;
    public static int DIALOG_TYPE_2 = 2;
    public static int DIALOG_TYPE_4 = 4;
    public static int DIALOG_TYPE_5 = 5;
    public static int DIALOG_TYPE_6 = 6;
    public static int DIALOG_TYPE_7 = 7;
    public static int DIALOG_TYPE_8 = 8;
    public static int DIALOG_TYPE_9 = 9;

    /**
     * type is used only as the kid value in tracking. isRemoveBlock swaps the confirm label for
     * the remove text and turns off all tracking.
     */
    public static Dialog showBlockDialog(@NonNull final Activity ctx, final int type, final boolean isRemoveBlock, final AsyncActionCallback callback) {
        // Callers must handle null, since nothing is built for a missing or finishing activity.
        if (ctx == null || ctx.isFinishing()) {
            return null;
        }

        // Reports a show event for each dialog built in block mode, even though the dialog is not
        // shown here.
        if (!isRemoveBlock) {
            new BaseTracerImpl("kewl_block_sh").put("kid", type)
                    .report();
        }

        // The title feature is removed before setContentView because Android requires
        // requestWindowFeature to come first.
        final Dialog dialog = new MemoryDialog(ctx, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_msg_black);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height gives a full-width sheet
        // sized to its content.
        window.setGravity(Gravity.BOTTOM);
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        LinearLayout linearLayoutBlack = (LinearLayout) dialog.findViewById(R.id.id_select_black);
        linearLayoutBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, it dismisses first, then tracks click 1 in block mode, then calls
                // back with 1 and null.
                if (dialog != null) {
                    dialog.dismiss();

                    if (!isRemoveBlock) {
                        new BaseTracerImpl("kewl_block_cl").put("kid", type)
                                .put("click", 1)
                                .report();
                    }

                    if (callback != null) {
                        callback.onResult(1, null);
                    }
                }
            }
        });

        if (isRemoveBlock) {
            TextView removeTv = (TextView) dialog.findViewById(R.id.id_select_black_tv);
            removeTv.setText(R.string.remove_block_list);
        }

        LinearLayout linearLayoutCancel = (LinearLayout) dialog.findViewById(R.id.id_black_cancel);
        linearLayoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel tracks click 0 in block mode and never calls the callback.
                if (!isRemoveBlock) {
                    new BaseTracerImpl("kewl_block_cl").put("kid", type)
                            .put("click", 0)
                            .report();
                }
            }
        });


        return dialog;
    }

    /**
     * ctx must be non-null, because it builds the dialog and formats the hint with familyName as
     * the string's argument. Both close controls simply dismiss.
     */
    public static Dialog showFamExpansionDialog(final Activity ctx, String familyName) {

        final Dialog dialog = new MemoryDialog(ctx, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_fam_expansion);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();  //得到对话框的窗口．
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);  //设置窗口显示位置
        wl.x = 0;  //x,y表示相对于原始位置的偏移．
        wl.y = 0;
        // A fixed 288 dp width, converted to pixels for the current screen density.
        wl.width = DimenUtils.dp2px(288.0F);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        TextView mBottomTv = (TextView) dialog.findViewById(R.id.tv_close);
        View mNoTipsImg = dialog.findViewById(R.id.img_close);
        TextView mHintTv = (TextView) dialog.findViewById(R.id.tv_hint);
        mHintTv.setText(ctx.getString(R.string.fam_expansion_hint, familyName));

        mNoTipsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        mBottomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * The same bottom sheet as the block dialog, with no tracking and no label change. Confirm
     * dismisses and calls back with 1 and null; cancel only dismisses.
     */
    public static Dialog showClearDialog(@NonNull Activity ctx, final AsyncActionCallback callback) {
        if (ctx == null || ctx.isFinishing()) {
            return null;
        }

        final Dialog dialog = new MemoryDialog(ctx, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_msg_clear);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        LinearLayout linearLayoutClear = (LinearLayout) dialog.findViewById(R.id.id_select_clear);
        linearLayoutClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();

                    if (callback != null) {
                        callback.onResult(1, null);
                    }
                }
            }
        });

        LinearLayout linearLayoutCancel = (LinearLayout) dialog.findViewById(R.id.id_clear_cancel);
        linearLayoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        return dialog;
    }
}

/*
 * Builds ready-made Android dialogs for messaging, reporting, blocking, admin notices, family
 * notices, trivia and mode-change prompts. Each static method follows the same path. It creates a
 * MemoryDialog with the PhoneEmailDialog style, drops the title bar, inflates a layout, then sizes
 * and anchors the window (centred at a fixed dp width, or full width at the bottom). It then fills
 * in texts and wires click listeners, and returns the dialog unshown, so the caller must call
 * show(). Listeners dismiss the dialog and pass a result code through an AsyncActionCallback, a
 * click listener or a small callback interface. The methods share no state; some return null
 * instead of a dialog when the activity is finishing or no callback is given.
 */
package com.app.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.chatcommon.R;
import com.app.common.common.AsyncActionCallback;
import com.app.common.runtime.ApplicationDelegate;
import com.app.kdatareport.BaseTracerImpl;
import com.app.kdatareport.base.DatareportUtil;
import com.app.live.utils.DimenUtils;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.live.security.util.MemoryDialog;

public class DialogSdkUtil {

    /**
     * Numbered from 1001, so these never overlap the FROM_ codes 0 to 9 declared below.
     */
    public static int LOGIN_IG = 1001;//ins登录
    public static int LOGIN_FB = 1002;//fb登录
    public static int LOGIN_TW = 1003;//tw登录

    /**
     * Entry-point codes 0 to 9. The notification tip dialog compares its fromType with 1, which is
     * the value of FROM_ANCHOR.
     */
    public static int FROM_MSGSET = 0;// 消息设置
    public static int FROM_ANCHOR = 1;
    public static int FROM_ANCHOR_DIALOG = 2;
    public static int FROM_BLACKLIST = 3;
    public static int FROM_FAM = 4;
    public static int FROM_INS_VIDEO = 5;
    public static int FROM_INS_IMAGE = 6;
    public static int FROM_OUT_FAM = 7; // 退出FAM
    public static int FROM_KINGDOM = 8;
    public static int FROM_OUT_KINGDOM = 9;

    /**
     * 通知权限提示
     */
    public static Dialog getNotificationTipDialog(final int fromType, Activity act, final View.OnClickListener dismissListener) {
        // Centred permission prompt with a fixed 288 dp width. Both the confirm button and the
        // close icon first call dismissListener, if one is given, with the clicked view, and then
        // dismiss. The caller can therefore tell the two apart by the view's id, but every exit
        // path notifies it.
        final MemoryDialog dialog = new MemoryDialog(act, R.style.PhoneEmailDialog);
        // With back press and outside taps both disabled, the two buttons are the only ways to
        // close the dialog, so dismissListener is never skipped by a system cancel.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // requestWindowFeature must come before setContentView, because the platform rejects
        // feature requests once content has been added. Every builder below keeps this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_notification_tip);
        Window window = dialog.getWindow();
        // The attributes object is edited and then written back with setAttributes at the end; the
        // edits take effect through that call.
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        // dp2px turns 288 dp into pixels for the current screen density, while the height follows
        // the content.
        params.width = DimenUtils.dp2px(288);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        TextView contentTv = dialog.findViewById(R.id.content_tips);

        TextView confBt = dialog.findViewById(R.id.dialog_btn_ok);
        // Example: fromType 1 shows the plain notification-permission button and body text. Any
        // other value, such as 0 or 4, shows the for_follow pair instead.
        if (fromType == 1) {
            confBt.setText(ApplicationDelegate.getApplication().getString(R.string.dialog_no_notification_permission_btn));
            contentTv.setText(ApplicationDelegate.getApplication().getString(R.string.dialog_no_notification_permission_content));
        } else {
            confBt.setText(ApplicationDelegate.getApplication().getString(R.string.dialog_no_notification_permission_btn_for_follow));
            contentTv.setText(ApplicationDelegate.getApplication().getString(R.string.dialog_no_notification_permission_content_for_follow));
        }
        confBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissListener != null) {
                    dismissListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        ImageView closeBt = dialog.findViewById(R.id.dialog_close_iv);
        closeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissListener != null) {
                    dismissListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 举报
     */
    public static Dialog getReportDialog(@NonNull final Activity act, final int kid, boolean isOldUser, final AsyncActionCallback calback) {
        // Bottom sheet of report reasons at full screen width. Each reason row carries an Integer
        // tag from 1 to 9, which is sent as the Click value of the kewl_report_cl event. The
        // callback then gets result 1 together with that row's visible text. Cancel sends Click 0
        // and result 5 with null data. A null calback is allowed; only the tracking still runs.
        final Dialog dialog = new MemoryDialog(act, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_msg_report);

        // Runs as soon as the dialog is built, not when it is shown, so building a dialog without
        // showing it still makes this call.
        DatareportUtil.reportSh(kid, 1, 0);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.x = 0;
        params.y = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        TextView lanuageTv = dialog.findViewById(R.id.id_select_language);
        // Tags are stored as boxed Integers, and the shared listener casts them back with (int).
        // Every row wired to that listener must therefore carry an Integer tag.
        lanuageTv.setTag(1);

        TextView sexTv = dialog.findViewById(R.id.id_select_sex);
        sexTv.setTag(2);

        TextView spamTv = dialog.findViewById(R.id.id_select_spam);
        spamTv.setTag(3);

        TextView otherTv = dialog.findViewById(R.id.id_select_others);
        otherTv.setTag(4);

        TextView firearmsTv = dialog.findViewById(R.id.id_select_firearms);
        firearmsTv.setTag(5);
        TextView suicideTv = dialog.findViewById(R.id.id_select_suicide);
        suicideTv.setTag(6);
        TextView childTv = dialog.findViewById(R.id.id_select_child_bullying);
        childTv.setTag(7);

        TextView violenceTv = dialog.findViewById(R.id.id_select_severe_violence);
        violenceTv.setTag(8);

        TextView copyRightTv = dialog.findViewById(R.id.id_select_infringement);
        copyRightTv.setTag(9);
        if (isOldUser) {
            copyRightTv.setVisibility(View.VISIBLE);
        } else {
            copyRightTv.setVisibility(View.GONE);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then tracks, then calls back. The view is cast to TextView, so
                // only TextView rows may share this listener. Example: tapping the spam row
                // reports Click 3 and passes result 1 with the spam row's text.
                dialog.dismiss();
                new BaseTracerImpl("kewl_report_cl").setV("kid", kid).setV("Click", (int) view.getTag()).report();
                if (calback != null) {
                    calback.onResult(1, ((TextView) view).getText().toString());
                }
            }
        };
        lanuageTv.setOnClickListener(onClickListener);
        sexTv.setOnClickListener(onClickListener);
        spamTv.setOnClickListener(onClickListener);
        otherTv.setOnClickListener(onClickListener);
        firearmsTv.setOnClickListener(onClickListener);
        suicideTv.setOnClickListener(onClickListener);
        childTv.setOnClickListener(onClickListener);
        violenceTv.setOnClickListener(onClickListener);
        if (isOldUser) {
            copyRightTv.setOnClickListener(onClickListener);
        }
        LinearLayout cancelLayout = dialog.findViewById(R.id.id_report_cancel);
        // Cancel uses its own listener because the layout behind it is a LinearLayout, not a
        // tagged TextView. It reports Click 0 and result 5 so callers can tell it apart from any
        // reason.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new BaseTracerImpl("kewl_report_cl").setV("kid", kid).setV("Click", 0).report();
                if (calback != null) {
                    calback.onResult(5, null);
                }
            }
        });
        return dialog;
    }

    /**
     * 清空消息
     */
    public static Dialog getLetterClearDialog(@NonNull final Activity act, final AsyncActionCallback callback) {
        // Returns null for a null or finishing activity, so callers must null-check before calling
        // show(). The clear row dismisses and then passes result 1 with null data. Cancel only
        // dismisses and never calls back.
        if (act == null || act.isFinishing()) {
            return null;
        }
        final Dialog dialog = new MemoryDialog(act, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_msg_clear);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.x = 0;
        params.y = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        LinearLayout clearLayout = dialog.findViewById(R.id.id_select_clear);
        clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onResult(1, null);
                    }
                }
            }
        });
        LinearLayout cancelLayout = dialog.findViewById(R.id.id_clear_cancel);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public static Dialog getBlackDialog(@NonNull final Activity act, final int kid, final boolean inBlackList, final AsyncActionCallback callback) {
        // Returns null for a null or finishing activity. inBlackList switches the sheet between
        // blocking and unblocking. Tracking (kewl_block_sh at build time, kewl_block_cl on either
        // button) is sent only when the user is not yet blocked. In unblock mode, the action row
        // is relabelled with remove_block_list.
        if (act == null || act.isFinishing()) {
            return null;
        }
        // This show event fires at build time, so it counts dialogs built rather than dialogs
        // actually displayed.
        if (!inBlackList) {
            new BaseTracerImpl("kewl_block_sh").setV("kid", kid).report();
        }
        final Dialog dialog = new MemoryDialog(act, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_msg_black);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.x = 0;
        params.y = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        LinearLayout blackLayout = dialog.findViewById(R.id.id_select_black);
        blackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm tracks click 1 only in block mode, but the callback receives result 1 in
                // both modes. The callback cannot tell from the result code alone whether it was a
                // block or an unblock.
                if (dialog != null) {
                    dialog.dismiss();
                    if (!inBlackList) {
                        new BaseTracerImpl("kewl_block_cl").setV("kid", kid).setV("click", 1).report();
                    }
                    if (callback != null) {
                        callback.onResult(1, null);
                    }
                }
            }
        });
        // The label is changed after the listeners are wired. Only the text differs between modes,
        // not the view that is tapped.
        if (inBlackList) {
            TextView textView = dialog.findViewById(R.id.id_select_black_tv);
            textView.setText(R.string.remove_block_list);
        }
        LinearLayout cancelLayout = dialog.findViewById(R.id.id_black_cancel);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses and tracks click 0 only in block mode; it never reaches the
                // callback.
                dialog.dismiss();
                if (!inBlackList) {
                    new BaseTracerImpl("kewl_block_cl").setV("kid", kid).setV("click", 0).report();
                }
            }
        });
        return dialog;
    }

    public static Dialog getReportTipDialog(@NonNull final Activity act, final AsyncActionCallback callback) {
        // Also rejects a destroyed activity. It returns null when callback is missing because the
        // report button calls it without a null check.
        if (act == null || act.isFinishing() || act.isDestroyed()) {
            return null;
        }
        if (callback == null) {
            return null;
        }
        final Dialog dlg = new MemoryDialog(act, R.style.PhoneEmailDialog);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dialog_report_tip);
        Window window = dlg.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.x = 0;
        params.y = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        View button_close = dlg.findViewById(R.id.cancel_tv);
        View btn_report_txt = dlg.findViewById(R.id.report_tv);
        // One listener serves both views and branches on the clicked id. Only report_tv reaches
        // the callback, with result 1 and null data; cancel_tv just dismisses.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.report_tv) {
                    dlg.dismiss();
                    callback.onResult(1, null);
                } else if (id == R.id.cancel_tv) {
                    dlg.dismiss();
                }
            }
        };
        button_close.setOnClickListener(clickListener);
        btn_report_txt.setOnClickListener(clickListener);
        return dlg;
    }


    public static Dialog getImageSelectDialog(final Activity act, final boolean showDelete, final boolean settingPoster, final AsyncActionCallback callback) {
        // Returns null for a null or finishing activity, or a null callback. The callback is then
        // used without further checks.
        if (act == null || act.isFinishing()) {
            return null;
        }
        if (callback == null) {
            return null;
        }
        final Dialog dialog = new MemoryDialog(act, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_img_select);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.x = 0;
        params.y = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // Result 1 carries the chosen row as an Integer: 1 for img_select_poster, 2 for
        // img_select_view, 3 for img_select_delete. The callback runs before dismiss, and the
        // dismiss row gives no callback at all.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vid = v.getId();
                if (vid == R.id.img_select_poster) {
                    callback.onResult(1, 1);
                    dialog.dismiss();
                } else if (vid == R.id.img_select_view) {
                    callback.onResult(1, 2);
                    dialog.dismiss();
                } else if (vid == R.id.img_select_delete) {
                    callback.onResult(1, 3);
                    dialog.dismiss();
                } else if (vid == R.id.img_select_dismiss) {
                    dialog.dismiss();
                }
            }
        };
        View button_dismiss = dialog.findViewById(R.id.img_select_dismiss);
        button_dismiss.setOnClickListener(clickListener);
        View button_view = dialog.findViewById(R.id.img_select_view);
        button_view.setOnClickListener(clickListener);
        View button_delete = dialog.findViewById(R.id.img_select_delete);
        button_delete.setOnClickListener(clickListener);

        View button_setting = dialog.findViewById(R.id.img_select_poster);
        button_setting.setOnClickListener(clickListener);
        // Visibility is applied after wiring. Hidden rows keep their listeners, but a GONE view
        // takes no taps, so codes 1 and 3 can only arrive when settingPoster and showDelete are
        // true.
        button_delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        button_setting.setVisibility(settingPoster ? View.VISIBLE : View.GONE);
        return dialog;
    }


    public static Dialog getAdminHintDialog(Activity act, final boolean isSet) {
        // Centred 288 dp notice with no activity checks, unlike the sheet builders above. isSet
        // true shows a title and the set description. False hides the title and shows only the
        // cancel tip. The OK button only dismisses.
        final MemoryDialog dialog = new MemoryDialog(act, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_admin_hint);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = DimenUtils.dp2px(288);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        TextView title = dialog.findViewById(R.id.admin_hint_title);
        TextView content = dialog.findViewById(R.id.admin_hint_desc);
        TextView confirm = dialog.findViewById(R.id.admin_hint_ok);
        if (isSet) {
            title.setVisibility(View.VISIBLE);
            title.setText(R.string.admin_set_dialog_tip_title);
            content.setText(R.string.admin_set_dialog_tip_desc);
        } else {
            title.setVisibility(View.GONE);
            content.setText(R.string.admin_cancel_dialog_tip);
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public static Dialog getAdminFullDialog(Activity act) {
        // Single-button notice in the same 288 dp centred window; tapping admin_btn_ok only
        // dismisses.
        final MemoryDialog dialog = new MemoryDialog(act, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_admin_full);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = DimenUtils.dp2px(288);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        TextView confirm = dialog.findViewById(R.id.admin_btn_ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public static Dialog getLiveMessageDialog(Context context, String msg) {
        // Accepts any Context and shows msg as given. The close icon and OK both only dismiss, and
        // setCancelable(true) also lets the back key close the dialog.
        final MemoryDialog dialog = new MemoryDialog(context, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_msg_live);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = DimenUtils.dp2px(288);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        View ok_tv = dialog.findViewById(R.id.ok_tv);
        View img_close = dialog.findViewById(R.id.img_close);
        TextView txt_msg = dialog.findViewById(R.id.txt_msg);
        txt_msg.setText(msg);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }


    public static Dialog getDiamondPlateFirstDialog(Context context) {
        // Fixed-text notice with the same frame and the same two close paths, icon and OK, neither
        // of which reports back.
        final MemoryDialog dialog = new MemoryDialog(context, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_diamond_plate_first);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = DimenUtils.dp2px(288);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        TextView tv_ok = dialog.findViewById(R.id.ok_tv);
        ImageView img_close = dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    public static Dialog getFamExpansionDialog(Activity act, String gold) {
        // gold is passed as the format argument of fam_expansion_hint through getString. Example:
        // gold "500" fills the string's placeholder with 500. Both close controls only dismiss.
        final MemoryDialog dialog = new MemoryDialog(act, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fam_expansion);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = DimenUtils.dp2px(288);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        View tv_close = dialog.findViewById(R.id.tv_close);
        View img_close = dialog.findViewById(R.id.img_close);
        TextView tv_hint = dialog.findViewById(R.id.tv_hint);
        String hint = act.getString(R.string.fam_expansion_hint, gold);
        tv_hint.setText(hint);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public static Dialog getFamFrezenDialog(Activity act, String content) {
        // Not cancellable, so its single button is the only way out. That button dismisses and
        // then finishes the host activity, meaning closing this dialog always leaves the screen.
        final MemoryDialog dialog = new MemoryDialog(act, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_family_frezen);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = DimenUtils.dp2px(288);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        TextView btn = dialog.findViewById(R.id.admin_btn_ok);
        TextView tv_tips = dialog.findViewById(R.id.tv_tips);
        tv_tips.setText(content);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                act.finish();
            }
        });
        return dialog;
    }

    public static Dialog getCommentFailed(Activity act, final AsyncActionCallback callback) {
        // Reuses the frozen-family layout but sets the fixed comment_block_failed text. Its only
        // button dismisses and then calls back with result 1. callback is used without a null
        // check, so it must be non-null.
        final MemoryDialog dialog = new MemoryDialog(act, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_family_frezen);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = DimenUtils.dp2px(288);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        TextView btn = dialog.findViewById(R.id.admin_btn_ok);
        TextView tv_tips = dialog.findViewById(R.id.tv_tips);
        tv_tips.setText(R.string.comment_block_failed);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onResult(1, null);
            }
        });
        return dialog;
    }

    public static Dialog getAgeHintDialog(Context act) {
        // Cancellable age notice in the 288 dp centred frame; OK only dismisses.
        final MemoryDialog dialog = new MemoryDialog(act, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_age_limit_eu);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = DimenUtils.dp2px(288);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        TextView ok_tv = dialog.findViewById(R.id.ok_tv);
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public static Dialog getTriviaCheckGetDialog(Context act) {
        // Unlike the other centred dialogs, the window wraps its content in both directions
        // instead of using a fixed width. A tap anywhere on rootview dismisses it.
        final MemoryDialog dialog = new MemoryDialog(act, R.style.PhoneEmailDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_trivia_check_get);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        View rootview = dialog.findViewById(R.id.rootview);
        rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public static Dialog getTriviaCheckDialog(Context act, final int day) {
        // Neither the back key nor an outside tap closes this dialog; only the close icon or OK
        // can. Both just dismiss.
        final MemoryDialog dialog = new MemoryDialog(act, R.style.PhoneEmailDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_trivia_check);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = DimenUtils.dp2px(288);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        TextView ok_btn_tv = dialog.findViewById(R.id.tv_ok);
        ImageView close_btn_imgv = dialog.findViewById(R.id.img_close);
        TextView tv_day = dialog.findViewById(R.id.tv_day);
        TextView tv_top = dialog.findViewById(R.id.tv_top);
        TextView tv_bottom = dialog.findViewById(R.id.tv_bottom);
        View back_two = dialog.findViewById(R.id.back_two);
        View img_two = dialog.findViewById(R.id.img_two);
        // day 1 hides back_two and img_two with INVISIBLE, which keeps their space so the layout
        // does not shift, and uses tips 1 and 2. Any other day shows both views and uses tips 3
        // and 4.
        img_two.setVisibility(day == 1 ? View.INVISIBLE : View.VISIBLE);
        back_two.setVisibility(day == 1 ? View.INVISIBLE : View.VISIBLE);
        tv_top.setText(ApplicationDelegate.getApplication().getString(day == 1 ? R.string.extra_chance_tip1 : R.string.extra_chance_tip3));
        tv_bottom.setText(ApplicationDelegate.getApplication().getString(day == 1 ? R.string.extra_chance_tip2 : R.string.extra_chance_tip4));
        // day is converted to a string for the day_number format. Example: day 3 passes "3".
        tv_day.setText(ApplicationDelegate.getApplication().getString(R.string.day_number, String.valueOf(day)));
        close_btn_imgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok_btn_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public static Dialog getAppealUploadTipsDialog(Context context, final AsyncActionCallback callback) {
        // Result codes: 2 from the close icon or the negative button, and 1 from the positive
        // button, each sent after dismiss. 3 comes from tapping the description, which leaves the
        // dialog open. A null callback turns every button into a plain dismiss.
        final MemoryDialog dialog = new MemoryDialog(context, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_appeal_upload_image_tips);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        // Full width but centred, and unlike the other builders no height is set here, so the
        // window keeps the height it already had.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        ImageView close_img = dialog.findViewById(R.id.appeal_tips_close);
        dialog.findViewById(R.id.appeal_tips_title);
        TextView desc_tv = dialog.findViewById(R.id.appeal_tips_desc);
        Button negative_btn = dialog.findViewById(R.id.appeal_tips_negative);
        Button position_btn = dialog.findViewById(R.id.appeal_tips_positive);

        String buttonPositiveText = ApplicationDelegate.getApplication().getString(R.string.forbid_image_rule);
        // Appends the forbid_image_rule text inside a coloured font tag to the description's
        // current text, then parses the whole string as HTML. Any markup characters already
        // present in that text are parsed as well.
        desc_tv.setText(Html.fromHtml(desc_tv.getText().toString() + "<font color = \"#00A9FF\">" + buttonPositiveText + "</font>"));
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(2, null);
                }
            }
        });
        negative_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(2, null);
                }
            }
        });
        position_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(1, null);
                }
            }
        });
        // The description has no dismiss call, so code 3 can arrive any number of times while the
        // dialog stays up.
        desc_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onResult(3, null);
                }
            }
        });
        return dialog;
    }

    public static Dialog getTriviaInviteCodeDialog(Context act, final String inviteCode, final AsyncActionCallback callback) {
        // Neither back nor an outside tap closes this dialog. It prefills the EditText with
        // inviteCode and puts the cursor at its end, so inviteCode must be non-null because its
        // length is read. callback is also used without a null check.
        final MemoryDialog dialog = new MemoryDialog(act, R.style.PhoneEmailDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_trivia_invite_code);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = DimenUtils.dp2px(288);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        TextView ok_btn_tv = dialog.findViewById(R.id.tv_ok);
        ImageView close_btn_imgv = dialog.findViewById(R.id.img_close);
        EditText code = dialog.findViewById(R.id.trivia_code);
        code.setText(inviteCode);
        code.setSelection(inviteCode.length());
        close_btn_imgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close passes result 2 with whatever text is in the field at that moment, and
                // only then dismisses.
                callback.onResult(2, code.getText().toString());
                dialog.dismiss();
            }
        });
        ok_btn_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK passes result 1 with the current text but does not dismiss. The callback
                // decides when to close the dialog, for example after checking the code.
                callback.onResult(1, code.getText().toString());
            }
        });
        return dialog;
    }

    /**
     * 修改九光束模式
     */
    public interface ChangeNineBeamModeDialogCallBack {
        /**
         * Called by the OK button of the nine-beam mode dialog, before that dialog dismisses;
         * cancel never calls it.
         */
        void onClickOK();
    }

    /**
     * Centred at 310 dp, wider than the 288 dp dialogs. The description is chosen for NINE_MODE,
     * SIX_MODE or FOUR_MODE; any other mode, or null, leaves the layout's own text.
     */
    public static Dialog getNineBeamChangeModeDialog(Activity act, Beam9DimensUtils.NineBeamMode mode, ChangeNineBeamModeDialogCallBack callBack) {
        final MemoryDialog dialog = new MemoryDialog(act, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_ninebeam_mode);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = com.app.live.utils.DimenUtils.dp2px(310);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        TextView des = dialog.findViewById(R.id.change_des);
        if (mode == Beam9DimensUtils.NineBeamMode.NINE_MODE) {
            des.setText(R.string.host_change_dialog_nine);
        } else if (mode == Beam9DimensUtils.NineBeamMode.SIX_MODE) {
            des.setText(R.string.host_change_dialog_six);
        } else if (mode == Beam9DimensUtils.NineBeamMode.FOUR_MODE) {
            des.setText(R.string.host_change_dialog_four);
        }
        TextView ok = dialog.findViewById(R.id.change_ok);
        TextView cancel = dialog.findViewById(R.id.change_cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callBack runs before dismiss and may be null. Cancel only dismisses, so
                // onClickOK is the sole signal a choice was confirmed.
                if (callBack != null) {
                    callBack.onClickOK();
                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}

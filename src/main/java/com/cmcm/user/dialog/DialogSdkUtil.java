/*
 * Builds the app's small modal dialogs, each through a static factory that creates a MemoryDialog
 * with the PhoneEmailDialog style, drops the title bar, inflates a layout, sizes and positions the
 * window, and wires click listeners. No factory calls show(); callers show the returned dialog
 * themselves, and some factories return null instead when the activity is gone or the callback is
 * missing. Choices go back to the caller through AsyncActionCallback.onResult with small integer
 * codes, or through a View.OnClickListener. The avatar dialog also shares a ParamObject between
 * its buttons and its dismiss listener to record which action closed it.
 */
package com.cmcm.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.live.user.dialog.ChangeHeadDismissListener;
import app.live.user.dialog.TakePhotoFallbackRunnable;
import app.live.user.dialog.LocalPhotoFallbackRunnable;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.cmlive.activity.fragment.UpLivePrepareFragment;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.HandlerUtils;
import com.cmcm.util.PermissionUtil;
import com.live.security.util.MemoryDialog;
import com.ralviria.recordlib.service.util.LogHelper;

import org.nordaza.android.library.CompressImageUtils;
import org.nordaza.android.library.CropHelper;
import org.nordaza.android.library.CropParams;

/**
 * Holder of static factories only; each call builds its own dialog and window settings, so one
 * dialog's state never leaks into another.
 */
public class DialogSdkUtil {
    /**
     * 创建年龄限制说明尝窗口
     * @param context 上下文
     * @return 对话框
     */
    public static Dialog createAgeLimitDialog(Context context) {

        // The MemoryDialog is also kept as a plain Dialog reference, dia, which the click listener
        // captures to dismiss it.
        final MemoryDialog dialog = new MemoryDialog(context, R.style.PhoneEmailDialog);
        Dialog dia = dialog;
        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_age_limit_eu);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // The window's own LayoutParams are edited and then written back with setAttributes, since
        // changing the object alone does not apply it to the window.
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        // 288 dp is converted to pixels so the card keeps the same physical width on any screen
        // density, while the height follows the layout content.
        lp.width = DimenUtils.dp2px(288); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);

        // The ok view is the only button, and it just dismisses without telling the caller
        // anything.
        View okView = dialog.findViewById(R.id.ok_tv);

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });

        return dialog;
    }


    /**
     * 创建钻牌首次提示窗口
     * @param context 上下文
     * @return 对话框
     */
    public static Dialog createDiamondPlateDialog(Context context) {
        final MemoryDialog dialog = new MemoryDialog(context, R.style.PhoneEmailDialog);
        Dialog dia = dialog;
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_diamond_plate_first);
        dia.setCancelable(true);

        Window window = dia.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = DimenUtils.dp2px(288); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

        window.setAttributes(lp);

        View okView = dialog.findViewById(R.id.ok_tv);

        // The close icon and the ok view both just dismiss and report nothing, so the caller
        // cannot tell which one was used.
        ImageView imgClose = dialog.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });

        return dia;
    }

    /**
     * 创建答题检查领取提示框
     * @param context 上下文
     * @return 对话框
     */
    public static Dialog createTriviaCheckGetDialog(Context context) {
        final MemoryDialog dialog = new MemoryDialog(context, R.style.PhoneEmailDialog);
        final Dialog dia = dialog;
        // Back-press cancelling is turned off while outside touches may cancel, and a tap on the
        // root view also dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_trivia_check_get);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        // Unlike most dialogs here, both width and height wrap the content, so
        // dialog_trivia_check_get alone sets the size.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);

        View rootView = dialog.findViewById(R.id.rootview);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        return dialog;
    }

    /** 上传/删除/预览 图片*/
    public static Dialog createImageSelectDialog(final Activity activity, boolean needDelete, boolean needPoster, final AsyncActionCallback callback) {
        // Returns null when there is no activity, when it is finishing, or when no callback is
        // given, so callers must check the result before calling show().
        if (null == activity || activity.isFinishing() || null == callback) {
            return null;
        }

        final MemoryDialog dialog = new MemoryDialog(activity, R.style.PhoneEmailDialog);
        final Dialog dia = dialog;
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_img_select);
        Window window = dia.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchored to the bottom at full width, giving a bottom-sheet list of actions.
        window.setGravity(Gravity.BOTTOM);
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);

        // One listener serves all four rows by switching on the view id. Poster reports
        // onResult(1, 1), view reports (1, 2) and delete reports (1, 3), each before dismissing;
        // the dismiss row reports nothing.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.img_select_poster) {
                    callback.onResult(1, 1);
                    dia.dismiss();
                } else if (id == R.id.img_select_view) {
                    callback.onResult(1, 2);
                    dia.dismiss();
                } else if (id == R.id.img_select_delete) {
                    callback.onResult(1, 3);
                    dia.dismiss();
                } else if (id == R.id.img_select_dismiss) {
                    dia.dismiss();
                }
            }
        };

        // The returned views are used without null checks, so all four ids must exist in
        // dialog_img_select.
        dialog.findViewById(R.id.img_select_dismiss).setOnClickListener(clickListener);
        dialog.findViewById(R.id.img_select_view).setOnClickListener(clickListener);
        View vDelete = dialog.findViewById(R.id.img_select_delete);
        vDelete.setOnClickListener(clickListener);
        View vPoster = dialog.findViewById(R.id.img_select_poster);
        vPoster.setOnClickListener(clickListener);

        // Hidden rows use GONE, so they take no space and cannot be tapped; for example
        // needDelete=false and needPoster=true leaves poster, view and dismiss.
        vDelete.setVisibility(needDelete ? View.VISIBLE : View.GONE);
        vPoster.setVisibility(needPoster ? View.VISIBLE : View.GONE);

        return dialog;
    }

    /** 显示管理员设置/取消管理员的说明*/
    public static Dialog createAdminHintDialog(Activity activity, boolean isSetAdmin) {
        // No lifecycle check is made on activity here, unlike createImageSelectDialog; it serves
        // only as the dialog's Context.
        final MemoryDialog dialog = new MemoryDialog(activity, R.style.PhoneEmailDialog);
        Dialog dia = dialog;
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_admin_hint);
        Window window = dia.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = DimenUtils.dp2px(288); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);

        TextView textTitle = dialog.findViewById(R.id.admin_hint_title);
        TextView textMsg = dialog.findViewById(R.id.admin_hint_desc);
        TextView textOk = dialog.findViewById(R.id.admin_hint_ok);

        // Setting an admin shows a title plus the set description. Cancelling hides the title with
        // GONE and shows only the cancel text, so the layout collapses to message and button.
        if (isSetAdmin) {
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText(R.string.admin_set_dialog_tip_title);
            textMsg.setText(R.string.admin_set_dialog_tip_desc);
        } else {
            textTitle.setVisibility(View.GONE);
            textMsg.setText(R.string.admin_cancel_dialog_tip);
        }

        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 显示申诉上传图片提示信息*/
    public static Dialog createAppealUploadTipsDialog(Context context, final AsyncActionCallback callback){
        final MemoryDialog dialog = new MemoryDialog(context, R.style.PhoneEmailDialog);
        final Dialog dia = dialog;
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_appeal_upload_image_tips);
        dia.setCancelable(true);

        Window window = dia.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        // Width fills the screen; height is not set here, so it keeps the value the window's
        // attributes already had.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        View v_close = dialog.findViewById(R.id.appeal_tips_close);
        TextView tv_title = dialog.findViewById(R.id.appeal_tips_title);
        TextView tv_desc = dialog.findViewById(R.id.appeal_tips_desc);
        Button b_negtive = dialog.findViewById(R.id.appeal_tips_negative);
        Button b_positive = dialog.findViewById(R.id.appeal_tips_positive);
        // The rule text is read through the application object, not the passed context.
        String appeal_rule = ApplicationDelegate.getApplication().getString(R.string.forbid_image_rule);
        // Appends the rule inside a colored font tag to the layout's current description and
        // renders it with Html.fromHtml; the existing text is taken as a plain String, so only the
        // HTML decides the final styling.
        String content = tv_desc.getText().toString() + "<font color = \"#00A9FF\">" + appeal_rule + "</font>";
        tv_desc.setText(Html.fromHtml(content));
        // Close and negative both report code 2 and positive reports code 1; each dismisses first
        // and calls the callback only when it is non-null.
        v_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dia.dismiss();
                if(null!=callback){
                    callback.onResult(2, null);
                }
            }
        });

        b_negtive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dia.dismiss();
                if(null!=callback){
                    callback.onResult(2, null);
                }
            }
        });

        b_positive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dia.dismiss();
                if(null!=callback){
                    callback.onResult(1, null);
                }
            }
        });

        // Tapping the description reports code 3 but leaves the dialog open, so the caller can
        // react to the rule text while the tips stay visible.
        tv_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=callback){
                    callback.onResult(3, null);
                }
            }
        });
        return dia;
    }

    /**
     * 举报提示弹窗*/
    public static Dialog createReportTipDialog(@NonNull Activity activity, final AsyncActionCallback callback) {
        // A finishing or destroyed activity, or a missing callback, yields null. The check stays
        // despite @NonNull because the annotation is not enforced at run time.
        if (null == activity || activity.isFinishing() ||
                activity.isDestroyed() || null == callback) {
            return null;
        }

        final MemoryDialog dialog = new MemoryDialog(activity, R.style.PhoneEmailDialog);
        Dialog dia = dialog;
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_report_tip);
        Window window = dia.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);

        // Report dismisses and then reports onResult(1, null); cancel only dismisses and reports
        // nothing.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.report_tv) {
                    dia.dismiss();
                    callback.onResult(1, null);
                } else if (id == R.id.cancel_tv) {
                    dia.dismiss();
                }
            }
        };

        dialog.findViewById(R.id.cancel_tv).setOnClickListener(clickListener);
        dialog.findViewById(R.id.report_tv).setOnClickListener(clickListener);
        return dialog;
    }

    public static int TYPE_FIRST = 1;
    public static int TYPE_SECOND = 2;

    /**
     * 创建答题检查提示框
     * @param context 上下文
     * @param day 天数
     * @return 对话框
     */
    public static Dialog createTriviaCheckDialog(Context context, int day) {
        final MemoryDialog dialog = new MemoryDialog(context, R.style.PhoneEmailDialog);
        Dialog dia = dialog;
        // Back press and outside touch are both turned off, leaving the close icon and the ok view
        // as the exits this code provides.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.setContentView(R.layout.dialog_trivia_check);
        Window window = dia.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = DimenUtils.dp2px(288); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);

        View ok = dia.findViewById(R.id.tv_ok);
        View close = dia.findViewById(R.id.img_close);
        TextView textDay = dia.findViewById(R.id.tv_day);
        TextView textTop = dia.findViewById(R.id.tv_top);
        TextView textBottom = dia.findViewById(R.id.tv_bottom);
        View backTwo = dia.findViewById(R.id.back_two);
        View imgTwo = dia.findViewById(R.id.img_two);

        // On day 1 the second image and its background are INVISIBLE, which keeps their space so
        // the layout does not shift. Any other day, including 0 or a negative value, makes them
        // VISIBLE.
        imgTwo.setVisibility((day == 1 ? View.INVISIBLE : View.VISIBLE));
        backTwo.setVisibility(( day != 1 ? View.VISIBLE : View.INVISIBLE));

        // Day 1 picks tip1 over tip2 and every other day picks tip3 over tip4; for example day=3
        // shows tip3 and tip4, with day_number filled with "3".
        textTop.setText(ApplicationDelegate.getApplication().getString((day == 1 ? R.string.extra_chance_tip1 : R.string.extra_chance_tip3)));
        textBottom.setText(ApplicationDelegate.getApplication().getString((day == 1 ? R.string.extra_chance_tip2 : R.string.extra_chance_tip4)));
        // The day goes in as a String to fill the format argument of day_number.
        String number = ApplicationDelegate.getApplication().getString(R.string.day_number, String.valueOf(day));
        textDay.setText(number);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });

        return dialog;
    }


    /**
     * 创建消息提示框
     * @param context 上下文
     * @param value 传入的提示字符串
     * @return 对话框
     */
    public static Dialog createMsgLiveDialog(Context context, String value) {

        final MemoryDialog dialog = new MemoryDialog(context, R.style.PhoneEmailDialog);
        final Dialog dia = dialog;
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_msg_live);
        dia.setCancelable(true);

        Window window = dia.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = DimenUtils.dp2px(288); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

        window.setAttributes(lp);

        View okView = dia.findViewById(R.id.ok_tv);
        View imgClose = dia.findViewById(R.id.img_close);
        TextView textView = dia.findViewById(R.id.txt_msg);
        // The caller's message replaces the layout text as is; it is not parsed as HTML.
        textView.setText(value);

        // Close and ok both only dismiss; nothing goes back to the caller.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        return dialog;
    }


    /**
     * 显示管理员已满提示框
     * @param activity 上下文
     * @return 对话框
     */
    public static Dialog createAdminFullDialog(Activity activity) {
        final MemoryDialog dialog = new MemoryDialog(activity, R.style.PhoneEmailDialog);
        Dialog dia = dialog;
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_admin_full);
        Window window = dia.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = DimenUtils.dp2px(288); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);

        TextView textOk = dialog.findViewById(R.id.admin_btn_ok);

        // The single ok button is the only wired view, and the dialog returns no result.
        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        return dialog;
    }





    /**
     * 获取头像上传的dialog
     */
    public static Dialog createChangeHeadDialog(final Activity activity,final CropParams cropParams, final AsyncActionCallback callback, UpLivePrepareFragment.TakePhotoListener takePhotoListener) {

        final MemoryDialog dialog = new MemoryDialog(activity, R.style.PhoneEmailDialog);
        Dialog dia = dialog;
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_head);
        Window window = dia.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

        window.setAttributes(lp);
        // ParamObject starts at 3, the same code cancel writes. A dismissal without any button,
        // such as a back press, therefore reaches the dismiss listener as 3.
        ParamObject paramObject = new ParamObject();
        paramObject.value = 3;

        // The dismiss listener gets the same ParamObject instance the buttons write into. Each
        // button sets value before calling dismiss, so the listener sees 1 after camera, 2 after
        // local photo and 3 after cancel.
        dialog.setOnDismissListener(new ChangeHeadDismissListener(callback, paramObject));

        dia.findViewById(R.id.id_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The optional listener is notified first, before cropParams is prepared and the
                // intent is built.
                if (takePhotoListener != null) {
                    takePhotoListener.onTakePhoto();
                }
                cropParams.sbb();
                cropParams.dP = true;
                cropParams.hle = CompressImageUtils.obb();
                // Value 1 marks the camera path; it is both the tracked kid and what the dismiss
                // listener later reads.
                paramObject.value = 1;

                // The tracking event is sent only when the host activity's local class name equals
                // this exact string; other hosts skip it.
                if(activity.getLocalClassName().equals("com.cmcm.user.account.EditAttribActivity")) {
                    new BaseTracerImpl("kewl_headp_editor").putInt("kid", paramObject.value).putString("uid", AccountManager.getInstance().getUid()).putInt("resource", 0).report();
                }

                // A non-null intent is launched through PermissionUtil with the camera and storage
                // permission set and request code 128. A null intent instead posts
                // TakePhotoFallbackRunnable, given this click listener, to the activity's handler.
                final Intent intent = CropHelper.a(cropParams);
                if (intent != null) {

                    PermissionUtil.startActivityWithPermissions(activity, intent, PermissionUtil.cameraStorageRequestPermissions, null, 128);
                } else {
                    HandlerUtils.getHandlerFor(activity).post(new TakePhotoFallbackRunnable(this));
                }
                // Dismissal comes after the launch or the fallback has been scheduled, and it
                // fires the dismiss listener with value 1.
                dia.dismiss();
            }
        });

        dia.findViewById(R.id.id_local_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropParams.sbb();
                // Same preparation as the camera path, with value 2 marking the local photo
                // choice, but without notifying takePhotoListener.
                paramObject.value = 2;

                if(activity.getLocalClassName().equals("com.cmcm.user.account.EditAttribActivity")) {
                    new BaseTracerImpl("kewl_headp_editor").putInt("kid", paramObject.value).putString("uid", AccountManager.getInstance().getUid()).putInt("resource", 0).report();
                }

                cropParams.dP = true;
                cropParams.hle = CompressImageUtils.obb();
                final Intent intent = CropHelper.b(cropParams);
                if (intent != null) {
                    // Only this launch is guarded. It uses request code 127 with storage
                    // permissions alone; an exception is logged under IMG_PICK and swallowed, and
                    // the dialog is still dismissed below.
                    try {
                        PermissionUtil.startActivityWithPermissions(activity, intent, PermissionUtil.storagePermissions, null, 127);
                    } catch (Exception e) {
                        LogHelper.d("IMG_PICK", "getChangeHeadImageDialog e = " + e.toString());
                    }
                } else {
                    HandlerUtils.getHandlerFor(activity).post(new LocalPhotoFallbackRunnable(this));
                }
                dia.dismiss();
            }
        });

        dia.findViewById(R.id.id_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the cancel code before tracking, so the report and the dismiss listener
                // both see 3.
                paramObject.value = 3;

                if(activity.getLocalClassName().equals("com.cmcm.user.account.EditAttribActivity")) {
                    new BaseTracerImpl("kewl_headp_editor").putInt("kid", paramObject.value).putString("uid", AccountManager.getInstance().getUid()).putInt("resource", 0).report();
                }

                dia.dismiss();
            }
        });

        return dia;

    }

    /**
     * Mutable int holder. The anonymous listeners can capture only effectively final locals, so
     * they cannot assign a plain int; the change-head dialog uses this holder to pass the chosen
     * action to its dismiss listener.
     */
    public static class ParamObject {
        public int value;
    }

    /**
     * 显示家族被冻结提示框
     * @param activity 上下文
     * @return 对话框
     */
    public static Dialog createFamilyFrozenDialog(Activity activity, final AsyncActionCallback callback) {
        final MemoryDialog dialog = new MemoryDialog(activity, R.style.PhoneEmailDialog);
        final Dialog dia = dialog;
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.setContentView(R.layout.dialog_family_frezen);
        // Not cancelable, so the ok button, which also reports to the callback, is the intended
        // way out.
        dia.setCancelable(false);
        Window window = dia.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = DimenUtils.dp2px(288); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);

        TextView textOk = dia.findViewById(R.id.admin_btn_ok);
        TextView textTips = dia.findViewById(R.id.tv_tips);

        // The tips text is set in code to comment_block_failed, replacing the layout's text for
        // that view.
        textTips.setText(R.string.comment_block_failed);


        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses and then reports onResult(1, null). The callback is called without a
                // null check, so callers must pass a non-null one.
                dia.dismiss();
                callback.onResult(1, null);
            }
        });
        return dialog;
    }

    /**
     * Show notification popup window
     * @param type 提示类型，1 为默认文案，其它为关注文案
     * @param activity 上下文
     * @param onClickListener 点击事件监听
     * @return 对话框
     */
    public static Dialog createNotificationTipDialog(int type, Activity activity, final View.OnClickListener onClickListener) {
        final MemoryDialog dialog = new MemoryDialog(activity, R.style.PhoneEmailDialog);
        Dialog dia = dialog;
        // Back press and outside touch are disabled, leaving the two buttons below, each of which
        // notifies the caller's listener before dismissing.
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.setContentView(R.layout.dialog_notification_tip);

        Window window = dia.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = DimenUtils.dp2px(288); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);

        TextView notifyTipsText = dia.findViewById(R.id.content_tips);
        TextView okView = dia.findViewById(R.id.dialog_btn_ok);
        // Type 1 uses the default permission strings; any other value, for example 2, uses the
        // follow-specific button and content strings.
        if (type == 1) {
            okView.setText(ApplicationDelegate.getApplication().getString(R.string.dialog_no_notification_permission_btn));
            notifyTipsText.setText(ApplicationDelegate.getApplication().getString(R.string.dialog_no_notification_permission_content));
        } else {
            okView.setText(ApplicationDelegate.getApplication().getString(R.string.dialog_no_notification_permission_btn_for_follow));
            notifyTipsText.setText(ApplicationDelegate.getApplication().getString(R.string.dialog_no_notification_permission_content_for_follow));
        }
        // Ok and close forward the click to the same caller listener before dismissing; the
        // listener can tell them apart only by the view id, dialog_btn_ok or dialog_close_iv.
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }

                dia.dismiss();
            }
        });

        ImageView closeView = dia.findViewById(R.id.dialog_close_iv);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }

                dia.dismiss();
            }
        });
        return dialog;
    }
}

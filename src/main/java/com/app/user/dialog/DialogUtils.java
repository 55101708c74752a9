/*
 * Builds the app's common pop-up dialogs: each show method either creates a ManagedDialog with the
 * PhoneEmailDialog style and no title, or hands the work to DialogSdkUtil or UploadPhotoDialog. A
 * built dialog gets its layout, then its window is either pinned to the bottom at full width or
 * centered at a fixed dp width. Its buttons are wired to dismiss it and report the choice, usually
 * through ResultCallback.onResult(code, data), where the code is 1 for a confirm or pick and 2 or
 * 5 for some close paths. The methods that build their own dialog return it without calling
 * show(), so the caller must show it and must handle a null return from the guarded methods.
 * getReportReasonCode turns a shown report reason back into a numeric code.
 */
package com.app.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.app.letter.view.activity.MsgAutoReplySetActivity;
import com.app.live.activity.fragment.UpLivePrepareFragment;
import com.app.live.uicommon.R;
import com.app.user.LevelActivity;
import com.app.util.CloudConfigDefine;
import com.app.util.PermissionUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.config.AppDiagnostics;
import app.net.callback.ResultCallback;
import app.net.callback.DensityUtil;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.dialog.ManagedDialog;
import app.user.session.UserSession;
import app.effect.model.BagItem;

import java.util.List;

import org.nordaza.android.library.CompressImageUtils;
import org.nordaza.android.library.CropHelper;
import org.nordaza.android.library.CropParams;

/**
 * 常用对话框
 */
public class DialogUtils {

    /**
     * 只有标题和简单文本的对话框
     */
    public static Dialog showSimpleTextDialog(final Context context, String title, String text, ResultCallback btnCallback) {
        // TextUtils.isEmpty treats null and "" alike, so either one gives null and no dialog. The
        // title is not checked and may be null.
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        // The final local lets the anonymous click listeners below capture the callback.
        final ResultCallback callback = btnCallback;
        final Dialog dialog = new ManagedDialog(context, R.style.PhoneEmailDialog);
        // requestWindowFeature must run before setContentView, because Android rejects feature
        // requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_simple_text);
        // Back press and outside touch both close the dialog without calling the callback, since
        // no dismiss or cancel listener is set here. Only the three buttons report a result.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // The window check covers a null window. In that case the style's default placement stays,
        // and the dialog is not centered at full width with wrapped height.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            params.x = 0;
            params.y = 0;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        // These casts and setText calls assume dialog_simple_text defines dialog_desc,
        // dialog_title and the three button ids.
        TextView desc = (TextView) dialog.findViewById(R.id.dialog_desc);
        desc.setText(text);

        TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
        titleView.setText(title);
        View closeBtn = dialog.findViewById(R.id.dialog_close);
        // The close icon and the negative button report the same result, onResult(2, null). The
        // dialog is dismissed before the callback runs, so the callback can open another dialog
        // without the two overlapping.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(2, null);
                }
            }
        });

        View negativeBtn = dialog.findViewById(R.id.dialog_negative);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(2, null);
                }
            }
        });

        // Only the positive button reports code 1, so the callback can treat 1 as confirm and 2 as
        // any explicit refusal.
        View positiveBtn = dialog.findViewById(R.id.dialog_positive);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(1, null);
                }
            }
        });

        return dialog;
    }

    /**
     * 主播点击资料设置弹框
     */
    public static Dialog showAnchorChoseDialog(final Activity activity, boolean inBlock, boolean svrSend, boolean push, ResultCallback btnCallback) {
        // A null or finishing activity gives null, so no dialog is built against a window that is
        // going away.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final ResultCallback callback = btnCallback;
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_anchor_chose);

        // This is a bottom-sheet layout: gravity BOTTOM, zero offsets, full screen width and a
        // height that wraps the content.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        LinearLayout layout_push = (LinearLayout) dialog.findViewById(R.id.id_anchor_push);
        View push_and_block_line = dialog.findViewById(R.id.push_and_block_line);
        TextView push_text = (TextView) dialog.findViewById(R.id.id_anchor_push_text);
        // Each row's tag is what the shared listener sends as data. Push is 3, block is 1 and
        // report is 2. The push tag is set outside the svrSend branch, so the push row reports 3
        // even when svrSend is false. Its visibility then stays as the layout defines it.
        layout_push.setTag(3);
        if(svrSend) {
            layout_push.setVisibility(View.VISIBLE);
            push_and_block_line.setVisibility(View.VISIBLE);
            layout_push.setTag(3);
            // The push label follows the push flag: true shows open_live_push_swith and false
            // shows close_live_push_swith.
            if(push) {
                push_text.setText(R.string.open_live_push_swith);
            } else {
                push_text.setText(R.string.close_live_push_swith);
            }
        }
        LinearLayout layout_block = (LinearLayout) dialog.findViewById(R.id.id_anchor_chose_block);
        layout_block.setTag(1);
        LinearLayout layout_report = (LinearLayout) dialog.findViewById(R.id.id_anchor_chose_report);
        layout_report.setTag(2);

        // inBlock changes only the label, to remove_block_list. The row still reports tag 1, so
        // the caller must use its own inBlock value to tell "block" from "remove block".
        if(inBlock) {
            TextView remote_block = (TextView) dialog.findViewById(R.id.id_anchor_block_tv);
            remote_block.setText(R.string.remove_block_list);
        }

        // One listener serves all three rows. It dismisses and then calls onResult(1, tag), with
        // the int tag autoboxed to an Integer. For example, tapping the report row gives
        // onResult(1, 2).
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(1, view.getTag());
                }
            }
        };

        layout_push.setOnClickListener(listener);
        layout_block.setOnClickListener(listener);
        layout_report.setOnClickListener(listener);

        // Cancel only dismisses. Like back press, it sends no result.
        LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.id_anchor_chose_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Maps a shown report reason back to a code by comparing it with the localized strings from
     * the application context. It only matches text taken from the current locale's resources.
     * Null gives 0, and any text that matches no branch also gives 0. For example, a reason equal
     * to the scam string returns 8.
     */
    public static int getReportReasonCode(String reason) {
        if (reason == null) {
            return 0;
        }
        int code = 0;
        // The order of the branches fixes the codes 1 to 9. If two resources ever had the same
        // text, the earlier branch would win. Each comparison reads the string from resources
        // again.
        if (TextUtils.equals(reason, AppState.getApplication().getString(R.string.pornography))) {
            code = 1;
        } else if (TextUtils.equals(reason, AppState.getApplication().getString(R.string.harassment))) {
            code = 2;
        } else if (TextUtils.equals(reason, AppState.getApplication().getString(R.string.report_firearms))) {
            code = 3;
        } else if (TextUtils.equals(reason, AppState.getApplication().getString(R.string.report_suicide))) {
            code = 4;
        } else if (TextUtils.equals(reason, AppState.getApplication().getString(R.string.report_child_bullying))) {
            code = 5;
        } else if (TextUtils.equals(reason, AppState.getApplication().getString(R.string.report_severe_violence))) {
            code = 6;
        } else if (TextUtils.equals(reason, AppState.getApplication().getString(R.string.advertisement))) {
            code = 7;
        } else if (TextUtils.equals(reason, AppState.getApplication().getString(R.string.scam))) {
            code = 8;
        } else if (TextUtils.equals(reason, AppState.getApplication().getString(R.string.infringement))) {
            code = 9;
        }
        return code;
    }


    /**
     * 显示facebook版本更新
     */
    public static Dialog showFbUpdateDialog(Activity activity, ResultCallback btnCallback) {
        // Null is returned for a gone activity and also for a null callback, because the update
        // click calls the callback directly without a null check.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (btnCallback == null) {
            return null;
        }
        final ResultCallback callback = btnCallback;
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fb_update);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // One listener dispatches by view id. Update calls onResult(1, 1) and only then dismisses,
        // which is the reverse of the order in showSimpleTextDialog. Ignore only dismisses. Clicks
        // on any other id do nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.fb_update) { // 更新
                    callback.onResult(1, 1);
                    dialog.dismiss();
                } else if (id == R.id.fb_dismiss) { // 忽略
                    dialog.dismiss();
                }
            }
        };
        // Cancelable is left at the Dialog default, so back press can close this dialog and no
        // result is sent.
        View dismiss = dialog.findViewById(R.id.fb_dismiss);
        dismiss.setOnClickListener(listener);
        View confirm = dialog.findViewById(R.id.fb_update);
        confirm.setOnClickListener(listener);
        return dialog;
    }


    /**
     * No context or finishing check is made, so a dialog is always returned.
     */
    public static Dialog showBirthdayWarnDialog(final Context context, ResultCallback btnCallback) {
        final ResultCallback callback = btnCallback;
        final Dialog dialog = new ManagedDialog(context, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_birthday_warn);
        dialog.setCancelable(true);


        // This is a centered card: width is 288dp converted to pixels through DensityUtil.dp2px,
        // and height wraps the content.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = DensityUtil.dp2px(288.0f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        TextView okText = (TextView) dialog.findViewById(R.id.ok_tv);
        TextView cancelText = (TextView) dialog.findViewById(R.id.cancel_tv);

        // The close icon and the cancel text only dismiss. Only ok reports onResult(1, null), and
        // only when a callback was given.
        ImageView hint = (ImageView) dialog.findViewById(R.id.img_close);
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(1, null);
                }
            }
        });
        return dialog;
    }

    public static Dialog showBlockDialog(@NonNull final Activity activity, final int kid,
                                         final boolean remove, ResultCallback callback) {
        // The activity is still checked for null and finishing even though it is annotated
        // @NonNull.
        if(activity == null || activity.isFinishing()) {
            return null;
        }
        // For a block prompt, the kewl_block_sh event with kid is reported while the dialog is
        // being built, before the caller shows it. A remove prompt sends no events at all.
        if(!remove) {
            EventBuilder clientEvent = new ClientEvent("kewl_block_sh");
            clientEvent.putInt("kid", kid);
            clientEvent.report();
        }

        final ResultCallback backCall = callback;
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_msg_black);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.id_select_black);
        // Confirm dismisses, then for a block prompt reports kewl_block_cl with click 1, then
        // calls onResult(1, null) if a callback exists. The event is sent before the callback.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog != null) {
                    dialog.dismiss();
                    if(!remove) {
                        EventBuilder clientEvent = new ClientEvent("kewl_block_cl");
                        clientEvent.putInt("kid", kid);
                        clientEvent.putInt("click", 1);
                        clientEvent.report();
                    }
                    if(backCall != null) {
                        backCall.onResult(1, null);
                    }
                }
            }
        });
        // remove only changes the label to remove_block_list. The confirm row still reports code
        // 1, so the caller must remember which action it asked for.
        if(remove) {
            TextView block = (TextView) dialog.findViewById(R.id.id_select_black_tv);
            block.setText(R.string.remove_block_list);
        }

        // Cancel dismisses and, for a block prompt only, reports kewl_block_cl with click 0. It
        // never calls the callback.
        LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.id_black_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(!remove) {
                    EventBuilder clientEvent = new ClientEvent("kewl_block_cl");
                    clientEvent.putInt("kid", kid);
                    clientEvent.putInt("click", 0);
                    clientEvent.report();
                }
            }
        });

        return dialog;
    }

    /**
     * 更换照片对话框
     */
    public static Dialog showChangeHeadDialog(final Activity activity, final CropParams photoRequest,
                                              ResultCallback callback, final UpLivePrepareFragment.TakePhotoListener photoListener) {
        // No activity guard is used here, so a dialog is always built for the given activity.
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_head);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // param is a mutable holder shared by the buttons and the dismiss listener. It starts at
        // 3, and each button overwrites it before dismissing. For example, a gallery tap sets 2
        // and then dismisses, so the callback gets the holder with value 2.
        final DialogSdkUtil.ParamObject param = new DialogSdkUtil.ParamObject();
        param.value = 3;
        final ResultCallback call = callback;
        // All results come from this dismiss listener, which runs for every close path: the
        // buttons, back press and outside touch. A close without a button keeps value 3. The
        // callback gets the holder object, not an int, and must not be null.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                call.onResult(1, param);
            }
        });

        // Camera order: notify photoListener, reset and configure the request, set value 1, send
        // the event, build the capture intent, ask for camera and storage permission with request
        // code 128, then dismiss. Dismissing last fires the dismiss listener after the permission
        // request has been started.
        dialog.findViewById(R.id.id_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoListener != null) {
                    photoListener.onOpenCamera();
                }
                // Reset runs first, so the crop flag and compress choice set after it are the
                // values left in the request.
                photoRequest.reset();
                photoRequest.enable = true;
                photoRequest.compress = CompressImageUtils.isCompress();
                param.value = 1;
                // The event is reported only when getLocalClassName equals this exact string. kid
                // carries the chosen action, here 1, with uid from UserSession and resource 0.
                if (activity.getLocalClassName().equals("com.app.user.account.EditAttribActivity")) {
                    EventBuilder clientEvent = new ClientEvent("kewl_headp_editor");
                    clientEvent.putInt("kid", param.value);
                    clientEvent.putString("uid", UserSession.getInstance().getUserId());
                    clientEvent.putInt("resource", 0);
                    clientEvent.report();
                }
                //拍照
                Intent intent = CropHelper.buildCaptureIntent(photoRequest);
                // A null capture intent gives no permission request. Instead, a "try later" toast
                // is posted. The value stays 1 and dismiss still runs, so the callback still
                // reports the camera choice.
                if (intent != null) {
                    PermissionUtil.checkPermissionForResult(activity, intent,
                            PermissionUtil.PERMISSIONS_CAMERA_STORAGE, null, 128);
                } else {
                    // The toast is posted to the handler that AppDiagnostics returns for this
                    // activity, not shown inline from the click.
                    AppDiagnostics.getBaseHandlerForContext(activity).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastFromText(activity, activity.getString(R.string.try_later), Toast.LENGTH_SHORT);
                        }
                    });
                }
                dialog.dismiss();
            }
        });
        // Gallery order: reset, set value 2, send the event, mark the request for cropping and
        // compression, build the pick intent, then ask for storage permission with request code
        // 129. The request is reset here before value and event, unlike the camera path, which
        // configures right after reset.
        dialog.findViewById(R.id.id_local_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoRequest.reset();
                param.value = 2;
                if (activity.getLocalClassName().equals("com.app.user.account.EditAttribActivity")) {
                    EventBuilder clientEvent = new ClientEvent("kewl_headp_editor");
                    clientEvent.putInt("kid", param.value);
                    clientEvent.putString("uid", UserSession.getInstance().getUserId());
                    clientEvent.putInt("resource", 0);
                    clientEvent.report();
                }

                photoRequest.enable = true;
                photoRequest.compress = CompressImageUtils.isCompress();
                Intent intent = CropHelper.buildPickIntent(photoRequest);
                if (intent != null) {
                    // Any exception from the permission request is only logged under IMG_PICK, so
                    // dismiss below still runs and the callback still gets value 2.
                    try {
                        PermissionUtil.checkPermissionForResult(activity, intent,
                                PermissionUtil.PERMISSIONS_STORAGE, null, 129);
                    } catch (Exception e) {
                        LogHelper.d("IMG_PICK", "getChangeHeadImageDialog e = " + e.toString());
                    }
                } else {
                    // With no gallery intent, the request is still marked for cropping. Only the
                    // "try later" toast is posted.
                    AppDiagnostics.getBaseHandlerForContext(activity).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastFromText(activity, activity.getString(R.string.try_later), Toast.LENGTH_SHORT);
                        }
                    });
                }
                dialog.dismiss();
            }
        });
        // Cancel sets value 3 again, reports the event with kid 3 for that activity name and then
        // dismisses. The dismiss listener sends onResult(1, param) even for cancel.
        dialog.findViewById(R.id.id_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                param.value = 3;
                if (activity.getLocalClassName().equals("com.app.user.account.EditAttribActivity")) {
                    EventBuilder clientEvent = new ClientEvent("kewl_headp_editor");
                    clientEvent.putInt("kid", param.value);
                    clientEvent.putString("uid", UserSession.getInstance().getUserId());
                    clientEvent.putInt("resource", 0);
                    clientEvent.report();
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 上传照片选择对话框
     */
    public static Dialog showUploadPhotoDialog(final Activity activity,
                                               final CropParams photoRequest,
                                               final ResultCallback callback,
                                               final UpLivePrepareFragment.TakePhotoListener photoListener,
                                               final int type) {
        // All arguments are passed straight to UploadPhotoDialog, and its instance is returned.
        // type selects that dialog's variant, and this method adds no guards of its own.
        return new UploadPhotoDialog(activity, photoRequest, callback, photoListener, type);
    }

    /**
     * Video更换对话框
     */
    public static Dialog showVideoChangeDialog(Activity activity, ResultCallback btnCallback) {
        // Null is returned for a gone activity or a null callback, because the listener below
        // calls the callback without checking it.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (btnCallback == null) {
            return null;
        }
        final ResultCallback callback = btnCallback;
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_video_change);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // Upload reports onResult(1, 4) and delete reports onResult(1, 3), each before dismissing.
        // Dismiss only closes. Back press also closes without a result.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.video_change_upload) {
                    //上传
                    callback.onResult(1, 4);
                    dialog.dismiss();
                } else if (id == R.id.video_change_delete) {
                    //删除
                    callback.onResult(1, 3);
                    dialog.dismiss();
                } else if (id == R.id.video_change_dismiss) {
                    dialog.dismiss();
                }
            }
        };
        View dismiss = dialog.findViewById(R.id.video_change_dismiss);
        dismiss.setOnClickListener(listener);
        View upload = dialog.findViewById(R.id.video_change_upload);
        upload.setOnClickListener(listener);
        View delete = dialog.findViewById(R.id.video_change_delete);
        delete.setOnClickListener(listener);
        return dialog;
    }

    /**
     * Video录制选择
     */
    public static Dialog showVideoSelectDialog(Activity activity, ResultCallback btnCallback) {
        // The same guards apply as in showVideoChangeDialog, for the same reason.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (btnCallback == null) {
            return null;
        }
        final ResultCallback callback = btnCallback;
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_video_select);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // Record reports onResult(1, 4), the same data value the change dialog uses for upload, so
        // a shared callback cannot tell the two apart by data alone.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.video_select_record) { // 录制
                    callback.onResult(1, 4);
                    dialog.dismiss();
                } else if (id == R.id.video_select_dismiss) {
                    dialog.dismiss();
                }
            }
        };
        View dismiss = dialog.findViewById(R.id.video_select_dismiss);
        dismiss.setOnClickListener(listener);
        View record = dialog.findViewById(R.id.video_select_record);
        record.setOnClickListener(listener);
        return dialog;
    }

    /**
     * 家族扩容确认对话框
     */
    public static Dialog showFamilyExpansionConfirmDialog(final FragmentActivity activity,
             final String familyName, final ResultCallback callback) {
        // There are no guards, and the card is 303dp wide, wider than the 288dp used by the other
        // centered dialogs here.
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fam_expansion_confirm);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = DensityUtil.dp2px(303.0f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txtOk = (TextView) dialog.findViewById(R.id.txt_ok);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txt_cancel);

        // familyName fills the format argument of title_family_expend_confirm through getString's
        // formatting. A null name is formatted as the text "null".
        txtTitle.setText(activity.getString(R.string.title_family_expend_confirm, familyName));

        // Cancel only dismisses. Only ok reports onResult(1, null), after dismissing and only when
        // a callback was given.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(1, null);
                }
            }
        });

        return dialog;
    }

    /**
     * 家族扩容对话框
     */
    public static Dialog showFamilyExpansionDialog(final Activity activity,
                                                   String familyName) {
        // This dialog only informs: it takes no callback, and both the close icon and the ok text
        // just dismiss.
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fam_expansion);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = DensityUtil.dp2px(288.0f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        TextView textOk = (TextView) dialog.findViewById(R.id.tv_close);
        View imgClose = dialog.findViewById(R.id.img_close);

        TextView textHint = (TextView) dialog.findViewById(R.id.tv_hint);
        // The family name is formatted into fam_expansion_hint, so the layout's tv_hint must
        // exist.
        textHint.setText(activity.getString(R.string.fam_expansion_hint, familyName));

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * 家族冻结提示框
     */
    public static Dialog showFamilyFrozenDialog(final Activity activity, String familyName) {
        // setCancelable(false) blocks back press. Once shown, the ok button is the only way out,
        // and it closes the current page as well.
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_family_frezen);
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = DensityUtil.dp2px(288.0f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        TextView btnOk = (TextView) dialog.findViewById(R.id.admin_btn_ok);
        TextView txtTips = (TextView) dialog.findViewById(R.id.tv_tips);
        // familyName is shown as the whole tip text, not formatted into a string resource.
        txtTips.setText(familyName);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finish() so it is not left attached to a
                // finishing activity.
                dialog.dismiss();
                activity.finish(); // 结束当前页面
            }
        });

        return dialog;
    }

    /**
     * 粉丝牌使用的tips
     */
    public static Dialog showFansCardUsingTipsDialog(Context context, final ResultCallback callback) {
        // The close icon only dismisses. The ok text dismisses and reports onResult(1, null) when
        // a callback exists.
        final Dialog dialog = new ManagedDialog(context, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fans_card_using_tips);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = DensityUtil.dp2px(288.0f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        TextView okText = (TextView) dialog.findViewById(R.id.ok_tv);
        ImageView hint = (ImageView) dialog.findViewById(R.id.img_close);

        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(1, null);
                }
            }
        });
        return dialog;
    }

    /**
     * 粉丝牌使用的确定提示
     */
    public static Dialog showFansCardConfirmDialog(Context context, int useFansCardType,
                                                   BagItem bagItem, final ResultCallback callback) {
        // Three outcomes are reported with different codes, so the caller can tell them apart.
        // Back press and outside touch report nothing.
        final Dialog dialog = new ManagedDialog(context, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fans_card_confirm);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = DensityUtil.dp2px(288.0f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        TextView okText = (TextView) dialog.findViewById(R.id.ok_tv);
        TextView contentTv = (TextView) dialog.findViewById(R.id.content_tv);
        TextView cancelText = (TextView) dialog.findViewById(R.id.cancel_tv);

        ImageView closeIV = (ImageView) dialog.findViewById(R.id.img_close);

        // Text choice: a non-null bagItem always wins, whatever the type, and shows
        // pay_card_user_confirm with the item name. Otherwise type 1 shows the use tips and any
        // other type shows the no-position failure text. For example, with a null bagItem and type
        // 2, the failure text is shown.
        if (bagItem != null) {
            contentTv.setText(context.getResources().getString(R.string.pay_card_user_confirm, bagItem.getName()));
        } else if (useFansCardType == 1) {
            contentTv.setText(R.string.fans_card_use_tips);
        } else {
            contentTv.setText(R.string.fans_card_use_failed_no_position);
        }

        // The close icon reports 2, cancel reports 5 and ok reports 1, each after dismissing and
        // only when a callback exists.
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(2, null);
                }
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(5, null);
                }
            }
        });

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(1, null);
                }
            }
        });
        return dialog;
    }

    /**
     * 性别选择对话框
     */
    public static Dialog showGenderSelectDialog(Activity activity, ResultCallback btnCallback) {
        // Null is returned for a gone activity or a null callback, because every pick calls the
        // callback directly.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (btnCallback == null) {
            return null;
        }
        final ResultCallback callback = btnCallback;
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_gender_select);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // The gender goes out as a String, not an int: female "0", male "1" and not public "-1",
        // each with code 1 and followed by dismiss. Dismiss alone reports nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.gender_select_female) { // 女
                    callback.onResult(1, "0");
                    dialog.dismiss();
                } else if (id == R.id.gender_select_male) { // 男
                    callback.onResult(1, "1");
                    dialog.dismiss();
                } else if (id == R.id.gender_select_secret) { // 不公开
                    callback.onResult(1, "-1");
                    dialog.dismiss();
                } else if (id == R.id.gender_select_dismiss) {
                    dialog.dismiss();
                }
            }
        };
        View dismiss = dialog.findViewById(R.id.gender_select_dismiss);
        dismiss.setOnClickListener(listener);
        View secret = dialog.findViewById(R.id.gender_select_secret);
        secret.setOnClickListener(listener);
        View male = dialog.findViewById(R.id.gender_select_male);
        male.setOnClickListener(listener);
        View female = dialog.findViewById(R.id.gender_select_female);
        female.setOnClickListener(listener);
        return dialog;
    }

    /**
     * 选择图片对话框
     */
    public static Dialog showImageSelectDialog(Activity activity,
                         boolean cloud, boolean push, ResultCallback callback) {

        // The image picker is built entirely by DialogSdkUtil.getImageSelectDialog with the cloud
        // and push flags. Its null handling and results are decided there.
        return DialogSdkUtil.getImageSelectDialog(activity, cloud, push, callback);
    }

    public static Dialog showClearMsgDialog(@NonNull final Activity activity, ResultCallback callback) {
        if(activity == null || activity.isFinishing()) {
            return null;
        }
        final ResultCallback backCall = callback;
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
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

        // Confirm dismisses and then reports onResult(1, null) if a callback exists. Cancel only
        // dismisses.
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.id_select_clear);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog != null) {
                    dialog.dismiss();
                    if(backCall != null) {
                        backCall.onResult(1, null);
                    }
                }
            }
        });

        LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.id_clear_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * 群成员管理对话框
     */
    public static Dialog showGroupMemberDialog(@NonNull final Activity activity,
                                               int grpRole,
                                               int adminFlag,
                                               ResultCallback btnCallback) {
        // There are no guards, and the admin and delete clicks call the callback without a null
        // check, so callers must pass one.
        final ResultCallback callback = btnCallback;
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_group_member);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        TextView tvAdmin = (TextView) dialog.findViewById(R.id.manage_admin);
        TextView tvDelete = (TextView) dialog.findViewById(R.id.manage_delete);
        LinearLayout tvCancel = (LinearLayout) dialog.findViewById(R.id.manage_cancel);

        // Role 1 hides the admin row. Its label and listener are still set below but cannot be
        // reached while it is hidden.
        if(grpRole == 1) {
            tvAdmin.setVisibility(View.GONE);
        }

        // adminFlag 1 shows the unset label, and any other value shows the set label. Both cases
        // report onResult(1, 1), so the caller must use its own adminFlag to decide which action
        // to run.
        if(adminFlag == 1) {
            tvAdmin.setText(R.string.group_unset_admin);
        } else {
            tvAdmin.setText(R.string.group_set_admin);
        }
        tvAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult(1, 1);
                dialog.dismiss();
            }
        });

        // Delete reports onResult(1, 2) before dismissing. Cancel only dismisses.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult(1, 2);
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }


    public static Dialog showMessageMenuDialog(@NonNull final Activity activity, ResultCallback callback) {
        // Null is returned for a gone activity or a null callback, because mark-read calls the
        // callback directly.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (callback == null) {
            return null;
        }
        final ResultCallback backCall = callback;
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message_menu);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // Mark read reports onResult(1, null) and then dismisses. Cancel only dismisses, and any
        // other id does nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.layout_mark_read) {
                    backCall.onResult(1, null);
                    dialog.dismiss();
                } else if (id == R.id.layout_cancel) {
                    dialog.dismiss();
                }
            }
        };

        final View markRead = dialog.findViewById(R.id.layout_mark_read);
        View cancel = dialog.findViewById(R.id.layout_cancel);
        markRead.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        return dialog;
    }

    public static Dialog showMessageNewDialog(@NonNull final Activity activity, final MessageActionListener listener) {
        // Null is returned for a gone activity or a missing listener. Results go to the two
        // MessageActionListener methods instead of a ResultCallback.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (listener == null) {
            return null;
        }
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message_new);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // The click listener is named listener2 because a local named listener would clash with
        // the parameter of the same name, which Java does not allow.
        View.OnClickListener listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                // Auto reply opens MsgAutoReplySetActivity directly and never calls the listener.
                // Mark read and favorite call their listener methods before dismissing.
                if (id == R.id.layout_auto_reply) { // 自动回复
                    MsgAutoReplySetActivity.launch(activity);
                    dialog.dismiss();
                } else if (id == R.id.layout_mark_read) {
                    listener.onMarkRead();
                    dialog.dismiss();
                } else if (id == R.id.favorite_news) {
                    listener.onFavoriteNews();
                    dialog.dismiss();

                } else if (id == R.id.layout_cancel) {
                    dialog.dismiss();
                }
            }
        };
        final View markRead = dialog.findViewById(R.id.layout_mark_read);
        final View favorite = dialog.findViewById(R.id.favorite_news);
        View cancel = dialog.findViewById(R.id.layout_cancel);
        View auto = dialog.findViewById(R.id.layout_auto_reply);
        auto.setOnClickListener(listener2);
        // The session flag controls the favorite row: when set, the row is shown, gets a click
        // listener and uses the bg_dialog_top background. When not set, the row is hidden, has no
        // listener and uses the plain bg_dialog background.
        if(UserSession.getInstance().checkFlag()){
            favorite.setVisibility(View.VISIBLE);
            favorite.setOnClickListener(listener2);
            dialog.findViewById(R.id.bg_dialgo_lin).setBackgroundResource(R.drawable.bg_dialog_top);
        }else {
            favorite.setVisibility(View.GONE);
            dialog.findViewById(R.id.bg_dialgo_lin).setBackgroundResource(R.drawable.bg_dialog);
        }
        markRead.setOnClickListener(listener2);
        cancel.setOnClickListener(listener2);
        return dialog;
    }

	/**
	 * 等级未达到警告
	 */
    public static Dialog showLevelWarningDialog(@NonNull final Activity activity, int msgType, final String to, final int from) {
        // The threshold level is read once from cloud config when the dialog is built and turned
        // into text for the message formats.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final String level = String.valueOf(CloudConfigDefine.getLevelToMessage());
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message_warning);
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = DensityUtil.dp2px(288.0f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        final View ok = dialog.findViewById(R.id.dialog_warning_ok);
        final View cancel = dialog.findViewById(R.id.img_dismiss);
        final View more = dialog.findViewById(R.id.dialog_warning_more);
        final TextView tips = (TextView) dialog.findViewById(R.id.text_warning);
        // msgType 19 uses the other-user text, which takes the to name and the level. Any other
        // type uses the caller's own-level text, which takes only the level.
        if (msgType == 19) {
            tips.setText(activity.getString(R.string.other_level_unable_to_message, to, level));
        } else {
            tips.setText(activity.getString(R.string.level_unable_to_message, level));
        }
        // More opens LevelActivity with source byte 5 when from equals DialogSdkUtil.FROM_ANCHOR,
        // and 4 otherwise. It does not dismiss, so the warning stays under the opened page.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from == DialogSdkUtil.FROM_ANCHOR) {
                    LevelActivity.openLevelAct(activity, (byte) 5);
                } else {
                    LevelActivity.openLevelAct(activity, (byte) 4);
                }
            }
        });
        // Ok and the dismiss image both only close the dialog. This warning reports no result.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * 举报对话框
     */
    public static Dialog showReportDialog(@NonNull final Activity activity, int nPosition, boolean removeVideoReason, ResultCallback btnCallback) {
        // Building the report dialog and reporting its result are left entirely to
        // DialogSdkUtil.getReportDialog.
        return DialogSdkUtil.getReportDialog(activity, nPosition, removeVideoReason, btnCallback);

    }

    /**
     * 举报提示对话框
     */
    public static Dialog showReportTipDialog(@NonNull final Activity activity, ResultCallback btnCallback) {
        // The tip dialog and its callback handling are built by DialogSdkUtil.getReportTipDialog.
        return DialogSdkUtil.getReportTipDialog(activity, btnCallback);

    }

    /**
     * 提示是否准备好直播
     */
    public static Dialog showScrollLiveConfirmDialog(final Context context, ResultCallback btnCallback) {
        // There are no guards. Ok calls the callback without a null check, so a callback is
        // required.
        final ResultCallback callback = btnCallback;
        final Dialog dialog = new ManagedDialog(context, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_scroll_live_confirm);
        dialog.setCancelable(true);


        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = DensityUtil.dp2px(288.0f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        TextView okText = (TextView) dialog.findViewById(R.id.ok_tv);
        TextView cancelText = (TextView) dialog.findViewById(R.id.cancel_tv);

        ImageView hint = (ImageView) dialog.findViewById(R.id.img_close);
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Cancel and the close icon only dismiss. Only ok reports, calling onResult(1, null) after
        // dismissing.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onResult(1, null);
            }
        });
        return dialog;
    }

    /**
     * 选择工种对话框
     */
    public static Dialog showWorkSelectDialog(Activity activity, final List<String> options, ResultCallback btnCallback) {
        // Null is returned for a gone activity or a null callback, because every pick row calls
        // the callback directly.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (btnCallback == null) {
            return null;
        }
        final ResultCallback callback = btnCallback;
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_work_select);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // The three option rows report the list entry at index 0, 1 or 2, read when the row is
        // clicked, with code 1. None reports (1, ""), update reports (2, "") and the dismiss row
        // reports nothing. For example, tapping the second row reports onResult(1,
        // options.get(1)).
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.layout_select_one) { // 第一个选项
                    callback.onResult(1, options.get(0));
                    dialog.dismiss();
                } else if (id == R.id.layout_select_second) { // 第二个选项
                    callback.onResult(1, options.get(1));
                    dialog.dismiss();
                } else if (id == R.id.layout_select_third) { // 第三个选项
                    callback.onResult(1, options.get(2));
                    dialog.dismiss();
                } else if (id == R.id.layout_select_none) { // 不选
                    callback.onResult(1, "");
                    dialog.dismiss();
                } else if (id == R.id.layout_select_update) { // 更新
                    callback.onResult(2, "");
                    dialog.dismiss();
                } else if (id == R.id.select_dismiss) { // 取消
                    dialog.dismiss();
                }
            }
        };
        View dismiss = dialog.findViewById(R.id.select_dismiss);
        dismiss.setOnClickListener(listener);
        final View selectOne = dialog.findViewById(R.id.layout_select_one);
        selectOne.setOnClickListener(listener);
        final View selectSecond = dialog.findViewById(R.id.layout_select_second);
        selectSecond.setOnClickListener(listener);
        final View selectThird = dialog.findViewById(R.id.layout_select_third);
        selectThird.setOnClickListener(listener);
        View selectNone = dialog.findViewById(R.id.layout_select_none);
        selectNone.setOnClickListener(listener);
        View selectUpdate = dialog.findViewById(R.id.layout_select_update);
        selectUpdate.setOnClickListener(listener);

        final TextView tvSelectOne = (TextView) dialog.findViewById(R.id.tv_select_one);
        // options must be non-null. Each row is shown only if its index exists, so a two-entry
        // list hides the third row and an empty list hides all three. Entries past the third are
        // ignored.
        if (options.size() > 0) {
            tvSelectOne.setText(options.get(0));
        } else {
            selectOne.setVisibility(View.GONE);
        }
        final TextView tvSelectSecond = (TextView) dialog.findViewById(R.id.tv_select_second);
        if (options.size() > 1) {
            tvSelectSecond.setText(options.get(1));
        } else {
            selectSecond.setVisibility(View.GONE);
        }
        final TextView tvSelectThird = (TextView) dialog.findViewById(R.id.tv_select_third);
        if (options.size() > 2) {
            tvSelectThird.setText(options.get(2));
        } else {
            selectThird.setVisibility(View.GONE);
        }
        return dialog;
    }

    /**
     * The callbacks for showMessageNewDialog: onMarkRead runs when the mark-read row is tapped,
     * and onFavoriteNews when the favorite row is tapped, which is only possible when the session
     * flag shows that row.
     */
    public interface MessageActionListener {
        void onMarkRead();

        void onFavoriteNews();
    }

}

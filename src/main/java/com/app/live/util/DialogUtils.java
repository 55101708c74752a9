/*
 * Builds the app's small confirmation dialogs and converts report reasons to numeric codes. The
 * three hand-built dialogs share one pattern: a MemoryDialog with no title, a centred window 288dp
 * wide and as tall as its content, and buttons that dismiss before reporting through
 * AsyncActionCallback.onResult. The photo helpers hand off to other dialog classes and adapt the
 * callback with a method reference.
 */
package com.app.live.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.common.common.AsyncActionCallback;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.activity.fragment.UpLivePrepareFragment;
import com.app.live.utils.DimenUtils;
import com.app.matchui.R;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.dialog.UploadPhotoDialog;
import com.live.security.util.MemoryDialog;

import org.nordaza.android.library.CropParams;

/**
 * 返回各个地方使用到的Dialog
 */
public class DialogUtils {

    /**
     * The close icon only dismisses; OK dismisses and then reports code 1 when a callback is
     * given.
     */
    public static Dialog createFansCardUsingTipsDialog(Context context, final AsyncActionCallback cb){
        final Dialog dialog = new MemoryDialog(context, R.style.PhoneEmailDialog);
        // Window features must be requested before setContentView, so the title is removed before
        // the layout is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fans_card_using_tips);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // With centre gravity, zero x and y offsets keep the window exactly centred.
        lp.x = 0;
        lp.y = 0;
        // The width is converted from dp to pixels, so the dialog keeps the same physical size
        // across screen densities.
        lp.width = DimenUtils.dp2px(288);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView okTV = (TextView) dialog.findViewById(R.id.ok_tv);
        ImageView closeIv = (ImageView)dialog.findViewById(R.id.img_close);

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cb != null) {
                    cb.onResult(1, null);
                }
            }
        });

        return dialog;
    }

    /**
     * 粉丝卡使用确认弹框
     * @param type 1 显示使用提示，其他值显示无位置的失败提示
     */
    public static Dialog createFansCardConfirmDialog(Context context, int type, final AsyncActionCallback cb){
        final Dialog dialog = new MemoryDialog(context, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fans_card_confirm);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = DimenUtils.dp2px(288);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView okTV = (TextView) dialog.findViewById(R.id.ok_tv);
        TextView contentTV = (TextView) dialog.findViewById(R.id.content_tv);
        TextView cancelTV = (TextView) dialog.findViewById(R.id.cancel_tv);
        ImageView closeIv = (ImageView)dialog.findViewById(R.id.img_close);

        // Any type other than 1, including 0 or a negative value, shows the no-position failure
        // text.
        if (type == 1) {
            contentTV.setText(R.string.fans_card_use_tips);
        } else {
            contentTV.setText(R.string.fans_card_use_failed_no_position);
        }

        // Close reports 2, cancel reports 5 and OK reports 1; each button dismisses first, and
        // with a null callback it only dismisses.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cb != null) {
                    cb.onResult(2, null);
                }
            }
        });

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cb != null) {
                    cb.onResult(5, null);
                }
            }
        });

        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cb != null) {
                    cb.onResult(1, null);
                }
            }
        });

        return dialog;
    }

    /**
     * Matching compares against the app's current localised strings, so the reason must be the
     * exact displayed text. For example, the text of R.string.scam gives 8, while null or
     * unmatched text gives 0, and the first equal branch wins.
     */
    public static int getReportReasonType(String reason){
        int reasonType = 0;

        if(reason == null){
            return reasonType;
        }

        if(TextUtils.equals(reason, ApplicationDelegate.getApplication().getString(R.string.pornography))){
            reasonType = 1;
        }else if(TextUtils.equals(reason, ApplicationDelegate.getApplication().getString(R.string.harassment))){
            reasonType = 2;
        }else if(TextUtils.equals(reason, ApplicationDelegate.getApplication().getString(R.string.report_firearms))){
            reasonType = 3;
        }else if(TextUtils.equals(reason, ApplicationDelegate.getApplication().getString(R.string.report_suicide))){
            reasonType = 4;
        }else if(TextUtils.equals(reason, ApplicationDelegate.getApplication().getString(R.string.report_child_bullying))){
            reasonType = 5;
        }else if(TextUtils.equals(reason, ApplicationDelegate.getApplication().getString(R.string.report_severe_violence))){
            reasonType = 6;
        }else if(TextUtils.equals(reason, ApplicationDelegate.getApplication().getString(R.string.advertisement))){
            reasonType = 7;
        }else if(TextUtils.equals(reason, ApplicationDelegate.getApplication().getString(R.string.scam))){
            reasonType = 8;
        }else if(TextUtils.equals(reason, ApplicationDelegate.getApplication().getString(R.string.infringement))){
            reasonType = 9;
        }

        return reasonType;
    }

    /**
     * 滑动直播确认弹框
     */
    public static Dialog createScrollLiveConfirmDialog(Context context, final AsyncActionCallback cb){
        // Close and cancel only dismiss; OK dismisses and then calls cb with code 1.
        final Dialog dialog = new MemoryDialog(context, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_scroll_live_confirm);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = DimenUtils.dp2px(288);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView okTV = (TextView) dialog.findViewById(R.id.ok_tv);
        TextView cancelTV = (TextView) dialog.findViewById(R.id.cancel_tv);
        ImageView closeIv = (ImageView)dialog.findViewById(R.id.img_close);

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cb.onResult(1, null);
            }
        });

        return dialog;
    }

    /**
     * 上传照片的弹框
     */
    public static Dialog createUploadPhotoDialog(Activity activity, CropParams params, AsyncActionCallback cb, UpLivePrepareFragment.TakePhotoListener callback, int type) {
        // A null callback is passed on as null; otherwise cb::onResult adapts it to the dialog's
        // own callback type.
        return new UploadPhotoDialog(activity, params, cb == null ? null : cb::onResult, callback, type);
    }

    public static Dialog getImageSelectDialog(final Activity activity, boolean showTakePhoteItem, boolean showAlbumItem, final AsyncActionCallback cb) {
        // Uses the same null-or-method-reference adaptation, and passes both item flags through
        // unchanged.
        return DialogSdkUtil.getImageSelectDialog(activity, showTakePhoteItem, showAlbumItem, cb == null ? null : cb::onResult);
    }

}

/*
 * Shows a reminder popup once, from a JSON entry stored in preferences. tryShowDialog reads the
 * entry, parses its nested "show_window" object, and returns without showing when the entry has
 * expired or lacks an image URL. Otherwise it replaces any open LetterReminderDialog, shows the
 * new one, reports the impression, and clears the stored entry so the same entry is not shown
 * again. delLetterReminderByUid clears the entry early when its "sid" matches a user id. The inner
 * dialog loads the image and sends a tap to an H5 page or to the bag screen, depending on the jump
 * type. mDialog is the state shared between the manager and the dismiss listener.
 */
package com.app.letter.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import analytics.event.BatchEvent;
import analytics.EventBuilder;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.prefs.AppPreferences;
import app.family.BannerReporter;
import app.dialog.ManagedDialog;
import app.user.session.UserSession;
import base.core.web.url.H5Url;

import com.app.homepage.R;
import com.app.notification.ActivityAct;
import com.app.util.PostALGDataUtil;
import com.app.view.FrescoImageWarpper;
import com.facebook.drawee.controller.ControllerListener;
import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONObject;

public class LinkVLetterReminderDiaManager {
    private static final String TAG = "LinkVLetterReminderDiaManager";
    /**
     * These static values are passed to every BannerReporter call here, from the manager and from
     * the inner dialog alike.
     */
    public static String reportMsgId = "";
    public static int reportMsgType = 1024;

    /**
     * Keys read from the "show_window" object for the image URL, the tap target and the jump type.
     */
    private String mParam_imgUrl = "image";
    private String mParam_jumpUrl = "url";
    private String mParam_type = "jump_type";
    public LetterReminderDialog mDialog;

    /**
     * An empty stored entry returns at once, and a parse error is printed and ignored; the entry
     * is cleared only when its "sid" equals dstUid.
     */
    public static void delLetterReminderByUid(String dstUid){
        String json = AppPreferences.initInstance(AppState
                .getApplication()).getLetterRemindDialogInfo();
        if(TextUtils.isEmpty(json)){
            return;
        }
        try {
            JSONObject dataJson = new JSONObject(json);
            String sid = dataJson.optString("sid");
            if(TextUtils.equals(dstUid, sid)){
                AppPreferences.initInstance(AppState
                    .getApplication()).setLetterRemindDialogInfo("");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void report_kewl_lm_fb_popwindow(int login_status, int pop_type, int act, String url, String popUid) {
        BatchEvent event = EventBuilder.createBatchEvent("kewl_lm_fb_popwindow");
        event.putInt("login_status", login_status);
        event.putInt("pop_type", pop_type);
        event.putInt("act", act);
        event.putString("url", url);
        event.putString("pop_uid", popUid);
        event.send();
    }

    /**
     * Dismisses a showing dialog and drops the reference; safe to call when none exists.
     */
    public void clear(){
        if(mDialog != null){
            if(mDialog.isShowing()){
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    public void tryShowDialog(Activity act){
        String json = AppPreferences.initInstance(AppState
                .getApplication()).getLetterRemindDialogInfo();
        // Returning here leaves the stored entry untouched, so it can still be shown later with a
        // usable activity.
        if(TextUtils.isEmpty(json) || act == null || act.isFinishing() || act.isDestroyed()){
           return;
        }
        try {
            JSONObject curVerObj = new JSONObject(json);
            // "show_window" is read as text and parsed again; org.json's optString gives a nested
            // object's JSON text, so stored text or an object both parse.
            String showWindow = curVerObj.optString("show_window");
            if(TextUtils.isEmpty(showWindow)){
                return;
            }
            JSONObject showWindowObj = new JSONObject(showWindow);
            // expire is compared with currentTimeMillis, so it is in milliseconds; 0 or a missing
            // key means no expiry. For example, expire 1000 and now 1500 returns without showing.
            long expire = showWindowObj.optLong("expire");
            if(expire > 0){
                long curTime = System.currentTimeMillis();
                if(curTime > expire){
                    //过期
                    return;
                }
            }
            String url = showWindowObj.optString(mParam_imgUrl);
            String jump_url = showWindowObj.optString(mParam_jumpUrl);
            int jumpType = showWindowObj.optInt(mParam_type, 0);

            // The image URL is required, but an empty jump URL is allowed; the dialog then shows
            // the image without making it tappable.
            if(TextUtils.isEmpty(url)){
                return;
            }
            String cmsid = curVerObj.optString("cmsid");
            // A showing dialog is dismissed before mDialog is pointed at the new one.
            if(mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }
            mDialog = new LetterReminderDialog(act);
            mDialog.setImageUrl(url);
            mDialog.setJumpUrl(jump_url);
            mDialog.setCmsId(cmsid);
            mDialog.setJumpType(jumpType);
            // The identity check matters because a replaced dialog's dismiss callback may arrive
            // after mDialog already holds the new dialog; it must not null the newer reference.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mDialog == dialog) {
                        mDialog = null;
                    }
                }
            });
            mDialog.show();
            LogHelper.d(TAG, "show dialog imageUrl = "+url+", jumpUrl = "+jump_url);
            BannerReporter.reportAdClick(jump_url, "",
                    "", url, reportMsgType, reportMsgId, 3, cmsid);
            // The entry is cleared only after a successful show, so a later call finds nothing to
            // show until a new entry is stored.
            AppPreferences.initInstance(AppState
                    .getApplication()).setLetterRemindDialogInfo("");
            report_kewl_lm_fb_popwindow(2, 3, 1, jump_url, UserSession.getInstance().getUserId());
            PostALGDataUtil.postLmFunction(4040);
        }catch (Exception e){
            e.printStackTrace();
            LogHelper.d(TAG, "tryShowDialog Exception = "+e);
        }
    }
    /**
     * An inner class, so each instance is tied to a manager; its setters must run before show(),
     * because onCreate reads the fields.
     */
    public class LetterReminderDialog extends ManagedDialog implements View.OnClickListener{
        public String imageUrl = "";
        public String jumpUrl = "";
        public View progressView;
        public String cmsId = "";
        public int jumpType = 0;

        public LetterReminderDialog(@NonNull Context context) {
            super(context, R.style.TransparentBgDialogNoTitle);
        }

        public void setCmsId(String cmsId) {
            this.cmsId = cmsId;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public final void initViews() {
            // 初始化控件
            FrameLayout closeFl = findViewById(R.id.letter_remind_close_img_button);
            closeFl.setOnClickListener(this);
            progressView = findViewById(R.id.progress);
            // Without an image URL, no image is loaded and no click listener is set.
            if (!TextUtils.isEmpty(imageUrl)) {
                final FrescoImageWarpper image = findViewById(R.id.letter_remind_img);
                // Success or failure both hide the progress view, but only success makes the image
                // visible.
                ControllerListener controllerListener = new ControllerListener() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {}
                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                        if (progressView != null)
                            progressView.setVisibility(View.GONE);
                        if (image != null) {
                            image.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onIntermediateImageSet(String id, Object imageInfo) {}
                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {}
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (progressView != null)
                            progressView.setVisibility(View.GONE);
                    }
                    @Override
                    public void onRelease(String id) {}
                };
                image.displayImage(imageUrl, R.drawable.bg_letter_reminder, controllerListener);

                //如果jumpUrl为空则image点击事件不生效
                if (!TextUtils.isEmpty(jumpUrl)) {
                    image.setOnClickListener(this);
                }
            }
        }

        /**
         * 设置窗口宽高比为 3:4，宽度为屏幕宽度的 80%
         */
        public final void applyWindowSize() {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();

            // 设置窗口宽度为屏幕宽度的 80%
            int windowWidth = (DensityUtil.getScreenWidth() * 80) / 100;
            int windowHeight = windowWidth * 4 / 3;

            layoutParams.width = windowWidth;
            layoutParams.height = windowHeight;

            window.setAttributes(layoutParams);
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // A close tap reports action 6 and dismisses. An image tap with jumpType 0 opens the
            // H5 page and reports action 4, types 1 and 2 open the bag screen (2 with the extra
            // argument 26), and other types only post the event and dismiss.
            if (id == R.id.letter_remind_close_img_button) {
                BannerReporter.reportAdClick(jumpUrl, "",
                        "", imageUrl, reportMsgType, reportMsgId, 6, cmsId);
                dismiss();
            } else if (id == R.id.letter_remind_img) {
                if (getContext() == null) {
                    return;
                }

                // If anything throws before dismiss(), the exception is swallowed and the dialog
                // stays open.
                try {
                    if (jumpType == 0) {
                        H5Url h5Url = new H5Url(jumpUrl);
                        ActivityAct.launchH5Activity(getContext(), h5Url.toString(), false);
                        BannerReporter.reportAdClick(jumpUrl, "",
                                "", imageUrl, reportMsgType, reportMsgId, 4, cmsId);
                    } else if (jumpType == 1) {
                        AppState.getActions().startMyBagAct(getContext(), UserSession.getInstance().getUserId());
                    } else if (jumpType == 2) {
                        AppState.getActions().startMyBagAct(getContext(), UserSession.getInstance().getUserId(), 26);
                    }

                    PostALGDataUtil.postLmFunction(4041);
                    dismiss();
                } catch (Exception ex) {
                    // 捕获可能发生的任何异常，避免崩溃
                }
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Content must be set before initViews looks up views, and the window size is applied
            // after that.
            setContentView(R.layout.dialog_letter_reminder);

            initViews();
            applyWindowSize();
            setCancelable(true);
        }
    }
}

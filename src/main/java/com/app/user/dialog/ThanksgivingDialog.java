/*
 * A Thanksgiving notice dialog run through ExclusiveDialogBaseManager: tryShowDialog takes the
 * shared lock, builds a fresh dialog with init and shows it, and dismissal releases the lock and
 * drops the dialog. hostMode picks one of two layouts. The host layout shows the user's avatar,
 * preloaded through AvatarPreloadCallback. The other shows an underlined link that opens an H5
 * page. The dialog is held only through a WeakReference, so once it is collected, show and dismiss
 * calls do nothing.
 */
package com.app.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.common.util.StringUtil;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.util.HandlerUtils;
import com.torrovex.lvvideo.chat.util.ExclusiveDialogBaseManager;
import com.live.security.util.MemoryDialog;

import live.user.dialog.image.AvatarPreloadCallback;

import java.lang.ref.WeakReference;

public class ThanksgivingDialog extends ExclusiveDialogBaseManager implements DialogInterface.OnDismissListener {

    public Context context;
    public boolean hostMode;
    public String url = "http://www.video-app.example/activity/2016/thanksgiving";

    public TextView think_dialog_bottom_ok;
    public TextView think_dialog_bottom_web;
    public ImageView think_dialog_user_avatar;
    public WeakReference<Dialog> dialogRef;
    public String avatarUrl;

    public Handler mBaseHandler = null;

    public ThanksgivingDialog(Context c, boolean host, String avatar, ExclusiveDialogLock dialogLocker) {
        super(dialogLocker);
        context = c;
        hostMode = host;
        avatarUrl = avatar;
        mBaseHandler = HandlerUtils.getBaseHandlerForContext(context);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        if (dialogRef != null && dialogRef.get() != null) {
            dialogRef.get().dismiss();
        }
    }

    /**
     * Each call builds a new dialog and replaces dialogRef. The window is centered, 288dp wide
     * converted to pixels, with height wrapping its content.
     */
    public final void init(Context context) {
        MemoryDialog dialog = new MemoryDialog(context, R.style.cashDialogStyle);
        dialogRef = new WeakReference<>(dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (hostMode) {
            dialog.setContentView(R.layout.dialog_host_thanks);
        } else {
            dialog.setContentView(R.layout.dialog_thanks);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = DimenUtils.dp2px(288);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Views can be bound only after setContentView has inflated the chosen layout.
        bindViews(dialog);
    }

    public final void showDialog() {
        if (dialogRef == null || dialogRef.get() == null) {
            return;
        }
        Dialog mDialog = dialogRef.get();
        // An already-showing dialog is left as is, so the avatar preload is not repeated.
        if (mDialog.isShowing()) {
            return;
        }
        if (hostMode) {
            // Only host mode has an avatar view. An empty URL gets the default drawable; otherwise
            // the image is preloaded and the callback receives this instance.
            if(!StringUtil.isEmpty(avatarUrl)){
                CommonsSDK.preloadImage(avatarUrl, true, true,
                        new AvatarPreloadCallback(this));
            } else {
            think_dialog_user_avatar.setImageResource(R.drawable.recommend_card_default_avatar);
            }
        }
        mDialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialogLock != null) {
            dialogLock.unLock(this);
        }
        // With the reference cleared, showDialog does nothing until init builds a new dialog.
        dialogRef = null;
    }

    @Override
    public void tryShowDialog() {
        // Unlike LevelUpDialogsManager, a null lock here means the dialog is never shown.
        if (dialogLock != null && dialogLock.tryLock(this)) {
            init(context);
            showDialog();
        }
    }

    public final void bindViews(final Dialog dialog) {
        think_dialog_bottom_ok = (TextView) dialog.findViewById(R.id.think_dialog_bottom_ok);
        think_dialog_bottom_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // Non-host layouts bind the web link, and host layouts bind the avatar, so
        // think_dialog_user_avatar stays null outside host mode; showDialog touches it only in
        // host mode.
        if (!hostMode) {
            think_dialog_bottom_web = (TextView) dialog.findViewById(R.id.think_dialog_bottom_web);
            //add under line for dialog web addr
            think_dialog_bottom_web.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            think_dialog_bottom_web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the url field's page in the in-app H5 activity, passing false for its
                    // flag.
                    ActivityAct.launchH5Activity(context, url, false);
                }
            });
        } else {
            think_dialog_user_avatar = (ImageView) dialog.findViewById(R.id.think_dialog_user_avatar);
        }
    }
}

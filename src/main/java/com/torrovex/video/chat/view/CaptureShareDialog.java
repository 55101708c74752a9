/*
 * Captures a screenshot into a share preview dialog. captureScreen decodes the cropped image on a
 * named worker thread, adds a watermark outside to-B mode, and saves it to sharePath. It then
 * rounds the corners for display and posts showCapture through the activity's handler. The dialog
 * is shown only when the DialogLock accepts this instance, and the lock is released in onDismiss.
 * The share button dismisses the dialog and passes sharePath to the ShareListener.
 */
package com.torrovex.video.chat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.livesdk.R;
import com.app.util.HandlerUtils;
import com.app.util.configManager.LVConfigManager;

import app.chatroom.DialogLocks;
import app.chatroom.ScreenshotWatcher;
import app.common.thread.AppExecutors;
import app.dialog.ManagedDialog;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;

public class CaptureShareDialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    public Activity activity;
    public Dialog dialog;
    public ShareListener listener;
    public ImageView screenImage;
    public String sharePath;
    public TextView shareButton;
    public View closeButton;
    public Bitmap bitmap;
    public DialogLocks.DialogLock callback;

    public CaptureShareDialog(Activity activity, DialogLocks.DialogLock callback) {
        this.activity = activity;
        this.callback = callback;
        // The dialog gets theme 0, and its size and position are set on the window below.
        dialog = new ManagedDialog(activity, 0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.screen_share_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        // A BitmapDrawable with no bitmap draws nothing, which replaces the window's default
        // background.
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        initView();
    }

    /**
     * Runs only after setContentView in the constructor, otherwise findViewById returns null.
     */
    public final void initView() {
        screenImage = dialog.findViewById(R.id.screen_img);
        shareButton = dialog.findViewById(R.id.share);
        closeButton = dialog.findViewById(R.id.close);
        shareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public void captureScreen(String path) {
        // Turns photo_radius from pixels back into dp. For example, 16dp at density 3 gives 48px /
        // 3 = 16, and dp2px(16 / 4) later rounds the corners by 4dp.
        float radius = activity.getResources().getDimension(R.dimen.photo_radius)
                / activity.getResources().getDisplayMetrics().density;
        AppExecutors.startNamedThread(new Runnable() {
            @Override
            public void run() {
                Bitmap originBitmap = ScreenshotWatcher.decodeCropped(path);
                // A failed decode ends silently: no dialog, no toast, and the lock is never taken.
                if (originBitmap == null) {
                    return;
                }
                // Watermark is only drawn locally outside to-B mode
                if (!LVConfigManager.configEnable.isToB) {
                    ScreenshotWatcher.drawWatermark(originBitmap);
                }
                // The file is saved before rounding, so the shared image keeps square corners;
                // only the preview is rounded.
                sharePath = ScreenshotWatcher.saveBitmap(originBitmap, false);
                bitmap = ScreenshotWatcher.roundCorners(originBitmap, DensityUtil.dp2px(radius / 4));

                // showCapture touches views, so it is posted through the activity's handler rather
                // than run on the worker thread.
                HandlerUtils.getBaseHandlerForContext(activity).post(new Runnable() {
                    @Override
                    public void run() {
                        showCapture(bitmap);
                    }
                });
            }
        }, "captureWithoutStatusbar");
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public final void showCapture(Bitmap bitmap) {
        // The activity can finish while the worker thread runs; nothing is shown then.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // If another dialog holds the lock, the listener hears onShowFailed instead, but the saved
        // toast below still shows because the file was already written.
        if (canShowDialog()) {
            screenImage.setImageBitmap(bitmap);
            dialog.show();
        } else {
            if (listener != null) {
                listener.onShowFailed();
            }
        }


        Toast toast = ToastUtils.makeToastFromText(activity, activity.getString(R.string.capture_saved), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public boolean canShowDialog() {
        // This instance is the lock owner; notifyCallbackDismiss unlocks with the same object.
        return callback != null && callback.tryLock(this);
    }

    public void notifyCallbackDismiss() {
        if (callback != null) {
            callback.unlock(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share) {
            // The dialog is dismissed before onShare is called.
            dialog.dismiss();
            if (listener != null) {
                listener.onShare(sharePath);
            }
        } else if (id == R.id.close) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unlocks on every dismiss, including a tap outside, since the dialog is cancelable on
        // outside touch.
        notifyCallbackDismiss();

        // Dropping the reference means a repeated dismiss skips listener.onDismiss; the bitmap
        // itself is not recycled here.
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap = null;

            if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    /**
     * Callbacks for the preview dialog: sharing the saved path, closing it, or failing to show it.
     */
    public interface ShareListener {
        void onShare(String sharePath);

        void onDismiss();

        void onShowFailed();
    }
}

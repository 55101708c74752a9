/*
 * Shows a captured screenshot in a centred, title-less dialog with share and close buttons,
 * guarded by an exclusive dialog lock. captureScreenshot hands the capture to a ScreenshotTask on
 * a new background thread, and showCapturedBitmap displays a finished bitmap if the activity is
 * still alive. Showing needs the lock; if the lock cannot be taken, the callback gets onLockFailed
 * instead. Each way of closing the dialog, whether a button or an outside touch, ends in
 * onDismiss, which releases the lock and may notify the callback.
 */
package com.torrovex.lvvideo.chat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.run.BackgroundThreadPool;
import com.app.common.util.ToastUtils;
import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.util.ExclusiveDialogBaseManager;
import com.live.security.util.MemoryDialog;

import app.live.chat.view.support.ScreenshotTask;

public class CaptureShareDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Shared lock taken with this dialog as owner in tryLock and given back in releaseLock.
     */
    public ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock;
    public Dialog mDialog;
    public Activity mAct;
    public String shareContent;
    public Bitmap capturedBitmap;

    public ImageView mImageView;
    public TextView shareButton;
    public View mCloseView;

    public ShareCallback mCallback;

    public interface ShareCallback {
        void onShare(String content);

        void onLockFailed();

        void onDismiss();
    }


    public void setCallback(ShareCallback mCallback) {
        this.mCallback = mCallback;
    }

    public CaptureShareDialog(Activity act, ExclusiveDialogBaseManager.ExclusiveDialogLock exclusiveDialogLock) {
        this.mAct = act;
        this.dialogLock = exclusiveDialogLock;
        mDialog = new MemoryDialog(act, 0);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.screen_share_layout);
        // An outside touch also dismisses, which runs onDismiss and releases the lock.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(this);

        Window window = mDialog.getWindow();
        // A BitmapDrawable with no bitmap draws nothing, so only the layout's own background
        // shows.
        window.setBackgroundDrawable(new BitmapDrawable());
        final WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        params.x = 0;
        params.y = 0;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        initView();
    }

    public final void initView() {
        mImageView = (ImageView) mDialog.findViewById(R.id.screen_img);
        shareButton = (TextView) mDialog.findViewById(R.id.share);
        mCloseView = mDialog.findViewById(R.id.close);

        shareButton.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
    }

    /**
     * 释放锁
     */
    public void releaseLock() {
        if (dialogLock != null) {
            dialogLock.unLock(this);
        }
    }

    /**
     * With no lock supplied this returns false, so showCapturedBitmap takes the onLockFailed path.
     */
    public boolean tryLock() {
        if (dialogLock != null) {
            return dialogLock.tryLock(this);
        }
        return false;
    }

    public void captureScreenshot(String content) {
        // Converts the radius from pixels to dp by dividing by density; for example, 24px at
        // density 3 gives 8.
        float r = mAct.getResources().getDimension(R.dimen.photo_radius)
                / mAct.getResources().getDisplayMetrics().density;

        ScreenshotTask screenshotTask = new ScreenshotTask(this, content, r);
        // The screenshot is built on a background thread.
        BackgroundThreadPool.executeInNewThread(screenshotTask, "captureWithoutStatusbar");
    }


    public final void showCapturedBitmap(Bitmap bitmap) {
        // Showing a dialog on a destroyed or finishing activity fails, so the method stops before
        // touching the lock or the toast.
        if (mAct == null || mAct.isDestroyed() || mAct.isFinishing()) {
            return;
        }
        if (tryLock()) {
            mImageView.setImageBitmap(bitmap);
            mDialog.show();
        } else {
            if (mCallback != null) {
                mCallback.onLockFailed();
            }
        }

        // The toast shows whether the dialog opened or the lock failed.
        Toast toast = ToastUtils.getToast(mAct, mAct.getString(R.string.capture_saved), Toast.LENGTH_SHORT);// 保存成功
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog is closed before onShare receives shareContent.
        if (id == R.id.share) {
            mDialog.dismiss();
            if (mCallback != null) {
                mCallback.onShare(shareContent);
            }
        } else if (id == R.id.close) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        releaseLock();
        // The callback's onDismiss fires only while a non-recycled capturedBitmap is held, and
        // clearing the field makes it fire at most once for each bitmap.
        if (capturedBitmap != null && !capturedBitmap.isRecycled()) {
            capturedBitmap = null;
            if (mCallback != null) {
                mCallback.onDismiss();
            }
        }
    }
}

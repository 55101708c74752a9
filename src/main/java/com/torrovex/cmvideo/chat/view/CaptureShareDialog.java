/*
 * Takes a screenshot of the activity off the main thread, saves it to storage and shows it in a
 * centred dialog with share and close buttons. captureScreen captures and saves the bitmap on a
 * new background thread, then posts showCapture to the UI thread. showCapture displays the dialog
 * only if it can take the shared exclusive-dialog lock; otherwise it tells the callback the lock
 * is busy. Share hands the saved path to the callback. Any dismissal releases the lock and, while
 * a capture is held, clears it and notifies the callback.
 */
package com.torrovex.cmvideo.chat.view;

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

import com.app.common.run.BackgroundThreadPool;
import com.app.common.util.ToastUtils;
import com.app.livesdk.R;
import com.live.security.util.MemoryDialog;
import com.torrovex.cmvideo.chat.util.ExclusiveDialogBaseManager;

public class CaptureShareDialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    public Dialog mDialog;
    public ImageView screenImageView;
    public TextView shareView;
    public View closeView;
    public Activity mAct;
    public ShareCallback mCallback;
    public ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock;

    /**
     * Written on the capture thread and read on the UI thread by onClick, onDismiss and
     * showCapture.
     */
    public Bitmap captureBitmap;
    public String capturePath;

    public void captureScreen(final String name) {
        // Read on the calling thread before the background work starts, so the resource lookup
        // does not run on the capture thread.
        final float ROUND_CORNER_RAD = mAct.getResources().getDimension(R.dimen.photo_radius);
        BackgroundThreadPool.executeInNewThread(new Runnable() {
            public void run() {
                Bitmap b1 = ScreenShotHelper.captureWithoutStatusbarWithoutRoundCorner(mAct, false, ROUND_CORNER_RAD);
                if (b1 == null) {
                    return;
                }
                // Checked after capturing so a screenshot taken while the activity was closing is
                // neither saved nor shown.
                if(mAct == null || mAct.isFinishing() || mAct.isDestroyed()){
                    return;
                }
                capturePath = ImageUtil.saveBitmap2Storage(mAct, b1);
                captureBitmap = b1;
                mAct.runOnUiThread(new Runnable() {
                    public void run() {
                        showCapture(b1);
                    }
                });
            }
        }, "captureWithoutStatusbar");
    }

    public interface ShareCallback {
        /**
         * 你要分享我呀
         *
         * @param path
         */
        void onShare(String path);

        /**
         * 我消失了（很忧伤）
         */
        void onDismiss();

        void onLockBusy();
    }

    public CaptureShareDialog(Activity context, ExclusiveDialogBaseManager.ExclusiveDialogLock lock) {
        this.mAct = context;
        this.dialogLock = lock;
        mDialog = new MemoryDialog(context, 0);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.screen_share_layout);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(this);
        Window window = mDialog.getWindow();
        // An empty BitmapDrawable replaces the default window background, so only the layout's own
        // content is drawn.
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lps = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lps.x = 0;
        lps.y = 0;
        lps.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lps.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lps);
        initView();
    }

    public final void initView() {
        screenImageView = (ImageView) mDialog.findViewById(R.id.screen_img);
        shareView = (TextView) mDialog.findViewById(R.id.share);
        closeView = mDialog.findViewById(R.id.close);
        shareView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.share) {
            mDialog.dismiss();
            if (mCallback != null) {
                // The dismiss listener does not clear capturePath, so the saved path is still
                // available here after dismissing.
                mCallback.onShare(capturePath);
            }
        } else if (i == R.id.close) {
            mDialog.dismiss();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        releaseLock();
        // The callback's onDismiss fires only while a capture is held, and clearing the field
        // makes it fire once per capture; the bitmap is dropped, not recycled.
        if (captureBitmap != null && !captureBitmap.isRecycled()) {
            captureBitmap = null;
            if (mCallback != null) {
                mCallback.onDismiss();
            }
        }
    }

    /**
     * With no lock object this returns false, so the dialog is never shown and showCapture reports
     * the lock as busy instead.
     */
    public boolean tryLock() {
        if(this.dialogLock != null){
            return this.dialogLock.tryLock(this);
        }
        return false;
    }

    public void releaseLock() {
        if(this.dialogLock != null){
            this.dialogLock.unlock(this);
        }
    }

    public final void showCapture(final Bitmap bm) {
        // The activity may have closed between posting this runnable and its running on the UI
        // thread.
        if (this.mAct == null || mAct.isDestroyed() || mAct.isFinishing()) {
            return;
        }
        if (tryLock()) {
            screenImageView.setImageBitmap(bm);
            mDialog.show();
        }else{
            if(mCallback != null) {
                mCallback.onLockBusy();
            }
        }
        // The saved toast shows in both branches, whether or not the dialog could be displayed.
        Toast toast = ToastUtils.getToast(mAct, mAct.getString(R.string.capture_saved), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void setShareCallback(ShareCallback callback) {
        this.mCallback = callback;
    }
}

/*
 * Shows the guide videos in a full-screen dialog. When the video surface is created, init's
 * callback makes a DefaultGuideManager once, attaches the surface and starts the list. A skip
 * button is shown or hidden by cloud config, and taps on the video pause it unless mFrom is 3. The
 * manager's onStop dismisses the dialog and its onError shows downloadWrapper when one is set.
 * Dismissal releases the manager and destroys downloadWrapper, and init ends by reporting a show
 * event with the user id.
 */
package com.cmcm.homepage.guide;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.cms_cloud_config.CloudConfigExtra;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.account.AccountManager;
import com.live.security.util.MemoryDialog;

public class GuideDialog extends MemoryDialog {
    /**
     * Set in surfaceCreated to the moment playback was started.
     */
    public long showTime;
    public Context context;
    /**
     * The value 3 turns off tap-to-pause on the video.
     */
    public int mFrom = 1;
    /**
     * Both uses, show on error and onDestroy on dismiss, are skipped while this is null.
     */
    public VideoListDownloadWrapper downloadWrapper;
    /**
     * Null until the surface is first created, so every use checks for null.
     */
    public IGuideManager mManager;
    public DefaultGuideManager.OnGuideListener guideListener = new DefaultGuideManager.OnGuideListener() {
        @Override
        public void onStop() {
            // dismiss also runs the dismiss listener, which releases the manager.
            dismiss();    // 停止播放
        }

        @Override
        public void onError() {
            if (downloadWrapper != null) {
                downloadWrapper.show();
            }
        }
    };

    public GuideDialog(@NonNull Context context, @StyleRes int themeResId, int from) {
        super(context, themeResId);
        init(context, from);
    }

    public final void init(Context context, int from) {
        this.context = context;
        this.mFrom = from;
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_new_user_guide);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);

        //设置为全屏
        window.setType(99);
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        TextView skipButton = (TextView) findViewById(R.id.tv_skip);
        // The default and a config value of 1 enable the skip button; any other value hides it.
        int originStrId = CloudConfigExtra.getInt(Integer.valueOf(2), "newuserguide", "shipinguide", 1);
        if (originStrId == 1) {
            skipButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            // Returning true on ACTION_DOWN claims the gesture so ACTION_UP
                            // arrives here; the skip itself happens on release.
                            return true;
                        }
                        case MotionEvent.ACTION_UP: {
                            if (mManager != null) {
                                mManager.pause();
                            }
                            dismiss();
                            return true;
                        }
                    }
                    return false;
                }
            });
        } else {
            skipButton.setVisibility(View.GONE);
        }
        final SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surface_video);
        surfaceView.setClickable(false);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // If the surface is created again, the existing manager is kept and playNext moves
                // on to the next video instead of restarting the list.
                if (mManager == null) {
                    mManager = new DefaultGuideManager(surfaceView, guideListener);
                }
                mManager.attachSurface(holder);
                mManager.playNext();
                showTime = System.currentTimeMillis();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        // This listener only pauses, and pause also detaches the display; nothing
                        // here resumes playback.
                        if (mFrom != 3) {
                            if (mManager != null) {
                                mManager.pause();
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mManager != null) {
                    mManager.release();
                }
                if (downloadWrapper != null) {
                    downloadWrapper.onDestroy();
                }
            }
        });
        // 显示统计
        new BaseTracerImpl("kewl_newuserguide_show")
                .put("userid2", AccountManager.getInstance().getUid())
                .report();
    }

    @Override
    public void onBackPressed() {
        // The base handling closes the dialog first; the back press is then handed to the common
        // handler only for an Activity that is not finishing.
        super.onBackPressed();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                ApplicationDelegate.getCommonInfo().handleBackPressed(activity);
            }
        }
    }
}

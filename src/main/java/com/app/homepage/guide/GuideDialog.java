/*
 * A full-screen dialog that hosts the new-user guide video on a SurfaceView. init builds the
 * window and shows or hides the skip control based on a cloud config value. It hands the surface
 * lifecycle, touches and dismissal to separate callback classes. Those callbacks reach the shared
 * state through the static accessors: the manager, the last click timestamp, the from code, the
 * playback listener and the download wrapper. A show event carrying the current user id is
 * reported as soon as init runs.
 */
package com.app.homepage.guide;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.app.cms_cloud_config.CloudConfigExtra;
import com.app.common.runtime.ApplicationDelegate;
import com.app.kdatareport.BaseTracerImpl;
import com.app.livesdk.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountManager;
import com.live.security.util.MemoryDialog;

import live.home.callback.guide.GuideDismissListener;
import live.home.callback.guide.GuidePlayListener;
import live.home.callback.guide.GuideSurfaceCallback;
import live.home.callback.guide.SkipTouchListener;
import live.home.callback.guide.SurfaceTouchListener;

public class GuideDialog extends MemoryDialog {
    public Context mCtx;
    public IGuideManager mManager;
    /**
     * Timestamp in milliseconds that the touch callbacks read and write through the static
     * accessors.
     */
    public long mLastClickTsMs;
    /**
     * Source code passed in by the caller; it stays 1 until init stores the constructor argument.
     */
    public int mFrom = 1;
    public VideoListDownloadWrapper downloadWrapper;
    public DefaultGuideManager.OnGuideListener listener = new GuidePlayListener(this);

    public GuideDialog(@NonNull Context context, @StyleRes int themeResId, int from) {
        super(context, themeResId);
        init(context, from);
    }

    // Accessors used by the dialog callbacks
    public static long getLastClickTsMs(GuideDialog dialog) {
        return dialog.mLastClickTsMs;
    }

    public static IGuideManager getManager(GuideDialog dialog) {
        return dialog.mManager;
    }

    public static int getFrom(GuideDialog dialog) {
        return dialog.mFrom;
    }

    public static DefaultGuideManager.OnGuideListener getListener(GuideDialog dialog) {
        return dialog.listener;
    }

    public static Context getCtx(GuideDialog dialog) {
        return dialog.mCtx;
    }

    public static VideoListDownloadWrapper getDownloadWrapper(GuideDialog dialog) {
        return dialog.downloadWrapper;
    }

    public static long setLastClickTsMs(GuideDialog dialog, long lastClickTsMs) {
        dialog.mLastClickTsMs = lastClickTsMs;
        return lastClickTsMs;
    }

    /**
     * Returns the value it stores, so a callback can assign it and use it in one expression.
     */
    public static IGuideManager setManager(GuideDialog dialog, IGuideManager manager) {
        dialog.mManager = manager;
        return manager;
    }

    public final void init(Context ctx, int from) {
        mCtx = ctx;
        mFrom = from;
        // Must come before setContentView, because Android requires window features to be
        // requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_new_user_guide);
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.BOTTOM);
        win.setType(99);
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        TextView skipView = (TextView) findViewById(R.id.tv_skip);
        // The cloud config default is 1. Only the value 1 shows the skip view and attaches its
        // touch handler; any other value hides it.
        int type = CloudConfigExtra.getIntValue(2, "newuserguide", "shipinguide", 1);//默认1
        if (type == 1) {
            skipView.setOnTouchListener(new SkipTouchListener(this));
        } else {
            skipView.setVisibility(View.GONE);
        }
        final SurfaceView sv = (SurfaceView) findViewById(R.id.surface_video);
        sv.setClickable(false);
        sv.getHolder().addCallback(new GuideSurfaceCallback(this, sv));
        sv.setOnTouchListener(new SurfaceTouchListener(this));

        setOnDismissListener(new GuideDismissListener(this));
        // The show event is reported when the dialog is constructed, before show is called.
        new BaseTracerImpl("kewl_newuserguide_show").setV("userid2", AccountManager.getInst().getCurrentUserId()).report();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling. The common skip check runs only when the context
        // is an Activity that is not finishing; the instanceof test also rules out null.
        if (mCtx != null && mCtx instanceof Activity && !((Activity) mCtx).isFinishing()) {
            ApplicationDelegate.getCommonInfo().checkSkip((Activity) mCtx);
        }
    }
}

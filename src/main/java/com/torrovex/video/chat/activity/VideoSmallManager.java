/*
 * Moves a playing video, held either in a KewlPlayerVideoHolder or an AudienceVcallPlayer as
 * chosen by useVcallPlayer, into a draggable system overlay window and back. show checks the
 * overlay permission and the showing flag, then bindPlayer reparents the player into videoParent
 * and remembers its originalParent. After that the float view is added to the WindowManager near
 * the bottom-right corner. Touch events drag the window and turn short taps into clicks. A click
 * hides the window through release, which puts the video back in its original parent and removes
 * the view, and then reports to FloatActionListener. The extra public methods are aliases for
 * isShowing, show and the permission check.
 */
package com.torrovex.video.chat.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.UiThread;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.stats.AudienceVcallPlayer;

import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

public class VideoSmallManager implements View.OnClickListener, View.OnTouchListener {

    public Context context;
    public WindowManager windowManager;
    public ViewGroup videoParent;
    public KewlPlayerVideoHolder playerHolder;
    public AudienceVcallPlayer vcallPlayer;
    public View floatView;
    public View closeView;
    public FloatActionListener listener;
    /**
     * Set true only after addView returns and false in release, so show cannot add the same view
     * twice.
     */
    public boolean showing;

    public ViewGroup originalParent;
    public boolean useVcallPlayer;

    public WindowManager.LayoutParams layoutParams;
    public float downX;
    public float downY;
    public int startX;
    public int startY;
    /**
     * 0 means no move has happened since the last ACTION_UP; while it is 0, every touch event
     * re-reads startX and startY from the window position.
     */
    public int dragState = 0;

    public VideoSmallManager(Context ctx, VideoDataInfo vdi, FloatActionListener listener){
        context = ctx;
        this.listener = listener;
        // Only the view is built here; nothing is added to the window until show.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initView();
    }

    public static boolean hasOverlayPermission(){
        return !needsOverlayPermission();
    }

    /**
     * Below Android M the overlay permission is granted at install, so none is needed; from M on,
     * Settings.canDrawOverlays is asked with the application context.
     */
    public static boolean needsOverlayPermission(){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return false;
        }
        return !Settings.canDrawOverlays(AppState.getApplication());
    }

    @UiThread
    public void hide(){
        KewlLiveLogger.log("VideoSmallManager", "hide() useVcallPlayer: " + useVcallPlayer);
        release();
    }

    /**
     * Registers this object as click listener on the root, the video container and the close
     * button; onClick tells them apart by identity. Each call inflates a new view and replaces all
     * three fields.
     */
    public final void initView(){
        floatView = View.inflate(context, R.layout.video_small_float, null);
        videoParent = (ViewGroup)floatView.findViewById(R.id.fl_video_parent);
        floatView.setOnClickListener(this);
        videoParent.setOnClickListener(this);
        closeView = floatView.findViewById(R.id.iv_video_close);
        closeView.setOnClickListener(this);
    }

    public boolean isShowing(){
        return showing;
    }

    /** The player screens' names for isShowing, show and the overlay permission. */
    public boolean isSmallWindowShown(){
        return isShowing();
    }

    public boolean isSmallWindowShowing(){
        return isShowing();
    }

    public void showSmallWindow(boolean useVcallPlayer, KewlPlayerVideoHolder playerHolder,
                                AudienceVcallPlayer cp, int width, int height){
        show(useVcallPlayer, playerHolder, cp, width, height);
    }

    public static boolean canDrawOverlays(){
        return hasOverlayPermission();
    }

    // Moves the video back to its original parent and removes the floating window
    public final void release(){
        // Restores only the player type chosen at bind time, then drops every reference so a later
        // show starts clean.
        if(useVcallPlayer){
            if(vcallPlayer != null){
                vcallPlayer.setParentView(originalParent);
            }
        } else {
            if(playerHolder != null) {
                if(originalParent != null){
                    playerHolder.setParentView(originalParent);
                }
            }
        }
        playerHolder = null;
        originalParent = null;
        vcallPlayer = null;
        if(windowManager != null && floatView != null){
            // removeView throws if the view is not attached, for example when hide runs before
            // show, so the exception is caught and ignored.
            try {
                windowManager.removeView(floatView);
            }catch (Exception e){
            }
        }
        if (floatView != null) {
            // Detached so touches do nothing until show registers the listener again.
            floatView.setOnTouchListener(null);
        }
        if (videoParent != null) {
            videoParent.setOnTouchListener(null);
        }
        showing = false;
    }

    /**
     * A frame of 1280x720 counts as landscape, so the container is resized to 276x156 px. A frame
     * of 720x1280 instead inflates a fresh view through initView and keeps that layout's size. A
     * null player of the chosen type leaves nothing bound.
     */
    public final void bindPlayer(boolean useVcallPlayer, KewlPlayerVideoHolder playerHolder,
                                  AudienceVcallPlayer cp, int width, int height){
        this.useVcallPlayer = useVcallPlayer;
        // Landscape video gets a wide, short frame
        if(width > height){
            ViewGroup.LayoutParams params = videoParent.getLayoutParams();
            params.width = 276;
            params.height = 156;
            floatView.setBackgroundColor(0xFF333333);
        } else {
            initView();
        }
        if(useVcallPlayer){
            if(cp != null){
                vcallPlayer = cp;
                originalParent = vcallPlayer.getParentView();
                vcallPlayer.setParentView(videoParent);
            }
        } else {
            if(playerHolder != null) {
                this.playerHolder = playerHolder;
                originalParent = (ViewGroup)playerHolder.getParent();
                playerHolder.setParentView(videoParent);
            }
        }
    }

    @UiThread
    public void show(boolean useVcallPlayer, KewlPlayerVideoHolder playerHolder,
                      AudienceVcallPlayer cp, int width, int height){
        KewlLiveLogger.log("VideoSmallManager", "show() useVcallPlayer: " + useVcallPlayer);
        // Returns without effect if the permission is missing or the window is already up, so
        // callers cannot tell from this call whether it showed.
        if(!hasOverlayPermission() || showing){
            return;
        }
        bindPlayer(useVcallPlayer, playerHolder, cp, width, height);

        floatView.setOnTouchListener(this);
        videoParent.setOnTouchListener(this);

        // API 26 and up use the application overlay type, API 19 to 22 use the toast type, and all
        // other levels use the phone type.
        int overlayType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            overlayType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            overlayType = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            overlayType = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable, so keys go to the app underneath, and not touch modal, so touches outside
        // the 276x480 px window pass through.
        layoutParams = new WindowManager.LayoutParams(
                276,
                480,
                overlayType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        // Place the window in the bottom-right corner
        layoutParams.x = DensityUtil.getScreenWidth() - 276;
        // On a 1080x1920 screen at 3x density, x = 1080 - 276 = 804 and y = 1920 - 480 - 135 =
        // 1305.
        layoutParams.y = DensityUtil.getScreenHeight() - 480 - DensityUtil.dpToPx(45f);

        windowManager.addView(floatView, layoutParams);
        showing = true;
    }

    @Override
    public void onClick(View v) {
        // hide runs before the listener, so the video is back in its original parent by the time
        // the callback runs.
        if(v == closeView){
            hide();
            if(listener != null){
                listener.onFloatClose();
            }
        }else if(v == floatView || v == videoParent){
            hide();
            if(listener != null){
                listener.onFloatClick();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        if (dragState == 0) {
            startX = layoutParams.x;
            startY = layoutParams.y;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // The window moves by one third of the offset from the down point on each move event.
            // For example, a down at x=100 and a move to x=160 give dx = 60, which adds 20 to the
            // window x.
            int dx = (int) (x - downX);
            int dy = (int) (y - downY);
            layoutParams.x += dx / 3;
            layoutParams.y += dy / 3;
            dragState = 1;
            windowManager.updateViewLayout(floatView, layoutParams);
        } else if (action == MotionEvent.ACTION_UP) {
            int endX = layoutParams.x;
            int endY = layoutParams.y;
            // Treat a small displacement as a click
            if (Math.abs(startX - endX) <= 20 && Math.abs(startY - endY) <= 20){
                v.performClick();
            }
            dragState = 0;
        }
        return true;
    }

    /**
     * Called after the window is hidden: onFloatClick for a tap on the video and onFloatClose for
     * the close button.
     */
    public interface FloatActionListener{
        void onFloatClick();
        void onFloatClose();
    }

}

/*
 * Plays one video full screen inside a dialog and reports through OnPlayListener.onFinish when the
 * viewer is done. The constructor runs init. init sets up the window, inflates the layout and
 * calls initView, which calls playVideo, so the player is set up as soon as the dialog is built,
 * before show. A loading overlay (background plus spinner) is visible while the video loads and is
 * hidden on load, stop or finish. Dismissing the dialog releases the player. The back key and the
 * skip text report finish rather than closing the dialog themselves.
 */
package com.cmcm.homepage.followguide;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmcm.kewlplayer.KewlPlayerVideoHolder;
import com.cmcm.livesdk.R;
import com.cmcm.user.view.ShortLoadingView;
import com.live.security.util.MemoryDialog;

public class FollowOperateVideoDialog extends MemoryDialog {

    public View bgView;
    public TextView skipText;
    public ShortLoadingView loadingView;
    public OnPlayListener mListener;

    public String videoPath;

    public Context mContext;
    public KewlPlayerVideoHolder videoHolder;
    public FrameLayout playerArea;

    public FollowOperateVideoDialog(@NonNull Context context, int themeResId, String videoPath) {
        super(context, themeResId);
        mContext = context;
        this.videoPath = videoPath;
        init();
    }

    /**
     * Does nothing for a null or empty path. An existing holder is reused: any playing video is
     * closed and the holder is detached from its old parent, because a view can have only one
     * parent. Otherwise a new holder is created. The holder is then given the path, put under
     * playerArea and given callbacks that hide the loading overlay.
     */
    public final void playVideo() {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        setLoadingVisible(true);
        if (videoHolder == null) {
            videoHolder = new KewlPlayerVideoHolder(mContext, null, false);
        } else {
            if (videoHolder.isPlaying()) {
                videoHolder.closeVideo();
            }
            if (videoHolder.getParent() != null) {
                ((ViewGroup) videoHolder.getParent()).removeView(videoHolder);
            }
        }
        videoHolder.setVideoPath(videoPath);
        videoHolder.setParentView(playerArea);
        videoHolder.setLoadingCallback(new KewlPlayerVideoHolder.LoadingCallback() {
            @Override
            public void onLoadingFinished() {
                setLoadingVisible(false);
            }
        });
        videoHolder.setCallback(new KewlPlayerVideoHolder.onPlayCallback() {
            @Override
            public void onVideoStop(int state) {
                setLoadingVisible(false);
            }

            @Override
            public void onVideoFinish() {
                setLoadingVisible(false);
                // When FollowOperateClick is the owner, onFinish dismisses the dialog, and the
                // dismiss listener then releases the player.
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        });
    }

    public final void init() {
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_follow_operate_video);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW);
        lp.x = 0;
        lp.y = 0;
        // Match-parent width and height with zero x and y offsets make the dialog fill the whole
        // window.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        initView();
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                release();
            }
        });
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Handles only the first back-key press (action down, repeat count 0) and consumes
                // it, so the dialog does not cancel itself. Closing is left to the listener.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    if (mListener != null) {
                        mListener.onFinish();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public final void initView() {
        bgView = findViewById(R.id.fl_bg);
        skipText = findViewById(R.id.tv_skip);
        skipText.setText(R.string.close_guide_video);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
                mListener.onFinish();
            }
        });
        loadingView = findViewById(R.id.loading_short);
        playerArea = findViewById(R.id.player_area);
        playVideo();
    }

    public final void setLoadingVisible(boolean isVisible) {
        if (isVisible) {
            bgView.setVisibility(View.VISIBLE);
            loadingView.start();
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.stop();
            loadingView.setVisibility(View.GONE);
            bgView.setVisibility(View.GONE);
        }

    }

    /**
     * Clears both callbacks before closing the video, so no later loading or finish event reaches
     * this dialog. It then drops the holder so that the next playVideo builds a new one. A second
     * call finds the holder null and only stops the spinner again.
     */
    public final void release() {
        if (videoHolder != null) {
            videoHolder.setLoadingCallback(null);
            videoHolder.setCallback(null);
            videoHolder.closeVideo();
            videoHolder = null;
        }
        if (loadingView != null) {
            loadingView.stop();
        }
    }

    public void setOnPlayListener(OnPlayListener listener) {
        mListener = listener;
    }

    public interface OnPlayListener {
        void onFinish();
    }
}

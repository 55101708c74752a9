/*
 * Finds the header views of an anchor dialog window, sizes the header background and frame from
 * the window width, and asks EffectListManager for the effect list of uid and hostId with a
 * callback bound to this manager. The constructor runs initView at once, so the window must
 * already hold its content; setUidAndHostId must come before loadEffectList or both ids go out as
 * null.
 */
package com.app.user.dialog;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.live.utils.DimenUtils;
import com.app.matchui.R;
import com.app.user.bag.EffectListManager;
import com.app.user.bag.view.LevelHeadView;
import com.app.view.ServerFrescoImage;

import app.user.dialog.callback.EffectListCallback;

public class AnchorEffectManager {
    public ServerFrescoImage headerBgImage;
    public ServerFrescoImage headerFrameImage;
    public LevelHeadView levelHeadView;
    public String uid;
    public String hostId;
    public Window mWindow;
    public View rootView;
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public AnchorEffectManager(Window window) {
        this.mWindow = window;
        initView();
    }

    /**
     * Clears the header background's corner radii and sets the content root to white.
     */
    public final void resetHeaderStyle() {
        headerBgImage.setRadius(0.0F, 0.0F, 0.0F, 0.0F);
        rootView.setBackgroundColor(Color.WHITE);
    }

    public void loadEffectList() {
        EffectListManager.getInstance().getEffectList(uid, hostId, 0, new EffectListCallback(this));
    }

    public final void initView() {
        headerBgImage = mWindow.findViewById(R.id.bg_dialog_anchor_header);
        ConstraintLayout.LayoutParams headerBgParams = (ConstraintLayout.LayoutParams) headerBgImage.getLayoutParams();
        if (null == headerBgParams) {
            // Height is window width times 19/25 in integer math: a 1080 width gives 820. New
            // params are made only when the view has none, and the height is set either way.
            headerBgParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, DimenUtils.getWindowWidth() * 19 / 25);
        }
        headerBgParams.height = DimenUtils.getWindowWidth() * 19 / 25;
        headerBgImage.setLayoutParams(headerBgParams);

        headerFrameImage = mWindow.findViewById(R.id.frame_dialog_anchor_header);
        ConstraintLayout.LayoutParams headerFrameParams = (ConstraintLayout.LayoutParams) headerFrameImage.getLayoutParams();
        if (null == headerFrameParams) {
            // Width times 18/125, truncated: a 1080 width gives 155.
            headerFrameParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, DimenUtils.getWindowWidth() * 18 / 125);
        }
        headerFrameParams.height = DimenUtils.getWindowWidth() * 18 / 125;
        headerFrameImage.setLayoutParams(headerFrameParams);

        levelHeadView = mWindow.findViewById(R.id.layout_head);
        // Border set with width argument 1 in opaque white.
        levelHeadView.setBorderAndColor(1, Color.parseColor("#FFFFFFFF"));
        rootView = mWindow.findViewById(R.id.layout_content_bg);
    }

    public void setUidAndHostId(String uid, String hostId) {
        this.uid = uid;
        this.hostId = hostId;
    }
}

/*
 * Prepares the header area of the anchor dialog window and requests the user's effect list. The
 * constructor looks up the header background, header frame, level head view and content root in
 * the window, and sizes the two header images as fractions of the screen width. setIds must come
 * before requestEffects, because the request reads uid and hostId. EffectListCallback receives
 * this manager and can reach the views, or reset the header with clearHeaderStyle, through the
 * static accessors.
 */
package com.cmcm.user.dialog;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback.user.dialog.EffectListCallback;

import com.cmcm.live.utils.DimenUtils;
import com.cmcm.matchui.R;
import com.cmcm.user.bag.EffectListManager;
import com.cmcm.user.bag.view.LevelHeadView;
import com.cmcm.view.ServerFrescoImage;

public class AnchorEffectManager {
    public String hostId;
    public ServerFrescoImage headerBg;
    public ServerFrescoImage headerFrame;
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public Window mWindow;
    public LevelHeadView levelHeadView = null;
    public String uid;
    public View rootView = null;

    public AnchorEffectManager(Window window) {
        this.mWindow = window;
        initView();
    }

    // Static accessors used by the effect list callback.
    public static ServerFrescoImage accessHeaderBg(AnchorEffectManager manager) {
        return manager.headerBg;
    }

    public static ServerFrescoImage accessHeaderFrame(AnchorEffectManager manager) {
        return manager.headerFrame;
    }

    public static void accessClearHeaderStyle(AnchorEffectManager manager) {
        manager.clearHeaderStyle();
    }

    public static LevelHeadView accessLevelHeadView(AnchorEffectManager manager) {
        return manager.levelHeadView;
    }

    public void setIds(String uid, String hostId) {
        this.uid = uid;
        this.hostId = hostId;
    }

    public final void clearHeaderStyle() {
        this.headerBg.setRadius(0.0f, 0.0f, 0.0f, 0.0f);
        // Zeroes all four corner radii; the color -1 as an ARGB int is 0xFFFFFFFF, which is opaque
        // white.
        this.rootView.setBackgroundColor(-1);
    }

    public final void initView() {
        // findViewById returns null when the id is not in the window's content, and the following
        // getLayoutParams call would then throw, so the window must already contain these views.
        this.headerBg = (ServerFrescoImage) this.mWindow.findViewById(R.id.bg_dialog_anchor_header);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.headerBg.getLayoutParams();
        if (layoutParams == null) {
            // The fallback width of -1 is MATCH_PARENT. The height is assigned again on the next
            // line either way, so a 1080 px wide screen gives 1080 * 19 / 25 = 820 px after
            // integer division.
            layoutParams = new ConstraintLayout.LayoutParams(-1, (DimenUtils.getScreenWidth() * 19) / 25);
        }
        layoutParams.height = (DimenUtils.getScreenWidth() * 19) / 25;
        this.headerBg.setLayoutParams(layoutParams);
        this.headerFrame = (ServerFrescoImage) this.mWindow.findViewById(R.id.frame_dialog_anchor_header);
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) this.headerFrame.getLayoutParams();
        if (layoutParams2 == null) {
            layoutParams2 = new ConstraintLayout.LayoutParams(-1, (DimenUtils.getScreenWidth() * 18) / 125);
        }
        // For a 1080 px wide screen, 1080 * 18 / 125 = 19440 / 125, which integer division
        // truncates to 155 px.
        layoutParams2.height = (DimenUtils.getScreenWidth() * 18) / 125;
        this.headerFrame.setLayoutParams(layoutParams2);
        this.levelHeadView = (LevelHeadView) this.mWindow.findViewById(R.id.layout_head);
        // Sets the head icon with size code 1 and an opaque white color parsed from "#FFFFFFFF".
        this.levelHeadView.setHeadIconSize(1, Color.parseColor("#FFFFFFFF"));
        this.rootView = this.mWindow.findViewById(R.id.layout_content_bg);
    }

    public void requestEffects() {
        // Sends uid and hostId as they stand, both null if setIds was never called, with 0 as the
        // third argument.
        EffectListManager.getInstance().requestEffectList(this.uid, this.hostId, 0, new EffectListCallback(this));
    }
}

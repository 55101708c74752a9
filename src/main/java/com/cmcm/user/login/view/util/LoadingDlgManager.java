/*
 * Keeps a full-screen loading overlay inside an activity's content view and switches it between
 * four looks: a spinner, a spinner with a progress bar, a success icon and an error icon. The
 * constructor inflates and wires the overlay once, hides it and attaches it. setState, or
 * show(int, int) with a string resource, picks the look, sets the title and shows the overlay, and
 * hide() makes it invisible again. The showing flag and the state field record the last call, and
 * show() uses state to decide whether to start the rotation.
 */
package com.cmcm.user.login.view.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.login.base.ui.view.touch.LoadingTouchListener;

import com.cmcm.user.login.view.ui.FrameRotateAnimationView;
import com.cmcm.user.login.view.ui.LoginProgressBar;
import com.ui.common.R;

public class LoadingDlgManager {
    public Activity activity = null;
    public Context mContext;
    public View rootView = null;
    public FrameRotateAnimationView rotateView = null;
    public ImageView iconView = null;
    public LoginProgressBar progressBar = null;
    public TextView titleText = null;

    public boolean cancelable;
    public boolean touchable;
    public boolean showing = false;
    /**
     * Starts at 1, the plain spinner, so a bare show() before any setState starts the rotation.
     */
    public int state = 1;

    public LoadingDlgManager(Activity activity) {
        this(activity, true, true);
    }

    public LoadingDlgManager(Activity activity, boolean cancelable,
                             boolean touchable) {
        this.activity = activity;
        mContext = activity;
        this.cancelable = cancelable;
        this.touchable = touchable;

        // Inflated with a null parent, so the params below set its size, and it fills the content
        // area.
        rootView = LayoutInflater.from(this.activity).inflate(
                R.layout.photostrim_tag_activity_phototrim_loading, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = 0;
        rotateView = (FrameRotateAnimationView) rootView.findViewById(R.id.img_icon1);
        iconView = (ImageView) rootView.findViewById(R.id.img_icon2);
        titleText = (TextView) rootView.findViewById(R.id.tv_under_title);
        progressBar = (LoginProgressBar) rootView.findViewById(R.id.Loading_progress_bar);
        progressBar.setProgressLayoutBg(R.drawable.photostrim_tag_loading_progress_bg);
        progressBar.setSecondaryProgressBg(R.drawable.photostrim_tag_loading_progress_fg);

        // Hidden before it is attached, so the overlay stays invisible until a show call. hide()
        // also stops the rotation and clears showing.
        hide();

        // Each manager adds its own overlay on top of the existing layout, so a second manager for
        // the same activity adds a second overlay.
        this.activity.addContentView(rootView, params);

        // The listener receives this manager; the touch handling lives in LoadingTouchListener.
        rootView.setOnTouchListener(new LoadingTouchListener(this));
    }

    public void show(int state, int text) {
        // text is a string resource id, resolved through the activity.
        setState(state, mContext.getString(text));
    }

    // 1: spinning, 2: spinning with progress bar, 3: success icon, 4: error icon
    public void setState(int state, String text) {
        this.state = state;
        // A state outside 1 to 4 changes no child view, but it is still stored, the title is still
        // set and the overlay is still shown.
        switch (state) {
            case 1:
                rotateView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
            case 2:
                rotateView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                // Progress goes back to 0 each time state 2 is entered.
                progressBar.setProgress(0f);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                rotateView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.photostrim_tag_loading_icon_ok);
                progressBar.setVisibility(View.GONE);
                break;
            case 4:
                rotateView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.photostrim_tag_loading_icon_error);
                progressBar.setVisibility(View.GONE);
                break;
        }
        titleText.setText(text);
        show();
    }

    public void hide() {
        this.showing = false;
        this.rootView.setVisibility(View.INVISIBLE);
        // The rotation must be stopped here because show() starts it again only for states 1 and
        // 2.
        this.rotateView.stop();
    }

    public boolean isShowing() {
        return this.showing;
    }

    public final void show() {
        this.showing = true;
        // bringToFront keeps the overlay above views added to the content after it.
        this.rootView.bringToFront();
        this.rootView.setVisibility(View.VISIBLE);
        // States 3 and 4 show a still icon, so the rotation is not started for them.
        if (1 == this.state || 2 == this.state) {
            this.rotateView.start();
        }
    }
}

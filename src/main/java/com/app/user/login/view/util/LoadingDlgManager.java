/*
 * Lays a full-screen loading panel over an activity's content and switches it among four looks: a
 * rotating icon alone, a rotating icon with a progress bar reset to zero, a success icon and an
 * error icon. The constructor inflates the layout, finds its child views, hides the panel and
 * attaches it with addContentView, so each instance owns one overlay on its activity. setState and
 * show make the panel visible and bring it to the front, and hide makes it invisible and stops the
 * rotation. The showing flag follows these calls and is read through isShowing. Touches on the
 * panel go to a LoadingTouchListener that is given this manager.
 */
package com.app.user.login.view.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.user.login.view.ui.FrameRotateAnimationView;
import com.app.user.login.view.ui.LoginProgressBar;
import com.ui.common.R;

import ui.login.loading.view.touch.listener.LoadingTouchListener;

/**
 * 登录时的loading效果的统一管理器
 *
 */
public class LoadingDlgManager {

    /**
     * The fields are public and the whole manager is passed to LoadingTouchListener. state holds
     * the last value given to setState and starts at 1.
     */
    public Activity activity = null;
    public View loadingView = null;
    public FrameRotateAnimationView rotateIcon = null;
    public ImageView statusIcon = null;
    public com.app.user.login.view.ui.LoginProgressBar progressBar = null;
    public TextView titleText = null;
    public boolean showing = false;
    public int state = 1;
    public Context context;
    /**
     * Both default to true through the one-argument constructor.
     */
    public boolean cancelable;
    public boolean dismissOnTouch;

    public boolean isShowing() {
        return showing;
    }

    public LoadingDlgManager(Activity activity) {
        this(activity, true, true);
    }

    public LoadingDlgManager(Activity activity, boolean cancelable, boolean dismissOnTouch) {
        this.activity = activity;
        this.context = activity;
        this.cancelable = cancelable;
        this.dismissOnTouch = dismissOnTouch;

        // The view is inflated with a null parent, so the layout parameters below set its size: it
        // fills the content area in both directions.
        loadingView = LayoutInflater.from(this.activity).inflate(R.layout.photostrim_tag_activity_phototrim_loading, null);
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        int top = 0;
        lParams.topMargin = top;

        rotateIcon = (FrameRotateAnimationView) loadingView.findViewById(R.id.img_icon1);
        statusIcon = (ImageView) loadingView.findViewById(R.id.img_icon2);
        titleText = (TextView) loadingView.findViewById(R.id.tv_under_title);

        progressBar = (LoginProgressBar) loadingView.findViewById(R.id.Loading_progress_bar);
        progressBar.setProgressLayoutBg(R.drawable.photostrim_tag_loading_progress_bg);
        progressBar.setSecondaryProgressBg(R.drawable.photostrim_tag_loading_progress_fg);

        // The panel is hidden before it is attached, so nothing shows until setState is called.
        // hide uses rotateIcon, which is why the view lookups must come first.
        hide();

        // addContentView adds the panel on top of the existing content instead of replacing it.
        // Each construction on the same activity adds one more overlay.
        this.activity.addContentView(loadingView, lParams);

        loadingView.setOnTouchListener(new LoadingTouchListener(this));
    }

    public void setState(int state, String title) {
        this.state = state;

        // A state outside 1 to 4 changes no child visibility, but the title is still set and the
        // panel is still shown.
        switch (state) {
            case 1: //未连接
                rotateIcon.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;

            case 2: //已连接，等待获取数据
                rotateIcon.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.GONE);

                // The bar restarts at zero each time state 2 is entered.
                progressBar.setProgress(0.0F);
                progressBar.setVisibility(View.VISIBLE);
                break;

            case 3: //获取数据成功
                rotateIcon.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.photostrim_tag_loading_icon_ok);
                progressBar.setVisibility(View.GONE);
                break;

            case 4: //获取数据失败
                rotateIcon.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.photostrim_tag_loading_icon_error);
                progressBar.setVisibility(View.GONE);
                break;
        }

        titleText.setText(title);

        showing = true;
        loadingView.bringToFront();
        loadingView.setVisibility(View.VISIBLE);

        // Rotation starts only for states 1 and 2, the two states that make the rotating icon
        // visible.
        if (1 == this.state || 2 == this.state) {
            rotateIcon.startRotation();
        }
    }

    public void show(int state, int resId) {
        // resId must be a string resource. It is resolved with the activity given to the
        // constructor.
        setState(state, context.getString(resId));
    }

    public void hide() {
        showing = false;
        loadingView.setVisibility(View.INVISIBLE);
        // This stops the rotation started in setState as well as hiding the panel.
        rotateIcon.stopRotation();
    }
}

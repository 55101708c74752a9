/*
 * Manages a full-screen loading layer that shows one of four states: waiting, progress, success or
 * failure. The constructor inflates the layout, looks up its icon, progress bar and title views,
 * hides the layer and adds it on top of the activity's content. setStatus swaps which views are
 * visible for the chosen state, sets the title and then shows the layer. show and hide keep the
 * shown flag, the root view's visibility and the rotation animation in step with each other.
 */
package app.ui.loading;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.livecommon.R;
import com.app.user.login.view.ui.FrameRotateAnimationView;
import com.app.user.login.view.ui.LoginProgressBar;

/**
 * 加载浮层。
 *
 */
public class LoadingOverlay {
    /* 所在的Activity */
    public Activity activity = null;
    /* 根视图 */
    public View rootView = null;

    /* 图标1，用于旋转动画 */
    public FrameRotateAnimationView rotateView = null;
    /* 图标2，用于显示静态图标 */
    public ImageView iconView = null;
    /* 进度条 */
    public LoginProgressBar progressBar = null;
    /* 标题 */
    public TextView titleView = null;

    /* 是否正在显示 */
    public boolean shown = false;

    //加载状态：1等待，2进度，3成功，4失败
    public int loadingStatus = 1;

    public Context context;

    /* 是否会阻挡点击事件的传递，也就是覆盖的这个层下面的控件都不会响应点击事件 */
    public boolean touchBlocked;

    /**
     * Blocks touches to the covered views by default.
     */
    public LoadingOverlay(Activity activity) {
        this(activity, true, true);
    }

    /** 隐藏这个层。*/
    public void hide() {
        // Stopping the rotation here means the next show() must restart it, which it does only for
        // status 1 or 2.
        this.shown = false;
        this.rootView.setVisibility(View.INVISIBLE);
        this.rotateView.stopRotation();
    }

    /**是否在显示。*/
    public boolean isShown() {
        return shown;
    }

    /**设置文字。*/
    public void setTitle(String text) {
        if (titleView != null) {
            this.titleView.setText(text);
        }
    }

    /**显示这个层。*/
    public final void show() {
        this.shown = true;
        // Moves the layer to the top of its parent's children, so views added to the content after
        // construction do not end up drawn over it.
        this.rootView.bringToFront();
        this.rootView.setVisibility(View.VISIBLE);
        // Only the wait and progress states animate. Success, failure and any unknown status leave
        // the rotation stopped.
        if (1 == loadingStatus || 2 == loadingStatus) {
            this.rotateView.startRotation();
        }
    }

    /**
     * Resolves the text through the activity context and then behaves exactly like setStatus.
     */
    public void setStatusWithResId(int status, int TextId) {
        String text = context.getString(TextId);
        setStatus(status, text);
    }

    /**设置当前状态。*/
    public void setStatus(int status, String text) {
        this.loadingStatus = status;
        // A status outside 1 to 4 matches no case, so the icon and bar keep their previous
        // visibility while the title is still set and the layer is still shown.
        switch (loadingStatus) {
            case 4://error
                this.rotateView.setVisibility(View.GONE);
                this.iconView.setVisibility(View.VISIBLE);
                this.iconView.setImageResource(R.drawable.photostrim_tag_loading_icon_error);
                progressBar.setVisibility(View.GONE);
                break;
            case 3://success
                this.rotateView.setVisibility(View.GONE);
                this.iconView.setVisibility(View.VISIBLE);
                this.iconView.setImageResource(R.drawable.photostrim_tag_loading_icon_ok);
                progressBar.setVisibility(View.GONE);
                break;
            case 2://progress
                this.rotateView.setVisibility(View.VISIBLE);
                this.iconView.setVisibility(View.GONE);
                // Each switch into the progress state restarts the bar from zero.
                this.progressBar.setProgress(0.0F);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 1://wait
                this.rotateView.setVisibility(View.VISIBLE);
                this.iconView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
        }
        titleView.setText(text);
        // Every status change makes the layer visible, even if it was hidden before.
        this.show();
    }

    public LoadingOverlay(Activity activity, boolean touchBlocked, boolean showOnCreate) {
        this.activity = activity;
        this.context = activity;
        this.touchBlocked = touchBlocked;
        // 加载布局文件
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.photostrim_tag_activity_phototrim_loading,
                null);

        // The overlay covers the whole content area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = 0;
        // All four views must exist in the inflated layout. A missing id would make the later
        // calls on that view fail.
        this.rotateView = (FrameRotateAnimationView) this.rootView.findViewById(R.id.img_icon1);
        this.iconView = (ImageView) this.rootView.findViewById(R.id.img_icon2);
        this.titleView = (TextView) this.rootView.findViewById(R.id.tv_under_title);
        this.progressBar = (LoginProgressBar) this.rootView.findViewById(R.id.Loading_progress_bar);
        this.progressBar.setProgressLayoutBg(R.drawable.photostrim_tag_loading_progress_bg);
        this.progressBar.setSecondaryProgressBg(R.drawable.photostrim_tag_loading_progress_fg);
        // Hiding before attaching means the layer starts invisible, with no rotation and shown set
        // to false.
        this.hide();
        this.activity.addContentView(this.rootView, params);
        this.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes the touch, so while the layer is visible the views under
                // it get no events. touchBlocked is read on each touch, so changing the field
                // takes effect immediately.
                return LoadingOverlay.this.touchBlocked;
            }
        });
    }
}

/*
 * Shows a centered, full-width dialog with a progress view, a fixed export message and a close
 * icon. Clicking the close icon calls the registered Callback and resets the progress to zero.
 * onCreate inflates the layout, then sizes the window, then looks up the views. Because of that
 * order, setProgress works only after the dialog has been created, since widget_progress is
 * assigned in initView. Callers register the callback with setOnDownloadListener and push progress
 * values through setProgress.
 */
package com.app.live.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.livesdk.R;
import com.app.view.LoadingProgressView;
import com.live.security.util.MemoryDialog;

public class ShortDownLoadDialog extends MemoryDialog implements View.OnClickListener {
    public RelativeLayout rl_root;
    public TextView tvMessage;
    public ImageView iv_close;
    public Callback mCallback;
    public LoadingProgressView widget_progress;

    protected ShortDownLoadDialog() {
        super(null);
    }

    public ShortDownLoadDialog(Context context) {
        super(context);
    }

    public void setOnDownloadListener(Callback callback) {
        mCallback = callback;
    }

    /** The dialog over the given screen (the short video's share download). */
    public static ShortDownLoadDialog newInstance(Context context) {
        return new ShortDownLoadDialog(context);
    }

    /**
     * Makes the window background transparent and stretches it to full width with content height,
     * centered with no offset. Nothing is changed when the dialog has no window.
     */
    public final void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();

            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(R.drawable.transparent_drawable);
            lp.x = 0;
            lp.y = 0;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);
        }
    }

    /**
     * Must run after setContentView in onCreate, otherwise findViewById finds none of these views
     * and the listener call on iv_close fails.
     */
    public final void initView() {
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        widget_progress = (LoadingProgressView) findViewById(R.id.widget_progress);
        tvMessage = (TextView) findViewById(R.id.tv_CW);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tvMessage.setText(getContext().getString(R.string.short_video_export_text));
    }

    @Override
    public void onClick(View view) {
        // The close icon is the only view wired to this listener, so any click here means
        // onDownload. With no callback registered the click does nothing, and the dialog stays
        // open.
        if (mCallback != null) {
            mCallback.onDownload();
            setProgress(0);
        }
    }

    public interface Callback {
        void onDownload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_short_download);
        setupWindow();
        initView();
    }

    /**
     * Passes the value unchanged to the progress view. Callable only after onCreate has run
     * initView, because widget_progress is null before that.
     */
    public void setProgress(int percentage) {
        widget_progress.setProgress(percentage);
    }
}

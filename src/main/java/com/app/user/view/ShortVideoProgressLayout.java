/*
 * Shows an upload progress card with three states: uploading (1), success (2) and failure (3).
 * setViewForType toggles which layouts are visible and reloads the current account's avatar each
 * time. Clicks on the close icon, the success click area and the retry area go through onClick to
 * a ProgressActionListener, and retry first resets the card to the uploading state. setProgress
 * feeds the bar but caps it at 98. The handler maps message codes 5, 6 and 8 to states 2, 3 and 1.
 */
package com.app.user.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.app.live.uicommon.R;
import com.app.view.RoundRectImageView;

import app.user.session.UserSession;

public class ShortVideoProgressLayout extends FrameLayout implements View.OnClickListener {
    public View contentView;
    public RoundRectImageView userFaceImage;
    public LinearLayout uploadingLayout;
    public LinearLayout errorUploadLayout;
    public LinearLayout successUploadLayout;

    public LinearLayout retryLayout;
    public ProgressBar progressBar;
    public ImageView closeImage;
    public LinearLayout clickArea;
    public ProgressActionListener listener;

    public final void initViews() {
        // The layout is inflated without a parent and then added as a child of this frame.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.progress_short_video, null);
        userFaceImage = contentView.findViewById(R.id.user_face_img);
        uploadingLayout = contentView.findViewById(R.id.uploading_layout);
        errorUploadLayout = contentView.findViewById(R.id.error_upload_layout);
        successUploadLayout = contentView.findViewById(R.id.success_upload_layout);
        retryLayout = contentView.findViewById(R.id.retry_layout);
        progressBar = contentView.findViewById(R.id.progress_bar);
        // The bar is determinate so that the values passed to setProgress are shown.
        progressBar.setIndeterminate(false);
        closeImage = contentView.findViewById(R.id.close_image);
        closeImage.setOnClickListener(this);
        clickArea = contentView.findViewById(R.id.click_area);
        clickArea.setOnClickListener(this);

        addView(contentView);
        retryLayout.setOnClickListener(this);
        // This must run after every findViewById, because setViewForType touches all of these
        // views.
        setViewForType(1);
    }


    public ShortVideoProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShortVideoProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * A Handler made with no looper argument is bound to the looper of the thread that constructs
     * the view.
     */
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    setViewForType(2);
                    break;
                case 6:
                    setViewForType(3);
                    break;
                case 8:
                    setViewForType(1);
                    break;
            }
        }
    };

    private void setViewForType(int type) {
        // This reads the current account's face on every state change, so an account must exist.
        userFaceImage.displayImage(UserSession.getInstance().getCurrentAccount().face, R.drawable.chat_msg_head_default);
        switch (type) {
            case 1:
                uploadingLayout.setVisibility(View.VISIBLE);
                errorUploadLayout.setVisibility(View.GONE);
                successUploadLayout.setVisibility(View.GONE);
                retryLayout.setVisibility(View.GONE);
                closeImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                clickArea.setVisibility(View.GONE);
                // Entering the uploading state resets the bar, so a retry starts again from 0.
                progressBar.setProgress(0);
                break;
            case 2:
                uploadingLayout.setVisibility(View.GONE);
                errorUploadLayout.setVisibility(View.GONE);
                successUploadLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                retryLayout.setVisibility(View.GONE);
                // Only the success state exposes the click area. The failure state offers retry
                // instead.
                clickArea.setVisibility(View.VISIBLE);
                closeImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                uploadingLayout.setVisibility(View.GONE);
                errorUploadLayout.setVisibility(View.VISIBLE);
                successUploadLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                retryLayout.setVisibility(View.VISIBLE);
                clickArea.setVisibility(View.GONE);
                closeImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Dismissing only notifies the listener. Hiding or removing this layout is left to the
     * listener.
     */
    public final void dismiss() {
        if (listener != null)
            listener.close();
    }

    public void setOnclickInterface(ProgressActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_image) {
            dismiss();
        } else if (id == R.id.click_area) {
            // Without a listener, a click on this area does nothing, not even dismiss.
            if (listener != null) {
                listener.onClickArea();
                dismiss();
            }
        } else if (id == R.id.retry_layout) {
            // The card switches back to uploading before onRetry runs, so the listener can start
            // feeding progress right away.
            setViewForType(1);
            if (listener != null)
                listener.onRetry();
        }

    }

    public void setProgress(int progress) {
        // Values outside 0–100 are ignored. Example: 99 and 100 both show 98, so this method never
        // fills the bar.
        if (progress < 0 || progress > 100) {
            return;
        }
        if (progress >= 98) {
            progressBar.setProgress(98);
            return;
        }
        progressBar.setProgress(progress);
    }

    public interface ProgressActionListener {
        void onRetry();

        void close();

        void onClickArea();
    }
}

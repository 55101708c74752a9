/*
 * Wraps the video review controls of a layout, shows or hides their container, and hands the send,
 * explanation and retry views to its owner. ButterKnife binds the fields in onFinishInflate, so
 * the getters return null until the layout has finished inflating.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.util.ViewUtil;

public class ReviewControls extends RelativeLayout {

    @Bind(R.id.component_review_video_action) ImageButton componentReviewVideoAction;
    @Bind(R.id.component_review_explain_video) TextView componentReviewExplainVideo;
    @Bind(R.id.component_review_video_controls) View componentReviewVideoControls;
    @Bind(R.id.component_review_retry) View componentReviewRetry;

    public ReviewControls(Context context) {
        super(context);
    }

    public ReviewControls(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReviewControls(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binding waits for this callback because the child views exist only once inflation of this
     * layout is done; the constructors bind nothing.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void show(boolean show) {
        // Changes only the visibility of the view bound to componentReviewVideoControls.
        ViewUtil.switchVisibility(componentReviewVideoControls, show);
    }

    public ImageButton getSendVideoButton() {
        return componentReviewVideoAction;
    }

    public TextView getExplainVideo() {
        return componentReviewExplainVideo;
    }

    public View getRetryButton() {
        return componentReviewRetry;
    }
}

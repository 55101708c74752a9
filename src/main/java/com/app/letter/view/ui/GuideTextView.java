/*
 * Text view whose guide background is mirrored for right-to-left layouts, and which can post one
 * delayed action on its own message queue.
 */
package com.app.letter.view.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.live.uicommon.R;
import com.app.util.LanguageUtil;

public class GuideTextView extends AppCompatTextView {
    public Runnable mPendingRunnable;

    public GuideTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void showDelayed(Runnable runnable, long delayMillis) {
        // Only the latest runnable is kept, so after two calls cancelPending removes just the
        // second one.
        mPendingRunnable = runnable;
        postDelayed(mPendingRunnable, delayMillis);
    }

    public void cancelPending() {
        if (mPendingRunnable != null) {
            // The field is not cleared afterwards, so a later call removes the same runnable
            // again, which has no effect once it has run.
            removeCallbacks(mPendingRunnable);
        }
    }

    public final void init() {
        // The direction is read once at construction; a later layout direction change does not
        // swap the background.
        if (LanguageUtil.isLayoutRTL()) {
            setBackground(getResources().getDrawable(R.drawable.icon_msg_guid_left));
        } else {
            setBackground(getResources().getDrawable(R.drawable.icon_msg_guide));
        }
    }
}

/*
 * A compound view that inflates a progress bar between two score labels. setScores writes both
 * scores as text and moves the bar to the left side's percentage share of the total, clamped to
 * 4..96, or to 50 when the scores are equal.
 */
package com.app.game.rendabex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;

public class PkVideoProgressBar extends FrameLayout {
    public Context mContext;
    public ProgressBar mProgressBar;
    public TextView leftScoreText;
    public TextView rightScoreText;

    public PkVideoProgressBar(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PkVideoProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Both constructors run this, so the child views exist before setScores is called. A max of
     * 100 makes progress a plain percentage.
     */
    public final void init() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_progress_pk_video, this);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_score);
        leftScoreText = (TextView) findViewById(R.id.txt_left);
        rightScoreText = (TextView) findViewById(R.id.txt_right);

        mProgressBar.setMax(100);
    }

    /**
     * set score
     * @param leftScore  score shown on the left
     * @param rightScore score shown on the right
     */
    public void setScores(int leftScore, int rightScore) {
        // Concatenating with an empty string turns each int into its decimal text.
        leftScoreText.setText(leftScore + "");
        rightScoreText.setText(rightScore + "");

        // Equal scores, including 0 to 0, take the midpoint. This also keeps an equal zero total
        // out of the division below.
        if (leftScore == rightScore) {
            mProgressBar.setProgress(50);
        } else {
            // Example: left 30, right 70 gives 30/100*100 = 30. Left 1, right 99 gives 1, which
            // the next line raises to 4. Left 0, right 5 gives 0, which also becomes 4.
            float progress = (float) leftScore / (float) (leftScore + rightScore) * 100;
            progress = progress < 4 ? 4 : progress;
            progress = progress > 96 ? 96 : progress;
            // The cast truncates, so 33.33 becomes 33.
            mProgressBar.setProgress((int) progress);
        }
    }
}

/*
 * Shows two team scores as text above a 0–100 progress bar whose fill is the left team's share of
 * the total. Both constructors call init, which inflates the layout into this frame and finds the
 * bar and texts. setScores then writes the texts and the fill.
 */
package com.cmcm.game.rendabex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cmcm.livesdk.R;

/**
 * 视屏的对战比例进度条
 */

public class PkVideoProgressBar extends FrameLayout {

    public ProgressBar mProgressBar;

    public TextView leftScoreText;

    public TextView rightScoreText;

    public Context mContext;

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
     * 设置左右两个队伍的分数，进度条比例也由这两个值决定
     */
    public void setScores(int leftScore, int rightScore) {
        leftScoreText.setText(leftScore+"");
        rightScoreText.setText(rightScore+"");

        // Equal scores give an even 50. Otherwise the fill is left/(left+right)*100, held within
        // 4..96 so each side keeps at least 4 of the 100 steps. For example, 1 vs 99 gives 1,
        // which is raised to 4, and 30 vs 10 gives 75.
        if(leftScore==rightScore){
            mProgressBar.setProgress(50);
        } else {
            float percent = (float) leftScore / (rightScore + leftScore) * 100;
            if (percent < 4) {
                percent = 4;
            }
            if (percent > 96) {
                percent = 96;
            }
            mProgressBar.setProgress((int)percent);
        }
    }

    public final void init() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_progress_pk_video, this);
        mProgressBar = findViewById(R.id.progressbar_score);
        leftScoreText = findViewById(R.id.txt_left);
        rightScoreText = findViewById(R.id.txt_right);
        // setScores writes percentages, so the bar's maximum has to be 100.
        mProgressBar.setMax(100);
    }

}

/*
 * Fills one timeline row from a TriviaTimeLineData. Text sizes and connector visibility depend on
 * isHighlighted, mCurrPos and size, which must be set before setData runs. The row at position 0
 * gets gradient text, and every other row gets plain text in one color. The only constructor
 * passes a null context.
 */
package com.cmcm.game.trivia.view;

import android.view.View;
import android.widget.LinearLayout;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.dynamic.presenter.util.TimeUtil;
import com.cmcm.dynamic.view.widget.GradientTextView;
import com.cmcm.game.trivia.data.TriviaTimeLineData;
import com.cmcm.livesdk.R;

/**
 * 显示Trivia时间列表
 */

public class TriviaTimeLineView extends LinearLayout {

    /**
     * Colors are read from application resources once, when the class loads, so the application
     * must exist by then.
     */
    public static int leftColor = ApplicationDelegate.getApplication().getResources().getColor(R.color.color_trivia_timeline_left);
    public static int rightColor = ApplicationDelegate.getApplication().getResources().getColor(R.color.color_trivia_timeline_right);
    public static int normalColor = ApplicationDelegate.getApplication().getResources().getColor(R.color.chat_msg_color);

    public GradientTextView timeText;
    public GradientTextView titleText;
    public GradientTextView subtitleText;
    public View topLine;
    public View bottomLine;
    public View dotView;
    public View timelineLine;
    public int mCurrPos;
    public boolean isHighlighted;
    public int size;

    private void setData(TriviaTimeLineData data) {
        // A highlighted row uses larger text and hides the whole line, so the top, bottom and dot
        // settings in the else branch are skipped.
        if (isHighlighted) {
            titleText.setTextSize(16f);
            subtitleText.setTextSize(20f);
            timeText.setTextSize(30f);
            timelineLine.setVisibility(View.GONE);
        } else {
            titleText.setTextSize(14f);
            subtitleText.setTextSize(16f);
            timeText.setTextSize(20f);
            timelineLine.setVisibility(View.VISIBLE);
            // The first row hides its upper connector and gets a red dot. The last row, at size -
            // 1, hides its lower connector. With size 3, position 2 is last. With size 1, position
            // 0 takes the first branch, so its bottom line stays visible.
            if (mCurrPos == 0) {
                topLine.setVisibility(View.INVISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
                dotView.setBackgroundResource(R.drawable.red_dot_timeline_10);
            } else if (mCurrPos == size - 1) {
                bottomLine.setVisibility(View.INVISIBLE);
                topLine.setVisibility(View.VISIBLE);
                dotView.setBackgroundResource(R.drawable.white_dot_10);
            } else {
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
                dotView.setBackgroundResource(R.drawable.white_dot_10);
            }
        }
        // The gradient choice depends only on position, so a highlighted first row still gets the
        // gradient.
        if (mCurrPos == 0) {
            titleText.setGradientColors(leftColor, rightColor);
            subtitleText.setGradientColors(leftColor, rightColor);
            timeText.setGradientColors(leftColor, rightColor);
        } else {
            titleText.setGradientColors(normalColor, normalColor);
            subtitleText.setGradientColors(normalColor, normalColor);
            timeText.setGradientColors(normalColor, normalColor);
        }


        titleText.setText(data.getTitleText());
        // The raw time is turned into display text by TimeUtil.formatTime.
        timeText.setText(TimeUtil.formatTime(data.time));
        subtitleText.setText(data.getSubtitleText());
    }

    protected TriviaTimeLineView() {
        super(null);
    }

}

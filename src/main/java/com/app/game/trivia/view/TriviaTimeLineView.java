/*
 * Renders one row of a vertical timeline: header, title and time texts, plus a dot with lines
 * above and below it. setData picks text sizes and line visibility from selected and from the row
 * position mCurrPos among size rows. It then colors the texts and fills them from a
 * TriviaTimeLineData. The three colors are read from application resources into static fields
 * once, when the class loads.
 */
package com.app.game.trivia.view;

import android.view.View;
import android.widget.LinearLayout;

import com.app.common.runtime.ApplicationDelegate;
import com.app.dynamic.presenter.util.TimeUtil;
import com.app.dynamic.view.widget.GradientTextView;
import com.app.game.trivia.data.TriviaTimeLineData;
import com.app.livesdk.R;

public class TriviaTimeLineView extends LinearLayout {
    /**
     * Loading the class needs the application from ApplicationDelegate to be available.
     */
    public static int leftColor = ApplicationDelegate.getApplication().getResources().getColor(R.color.color_trivia_timeline_left);
    public static int rightColor = ApplicationDelegate.getApplication().getResources().getColor(R.color.color_trivia_timeline_right);
    public static int chatMsgColor = ApplicationDelegate.getApplication().getResources().getColor(R.color.chat_msg_color);
    public GradientTextView headerText;
    public GradientTextView titleText;
    public GradientTextView timeText;
    public View dotView;
    public View topLine;
    public View bottomLine;
    public View connectorLine;
    public int mCurrPos;
    public int size;
    public boolean selected;

    private void setData(TriviaTimeLineData data) {
        // A selected row gets larger text (16, 20 and 30 instead of 14, 16 and 20) and hides the
        // connector, but its dot and its top and bottom lines keep whatever state they had before.
        if (selected) {
            headerText.setTextSize(16);
            titleText.setTextSize(20);
            timeText.setTextSize(30);
            connectorLine.setVisibility(GONE);
        } else {
            headerText.setTextSize(14);
            titleText.setTextSize(16);
            timeText.setTextSize(20);
            connectorLine.setVisibility(View.VISIBLE);
            // With size = 4, row 0 hides its top line and gets the red dot, row 3 hides its bottom
            // line, and rows 1 and 2 show both lines. With size = 1, row 0 takes this first
            // branch.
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
        // The gradient depends only on position, so row 0 gets it whether or not it is selected.
        if (mCurrPos == 0) {
            headerText.setGradientColors(leftColor, rightColor);
            titleText.setGradientColors(leftColor, rightColor);
            timeText.setGradientColors(leftColor, rightColor);
        } else {
            headerText.setGradientColors(chatMsgColor, chatMsgColor);
            titleText.setGradientColors(chatMsgColor, chatMsgColor);
            timeText.setGradientColors(chatMsgColor, chatMsgColor);
        }
        headerText.setText(data.getDayLabel());
        timeText.setText(TimeUtil.formatTime(data.time));
        titleText.setText(data.getMoneyText());
    }

    protected TriviaTimeLineView() {
        super(null);
    }
}

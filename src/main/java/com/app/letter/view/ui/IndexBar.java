/*
 * Vertical index strip for a list. setLetterList fills it with one equal-height child per entry:
 * an icon on top, then one text per letter. Touches map the finger's y position to an entry. Each
 * down, move, up or cancel reports that entry to IndexChangedListener, with showPop true while the
 * finger is down and false on lift or cancel.
 */
package com.app.letter.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.live.uicommon.R;

import app.context.AppState;
import app.util.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexBar extends LinearLayout implements View.OnTouchListener {


    public interface IndexChangedListener {
        void onIndexChanged(String index, boolean showPop);
    }

    /**
     * After setLetterList, entry 0 is the "1" marker for the search icon, so touch slot 0 reports
     * "1".
     */
    public List<String> letters = new ArrayList<String>();
    public IndexChangedListener listener;

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBar(attrs);
    }

    public final void handleTouch(View v, MotionEvent event) {
        int y = (int) event.getY();
        int viewHeight = v.getHeight();
        // At least one entry is needed here, and setLetterList guarantees it through its marker.
        int size = letters.size();
        // Equal slices of the bar's height map to entries, since every child has weight 1. Height
        // 300 with 10 entries and y 145 gives 1450 / 300 = 4. A y above the top or below the
        // bottom is clamped to the first or last entry.
        int index = (y * size / viewHeight);
        if (index < 0) {
            index = 0;
        } else if (index >= size) {
            index = size - 1;
        }
        String relativeString = letters.get(index);
        // On lift or cancel the listener is told to hide its popup. The final index is still reported.
        boolean showPop = event.getAction() != MotionEvent.ACTION_UP
                && event.getAction() != MotionEvent.ACTION_CANCEL;
        if (listener != null) {
            listener.onIndexChanged(relativeString, showPop);
        }
    }

    public final void initBar(AttributeSet attrs) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Returning true on down keeps the rest of the gesture coming to this listener.
            case MotionEvent.ACTION_DOWN:
                handleTouch(v, event);
                return true;
            case MotionEvent.ACTION_MOVE:
                handleTouch(v, event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the background on lift or cancel, before the last index is reported.
                setBackgroundColor(Color.TRANSPARENT);
                handleTouch(v, event);
                return true;
            default:
                // Any other action goes to this view's own onTouchEvent.
                return super.onTouchEvent(event);
        }
    }

    /**
     * 外部调用的方法，给字母栏设置集合数据
     *
     * @param letters 字母集合
     */
    public void setLetterList(List<String> letters) {
        this.letters.clear();
        this.removeAllViews();
        // The marker goes first so the icon sits at the top and index 0 in handleTouch matches it.
        // A caller letter equal to "1" would also be drawn as an icon.
        this.letters.add("1");
        this.letters.addAll(letters);
        for (String letter : this.letters) {
            if (letter.equals("1")) {
                ImageView indexView = new ImageView(getContext());
                indexView.setImageResource(R.drawable.icon_contact_search);
                indexView.setLayoutParams(new LayoutParams(DimensionUtils.dpToPx(12.0F), DimensionUtils.dpToPx(12.0F), 1));
                this.addView(indexView);
            } else {
                TextView indexView = new TextView(getContext());
                indexView.setText(letter);
                indexView.setGravity(Gravity.CENTER);
                indexView.setTextColor(AppState.getApplication().getResources().getColor(R.color.replay_watch_count_color));
                indexView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
                indexView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                this.addView(indexView);
            }
        }
    }

    public void setOnIndexChangedListener(IndexChangedListener listener) {
        this.listener = listener;
    }
}

/*
 * A vertical letter index: setLetterList adds one equally weighted row per entry, and touches on
 * the bar are mapped by height to the row under the finger and reported to the listener. The entry
 * "1" is always placed first and drawn as a search icon instead of text. The listener gets the
 * entry with isSelect true on each down and move, and with false on release or cancel.
 */
package com.cmcm.letter.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatview.R;

import java.util.ArrayList;
import java.util.List;

public class IndexBar extends LinearLayout implements View.OnTouchListener {

    /**
     * Holds the entries in row order; it stays empty until setLetterList runs, and handleTouch
     * needs at least one entry.
     */
    public List<String> letters = new ArrayList<>();
    public OnIndexChangedListener mListener;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public final void handleTouch(View v, MotionEvent event) {
        int y = (int) event.getY();
        int h = v.getHeight();
        // Rows share the height equally, so the index is the touch y scaled by the entry count.
        // For example, with 27 entries on a 540 px bar, y = 100 gives 27 * 100 / 540 = 5 after
        // integer division.
        int index = letters.size() * y / h;
        // A finger dragged above or below the bar gives an index out of range, so it is clamped to
        // the first or last entry.
        if (index < 0) {
            index = 0;
        } else if (index >= letters.size()) {
            index = letters.size() - 1;
        }
        String l = letters.get(index);
        // Only the release or cancel reports false. The listener receives this as isSelect.
        boolean isScrolling = event.getAction() != MotionEvent.ACTION_UP
                && event.getAction() != MotionEvent.ACTION_CANCEL;
        if (mListener != null) {
            mListener.onIndexChanged(l, isScrolling);
        }

    }

    public final void init(AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleTouch(v, event);
                return true;
            case MotionEvent.ACTION_MOVE:
                handleTouch(v, event);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel clear the background to fully transparent before the last
                // report.
                setBackgroundColor(0x00000000);
                handleTouch(v, event);
                return true;
        }

        // Other actions go to the default touch handling and report nothing.
        return super.onTouchEvent(event);
    }

    public void setLetterList(List<String> letters) {
        this.letters.clear();
        removeAllViews();
        // The search row is always index 0, so a touch at the very top reports "1"; any "1" in the
        // given list is also drawn as an icon.
        this.letters.add("1");
        this.letters.addAll(letters);
        for (String letter : this.letters) {
            if (letter.equals("1")) {
                ImageView searchIcon = new ImageView(getContext());
                searchIcon.setImageResource(R.drawable.icon_contact_search);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                lp.weight = 1;
                searchIcon.setLayoutParams(lp);
                addView(searchIcon);
            } else {
                TextView textView = new TextView(getContext());
                textView.setText(letter);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.replay_watch_count_color));
                // Zero height with weight 1 gives each row an equal share of the bar, which the
                // index math in handleTouch relies on.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                params.weight = 1;
                textView.setLayoutParams(params);
                addView(textView);
            }
        }

    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        this.mListener = listener;
    }

    public interface OnIndexChangedListener {
        void onIndexChanged(String letter, boolean isSelect);
    }
}

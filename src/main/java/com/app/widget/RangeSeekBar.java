/*
 * Combines a RulerMark drawn above a SeekBar into one control with five stops. The seek bar's
 * callback snaps each progress value to the centre of one of five bands. It then passes the band
 * number to the ruler and to an optional OnCursorChangeListener. setCursorIndex goes the other
 * way: it sets the ruler and moves the thumb to the matching stop. Both children come from one
 * inflated layout that init attaches.
 */
package com.app.widget;


import com.cmcm.widget.RulerMark;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cmcm.chatcommon.R;

public class RangeSeekBar extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    public RulerMark ruler;
    public SeekBar seekBar;
    public OnCursorChangeListener mListener;

    public RangeSeekBar(@NonNull Context context) {
        this(context, null, 0);
    }

    public RangeSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public int getCursorIndex() {
        return ruler.getCursorIndex();
    }

    /**
     * Inflates without a parent, then adds the layout at full width and wrapped height, centred.
     * The listener is attached before setProgress(1), so that first value passes through
     * onProgressChanged and puts the ruler on index 0.
     */
    public final void init(Context context, AttributeSet attrs){
        ViewGroup vGroup = (ViewGroup) FrameLayout.inflate(context,R.layout.layout_range_seekbar,null);
        ruler = (RulerMark) vGroup.findViewById(R.id.mark);
        seekBar = (SeekBar) vGroup.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(1);
        FrameLayout.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(vGroup, lp);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Bands of five units map to index 0..4, with stops at 1, 6, 11, 16 and 21. For example,
        // progress 12 lies in 9..13, so the thumb jumps to 11 and index 2 is reported. Calling
        // setProgress here re-enters this method, but each stop lies in its own band, so the same
        // index comes back. A negative progress keeps index 0 and leaves the thumb where it is.
        int i = 0;

        if (progress >= 0 && progress < 4){
            seekBar.setProgress(1);
        }
        if (progress >= 4 && progress < 9){
            seekBar.setProgress(6);
            i = 1;
        }
        if (progress >= 9 && progress < 14){
            seekBar.setProgress(11);
            i = 2;
        }
        if (progress >= 14 && progress < 19){
            seekBar.setProgress(16);
            i = 3;
        }
        if (progress >= 19){
            seekBar.setProgress(21);
            i = 4;
        }
        ruler.setCursorIndex(i);
        if (mListener!=null){
            mListener.onCursorChanged(i);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The raw index goes to the ruler first. Moving the thumb then runs onProgressChanged whenever
     * the progress changes, which overwrites the ruler with the 0..4 band index and notifies the
     * listener.
     */
    public void setCursorIndex(int index){
        ruler.setCursorIndex(index);
        syncSeekBarProgress(index);
    }

    /**
     * Inverse of the banding in onProgressChanged: indexes below 0 clamp to stop 1 and indexes
     * above 4 clamp to stop 21.
     */
    public final void syncSeekBarProgress(int index) {
        if (index <= 0){
            seekBar.setProgress(1);
        }
        if (index == 1){
            seekBar.setProgress(6);
        }
        if (index == 2){
            seekBar.setProgress(11);
        }
        if (index == 3){
            seekBar.setProgress(16);
        }
        if (index >= 4){
            seekBar.setProgress(21);
        }
    }

    public void setListener(OnCursorChangeListener listener) {
        this.mListener = listener;
    }

    public interface OnCursorChangeListener {
        void onCursorChanged(int cursorIndex);
    }
}

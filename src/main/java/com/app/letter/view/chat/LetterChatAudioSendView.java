/*
 * A press-and-hold button for recording a voice message. A press is ignored if it comes within
 * minPressInterval of the previous press, or if the listener's checkCanStart refuses it. Otherwise
 * the start height is recorded and the pressed background is shown. Dragging up past
 * cancelDistance fires the enter callback, and dragging back fires the leave callback. Lifting or
 * cancelling the touch ends with onCancel inside that area, or with onRelease outside it.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.app.chatview.R;

public class LetterChatAudioSendView extends AppCompatTextView {

    /**
     * 消息按钮位置移动监听器
     */
    public interface AudioViewMoveListener{
        void onCancel();
        boolean checkCanStart();
        void onRelease();
        void onEnterCancelArea();
        void onLeaveCancelArea();
    }

    public AudioViewMoveListener listener;

    /**
     * This is the upward drag, in raw pixels, beyond which lifting the finger cancels instead of
     * releasing.
     */
    public int cancelDistance = 300;
    /**
     * startY stays -1 until the first accepted press.
     */
    public float startY = -1;
    public long touchDownTime;
    public long lastTouchTime;
    public long minPressInterval = 500;
    public float dragDistance;
    public float lastDragDistance;
    public boolean pressValid;

    public LetterChatAudioSendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterChatAudioSendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                long now = System.currentTimeMillis();
                touchDownTime = now;
                // This is a debounce, and the very first press is always accepted. With the 500 ms
                // default, a press 300 ms after the last one is rejected and a press 600 ms after
                // is accepted. A rejected press still updates lastTouchTime.
                pressValid = lastTouchTime == 0 || now - lastTouchTime > minPressInterval;
                lastTouchTime = now;
                if (!pressValid) {
                    // Returning false from ACTION_DOWN declines the gesture, so this view gets no
                    // MOVE or UP events for it.
                    return pressValid;
                }

                boolean canStart = listener == null || listener.checkCanStart();
                if (!canStart) {
                    return canStart;
                }
                dragDistance = 0;
                lastDragDistance = 0;
                startY = event.getRawY();
                this.setBackgroundResource(R.drawable.bg_letterchat_audio_right_check);

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float y = event.getRawY();
                // The value is positive when the finger is above the start point, measured in raw
                // screen pixels.
                dragDistance = startY - y;
                // Each move is compared with the previous one, so each crossing of the threshold
                // fires its callback once rather than on every move.
                if(dragDistance > cancelDistance && lastDragDistance <= cancelDistance){
                    if(listener != null) {
                        listener.onEnterCancelArea();
                    }
                } else if (dragDistance <= cancelDistance && lastDragDistance > cancelDistance) {
                    if(listener != null) {
                        listener.onLeaveCancelArea();
                    }
                }
                lastDragDistance = dragDistance;
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if(dragDistance > cancelDistance) {
                    if(listener != null) {
                        listener.onCancel();
                    }
                } else {
                    // While startY is still -1, no release is reported.
                    if(listener != null && startY != -1) {
                        listener.onRelease();
                    }
                }
                // The idle background is restored whether the press ended by release or by cancel.
                this.setBackgroundResource(R.drawable.bg_letterchat_audio_right);
                break;
            }
        }
        return true;
    }

    public void setAudioViewMoveListener(AudioViewMoveListener listener) {
        this.listener = listener;
    }
}

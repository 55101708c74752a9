/*
 * Press-and-hold record button for voice messages. A touch down starts a gesture, dragging upward
 * past cancelDistance pixels arms cancellation, and lifting the finger either cancels or releases.
 * Events are reported to an AudioViewMoveListener, which can also refuse a press through
 * canStartRecord. Presses that come within tapIntervalMs of the previous press are refused, and
 * the background switches between the pressed and normal drawables.
 */
package com.cmcm.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cmcm.chatview.R;

public class LetterChatAudioSendView extends TextView {
    /**
     * Upward drag in raw screen pixels beyond which lifting cancels instead of releasing.
     */
    public int cancelDistance = 300;
    /**
     * Stays -1 until the first accepted press, and release is reported only after a press has set
     * it.
     */
    public float downY = -1;
    public float moveDistance;
    public float prevDistance;
    public AudioViewMoveListener listener;
    /**
     * Time in ms of the previous press, accepted or refused; 0 means there has been no press yet.
     */
    public long lastTapTime;
    public long touchDownTime;
    public long tapIntervalMs = 500;
    public boolean isTapIntervalOk;

    public LetterChatAudioSendView(Context context) {
        super(context);
    }

    public LetterChatAudioSendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterChatAudioSendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface AudioViewMoveListener {
        void onCancel();
        void onRelease();
        void onEnterCancelZone();
        void onExitCancelZone();
        boolean canStartRecord();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                if (lastTapTime == 0) {
                    isTapIntervalOk = true;
                } else {
                    long tapInterval = touchDownTime - lastTapTime;
                    // With the 500 ms default, a press 300 ms after the previous one is refused
                    // and one 600 ms after is accepted; exactly 500 ms is refused because the test
                    // is strict.
                    isTapIntervalOk =
                            tapInterval > tapIntervalMs;
                }
                if (!isTapIntervalOk) {
                    // A refused press still moves lastTapTime, so rapid taps keep being refused;
                    // returning false from ACTION_DOWN means no further events of that gesture
                    // reach this view.
                    lastTapTime = touchDownTime;
                    return isTapIntervalOk;
                }
                lastTapTime = touchDownTime;
                if (listener != null) {
                    boolean canStart = listener.canStartRecord();
                    if (!canStart) {
                        // When the listener refuses, the gesture ends here, so no move, cancel or
                        // release is reported for it.
                        return canStart;
                    }
                }
                moveDistance = 0;
                prevDistance = moveDistance;
                downY = event.getRawY();
                setBackgroundResource(R.drawable.bg_letterchat_audio_right_check);
                break;
            case MotionEvent.ACTION_MOVE:
                // The value is positive when the finger is above the press point, since screen y
                // grows downward.
                moveDistance = downY - event.getRawY();
                // Only crossings are reported, by comparing with the previous move: with a limit
                // of 300, going from 250 to 320 calls onExitCancelZone once, and a later move to
                // 400 reports nothing.
                if (moveDistance > cancelDistance && prevDistance <= cancelDistance) {
                    if (listener != null) {
                        listener.onExitCancelZone();
                    }
                } else if (moveDistance <= cancelDistance && prevDistance > cancelDistance) {
                    if (listener != null) {
                        listener.onEnterCancelZone();
                    }
                }
                prevDistance = moveDistance;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_CANCEL is handled like a lift, so a gesture taken away by a parent also
                // ends in onCancel or onRelease.
                if (moveDistance > cancelDistance) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                } else {
                    if (listener != null && downY != -1) {
                        listener.onRelease();
                    }
                }
                setBackgroundResource(R.drawable.bg_letterchat_audio_right);
                break;
        }
        // Consuming the events keeps move and up events coming to this view for the rest of the
        // gesture.
        return true;
    }

    public void setAudioViewMoveListener(AudioViewMoveListener listener) {
        this.listener = listener;
    }
}

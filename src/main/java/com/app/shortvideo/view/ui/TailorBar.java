/*
 * Music trimming bar: tailorSeekBar picks a start point in milliseconds, and a disabled
 * musicProgressBar shows playback position. bindPlayer must run after inflation; it sets both
 * maxima to the player's duration and builds a TimerTask. The caller schedules that task through
 * getTimerTask. Each tick posts to the UI thread to update the position, and near the end it seeks
 * back to the chosen start.
 */
package com.app.shortvideo.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.live.uicommon.R;
import com.app.shortvideo.view.adapter.SongAdapter;

import app.net.callback.DensityUtil;

import java.util.TimerTask;

public class TailorBar extends LinearLayout {

    private SeekBar musicProgressBar;

    private SeekBar tailorSeekBar;

    private TextView startTimeView;

    private TextView endTimeView;

    private TimerTask timerTask;

    public TailorBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TailorBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * Formats as mm:ss. The millisecond remainder is padded to five digits and its first two
     * digits are the seconds, for example 125300 becomes "02" and "05300", giving "02:05".
     */
    public static String formatTime(long millis) {
        long minute = millis / 60000;
        String minuteStr = minute + "";
        String secondStr;
        long second = millis % 60000;
        secondStr = second + "";
        minuteStr = minuteStr.length() < 2 ? ("0" + minute) : (minute + "");
        if (secondStr.length() == 4) {
            secondStr = "0" + second;
        } else if (secondStr.length() == 3) {
            secondStr = "00" + second;
        } else if (secondStr.length() == 2) {
            secondStr = "000" + second;
        } else if (secondStr.length() == 1) {
            secondStr = "0000" + second;
        }
        return minuteStr + ":" + secondStr.trim().substring(0, 2);
    }

    public void bindPlayer(final SongAdapter.PlayerState playerState) {
        // Only touches near the right end of the tailor bar are consumed. They seek the player to
        // the current tailor progress without moving the bar, and all other touches return false
        // so the seek bar handles them normally.
        tailorSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (playerState == null || playerState.player == null || playerState.player.getDuration() == 0) {
                    return false;
                }
                int[] location = new int[2];
                tailorSeekBar.getLocationInWindow(location);
                int width = tailorSeekBar.getWidth();
                // Window x of the bar's right end, 5dp in.
                int maxXLocation = location[0] + width - DensityUtil.dpToPx(5f);
                int maxXOffset = 3000;
                int duration = playerState.player.getDuration();
                // Hit tolerance: over 60 s it is 1% of maxXLocation (1000 becomes 10 px).
                // Otherwise it scales as maxXLocation * 3000 / duration (1000 and 30000 ms become
                // 100 px).
                if (duration - 60000 > 0) {
                    maxXOffset = (int) (maxXLocation * 0.01f);
                } else {
                    maxXOffset = maxXLocation * maxXOffset / duration;
                }
                if (maxXLocation - event.getRawX() <= maxXOffset) {
                    playerState.player.seekTo(tailorSeekBar.getProgress());
                    return true;
                }
                return false;
            }
        });
        final int duration = playerState.player.getDuration();
        endTimeView.setText(formatTime(duration));
        musicProgressBar.setMax(duration);
        tailorSeekBar.setMax(duration);
        // Not scheduled here; whoever calls getTimerTask decides the period and cancellation.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                TailorBar.this.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stops updating once the player state is marked released, even if the
                        // task keeps firing.
                        if (playerState.released) {
                            return;
                        }
                        String str = "run: " + hashCode();
                        int position = playerState.player.getCurrentPosition();
                        // Within one second of the end, playback jumps back to the trim start. 500
                        // ms later the bar is shown full, then later ticks resume from the new
                        // position.
                        if ((duration - position) <= 1000) {
                            playerState.player.seekTo(tailorSeekBar.getProgress());
                            TailorBar.this.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    musicProgressBar.setProgress(duration);
                                    startTimeView.setText(formatTime(duration));
                                }
                            }, 500);
                        }
                        musicProgressBar.setProgress(position);
                        startTimeView.setText(formatTime(position));
                    }
                });
            }
        };
    }

    public SeekBar getTailor() {
        return tailorSeekBar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        startTimeView = (TextView) findViewById(R.id.start_time);
        endTimeView = (TextView) findViewById(R.id.end_time);
        musicProgressBar = (SeekBar) findViewById(R.id.music_progress_bar);
        musicProgressBar.setEnabled(false);
        tailorSeekBar = (SeekBar) findViewById(R.id.music_tailor_bar);
        // Setting 1 and then 0 guarantees the final call is a real change to 0, whatever value the
        // layout started with.
        tailorSeekBar.setProgress(1);
        tailorSeekBar.setProgress(0);
    }

    public TimerTask getTimerTask() {
        return timerTask;
    }
}

package com.app.live.livemusic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The music panel's player bar: the playing song's title, a play/pause toggle, a seek bar fed by
 * the manager's progress, and a volume bar (0-100) shown over it on demand. The bar's actions go to
 * its PlayViewClickCallBack (the music list screen, which hands them to the manager).
 */
public class MusicPlayerView extends FrameLayout implements LiveMusicManager.MusicProgressChangeCallBack {

    public interface PlayViewClickCallBack {
        void startMusic();

        void pauseMusic();

        void onMusicVolumeChange(int volume);

        void onProgressChange(long progress);
    }

    private PlayViewClickCallBack playViewClickCallBack;
    private final TextView titleView;
    private final TextView playView;
    private final TextView volumeButton;
    private final SeekBar progressBar;
    private final SeekBar volumeBar;
    private boolean paused;

    public MusicPlayerView(Context context) {
        this(context, null);
    }

    public MusicPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        playView = new TextView(context);
        playView.setText("||");
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        volumeButton = new TextView(context);
        volumeButton.setText("Vol");
        row.addView(playView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        row.addView(volumeButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressBar = new SeekBar(context);
        volumeBar = new SeekBar(context);
        volumeBar.setMax(100);
        volumeBar.setVisibility(View.GONE);
        column.addView(volumeBar);
        column.addView(row);
        column.addView(progressBar);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playViewClickCallBack == null) {
                    return;
                }
                paused = !paused;
                playView.setText(paused ? ">" : "||");
                if (paused) {
                    playViewClickCallBack.pauseMusic();
                } else {
                    playViewClickCallBack.startMusic();
                }
            }
        });
        volumeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideVolumeView(volumeBar.getVisibility() != View.VISIBLE);
            }
        });
        volumeBar.setOnSeekBarChangeListener(new SimpleSeekListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playViewClickCallBack != null) {
                    playViewClickCallBack.onMusicVolumeChange(seekBar.getProgress());
                }
            }
        });
        progressBar.setOnSeekBarChangeListener(new SimpleSeekListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playViewClickCallBack != null) {
                    playViewClickCallBack.onProgressChange(seekBar.getProgress());
                }
            }
        });
    }

    public void setPlayViewClickCallBack(PlayViewClickCallBack callBack) {
        this.playViewClickCallBack = callBack;
    }

    public void loadMusic(MusicBean bean) {
        if (bean == null) {
            return;
        }
        titleView.setText(bean.getTitle());
        progressBar.setMax((int) bean.getDuration());
        progressBar.setProgress(0);
        paused = false;
        playView.setText("||");
    }

    public void setMusicVolume(int volume) {
        volumeBar.setProgress(volume);
    }

    public void showOrHideVolumeView(boolean show) {
        volumeBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onProgressChanged(long progress) {
        progressBar.setProgress((int) progress);
    }

    @Override
    public void onStartMusic(MusicBean bean) {
    }

    @Override
    public void onMusicChanged(MusicBean bean) {
        loadMusic(bean);
    }

    @Override
    public void onDeleteMusic(MusicBean bean) {
    }

    private abstract static class SimpleSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    }
}

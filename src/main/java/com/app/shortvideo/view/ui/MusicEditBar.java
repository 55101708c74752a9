/*
 * Splits volume between the original sound and added music on one seek bar. Progress is the music
 * share and max minus progress is the original share, and both are shown as percentages. Child
 * views are looked up only in onFinishInflate, so this must be inflated from a layout that
 * contains them, and its other methods must not run before that. A
 * SoundSeekBar.OnSoundProgressListener receives the value only when a drag ends.
 */
package com.app.shortvideo.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.live.uicommon.R;

/**
 * 音量编辑栏
 */
public class MusicEditBar extends LinearLayout {
	private TextView originalText, musicText;
	private SeekBar seekBar;
	private SoundSeekBar.OnSoundProgressListener listener;
	private boolean enabled;

	public MusicEditBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MusicEditBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initViews() {
		originalText = (TextView) findViewById(R.id.original_tv);
		musicText = (TextView) findViewById(R.id.music_tv);
		seekBar = (SeekBar) findViewById(R.id.prg_sound);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (listener != null) {
					listener.onProgressCommitted(seekBar.getProgress());
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags update the labels here; setData writes them itself. With max
				// 100, progress 30 shows 70% original and 30% music.
				if (fromUser) {
					setOriginTxt((getMax() - progress) + "%");
					setMusicTxt(progress + "%");
				}
			}
		});
		// This change is not from the user, so the labels are not touched.
		seekBar.setProgress(1);
	}
	
	public int getMax() {
		return seekBar.getMax();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
	
	public void setData(int value) {
		seekBar.setProgress(value);
		setOriginTxt((getMax() - value) + "%");
		setMusicTxt(value + "%");
	}
	
	public SeekBar getSeekBar() {
		return seekBar;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.enabled = enabled;
		seekBar.setEnabled(enabled);
		// When disabled, the labels keep the same white but with a low alpha.
		if (this.enabled) {
			originalText.setTextColor(Color.parseColor("#FFFFFFFF"));
			musicText.setTextColor(Color.parseColor("#FFFFFFFF"));
		} else {
			originalText.setTextColor(Color.parseColor("#4DFFFFFF"));
			musicText.setTextColor(Color.parseColor("#4DFFFFFF"));
		}
	}

	public void setOriginTxt(String v) {
		this.originalText.setText(v);
	}

	public void setMusicTxt(String v) {
		this.musicText.setText(v);
	}

	public void setOnSeekBarChangeListener(
			SoundSeekBar.OnSoundProgressListener onSeekBarChangeListener) {
		this.listener = onSeekBarChangeListener;
	}
}

/*
 * Volume-style row with a title, a percentage label and a seek bar, inflated from a merge layout.
 * The label follows every progress change. The registered listener hears only the value where the
 * user lifts their finger, and setEnabled dims both texts.
 */
package com.app.shortvideo.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.live.uicommon.R;

public class SoundSeekBar extends LinearLayout{
	
	private Context context;

	/**
	 * Mirrors the last value passed to setEnabled and chooses the text colours there.
	 */
	private boolean enabled;
	
	private TextView titleView;
	private TextView progressTxt;
	private SeekBar seekBar;

	private OnSoundProgressListener listener;
	
	public SoundSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public SoundSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public interface OnSoundProgressListener {
		void onProgressCommitted(int progress);
	}

	public int getMax() {
		return seekBar.getMax();
	}

	public int getProgress() {
		return seekBar.getProgress();
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		seekBar.setEnabled(enabled);
		if (this.enabled) {
			titleView.setTextColor(Color.parseColor("#FFFFFFFF"));
			progressTxt.setTextColor(Color.parseColor("#4DFFFFFF"));
		} else {
			titleView.setTextColor(Color.parseColor("#4DFFFFFF"));
			progressTxt.setTextColor(Color.parseColor("#40FFFFFF"));
		}
	}
	
	/**
	 * Must run before any other method, because every accessor uses the views found here.
	 */
	private void init(Context context) {
		this.context = context;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		
		LayoutInflater.from(context).inflate(R.layout.merge_sound_progress, this);
		titleView = (TextView) findViewById(R.id.txt_sound);
		progressTxt = (TextView) findViewById(R.id.txt_prg);
		seekBar = (SeekBar) findViewById(R.id.prg_sound);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				setPrgTxt(seekBar.getProgress() + "%");
				if (listener != null)
					listener.onProgressCommitted(seekBar.getProgress());
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				setPrgTxt(progress + "%");
			}
		});
		setPrgTxt(seekBar.getProgress() + "%");
	}
	
	/**
	 * A single listener is kept, and a later call replaces the earlier one.
	 */
	public void setOnSeekBarChangeListener(OnSoundProgressListener listener) {
		this.listener = listener;
	}
	
	private void setPrgTxt(String text) {
		progressTxt.setText(text);
	}
	
	/**
	 * Updates the label through onProgressChanged when the value changes, but does not notify the
	 * OnSoundProgressListener.
	 */
	public void setProgress(int progress) {
		seekBar.setProgress(progress);
	}
	
	public void setSoundTxt(int resId) {
		titleView.setText(resId);
	}
}

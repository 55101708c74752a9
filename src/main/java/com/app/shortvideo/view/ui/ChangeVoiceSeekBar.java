/*
 * Shows a pitch control as a seek bar whose midpoint means no change. The bar runs from 0 to twice
 * getAverage(), and every shown or returned value is the progress minus that midpoint, giving
 * semitones from -12 to +12. The current-value label follows each progress change. The registered
 * VoiceChangeListener hears only when a drag ends, so calls to setSemiTones never notify it.
 */
package com.app.shortvideo.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.live.uicommon.R;

public class ChangeVoiceSeekBar extends LinearLayout {
	private Context context;
	private SeekBar seekBar;
	private TextView deepValueText;
	private TextView sharpValueText;
	private TextView currentValueText;

	public ChangeVoiceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public ChangeVoiceSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		this.setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.merge_change_voice, this);
		seekBar = (SeekBar) this.findViewById(R.id.bar_change);
		deepValueText = (TextView) this.findViewById(R.id.txt_deep_val);
		deepValueText.setVisibility(View.GONE);
		sharpValueText = (TextView) this.findViewById(R.id.txt_sharp_val);
		sharpValueText.setVisibility(View.GONE);
		currentValueText = (TextView) this.findViewById(R.id.txt_cur_val);
		currentValueText.setVisibility(View.VISIBLE);

		// With getAverage() at 12, the max is 24 and the starting progress is 12, so the labels
		// read -12, 12 and 0.
		seekBar.setMax(getAverage() * 2);
		int ave = getAverage();
		seekBar.setProgress(ave);
		deepValueText.setText((0 - ave) + "");
		sharpValueText.setText((getAverage() * 2 - ave) + "");
		currentValueText.setText((seekBar.getProgress() - ave) + "");
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Runs for both user and programmatic changes, so progress 15 shows 3 either way.
				currentValueText.setText((progress - getAverage()) + "");

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (listener != null) {
					listener.onChangeFinished(seekBar);
				}
			}
		});
	}

	/**
	 * 获取平均值
	 */
	public int getAverage() {
		return 12;
	}

	/**
	 * 获取音调. 注: > 0为拔高, < 0为压低
	 */
	public float getSemiTones() {
		// Progress 9 gives -3.0. The result is always a whole number because progress is an int.
		return (seekBar.getProgress() - getAverage()) / 1.0f;
	}

	/**
	 * 设置音调. 注: > 0为拔高, < 0为压低
	 */
	public void setSemiTones(float semiTones) {
		// The float is truncated after adding the midpoint, so 3.7 gives progress 15 (shown as 3)
		// and -3.7 gives progress 8 (shown as -4). SeekBar clamps values outside -12..12 to the
		// ends of the bar.
		seekBar.setProgress((int) (semiTones * 1.0f + getAverage()));
		currentValueText.setText((seekBar.getProgress() - getAverage()) + "");
	}


	public interface VoiceChangeListener {
		void onChangeFinished(SeekBar seekBar);
	};

	private VoiceChangeListener listener;

	public void setOnVoiceSeekBarListener(VoiceChangeListener listener) {
		this.listener = listener;
	}
}

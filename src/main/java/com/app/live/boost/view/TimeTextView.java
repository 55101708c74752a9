/*
 * Text view that counts down days, hours, minutes and seconds by running itself once a second on
 * its own message queue. Each run calls tick to step the fields down by one second, shows
 * getTimeFormat, and posts itself again after 1000 ms. This repeats until finished is set, which
 * happens on reaching zero, on stop or on detaching from the window. Nothing in this class posts
 * the first run.
 */
package com.app.live.boost.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.app.util.LiveGetResourceUtils;

import java.util.Locale;

public class TimeTextView extends AppCompatTextView implements Runnable {

	public long days = 0;
	public long hours = 0;
	public long minutes = 0;
	public long seconds = 0;
	public long startTime = 0;

	public boolean finished = false;

	public CountDownListener countTimeListener;

	public interface CountDownListener {
		abstract void onFinish();
	}

	/**
	 * 秒数
	 *
	 */
	private void setTime(long time) {

		// Splits a count of seconds into units, with startTime keeping the total. For example,
		// 90061 gives 1 day, 1 hour, 1 minute and 1 second.
		long curTime = System.currentTimeMillis() / 1000;

		startTime = time;
		this.days = time / (3600 * 24);
		this.hours = (time - this.days * 3600 * 24) / 3600;
		this.minutes = (time - this.days * 3600 * 24 - this.hours * 3600) / 60;
		this.seconds = (time - this.days * 3600 * 24 - this.hours * 3600 - this.minutes * 60);
	}

	public final void tick() {

		// Borrows down the units like a clock: 1 day 00:00:00 becomes 0 days 23:59:59. Reaching
		// zero, or borrowing past 0 days, fires onFinish and sets finished.
		seconds--;
		if (seconds < 0) {
			seconds = 59;
			minutes--;
			if (minutes < 0) {
				minutes = 59;
				hours--;
				if (hours < 0) {
					hours = 23;
					days--;
					if (days < 0) {
						// Clamped to zero, so the check below fires onFinish.
						days = hours = minutes = seconds = 0;
					}
				}
			}
		}
		// onFinish runs before finished is set, so inside the listener finished still reads false.
		if (days == 0 && hours == 0 && minutes == 0 && seconds == 0) {
			if (countTimeListener != null) {
				countTimeListener.onFinish();
			}
			finished = true;
		}
	}

	public TimeTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public void stop() {
		finished = true;
	}

	public long getTime() {
		return startTime;
	}

	public String getTimeFormat() {
		String t;
		StringBuffer sb = new StringBuffer();

		String day = LiveGetResourceUtils.getString("guard_days");
		// Days and hours appear only when positive, while minutes and seconds are always two
		// digits. For example, 1 day 2 h 3 min 4 s shows as 1, the guard_days string, then
		// 02:03:04, and 5 min 7 s shows as 05:07.
		if (days > 0) {
			sb.append(days);
			sb.append(" ");
			sb.append(day);
			sb.append(" ");
		}
		if (hours > 0) {
			t = String.format(Locale.US, "%02d:", hours);
			sb.append(t);
		}

		t = String.format(Locale.US, "%02d:%02d", minutes, seconds);
		sb.append(t);
		return sb.toString();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		finished = true;
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

	}
	@Override
	public void run() {
		// A run that was queued before stop or detach returns here, which ends the repost chain.
		if (finished) {
			return;
		}

		tick();

		setText(getTimeFormat());

		// Checked again because tick may have just finished the count.
		if (!finished) {
			postDelayed(this, 1000);
		}
	}

	public void setCountTimeListener(CountDownListener countTimeListener) {
		this.countTimeListener = countTimeListener;
	}

	public TimeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}

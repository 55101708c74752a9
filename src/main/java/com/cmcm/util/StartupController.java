/*
 * Measures one page's startup from construction to the first finish or focus signal, together with
 * the span of one network request. It sends a single kewl_page_statistics event. Once the start
 * time is recorded, whichever callback completes the needed pair triggers report. The reported
 * flag stops every later callback from recording or sending anything.
 */
package com.cmcm.util;

import android.util.Log;

import com.cm.kinfoc.BaseTracer;
import com.cm.kinfoc.base.DualTracerImpl;

public class StartupController {
	public String className;
	public String description;
	public boolean isFullPage;

	public long startupStartTime;
	public long startupEndTime;
	public long netRequestStartTime;
	public long netRequestEndTime;

	public boolean hasFocused; // 仅第一次焦点变化才用
	/**
	 * Set only inside report; once true, all callbacks return early, so at most one event is sent
	 * per instance.
	 */
	public volatile boolean reported;

	public StartupController( String className, String description,
							  boolean isFullPage) {
		startupStartTime = System.currentTimeMillis();

		this.className = className;
		this.description = description;
		this.isFullPage = isFullPage;

		Log.d("StartupController", this.className + " startupStartTime : " + startupStartTime);
	}

	public boolean isNetRequestEnded() {
		// Zero means not yet recorded, because the timestamps are never set to 0 once they have
		// been written.
		return netRequestEndTime > 0;
	}

	public boolean isStartupEnded() {
		return startupEndTime > 0;
	}

	public void onNetRequestStart() {
		netRequestStartTime = System.currentTimeMillis();
		Log.d("StartupController", className + " netRequestStartTime : " + netRequestStartTime);
	}

	public void onNetRequestEnd() {
		if (reported) {
			return;
		}

		netRequestEndTime = System.currentTimeMillis();

		Log.d("StartupController", className + " netRequestEndTime : " + netRequestEndTime);

		// If the network finishes before the page, the report waits for onStartupFinished or
		// onWindowFocusChanged.
		if (!isStartupEnded()) {
			return;
		}

		report();
	}

	public void onStartupFinished(boolean isFromOnResume) {
		if (reported || hasFocused) {
			return;
		}

		hasFocused = true;
		startupEndTime = System.currentTimeMillis();

		Log.d("StartupController", className + " startupEndTime : " + startupEndTime);

		// Only the onResume path waits for the network; any other caller reports at once, with
		// request times still 0 if no request ended, giving reqTime 0.
		if (isFromOnResume && !isNetRequestEnded()) {
			return;
		}

		report();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if (reported || hasFocused) {
			return;
		}

		hasFocused = true;
		startupEndTime = System.currentTimeMillis();
		Log.d("StartupController", className + " startupEndTime : " + startupEndTime);

		// The condition reduces to hasFocus && !isNetRequestEnded(): gaining focus waits for the
		// network end, while losing focus, or gaining it after the request ended, reports
		// immediately.
		if (hasFocus && (!hasFocus || !isNetRequestEnded())) {
			return;
		}

		report();
	}

	public final void report() {
		if (reported) {
			return;
		}
		reported = true;

		long renderTime = startupEndTime - startupStartTime;
		long reqTime = netRequestEndTime - netRequestStartTime;
		Log.d("StartupController", className + " renderTime : " + renderTime + " reqTime : " + reqTime);

		BaseTracer tracer = DualTracerImpl.newInfocTracer("kewl_page_statistics")
				.putString("class_name", className)
				.putInt("page_type", isFullPage ? 1 : 2)
				.putString("description", description)
				.putString("strategy", "")
				.putLong("render_start_time", startupStartTime)
				.putLong("render_end_time", startupEndTime)
				.putLong("req_start_time", netRequestStartTime)
				.putLong("req_end_time", netRequestEndTime)
				.putLong("render_time", renderTime)
				.putLong("req_time", reqTime);

		// Total time runs to whichever of the two ends came later. For example, start 1000,
		// startup end 1800 and request end 2500 give 1500; with request end 1500, it stays the
		// render time 800.
		long totalTime = netRequestEndTime > startupEndTime
				? netRequestEndTime - startupStartTime : renderTime;
		tracer.putLong("total_time", totalTime).submit(10);

	}

}

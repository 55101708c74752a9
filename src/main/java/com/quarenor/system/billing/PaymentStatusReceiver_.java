/*
 * Extends PaymentStatusReceiver by deferring startPending by two seconds onto the main looper
 * instead of running it in the caller.
 */
package com.quarenor.system.billing;

import android.os.Handler;
import android.os.Looper;

public final class PaymentStatusReceiver_ extends PaymentStatusReceiver {
	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public void startPending() {
		handler_.postDelayed(new Runnable() {
			@Override
			public void run() {
				PaymentStatusReceiver_.super.startPending();
			}
		}, 2000L);
	}
}

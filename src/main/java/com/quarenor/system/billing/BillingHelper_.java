/*
 * Extends BillingHelper with a bound Context, stored as the activity when it is a
 * FragmentActivity. The cancel, done and polling callbacks are moved onto the main looper and run
 * 200 ms later.
 */
package com.quarenor.system.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;

import com.quarenor.model.data.Order;

public final class BillingHelper_ extends BillingHelper {
	private Context context_;
	/**
	 * Bound to the main looper, so the deferred callbacks run on the UI thread whichever thread
	 * calls them.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	private BillingHelper_(Context context) {
		context_ = context;
		init_();
	}

	/**
	 * Each call builds a new instance; nothing is cached.
	 */
	public static BillingHelper_ getInstance_(Context context) {
		return new BillingHelper_(context);
	}

	private void init_() {
		// For any other Context the activity field is left as it was, so a rebind to such a
		// context keeps the earlier activity.
		if (context_ instanceof FragmentActivity) {
			mActivity = ((FragmentActivity) context_);
		} else {
			Log.w("BillingHelper_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext FragmentActivity won't be populated");
		}
	}

	public void rebind(Context context) {
		context_ = context;
		init_();
	}

	@Override
	public void cancel() {
		// Callbacks posted with the same delay run in the order they were posted.
		handler_.postDelayed(new Runnable() {
			@Override
			public void run() {
				BillingHelper_.super.cancel();
			}
		}, 200L);
	}

	@Override
	public void done(final Order order) {
		handler_.postDelayed(new Runnable() {
			@Override
			public void run() {
				BillingHelper_.super.done(order);
			}
		}, 200L);
	}

	@Override
	public void polling(final Order order, final int pollingcount) {
		handler_.postDelayed(new Runnable() {
			@Override
			public void run() {
				BillingHelper_.super.polling(order, pollingcount);
			}
		}, 200L);
	}
}

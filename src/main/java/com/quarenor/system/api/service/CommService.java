/*
 * Runs API requests as an Android started service, moving the work off the calling thread into a
 * shared RequestExecutor pool. Each start intent must carry a positive request id and a parcelable
 * Executor. A start event is posted on the COMM bus first. A missing executor is then reported as
 * an error event and that start is stopped; otherwise the executor is initialized and queued.
 * Destroying the service hands the pool to a delayed shutdown.
 */
package com.quarenor.system.api.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.quarenor.system.logging.Timber;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommStartedEvent;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.executor.Executor;
import com.quarenor.system.event.Bus;

import org.androidannotations.annotations.EService;

@EService
public class CommService extends Service {
	public static final String EXTRA_SERVER_REQUEST_TYPE = "com.quarenor.extra.SERVER_REQUEST_TYPE";
	public static final String EXTRA_SERVICE_REQUEST_ID = "com.quarenor.extra.SERVER_REQUEST_ID";

	private final RequestExecutor requestExecutor = new RequestExecutor();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle extras = intent.getExtras();

		// getInt yields 0 when the extra is absent, so a missing id is caught by the check below.
		int serverRequestId = extras.getInt(EXTRA_SERVICE_REQUEST_ID);
		Executor executor = extras.getParcelable(EXTRA_SERVER_REQUEST_TYPE);

		// Zero or negative ids throw before any bus event is posted.
		if (serverRequestId <= 0) {
			throw new RuntimeException("API ( " + serverRequestId + " ) > You should never run a request with the default request id, return always generate one!");
		}
		// Posted before the executor check, so listeners of a missing executor see the start event
		// and then the error event.
		Bus.COMM.post(new CommStartedEvent(serverRequestId));

		if (executor == null) {
			Timber.e("API ( " + serverRequestId + " ) > No executor set!");
			NoSuchMethodError e = new NoSuchMethodError("No Executor");
			Bus.COMM.post(new CommErrorEvent(serverRequestId, new ApiException(e)));
			stopSelf(startId);
		} else {
			Timber.d("API ( " + serverRequestId + " ) > " + executor.getClass().getSimpleName());

			// The executor needs the application context and the full extras before it runs, so
			// this must precede submit.
			executor.initialize(getApplicationContext(), extras);
			requestExecutor.submit(executor);
		}
		// START_NOT_STICKY keeps the system from restarting the service with a null intent, which
		// the extras lookup above could not handle.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		Timber.d("Destroyed...");
		requestExecutor.delayedShutDown();
	}
}

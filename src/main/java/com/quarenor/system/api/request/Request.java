package com.quarenor.system.api.request;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;

import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.CommStartedEvent;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.state.State;

/**
 * Base class of all the requests executed against the API.
 */
public abstract class Request implements Parcelable, Runnable {

    /**
     * Bundle keys shared by all subclasses for the results they return.
     */
    public static String RESULT_SUCCESS = "result-success";
    public static String RESULT_REASON = "result-reason";
    public static String RESULT_ITEM_ID = "result-itemid";
    public static String RESULT_ORDERID = "result-orderid";
    public static String RESULT_CREDITS_NEEDED = "result-credits-needed";

    public static String TRIGGER_PAYWALL = "TRIGGER_PAYWALL";

    protected Context context;
    protected Api api;
    protected State state;
    protected int serverRequestId;

    // region Lifecycle

    /**
     * Initializes the request with the required objects.
     *
     * @param context   Context used by the request.
     * @param api       API interface used to execute calls.
     * @param state     State of the client.
     * @param requestId Identifier posted with the communication events of this request.
     */
    public void initialize(Context context, Api api, State state, int requestId) {
        // Must be called before run, since executeRequest uses context, api and state.
        this.serverRequestId = requestId;
        this.context = context;
        this.state = state;
        this.api = api;
    }

    public abstract Bundle executeRequest() throws ApiException, RemoteException, OperationApplicationException;

    @Override
    public void run() {
        Timber.d("API ( " + serverRequestId + " )", "Execute run on thread > " + Thread.currentThread().getName());

        // Send start alert
        Bus.COMM.post(new CommStartedEvent(serverRequestId));

        Bundle result;
        try {
            result = executeRequest();
        } catch (Exception e) {
            if (e instanceof ApiException) {
                // Only API exceptions are logged here.
                Timber.e(e);
                Bus.COMM.post(new CommErrorEvent(serverRequestId, (ApiException) e));
            } else {
                Bus.COMM.post(new CommErrorEvent(serverRequestId, new ApiException(e)));
            }
            // Returns so no finished event follows an error event.
            return;
        }

        Bus.COMM.post(new CommFinishedEvent(serverRequestId, result));
        Timber.d("API ( " + serverRequestId + " )", "Finished successfully...");
    }

    // endregion
}

/*
 * Runs one server call on a worker thread and reports its outcome on the communication bus. A
 * caller must first call initialize with a Context and an extras Bundle holding the server request
 * id, then run the executor. run calls the subclass's execute with the Api built in initialize. It
 * then posts a finished event carrying the returned Bundle, or an offline or error event carrying
 * an ApiException. Subclasses hold their request parameters as fields and write them to a Parcel.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;

import com.quarenor.system.logging.Timber;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.CommOfflineEvent;
import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.event.Bus;

/**
 * Base for concrete executions of service requests in our async strategy. The result, or the
 * error, is posted on the communication bus.
 *
 * Remember to parcelize every field in an executor.
 */
public abstract class Executor implements Runnable, Parcelable {

    /**
     * Bundle keys shared by subclasses for common result values.
     */
    public static String RESULT_SUCCESS          = "result-success";
    public static String RESULT_REASON           = "result-reason";
    public static String RESULT_ITEM_ID          = "result-itemid";
    public static String RESULT_CREDITS_NEEDED   = "result-credits-needed";

    private Api          mApi;
    private Context                  mContext;
    /**
     * Set by initialize; run reads the server request id from it, so calling run before initialize
     * fails.
     */
    private Bundle mExtras;

    public void initialize(Context context, Bundle params) {
        this.mExtras = params;
        this.mContext = context;

        // Each initialize call builds a new Api with its own OkHttp client.
        mApi = new Api(context, new com.squareup.okhttp.OkHttpClient());
    }

    @Override
    public void run() {

        // The id tags every event posted below so listeners can match an outcome to their request;
        // a missing key reads as 0.
        final int serverRequestId = mExtras.getInt("com.quarenor.extra.SERVER_REQUEST_ID");
        Bundle bundle;

        Timber.d("API ( " + serverRequestId + " ) > Execute run on thread > " + Thread.currentThread()
                .getName());
        try {
            bundle = execute(mApi, mContext);
        } catch (Exception ex) {

            String errorLog = "API ( " + serverRequestId + " ) > Problem while communicating";

            if (ex instanceof ApiException) {

                ApiException serviceException = (ApiException)ex;

                // An offline-mode ApiException is reported as a CommOfflineEvent so listeners can
                // tell it apart from other failures. Every other ApiException becomes a
                // CommErrorEvent.
                if (ApiResultError.ERROR_OFFLINE_MODE.equals(serviceException.getMessageEnum())) {
                    Bus.COMM.post(new CommOfflineEvent(serverRequestId,
                            serviceException));
                } else {
                    Bus.COMM.post(new CommErrorEvent(serverRequestId,
                            serviceException));
                }

                errorLog += " : " + serviceException.getResponse()
                        .toString();

            } else {
                // Any other exception, including RemoteException or OperationApplicationException
                // from execute, is wrapped in an ApiException, so the error event always carries
                // that type.
                Bus.COMM.post(new CommErrorEvent(serverRequestId,
                        new ApiException(ex)));
                errorLog += " : " + ex.getMessage();
            }

            Timber.e(ex, errorLog);
            // Returning here means no CommFinishedEvent follows an error event.
            return;
        }

        Bus.COMM.post(new CommFinishedEvent(serverRequestId, bundle));
        Timber.d("API ( " + serverRequestId + " ) > Finished successfully...");
    }

    /**
     * run on worker thread
     */
    public abstract Bundle execute(Api adapter, Context context)
            throws ApiException, RemoteException, OperationApplicationException;

}

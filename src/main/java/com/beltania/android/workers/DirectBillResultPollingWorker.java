/*
 * Polls the billing server for the result of a direct-bill action and passes that result to
 * registered notifiers. run picks a path from the environment. Production and test serialize the
 * request once with Gson and resend it until processResponse reports a final outcome, a request
 * returns no stream, or the configured progress bar timeout passes. The local environment gets one
 * response from LocalRequestSender and processes it once. The latest parsed response lives in a
 * field that processResponse reads, and both notify methods hold the listener list's lock while
 * they iterate.
 */
package com.beltania.android.workers;

import com.beltania.android.BaseWorker;
import com.beltania.android.BillingManager;
import com.beltania.android.ClientConfig;
import com.beltania.android.CommonUtils;
import com.beltania.android.ConnectionType;
import com.beltania.android.Environment;
import com.beltania.android.FailureType;
import com.beltania.android.HttpClient;
import com.beltania.android.LocalRequestSender;
import com.beltania.android.NextAction;
import com.beltania.android.PhoneInformation;
import com.beltania.android.products.Product;
import com.beltania.android.requests.DirectBillResultPollRequest;
import com.beltania.android.response.DirectBillResultPollingResponse;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents worker for directBill resultPolling.
 */
public class DirectBillResultPollingWorker extends BaseWorker {

    /**
     * Removes only the first matching entry, so a notifier registered twice still gets callbacks
     * once more.
     */
    public void deRegisterDirectBillResultPollingNotifier(DirectBillResultPollingNotifier directBillResultPollingNotifier) {
        listenerList.remove(directBillResultPollingNotifier);
    }

    /**
     * Failure receives either the server's failure type or TIMEOUT or GENERAL_FAILURE set locally;
     * status receives the whole response for AUTHENTICATED, PARTIALLY_AUTHENTICATED, or NONE with
     * billing success.
     */
    public interface DirectBillResultPollingNotifier {
        void onDirectBillResultPollingFailure(final FailureType failureType);

        void onDirectBillResultPollingStatus(DirectBillResultPollingResponse directBillResultPollingResponse);
    }

    /**
     * Built in the constructor; run sets test mode before serialization, so every poll in one run
     * sends the same JSON.
     */
    private DirectBillResultPollRequest directBillResultPollRequest;
    /**
     * A synchronized list, so register and remove from other threads wait for any notification
     * loop that holds its lock.
     */
    private List<DirectBillResultPollingNotifier> listenerList =
            Collections.synchronizedList(new ArrayList<DirectBillResultPollingNotifier>());
    private Product product;
    /**
     * Overwritten by each poll; processResponse reads this field rather than taking a parameter.
     */
    private DirectBillResultPollingResponse directBillResultPollingResponse;
    /**
     * A null value is replaced with the default string on the first network run, and defaulturl is
     * then passed as false.
     */
    private String url;
    private ConnectionType connectionType;


    private void prepareJsonAndProcessResponse() {
        final Gson authorizeGson = new Gson();
        final String iThinkYouAreWrong = CommonUtils.getDefaultString("");
        InputStream inputStream;
        try {
            final String authorizeJson = authorizeGson.toJson(directBillResultPollRequest);
            boolean defaulturl = true;
            final long productProgressbarTimeoutTime = System.currentTimeMillis();
            // The deadline is fixed before the first request. With a 30000 ms timeout and a 2000
            // ms interval, at most about 15 polls fit, fewer if requests are slow. If the deadline
            // passes while the result is still pending, the method returns without notifying
            // anyone.
            long waitTillTime = productProgressbarTimeoutTime + getConfig().getProgressbarTimeoutDurationMs();
            long timeNow = System.currentTimeMillis();

            if (url == null) {
                url = iThinkYouAreWrong;
                defaulturl = false;
            }
            // Poll the server until a final result arrives or the progress bar timeout elapses
            while (timeNow < waitTillTime) {
                // A null stream counts as TIMEOUT and ends polling at once, with no retry.
                if (null == (inputStream =
                        HttpClient.request(null, authorizeJson, url, "GET", defaulturl, getBillingManager()))) {
                    notifyDirectBillResultPollingFailure(FailureType.TIMEOUT);
                    return;
                }

                final InputStreamReader reader = new InputStreamReader(inputStream);
                directBillResultPollingResponse =
                        authorizeGson.fromJson(reader, DirectBillResultPollingResponse.class);
                // False means failure type NONE without billing success yet, so the loop sleeps
                // and refreshes the clock before the next poll.
                if (!processResponse()) {
                    Thread.sleep(getConfig().getServerPollingInterval());
                    timeNow = System.currentTimeMillis();
                } else {
                    return;
                }

            }
        } catch (Exception ex) {
            notifyDirectBillResultPollingFailure(FailureType.GENERAL_FAILURE);
        }
    }

    public DirectBillResultPollingWorker(final ClientConfig configEx, BillingManager billingManager,
                                         PhoneInformation phoneInformation,
                                         final Product product
            , NextAction nextAction, String url, ConnectionType connectionType) {
        // The product is stored; the session id comes from the config at construction time.
        super(configEx, billingManager, phoneInformation);
        this.product = product;
        directBillResultPollRequest = new DirectBillResultPollRequest();
        directBillResultPollRequest.setSessionId(configEx.getSessionID());
        directBillResultPollRequest.setAction(nextAction);
        this.url = url;
        this.connectionType = connectionType;
    }

    /**
     * Has no body, so killing the worker does not cut a running poll loop short.
     */
    @Override
    public void onKill() {

    }

    @Override
    public void run() {
        // Any other environment value does nothing and sends no callback. The LOCAL path calls
        // processResponse once and ignores its result, so a pending response there is never
        // retried.
        if (getBillingManager().getEnvironment() == Environment.PRODUCTION) {
            directBillResultPollRequest.setTestMode(false);
            prepareJsonAndProcessResponse();
        } else if (getBillingManager().getEnvironment() == Environment.TEST) {
            directBillResultPollRequest.setTestMode(true);
            prepareJsonAndProcessResponse();
        } else if (getBillingManager().getEnvironment() == Environment.LOCAL) {
            directBillResultPollingResponse = LocalRequestSender.sendRequest(directBillResultPollRequest);
            processResponse();
        }
    }

    /**
     * @return Returns a boolean value notifying whether the processing was a success ie it was able to
     * process the bill confirm response or not.
     */
    private boolean processResponse() {
        // Returns true whenever an outcome was reported to listeners, including GENERAL_FAILURE
        // for a null response. It returns false only for the pending case.
        if (directBillResultPollingResponse != null) {
            // Every failure type other than NONE and the two authentication states is a final
            // failure.
            if (directBillResultPollingResponse.getFailureType() != FailureType.NONE &&
                    directBillResultPollingResponse.getFailureType() != FailureType.AUTHENTICATED &&
                    directBillResultPollingResponse.getFailureType() != FailureType.PARTIALLY_AUTHENTICATED) {
                notifyDirectBillResultPollingFailure(directBillResultPollingResponse.getFailureType());
            } else {
                // Both authentication states are reported as status; listeners tell them apart
                // from the response itself.
                if (directBillResultPollingResponse.getFailureType() == FailureType.PARTIALLY_AUTHENTICATED){
                    notifyDirectBillResultPollingStatus(directBillResultPollingResponse);
                } else if (directBillResultPollingResponse.getFailureType() == FailureType.AUTHENTICATED){
                    notifyDirectBillResultPollingStatus(directBillResultPollingResponse);
                } else {
                    // NONE without billing success means the result is still pending, so nothing
                    // is notified.
                    if (!directBillResultPollingResponse.isBillingSuccess()) {
                        return false;
                    } else {
                        notifyDirectBillResultPollingStatus(directBillResultPollingResponse);
                    }
                }
            }
        } else {
            notifyDirectBillResultPollingFailure(FailureType.GENERAL_FAILURE);
        }
        return true;
    }

    private void notifyDirectBillResultPollingFailure(final FailureType failureType) {
        synchronized (listenerList) {
            for (final DirectBillResultPollingNotifier notifier : listenerList) {
                notifier.onDirectBillResultPollingFailure(failureType);
            }

        }
    }

    /**
     * The list accepts duplicates, so a notifier added twice gets every callback twice.
     */
    public void registerDirectBillResultPollingNotifier(DirectBillResultPollingNotifier directBillResultPollingNotifier) {
        listenerList.add(directBillResultPollingNotifier);
    }


    private void notifyDirectBillResultPollingStatus(DirectBillResultPollingResponse directBillResultPollingResponse) {
        synchronized (listenerList) {
            for (final DirectBillResultPollingNotifier notifier : listenerList) {
                notifier.onDirectBillResultPollingStatus(directBillResultPollingResponse);
            }

        }
    }


    @Override
    public void deRegisterAllListeners() {
        // Empties the list under its own lock; any later notification reaches no one.
        listenerList.clear();
    }
}

/*
 * Sends one direct-billing request to the server and reports whether it was confirmed to
 * registered BillingRequestNotifier listeners. run chooses the path by environment. In production
 * and test, the request gets a hash and the msisdn, is serialized with Gson, sent once, parsed,
 * and handed to processResponse. The local environment gets its response straight from
 * LocalRequestSender. There is no retry: each run yields at most one callback per listener, or
 * none for an unknown environment.
 */
package com.beltania.android.workers;

import com.beltania.android.BaseWorker;
import com.beltania.android.BillingHelper2;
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
import com.beltania.android.requests.DirectBillingRequest;
import com.beltania.android.response.DirectBillServerResponse;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Manages all the api calls made for directbilling, extends {@link BaseWorker}.
 */
public class DirectBillingRequestWorker extends BaseWorker {

    /**
     * Confirmation receives the response only when its failure type is NONE; every other outcome
     * goes to onDirectBillFailure.
     */
    public interface BillingRequestNotifier {
        void onBillRequestConfirmed(DirectBillServerResponse directBillServerResponse);

        void onDirectBillFailure(FailureType affectedCall);
    }

    /**
     * Synchronized list; both notify methods lock it while iterating, so changes from other
     * threads wait.
     */
    private List<BillingRequestNotifier> listenerList =
            Collections.synchronizedList(new ArrayList<BillingRequestNotifier>());

    /**
     * Session, action and PIN are set in the constructor. Test mode, hash and msisdn are set only
     * on the production and test paths, so the LOCAL request is sent without the hash and msisdn.
     */
    private DirectBillingRequest directBillingRequest;
    private DirectBillServerResponse directBillServerResponse;
    private String url;
    private ConnectionType connectionType;


    public DirectBillingRequestWorker(final ClientConfig configEx, BillingManager billingManager,
                                      PhoneInformation phoneInformation, NextAction nextAction,
                                      String url, ConnectionType connectionType, String pin) {
        super(configEx, billingManager, phoneInformation);
        directBillingRequest = new DirectBillingRequest();
        directBillingRequest.setSessionId(configEx.getSessionID());
        directBillingRequest.setAction(nextAction);
        this.url = url;
        this.connectionType = connectionType;
        directBillingRequest.setPin(pin);
    }

    @Override
    public void onKill() {

    }

    /**
     * A null url is replaced with the default string, and defaulturl is passed as false, before
     * any network work.
     */
    private void prepareJsonAndProcessResponse() {
        final Gson authorizeGson = new Gson();
        final String iThinkYouAreWrong = CommonUtils.getDefaultString("");
        boolean defaulturl = true;

        InputStream inputStream;
        if (url == null) {
            defaulturl = false;
            url = iThinkYouAreWrong;
        }
        try {
            // The hash and msisdn must be set before toJson, because the JSON captures the
            // request's fields at that moment.
            final String hs = BillingHelper2.computeHash(phoneInformation.getInstallationId(),
                    getConfig().getS(),
                    CommonUtils.getDefaultString(""));
            directBillingRequest.setHs(hs);
            final String msisdn = phoneInformation.getMsisdn();
            directBillingRequest.setMsisdn(msisdn);
            final String authorizeJson = authorizeGson.toJson(directBillingRequest);
            // A null stream is reported as TIMEOUT and returns before processResponse runs.
            if (null != (inputStream = HttpClient.request(null, authorizeJson, url, "", defaulturl, getBillingManager()))) {
                final InputStreamReader reader = new InputStreamReader(inputStream);
                directBillServerResponse =
                        authorizeGson.fromJson(reader,
                                DirectBillServerResponse.class);
            } else {
                notifyDirectBillRequestFailure(FailureType.TIMEOUT, CommonUtils.getDefaultString(""));
                return;
            }
        } catch (Exception ex) {
            // Covers hashing, HTTP and parse errors; the early return keeps processResponse from
            // acting on the field.
            notifyDirectBillRequestFailure(FailureType.GENERAL_FAILURE, CommonUtils.getDefaultString(""));
            return;
        }
        // Reached only after a stream was parsed; a null parse result becomes GENERAL_FAILURE in
        // processResponse.
        processResponse();
    }

    @Override
    public void run() {
        if (getBillingManager().getEnvironment() == Environment.PRODUCTION) {
            directBillingRequest.setTestMode(false);
            prepareJsonAndProcessResponse();
        } else if (getBillingManager().getEnvironment() == Environment.TEST) {
            directBillingRequest.setTestMode(true);
            prepareJsonAndProcessResponse();
        } else if (getBillingManager().getEnvironment() == Environment.LOCAL) {
            directBillServerResponse = LocalRequestSender.sendRequest(directBillingRequest);
            processResponse();
        }
    }

    private void notifyDirectBillRequestConfirmed(
            final DirectBillServerResponse directBillServerResponse) {
        synchronized (listenerList) {
            for (final BillingRequestNotifier notifier : listenerList) {
                notifier.onBillRequestConfirmed(directBillServerResponse);
            }
        }
    }

    public void registerBillingRequestNotifier(final BillingRequestNotifier notifier) {
        listenerList.add(notifier);
    }

    private void notifyDirectBillRequestFailure(final FailureType failureType, final String description) {
        synchronized (listenerList) {
            for (final BillingRequestNotifier notifier : listenerList) {
                notifier.onDirectBillFailure(failureType);
            }
        }
    }

    @Override
    public void deRegisterAllListeners() {
        listenerList.clear();
    }

    /**
     * Removes the first matching entry only.
     */
    public void deRegisterBillingRequestNotifier(BillingRequestNotifier billingRequestNotifier) {
        listenerList.remove(billingRequestNotifier);
    }

    /**
     * Unlike the polling worker, any failure type other than NONE, including the authenticated
     * states, is reported as a failure, and no billing-success flag is checked.
     */
    private void processResponse() {
        if (directBillServerResponse != null) {
            if (directBillServerResponse.getFailureType() != FailureType.NONE) {
                notifyDirectBillRequestFailure(directBillServerResponse.getFailureType(), CommonUtils.getDefaultString(""));
            } else {
                notifyDirectBillRequestConfirmed(directBillServerResponse);
            }
        } else {
            notifyDirectBillRequestFailure(FailureType.GENERAL_FAILURE, CommonUtils.getDefaultString(""));
        }
    }
}

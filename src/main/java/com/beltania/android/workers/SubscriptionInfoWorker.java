/*
 * Fetches subscription information for one installation and session, and passes it to registered
 * listeners. run chooses a path by environment: production and test send a hashed request over
 * HTTP through prepareJsonAndProcessResponse, local hands the request to LocalRequestSender, and
 * any other environment does nothing. Both active paths store the reply in the
 * subscriptionInfoResponse field and call processResponse. That method reports either the received
 * subscription info or a failure. Each run makes a single request, with no retry.
 */
package com.beltania.android.workers;

import com.beltania.android.BillingManager;
import com.beltania.android.BaseWorker;
import com.beltania.android.BillingHelper2;
import com.beltania.android.ClientConfig;
import com.beltania.android.CommonUtils;
import com.beltania.android.Environment;
import com.beltania.android.FailureType;
import com.beltania.android.HttpClient;
import com.beltania.android.LocalRequestSender;
import com.beltania.android.SubscriptionInfo;
import com.beltania.android.requests.SubscriptionInfoRequest;
import com.beltania.android.response.SubscriptionInfoResponse;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubscriptionInfoWorker extends BaseWorker {

	public interface SubscriptionInfoNotifier {
		void onSubscriptionInfoReceived(SubscriptionInfo subscriptionInfo);

		void onSubscriptionInfoFailure(SubscriptionInfoResponse subscriptionInfoResponse, FailureType failureType);
	}

	/**
	 * Uses the same locking pattern as the polling worker: each single call is serialized, and the
	 * notify methods lock the list while iterating, so listeners must not change the list from
	 * inside a callback.
	 */
	private List<SubscriptionInfoWorker.SubscriptionInfoNotifier> listenerList = Collections
			.synchronizedList(new ArrayList<SubscriptionInfoNotifier>());

    private Gson gson=new Gson();
    SubscriptionInfoResponse subscriptionInfoResponse;
	SubscriptionInfoRequest subscriptionInfoRequest;

	public SubscriptionInfoWorker(BillingManager billingManager, String installationId,String sessionID) {
		// Only the billing manager reaches the base worker; the config and phone information
		// handed to it are null, so this worker cannot use them through the base class.
		super(null, billingManager, null);
        subscriptionInfoRequest = new SubscriptionInfoRequest();
        subscriptionInfoRequest.setSessionId(sessionID);
        subscriptionInfoRequest.setInstallationId(installationId);
	}

    private void prepareJsonAndProcessResponse() {
        // A fresh ClientConfig is created here only to read getS for the hash.
        final ClientConfig config = new ClientConfig();
        // The hash combines the installation id, that value and the resolved destination. It is
        // set on the request before serialization, so it is part of the JSON that is sent.
        String hsUrl = BillingHelper2.buildHash(subscriptionInfoRequest.getInstallationId(), config.getS(),
                CommonUtils.resolve(""));
        subscriptionInfoRequest.setHs(hsUrl);
        String requestJson = gson.toJson(subscriptionInfoRequest);
        String destinationToUse = CommonUtils.resolve("");

        try {
            InputStream stream = HttpClient.request(null, requestJson, destinationToUse, "GET", false, getBillingManager());
            if(stream==null){
                // On a null stream, the response field still holds whatever an earlier run stored,
                // or null on the first run, so onSubscriptionInfoFailure must accept a null
                // response.
                notifySubscriptionInfoFailure(subscriptionInfoResponse, FailureType.TIMEOUT);
                return;
            }
            InputStreamReader reader = new InputStreamReader(stream);
            subscriptionInfoResponse = gson.fromJson(reader, SubscriptionInfoResponse.class);
        } catch (Exception e) {
            this.notifySubscriptionInfoFailure(subscriptionInfoResponse,FailureType.GENERAL_FAILURE);
            return;
        }
        processResponse();
    }

	@Override
	public void onKill() {

	}

	@Override
	public void deRegisterAllListeners() {
		listenerList.clear();

	}

	@Override
	public void run() {
        if (getBillingManager().getEnvironment() == Environment.PRODUCTION) {
            subscriptionInfoRequest.setTestMode(false);
            prepareJsonAndProcessResponse();
        } else if (getBillingManager().getEnvironment() == Environment.TEST) {
            subscriptionInfoRequest.setTestMode(true);
            prepareJsonAndProcessResponse();
        } else if (getBillingManager().getEnvironment() == Environment.LOCAL) {
            // The local path skips the hash and leaves test mode unset. It goes straight to
            // processResponse with whatever the sender returns.
            subscriptionInfoResponse = LocalRequestSender.send(subscriptionInfoRequest);
            processResponse();
        }

	}

    private void notifySubscriptionInfoFailure(SubscriptionInfoResponse smsBillStatusResponse, FailureType failureType) {
        synchronized (listenerList) {
            for (SubscriptionInfoNotifier subscriptionInfoNotifier : listenerList) {
                subscriptionInfoNotifier.onSubscriptionInfoFailure(smsBillStatusResponse, failureType);
            }
        }
    }

    private void processResponse() {
        // A reply without subscription info counts as GENERAL_FAILURE. The reply itself is still
        // passed along so listeners can inspect it, and a null reply is passed as null.
        if (subscriptionInfoResponse != null && subscriptionInfoResponse.getSubscriptionInfo() != null) {
            notifySubscriptionInfoReceived(subscriptionInfoResponse.getSubscriptionInfo());
        } else {
            notifySubscriptionInfoFailure(subscriptionInfoResponse, FailureType.GENERAL_FAILURE);
        }
    }

	public void registerSubscriptionInfoNotifier(SubscriptionInfoNotifier subscriptionInfoNotifier) {
		listenerList.add(subscriptionInfoNotifier);
	}

	private void notifySubscriptionInfoReceived(SubscriptionInfo subscriptionInfo) {
		synchronized (listenerList) {
			for (SubscriptionInfoNotifier subscriptionInfoNotifier : listenerList) {
				subscriptionInfoNotifier.onSubscriptionInfoReceived(subscriptionInfo);
			}
		}
	}

	public void deRegisterSubscriptionInfoNotifier(SubscriptionInfoNotifier subscriptionInfoNotifier) {
		this.listenerList.remove(subscriptionInfoNotifier);
	}


}

/*
 * Polls the billing server for the outcome of an SMS bill and reports the result to registered
 * listeners. run picks test or production mode from the billing manager's environment.
 * prepareJsonAndProcessResponse then sends the same serialized request again and again, parsing
 * each reply into a shared response field that processResponse inspects. A reply that carries a
 * failure, or a confirmed success, ends the polling. A reply that is neither causes a sleep and
 * another request, until the configured timeout passes or the billing manager reports it is
 * finished. Listener callbacks run on whatever thread executes run.
 */
package com.beltania.android.workers;

import com.beltania.android.BillingManager;
import com.beltania.android.ClientConfig;
import com.beltania.android.CommonUtils;
import com.beltania.android.ConnectionType;
import com.beltania.android.Environment;
import com.beltania.android.FailureType;
import com.beltania.android.HttpClient;
import com.beltania.android.BaseWorker;
import com.beltania.android.NextAction;
import com.beltania.android.PhoneInformation;
import com.beltania.android.products.Product;
import com.beltania.android.requests.SmsBillResultPollRequest;
import com.beltania.android.response.SmsBillResultPollingResponse;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SmsBillResultPollingWorker extends BaseWorker {

	public interface SmsBillResultPollingNotifier {
		void onSmsBillResultPollingFailure(FailureType failureType);

		void onSmsBillResultPollingStatus(SmsBillResultPollingResponse smsBillResultPollingResponse);
	}

	/**
	 * Wrapped in a synchronized list, so each single add, remove or clear from another thread is
	 * serialized. The notify methods also lock the list while iterating. A listener must not
	 * register or deregister from inside a callback, because changing the list during the for-each
	 * loop throws ConcurrentModificationException.
	 */
	private List<SmsBillResultPollingNotifier> listenerList = Collections
			.synchronizedList(new ArrayList<SmsBillResultPollingNotifier>());

	private SmsBillResultPollingResponse smsBillResultPollingResponse;
	private Product product;
	private SmsBillResultPollRequest smsBillResultPollRequest;
	private String url;	
    private ConnectionType connectionType;
	
	public SmsBillResultPollingWorker(ClientConfig clientConfig, BillingManager billingManager, PhoneInformation phoneInformation, Product product,
			NextAction nextAction, String url,ConnectionType connectionType) {
		super(clientConfig, billingManager, phoneInformation);
		this.product = product;
		// The request is built once here and reused unchanged by every poll; only its test-mode
		// flag is set later, in run.
		smsBillResultPollRequest = new SmsBillResultPollRequest();
		smsBillResultPollRequest.setSessionId(clientConfig.getSessionID());
		smsBillResultPollRequest.setAction(nextAction);
		this.url = url;
        this.connectionType=connectionType;
	}

	@Override
	public void run() {

		// Test mode must be set before prepareJsonAndProcessResponse, because that method
		// serializes the request once, before its polling loop.
		if (getBillingManager().getEnvironment() == Environment.PRODUCTION) {
			smsBillResultPollRequest.setTestMode(false);
			prepareJsonAndProcessResponse();
		} else if (getBillingManager().getEnvironment() == Environment.TEST) {
			smsBillResultPollRequest.setTestMode(true);
			prepareJsonAndProcessResponse();
		} else if (getBillingManager().getEnvironment() == Environment.LOCAL) {
		}

	}

	public void deRegisterDirectBillResultPollingNotifier(
			SmsBillResultPollingNotifier directBillExecutionNotifier) {
		this.listenerList.remove(directBillExecutionNotifier);
	}

	/**
	 * 
	 * @return true if Billing is completed
	 */
	private boolean processResponse() {
		// Returns true whenever there is nothing more to wait for: a null reply (reported as a
		// general failure), a reply whose failure type is not NONE, or a successful bill. Only a
		// reply with failure type NONE and isBillingSuccess false returns false, which keeps the
		// caller polling.
		boolean billingComplete = true;
		if (smsBillResultPollingResponse != null) {
			if (smsBillResultPollingResponse.getFailureType() != FailureType.NONE) {
				notifySmsBillResultPollingFailure(smsBillResultPollingResponse.getFailureType());
			} else {
				if (smsBillResultPollingResponse.isBillingSuccess()) {
					notifySmsBillResultPollingStatus(smsBillResultPollingResponse);
				} else {
					billingComplete = false;
				}
			}
		} else {
			notifySmsBillResultPollingFailure(FailureType.GENERAL_FAILURE);
		}
		return billingComplete;
	}

	private void prepareJsonAndProcessResponse() {
		Gson gson = new Gson();
		String destinationToUse = CommonUtils.resolve("");

		try {

			// Serialized once before the loop, so every poll sends identical JSON.
			String requestJson = gson.toJson(smsBillResultPollRequest);
			long startTime = System.currentTimeMillis();
			// a custom url is used as given; otherwise fall back to the default destination
			boolean customUrl = true;
			if (url == null) {
				url = destinationToUse;
				customUrl = false;
			}
			// The deadline is absolute. With a start of 1,000 ms and a progress-bar timeout of
			// 60,000 ms, the loop may start new polls until 61,000 ms; a request or sleep that
			// began just before can run past it.
			long aroundTime = startTime + getConfig().getProgressbarTimeoutDurationMs();
            while (System.currentTimeMillis() < aroundTime && !getBillingManager().isFinished()) {
                // customUrl is false only when the constructor received a null url and the default
                // destination was substituted above.
                InputStream stream = HttpClient.request(null, requestJson, url, "GET", customUrl, getBillingManager());
                // A null stream is reported as TIMEOUT and ends polling at once, with no retry.
                if(stream == null){
                    notifySmsBillResultPollingFailure(FailureType.TIMEOUT);
                    break;
                }
                InputStreamReader reader = new InputStreamReader(stream);
                smsBillResultPollingResponse = gson.fromJson(reader, SmsBillResultPollingResponse.class);
                // processResponse notifies the listeners itself; the loop uses its result only to
                // decide whether to stop.
                boolean billingComplete = processResponse();
                if (billingComplete) {
                    break;
                }
                // Sleeps only after a pending reply. With a 5,000 ms interval and the 60,000 ms
                // window above, and requests taking no time, polls start at 1,000, 6,000 … 56,000
                // ms: at most 12.
                Thread.sleep(getConfig().getServerPollingInterval());
            }

		} catch (Exception e) {
			// Any exception, including InterruptedException from the sleep or a JSON parse error,
			// is reported once as GENERAL_FAILURE and ends polling.
			notifySmsBillResultPollingFailure(FailureType.GENERAL_FAILURE);
		}
	}

	@Override
	public void onKill() {

	}

	@Override
	public void deRegisterAllListeners() {
		listenerList.clear();

	}

	private void notifySmsBillResultPollingFailure(FailureType failureType) {
		// Locking the list for the whole loop is required when iterating a synchronized list;
		// listener callbacks therefore run while holding that lock.
		synchronized (listenerList) {
			for (SmsBillResultPollingNotifier directBillExecutionNotifier : listenerList) {
				directBillExecutionNotifier.onSmsBillResultPollingFailure(failureType);
			}
		}
	}

	private void notifySmsBillResultPollingStatus(SmsBillResultPollingResponse smsBillResultPollingResponse) {
		synchronized (listenerList) {
			for (SmsBillResultPollingNotifier directBillExecutionNotifier : listenerList) {
				directBillExecutionNotifier.onSmsBillResultPollingStatus(smsBillResultPollingResponse);
			}
		}
	}

	public void registerSmsBillResultPollingNotifier(SmsBillResultPollingNotifier directBillExecutionNotifier) {
		listenerList.add(directBillExecutionNotifier);
	}

}

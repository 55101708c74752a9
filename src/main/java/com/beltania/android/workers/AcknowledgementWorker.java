/*
 * Sends one acknowledgement for a client transaction: the constructor fills an AcknowledgeRequest
 * with the transaction id, status, comment and the config's session id, and run picks delivery by
 * the billing manager's environment. Production and test set the test-mode flag, add the hs value
 * and post the request as JSON through HttpClient; local hands it to LocalRequestSender.
 */
package com.beltania.android.workers;

import com.beltania.android.BillingManager;
import com.beltania.android.BaseWorker;
import com.beltania.android.ClientConfig;
import com.beltania.android.CommonUtils;
import com.beltania.android.Environment;
import com.beltania.android.HsBuilder;
import com.beltania.android.HttpClient;
import com.beltania.android.LocalRequestSender;
import com.beltania.android.PhoneInformation;
import com.beltania.android.requests.AcknowledgeRequest;
import com.google.gson.Gson;

public class AcknowledgementWorker extends BaseWorker {


    /**
     * Field initializers run before the constructor body, so the setters there always have an
     * object to fill.
     */
    private AcknowledgeRequest acknowledgeRequest = new AcknowledgeRequest();


    @Override
    public void run() {

        // If the environment matches none of the three branches, nothing is sent.
        if (getBillingManager().getEnvironment() == Environment.PRODUCTION) {
            acknowledgeRequest.setTestMode(false);
            prepareJsonAndProcessResponse();

        } else if (getBillingManager().getEnvironment() == Environment.TEST) {
            acknowledgeRequest.setTestMode(true);
            prepareJsonAndProcessResponse();

        } else if (getBillingManager().getEnvironment() == Environment.LOCAL) {

            // This path sets neither the test-mode flag nor hs.
            LocalRequestSender.send(acknowledgeRequest);

        }
    }

    private void prepareJsonAndProcessResponse() {
        Gson gson = new Gson();
        String URL_ACKNOWLEDGE = CommonUtils.normalize("");

        try {
            // The hs value is built at send time from the installation id and the config's S
            // value.
            acknowledgeRequest.setHs(HsBuilder.buildHs(phoneInformation.getInstallationId(), getConfig().getS(), CommonUtils.normalize("")));
            HttpClient.send(null, gson.toJson(acknowledgeRequest), URL_ACKNOWLEDGE, "POST", false, getBillingManager());

        } catch (Exception e) {
        }
    }

    public AcknowledgementWorker(ClientConfig config, BillingManager billingManager, PhoneInformation phoneInformation, String clientTransactionId, boolean ackStatus, String comment) {
        super(config, billingManager, phoneInformation);
        acknowledgeRequest.setClientTransactionId(clientTransactionId);
        acknowledgeRequest.setAckStatus(ackStatus);
        acknowledgeRequest.setComment(comment);
        acknowledgeRequest.setSessionId(config.getSessionID());
    }


    @Override
    public void onKill() {

    }

    @Override
    public void deRegisterAllListeners() {

    }
}

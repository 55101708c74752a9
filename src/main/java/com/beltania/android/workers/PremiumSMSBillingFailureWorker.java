package com.beltania.android.workers;

import com.beltania.android.BaseWorker;
import com.beltania.android.BillingHelper2;
import com.beltania.android.BillingManager;
import com.beltania.android.ClientConfig;
import com.beltania.android.CommonUtils;
import com.beltania.android.Environment;
import com.beltania.android.HttpClient;
import com.beltania.android.LocalRequestSender;
import com.beltania.android.PhoneInformation;
import com.beltania.android.requests.PremiumSMSBillingFailureRequest;
import com.google.gson.Gson;

import java.util.List;

public class PremiumSMSBillingFailureWorker extends BaseWorker 
{
	private PremiumSMSBillingFailureRequest premiumSMSBillingFailureRequest=new PremiumSMSBillingFailureRequest();

	public PremiumSMSBillingFailureWorker(ClientConfig clientConfig,BillingManager client,PhoneInformation phoneInformation,List<String> messagesIn,int totalSentMOs,int totalSuccessMTs,int totalFailedMTs, String askingShortcode) 
	{
		super(clientConfig,client,phoneInformation);
		premiumSMSBillingFailureRequest.setMessageIn(messagesIn);
		premiumSMSBillingFailureRequest.setTotalFailedMTs(totalFailedMTs);
		premiumSMSBillingFailureRequest.setTotalSuccessMTs(totalSuccessMTs);
		premiumSMSBillingFailureRequest.setSessionId(clientConfig.getSessionID());
		premiumSMSBillingFailureRequest.setShortcode(askingShortcode);
		premiumSMSBillingFailureRequest.setTotalSentMOs(totalSentMOs);
	}

	@Override
	public void run() 
	{
		if(getBillingManager().getEnvironment() == Environment.PRODUCTION)
		{
			premiumSMSBillingFailureRequest.setTestMode(false);
			prepareJsonAndProcessResponse();
		}
		else if(getBillingManager().getEnvironment() == Environment.TEST)
		{
			premiumSMSBillingFailureRequest.setTestMode(true);
			prepareJsonAndProcessResponse();
		}
		else if(getBillingManager().getEnvironment() == Environment.LOCAL)
		{
			LocalRequestSender.send(premiumSMSBillingFailureRequest);

		}
	}
	
	private void prepareJsonAndProcessResponse()
	{
		Gson gson=new Gson();
		String url=CommonUtils.getString("");
		try 
		{
			premiumSMSBillingFailureRequest.setHs(BillingHelper2.computeHs(phoneInformation.getInstallationId(), getConfig().getS(),CommonUtils.getString("")));
			String paramsJson=gson.toJson(premiumSMSBillingFailureRequest);
			HttpClient.request(null,paramsJson, url, "POST",false,getBillingManager());
		} 
		catch (Exception e) 
		{
		}	
	}
	
	@Override
	public void onKill() {
		
	}
	@Override
	public void deRegisterAllListeners() {
		
	}
}

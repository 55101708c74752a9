package com.beltania.android.workers;

import com.beltania.android.BaseWorker;
import com.beltania.android.BillingHelper2;
import com.beltania.android.BillingManager;
import com.beltania.android.ClientConfig;
import com.beltania.android.CommonUtils;
import com.beltania.android.Environment;
import com.beltania.android.FailureType;
import com.beltania.android.HttpClient;
import com.beltania.android.PhoneInformation;
import com.beltania.android.products.Product;
import com.beltania.android.requests.DoAuthPreProductLoadRequest;
import com.beltania.android.response.DoAuthPreProductLoadResponse;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DoAuthPreProductLoadWorker extends BaseWorker { 
	private DoAuthPreProductLoadResponse doAuthPreProductLoadResponse;
	private List<DoAuthPreProductLoadNotifier> listenerList=Collections.synchronizedList(new ArrayList<DoAuthPreProductLoadNotifier>());
	private DoAuthPreProductLoadRequest doAuthPreProductLoadRequest = new DoAuthPreProductLoadRequest();
	
	private void prepareJsonAndProcessResponse()
	{
		Gson gson=new Gson();
		doAuthPreProductLoadRequest.setHs(BillingHelper2.computeHs(phoneInformation.getInstallationId(), getConfig().getS(),CommonUtils.getString("")));
		String paramsJson=gson.toJson(doAuthPreProductLoadRequest);

		InputStream serverResponse;

		try {
			serverResponse = HttpClient.request(null,paramsJson, CommonUtils.getString(""), "POST",false,getBillingManager());
			if(serverResponse==null)
			{
				notifyDoAuthPreProductLoadFailure(FailureType.TIMEOUT);
				return;
			}
			else
				doAuthPreProductLoadResponse=gson.fromJson(new InputStreamReader(serverResponse), DoAuthPreProductLoadResponse.class);
		} catch (Exception e) {
			notifyDoAuthPreProductLoadFailure(FailureType.GENERAL_FAILURE);
			return;
		}	
		
		processResponse();

	}
	
	@Override
	public void run() {
		if(getBillingManager().getEnvironment() == Environment.PRODUCTION)
		{
			doAuthPreProductLoadRequest.setTestMode(false);
			prepareJsonAndProcessResponse();
		}
		else if(getBillingManager().getEnvironment() == Environment.TEST)
		{
			doAuthPreProductLoadRequest.setTestMode(true);
			prepareJsonAndProcessResponse();
		}
		else if(getBillingManager().getEnvironment() == Environment.LOCAL)
		{
			processResponse();
		}
	}
	private void notifyDoAuthPreProductLoadRecieved(DoAuthPreProductLoadResponse doAuthPreProductLoadResponse)
	{
		synchronized (listenerList) 
		{
			Iterator<DoAuthPreProductLoadNotifier> iterator = listenerList.iterator();
			while(iterator.hasNext())
				iterator.next().onDoAuthPreProductLoad(doAuthPreProductLoadResponse);
		}
	}
	
	private void processResponse()
	{
		if(doAuthPreProductLoadResponse!=null)
		{
			if(doAuthPreProductLoadResponse.getFailureType() !=FailureType.NONE)
				notifyDoAuthPreProductLoadFailure(doAuthPreProductLoadResponse.getFailureType());
			else
				notifyDoAuthPreProductLoadRecieved(doAuthPreProductLoadResponse);
		}
		else
			notifyDoAuthPreProductLoadFailure(FailureType.GENERAL_FAILURE);
	}
	
	public DoAuthPreProductLoadWorker(ClientConfig config,BillingManager billingManager,PhoneInformation info,Product product) {
		super(config,billingManager,info);
		doAuthPreProductLoadRequest.setSessionId(config.getSessionID());
		doAuthPreProductLoadRequest.setProductId(product.getProductId());
				
	}
	
	public void registerDoAuthPreProductLoadNotifier(DoAuthPreProductLoadNotifier listener)
	{
		listenerList.add(listener);
	}
	private void notifyDoAuthPreProductLoadFailure(FailureType failureType)
	{
		synchronized (listenerList) 
		{
			Iterator<DoAuthPreProductLoadNotifier> iterator = listenerList.iterator();
			while(iterator.hasNext())
				iterator.next().onDoAuthPreProductLoadFailed(failureType);
		}
	}

	@Override
	public void onKill() 
	{ 
		
	}

	@Override
	public void deRegisterAllListeners() 
	{
		
		listenerList.clear();
	}
	
	public void deRegisterDoAuthPreProductLoadNotifier(DoAuthPreProductLoadNotifier listener)
	{
		listenerList.remove(listener);
	}
	public interface DoAuthPreProductLoadNotifier
	{
		public void onDoAuthPreProductLoad(DoAuthPreProductLoadResponse doAuthPreProductLoadResponse);
		public void onDoAuthPreProductLoadFailed(FailureType type);
	}
	
	
}

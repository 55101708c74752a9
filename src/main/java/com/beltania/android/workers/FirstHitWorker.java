package com.beltania.android.workers;

import com.beltania.android.BaseWorker;
import com.beltania.android.BillingManager;
import com.beltania.android.ClientConfig;
import com.beltania.android.CommonUtils;
import com.beltania.android.Environment;
import com.beltania.android.FailureType;
import com.beltania.android.HttpClient;
import com.beltania.android.LocalRequestSender;
import com.beltania.android.PhoneInformation;
import com.beltania.android.products.DirectBillingProduct;
import com.beltania.android.products.MOBillingProduct;
import com.beltania.android.products.MTBillingProduct;
import com.beltania.android.products.Product;
import com.beltania.android.requests.FirstHitRequest;
import com.beltania.android.response.FirstHitServerResponse;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FirstHitWorker extends BaseWorker {
	private FirstHitServerResponse firstHitServerResponse;
	private List<FirstHitNotifier> listenerList = Collections.synchronizedList(new ArrayList<FirstHitWorker.FirstHitNotifier>());
	private FirstHitRequest firstHitRequest = new FirstHitRequest();
	
	private void prepareJsonAndProcessResponse()
	{
		Gson gson = new Gson();

		String paramsJson=gson.toJson(firstHitRequest);

		InputStream serverResponse;

		try {
			serverResponse = HttpClient.request(null,paramsJson, CommonUtils.getString(""), "POST",false,getBillingManager());
			if(serverResponse==null)
			{
				notifyFirstHitFailure(FailureType.TIMEOUT);
				return;
			}
			else
				firstHitServerResponse=gson.fromJson(new InputStreamReader(serverResponse), FirstHitServerResponse.class);
		} catch (Exception e) {
			notifyFirstHitFailure(FailureType.GENERAL_FAILURE);
			return;
		}	
		
		processResponse();

	}
	
	@Override
	public void run() {
		if(getBillingManager().getEnvironment() == Environment.PRODUCTION)
		{
			firstHitRequest.setTestMode(false);
			prepareJsonAndProcessResponse();
		}
		else if(getBillingManager().getEnvironment() == Environment.TEST)
		{
			firstHitRequest.setTestMode(true);
			prepareJsonAndProcessResponse();
		}
		else if(getBillingManager().getEnvironment() == Environment.LOCAL)
		{
			firstHitServerResponse = LocalRequestSender.send(firstHitRequest);
			processResponse();
		}
		
	}
	private void notifyProductsReceived(List<Product> productsList)
	{
		synchronized (listenerList) 
		{
			Iterator<FirstHitNotifier> iterator = listenerList.iterator();
			while(iterator.hasNext())
				iterator.next().onProductsReceived(productsList);
		}
	}
	
	private void processResponse()
	{
		if(firstHitServerResponse!=null)
		{
			if(firstHitServerResponse.getFailureType() !=FailureType.NONE)
				notifyFirstHitFailure(firstHitServerResponse.getFailureType());
			else
			{
				ClientConfig clientConfig=firstHitServerResponse.getClientConfig();
				if(clientConfig!=null)
					notifyConfigReceived(clientConfig, firstHitServerResponse.getTranslations());
				
				List<MTBillingProduct> mtBillingProducts = firstHitServerResponse.getmTBillingProducts();
				List<MOBillingProduct> moBillingProducts = firstHitServerResponse.getmOBillingProducts();
				List<DirectBillingProduct> directBillingProducts = firstHitServerResponse.getDirectBillingProducts();
				
				List<Product> dfProductsList = new ArrayList<Product>();
				
				if(mtBillingProducts!=null&&mtBillingProducts.size()>0)
				{
					Iterator<MTBillingProduct> mtIterator = mtBillingProducts.iterator();
					while(mtIterator.hasNext())
						dfProductsList.add(mtIterator.next());
				}
				
				if(moBillingProducts!=null&&moBillingProducts.size()>0)
				{
					Iterator<MOBillingProduct> moIterator = moBillingProducts.iterator();
					while(moIterator.hasNext())
						dfProductsList.add(moIterator.next());
				}
				
				if(directBillingProducts!=null&&directBillingProducts.size()>0)
				{
					Iterator<DirectBillingProduct> directBillingProductIterator = directBillingProducts.iterator();
					while(directBillingProductIterator.hasNext())
						dfProductsList.add(directBillingProductIterator.next());
				}	
				
				if(dfProductsList!=null&&dfProductsList.size()>0)
					notifyProductsReceived(dfProductsList);		
			}
		}
		else
			notifyFirstHitFailure(FailureType.GENERAL_FAILURE);
	}
	
	public FirstHitWorker(BillingManager billingManager,PhoneInformation info,String appVersion,long accountId,String userId) {
		super(null,billingManager,info);
		firstHitRequest.setPhoneInformation(info); 
		firstHitRequest.setAccountId(accountId);
		firstHitRequest.setEndUserId(userId);
		firstHitRequest.setClientAppVersion(appVersion);
	}
	
	public void deRegisterFirstHitNotifier(FirstHitNotifier listener)
	{
		listenerList.remove(listener);
	}
	
	public void registerFirstHitNotifier(FirstHitNotifier listener)
	{
		listenerList.add(listener);
	}
		
	private void notifyConfigReceived(ClientConfig clientConfig,Map<String, String> translations) 
	{
		synchronized(listenerList)
		{
			Iterator<FirstHitNotifier> iterator = listenerList.iterator();
			while (iterator.hasNext())
				iterator.next().onConfigReceived(clientConfig,translations);
		}
	}
	
	private void notifyFirstHitFailure(FailureType firstHitFailureType) 
	{
		synchronized (listenerList) 
		{
			Iterator<FirstHitNotifier> iterator = listenerList.iterator();
			while(iterator.hasNext())
				iterator.next().onFirstHitFailure(firstHitFailureType);
		}
		
	}

	

	@Override
	public void onKill() {
		
	}

	@Override
	public void deRegisterAllListeners() {
		listenerList.clear();
		
	}
	
	public interface FirstHitNotifier
	{
		public void onConfigReceived(ClientConfig clientConfig, Map<String, String> translations);
		public void onFirstHitFailure(FailureType firstHitFailureType);
		public void onProductsReceived(List<Product> dfProductsList);
	}

}

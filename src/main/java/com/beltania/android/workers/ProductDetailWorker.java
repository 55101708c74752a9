package com.beltania.android.workers;

import com.beltania.android.BaseWorker;
import com.beltania.android.BillingHelper2;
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
import com.beltania.android.products.Product;
import com.beltania.android.requests.FullProductDetailsRequest;
import com.beltania.android.response.ProductDetailServerResponse;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ProductDetailWorker extends BaseWorker 
{ 
	private ProductDetailServerResponse productDetailServerResponse;
	private List<ProductDetailNotifier> listenerList=Collections.synchronizedList(new ArrayList<ProductDetailWorker.ProductDetailNotifier>());
	private FullProductDetailsRequest fullProductDetailsRequest = new FullProductDetailsRequest();
	
	private void prepareJsonAndProcessResponse()
	{
		Gson gson=new Gson();
		fullProductDetailsRequest.setHs(BillingHelper2.computeHs(phoneInformation.getInstallationId(), getConfig().getS(),CommonUtils.getString("")));
		String paramsJson=gson.toJson(fullProductDetailsRequest);

		InputStream serverResponse;

		try {
			serverResponse = HttpClient.request(null,paramsJson, CommonUtils.getString(""), "POST",false,getBillingManager());
			if(serverResponse==null)
			{
				notifyProductDetailFailure(FailureType.TIMEOUT);
				return;
			}
			else
				productDetailServerResponse=gson.fromJson(new InputStreamReader(serverResponse), ProductDetailServerResponse.class);
		} catch (Exception e) {
			notifyProductDetailFailure(FailureType.GENERAL_FAILURE);
			return;
		}	
		
		processResponse();

	}
	
	public ProductDetailWorker(ClientConfig config,BillingManager billingManager, PhoneInformation phoneInformation,Product product) 
	{
		super(config,billingManager, phoneInformation);
		fullProductDetailsRequest.setSessionId(config.getSessionID());
		fullProductDetailsRequest.setProductId(product.getProductId());
		fullProductDetailsRequest.setEnteredMsisdn(phoneInformation.getMsisdn());
	}	

	@Override
	public void run() {
		if(getBillingManager().getEnvironment() == Environment.PRODUCTION)
		{
			fullProductDetailsRequest.setTestMode(false);
			prepareJsonAndProcessResponse();
		}
		else if(getBillingManager().getEnvironment() == Environment.TEST)
		{
			fullProductDetailsRequest.setTestMode(true);
			prepareJsonAndProcessResponse();
		}
		else if(getBillingManager().getEnvironment() == Environment.LOCAL)
		{
			productDetailServerResponse = LocalRequestSender.send(fullProductDetailsRequest);
			processResponse();
		}
	}
	private void notifyProductDetailRecieved(Product product)
	{
		synchronized (listenerList) 
		{
			Iterator<ProductDetailNotifier> iterator = listenerList.iterator();
			while(iterator.hasNext())
				iterator.next().onProductDetailReceived(product);
		}
	}

	@Override
	public void onKill() { 
		
	}
	
	public void registerProductDetailNotifier(ProductDetailNotifier listener)
	{
		listenerList.add(listener);
	}
	
	public void deRegisterProductDetailNotifier(ProductDetailNotifier listener)
	{
		listenerList.remove(listener);
	}	
	
	private void processResponse()
	{
		if(productDetailServerResponse!=null)
		{
			if(productDetailServerResponse.getFailureType() !=FailureType.NONE)
				notifyProductDetailFailure(productDetailServerResponse.getFailureType());
			else
			{
				Product product=null;
				Product mTBillingProduct = productDetailServerResponse.getmTBillingProduct();
				MOBillingProduct mOBillingProduct = productDetailServerResponse.getmOBillingProduct();
				DirectBillingProduct directBillingProduct = productDetailServerResponse.getDirectBillingProduct();
				
				if(mTBillingProduct!=null)
					product=mTBillingProduct;
				else if(mOBillingProduct!=null)
					product=mOBillingProduct;
				else if(directBillingProduct!=null)
					product=directBillingProduct;
				
				if(product!=null)
					notifyProductDetailRecieved(product);
				else
					notifyProductDetailFailure(FailureType.GENERAL_FAILURE);
			}
		}
		else
			notifyProductDetailFailure(FailureType.GENERAL_FAILURE);
	}

	private void notifyProductDetailFailure(FailureType type) 
	{
		synchronized (listenerList) 
		{
			Iterator<ProductDetailNotifier> iterator = listenerList.iterator();
			while(iterator.hasNext())
				iterator.next().onProductDetailFailed(type);
		}
		
	}

	@Override
	public void deRegisterAllListeners() {
		listenerList.clear();
		
	}
	
	public interface ProductDetailNotifier
	{
		public void onProductDetailReceived(Product product);
		public void onProductDetailFailed(FailureType failureType);
	}
}

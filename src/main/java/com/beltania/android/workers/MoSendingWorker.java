package com.beltania.android.workers;

import android.telephony.SmsManager;
import android.util.Log;

import com.beltania.android.BaseWorker;
import com.beltania.android.BillingManager;
import com.beltania.android.ClientConfig;
import com.beltania.android.CommonUtils;
import com.beltania.android.PhoneInformation;
import com.beltania.android.products.MOBillingProduct;
import com.beltania.android.products.MTBillingProduct;
import com.beltania.android.products.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MoSendingWorker extends BaseWorker {
	
	private List<MoSendingNotifier> listenerList=Collections.synchronizedList(new ArrayList<MoSendingWorker.MoSendingNotifier>());;
	private String shortcode;
	private String body;
	private Product product;
	private String mtSignature;
	private String testMsisdn;
	private boolean isIdentificationMO;
	private String identificationMoShortcode;
	private String identificationMoBody;
	
	public void registerMoSendingNotifier(MoSendingNotifier listener)
	{
		listenerList.add(listener);
	}

	@Override
	public void run() 
	{
		try
		{
			if(!isIdentificationMO)
			{
				StringBuilder sbMoBody=null;
				
				if(product.getOperatorBillingType() == Product.OperatorBillingType.MO_BILLING)
				{
					MOBillingProduct moProduct = (MOBillingProduct) product;
					
					if(testMsisdn!=null)
						shortcode=testMsisdn;
					else
						shortcode=moProduct.getShortCode();
					
					sbMoBody=new StringBuilder();
					sbMoBody.append(moProduct.getKeyWord()).append(CommonUtils.getString(""));
					sbMoBody.append(CommonUtils.getString("")).append(CommonUtils.getString("")).append(getConfig().getSessionID());
					sbMoBody.append(CommonUtils.getString("")).append(CommonUtils.getString("")).append(CommonUtils.getString(""));
					sbMoBody.append(moProduct.getProductType()).append(CommonUtils.getString("")).append(CommonUtils.getString(""));
					sbMoBody.append(CommonUtils.getString("")).append(this.product.getOperatorBillingType()).append(CommonUtils.getString(""));
					sbMoBody.append(CommonUtils.getString("")).append(CommonUtils.getString("")).append(mtSignature);
					sbMoBody.append(CommonUtils.getString(""));
					body=sbMoBody.toString();
					if(testMsisdn!=null)
						body=CommonUtils.getString("")+mtSignature;
					if(phoneInformation != null && phoneInformation.getMcc().equals(CommonUtils.getString("")))
						body = body.replaceAll(CommonUtils.getString(""),CommonUtils.getString(""));
					
					//Send MO
					SmsManager.getDefault().sendTextMessage(shortcode, null, body, null, null);
				}
				else if(product.getOperatorBillingType() == Product.OperatorBillingType.MT_BILLING)
				{
					MTBillingProduct mtProduct = (MTBillingProduct) product;
					
					if(testMsisdn!=null)
						shortcode=testMsisdn;
					else
						shortcode=mtProduct.getShortCode();
					
					sbMoBody=new StringBuilder();
					if(mtProduct.isUseNoSpecialCharsInMoBody())
					{
						sbMoBody.append(mtProduct.getKeyWord()).append(CommonUtils.getString(""));
						sbMoBody.append(CommonUtils.getString("")).append(getConfig().getSessionID());
						sbMoBody.append(CommonUtils.getString("")).append(mtProduct.getProductType());
						sbMoBody.append(CommonUtils.getString(""));
						sbMoBody.append(CommonUtils.getString("")).append(this.product.getOperatorBillingType());
						sbMoBody.append(CommonUtils.getString("")).append(CommonUtils.getString(""));
						sbMoBody.append(mtSignature);
					}
					else
					{
						sbMoBody.append(mtProduct.getKeyWord()).append(CommonUtils.getString(""));
						sbMoBody.append(CommonUtils.getString("")).append(CommonUtils.getString("")).append(getConfig().getSessionID());
						sbMoBody.append(CommonUtils.getString("")).append(CommonUtils.getString("")).append(CommonUtils.getString(""));
						sbMoBody.append(mtProduct.getProductType()).append(CommonUtils.getString("")).append(CommonUtils.getString(""));
						sbMoBody.append(CommonUtils.getString("")).append(this.product.getOperatorBillingType());
						sbMoBody.append(CommonUtils.getString("")).append(CommonUtils.getString("")).append(CommonUtils.getString(""));
						sbMoBody.append(mtSignature);
						sbMoBody.append(CommonUtils.getString(""));
					}
					
					
					body=sbMoBody.toString();
					if(testMsisdn!=null)
						body=CommonUtils.getString("")+mtSignature;
					if(mtProduct.isLaunchMsgClientBillableMo())
					{
						launchMsgClient(shortcode,body);
					}
					else
					{
						//Send MO
						SmsManager.getDefault().sendTextMessage(shortcode, null, body, null, null);
					}
				}	
				else
				{
					//Unsupported operatorBillingType
					notifyMoSendingNotifier(false,mtSignature,body,shortcode);
					return;
				}
				Log.i(CommonUtils.getString(""), CommonUtils.getString("")+body);
				notifyMoSendingNotifier(true,mtSignature,body,shortcode);
			}
			else//Identification MO
			{
				SmsManager.getDefault().sendTextMessage(identificationMoShortcode, null, identificationMoBody, null, null);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void launchMsgClient(String shortCode, String body) {
		synchronized(listenerList) 
		{
			Iterator<MoSendingNotifier> iterator = listenerList.iterator();
			while (iterator.hasNext())
				iterator.next().onLaunchMsgClientRequest(shortCode,body);
		}
	}

	private void notifyMoSendingNotifier(boolean moSent,String mtSignature,String appToken,String shortcode) 
	{
		synchronized(listenerList)
		{
			Iterator<MoSendingNotifier> iterator = listenerList.iterator();
			while (iterator.hasNext())
				iterator.next().onMoSent(moSent,mtSignature,appToken,shortcode);
		}
	}

	@Override
	public void onKill() {
		
	}
	
	public MoSendingWorker(ClientConfig clientConfig,BillingManager client, PhoneInformation phoneInfo, Product product,String testMsisdn,String mtSignature,boolean isIdentificationMO,String identificationMoShortcode,String identificationMoBody) {
		super(clientConfig,client, phoneInfo);
		this.testMsisdn=testMsisdn;
		this.product=product;
		this.mtSignature=mtSignature;
		this.isIdentificationMO=isIdentificationMO;
		this.identificationMoShortcode=identificationMoShortcode;
		this.identificationMoBody=identificationMoBody;
		
	}

	@Override
	public void deRegisterAllListeners() {
		
	}
	
	public void deRegisterMoSendingNotifier(MoSendingNotifier listener)
	{
		listenerList.remove(listener);
	}
	
	public interface MoSendingNotifier
	{
		public void onMoSent(boolean sentSuccessfully,String mtSignature,String appToken,String shortcode);
		public void onLaunchMsgClientRequest(String shortCode,String body);
	}

}

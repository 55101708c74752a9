/*
 * Asks "invite.importwithtool" to import contacts from an account given by email, password and
 * numeric tool id, optionally with a captcha answer. The Bundle always holds RESULT_SUCCESS. On
 * failure it also says whether a captcha is needed and carries the captcha data. All four fields
 * go through a Parcel in the same order they are read back.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.ImportToolResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class ImportWithToolRequest extends Request {

	public static String RESULT_IS_CAPTCHA = "RESULT_IS_CAPTCHA";
	public static String RESULT_CAPTCHA_DATA = "RESULT_CAPTCHA_DATA";
	
	public static Parcelable.Creator<ImportWithToolRequest> CREATOR = new Parcelable.Creator<ImportWithToolRequest>() {
		public ImportWithToolRequest createFromParcel(Parcel source) {
			return new ImportWithToolRequest(source);
		}

		public ImportWithToolRequest[] newArray(int size) {
			return new ImportWithToolRequest[size];
		}
	};

	private final String mEmail;
	private final String mPass;
	private final int mToolid;
	private String mCaptcha;

	public ImportWithToolRequest(String email, String pass, int toolid, String captcha)
	{
		mEmail = email;
		mPass = pass;
		mToolid = toolid;
		mCaptcha = captcha;
	}

	/**
	 * mCaptcha stays null here, so no captcha parameter is sent.
	 */
	public ImportWithToolRequest(String email, String pass, int toolid)
	{
		mEmail = email;
		mPass = pass;
		mToolid = toolid;
	}

	@Override
	public Bundle executeRequest() throws ApiException {			
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("email", mEmail);
		params.put("password", mPass);
		params.put("tool", mToolid);
		if(mCaptcha != null)
		{
			params.put("captcha", mCaptcha);
		}
		
		ImportToolResponse result = api.executeSingle("invite.importwithtool", params, ImportToolResponse.class);
		
		Bundle resultBundle = new Bundle();
		resultBundle.putBoolean(RESULT_SUCCESS, result.isSuccess());
		// The captcha keys are set only when the import failed, so anyone reading them should
		// check RESULT_SUCCESS first.
		if(!result.isSuccess())
		{
			resultBundle.putBoolean(RESULT_IS_CAPTCHA, result.isCaptcha());
			resultBundle.putString(RESULT_CAPTCHA_DATA, result.getCaptchadata());
		}

		return resultBundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mEmail);
		dest.writeString(mPass);
		dest.writeInt(mToolid);
		// A null captcha is written as a null string, and readString returns null. This lets a
		// request built with the three-argument constructor survive parcelling unchanged.
		dest.writeString(mCaptcha);
	}

	private ImportWithToolRequest(Parcel in) {
		this.mEmail = in.readString();
		this.mPass = in.readString();
		this.mToolid = in.readInt();
		this.mCaptcha = in.readString();
	}
}

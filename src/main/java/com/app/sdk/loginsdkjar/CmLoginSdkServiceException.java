/*
 * Login SDK exception that pairs a message with a CmLoginSdkRequestError.
 */
package com.app.sdk.loginsdkjar;

/**
 * CmLoginSDK运行期异常，携带请求错误信息
 * 
 */
public class CmLoginSdkServiceException extends CmLoginSdkException{

	private static final long serialVersionUID = 1L;
	private final CmLoginSdkRequestError error;

	public CmLoginSdkServiceException(CmLoginSdkRequestError error, String message){
		super(message);
		this.error = error;

	}

	/**
	 * The text is built from the error's status code, error code, type and message; the message
	 * passed to the constructor does not appear here.
	 */
	@Override
	public final String toString(){
		return "{" + "CmLoginSdkServiceException"
				+  ": httpResponseCode: " + error.getRequestStatusCode()
				+  ", CmLoginErrorCode: " + error.getErrorCode()
				+  ", CmLoginErrorType: " + error.getErrorType()
				+  ", message: " + error.getErrorMessage() + "}";
	}
}

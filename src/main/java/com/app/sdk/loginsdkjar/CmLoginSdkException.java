/*
 * Base unchecked exception for the login SDK. It offers the usual Throwable constructors plus a
 * settable integer result code.
 */
package com.app.sdk.loginsdkjar;

/**
 * CmLoginSDK自定义RuntimeException，此异常为RuntimeException异常，可以不处理
 * 
 * 
 */
public class CmLoginSdkException extends RuntimeException {
	public static final long serialVersionUID = 1L;
	
	/**
	 * Result code, which stays 0 unless set through setExceptionRet; no constructor assigns it.
	 */
	private int ExceptionRet;
	
	public CmLoginSdkException(){
		
	}
	
	public int getExceptionRet() {
		return ExceptionRet;
	}

	public void setExceptionRet(int exceptionRet) {
		ExceptionRet = exceptionRet;
	}

	public CmLoginSdkException(String detailMessage) {
		super(detailMessage);
	}

	public CmLoginSdkException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public CmLoginSdkException(Throwable throwable) {
		super(throwable);
	}
}

/*
 * Login SDK runtime exception subtype that carries only a detail message.
 */
package com.app.sdk.loginsdkjar;

public class CmLoginSdkCmObjectException extends CmLoginSdkException {

	public CmLoginSdkCmObjectException(String detailMessage) {
		super(detailMessage);
	}

	public static final long serialVersionUID = 1L;


}

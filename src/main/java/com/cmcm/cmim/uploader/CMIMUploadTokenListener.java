/*
 * Callback pair reporting whether an upload token request succeeded or failed.
 */
package com.cmcm.cmim.uploader;

public interface CMIMUploadTokenListener {
	public void onTokenSuccess(Object object);
	
	public void onTokenFailed(int error,  String strError,  int internalError, String strVerbose);
}

/*
 * Carries one upload's inputs, progress, timings and outcome, and forwards progress, success and
 * failure to an optional listener. The helper fills the file and identity fields and sets fileSize
 * and uploadedBytes while sending. invalid() is the precondition checked before each step.
 */
package com.cmcm.cmim.uploader;

public class CMIMUploaderContext {
	public String filePath;				// 文件路径
	public long fileSize;				// 文件大小
	public String fileMd5;				// 文件MD5
	
	public String mUserID;				// 用户ID
	public String appId;				// 应用ID
	public String appKey;				// 上传链接APPKEY
	public String serviceName;			// 服务名
	public String fileType;				// 文件类型
	public String fileSuffix;			// 文件后缀名
	
	/**
	 * Reset to 0 and raised per chunk by the copy loop; isCompleted compares it with fileSize.
	 */
	public long uploadedBytes;
	
	public String errorMessage;
	
	public long createTime;
	public long requestStartTime;
	public long responseTime;
	public long completedTime;
	public long failureTime;
	
	public long extraTime;
	
	public CMIMUploadTokenModel tokenModel;
	
	public CMIMUploadListener mListener;
	
	public void notifyProgress() {
		if (null == mListener) {
			return ;
		}
		
		mListener.onCMIMUploadProgress(this);
	}

	/**
	 * completedTime is set to the current time when it was never set.
	 */
	public void notifySuccess() {
		if (completedTime <= 0) {
			completedTime = System.currentTimeMillis();
		}
		
		if (null == mListener) {
			return ;
		}
		
		mListener.onCMIMUploadSuccessed(this);
	}
	
	/**
	 * Keeps a failure time that is already set; otherwise it stamps the current time, and if
	 * completedTime is unset it copies that value there, so both hold the same time.
	 */
	public void notifyFailed(int error,  String strError,  int internalError, String strVerbose) {
		if (failureTime <= 0) {
			failureTime = System.currentTimeMillis();
		}
		
		if (completedTime <= 0) {
			completedTime = failureTime;
		}
		
		if (null == mListener) {
			return ;
		}
		
		mListener.onCMIMUploadFailed(this, error, strError, internalError, strVerbose);
	}
	
	/**
	 * True only for a valid context with uploadedBytes >= fileSize, so a fileSize of 0 counts as
	 * complete as soon as the fields are valid.
	 */
	public boolean isCompleted() {
		if (invalid()) {
			return false;
		}
		
		if (uploadedBytes < fileSize) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * appKey, fileMd5 and fileSize are not checked here.
	 */
	public boolean invalid() {
		// 用户ID
		if (mUserID == null || mUserID.isEmpty()) {
			return true;
		}
		
		// 应用ID
		if (appId == null || appId.isEmpty()) {
			return true;
		}
		
		// 服务名
		if (serviceName == null || serviceName.isEmpty()) {
			return true;
		}
		
		// 文件类型
		if (fileType == null || fileType.isEmpty()) {
			return true;
		}
		
		// 文件后缀名
		if (fileSuffix == null || fileSuffix.isEmpty()) {
			return true;
		}
		
		// 文件路径
		if (filePath == null || filePath.isEmpty()) {
			return true;
		}
		
		return false;
	}
}

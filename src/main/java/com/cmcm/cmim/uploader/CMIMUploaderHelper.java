/*
 * Uploads a file in two stages. uploadFile builds a context from the SDK config, and startUpload
 * sends the file's identity, size and MD5 asynchronously to request an upload token, handing the
 * reply to a token listener. uploadToToken later PUTs the file bytes to the token's upload
 * address, with writeFileToConnection and copyStream streaming the file and updating progress on
 * the context. The context is the state shared by both stages; fileSize is recorded while
 * parameters are built and rechecked against the file before sending.
 */
package com.cmcm.cmim.uploader;

import android.text.TextUtils;

import core.kit.base.callback.UploadTokenContextListener;
import core.kit.base.callback.UploadTokenRequestCallback;

import com.cmcm.cmhttp.CMHttpClient;
import com.cmcm.cmhttp.CMHttpConfig;
import com.cmcm.cmhttp.CMHttpConnection;
import com.cmcm.cmhttp.CMHttpHelper;
import com.cmcm.cmhttp.CMHttpRequest;
import com.cmcm.cmim.CMIMBaseHelper;
import com.cmcm.cmim.CMIMConfig;
import com.cmcm.cmim.CMIMSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class CMIMUploaderHelper {
	/**
	 * Indexed by the category and fileType arguments of uploadFile: uploadZip uses index 0 of both
	 * ("log", "log"), uploadJpg uses fileType 1 ("picture") and uploadAmr uses fileType 2
	 * ("audio").
	 */
	public static final String[] serviceNames = { "log", "chatroom", "private", "group", "crashes" };
	public static final String[] fileTypes = { "log", "picture", "audio", "video", "jnidump" };
	
	public static int upload(CMIMUploaderContext context) {
		return uploadToToken(context);
	}
	
	/**
	 * Returns null for an invalid context, a missing or empty file, or an MD5 that cannot be
	 * computed. As a side effect it sets context.fileSize from the file length and fills fileMd5
	 * when it is not already set.
	 */
	public static Map<String, String> buildUploadParams(CMIMUploaderContext context) {
		if (null == context) {
			return null;
		}
		
		if (context.invalid()) {
			return null;
		}
		
		File file = new File(context.filePath);
		
		if (!file.exists() || !file.isFile()) {
			return null;
		}
		
		context.fileSize = file.length();
		
		if (context.fileSize <= 0) {
			return null;
		}
		
		Map<String, String> params = CMIMBaseHelper.getInstance().buildCommonParams();
		
		if (null == params) {
			params = new HashMap<String, String>();
		}
		
		if (context.fileMd5 == null || context.fileMd5.isEmpty()) {
			context.fileMd5 = CMHttpHelper.getFileMd5(context.filePath);
			
			if (context.fileMd5 == null || context.fileMd5.isEmpty()) {
				return null;
			}
		}

		// Concatenating with "" turns a null field into the text "null", so an unset appKey is
		// sent as "null".
		params.put("userId", "" + context.mUserID);

		params.put("appId", "" + context.appId);
		params.put("appKey", "" + context.appKey);

		params.put("fService", "" + context.serviceName);
		params.put("fType", "" + context.fileType);
		params.put("fSuffix", "" + context.fileSuffix);
		params.put("fSize", "" + context.fileSize);
		params.put("fMd5", "" + context.fileMd5);
		
		return params;
	}
	
	/**
	 * Needs a valid context and token. Returns 0 only for HTTP 200, -10 or -11 when the connection
	 * cannot be prepared, -10000 plus the write code when sending fails (for example -30 becomes
	 * -10030), and -20 for any other response.
	 */
	public static int uploadToToken(CMIMUploaderContext context) {
		if (null == context) {
			return -1;
		}
		
		if (context.invalid()) {
			return -1;
		}
		
		if (null == context.tokenModel) {
			return -2;
		}
		
		if (context.tokenModel.invalid()) {
			return -3;
		}
		
		CMHttpConnection connection = new CMHttpConnection();
		
		int retcode = connection.initConnection("PUT", context.tokenModel.data.ful, HTTP_CONNECT_TIMEOUT, HTTP_READ_TIMEOUT, true);
		
		if (0 != retcode) {
			context.errorMessage = "INITIALIZE_CONN_FAILED " + retcode;
			connection.release();
			return -10;
		}
		
		HttpURLConnection con = (HttpURLConnection)connection.getConnection();
		
		if (null == con) {
			connection.release();
			return -11;
		}
		
		// The write and the response are bracketed by timestamps, so the context records when the
		// request started and when the response came.
		context.requestStartTime = System.currentTimeMillis();
		
		retcode = writeFileToConnection(con, context);

		if (0 != retcode) {
			connection.release();
			return -10000 + retcode;
		}
		
		int responseCode = 0;
		
		try {
			// If this throws, responseCode stays 0, the exception text goes to errorMessage, and
			// the method returns -20.
			responseCode = con.getResponseCode();
		} catch (IOException e) {
			context.errorMessage = e.toString();
			e.printStackTrace();
		} catch (Exception e) {
			context.errorMessage = e.toString();
			e.printStackTrace();
		} catch (Throwable e) {
			context.errorMessage = e.toString();
			e.printStackTrace();
		}
		
		context.responseTime = System.currentTimeMillis();
		
		// Released on every path once the connection object exists.
		connection.release();
		
		if (HttpURLConnection.HTTP_OK != responseCode) {
			return -20;
		}
		
		return 0;
	}
	
	/**
	 * Deletes the directories for fileTypes 1 to 3 (picture, audio, video); the log and jnidump
	 * paths are left untouched.
	 */
	public static void clearCache() {
		String relativePath = CMIMBaseHelper.getInstance().getFilePath(fileTypes[1]);
		String absolutePath = null;
		
		if (!TextUtils.isEmpty(relativePath)) {
			absolutePath = relativePath;
			
			CMIMBaseHelper.deletePath(absolutePath, false);
		}
		
		relativePath = CMIMBaseHelper.getInstance().getFilePath(fileTypes[2]);
		
		if (!TextUtils.isEmpty(relativePath)) {
			absolutePath = relativePath;
			
			CMIMBaseHelper.deletePath(absolutePath, false);
		}
		
		relativePath = CMIMBaseHelper.getInstance().getFilePath(fileTypes[3]);
		
		if (!TextUtils.isEmpty(relativePath)) {
			absolutePath = relativePath;
			
			CMIMBaseHelper.deletePath(absolutePath, false);
		}
	}
	
	/**
	 * Returns 0 once the token request has been started; the token arrives later through the
	 * listener. -4 means parameters could not be built, and a client failure code is shifted by
	 * -1000, so -2 becomes -1002.
	 */
	public static int startUpload(CMHttpConfig config, CMIMUploaderContext context, CMIMUploadTokenListener listener) {
		if (null == context) {
			return -1;
		}
		
		if (context.invalid()) {
			return -1;
		}
		
		CMHttpClient client = CMHttpClient.getInstance();
		
		if (null == client) {
			return -3;
		}
		
		Map<String, String> params = buildUploadParams(context);
		
		if (null == params) {
			return -4;
		}
		
		CMHttpRequest request = new CMHttpRequest(config);
		
		request.setMethodAndUrl(2, CMIMBaseHelper.getInstance().getReportUrl());
		request.addParams(params);
		
		int retcode = client.getAsync(request, null, new UploadTokenRequestCallback(listener));
		
		if (0 != retcode) {
			return retcode - 1000;
		}
		
		return 0;
	}
	
	/**
	 * Returns 0 without writing when fileSize is 0 or less. -5 means the file length no longer
	 * matches the size recorded when parameters were built. Both streams are closed after the
	 * copy, whatever its result.
	 */
	public static int writeFileToConnection(URLConnection con, CMIMUploaderContext context) {
		if (null == con) {
			return -1;
		}
		
		if (context == null || context.invalid()) {
			return -2;
		}

		if (context.fileSize <= 0) {
			return 0;
		}
		
		File file = new File(context.filePath);
		
		if (!file.exists() || !file.isFile()) {
			return -4;
		}
		
		if (context.fileSize != file.length()) {
			return -5;
		}
		
		FileInputStream fileInputStream = null;
		
		OutputStream outputStream = null;
		
		try {
			fileInputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			context.errorMessage = e.toString();
			e.printStackTrace();
		} catch (Exception e) {
			context.errorMessage = e.toString();
			e.printStackTrace();
		} catch (Throwable e) {
			context.errorMessage = e.toString();
			e.printStackTrace();
		}
		
		if (null == fileInputStream) {
			return -10;
		}
		
		try {
			outputStream = con.getOutputStream();
		} catch (IOException e) {
			context.errorMessage = e.toString();
			e.printStackTrace();
		} catch (Exception e) {
			context.errorMessage = e.toString();
			e.printStackTrace();
		} catch (Throwable e) {
			context.errorMessage = e.toString();
			e.printStackTrace();
		}
		
		if (null == outputStream) {
			try {
				fileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			return -20;
		}
		
		boolean writeToConnection = false;
		
		if (0 == copyStream(fileInputStream, outputStream, context)) {
			writeToConnection = true;
		}
		
		try {
			fileInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		try {
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		if (!writeToConnection) {
			return -30;
		}
		
		return 0;
	}
	
	/**
	 * Copies in 64 KiB chunks until fileSize bytes are sent, read returns -1, or an exception is
	 * stored in errorMessage. uploadedBytes restarts at 0 and each chunk triggers a progress
	 * notification; a 100000-byte file read in full buffers gives chunks of 65536 and 34464.
	 * Returns -10 if fewer than fileSize bytes went out.
	 */
	public static int copyStream(InputStream is, OutputStream os, CMIMUploaderContext context) {
		if (null == is || null == os) {
			return -1;
		}
		
		if (context == null || context.invalid()) {
			return -2;
		}
		
		if (context.fileSize <= 0) {
			return 0;
		}
		
		context.uploadedBytes = 0;
		
		byte[] buffer = new byte[65536];
		
		int numRead = 0;
		
		while (context.uploadedBytes < context.fileSize) {
			try {
				numRead = is.read(buffer);
				
				if (-1 == numRead) {
					break;
				}
				else if (0 == numRead) {
					// A zero-length read neither counts toward uploadedBytes nor triggers
					// progress.
					continue;
				}
				else  {
					os.write(buffer, 0, numRead);
				}
			} catch (IOException e) {
				context.errorMessage = e.toString();
				e.printStackTrace();
				break;
			} catch (Exception e) {
				context.errorMessage = e.toString();
				e.printStackTrace();
				break;
			} catch (Throwable e) {
				context.errorMessage = e.toString();
				e.printStackTrace();
				break;
			}
			
			context.uploadedBytes += numRead;
			
			context.notifyProgress();
		}
		
		if (!context.isCompleted()) {
			return -10;
		}
		
		return 0;
	}
	
	public static final int HTTP_CONNECT_TIMEOUT = 15 * 1000;
	public static final int HTTP_READ_TIMEOUT = 120 * 1000;
	
	public static int uploadZip(String zipFilePath, CMIMUploadListener listener) {
		return uploadFile(0, 0, "zip", zipFilePath, listener);
	}
	
	public static int uploadJpg(int category, String jpgFilePath, CMIMUploadListener listener) {
		return uploadFile(category, 1, "jpg", jpgFilePath, listener);
	}
	
	public static int uploadAmr(int category, String amrFilePath, CMIMUploadListener listener) {
		return uploadFile(category, 2, "amr", amrFilePath, listener);
	}
	
	/**
	 * Returns -1 to -5 for bad arguments or SDK config, -6 when the path yields no URI path, -7
	 * when the MD5 cannot be computed, -10 for an incomplete context, and -20 when the token
	 * request cannot be started.
	 */
	public static int uploadFile(int category, int fileType, String fileSuffix, String filePath, CMIMUploadListener listener) {
		if (category < 0 || category >= serviceNames.length) {
			return -1;
		}
		
		if (fileType < 0 || fileType >= fileTypes.length) {
			return -2;
		}
		
		if (fileSuffix == null || fileSuffix.isEmpty()) {
			return -3;
		}
		
		if (filePath == null || filePath.isEmpty()) {
			return -4;
		}
		
		CMIMConfig config = CMIMSDK.sharedInstance().getConfig();
		
		if (null == config || config.invalid()) {
			return -5;
		}
		
		CMIMUploaderContext context = new CMIMUploaderContext();
		
		context.mUserID = config.uid;
		context.appId = CMIMBaseHelper.getInstance().getAppId();
		context.appKey = CMIMBaseHelper.getInstance().getAppKey();
		
		context.serviceName = serviceNames[category];
		context.fileType = fileTypes[fileType];
		context.fileSuffix = fileSuffix;
		
		context.mListener = listener;
		context.createTime = System.currentTimeMillis();

		try {
			context.filePath = new URI(filePath).getPath();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		if (context.filePath == null || context.filePath.isEmpty()) {
			return -6;
		}
		
		// Computed here so that buildUploadParams reuses it instead of hashing the file again.
		context.fileMd5 = CMHttpHelper.getFileMd5(context.filePath);
		
		if (context.fileMd5 == null || context.fileMd5.isEmpty()) {
			return -7;
		}
		
		if (context.invalid()) {
			return -10;
		}
		
		int ret = startUpload(null, context, new UploadTokenContextListener(context));
		
		// On this path only the timestamps are set; the listener is not called.
		if (0 != ret) {
			context.failureTime = System.currentTimeMillis();
			context.completedTime = System.currentTimeMillis();
			return -20;
		}
		
		return 0;
	}
}

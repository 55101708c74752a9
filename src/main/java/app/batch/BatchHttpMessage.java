/*
 * Bundles a list of session HTTP messages into one signed POST to the batch call endpoint, then
 * splits the reply back out to each message's own listener. The constructor marks every child as
 * batched and installs the response listener. beforeRequestStart writes each child's parameters
 * into a JSON array keyed by an "a"+id request id and sends it as parameter p. On response, an
 * encrypted body is decrypted and gunzipped, and the session status is checked. Each child is then
 * found in data.content by its request id. Children that fail in any way are sent again on their
 * own through HttpManager.
 */
package app.batch;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.common.http.RespErrCodeException;
import com.app.live.utils.StatHttpMsg;
import com.app.util.CipherUtil;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.chat.common.QueryUtil;
import app.config.FeatureFlags;
import app.config.ServerUrls;
import app.config.SignedParams;
import app.context.AppState;
import app.device.AppEnvUtils;
import app.family.BatchReporter;
import app.family.HttpErrorReporter;
import app.live.config.Md5Utils;
import app.live.config.ToastUtils;
import app.user.session.RoomControl;
import app.user.session.SessionManager;
import app.user.session.SessionManager.BaseSessionHttpMsg;
import app.user.session.UserSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量http请求
 *
 */
public class BatchHttpMessage extends StatHttpMsg {

	/**
	 * Only gates the interval and parameter logging.
	 */
	public boolean debugLog = false;
	/**
	 * Chooses which branch beforeRequestStart takes; only the true branch builds and returns a
	 * request.
	 */
	public boolean usePost = true;
	/**
	 * When true, a sig parameter is appended, computed over the body query merged with the
	 * SignedParams values plus the sign secret.
	 */
	public boolean signRequest = true;
	/**
	 * When true, the top-level "status" of the reply is passed to BatchChecker and SessionManager
	 * before the per-child results are split.
	 */
	public boolean checkStatus = true;
	/**
	 * Holds the raw response string as received, stored before any decryption.
	 */
	public Object resultObject;
	/**
	 * Set at the start of each beforeRequestStart; feeds the uniqid hash and every interval log.
	 */
	public long startTime;
	/**
	 * Passed to BatchReporter on both the success and the failure reports.
	 */
	public int batchIndex = 0;

	/**
	 * 待批量请求的HttpMsg列表
	 */
	public List<BaseSessionHttpMsg> msgList;

	/**
	 * Called from beforeRequestStart only after the URL and list checks pass, so a rejected batch
	 * gets no session headers.
	 */
	public void addSessionHeader() {
		Map<String, String> params = SessionManager.getInstance().buildCommonParams();
		addHeaders(params);
	}

	/**
	 * initBatch walks the list without a null check, so the list and every element must be
	 * non-null at construction.
	 */
	public BatchHttpMessage(boolean encrypt, List<BaseSessionHttpMsg> list) {
		super(encrypt);
		this.msgList = list;
		setSenorsReport(true);
		initBatch();
	}

	@Override
	public boolean beforeRequestStart() throws Exception {
		// Captured first so the uniqid and the timing logs refer to this attempt.
		startTime = System.currentTimeMillis();
		if (debugLog) {
			log("build "+getBaseUrl()+" at "+BatchHttpMessage.class.getSimpleName());
		}

		try {
			String baseUrl = getBaseUrl();
			// These checks throw into the catch below, which logs the problem and rethrows, so the
			// request is not started.
			if (TextUtils.isEmpty(baseUrl)) {
				throw new NullPointerException("bad getBaseUrl");
			}
			if (msgList == null || msgList.size() <= 0) {
				throw new NullPointerException("empty msgList");
			}

			addSessionHeader();

			if (usePost) {
				setMethod(Method.POST);
				String textParam = getPostSessionData();
				// The uniqid is an MD5 of the Android id, this message's id and startTime, so it
				// changes whenever startTime does.
				textParam = textParam + "&uniqid=" + Md5Utils.md5String(AppEnvUtils.getAndroidId(AppState.getApplication()) + getId() + startTime);
				JSONArray array = new JSONArray();
				for (BaseSessionHttpMsg httpMsg : msgList) {
					if (httpMsg == null) {
						continue;
					}
					JSONObject bodyObject = new JSONObject();
					// Calls the child's own beforeRequestStart so it fills its parameters; if that
					// returns false or the method is neither POST nor GET, the item is still sent
					// with an empty body.
					if (httpMsg.beforeRequestStart() && (httpMsg.getMethod() == Method.POST || httpMsg.getMethod() == Method.GET)) {
						Map<String, String> rawParams = new HashMap<>();
						//get
						Map<String, String> temp = httpMsg.getGetTextParamPub();
						if (temp != null) {
							rawParams.putAll(temp);
						}

						//post
						String postText = httpMsg.getPostTextParamPub();
						HashMap<String, String> tempMap = QueryUtil.parseQuery(postText);
						if (tempMap != null) {
							rawParams.putAll(tempMap);
						}

						if (rawParams.size() > 0) {
							for (Map.Entry<String, String> entry : rawParams.entrySet()) {
								if (entry == null) {
									continue;
								}
								bodyObject.put(entry.getKey(), entry.getValue());
							}
						}
					}

					// the "a" + id request id is used to find this message's result in the response
					JSONObject item = new JSONObject();
					item.put("rid", "a" + httpMsg.getId());
					item.put("api", httpMsg.getBaseUrl());
					item.put("timeout", 0);
					item.put("body", bodyObject);
					item.put("auto_pub", 1);
					item.put("auto_auth", 1);
					array.put(item);
				}

				// The whole array is URL-encoded as p and appended after the room id and uniqid.
				textParam = textParam + "&p=" + URLEncoder.encode(array.toString(), "UTF-8");

				// The same SignedParams supplies the values merged into the signature and, through
				// toString, the request URL.
				SignedParams params = new SignedParams(baseUrl, true);
				if (signRequest) {
					// The unsigned query is kept so logJsonError can later recompute the same
					// signature.
					mDebugParamText = textParam;
					Map<String, String> rawParams = QueryUtil.parseQuery(textParam);
					Map<String, String> signParams = params.getParams();
					// SignedParams values overwrite any body key of the same name before the sign
					// source is built.
					rawParams.putAll(signParams);
					String buildSignSource = SignedParams.buildSignSource(rawParams);
					buildSignSource += SignedParams.SIGN_SECRET;
					textParam += "&sig=" + Md5Utils.md5Hex(buildSignSource);
				}
				if (debugLog) {
					String tempMsg = " this = " + this;
					String param = " textParam == " + textParam + " \r\n getBaseUrl() == " + getBaseUrl();
				}
				// The signed query becomes the POST body, while the URL carries the SignedParams
				// values.
				setReqTextData(textParam);
				setUrl(params.toString());
				return true;

			} else {
				setMethod(Method.GET);
				SignedParams params = new SignedParams(baseUrl, true);
				if (signRequest) {
					params.sign();
				}
				setUrl(params.toString());
				throw new NullPointerException("暂时不支持get请求");
			}
		} catch (Exception e) {
			// Every failure is logged under "paramerr" and rethrown to the caller.
			logBatchMessage("beforeRequestStart", "paramerr "+e.toString());
			throw e;
		}
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/batch/call";
	}

	/**
	 * Returns the room id from the session's RoomControl, or an empty string when none is set; it
	 * forms the leading text of the POST body.
	 */
	public String getPostSessionData() {
		String hidid = "";

		RoomControl control = SessionManager.getInstance().getListener();
		if (control != null) {
			hidid = control.getRoomId();
		}
		return hidid;
	}

	@Override
	public boolean matchMsgId(int id) {
		if (msgList != null && msgList.size() > 0) {
			for (HttpMsg httpMsg : msgList) {
				if (httpMsg == null) {
					continue;
				}
				if (httpMsg.matchMsgId(id)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean matchTag(@NonNull String tag) {
		if (msgList != null && msgList.size() > 0) {
			for (HttpMsg httpMsg : msgList) {
				if (httpMsg == null) {
					continue;
				}
				if (httpMsg.matchTag(tag)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void setCanceled(boolean canceled, int requestId) {
		if (msgList != null && msgList.size() > 0) {
			for (HttpMsg httpMsg : msgList) {
				if (httpMsg == null) {
					continue;
				}
				if (httpMsg.matchMsgId(requestId)) {
					httpMsg.setCanceled(canceled);
				}
			}
		}
	}

	@Override
	public void setCanceled(boolean canceled, @NonNull String tag) {
		if (msgList != null && msgList.size() > 0) {
			for (HttpMsg httpMsg : msgList) {
				if (httpMsg == null) {
					continue;
				}
				if (httpMsg.matchTag(tag)) {
					httpMsg.setCanceled(canceled);
				}
			}
		}
	}

	/**
	 * Sends each non-null child again on its own, all with the same canBatch flag.
	 */
	public final void applyCanBatch(boolean canBatch) {
		if (msgList != null && msgList.size() > 0) {
			for (BaseSessionHttpMsg httpMsg : msgList) {
				if (httpMsg == null) {
					continue;
				}
				dispatchSingleMessage(httpMsg, canBatch);
			}
		}
	}

	/**
	 * Handles failures of the whole reply: it reports the failure, then resends every child
	 * unbatched.
	 */
	public final void onBatchMessageBack(int statusCode, HashMap<String, String> headers, int respDataSize, String message) {

		String msgContent = "responseCode = " + statusCode + " content = " + message + " " + (msgList == null ? -1 : msgList.size());
		logBatchMessage("addBatchMessageBack", msgContent);
		new BatchReporter().reportBatchFailure(getBatchIndex());
		int code = statusCode;
		// Replies that end in the json err path get code 1321 and a dump of the signature inputs.
		if (message.contains("json err")) {
			code = 1321;
			logJsonError(message);
		}
		new HttpErrorReporter().reportError("addBatchMessageBack:" + msgContent, code);
		applyCanBatch(false);
	}

	/**
	 * The listener passes 0 for a decrypt failure, 1 for onError, 2 for a socket timeout and 3 for
	 * a start error; these are reported as 100+code. Every caller here passes canRetry false.
	 */
	public final void onBatchIndexBack(boolean canRetry, int code) {

		String msgContent = "index = " + code + " " + (msgList == null ? -1 : msgList.size());
		logBatchMessage("addBatchMessageBack", msgContent);
		new BatchReporter().reportBatchFailure(getBatchIndex());
		new HttpErrorReporter().reportError("addBatchMessageBack:" + msgContent, 100 + code);
		applyCanBatch(canRetry);
	}

	/**
	 * Clears the batch flag so HttpManager sends the message by itself; canBatch says whether it
	 * may join a later batch.
	 */
	public final void dispatchSingleMessage(BaseSessionHttpMsg baseSessionHttpMsg, boolean canBatch) {
		if (baseSessionHttpMsg == null) {
			return;
		}
		baseSessionHttpMsg.setCanBatch(canBatch);
		baseSessionHttpMsg.setBatch(false);
		HttpManager.getInstance().send(baseSessionHttpMsg);
		logBatchMessage("addMessageBack", "canBatch = " + canBatch + " url = "+baseSessionHttpMsg.getBaseUrl() + " ReqTextData = " + baseSessionHttpMsg.getReqTextData());
	}

	/**
	 * Installs the listener, then flags each child so it is treated as part of a batch.
	 */
	public final void initBatch() {
		setDefaultListener();
		for (BaseSessionHttpMsg baseSessionHttpMsg : msgList) {
			baseSessionHttpMsg.setBatch(true);
		}
	}

	/**
	 * Rebuilds the signature exactly as beforeRequestStart does, logging every merged key and
	 * value so the sent sig can be compared; any exception stops the logging quietly.
	 */
	public final void logJsonError(String message) {
		try {
			KewlLiveLogger.log("Batch json error", "uid: " + UserSession.getInstance().getUserId());
			KewlLiveLogger.log("Batch json error", "context: " + message);
			KewlLiveLogger.log("Batch json error", "mTextParmForLog: " + mDebugParamText);
			SignedParams params = new SignedParams(getBaseUrl(), true);
			Map<String, String> rawParams = QueryUtil.parseQuery(mDebugParamText);
			Map<String, String> signParams = params.getParams();
			rawParams.putAll(signParams);
			for (Map.Entry<String, String> entry : rawParams.entrySet()) {
				KewlLiveLogger.log("Batch json error", "key:" + entry.getKey() + " value:" + entry.getValue());
			}
			String buildSignSource = SignedParams.buildSignSource(rawParams);
			buildSignSource += SignedParams.SIGN_SECRET;
			KewlLiveLogger.log("Batch json error", "sign: " + Md5Utils.md5Hex(buildSignSource));
		} catch (Exception e) {
		}
	}

	public final void setDefaultListener() {
		setListener(new ListenerAdapter() {
			@Override
			public void onResponse(int statusCode, HashMap<String, String> headers, int respDataSize, String str, int expectedContentLength) {
				BatchHttpMessage.this.setResultObject(str);
				if (mEncrypt) {
					boolean decrypted = false;
					Exception decryptException = null;
					// Only 2xx replies are decrypted; any other code leaves decrypted false and
					// takes the failure path.
					if (statusCode >= 200 && statusCode < 300) {
						try {
							// the body is AES encrypted with a key derived from the last 5 chars of "t", then gzipped
							JSONObject jsonObject = new JSONObject(str);
							String timeStamp = jsonObject.optString("t");
							String ct = jsonObject.optString("ct");
							// A "t" shorter than five characters also leaves decrypted false.
							if (!TextUtils.isEmpty(timeStamp) && timeStamp.length() >= 5) {
								timeStamp = timeStamp.substring(timeStamp.length() - 5, timeStamp.length());
								byte[] source = CipherUtil.decrypt(ct, "AES", "AES/CBC/NoPadding", "AES_KEY_XXX" + timeStamp, "AES_IV_XXXX" + timeStamp);
								ByteArrayInputStream bais = new ByteArrayInputStream(source);
								GZIPInputStream gzipInputStream = new GZIPInputStream(bais);
								ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
								// Reads the gunzipped data in 1024-byte chunks until -1, closing
								// the stream in finally even if a read fails.
								byte[] result = new byte[1024];
								int offset = 0;
								try {
									while ((offset = gzipInputStream.read(result)) != -1) {
										outBytes.write(result, 0, offset);
									}
								} finally {
									gzipInputStream.close();
								}
								str = new String(outBytes.toByteArray(), "UTF-8");
								decrypted = true;
							}
						} catch (final JSONException e) {
							e.printStackTrace();
							decryptException = e;
						} catch (final Exception e1) {
							e1.printStackTrace();
							decryptException = e1;
						}
					}
					// On any decryption failure every child is resent unbatched, and report
					// receives either the caught exception or a DecryptException naming the status
					// code.
					if (!decrypted) {
						if (FeatureFlags.debugEnabled) {
							ToastUtils.showToastFromText(AppState.getApplication(), "decrypt error", Toast.LENGTH_SHORT);
						}
						onBatchIndexBack(false, 0);
						report(false, decryptException == null ? new DecryptException("unknown decrypt exception, response code : " + statusCode) : decryptException, "", 1);
						return;
					}
				}
				// Stays 200 when checkStatus is false, so only the content checks apply.
				int status = 200;
				try {
					JSONObject jarr = null;
					String data = str;
					jarr = new JSONObject(data);
					if (checkStatus) {
						//log status
						try {
							// optInt yields 0 when "status" is missing.
							status = jarr.optInt("status");
							BatchChecker.markResponseStatus(statusCode, status);

							// A false result aborts the split and resends every child; exceptions
							// in this block are only printed, and processing continues.
							if (!SessionManager.getInstance().handleSessionStatus(getBaseUrl(), status, data)) {
								if (debugLog) {
									log(getBaseUrl()+" failed onResponse.interval " + " status= " + status);
									log(" onResponse.interval respData = " + data);
								}

								showSessionFailed(data);
								onBatchMessageBack(statusCode, headers, respDataSize, "sessioncheck err " + status);
								return;
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					if (debugLog) {
						log(getBaseUrl()+" onResponse.interval: " + (System.currentTimeMillis() - startTime)/1000.0 + "s " + " status= " + status);
						log(" onResponse.interval respData = " + data);
					}

					// A top-level 404 resends every child individually.
					if (status == 404) {
						onBatchMessageBack(statusCode, headers, respDataSize, "{\"status\":\"404\"}");
						return;
					}

					// Needs both data and data.content to be objects; otherwise control falls to
					// the json err path below.
					if (jarr.optJSONObject("data") != null && jarr.optJSONObject("data").optJSONObject("content") != null) {
						JSONObject content = jarr.optJSONObject("data").optJSONObject("content");
						int total = 0;
						int successNum = 0;
						if (msgList != null && msgList.size() > 0) {
							for (BaseSessionHttpMsg httpMsg : msgList) {
								if (httpMsg == null) {
									continue;
								}
								total++;
								// Looks up the same "a"+id key that beforeRequestStart sent as
								// rid.
								JSONObject finalObject = content.optJSONObject("a" + httpMsg.getId());
								if (finalObject != null && finalObject.optInt("error_code") == 0 && finalObject.optJSONObject("data") != null) {
									JSONObject dataObject = finalObject.optJSONObject("data");
									String json = dataObject.toString();
									// An inner status of 400 or 4000001 counts as a failure: it is
									// reported with the child's URL and resent unbatched.
									if (dataObject.optInt("status") != 400 && dataObject.optInt("status") != 4000001) {
										successNum++;
										if (httpMsg.getListener() != null && !httpMsg.isCanceled()) {
											// The child's listener gets the inner data object as a
											// string, with its length as the size and 1 as the
											// expected length.
											httpMsg.getListener().onResponse(statusCode, headers, json.length(), json, 1);
										}
									} else {
										String errStat = "errstatus = " + json;
										logBatchMessage("onResponse", errStat);
										new HttpErrorReporter().reportErrorWithUrl(httpMsg.getBaseUrl(), errStat, dataObject.optInt("status"));
										if (!httpMsg.isCanceled()) {
											dispatchSingleMessage(httpMsg, false);
										}
									}
								} else {
									// Each failed lookup uses one batch retry: with a retry count
									// of 1 the child drops to 0 and may be batched again, and a
									// further failure drops it to -1 and forces a solo send.
									httpMsg.setBatchRetry(httpMsg.getBatchRetry() - 1);
									String errStat = "errjson = " + (finalObject == null ? -1 : finalObject.optInt("error_code")) + " " + (finalObject == null ? -1 : finalObject.optJSONObject("data") == null);
									logBatchMessage("onResponse", errStat);
									new HttpErrorReporter().reportErrorWithUrl(httpMsg.getBaseUrl(), errStat, finalObject == null ? -1 : finalObject.optInt("error_code"));
									if (!httpMsg.isCanceled()) {
										dispatchSingleMessage(httpMsg, httpMsg.getBatchRetry() >= 0);
									}
								}
							}
							// total counts the non-null children; successNum counts those passed
							// to a listener, plus any canceled ones that succeeded.
							new BatchReporter().reportBatchSuccess(total, successNum ,getBatchIndex());
						}

						// Returns whenever content exists, even when the list is empty.
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//error
				BatchChecker.markResult(false);
				showSessionFailed(str);
				onBatchMessageBack(statusCode, headers, respDataSize, "json err:" + str);
			}

			@Override
			public void onError(Exception e) {
				if (debugLog) {
					String errorText = "BaseSessionHttpMsg2.onError " + toString() + ", " + e.toString();
				}

				// Any transport error resends all children; a RespErrCodeException also records
				// its error code.
				onBatchIndexBack(false, 1);
				if (e instanceof RespErrCodeException) {
					RespErrCodeException ex = (RespErrCodeException)e;
					BatchChecker.markResponseCode(ex.getErrCode());
				}
			}

			@Override
			public void onSocketTimeOut(Exception e) {
				onBatchIndexBack(false, 2);
			}

			@Override
			public void onStartError(Exception e) {
				onBatchIndexBack(false, 3);
			}

			@Override
			public void requestStart() {
				if (debugLog) {
					log(getBaseUrl()+" requestStart.interval: " + (System.currentTimeMillis() - startTime)/1000.0 + "s");
				}
			}

			@Override
			public void dnsStart() {
			}

			@Override
			public void dnsEnd() {
			}

			@Override
            public void afterConnect() {
				if (debugLog) {
					log(getBaseUrl()+ " afterConnect.interval: " + (System.currentTimeMillis() - startTime)/1000.0 + "s");
				}
            }
			@Override
            public void connectFailed() {
            }
			@Override
			public void afterSend() {
				if (debugLog) {
					log(getBaseUrl()+ " afterSend.interval: " + (System.currentTimeMillis() - startTime)/1000.0 + "s");
				}
			}
			@Override
			public void onCancelled() {
				// Forwards the cancel to each non-null child's listener.
				super.onCancelled();
				for (BaseSessionHttpMsg httpMsg : msgList) {
					if (httpMsg == null) {
						continue;
					}
					HttpMsg.Listener listener = httpMsg.getListener();
					if (listener != null) {
						listener.onCancelled();
					}
				}
			}

			@Override
			public void beforeReadContent() {
            }
			
			@Override
			public void secureConnectStart() {
            }
			
			@Override
			public void secureConnectEnd() {
            }
			
		});
	}

	public int getBatchIndex() {
		return batchIndex;
	}

	public void setBatchIndex(int batchIndex) {
		this.batchIndex = batchIndex;
	}

	/**
	 * Written in beforeRequestStart only when signing; read by logJsonError.
	 */
	public String mDebugParamText="";
	public final void showSessionFailed(String data) {
	}

	/**
	 * Prefixes the tag with the class name so batch entries group together in the log.
	 */
	public final void logBatchMessage(String method, String msgContent) {
		KewlLiveLogger.log("BatchHttpMessage::" + method, msgContent);
	}

	public void log(String message) {
		String line = "tag=" + this.hashCode() + ", " + message;
	}

	public void setResultObject(Object object) {
		this.resultObject = object;
	}

	/**
	 * Reported when decryption fails without a caught exception, for example when the status is
	 * not 2xx or "t" is too short.
	 */
	public class DecryptException extends Exception {
		public DecryptException(String message) {
			super(message);
		}
	}
}

/*
 * Mutable description of one HTTP request and its callbacks: URL, method, text or binary body,
 * headers, expected response type, timeouts, priority, retry limit, and the id and tag that
 * transports use to find and cancel it. Listener covers the lifecycle from start through DNS,
 * connect and send, then the response in the form ResponseType picks, or an error or cancel.
 * Retries are counted in realRetryExecuteCount, which beforeRequestStart resets and retry()
 * increments. Multipart mode forces POST and adds the boundary header.
 */
package com.app.common.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类说明：封装http请求，请求方法，请求数据，返回数据类型等等
 * 操作queue中的msg时, 请使用{@link #matchMsgId(int)}与{@link #matchTag(String)}来区分msg
 */

public class HttpMsg
{
	/**
	 * Named levels from -5 to 10; the priority field defaults to 0, the same as PRIORITY_NORMAL.
	 */
	public static final int PRIORITY_LOW = -5;
	public static final int PRIORITY_NORMAL = 0;
	public static final int PRIORITY_MIDDLE = 5;
	public static final int PRIORITY_HIGH = 10;
	// 请求的默认重复试次数
	private int retry = 0;
	/**
	 * Executions counted for the current run; canRetry compares it with retry.
	 */
	private int realRetryExecuteCount;
	// 优先级
	private int priority = 0;
	private Method method = Method.GET;
	private ResponseType type = ResponseType.TEXT;
	private boolean canceled = false;

	//该msg的Id
	private int id;

	private Listener listener;

	private String url;

	// 发送给服务器，没有经过处理的文本数据
	private String reqTextData;

	// 发送给服务器，没有经过处理的二进制数据
	private byte[] reqBinaryData;

	/**
	 * Per-instance map; addHeaders merges into it, so a repeated key takes the later value.
	 */
	private Map<String, String> headers = new HashMap<String, String>();

	private String redirectUrl;

	private String tag;

	private String mProtocol;

	private String mIpFrom;

	// 是否是multipart模式
	private boolean mMultipartMode = false;

	private String mBoundary;

	private int connectTimeout = 0;

	private int readTimeout = 0;

	// 是否需要发心跳
	private boolean needHeartbeat = true;

	private boolean isWrapToImCon = true;

	public enum Method
	{
		GET, POST, PUT, DELETE
	}

	public enum ResponseType
	{
		TEXT, STREAM, BINARY
	}

	/**
	 * 请求回调
	 */
	public interface Listener
	{
		void requestStart();

		void onStartError(Exception e);

		/**
		 * 该方法在读取正文之前执行
		 */
		void beforeReadContent();

		void onRetry(int retried, int max);

		/**
		 * 该方法在网络请求成功后执行
		 *
		 * @param status  状态码
		 * @param headers 头部信息
		 * @param length  返回正文长度
		 * @param text    字符串形式返回
		 */
		void onResponse(int status, HashMap<String, String> headers, int length, String text, int retried);

		/**
		 * 该方法在网络请求成功后执行
		 *
		 * @param status  状态码
		 * @param headers 头部信息
		 * @param length  返回正文长度
		 * @param stream  流形式返回
		 */
		void onResponse(int status, HashMap<String, String> headers, int length, InputStream stream, int retried);

		/**
		 * 该方法在网络请求成功后执行
		 *
		 * @param status  状态码
		 * @param headers 头部信息
		 * @param length  返回正文长度
		 * @param data    二进制形式返回
		 */
		void onResponse(int status, HashMap<String, String> headers, int length, byte[] data, int retried);

		/**
		 * 该方法在网络错误的情况下执行
		 */
		void onError(Exception e);

		/**
		 * 该方法在与服务器建连之后调用
		 */
		void afterConnect();

		/**
		 * 该方法在网络请求发送完数据之后调用
		 */
		void afterSend();

		/**
		 * 当请求被取消是回调该方法
		 */
		void onCancelled();

		/**
		 * 该方法在网络访问开始解析DNS之前调用
		 */
		void dnsStart();

		/**
		 * 该方法在网络访问解析DNS完成之后调用
		 */
		void dnsEnd();

		/**
		 * 该方法在开始建立安全连接时调用
		 */
		void secureConnectStart();

		/**
		 * 该方法在安全连接建立完成之后调用
		 */
		void secureConnectEnd();

		/**
		 * 该方法在网络访问超时的情况下调用
		 */
		void onSocketTimeOut(Exception e);

		/**
		 * 该方法在与服务器建连失败的情况下调用
		 */
		void connectFailed();
	}

	/**
	 * Leaves onResponse(String), dnsStart, dnsEnd, secureConnectStart, secureConnectEnd,
	 * onSocketTimeOut and connectFailed unimplemented, so subclasses must supply those seven.
	 */
	public abstract static class ListenerAdapter implements Listener
	{

		public void requestStart()
		{

		}

		public void onStartError(Exception e)
		{

		}

		public void beforeReadContent()
		{
		}

		public void onError(Exception e)
		{

		}

		public void afterConnect()
		{
		}

		public void afterSend()
		{
		}

		public void onCancelled()
		{
		}

		public void onResponse(int status, HashMap<String, String> headers, int length, InputStream instream, int retried)
		{

		}

		public void onResponse(int status, HashMap<String, String> headers, int length, byte[] data, int retried)
		{

		}

		public void onRetry(int retried, int max)
		{

		}

	}

	public HttpMsg(String url)
	{
		this.url = url;
	}

	public HttpMsg()
	{
	}

	/**
	 * Resets the retry count and returns true; overrides can return false or throw before the
	 * request starts.
	 */
	public boolean beforeRequestStart() throws Exception
	{
		realRetryExecuteCount = 0;
		return true;
	}

	public void onMsgAddToQueue()
	{

	}

	private void addMuiltpartHeader()
	{
		headers.put("Content-Type", "multipart/form-data; boundary=" + mBoundary);
	}

	public void onCancel(JSONObject request)
	{

	}

	public String getRedirectUrl()
	{
		return redirectUrl;
	}

	// 用于修改内部重定向的URL(http跟随重定向)
	public void setRedirectUrl(String url)
	{
		redirectUrl = url;
	}

	public String getBaseUrl()
	{
		return url;
	}

	public boolean isMultipartMode()
	{
		return mMultipartMode;
	}

	/**
	 * The header uses the boundary given here; a later cleanHeader call also removes this
	 * Content-Type.
	 */
	public void enableMultipartMode(String boundary)
	{
		mMultipartMode = true;
		mBoundary = boundary;
		setMethod(Method.POST);
		addMuiltpartHeader();
	}

	public String getTag()
	{
		return tag;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public String getUrl()
	{
		return url;
	}

	public Method getMethod()
	{
		return method;
	}

	public int getRealRetryExecuteCount()
	{
		return realRetryExecuteCount;
	}

	public void setMethod(Method method)
	{
		this.method = method;
	}

	public void setType(ResponseType type)
	{
		this.type = type;
	}

	public String getReqTextData()
	{
		return reqTextData;
	}

	public void setReqTextData(String reqData)
	{
		this.reqTextData = reqData;
	}

	public byte[] getReqBinaryData()
	{
		return reqBinaryData;
	}

	public void setReqBinaryData(byte[] data)
	{
		this.reqBinaryData = data;
	}

	public Map<String, String> getHeaders()
	{
		return headers;
	}

	public void addHeaders(Map<String, String> map)
	{
		headers.putAll(map);
	}

	public void cleanHeader()
	{
		headers.clear();
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public ResponseType getType()
	{
		return type;
	}

	public boolean isCanceled()
	{
		return canceled;
	}

	public void setCanceled(boolean canceled)
	{
		this.canceled = canceled;
	}

	/**
	 * TextUtils.equals treats two nulls as equal, so a null tag matches an untagged message.
	 */
	public boolean matchTag(@NonNull String tag)
	{
		return TextUtils.equals(tag, this.tag);
	}

	/**
	 * Cancels only on a tag match, so a queue can call it on every message it holds; the id
	 * overload below works the same way.
	 */
	public void setCanceled(boolean isCanceled, @NonNull String tag)
	{
		if (matchTag(tag))
		{
			setCanceled(isCanceled);
		}
	}

	public boolean matchMsgId(int id)
	{
		return id == this.id;
	}

	public void setCanceled(boolean isCanceled, int id)
	{
		if (matchMsgId(id))
		{
			setCanceled(isCanceled);
		}
	}

	public int getPriority()
	{
		return priority;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	public Listener getListener()
	{
		return listener;
	}

	public void setListener(Listener listener)
	{
		this.listener = listener;
	}

	public void retry()
	{
		realRetryExecuteCount++;
	}

	public int getRetry()
	{
		return retry;
	}

	public void setRetry(int retry)
	{
		this.retry = retry;
	}

	/**
	 * Allows retry + 1 executions in all. With retry = 2, counts 0, 1 and 2 pass and 3 fails.
	 */
	public boolean canRetry()
	{
		return realRetryExecuteCount <= retry;
	}

	public int getConnectTimeout()
	{
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout)
	{
		this.connectTimeout = connectTimeout;
	}

	public int getReadTimeout()
	{
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout)
	{
		this.readTimeout = readTimeout;
	}

	public String getProtocol()
	{
		return mProtocol;
	}

	public void setProtocol(String protocol)
	{
		this.mProtocol = protocol;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getIpFrom()
	{
		return mIpFrom;
	}

	public void setIpFrom(String ipFrom)
	{
		this.mIpFrom = ipFrom;
	}

	public boolean isNeedHeartbeat()
	{
		return needHeartbeat;
	}

	/**
	 * Heartbeat is on by default; this and enabledHeartbeat only flip the flag that
	 * isNeedHeartbeat reports.
	 */
	public void disabledHeartbeat()
	{
		this.needHeartbeat = false;
	}

	public void enabledHeartbeat()
	{
		this.needHeartbeat = true;
	}

	public boolean isWrapToImCon()
	{
		return isWrapToImCon;
	}

	public void setWrapToImCon(boolean wrapToImCon)
	{
		isWrapToImCon = wrapToImCon;
	}
}

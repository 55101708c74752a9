/*
 * Singleton entry point for sending HttpMsg requests over either the HTTP/1.x dispatcher or the
 * OkHttp-based HTTP/2 path. send() checks network authorization and an optional fail-fast policy.
 * It then picks the protocol per host from ProtocolCache, using HTTP/1.x for multipart messages
 * and whenever local DNS is off. Static sendDefault and dispatch skip those checks and choose by
 * the local DNS flag alone. Cancel calls go to both transports, because a message may sit in
 * either one.
 */
package com.app.common.http;

import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.http.HttpDispatcher;
import app.http.net.MsgQueue;
import app.http.net.ProtocolCache;
import app.net.NetworkModule;
import app.net.http.OkHttpManager;

import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Protocol;

/**
 * 类说明： 封装http网络请求管理类
 */

public class HttpManager
{
	public static final String TAG = "HttpManager";
	public static HttpManager instance;

	/**
	 * Refreshed from AppState actions on each send, then passed to the fail-fast policy.
	 */
	public int cmimFailCountSwitch = 0;

	public int cmimFailCountLimitTime = 0;

	/**
	 * Static and set from outside; while null, the fail-fast check is skipped.
	 */
	public static FailFastPolicy failPolicy;

	public static HttpManager getInstance()
	{
		if (instance == null)
		{
			synchronized (HttpManager.class)
			{
				if (instance == null)
				{
					instance = new HttpManager();
				}
			}
		}
		return instance;
	}

	static public void sendDefault(final HttpMsg msg) throws Exception
	{
		HttpProtocol protocol;
		if (NetworkModule.isLocalDnsEnabled())
		{
			protocol = HttpProtocol.HTTP_20;
		}
		else
		{
			protocol = HttpProtocol.HTTP_1x;
		}
		dispatch(msg, protocol, true);
	}

	/**
	 * With isSendDefault true, HTTP/1.x runs the message at once via doExecute instead of queueing
	 * it; for HTTP/2 the flag is passed through.
	 */
	static public void dispatch(final HttpMsg msg, final HttpProtocol protocol, final boolean isSendDefault) throws Exception
	{
		switch (protocol)
		{
		case HTTP_1x:
			if (isSendDefault)
			{
				HttpDispatcher.getInstance();
				HttpDispatcher.doExecute(msg);
			}
			else
			{
				HttpDispatcher.getInstance().enqueueMsg(msg);
			}
			break;
		case HTTP_20:
			// 走http2流程
			OkHttpManager.getInstance().sendMsgInternal(msg, isSendDefault);

			break;
		}
	}

	/**
	 * 返回的rid用于取消msg
	 *
	 * @return rid
	 */
	public int send(final HttpMsg msg)
	{
		// Returns 0 when nothing was sent: a null msg, no network authorization, or fail-fast with
		// trySend returning 0. Otherwise it returns the transport's id, which cancel() accepts.
		if (null == msg)
		{
			return 0;
		}
		if (!NetworkModule.isNetworkAuthorized())
		{
			return 0;
		}
		if (AppState.getActions() != null)
		{
			cmimFailCountSwitch = AppState.getActions().getCMIMFailCountSwitch();
			cmimFailCountLimitTime = AppState.getActions().getCMIMFailCountLimitTime();
		}
		if (failPolicy != null && !msg.isMultipartMode())
		{
			// A non-zero trySend result does not stop the call; the message still goes through the
			// normal send below.
			if (failPolicy.isFailFast(cmimFailCountSwitch, cmimFailCountLimitTime))
			{
				if (failPolicy.trySend(msg) == 0)
				{
					return 0;
				}
			}
		}

		if (msg.isMultipartMode())
		{
			return sendByProtocol(msg, HttpProtocol.HTTP_1x);
		}

		final String hostName;
		// Stays HTTP/2 if the URL fails to parse. Example: a malformed URL with local DNS on is
		// sent as HTTP_20.
		Protocol protocol = Protocol.HTTP_2;
		try
		{
			URL url = new URL(msg.getBaseUrl());
			hostName = url.getHost();
			protocol = ProtocolCache.getInstance().getProtocol(hostName);
		}
		catch (MalformedURLException e)
		{
			NetworkModule.logInfo("HttpManager.send(HttpMsg msg) : MalformedURLException url : " + msg.getUrl());
			e.printStackTrace();
		}

		if (!NetworkModule.isLocalDnsEnabled())
		{
			protocol = Protocol.HTTP_1_1;
		}

		HttpProtocol httpProtocol = (protocol == Protocol.HTTP_2) ? HttpProtocol.HTTP_20 : HttpProtocol.HTTP_1x;

		return sendByProtocol(msg, httpProtocol);
	}

	public final int sendByProtocol(final HttpMsg msg, final HttpProtocol protocol)
	{
		switch (protocol)
		{
		case HTTP_1x:
			return HttpDispatcher.getInstance().enqueueMsg(msg);

		case HTTP_20:
			return OkHttpManager.getInstance().sendMsg(msg);

		}

		return 0;
	}

	public void cancel(int msgId)
	{
		LogHelper.d(TAG, "cancel msgId = " + msgId);
		HttpDispatcher.getInstance().cancelMsg(msgId);
		OkHttpManager.getInstance().cancelMsgById(msgId);
	}

	public void cancelAll()
	{
		LogHelper.d(TAG, "cancelAll");
		HttpDispatcher.getInstance().cancelAll();
		OkHttpManager.getInstance().cancelAllMsg();
	}

	public void cancelByTag(String tag)
	{
		LogHelper.d(TAG, "cancelMsgInQueue tag = " + tag);
		HttpDispatcher.getInstance().cancelMsgByTag(tag);
		OkHttpManager.getInstance().cancelMsgInQueue(tag);
	}

	public void addListener(MsgQueue listener)
	{
		OkHttpManager.getInstance().setMsgQueue(listener);
	}

	public void addFilter(MsgFilter filter)
	{
		HttpDispatcher.getInstance().setFilter(filter);
	}

	public void removeListener(MsgQueue listener)
	{
		HttpDispatcher.getInstance().setQueue(listener);
	}

	public void clearQueue()
	{
		HttpDispatcher.getInstance().updateSslSetting();
	}

	public enum HttpProtocol
	{
		HTTP_1x,
		HTTP_20
	}

	public interface MsgFilter
	{
		boolean accept(HttpMsg msg);
	}

	public interface FailFastPolicy
	{
		boolean isFailFast(int cmimFailCountSwitch, int cmimFailCountLimitTime);

		int trySend(HttpMsg msg);
	}
}

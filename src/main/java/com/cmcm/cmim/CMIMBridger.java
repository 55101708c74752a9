/*
 * Bridges native instant-messaging events to Java listeners that the app registers in static
 * fields. Native code calls the on... and report... methods, which update CMIMMsg objects, route
 * received messages to the global or chatroom listener through CMIMMessageDispatcher, and reset
 * the connection on auth failure. Send, HTTP-send and chatroom operations carry a
 * CMIMSendMessageContext as an opaque object, and each completion ends in performCallback, which
 * fires the context's listener once, either on the caller's thread or on the main looper. The
 * nested types are the listener contracts plus report records that log connection and request
 * timing with network type and signal strength.
 */
package com.cmcm.cmim;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.cmhttp.CMUrl;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class CMIMBridger
{
	public static final int CMIM_AUTH_SUCCESSED	= 0;
	public static final int CMIM_AUTH_TOKEN_EXPIRED = 1;
	
	/**
	 * Listeners are plain static fields with no synchronization, so a setter may race with a
	 * native callback. Each callback that can see a change mid-call copies the field into a local
	 * before using it.
	 */
	public static CMIMReceiveMessageListener			mGlobalReceiveMessageListener		= null;
	public static CMIMReceiveMessageListener			mChatroomReceiveMessageListener		= null;
	public static CMIMReportListener					mReportListener						= null;
	public static CMIMModuleEventListener				mEventListener						= null;
	public static CMIMUploadLogFilterListener			mUploadLogFilterListener			= null;
	
	public static void setGlobalReceiveMessageListener(CMIMReceiveMessageListener listener)
	{
		mGlobalReceiveMessageListener = listener;
	}
	
	public static void setChatroomReceiveMessageListener(CMIMReceiveMessageListener listener)
	{
		mChatroomReceiveMessageListener = listener;
	}
	
	public static void setReportListener(CMIMReportListener listener)
	{
		mReportListener = listener;
	}
	
	public static void setEventListener(CMIMModuleEventListener listener)
	{
		mEventListener = listener;
	}
	
	public static void setUploadLogFilterListener(CMIMUploadLogFilterListener listener)
	{
		mUploadLogFilterListener = listener;
	}
	
	/**
	 * An ecode of CMIM_AUTH_TOKEN_EXPIRED takes priority over result: the config and some caches
	 * are cleared and the link dropped without notifying the event listener. Otherwise a result of
	 * 0 reports success and syncs server time when the timestamp is positive. A result of
	 * CMIM_AUTH_TOKEN_EXPIRED clears every cache, resets core state and reports
	 * refresh_config=true. Any other result only disconnects and reports refresh_config=false.
	 */
	public static void onCMIMAuthCallback(final int result, final int ecode, final String uid, final String sessionkey, final long service_timestamp)
	{
		CMIMSDK.sharedInstance().getConfig();
		
		if(CMIMBridger.CMIM_AUTH_TOKEN_EXPIRED == ecode)
		{
			CMIMCore.writeLogContent(true, "CMIM_AUTH_NEED_REFRESH_CONFIG(" + ecode + ")");
			CMIMCore.clearCache(false, true, true, false);
			CMIMCore.setCMIMServerConfig(null);
			CMIMCore.applyCMIMServerConfig();
			CMIMCore.disconnect(false);
			return;
		}
		
		CMIMModuleEventListener listener_event = CMIMBridger.mEventListener;
		
		if(0 == result)
		{
			if(null != listener_event)
				listener_event.onCMIMAuthSuccessed(uid, sessionkey, service_timestamp);
			
			if(0<service_timestamp)
				CMIMSDK.sharedInstance().syncServiceTimestamp((int) service_timestamp);
		}
		else
		{
			if(CMIMBridger.CMIM_AUTH_TOKEN_EXPIRED == result)
			{
				if(null != listener_event)
					listener_event.onCMIMAuthFailed(result, 0, uid, true);
				
				CMIMCore.clearCache(true, true, true, true);
				CMIMCore.setCMIMServerConfig(null);
				CMIMCore.applyCMIMServerConfig();
				CMIMCore.disconnect(false);
				CMIMCore.reset(false, true, true);
			}
			else
			{
				if(null != listener_event)
					listener_event.onCMIMAuthFailed(result, 0, uid, false);
				
				CMIMCore.disconnect(false);
			}
		}
	}
	
	public static void onCMIMConnectCallback(final boolean isConnectSuccessed)
	{
	}
	
	public static void onCMIMSendMessageCallback(final int ecode, final int status, final String tid, final String toID, final long pid, final long msgID,
			final long msgSEQ, final long msgTimestamp, final long msgSenderUTC, final Object context_object)
	{
		if(null!=context_object)
		{
			// The test passes only when the object's runtime class is CMIMSendMessageContext
			// itself, because a subclass is not assignable from its parent. Any other object ends
			// the call without a callback.
			if(context_object.getClass().isAssignableFrom(CMIMSendMessageContext.class))
			{
				final CMIMSendMessageContext context = (CMIMSendMessageContext) context_object;
				if(null!=context)
				{
					final CMIMMsg msg = context.msg;
					if(null!=msg)
					{
						// The native completion values are written into the caller's message
						// before the listener runs, so the listener sees them on context.msg.
						msg.utcReceive = pid;
						
						msg.timestamp = msgID;
						
						msg.seq = msgSEQ;
						msg.pid = msgSenderUTC;
					}
				}
				
				performCallback(ecode, tid, toID, msgID, msgTimestamp, context);
			}
		}
	}
	
	public static void onCMIMSendHttpMessageCallback(final int ecode, final int status, final int http_status, final int compress_type, final long http_upload_size, final long http_trans_time_upload, final long http_trans_time_download
			, final long http_trans_time_total, final long http_request_bytes_size, final long http_respond_bytes_size, final long pid, final long msgID, final byte[] response_bytes
			, final Object context_object)
	{
		if(null!=context_object)
		{
			// Starts as the native ecode and is replaced by a negative local code only if the
			// response bytes cannot be turned into a String.
			int result = ecode;
			if(context_object.getClass().isAssignableFrom(CMIMSendMessageContext.class))
			{
				final CMIMSendMessageContext context = (CMIMSendMessageContext) context_object;
				if(null!=context)
				{
					final CMIMMsg msg = context.msg;
					if(null!=msg)
					{
						// These fields copy the HTTP transfer statistics onto the message, reusing
						// several general message fields, so the listener reads them from
						// context.msg.
						msg.compressType = compress_type;
						msg.httpStatus = http_status;
						msg.utcReceive = http_upload_size;
						
						msg.timestamp				= http_trans_time_upload;
						msg.pid				= http_request_bytes_size;
						
						msg.httpRespondBytesSize				= http_respond_bytes_size;
						msg.httpPid				= pid;
						msg.httpMsgId				= msgID;
						msg.seq				= http_trans_time_download;
						
						// A null or empty response leaves msg.httpResponse untouched and result
						// equal to ecode.
						if(null!=response_bytes && 0<response_bytes.length)
						{
							try
							{
								msg.httpResponse				= new String(response_bytes, "UTF-8");
							}
							catch(final UnsupportedEncodingException e)
							{
								result = -9901;
								e.printStackTrace();
							}
							catch(final Exception e)
							{
								result = -9902;
								e.printStackTrace();
							}
							catch(final Throwable e)
							{
								result = -9903;
								e.printStackTrace();
							}
						}
					}
				}
				
				performCallback(result, null, null, http_trans_time_upload, http_trans_time_total, context);
			}
		}
	}
	
	public static void onCMIMCreateChatroomCallback(final int ecode, final int status, final String tid, final String toID, final Object context_object)
	{
		if(null!=context_object)
		{
			if(context_object.getClass().isAssignableFrom(CMIMSendMessageContext.class))
				performCallback(ecode, tid, toID, 0, 0, (CMIMSendMessageContext) context_object);
		}
	}
	
	public static void onCMIMJoinChatroomCallback(final int ecode, final int status, final String tid, final String toID, final Object context_object)
	{
		if(null!=context_object)
		{
			if(context_object.getClass().isAssignableFrom(CMIMSendMessageContext.class))
				performCallback(ecode, tid, toID, 0, 0, (CMIMSendMessageContext) context_object);
		}
	}
	
	public static void onCMIMLeaveChatroomCallback(final int ecode, final int status, final String tid, final String toID, final Object context_object)
	{
		if(null!=context_object)
		{
			if(context_object.getClass().isAssignableFrom(CMIMSendMessageContext.class))
				performCallback(ecode, tid, toID, 0, 0, (CMIMSendMessageContext) context_object);
		}
	}
	
	/**
	 * Returns whether a received message should be kept. With no global listener every message is
	 * refused. Op 40 with tp 100 or 101 is refused outright. A missing guid or body is accepted
	 * without asking the listener. For op 20, the chatroom listener is consulted when one is set.
	 * The dispatcher's current size is passed in the reserved slot.
	 */
	public static boolean onCMIMFilterReceiveMessage(final int op, final int tp, final int mt, final int st, final String from, final String to, final String guid, final byte[] body_bytes
			, final int pid, final int msg_type_originl, final int message_version)
	{
		if(null == mGlobalReceiveMessageListener)
			return false;
		
		// op 40 with tp 100 or 101 is rejected without asking the listener
		if(op==40 && 100 == tp)
			return false;
		else if(op==40 && 101 == tp)
			return false;
		
		CMIMReceiveMessageListener listener = mGlobalReceiveMessageListener;
		if(20 == op)
		{
			if(null != mChatroomReceiveMessageListener)
				listener = mChatroomReceiveMessageListener;
		}
		
		if(null==guid || guid.isEmpty() || null==body_bytes || 0>=body_bytes.length)
			return true;
		else
			return listener.onCMIMReceiveMessageFilter(op, tp, mt, st, from, to, guid, body_bytes, CMIMMessageDispatcher.getInstance().size(), pid, msg_type_originl, message_version);
	}
	
	/**
	 * Builds a CMIMMsg from the native fields and dispatches it. Negative codes from -100 to -104
	 * mean it was dropped here: no global listener, no config, empty own uid, the chatroom message
	 * came from this user, or the config is not usable. Messages that are not chatroom, private,
	 * group or system are only logged and return 0.
	 */
	public static int onCMIMMessageReceived(final int op, final long sid, final int tp, final int mt, final String from, final String to, final byte[] body_bytes
			, final byte[] nickname_bytes, final byte[] photo_thumbnail_bytes, final byte[] photo_origin_bytes
			, final byte[] userdata_thumbnail, final byte[] userdata_origin, final byte[] sessionkey_bytes
			, final long utc_receive, final long timestamp, final long seq, final long msgNum, final long pid, final int msg_type_originl, final int message_version, final int message_inside)
	{
		if(null == mGlobalReceiveMessageListener)
			return -100;
		
		CMIMMsg msg = new CMIMMsg();
		msg.origin = op;
		msg.sid = sid;
		msg.tp = tp;
		msg.mt = mt;
		msg.from = from;
		msg.to = to;
		msg.msgContent = body_bytes;
		msg.nickname = nickname_bytes;
		msg.photoThumbnail = photo_thumbnail_bytes;
		msg.photoOrigin = photo_origin_bytes;
		msg.userdataThumbnail = userdata_thumbnail;
		msg.userdataOrigin = userdata_origin;
		msg.sessionKey = sessionkey_bytes;
		msg.utcReceive = utc_receive;
		msg.timestamp = timestamp;
		msg.seq = seq;
		msg.msgNum = msgNum;
		msg.pid = pid;
		
		
		CMIMReceiveMessageListener listener = mGlobalReceiveMessageListener;
		
		// Only chatroom messages pass the config checks. This drops the user's own chatroom echoes
		// and any chatroom traffic while offline or without a token.
		if(msg.isChatroomMessage())
		{
			if(null != mChatroomReceiveMessageListener)
				listener = mChatroomReceiveMessageListener;
			
			CMIMConfig config = CMIMSDK.sharedInstance().getConfig();
			if(null==config)
				return -104;
			
			String uid = config.uid;
			if(null==uid || uid.isEmpty())
				return -101;
			else if(true==uid.contentEquals(""+from))
				return -102;
			
			if(false==config.isUsable())
				return -103;
		}
		else if(msg.isPrivateMessage() || msg.isGroupMessage() || msg.isSystemMessage())
		{
			// known message kinds are dispatched below
		}
		else
		{
			String test_message = null;
			try
			{
				// The nickname bytes are decoded only for the log line. A decode failure leaves
				// test_message null, which the log prints as "null".
				test_message = new String(nickname_bytes, "UTF-8");
			}
			catch(final UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch(final Exception e)
			{
				e.printStackTrace();
			}
			catch(final Throwable e)
			{
				e.printStackTrace();
			}
			
			CMIMCore.writeLogContent(true, "CMIM_BRIDGER_DISPATCH_UNKNOW_MESSAGE(" + from + "," + to + ")(" + utc_receive + "," + timestamp + "," + seq + "," + test_message + ")");
			return 0;
		}
		
		int result = CMIMMessageDispatcher.getInstance().dispatchMessage(msg,
			msg_type_originl,
			message_version,
			message_inside,
			
			listener);
		
		// A non-zero dispatcher result is shifted by 10000 so it can't be mistaken for the local
		// codes. For example, a dispatcher result of 3 returns -9997, while 0 stays 0.
		return 0 == result ? 0 : result-10000;
	}

	/**
	 * Completes one send-style operation. It does nothing when the context or its listener is
	 * null. The listener field is cleared before invoking, so a second completion for the same
	 * context is ignored. Only ecode, toID, the context's msg and its user object reach the
	 * listener.
	 */
	public static void performCallback(final int ecode, final String tid, final String toID, final long pid, final long msgID, final CMIMSendMessageContext context)
	{
		if(null == context)
			return;
		
		final CMIMSendMessageListener cb_listener = context.listener;
		if(null == cb_listener)
			return;
		
		// The user object is read before the listener is cleared, so the posted Runnable holds it
		// even if the context is reused later.
		final Object cb_context = context.context;
		context.listener = null;
		
		if(!context.isRunOnUIThread)
		{
			cb_listener.onCMIMSendMessageCallback(ecode, toID, context.msg, cb_context);
		}
		else
		{
			final Runnable task = new Runnable()
			{
				@Override
				public void run()
				{
					if (!context.isHttpMessage) {
						cb_listener.onCMIMSendMessageCallback(ecode, toID, context.msg, cb_context);
					} else {
						cb_listener.onCMIMSendMessageCallback(ecode, toID, context.msg, cb_context);
					}
				}
			};
			
			// With isRunOnUIThread the callback is posted to the main looper and runs after this
			// method returns, not during it.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(task);
		}
	}

	/**
	 * Packs the native connection metrics into a CMIMReportConnState for the report listener. When
	 * no listener is set, nothing is allocated.
	 */
	public static void reportConnectState(final long timestamp, final long conntype, final long connstate, final long nettype, final long netchangecount,
			final long netchangedelay, final long netchangetype, final String host, final String dnsip, final long port,
			final long parse_delay, final long connect_delay, final long send_delay, final long recv_delay, final long full_delay, final long report_number, final String localDns,int wifiStrengths,int mobileStrengths)
	{
		if(null == mReportListener )
			return;
		
		final CMIMReportConnState report		= new CMIMReportConnState();
		report.timestamp		= timestamp;
		report.conntype			= conntype;
		report.connstate		= connstate;
		report.nettype			= nettype;
		report.netchangecount	= netchangecount;
		report.netchangedelay	= netchangedelay;
		report.netchangetype	= netchangetype;
		
		report.host				= host;
		report.dnsip			= dnsip;
		report.port				= port;
		
		report.parse_delay		= parse_delay;
		report.connect_delay	= connect_delay;
		report.send_delay		= send_delay;
		report.recv_delay		= recv_delay;
		report.full_delay		= full_delay;
		
		report.report_number	= report_number;
		
		report.localDns			= localDns;
		report.wifiStrengths	= wifiStrengths;
		report.mobileStrengths	= mobileStrengths;
		
		CMIMReportListener listener = mReportListener;
		if(null != listener )
			listener.onCMIMReportConnectState(report);
	}

	/**
	 * Parses the JSON report into a map, drops its "rurl" entry and hands the rest to the report
	 * listener. Null or empty JSON, an empty parse result or a missing SDK config each end the
	 * call silently.
	 */
	public static void reportMessageState(String report_json)
	{
		if(null==report_json || report_json.isEmpty())
			return;
		
		Map<String, String> map = CMIMJsonHelper.jsonToMap(report_json);
		if(null==map || map.isEmpty())
			return;
		
		final CMIMSDK sdk = CMIMSDK.sharedInstance();
		if(null == sdk.getConfig() )
			return;
		
		map.remove("rurl");
		
		CMIMReportListener listener = mReportListener;
		if(null != listener)
			listener.onCMIMReportMessageState(map);
	}
	
	static public interface CMIMReportListener
	{
		void onCMIMReportConnectState(CMIMReportConnState report);
		void onCMIMReportMessageState(Map<String, String> map);
	}
	
	/**
	 * A mutable record of one connection attempt, filled field by field by reportConnectState.
	 * Fields the constructor leaves out keep Java defaults of 0 or null.
	 */
	static public class CMIMReportConnState
	{
		public CMIMReportConnState()
		{
			timestamp		= 0;
			conntype		= 0;
			connstate		= 0;
			netchangecount	= 0;
			netchangedelay	= 0;
			netchangetype	= 0;
			
			host			= null;
			dnsip			= null;
			port			= 0;
			
			parse_delay		= 0;
			connect_delay	= 0;
			send_delay		= 0;
			recv_delay		= 0;
			full_delay		= 0;
			
			report_number	= 0;
		}
		
		public long		timestamp;
		public long		conntype;
		public long		connstate;
		public long		nettype;
		
		public long		netchangecount;
		public long		netchangedelay;
		public long		netchangetype;
		
		public String		host;
		public String		dnsip;
		public long		port;
		public String		localDns;
		
		public long		parse_delay;
		public long		connect_delay;
		public long		send_delay;
		public long		recv_delay;
		public long		full_delay;
		
		public long		report_number;
		
		public int			wifiStrengths;
		public int			mobileStrengths;
	}
	
	/**
	 * Times one request to a URL. begin() records the start time, network type and signal
	 * strength. end() records codes, elapsed time and end-side network data, and can log the
	 * result. report() writes at most one log line per instance.
	 */
	static public class CMIMReportMessageState
	{
		public CMIMReportMessageState()
		{
			isReported		= false;
			
			rname			= null;
			url				= null;
			rcode			= 0;
			rid				= 0;
			pid				= 0;
			
			timestamp		= 0;
			delay			= 0;
			estatus			= 0;
			ecode			= 0;
			
			netchanged		= 0;
			// The strength and nettype fields keep these starting values when no network reading
			// is taken, so they show up as 10000 or 0 in the log.
			begin_strength	= 10000;
			end_strength	= 0;
			begin_nettype	= 0;
			end_nettype		= 10000;
		}
		
		public void begin(final String name, final String url_string)
		{
			// An empty or unparseable URL returns early and leaves timestamp at 0, so a later
			// end() computes no delay and delay stays 0.
			if(null==url_string || url_string.isEmpty())
				return;
			
			final CMUrl server_url = new CMUrl(url_string);
			if(server_url.isInvalid())
				return;
			
			this.rname = name;
			this.url = server_url.toUrlString(true, false);
			// rid is a CRC32 of the normalized URL string, which lets log lines for the same
			// endpoint be grouped.
			this.rid = CMIMBaseHelper.crc32OfString(this.url);
			this.pid = CMIMCore.getCurrentPID();
			
			timestamp		= System.currentTimeMillis();
			
			final CMIMNetworkHelper.CMIMNetworkInfo net_info = CMIMNetworkHelper.getNetworkInfo(true);
			begin_nettype = CMIMBaseHelper.getInstance().getNetworkType();
			if(null != net_info && 0 < begin_nettype)
			{
				// Network type 2 to 1999 counts as mobile and uses mobile strength. Type 1 or 2000
				// and above uses Wi-Fi strength. Zero or less leaves the strength unchanged. For
				// example, type 5 takes mobileStrengths.
				if(1 < begin_nettype && 2000 > begin_nettype)
					begin_strength = net_info.mobileStrengths;
				else
					begin_strength = net_info.wifiStrengths;
			}
		}
		
		public void end(final int recv_code, final int status, final int ec, final boolean report)
		{
			rcode		= recv_code;
			
			ecode		= ec;
			estatus		= status;
			
			if(0L != timestamp)
				delay = (int) (System.currentTimeMillis() - timestamp);
			
			CMIMNetworkHelper.CMIMNetworkInfo net_info = CMIMNetworkHelper.getNetworkInfo(true);
			end_nettype = CMIMBaseHelper.getInstance().getNetworkType();
			if(null != net_info && 0 < end_nettype)
			{
				if(1 < end_nettype && 2000 > end_nettype)
					end_strength = net_info.mobileStrengths;
				else
					end_strength = net_info.wifiStrengths;
			}
			
			if(report)
				report();
		}
		
		public void report()
		{
			// isReported makes repeat calls, including one from end(..., true) after an explicit
			// report(), into no-ops.
			if(isReported)
				return;
			
			isReported = true;
			
			String message = "CMIM_REPORT_MONITOR_STATE("
					+ rid + "," + url + ")"
					+ " PID(" + pid + ")"
					+ " DELAY(" + delay + ")"
					+ " ECODE(" + ecode + ")"
					+ " RCODE(" + rcode + ")"
					+ " STATUS(" + estatus + ")"
					+ " NETTYPE(" + begin_nettype + "/" + end_nettype + ")"
					+ " STRENGTHS(" + begin_strength + "/" + end_strength + ")"
					;
			
			CMIMCore.writeLogContent(true, message);
		}
		
		public boolean		isReported;
		
		public String		rname;
		public String		url;
		public int		rid;
		public long		pid;
		
		public long		timestamp;
		public int		delay;
		public int			rcode;
		
		public int			ecode;
		public int			estatus;
		
		public int			netchanged;
		public int			begin_strength;
		public int			end_strength;
		public int			begin_nettype;
		public int			end_nettype;
	}
	
	/**
	 * Passed to native code as an opaque object and returned with each completion. listener is
	 * single-use because performCallback clears it, and msg receives the completion values.
	 */
	static public class CMIMSendMessageContext
	{
		public CMIMSendMessageContext()
		{
			listener = null;
			context = null;
			isRunOnUIThread = false;
			tid = null;
			msg = null;
		}
		
		public CMIMSendMessageListener listener;
		public boolean isRunOnUIThread;
		public Object context;
		
		public String tid;
		public boolean isHttpMessage;
		
		public CMIMMsg msg;
	}
	
	static public interface CMIMSendMessageListener
	{
		void onCMIMSendMessageCallback(int ecode, final String toID, final CMIMMsg msg, final Object context);
	}
	
	static public interface CMIMReceiveMessageListener
	{
		boolean onCMIMReceiveMessageFilter(int op, int tp, int mt, int st, String from, String to, String guid, byte[] body_bytes, int reserved, int pid, int msg_type_originl, int message_version);
		int onCMIMReceiveMessageHandler(String tid, CMIMMsg msg, int reserved, int message_inside, int message_json, int encrypt_bytes);
	}
	
	static public interface CMIMModuleEventListener
	{
		void onCMIMAuthSuccessed(String uid, String token, long service_timestamp );
		void onCMIMAuthFailed(int ecode, int status, String token, boolean refresh_config );
		
		void onCMIMTokenExpired(String appid,String uid,String sessionId);
		void onQueryCMIMToken();
	}
	
	static public interface CMIMQuerySessionListListener
	{
		void onCMIMQuerySessionListCallback(int ecode, final int status, final int tp, final JSONObject object);
	}
	
	static public interface CMIMQuerySessionMessageListener
	{
		void onCMIMQuerySessionMessageCallback(int ecode, final int status, final int tp, final JSONObject object);
	}
	
	static public interface CMIMQueryRemoteSessionListListener
	{
		void onCMIMQueryRemoteSessionListCallback(int ecode, final int status, final int tp, final List<CMIMMsg> msgs);
	}
	
	static public interface CMIMQueryRemoteSessionMessageListener
	{
		void onCMIMQueryRemoteSessionListCallback(int ecode, final int status, final int tp, final List<CMIMMsg> msgs);
	}

	static public interface CMIMUploadLogFilterListener
	{
		Map<String, String> onCMIMUploadLogFilterFile(String file_path);
		Map<String, String> onCMIMUploadLogFilterDirectory(String dir_path);
	}

	/**
	 * Builds the identity and environment lines for a log file header in a 20-slot array. Slots 1
	 * and 19 are never set and stay null. Without an SDK config, the app id, aid, uid and device
	 * id lines print "null".
	 */
	public static Object[] getLogHeaderInfo()
	{
		final String[] headers = new String[20];

		String app_id = null;
		String uid = null;
		String aid = null;
		String deviceid = null;
		
		final CMIMConfig config = CMIMSDK.sharedInstance().getConfig();
		if(null != config)
		{
			app_id = CMIMBaseHelper.getInstance().getAppId();
			
			uid = config.uid;
			aid = config.aid;
			deviceid = config.deviceId;
		}
		
		headers[0] = "CMIM_INIT_UTC " + System.currentTimeMillis();
		headers[2] =  "CMIM_INIT_COUNTRY " + Locale.getDefault().getCountry();
		headers[3] =  "CMIM_INIT_DISPLAY_COUNTRY " + Locale.getDefault().getDisplayCountry();
		headers[4] =  "CMIM_INIT_ISO3_COUNTRY " + Locale.getDefault().getISO3Country();
		headers[5] =  "CMIM_INIT_LANGUAGE " + Locale.getDefault().getLanguage();
		headers[6] =  "CMIM_INIT_DISPLAY_LANGUAGE " + Locale.getDefault().getDisplayLanguage();
		headers[7] =  "CMIM_INIT_ISO3_LANGUAGE " + Locale.getDefault().getISO3Language();
		headers[8] = "CMIM_INIT_MODEL " + Build.MODEL;
		headers[9] = "CMIM_INIT_BRAND " + Build.BRAND;
		headers[10] = "CMIM_INIT_OSVER " + Build.VERSION.RELEASE;
		headers[11] = "CMIM_INIT_OSSDKVER " + Build.VERSION.SDK_INT;
		headers[12] = "CMIM_INIT_APPVER " + CMIMBaseHelper.getInstance().getAppVersionName();
		headers[13] = "CMIM_INIT_APPVERCODE " + CMIMBaseHelper.getInstance().getAppVersionCode();
		headers[14] = "CMIM_INIT_APPID " + app_id;
		headers[15] = "CMIM_INIT_AID " + aid;
		headers[16] = "CMIM_INIT_UID " + uid;
		headers[17] = "CMIM_INIT_DID " + deviceid;
		headers[18] = "CMIM_INIT_APPSIGN " + CMIMBaseHelper.getInstance().getAppSignature();
		
		return headers;
	}
}

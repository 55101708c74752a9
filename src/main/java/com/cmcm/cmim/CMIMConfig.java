/*
 * Holds the SDK's runtime settings: identity and credentials, server addresses, service URLs,
 * per-media limits and feature switches. isUsable() decides whether the session can take part in
 * messaging, while invalid() checks that the setup fields needed to connect are all present.
 * copy() gives an independent snapshot, including fresh media sub-configs.
 */
package com.cmcm.cmim;

public final class CMIMConfig
{
	/**
	 * Relative media paths. Slot 0 is null, and slots 1 to 6 pair private or group with image,
	 * audio or video.
	 */
	public static final String[]	mediaPaths			= new String[]
	{
		null, "private/image", "private/audio", "private/video",
		"group/image", "group/audio", "group/video"
	};
	
	// general
	public String aid;
	public String appKey;
	public String uid;
	public String sessionKey;
	public String token;
	
	/**
	 * Starts true, so a new config is not usable until something clears offline.
	 */
	public boolean offline = true;
	public String deviceId;
	
	// server
	public int mode;
	public String serverHost, serverIp, serverPort, serverPath;
	public String backupHost, backupIp;
	
	// url
	public String uploadUrl;
	public String downloadUrl;
	public String  reportUrl;
	public String  logUrl;
	
	// config extra
	public String deviceToken;
	
	// config media
	public CMIMMediaConfig imageConfig = new CMIMMediaConfig();
	public CMIMMediaConfig audioConfig = new CMIMMediaConfig();
	
	// config module
	public boolean				enableLog;
	public boolean				enableReport;
	public boolean				enableCache;
	public boolean				enableEncrypt;
	public boolean				enableCompress;
	public boolean				enableTrace;
	
	public CMIMConfig()
	{
	}
	
	/**
	 * Usable only with a non-empty uid and token and offline set to false. For example, a config
	 * with uid and token but the default offline=true returns false.
	 */
	public boolean isUsable()
	{
		if(null == uid || uid.isEmpty())
			return false;
		if(null == token || token.isEmpty())
			return false;
		
		return !offline;
	}
	
	/**
	 * Scalars and string references are copied directly. The two media configs are copied through
	 * their own copy(), so changing the copy's limits does not affect the original.
	 */
	public CMIMConfig copy()
	{
		final CMIMConfig new_instance			= new CMIMConfig();
		new_instance.aid = aid;
		new_instance.appKey = appKey;
		new_instance.uid = uid;
		new_instance.sessionKey = sessionKey;
		new_instance.token = token;
		
		new_instance.offline = offline;
		new_instance.mode = mode;
		
		new_instance.serverHost = serverHost;
		new_instance.serverIp = serverIp;
		new_instance.serverPort = serverPort;
		new_instance.serverPath = serverPath;
		
		new_instance.backupHost = backupHost;
		new_instance.backupIp = backupIp;
		
		new_instance.uploadUrl = uploadUrl;
		new_instance.downloadUrl = downloadUrl;
		
		new_instance.  reportUrl = reportUrl;
		new_instance. logUrl = logUrl;
		
		new_instance.deviceId = deviceId;
		new_instance.deviceToken = deviceToken;
		
		new_instance.imageConfig = imageConfig.copy();
		new_instance.audioConfig = audioConfig.copy();
		
		new_instance.enableLog = enableLog;
		new_instance.enableReport = enableReport;
		new_instance.enableCache = enableCache;
		new_instance.enableEncrypt = enableEncrypt;
		new_instance.enableCompress = enableCompress;
		new_instance.enableTrace = enableTrace;
		
		return new_instance;
	}
	
	/**
	 * invalid() checks aid, appKey, the media limits, all four server fields and the report and
	 * log URLs. It does not check uid, token or the backup and upload/download URLs, which
	 * isUsable() or callers handle.
	 */
	public boolean invalid()
	{
		if(null==aid || aid.isEmpty())
			return true;
		
		if(null==appKey || appKey.isEmpty())
			return true;
		
		if( null==imageConfig || imageConfig.invalid()
			|| null==audioConfig || audioConfig.invalid())
			return true;
		
		if(null==serverHost || serverHost.isEmpty())
			return true;
		if(null==serverIp || serverIp.isEmpty())
			return true;
		if(null==serverPort || serverPort.isEmpty())
			return true;
		if(null==serverPath || serverPath.isEmpty())
			return true;
		
		if((null==reportUrl || reportUrl.isEmpty()) || (null==logUrl || logUrl.isEmpty()))
			return true;
		
		return false;
	}
	
	public static class CMIMMediaConfig
	{
		public CMIMMediaConfig()
		{
			// 默认媒体配置
			reset();
		}
		
		public final void reset()
		{
			// 0x100000 is 1,048,576 bytes. Together with chunkSize of 5 * 1024 = 5120, that comes
			// to 205 chunks for a maximum-size file, rounded up.
			maxFileSize	= 0x100000;
			minDuration	= 70;
			minFrames	= 4;
			maxFrames	= 1024;
			
			defaultDuration = 70;
			defaultFrames	= 4;
			
			bufferSize	= 128;
			chunkSize	= 5 * 1024;
			
			retryCount = 5;
		}
		
		public CMIMMediaConfig copy()
		{
			final CMIMMediaConfig new_instance = new CMIMMediaConfig();
			new_instance.maxFileSize			= maxFileSize;
			
			new_instance.minDuration			= minDuration;
			new_instance.minFrames				= minFrames;
			new_instance.maxFrames				= maxFrames;
			
			new_instance.defaultDuration		= defaultDuration;
			new_instance.defaultFrames			= defaultFrames;
			
			new_instance.bufferSize				= bufferSize;
			new_instance.chunkSize				= chunkSize;
			
			new_instance.retryCount = retryCount;
			
			return new_instance;
		}
		
		/**
		 * The reset() defaults pass: 70 ≥ 30, 4 ≥ 4, and 1024 lies between minFrames and the
		 * ceiling of 1024. Setting maxFrames to 2000 or below minFrames makes the config invalid.
		 */
		public boolean invalid()
		{
			if(0 > maxFileSize)
				return true;
			
			if(30 > minDuration)
				return true;
			if(4 > minFrames)
				return true;
			if(maxFrames<minFrames || 1024 < maxFrames)
				return true;
			
			return false;
		}
		
		public int				maxFileSize;
		public int				minDuration;
		public int				minFrames;
		public int				maxFrames;
		
		public int				defaultDuration;
		public int				defaultFrames;
		
		public int				bufferSize;
		public int				chunkSize;
		
		public int retryCount;
	}
}

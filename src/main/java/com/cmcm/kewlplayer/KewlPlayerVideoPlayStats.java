/*
 * Tracks the timeline and counters of one playback session. reset clears the record and
 * markStarted opens it, stamping SystemClock.elapsedRealtime(). Most mark and buffering methods
 * then record only between that start and the first markUserStop or markEnded, which also closes
 * any open buffering interval. A zero time means "not recorded yet", so the has... checks and the
 * buffering logic test for values above zero. updateFromPlayer pulls read, cache, fps, traffic and
 * SRT figures from an IjkMediaPlayer, derives a bitrate and dumps everything through logReadStats,
 * while onKeyframe averages key-frame delays parsed from JSON payloads.
 */
package com.cmcm.kewlplayer;

import android.os.SystemClock;
import android.util.Log;

import com.cm.common.util.NetTimeHelper;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放统计信息
 */
public class KewlPlayerVideoPlayStats {
	/**
	 * Runs reset so that streamId and mProtocol start as empty strings and mPort as "80" instead
	 * of null; the numeric fields would be zero anyway.
	 */
	public KewlPlayerVideoPlayStats() {
		reset();
	}

	////////////////////////////////////////////// playing state reporting

	public boolean isPlaying() {
		// True from the recorded video render start until the session ends. An open buffering
		// interval does not clear it, so isPlaying and isBlocking can both be true at once.
		return !hasEnded()
				&& hasStarted()
				&& hasVideoRendered();
	}

	public boolean isBlocking() {
		// True only while a buffering interval opened by startBuffering is still open in a live
		// session; stop, end and endBuffering each set bufferingStartTime back to zero.
		return !hasEnded()
				&& hasStarted()
				&& getBufferingCount() > 0
				&& bufferingStartTime > 0;
	}

	//////////////////////////////////////////// playing state life cycle

	public void markStarted() {
		// Only the first call after reset takes effect, since startTime then stays above zero. The
		// monotonic clock is used for every duration here, while startWallTime keeps the
		// wall-clock moment. lastBitrateSampleTime is seeded so the first bitrate sample in
		// updateFromPlayer spans from this start.
		if (!hasEnded() && !hasStarted()) {
			startTime = SystemClock.elapsedRealtime();
			lastBitrateSampleTime = startTime;
			startWallTime = System.currentTimeMillis();

			Log.d(TAG, "start. t:" + startTime);
		}
	}

	public void markPrepared() {
		// Same guard as the other session markers: ignored before markStarted and after
		// markUserStop or markEnded. A repeated call overwrites the earlier time.
		if (hasEnded() || !hasStarted()) {
			return;
		}

		preparedTime = SystemClock.elapsedRealtime();

		Log.d(TAG, "prepared. t:" + preparedTime
				+ ", since_start:" + (preparedTime - startTime));
	}

	public void markVideoRenderStart() {
		if (hasEnded() || !hasStarted()) {
			return;
		}

		// Setting this above zero lets isPlaying turn true and lets startBuffering and
		// endBuffering act, so stalls before the first rendered video are never counted.
		videoRenderStartTime = SystemClock.elapsedRealtime();

		Log.d(TAG, "video render start. t:" + videoRenderStartTime
				+ ", since_start:" + (videoRenderStartTime - startTime));
	}

	public void markAudioRenderStart() {
		if (hasEnded() || !hasStarted()) {
			return;
		}

		audioRenderStartTime = SystemClock.elapsedRealtime();

		Log.d(TAG, "audio render start. t:" + audioRenderStartTime
				+ ", since_start:" + (audioRenderStartTime - startTime));
	}

	/**
	 * Setting stopTime makes hasEnded true, so from here on the guarded methods ignore calls until
	 * reset. An open buffering interval is closed against the stop time, and its length is kept in
	 * lastBufferingDuration.
	 */
	public void markUserStop() {
		if (hasEnded() || !hasStarted()) {
			return;
		}

		stopTime = SystemClock.elapsedRealtime();

		Log.d(TAG, "user stop. t:" + stopTime
				+ ", since_start:" + (stopTime - startTime));

		// end buffering
		if (bufferingStartTime > 0) {
			// Example: buffering opened at 10000 and stop at 12500 gives lastBufferingDuration
			// 2500, which is added to the running total.
			lastBufferingDuration = stopTime - bufferingStartTime;
			totalBufferingTime += lastBufferingDuration;
			bufferingStartTime = 0;

			Log.d(TAG, "buffering end. duration:" + lastBufferingDuration
					+ ", total buffering time:" + totalBufferingTime);
		}
	}

	/**
	 * Ends the session like markUserStop but stamps endTime. Whichever of the two comes first
	 * wins, because the other is then refused by the hasEnded guard.
	 */
	public void markEnded() {
		if (hasEnded() || !hasStarted()) {
			return;
		}

		endTime = SystemClock.elapsedRealtime();

		// end buffering
		if (bufferingStartTime > 0) {
			lastBufferingDuration = endTime - bufferingStartTime;
			totalBufferingTime += lastBufferingDuration;
			bufferingStartTime = 0;

			Log.d(TAG, "buffering end. duration:" + lastBufferingDuration
					+ ", total buffering time:" + totalBufferingTime);
		}
	}

	public final boolean hasStarted() {
		return startTime > 0;
	}

	public final boolean hasVideoRendered() {
		return videoRenderStartTime > 0;
	}

	public final boolean hasEnded() {
		// Through the end markers at most one of the two is set per session, since each refuses to
		// run once hasEnded is true.
		return stopTime > 0 || endTime > 0;
	}

	public long getPreparedTime() {
		return preparedTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getStartWallTime() {
		return startWallTime;
	}

	public long getStopTime() {
		return stopTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getVideoRenderStartTime() {
		return videoRenderStartTime;
	}

	//////////////////////////////////////////// buffering reporting

	public long getBufferingCount() {
		return bufferingCount;
	}

	/**
	 * While buffering is still open in a live session, the open interval up to now is added on top
	 * of the closed total. Example: a total of 3000, an interval opened at 20000 and now at 21500
	 * give 4500. After stop or end, the open interval has already been folded into
	 * totalBufferingTime.
	 */
	public long getTotalBufferingTime() {
		long additionalTime = 0;

		if (hasStarted() && !hasEnded() && bufferingStartTime > 0) {
			// in buffering
			long now = SystemClock.elapsedRealtime();
			additionalTime = now - bufferingStartTime;
		}

		return totalBufferingTime + additionalTime;
	}

	public void startBuffering() {
		// Buffering only counts after the video render start. A second start with no end in
		// between first closes the open interval, so each call adds exactly one interval and one
		// to bufferingCount.
		if (!hasEnded() && hasStarted() && hasVideoRendered()) {
			// if it's in buffering, then start another buffering, end current at first.
			if (bufferingStartTime > 0) {
				endBuffering();
			}

			// The first three stalls also keep their offset from video render start; later ones
			// are only counted. Example: render at 5000 and the first stall at 8000 give
			// firstBufferingTime 3000.
			if (bufferingCount == 0) {
				firstBufferingTime = SystemClock.elapsedRealtime() - videoRenderStartTime;
			} else if (bufferingCount == 1) {
				secondBufferingTime = SystemClock.elapsedRealtime() - videoRenderStartTime;
			} else if (bufferingCount == 2) {
				thirdBufferingTime = SystemClock.elapsedRealtime() - videoRenderStartTime;
			}

			bufferingStartTime = SystemClock.elapsedRealtime();
			bufferingCount++;

			Log.d(TAG, "buffering start. count:" + bufferingCount);
		}
	}

	public void endBuffering() {
		// A no-op when no interval is open, so duplicate end calls do nothing. Unlike the stop and
		// end paths, it leaves lastBufferingDuration unchanged.
		if (!hasEnded() && hasStarted() && hasVideoRendered() && bufferingStartTime > 0) {
			long now = SystemClock.elapsedRealtime();

			long duration = now - bufferingStartTime;

			totalBufferingTime += duration;

			bufferingStartTime = 0;

			Log.d(TAG, "buffering end. duration:" + duration
					+ ", total buffering time:" + totalBufferingTime);
		}
	}

	//////////////////////////////////////////// read stats reporting

	public long getVideoPacketCount() {
		return videoPacketCount;
	}

	public long getVideoPacketSize() {
		return videoPacketSize;
	}

	public long getVideoPacketAbandonCount() {
		return videoPacketAbandonCount;
	}

	public long getAudioPacketCount() {
		return audioPacketCount;
	}

	public long getAudioPacketSize() {
		return audioPacketSize;
	}

	public long getAudioPacketAbandonCount() {
		return audioPacketAbandonCount;
	}

	public long getReadEAGAIN() {
		return readEagain;
	}

	/**
	 * Only markUserStop and markEnded write this, when they close an open interval; otherwise it
	 * stays zero.
	 */
	public long getLastBufferingDuration() {
		return lastBufferingDuration;
	}

	public long getPacketReadTries() {
		return readTries;
	}

	//////////////////////////////////////////// network stats reporting

	public void markDnsStart(String host) {
		// Each call in a live session restarts DNS timing for the given host, clearing the end
		// time and result so the next markDnsEnd is recorded.
		if (hasEnded() || !hasStarted()) {
			return;
		}

		serverHost = host;
		dnsStartTime = SystemClock.elapsedRealtime();
		dnsEndTime = 0;
		dnsSuccess = false;

		Log.d(TAG, "dns start. host:" + host
				+ ", t:" + dnsStartTime
				+ ", since_start:" + (dnsStartTime - startTime));
	}

	public void markDnsEnd(String host, boolean success, String ip) {
		if (hasEnded() || !hasStarted()) {
			return;
		}

		// The IP is kept on any successful lookup in a live session, even one with no matching
		// start or one arriving after the timing was already closed.
		if (success) {
			mServerIp = ip;
		}

		// Timing is recorded only for the first end after a start; a second end, or one with no
		// start, stops here.
		if (dnsStartTime <= 0 || dnsEndTime != 0) {
			return;
		}

		dnsEndTime = SystemClock.elapsedRealtime();
		dnsSuccess = success;

		Log.d(TAG, "dns end: " + (success ? "ok" : "failed")
				+ ". host:" + host
				+ ", ip:" + ip
				+ ", t:" + dnsEndTime
				+ ", since_start:" + (dnsEndTime - startTime)
				+ ", duration:" + (dnsEndTime - dnsStartTime));
	}

	public void markTcpConnect(boolean success, String serverIp, long speed) {
		if (hasEnded() || !hasStarted()) {
			return;
		}

		// Each call overwrites the time and result, so the latest attempt wins. tcpConnectTime
		// later opens the download window in logReadStats.
		tcpConnectTime = SystemClock.elapsedRealtime();
		tcpConnected = success;

		Log.d(TAG, "tcp connect: " + (success ? "ok" : "failed")
				+ ". server:" + serverIp
				+ ", t:" + tcpConnectTime
				+ ", since_start:" + (tcpConnectTime - startTime));
	}

	public void addReceivedBytes(int bytes) {
		// Counts of zero or below, and bytes outside a live session, are dropped. The sum feeds
		// the TCP-based speed in logReadStats.
		if (!hasEnded() && hasStarted() && bytes > 0) {
			receivedBytes += bytes;
		}
	}

	//////////////////////////////////////////// traffic stats reporting

	public long getTcpConnectTime() {
		return tcpConnectTime;
	}

	/**
	 * Starts as an empty string after reset and changes only through setServerIp or a successful
	 * markDnsEnd.
	 */
	public String getServerIp() {
		return mServerIp;
	}

	public void setServerIp(String serverIp) {
		this.mServerIp = serverIp;
	}

	public String getServerHost() {
		return serverHost;
	}

	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}

	public String getPort() {
		return mPort;
	}

	public void setPort(String port) {
		this.mPort = port;
	}

	public String getProtocol() {
		return mProtocol;
	}

	public void setProtocol(String protocol) {
		this.mProtocol = protocol;
	}

	//////////////////////////////////////////// video stats reporting

	public long getFirstAudioPacketTime() {
		return firstAudioPacketTime;
	}

	public long getFirstVideoPacketTime() {
		return firstVideoPacketTime;
	}

	public long getRtmpFirstAudioPacketTime() {
		return rtmpFirstAudioPacketTime;
	}

	public long getRtmpFirstVideoPacketTime() {
		return rtmpFirstVideoPacketTime;
	}

	public void markRtmpFirstVideoPacket() {
		if (!hasEnded() && hasStarted()) {
			// Unlike the non-RTMP markers this logs nothing, and every call overwrites the time,
			// so the caller decides which packet counts as first.
			rtmpFirstVideoPacketTime = SystemClock.elapsedRealtime();
		}
	}

	public void markRtmpFirstAudioPacket() {
		if (!hasEnded() && hasStarted()) {
			rtmpFirstAudioPacketTime = SystemClock.elapsedRealtime();
		}
	}

	public void markFirstVideoPacket() {
		if (hasEnded() || !hasStarted()) {
			return;
		}

		// Overwritten on each call in a live session; no earlier value is checked.
		firstVideoPacketTime = SystemClock.elapsedRealtime();

		Log.d(TAG, "first video packet recv. t:" + firstVideoPacketTime
				+ ", since_start:" + (firstVideoPacketTime - startTime));
	}

	public void markFirstAudioPacket() {
		if (hasEnded() || !hasStarted()) {
			return;
		}

		firstAudioPacketTime = SystemClock.elapsedRealtime();

		Log.d(TAG, "first audio packet recv. t:" + firstAudioPacketTime
				+ ", since_start:" + (firstAudioPacketTime - startTime));
	}

	//////////////////////////////////////////// dns reporting

	/**
	 * 获取dns开始时间
	 * @return milliseconds
	 */
	public long getDnsStartTime() {
		return dnsStartTime;
	}

	/**
	 * 获取dns完成时间
	 * @return milliseconds
	 */
	public long getDnsEndTime() {
		return dnsEndTime;
	}

	//////////////////////////////////////////// keyframe reporting

	public void onKeyframe(String payload) {
		// Unlike the session markers, onKeyframe has no started or ended guard. The arrival of the
		// first key frame after reset is stamped once and then kept.
		if (firstKeyframeTime <= 0) {
			firstKeyframeTime = SystemClock.elapsedRealtime();
		}

		try {
			JSONObject obj = new JSONObject(payload);
			// getLong throws JSONException when "et" is missing or not a number. The catch below
			// then skips the delay math, but the key frame is still counted.
			long et = obj.getLong("et");

			// frameTimestamp keeps the first "et" above zero; a zero or negative one is replaced
			// by the next payload.
			if (frameTimestamp <= 0) {
				frameTimestamp = et;
			}

			long now = NetTimeHelper.currentTimeMillis();
			// Delay is the NetTimeHelper clock minus "et", taken only when both are above zero.
			if (now > 0 && et > 0) {
				// Running mean updated before the count grows: avg = (avg × count + delay) /
				// (count + 1). Example: an average of 200 over 2 samples plus a delay of 500 gives
				// (400 + 500) / 3 = 300.
				long delay = now - et;
				// calc average delay
				keyframeDelayAvg = (keyframeDelayAvg * keyframeDelayCount + delay)
						/ (keyframeDelayCount + 1);
				keyframeDelayCount++;

				currentKeyFrameDelayMs = delay;

				// Computed from the first sample that yields a delay: the first key frame's
				// monotonic arrival is converted to the NetTimeHelper clock, and the first "et" is
				// subtracted. A result of zero or below is recomputed on later samples.
				if (firstKeyframeTime > 0 && frameTimestamp > 0
						&& firstKeyframeDelayMs <= 0) {
					firstKeyframeDelayMs = NetTimeHelper.timeMillisOfElapsedRealtime(firstKeyframeTime) - frameTimestamp;
				}
			}
		} catch (JSONException e) {
			// malformed payload, only counted
		}

		// Reached for every payload, whether or not it parsed.
		keyframeCount++;
	}

	public long getFirstKeyframeDelayMs() {
		return firstKeyframeDelayMs;
	}

	public double getKeyframeDelayAvg() {
		return keyframeDelayAvg;
	}

	public long getCurrentKeyFrameDelayMS() {
		return currentKeyFrameDelayMs;
	}

	public long getKeyframeDelayCount() {
		return keyframeDelayCount;
	}

	//////////////////////////////////////////// player state reporting

	public void updateFromPlayer(IjkMediaPlayer player) {
		// Runs regardless of session state; a null player is ignored.
		if (player == null) {
			return;
		}

		// Each reading is copied only when nonzero, so a zero reading keeps the last value seen
		// instead of wiping it.
		if (player.getPacketReadLoops() != 0) {
			readLoops = player.getPacketReadLoops();
		}

		if (player.getPacketReadTries() != 0) {
			readTries = player.getPacketReadTries();
		}

		if (player.getVideoPacketCount() != 0) {
			videoPacketCount = player.getVideoPacketCount();
		}

		if (player.getVideoPacketSize() != 0) {
			videoPacketSize = player.getVideoPacketSize();
		}

		if (player.getVideoPacketAbandonCount() != 0) {
			videoPacketAbandonCount = player.getVideoPacketAbandonCount();
		}

		if (player.getVideoPacketAbandonSize() != 0) {
			videoPacketAbandonSize = player.getVideoPacketAbandonSize();
		}

		if (player.getAudioPacketCount() != 0) {
			audioPacketCount = player.getAudioPacketCount();
		}

		if (player.getAudioPacketSize() != 0) {
			audioPacketSize = player.getAudioPacketSize();
		}

		if (player.getAudioPacketAbandonCount() != 0) {
			audioPacketAbandonCount = player.getAudioPacketAbandonCount();
		}

		if (player.getAudioPacketAbandonSize() != 0) {
			// The audio abandoned size goes into audioPacketAbandonSize2, the field that
			// logReadStats reports.
			audioPacketAbandonSize2 = player.getAudioPacketAbandonSize();
		}

		if (player.getReadEAGAIN() != 0) {
			readEagain = player.getReadEAGAIN();
		}

		if (player.getVideoCachedDuration() != 0) {
			videoCachedDuration = player.getVideoCachedDuration();
		}

		if (player.getVideoCachedPackets() != 0) {
			videoCachedPackets = player.getVideoCachedPackets();
		}

		if (player.getVideoCachedBytes()  != 0) {
			videoCachedBytes = player.getVideoCachedBytes();
		}

		if (player.getAudioCachedDuration() != 0) {
			audioCachedDuration = player.getAudioCachedDuration();
		}

		if (player.getAudioCachedPackets() != 0) {
			audioCachedPackets = player.getAudioCachedPackets();
		}

		if (player.getAudioCachedBytes()  != 0) {
			audioCachedBytes = player.getAudioCachedBytes();
		}

		if (player.getVideoDecodeFramesPerSecond() != 0) {
			videoDecodeFps = player.getVideoDecodeFramesPerSecond();
		}

		if (player.getVideoOutputFramesPerSecond() != 0) {
			videoOutputFps = player.getVideoOutputFramesPerSecond();
		}

		if (player.getTrafficStatisticByteCount() != 0) {
			// Bitrate in kilobits per second over the time since the previous sample: (bytes delta
			// × 8) / 1024 / ms × 1000, truncated by the cast. Example: 250000 new bytes over 2000
			// ms gives 2000000 bits, so 976.
			long now = SystemClock.elapsedRealtime();
			long bytes = player.getTrafficStatisticByteCount();
			long bits = (bytes - lastTrafficBytes) * 8;
			mBitRate = (long)((double)bits / 1024d / (double)(now - lastBitrateSampleTime)
					* 1000d);
			// Both sample markers move forward together, so the next call measures only the new
			// bytes and the new time.
			lastBitrateSampleTime = now;
			lastTrafficBytes = bytes;
		}

		// RTT and loss rate accept zero and skip negative readings; the SRT totals below are taken
		// only when above zero.
		if (player.getSrtRtt() >= 0) {
			srtRtt = player.getSrtRtt();
		}

		if (player.getSrtpktRecTotal() > 0) {
			srtPacketRecTotal = player.getSrtpktRecTotal();
		}

		if (player.getSrtPktRecvLossTotal() > 0) {
			srtPacketRecvLossTotal = player.getSrtPktRecvLossTotal();
		}

		if (player.getSrtSendNakTotal() > 0) {
			srtSendNakTotal = player.getSrtSendNakTotal();
		}

		if (player.getSrtByteRectTotal() > 0) {
			srtByteRecvTotal = player.getSrtByteRectTotal();
		}

		if (player.getSrtLossrate() >= 0) {
			lossRate = player.getSrtLossrate();
		}

		// Every update also dumps the full read statistics to the debug log.
		logReadStats();
	}

	//////////////////////////////////////////// misc stats reporting

	public long getAudioCachedDuration() {
		return audioCachedDuration;
	}

	public long getLossRate() {
		return lossRate;
	}

	public long getSrtRtt() {
		return srtRtt;
	}

	public long getVideoCachedDurationMs() {
		// Prefers the player's reported video cache duration. When that is zero or less, it
		// estimates from cached packets at the output frame rate, one packet per frame. Example:
		// 50 packets at 25 fps give 2000 ms. The estimate needs packets, bytes and fps all above
		// zero; otherwise the raw value is returned.
		long duration = videoCachedDuration;

		if (duration <= 0 && videoCachedPackets > 0 && videoCachedBytes > 0 && videoOutputFps > 0) {
			duration = Math.round(1000d*(double)videoCachedPackets/(double)videoOutputFps);
		}

		return duration;
	}

	public long getSeekTime() {
		return seekTime;
	}

	public void setSeekTime(long seekTime) {
		this.seekTime = seekTime;
	}

	public void setLastPosition(long lastPosition) {
		this.lastPosition = lastPosition;
	}

	public long getLastPosition() {
		return lastPosition;
	}

	public long getLastPacketTime() {
		return lastPacketTime;
	}

	public void setLastPacketTime(long lastPacketTime) {
		this.lastPacketTime = lastPacketTime;
	}

	public long getLastRenderTime() {
		return lastRenderTime;
	}

	public void setLastRenderTime(long lastRenderTime) {
		this.lastRenderTime = lastRenderTime;
	}

	public long getLastDuration() {
		return lastDuration;
	}

	public void setLastDuration(long lastDuration) {
		this.lastDuration = lastDuration;
	}

	public long getLastBufferingTime() {
		return lastBufferingTime;
	}

	public void setLastBufferingTime(long lastBufferingTime) {
		this.lastBufferingTime = lastBufferingTime;
	}

	public long getLastStallTime() {
		return lastStallTime;
	}

	public void setLastStallTime(long lastStallTime) {
		this.lastStallTime = lastStallTime;
	}

	public long getLastSourceTime() {
		return lastSourceTime;
	}

	public void setLastSourceTime(long lastSourceTime) {
		this.lastSourceTime = lastSourceTime;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public long getLastCacheTime() {
		return lastCacheTime;
	}

	public void setLastCacheTime(long lastCacheTime) {
		this.lastCacheTime = lastCacheTime;
	}

	public long getLastCachePosition() {
		return lastCachePosition;
	}

	public void setLastCachePosition(long lastCachePosition) {
		this.lastCachePosition = lastCachePosition;
	}

	public String getStreamId() {
		return streamId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}

	/**
	 * Kilobits per second from the last traffic sample in updateFromPlayer; zero until a nonzero
	 * byte count is seen.
	 */
	public long getBitRate() {
		return mBitRate;
	}

	public float getVideoOutputFps() {
		return videoOutputFps;
	}

	public long getSrtPacketRecvLossTotal() {
		return srtPacketRecvLossTotal;
	}

	/**
	 * The fields from here down to streamId are written only by their setters and reset, and read
	 * only by their getters; no statistic in this class is derived from them.
	 */
	public long lastStallTime;

	public long lastBufferingTime;

	public long lastPacketTime;

	public long lastCacheTime;

	public long lastCachePosition;

	public long lastRenderTime;

	public long lastDuration;

	public long lastSourceTime;

	public long lastPosition;

	/**
	 * seek时间
	 */
	public long seekTime;

	/**
	 * 视频卡顿次数
	 */
	public int videoStallCount;

	/**
	 * 音频卡顿次数
	 */
	public int audioStallCount;

	public String streamId;

	public int getAudioStallCount() {
		return audioStallCount;
	}

	public void setAudioStallCount(int audioStallCount) {
		this.audioStallCount = audioStallCount;
	}

	public int getVideoStallCount() {
		return videoStallCount;
	}

	public void setVideoStallCount(int videoStallCount) {
		this.videoStallCount = videoStallCount;
	}

	public long getFirstBufferingTime() {
		return firstBufferingTime;
	}

	public long getSecondBufferingTime() {
		return secondBufferingTime;
	}

	public long getThirdBufferingTime() {
		return thirdBufferingTime;
	}

	//////////////////////////////////////////// implementation

	private static final String TAG = "KewlPlayerStats";

	/**
	 * 播放起始时间
	 */
	public long startTime;

	/**
	 * 播放起始的系统时间(毫秒)
	 */
	public long startWallTime;

	/**
	 * 播放准备好时间
	 */
	public long preparedTime;

	/**
	 * 视频渲染开始时间
	 */
	public long videoRenderStartTime;

	/**
	 * 音频渲染开始时间
	 */
	public long audioRenderStartTime;

	/**
	 * 卡顿开始次数
	 */
	public long bufferingCount;

	/**
	 * 累计卡顿时间
	 */
	public long totalBufferingTime;

	/**
	 * 本次卡顿开始时间
	 */
	public long bufferingStartTime;

	/**
	 * 本次卡顿播放时长
	 */
	public long lastBufferingDuration;

	/**
	 * 用户手动停止时间
	 */
	public long stopTime;

	/**
	 * 播放结束时间
	 */
	public long endTime;

	/**
	 * Snapshots from updateFromPlayer holding the last nonzero reading of each player counter.
	 * logReadStats sums the video and audio counts and sizes.
	 */
	public long readLoops;
	public long readTries;
	public long videoPacketCount;
	public long videoPacketSize;
	public long videoPacketAbandonCount;
	public long videoPacketAbandonSize;
	public long audioPacketCount;
	public long audioPacketSize;
	public long audioPacketAbandonCount;
	public long audioPacketAbandonSize2;
	public long readEagain;

	/**
	 * 视频第一个包的接收时间
	 */
	public long firstVideoPacketTime;

	/**
	 * 音频第一个包的接收时间
	 */
	public long firstAudioPacketTime;

	/**
	 * tcpConnectTime opens the download window in logReadStats, and receivedBytes, summed by
	 * addReceivedBytes, is divided over that window for the TCP-based speed.
	 */
	public long tcpConnectTime;
	public boolean tcpConnected;
	public long receivedBytes;

	/**
	 * 获取到的用于连接流服务器的ip
	 */
	public String mServerIp = "";

	/**
	 * 流服务器域名
	 */
	public String serverHost = "";

	/**
	 * Like the fields near lastStallTime, this is set and read only through its setter, getter and
	 * reset.
	 */
	public int retryCount;

	/**
	 * DNS times come from markDnsStart and markDnsEnd on the monotonic clock, as does
	 * firstKeyframeTime, while frameTimestamp is the first "et" from a key-frame payload.
	 * keyframeCount counts every payload; keyframeDelayCount counts only those that produced a
	 * delay.
	 */
	public boolean dnsSuccess;
	public long dnsStartTime;
	public long dnsEndTime;
	public long firstKeyframeTime;
	public long frameTimestamp;
	public long firstKeyframeDelayMs;
	public long keyframeCount;
	public long keyframeDelayCount;
	public double keyframeDelayAvg;

	/**
	 * rtmp收到第一个视频包的时间
	 */
	public long rtmpFirstVideoPacketTime;

	/**
	 * rtmp收到第一个音频包的时间
	 */
	public long rtmpFirstAudioPacketTime;

	/**
	 * 最新一个关键帧的延迟毫秒数
	 */
	public long currentKeyFrameDelayMs;
	/**
	 * Cache and frame-rate readings copied from the player; videoOutputFps also drives the
	 * cache-duration estimate.
	 */
	public long videoCachedDuration;
	public long videoCachedPackets;
	public long videoCachedBytes;
	public long audioCachedDuration;
	public long audioCachedPackets;
	public long audioCachedBytes;
	public float videoDecodeFps;
	public float videoOutputFps;
	public long mBitRate;

	/**
	 * SRT readings copied from the player. srtRtt and lossRate accept zero readings, while the
	 * totals do not.
	 */
	public long srtRtt;
	public long srtPacketRecTotal;  //收包总数
	public long srtPacketRecvLossTotal; //丢包总数
	public long srtSendNakTotal;
	public long srtByteRecvTotal;
	public long lossRate;

	/**
	 * Milliseconds from video render start to each of the first three stalls; zero when fewer
	 * stalls occurred.
	 */
	public long firstBufferingTime; // 首次卡顿时间
	public long secondBufferingTime; // 第二次卡顿时间
	public long thirdBufferingTime; // 第三次卡顿时间

	public String mProtocol;
	public String mPort;
	/**
	 * Previous bitrate sample: markStarted seeds the time and updateFromPlayer advances both.
	 * reset clears lastTrafficBytes but not lastBitrateSampleTime.
	 */
	public long lastBitrateSampleTime; // for calc bitrate
	public long lastTrafficBytes;      // for calc bitrate

	/**
	 * Returns the record to the unstarted state so markStarted takes effect again. startWallTime
	 * and lastBitrateSampleTime are left as they were, and markStarted overwrites both. Strings go
	 * back to empty, and mPort to "80".
	 */
	public void reset() {
		startTime = 0;
		preparedTime = 0;
		videoRenderStartTime = 0;
		audioRenderStartTime = 0;
		bufferingCount = 0;
		totalBufferingTime = 0;
		bufferingStartTime = 0;
		stopTime = 0;
		endTime = 0;
		readLoops = 0;
		readTries = 0;
		videoPacketCount = 0;
		videoPacketSize = 0;
		videoPacketAbandonCount = 0;
		videoPacketAbandonSize = 0;
		audioPacketCount = 0;
		audioPacketSize = 0;
		audioPacketAbandonCount = 0;
		audioPacketAbandonSize2 = 0;
		readEagain = 0;
		firstVideoPacketTime = 0;
		firstAudioPacketTime = 0;
		tcpConnectTime = 0;
		tcpConnected = false;
		receivedBytes = 0;
		mServerIp = "";
		serverHost = "";
		dnsSuccess = false;
		dnsStartTime = 0;
		dnsEndTime = 0;
		lastBufferingDuration = 0;
		firstKeyframeTime = 0;
		frameTimestamp = 0;
		firstKeyframeDelayMs = 0;
		keyframeCount = 0;
		keyframeDelayCount = 0;
		keyframeDelayAvg = 0;
		rtmpFirstVideoPacketTime = 0;
		rtmpFirstAudioPacketTime = 0;
		currentKeyFrameDelayMs = 0;
		videoCachedDuration = 0;
		videoCachedPackets = 0;
		videoCachedBytes = 0;
		audioCachedDuration = 0;
		audioCachedPackets = 0;
		audioCachedBytes = 0;
		videoDecodeFps = 0;
		videoOutputFps = 0;
		mBitRate = 0;
		srtRtt = 0;
		lossRate = 0;
		streamId = "";
		mProtocol = "";
		mPort = "80";
		lastTrafficBytes = 0;
		seekTime = 0L;
		lastPosition = 0L;
		lastPacketTime = 0L;
		lastRenderTime = 0L;
		lastDuration = 0L;
		lastBufferingTime = 0L;
		lastStallTime = 0L;
		lastSourceTime = 0L;
		retryCount = 0;
		lastCacheTime = 0L;
		lastCachePosition = 0L;
		videoStallCount = 0;
		audioStallCount = 0;
		firstBufferingTime = 0L;
		secondBufferingTime = 0L;
		thirdBufferingTime = 0L;
		srtPacketRecTotal = 0;
		srtPacketRecvLossTotal = 0;
		srtSendNakTotal = 0;
		srtByteRecvTotal = 0;
	}

	/**
	 * Dumps the read counters, packet timings and key-frame figures to the debug log. It then
	 * gives two average download speeds over the window from TCP connect to stop or end, or to now
	 * while the session is live.
	 */
	public final void logReadStats() {
		Log.d(TAG, "==== PlayerReadStats begin ====");
		Log.d(TAG, "read loops:" + readLoops);
		Log.d(TAG, "read tries:" + readTries);
		Log.d(TAG, "packet count:" + (videoPacketCount + audioPacketCount));
		Log.d(TAG, "packet size:" + (videoPacketSize + audioPacketSize));
		Log.d(TAG, "abandon packet count:"
				+ (videoPacketAbandonCount + audioPacketAbandonCount));
		Log.d(TAG, "abandon packet size:"
				+ (videoPacketAbandonSize + audioPacketAbandonSize2));
		Log.d(TAG, "video packet count:" + videoPacketCount);
		Log.d(TAG, "video packet size:" + videoPacketSize);
		Log.d(TAG, "video abandon packet count:" + videoPacketAbandonCount);
		Log.d(TAG, "video abandon packet size:" + videoPacketAbandonSize);
		Log.d(TAG, "audio packet count:" + audioPacketCount);
		Log.d(TAG, "audio packet size:" + audioPacketSize);
		Log.d(TAG, "audio abandon packet count:" + audioPacketAbandonCount);
		Log.d(TAG, "audio abandon packet size:" + audioPacketAbandonSize2);
		Log.d(TAG, "EAGAIN:" + readEagain);
		Log.d(TAG, "first video packet:" + firstVideoPacketTime);
		Log.d(TAG, "first audio packet:" + firstAudioPacketTime);
		Log.d(TAG, "buffering time when stop:" + lastBufferingDuration);
		Log.d(TAG, "first keyframe decoded:" + firstKeyframeTime);
		Log.d(TAG, "keyframe count:" + keyframeCount);
		Log.d(TAG, "keyframe delay ms (avg):" + Math.round(keyframeDelayAvg));
		Log.d(TAG, "keyframe delay ms (1st):" + firstKeyframeDelayMs);
		Log.d(TAG, "rtmp 1st video packet:" + rtmpFirstVideoPacketTime);
		Log.d(TAG, "rtmp 1st audio packet:" + rtmpFirstAudioPacketTime);
		Log.d(TAG, "----");

		long avgDownloadSpeed = 0;
		long downloadStartTime = tcpConnectTime;
		// Math.max picks whichever end marker is set, since the other stays zero.
		long downloadEndTime = hasEnded()
				? Math.max(stopTime, endTime) : SystemClock.elapsedRealtime();
		// A missing connect time or a window that is not positive gives zero, which is logged as
		// N/A instead of being divided by.
		long downloadDuration = downloadStartTime > 0
				&& downloadEndTime > downloadStartTime ? downloadEndTime - downloadStartTime : 0;
		if (downloadDuration > 0) {
			// 1000 × bytes / ms gives bytes per second. Example: 3000000 packet bytes over 6000 ms
			// gives 500000.
			avgDownloadSpeed = 1000 * (videoPacketSize + audioPacketSize)
					/ downloadDuration;
		}
		Log.d(TAG, "download speed (from packets):"
				+ (downloadDuration > 0 ? avgDownloadSpeed : "N/A") + " bps");

		avgDownloadSpeed = 0;
		if (downloadDuration > 0 && tcpConnectTime > 0) {
			// Same window, but over the bytes summed by addReceivedBytes instead of the player's
			// packet sizes.
			avgDownloadSpeed = 1000 * receivedBytes / downloadDuration;
		}
		Log.d(TAG, "download speed (from tcp):"
				+ (downloadDuration > 0 && tcpConnectTime > 0
				? avgDownloadSpeed : "N/A") + " bps");

		Log.d(TAG, "==== PlayerReadStats end ====");
	}
}

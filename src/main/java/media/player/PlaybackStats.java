/*
 * Collects timing and traffic figures for one playback session: event methods stamp
 * SystemClock.elapsedRealtime values, updateFromPlayer copies counters from an IjkMediaPlayer, and
 * getters and setters expose them to reports. startTime and the stop marks bound the session.
 * onStart sets startTime only while it is 0, and the guarded event methods do nothing before it or
 * once hasStopped is true. Buffering is tracked as one open period in bufferingStartTime, which
 * onBufferingStart opens and which onBufferingEnd, endBuffering or onUserStop adds into
 * completedBufferingTime. reset returns the fields to their starting values so one instance can be
 * reused across sessions.
 */
package media.player;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import app.live.config.NtpClock;

public class PlaybackStats {

    public long startTime;         // from SystemClock.elapsedRealtime()
    public long preparedTime;      // from SystemClock.elapsedRealtime()
    /**
     * Elapsed-realtime stamps of the first video and audio render; 0 means not yet.
     */
    public long videoRenderStartTime;
    public long audioRenderStartTime;
    /**
     * Counts onBufferingStart calls that passed its guards; setBufferingCount can also overwrite
     * it.
     */
    public long bufferingCount; //缓冲次数
    /**
     * Sum in ms of closed buffering periods only; getTotalBufferingTime adds an open period when
     * it is read.
     */
    public long completedBufferingTime;
    /**
     * 0 when no period is open; every path that closes a period sets it back to 0.
     */
    public long bufferingStartTime;
    /**
     * Any positive value makes hasStopped true.
     */
    public long stopTime;
    /**
     * Set by onBufferingEnd, and any positive value also makes hasStopped true.
     */
    public long lastBufferingEndTime;

    /**
     * Filled by updateFromPlayer, which keeps the previous value whenever the player reports 0.
     */
    public long readLoops;
    public long readTries;

    public long videoPacketCount;
    public long videoPacketSize;
    public long videoAbandonCount;
    public long videoAbandonSize;

    public long audioPacketCount;
    public long audioPacketSize;
    public long audioAbandonCount;
    public long audioAbandonSize;

    public long readEagainCount;

    public long firstVideoPacketTime;
    public long firstAudioPacketTime;

    public long startWallTime;     // System.currentTimeMillis() at start

    /**
     * Stamped by the last onTcpConnect, successful or not; logStats measures download speed from
     * it.
     */
    public long tcpConnectTime;
    /**
     * Only positive byte counts are added.
     */
    public long tcpBytesReceived;
    public String ip;
    public String sourceUrl;

    public long dnsStartTime;
    public long dnsEndTime;

    /**
     * onBufferingEnd and onUserStop set it; endBuffering leaves it unchanged.
     */
    public long lastBufferingDuration;

    public long firstKeyframeTime;       // elapsedRealtime of the first keyframe event
    public long firstEventTime;          // event time ("et") of the first keyframe event
    public long firstKeyframeDelay;      // server time of the first keyframe event - its event time
    public long keyframeCount;
    public long keyframeDelaySamples;          // num of valid samples used for calculate average keyframe delay
    public double averageKeyframeDelay;    // average of keyframe delay

    public long rtmpFirstVideoTime;
    public long rtmpFirstAudioTime;

    /**
     * Latency of the latest keyframe event that had both a positive server time and a positive
     * event time.
     */
    public long latestEventLatency;//延时

    /**
     * getEstimatedVideoLatency reads the video cache figures.
     */
    public long videoCachedDuration;
    public long videoCachedPackets;
    public long videoCachedBytes;
    public long audioCachedDuration;
    public float videoOutputFps;

    /**
     * Kbit per second between the two latest traffic samples taken in updateFromPlayer.
     */
    public long trafficBitrate;

    public long srtRtt;
    public long srtLossRate;
    public String sourceTag;
    public String host;
    public String port;
    public long lastTrafficSampleTime; // from SystemClock.elapsedRealtime()
    /**
     * Starts at 0, so the first sample after onStart covers every byte counted since then.
     */
    public long lastTrafficByteCount;


    public long extraLatency = 0;

   public long playbackTimeOffset = 0;//播放偏移时间
   public long trafficTotalBytes = 0;//流量大小
   public long firstFrameLatency = 0;//首帧延时

    public long seekDuration =0; //seek 一次的时间
    public long lastPlayStartTime = 0;
    public long lastSeekStartTime = 0;
    public long lastSeekEndTime = 0;
    public int seekCount = 0; //seek次数
    public long decodeStartTime = 0;
    public long lastEventTime =0;
    public int droppedFrames = 0;
    public int decodedFrames = 0;
    /**
     * onBufferingStart stores here the ms from video render start to the first buffering start;
     * the next two fields hold the same for the second and third starts.
     */
    public long firstBufferingDuration = 0;//第一次缓冲时长
    public long secondBufferingDuration = 0;//第二次缓冲时长
    public long thirdBufferingDuration = 0;//第三次缓冲时长
    public long srtPacketLossTotal;

    public PlaybackStats() {
        // Starts from reset's values, so port is "80" and the other string fields are non-null.
        reset();
    }

    public long getFirstKeyframeDelay() {
        return firstKeyframeDelay;
    }

    public void setCompletedBufferingTime(long completedBufferingTime) {
        this.completedBufferingTime = completedBufferingTime;
    }

    public long getFirstVideoPacketTime() {
        return firstVideoPacketTime;
    }

    public long getLatestEventLatency() {
        return latestEventLatency;
    }

    public void setExtraLatency(long extraLatency) {
        this.extraLatency = extraLatency;
    }

    public long getExtraLatency() {
        return extraLatency;
    }

    public void setSeekCount(int seekCount) {
        this.seekCount = seekCount;
    }

    public int getSeekCount() {
        return seekCount;
    }

    public void setSeekDuration(long seekDuration) {
        this.seekDuration = seekDuration;
    }

    public long getKeyframeDelaySamples() {
        return keyframeDelaySamples;
    }

    public void setLastPlayStartTime(long lastPlayStartTime) {
        this.lastPlayStartTime = lastPlayStartTime;
    }

    public long getSrtLossRate() {
        return srtLossRate;
    }

    public void setLastSeekStartTime(long lastSeekStartTime) {
        this.lastSeekStartTime = lastSeekStartTime;
    }

    public long getSeekDuration() {
        return seekDuration;
    }

    public void setLastSeekEndTime(long lastSeekEndTime) {
        this.lastSeekEndTime = lastSeekEndTime;
    }

    public long getLastPlayStartTime() {
        return lastPlayStartTime;
    }

    public void setDecodeStartTime(long decodeStartTime) {
        this.decodeStartTime = decodeStartTime;
    }

    public long getLastSeekStartTime() {
        return lastSeekStartTime;
    }

    public void setFirstFrameLatency(long firstFrameLatency) {
        this.firstFrameLatency = firstFrameLatency;
    }

    public long getLastSeekEndTime() {
        return lastSeekEndTime;
    }

    public void setLastEventTime(long lastEventTime) {
        this.lastEventTime = lastEventTime;
    }

    public long getDecodeStartTime() {
        return decodeStartTime;
    }

    public void setDecodedFrames(int decodedFrames) {
        this.decodedFrames = decodedFrames;
    }

    public long getFirstFrameLatency() {
        return firstFrameLatency;
    }

    public void setDroppedFrames(int droppedFrames) {
        this.droppedFrames = droppedFrames;
    }

    public long getLastEventTime() {
        return lastEventTime;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public float getVideoOutputFps() {
        return videoOutputFps;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public long getReadTries() {
        return readTries;
    }

    public void setTrafficTotalBytes(long trafficTotalBytes) {
        this.trafficTotalBytes = trafficTotalBytes;
    }

    public long getSrtPacketLossTotal() {
        return srtPacketLossTotal;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getDecodedFrames() {
        return decodedFrames;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getDroppedFrames() {
        return droppedFrames;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public long getPreparedTime() {
        return preparedTime;
    }

    public void onTcpConnect(boolean isSuccess, String serverAddress, long time) {
        // Stamps tcpConnectTime with the current elapsed realtime for both outcomes.
        if (this.hasStopped() || !hasStarted()) {
            return;
        }
        tcpConnectTime = SystemClock.elapsedRealtime();
        String result = "tcp connect: " + (isSuccess ? "ok" : "failed");
        String message = result + ". server:" + serverAddress + ", t:" + tcpConnectTime + ", since_start:" + (tcpConnectTime - startTime);
    }

    public long getStartWallTime() {
        return startWallTime;
    }

    /**
     * Zero and negative counts are skipped.
     */
    public void addTcpBytesReceived(int bytes) {
        if (this.hasStopped() || !hasStarted()) {
            return;
        }
        if (bytes > 0) {
            tcpBytesReceived += bytes;
        }
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Closes any open buffering period at the stop time, so a stop during buffering still counts:
     * buffering from 10000 with a stop at 12500 adds 2500.
     */
    public void onUserStop() {
        if (this.hasStopped() || !hasStarted()) {
            return;
        }
        stopTime = SystemClock.elapsedRealtime();
        String message = "user stop. t:" + stopTime + ", since_start:" + (stopTime - startTime);
        if (bufferingStartTime > 0) {
            lastBufferingDuration = stopTime - bufferingStartTime;
            completedBufferingTime += lastBufferingDuration;
            bufferingStartTime = 0;
            String bufferingMessage = "buffering end. duration:" + lastBufferingDuration + ", total buffering time:" + completedBufferingTime;
        }
    }

    public String getPort() {
        return port;
    }

    /**
     * Stamps lastBufferingEndTime even when no period is open. From then on hasStopped returns
     * true, and every method that checks it returns early.
     */
    public void onBufferingEnd() {
        if (this.hasStopped() || !hasStarted()) {
            return;
        }
        lastBufferingEndTime = SystemClock.elapsedRealtime();
        if (bufferingStartTime > 0) {
            lastBufferingDuration = lastBufferingEndTime - bufferingStartTime;
            completedBufferingTime += lastBufferingDuration;
            bufferingStartTime = 0;
            String message = "buffering end. duration:" + lastBufferingDuration + ", total buffering time:" + completedBufferingTime;
        }
    }

    public String getSourceTag() {
        return sourceTag;
    }

    /**
     * onBufferingStart and endBuffering both require this stamp, so buffering before the first
     * video render is not tracked.
     */
    public void onVideoRenderStart() {
        if (this.hasStopped() || !hasStarted()) {
            return;
        }
        videoRenderStartTime = SystemClock.elapsedRealtime();
        String message = "video render start. t:" + videoRenderStartTime + ", since_start:" + (videoRenderStartTime - startTime);
    }

    public long getReadEagainCount() {
        return readEagainCount;
    }

    public long getRtmpFirstAudioTime() {
        return rtmpFirstAudioTime;
    }

    public long getRtmpFirstVideoTime() {
        return rtmpFirstVideoTime;
    }

    public void onAudioRenderStart() {
        if (this.hasStopped() || !hasStarted()) {
            return;
        }
        audioRenderStartTime = SystemClock.elapsedRealtime();
        String message = "audio render start. t:" + audioRenderStartTime + ", since_start:" + (audioRenderStartTime - startTime);
    }

    public long getTrafficTotalBytes() {
        return trafficTotalBytes;
    }

    /**
     * Adds the open period to completedBufferingTime but leaves lastBufferingDuration and
     * lastBufferingEndTime alone, so the session keeps running.
     */
    public void endBuffering() {
        // only while a buffering after video render start is in progress
        if (this.hasStopped() || !hasStarted() || !hasVideoRenderStarted() || bufferingStartTime <= 0) {
            return;
        }

        long opDuration = SystemClock.elapsedRealtime() - bufferingStartTime;
        completedBufferingTime = completedBufferingTime + opDuration;

        bufferingStartTime = 0;
        String message = "buffering end. duration:" + opDuration + ", total buffering time:" + completedBufferingTime;
    }

    public String getHost() {
        return host;
    }

    /**
     * An already open period is closed first, so two starts in a row count the first period up to
     * now.
     */
    public void onBufferingStart() {
        if (this.hasStopped() || !hasStarted() || !hasVideoRenderStarted()) {
            return;
        }

        if (bufferingStartTime > 0) {
            endBuffering();
        }
        // Only the first three starts record an offset: render at 5000 and the first start at 8000
        // store 3000. Count 0 picks the first field because the increment comes after.
        if(bufferingCount==0){
            firstBufferingDuration =   SystemClock.elapsedRealtime() - videoRenderStartTime;
        }else if(bufferingCount ==1){
            secondBufferingDuration =   SystemClock.elapsedRealtime() - videoRenderStartTime;
        }else if(bufferingCount ==2){
            thirdBufferingDuration =   SystemClock.elapsedRealtime() - videoRenderStartTime;
        }
        bufferingStartTime = SystemClock.elapsedRealtime();
        bufferingCount++;
        String message = "buffering start. count:" + bufferingCount;
    }

    public String getIp() {
        return ip;
    }


    /**
     * A zero reading, or a negative one for the SRT figures, keeps the previous value, so a figure
     * that falls to zero keeps its last nonzero value.
     */
    public void updateFromPlayer(IjkMediaPlayer player) {
        if (player == null) {
            return;
        }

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
            videoAbandonCount = player.getVideoPacketAbandonCount();
        }

        if (player.getVideoPacketAbandonSize() != 0) {
            videoAbandonSize = player.getVideoPacketAbandonSize();
        }

        if (player.getAudioPacketCount() != 0) {
            audioPacketCount = player.getAudioPacketCount();
        }

        if (player.getAudioPacketSize() != 0) {
            audioPacketSize = player.getAudioPacketSize();
        }

        if (player.getAudioPacketAbandonCount() != 0) {
            audioAbandonCount = player.getAudioPacketAbandonCount();
        }

        if (player.getAudioPacketAbandonSize() != 0) {
            audioAbandonSize = player.getAudioPacketAbandonSize();
        }

        if (player.getReadEAGAIN() != 0) {
            readEagainCount = player.getReadEAGAIN();
        }

        if (player.getVideoCachedDuration() != 0) {
            videoCachedDuration = player.getVideoCachedDuration();
        }

        if (player.getVideoCachedPackets() != 0) {
            videoCachedPackets = player.getVideoCachedPackets();
        }

        if (player.getVideoCachedBytes() != 0) {
            videoCachedBytes = player.getVideoCachedBytes();
        }

        if (player.getAudioCachedDuration() != 0) {
            audioCachedDuration = player.getAudioCachedDuration();
        }

        if (player.getAudioCachedPackets() != 0) {
            player.getAudioCachedPackets();
        }

        if (player.getAudioCachedBytes() != 0) {
            player.getAudioCachedBytes();
        }

        if ((player.getVideoDecodeFramesPerSecond()) != 0) {
            player.getVideoDecodeFramesPerSecond();
        }

        if ((player.getVideoOutputFramesPerSecond()) != 0) {
            videoOutputFps = player.getVideoOutputFramesPerSecond();
        }

        // kbit per second
        if (player.getTrafficStatisticByteCount() != 0) {
            long nowTime = SystemClock.elapsedRealtime();
            long nowCount = player.getTrafficStatisticByteCount();
            // Example: 256000 new bytes over 2000 ms give 256000*8/1024 = 2000 kbit, then
            // 2000/2000*1000 = 1000 kbit/s. onStart sets the first sample time.
            trafficBitrate = (long) ((nowCount - lastTrafficByteCount) * 8 / 1024.0 / (nowTime - lastTrafficSampleTime) * 1000.0);
            lastTrafficSampleTime = nowTime;
            lastTrafficByteCount = nowCount;
        }

        // Unlike the counters above, the SRT round-trip time and loss rate accept 0.
        if (player.getSrtRtt() >= 0) {
            srtRtt = player.getSrtRtt();
        }

        if (player.getSrtpktRecTotal() > 0) {
            player.getSrtpktRecTotal();
        }

        if (player.getSrtPktRecvLossTotal() > 0) {
            srtPacketLossTotal = player.getSrtPktRecvLossTotal();
        }

        if (player.getSrtSendNakTotal() > 0) {
            player.getSrtSendNakTotal();
        }

        if (player.getSrtByteRectTotal() > 0) {
            player.getSrtByteRectTotal();
        }

        if (player.getSrtLossrate() >= 0) {
            srtLossRate = player.getSrtLossrate();
        }

        // The summary is rebuilt after every update.
        logStats();
    }

    public long getSrtRtt() {
        return srtRtt;
    }

    public void onDnsStart(String host) {
        if (this.hasStopped() || !hasStarted()) {
            return;
        }
        // Clearing the end lets the next onDnsEnd measure against this start.
        dnsEndTime = 0;
        this.host = host;

        dnsStartTime = SystemClock.elapsedRealtime();
        String message = "dns start. host:" + host + ", t:" + dnsStartTime + ", since_start:" + (dnsStartTime - startTime);
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void onDnsEnd(String host, boolean isSuccess, String resultIp) {
        if (this.hasStopped() || !hasStarted()) {
            return;
        }

        if (isSuccess) {
            this.ip = resultIp;
        }

        // valid dns op
        if (dnsStartTime > 0 && 0 == dnsEndTime) {
            dnsEndTime = SystemClock.elapsedRealtime();
            long opDuration = dnsEndTime - dnsStartTime;
            String result = "dns end: " + (isSuccess ? "ok" : "failed");
            String message = result + ". host:" + host + ", ip:" + resultIp + ", t:" + dnsEndTime + ", since_start:" + (dnsEndTime - startTime) + ", duration:" + opDuration;
        }
    }

    public long getTcpConnectTime() {
        return tcpConnectTime;
    }

    /**
     * Builds the summary strings from the current fields without changing any of them.
     */
    public final void logStats() {
        // loop
        String readLoopsStr = "read loops:" + readLoops;

        // tries
        String readTriesStr = "read tries:" + readTries;

        // packet num/size
        String packetCountStr = "packet count:" + (videoPacketCount + audioPacketCount);
        String packetSizeStr = "packet size:" + (videoPacketSize + audioPacketSize);
        String abandonPacketCountStr = "abandon packet count:" + (videoAbandonCount + audioAbandonCount);
        String abandonPacketSizeStr = "abandon packet size:" + (videoAbandonSize + audioAbandonSize);

        // detailed video num/size
        String videoPacketCountStr = "video packet count:" + videoPacketCount;
        String videoPacketSizeStr = "video packet size:" + videoPacketSize;
        String videoAbandonCountStr = "video abandon packet count:" + videoAbandonCount;
        String videoAbandonSizeStr = "video abandon packet size:" + videoAbandonSize;

        // detailed audio num/size
        String audioPacketCountStr = "audio packet count:" + audioPacketCount;
        String audioPacketSizeStr = "audio packet size:" + audioPacketSize;
        String audioAbandonCountStr = "audio abandon packet count:" + audioAbandonCount;
        String audioAbandonSizeStr = "audio abandon packet size:" + audioAbandonSize;

        // EAGAIN
        String readEagainCountStr = "EAGAIN:" + readEagainCount;

        // 1st packet
        String firstVideoPacketTimeStr = "first video packet:" + firstVideoPacketTime;
        String firstAudioPacketTimeStr = "first audio packet:" + firstAudioPacketTime;

        // buffering
        String bufferingDurationStr = "buffering time when stop:" + lastBufferingDuration;

        // 1st latency
        String firstKeyframeTimeStr = "first keyframe decoded:" + firstKeyframeTime;
        String keyframeCountStr = "keyframe count:" + keyframeCount;
        String keyframeDelayAvgStr = "keyframe delay ms (avg):" + Math.round(averageKeyframeDelay);
        String keyframeDelay1stStr = "keyframe delay ms (1st):" + firstKeyframeDelay;

        // RTMP 1st packet
        String rtmpFirstVideoTimeStr = "rtmp 1st video packet:" + rtmpFirstVideoTime;
        String rtmpFirstAudioTimeStr = "rtmp 1st audio packet:" + rtmpFirstAudioTime;

        // download speed
        long t_start = tcpConnectTime;
        // Once stopped, the later of stopTime and lastBufferingEndTime is used; otherwise the end
        // is now.
        long t_stop = hasStopped() ? Math.max(stopTime, lastBufferingEndTime) : SystemClock.elapsedRealtime();
        // 0 when no TCP connect was seen or the end is not after it, and then both speeds read
        // N/A.
        long t_duration = (t_start > 0 && t_stop > t_start) ? t_stop - t_start : 0;
        // Bytes times 1000 over ms: 1000000 packet bytes over 4000 ms give 1000000*1000/4000 =
        // 250000.
        String downloadSpeedStr = "download speed (from packets):"
                + (t_duration > 0 ? (Object) (((videoPacketSize + audioPacketSize) * 1000) / t_duration) : "N/A")
                + " bps";

        // Same division, using the bytes summed by addTcpBytesReceived.
        String downloadSpeedFromTcpStr = "download speed (from tcp):"
                + (t_duration > 0 ? (Object) (tcpBytesReceived * 1000 / t_duration) : "N/A")
                + " bps";
    }


    public long getStopTime() {
        return stopTime;
    }

    public void onFirstAudioPacket() {
        if (this.hasStopped() || !hasStarted()) {
            return;
        }
        firstAudioPacketTime = SystemClock.elapsedRealtime();
        String message = "first audio packet recv. t:" + firstAudioPacketTime + ", since_start:" + (firstAudioPacketTime - startTime);
    }

    public long getEstimatedVideoLatency() {
        // 如果直接有延时值,返回
        if (videoCachedDuration > 0) {
            return videoCachedDuration;
        }

        // 如果有包信息和输出帧率,按包数和帧率估算
        if (videoCachedPackets > 0 && videoCachedBytes > 0 && videoOutputFps > 0) {
            // Example: 50 cached packets at 25 output fps give round(1000*50/25) = 2000 ms. Both
            // cached packets and bytes must be positive.
            return Math.round(1000.0 * videoCachedPackets / videoOutputFps);
        }

        // 其他情况返回原缓存时长
        return videoCachedDuration;
    }

    public long getAudioRenderStartTime() {
        return audioRenderStartTime;
    }

    public void onFirstVideoPacket() {
        if (this.hasStopped() || !hasStarted()) {
            return;
        }
        firstVideoPacketTime = SystemClock.elapsedRealtime();
        String message = "first video packet recv. t:" + firstVideoPacketTime + ", since_start:" + (firstVideoPacketTime - startTime);
    }

    public long getLastBufferingEndTime() {
        return lastBufferingEndTime;
    }

    public long getAudioCachedDuration() {
        return audioCachedDuration;
    }

    public long getVideoAbandonCount() {
        return videoAbandonCount;
    }

    public long getAudioAbandonCount() {
        return audioAbandonCount;
    }

    public long getVideoPacketCount() {
        return videoPacketCount;
    }

    public long getAudioPacketCount() {
        return audioPacketCount;
    }

    public long getVideoPacketSize() {
        return videoPacketSize;
    }

    public long getAudioPacketSize() {
        return audioPacketSize;
    }

    public long getVideoRenderStartTime() {
        return videoRenderStartTime;
    }

    public double getAverageKeyframeDelay() {
        return averageKeyframeDelay;
    }

    public final boolean hasStopped() {
        // stopped by user or ended
        return stopTime > 0 || lastBufferingEndTime > 0;
    }

    public long getTrafficBitrate() {
        return trafficBitrate;
    }

    public final boolean hasVideoRenderStarted() {
        return videoRenderStartTime > 0;
    }

    public long getPlaybackTimeOffset() {
        return playbackTimeOffset;
    }

    public final boolean hasStarted() {
        return startTime > 0;
    }

    public long getFirstBufferingDuration() {
        return firstBufferingDuration;
    }

    public boolean isBuffering() {
        // True only while a period opened by onBufferingStart is still open in a running session.
        return !this.hasStopped() && hasStarted() && getBufferingCount() > 0 && bufferingStartTime > 0;
    }

    public long getSecondBufferingDuration() {
        return secondBufferingDuration;
    }

    public boolean isVideoPlaying() {
        return !this.hasStopped() && hasStarted() && this.hasVideoRenderStarted();
    }

    public long getThirdBufferingDuration() {
        return thirdBufferingDuration;
    }
    /**
     * Has no start or stop guard, so keyframes are counted even before onStart or after a stop.
     * keyframeCount also grows when the JSON lacks "et" or cannot be parsed.
     */
    public void onKeyframeEvent(String eventString) {
        if (firstKeyframeTime <= 0) {
            firstKeyframeTime = SystemClock.elapsedRealtime();
        }

        try {
            // 关键帧事件中的时间戳 "et"(ms)
            long eventTime = new JSONObject(eventString).getLong("et");

            if (firstEventTime <= 0) {
                firstEventTime = eventTime;
            }

            long now = NtpClock.currentServerTime();
            // A non-positive server time or event time skips the latency figures, but the keyframe
            // is still counted.
            if (now > 0 && eventTime > 0) {
                // 延迟 (ms) = 当前服务器时间 - 事件时间戳
                long latency = now - eventTime;
                // Running mean updated in place: an average of 100 over 3 samples plus a latency
                // of 200 gives (100*3+200)/4 = 125.
                averageKeyframeDelay = (averageKeyframeDelay * keyframeDelaySamples + latency) / (keyframeDelaySamples + 1);
                ++keyframeDelaySamples;
                //记录延时
                latestEventLatency = latency;
                // Computed at the first usable sample; since only a value of 0 or less is
                // replaced, it stays fixed once positive.
                if (0 < firstKeyframeTime && 0 < firstEventTime && firstKeyframeDelay <= 0) {
                    firstKeyframeDelay = NtpClock.toServerTime(firstKeyframeTime) - firstEventTime;
                }
            }
        } catch (JSONException e) {

        }

        ++keyframeCount;
    }

    public long getBufferingCount() {
        return bufferingCount;
    }

    public void onPrepared() {
        if (this.hasStopped() || !hasStarted()) {
            return;
        }
        preparedTime = SystemClock.elapsedRealtime();
        String message = "prepared. t:" + preparedTime + ", since_start:" + (preparedTime - startTime);
    }

    /** A snapshot's total of completed buffering periods (the short-video report's copy). */
    public void setTotalBufferingTime(long totalBufferingTime) {
        this.completedBufferingTime = totalBufferingTime;
    }

    public long getTotalBufferingTime() {
        long tailBufferingTime = 0;
        // Adds the open period up to now: 3000 completed plus a period opened 2000 ms ago gives
        // 5000. Once stopped, no tail is added.
        if (hasStarted() && !this.hasStopped() && bufferingStartTime > 0) {
            tailBufferingTime = SystemClock.elapsedRealtime() - bufferingStartTime;
        }
        return completedBufferingTime + tailBufferingTime;
    }

    public void onStart() {
        // A second call keeps the first stamp, so reset is needed before a new session can start.
        if (this.hasStopped() || hasStarted()) {
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        // The traffic bitrate window starts at the same instant.
        lastTrafficSampleTime = startTime;
        startWallTime = System.currentTimeMillis();
        String message = "start. t:" + startTime;
    }

    public long getLastBufferingDuration() {
        return lastBufferingDuration;
    }

    /**
     * Also clears the error fields and stoppedInBackground, which are declared further down.
     */
    public void reset() {


        startTime = 0;
        preparedTime = 0;
        videoRenderStartTime = 0;
        audioRenderStartTime = 0;
        bufferingCount = 0;
        completedBufferingTime = 0;
        bufferingStartTime = 0;
        stopTime = 0;
        lastBufferingEndTime = 0;
        readLoops = 0;
        readTries = 0;
        videoPacketCount = 0;
        videoPacketSize = 0;
        videoAbandonCount = 0;
        videoAbandonSize = 0;
        audioPacketCount = 0;
        audioPacketSize = 0;
        audioAbandonCount = 0;
        audioAbandonSize = 0;
        readEagainCount = 0;
        firstVideoPacketTime = 0;
        firstAudioPacketTime = 0;
        tcpConnectTime = 0;
        tcpBytesReceived = 0;
        ip = "";
        sourceUrl = "";
        dnsStartTime = 0;
        dnsEndTime = 0;
        lastBufferingDuration = 0;
        firstKeyframeTime = 0;
        firstEventTime = 0;
        firstKeyframeDelay = 0;
        keyframeCount = 0;
        keyframeDelaySamples = 0;
        averageKeyframeDelay = 0;
        rtmpFirstVideoTime = 0;
        rtmpFirstAudioTime = 0;
        latestEventLatency = 0;
        videoCachedDuration = 0;
        videoCachedPackets = 0;
        videoCachedBytes = 0;
        audioCachedDuration = 0;

        videoOutputFps = 0;
        trafficBitrate = 0;
        srtRtt = 0;
        srtLossRate = 0;
        sourceTag = "";
        host = "";
        port = "80";
        lastTrafficByteCount = 0;

         extraLatency = 0;

         playbackTimeOffset = 0;//播放偏移时间
         trafficTotalBytes = 0;//流量大小
         firstFrameLatency = 0;//首帧延时

         seekDuration =0; //seek 一次的时间
         lastPlayStartTime = 0;
         lastSeekStartTime = 0;
         lastSeekEndTime = 0;
         seekCount = 0; //seek次数
         decodeStartTime = 0;
         lastEventTime =0;
         droppedFrames = 0;
         decodedFrames = 0;
         firstBufferingDuration = 0;//第一次缓冲时长
         secondBufferingDuration = 0;//第二次缓冲时长
         thirdBufferingDuration = 0;//第三次缓冲时长
         srtPacketLossTotal =0;
         errorWhat = 0;
         errorExtra = 0;
         stoppedInBackground = false;
    }

    public void onRtmpFirstAudioPacket() {
        if (this.hasStopped() || !hasStarted()) {
            return;
        }
        rtmpFirstAudioTime = SystemClock.elapsedRealtime();
    }

    public long getDnsStartTime() {
        return dnsStartTime;
    }

    public void onRtmpFirstVideoPacket() {
        if (this.hasStopped() || !hasStarted()) {
            return;
        }
        rtmpFirstVideoTime = SystemClock.elapsedRealtime();
    }

    public long getDnsEndTime() {
        return dnsEndTime;
    }

    public void setPlaybackTimeOffset(long playbackTimeOffset) {
        this.playbackTimeOffset = playbackTimeOffset;
    }

    public long getFirstAudioPacketTime() {
        return firstAudioPacketTime;
    }

    public void setBufferingCount(long bufferingCount) {
        this.bufferingCount = bufferingCount;
    }

    // The player's error (what, extra) as the watch screen sets it on an error, and the ways its
    // reports read the session.
    public int errorWhat;
    public int errorExtra;
    /**
     * Set by the two stop reports to record which of them ended the session.
     */
    public boolean stoppedInBackground;

    public void setErrorWhat(int errorWhat) {
        this.errorWhat = errorWhat;
    }

    public void setErrorExtra(int errorExtra) {
        this.errorExtra = errorExtra;
    }

    /**
     * Returns only the what code; errorExtra appears in getStatsSummary.
     */
    public int getErrorCode() {
        return errorWhat;
    }

    /**
     * Writing startTime directly bypasses onStart's guard and leaves lastTrafficSampleTime and
     * startWallTime as they are.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Any positive value makes hasStopped true.
     */
    public void setEndTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public long getEndTime() {
        return stopTime;
    }

    public void reportBackgroundStop() {
        // The flag is set before onUserStop, so it holds even when onUserStop returns early on a
        // session that is not running.
        stoppedInBackground = true;
        onUserStop();
    }

    public void reportForegroundStop() {
        stoppedInBackground = false;
        onUserStop();
    }

    // The view-end report's stats field: buffering count and time, first frame and error.
    public String getStatsSummary() {
        // Uses completedBufferingTime, so an open period is left out, unlike
        // getTotalBufferingTime. Example: "buf:2,buftime:1500,ffl:800,err:0/0".
        return "buf:" + bufferingCount + ",buftime:" + completedBufferingTime + ",ffl:" + firstFrameLatency
                + ",err:" + errorWhat + "/" + errorExtra;
    }
}

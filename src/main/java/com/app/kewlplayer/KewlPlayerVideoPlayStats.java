/*
 * Records one playback session's statistics for an IjkMediaPlayer-based player: when DNS, TCP
 * connect, first packets, prepare and audio/video render happened, how long buffering lasted, how
 * late key frames arrived, and counters read from the native player. The constructor calls reset,
 * and markStart opens the session by setting startTime. Most mark, on and buffering methods do
 * nothing before that or after markUserStop or markPlaybackEnd has closed it. Session times come
 * from SystemClock.elapsedRealtime in milliseconds; startWallTime alone uses the wall clock.
 * updateFromPlayer is polled to copy the native counters, derive a bit rate and log everything
 * through dumpReadStats.
 */
package com.app.kewlplayer;

import android.os.SystemClock;
import android.util.Log;

import com.app.common.util.NetTimeHelper;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Public mutable fields and setters sit beside the tracked state, so any caller can overwrite a
 * value at any time. A time field holding 0 means that event has not been recorded in this
 * session.
 */
public class KewlPlayerVideoPlayStats {
    public long getDecodeErrorCount() {
        return decodeErrorCount;
    }

    public long getStallCount() {
        return stallCount;
    }

    public long getVideoFrameCount() {
        return videoFrameCount;
    }

    public long getSeekCount() {
        return seekCount;
    }

    public float getVideoOutputFps() {
        return videoOutputFps;
    }

    public long getSrtPacketsLost() {
        return srtPacketsLost;
    }

    public int getBufferUnderrunCount() {
        return bufferUnderrunCount;
    }

    public int getReconnectCount() {
        return reconnectCount;
    }

    public String getServerHost() {
        return this.serverHost;
    }

    public String getSourceUrl() {
        return this.sourceUrl;
    }

    public String getProtocol() {
        return this.mProtocol;
    }

    public String getPort() {
        return this.mPort;
    }

    /**
     * After reset this holds "80" until setPort changes it, while the other string fields are
     * reset to empty.
     */
    public String mPort;
    public String mServerIp;
    public String mProtocol;
    /**
     * endTime and userStopTime are both checked by hasEnded, so setting either one closes the
     * session to every guarded method.
     */
    public long endTime;
    public long videoRenderStartTime;
    /**
     * Grows only through addTcpBytes; dumpReadStats divides it by the time since TCP connect to
     * log a download speed.
     */
    public long tcpBytes;
    /**
     * Counts buffering episodes started after video render began; startBuffering uses the values
     * 0, 1 and 2 to pick which level field gets filled.
     */
    public long bufferingCount;
    public long getBufferingCount()
    {
        return this.bufferingCount;
    }
    public boolean dnsOk;

    public boolean tcpConnectOk;
    public long tcpConnectTime;
    public String serverHost;
    public String getServerIp() {
        return mServerIp;
    }

    public long audioRenderStartTime;
    public long startTime;

    public long dnsStartTime;
    public long dnsEndTime;

    /**
     * Non-zero only while a buffering episode is open. It is cleared by endBuffering, markUserStop
     * or markPlaybackEnd, each of which first adds the elapsed time to totalBufferingTime.
     */
    public long mLastBufferingStartTime;
    public long videoPacketSize;
    public long firstAudioPacketTime;
    public long audioPacketCount;
    public long readEagain;
    public long keyFrameCount;
    public long firstKeyFrameTime;
    public long userStopTime;
    /**
     * Wall-clock start time for reporting, since the elapsedRealtime values count from boot and
     * are not calendar times.
     */
    public long startWallTime;
    /**
     * Length of the buffering episode that was still open when the session was stopped or ended;
     * it stays 0 if none was open.
     */
    public long bufferingAtStop;
    public long packetReadTries;
    public long videoPacketCount;
    public long firstVideoPacketTime;
    public long audioAbandonCount;
    /**
     * Running mean of every key-frame delay sample, updated incrementally in updateKeyFrameDelay.
     */
    public double avgKeyFrameDelay;
    public long videoAbandonCount;
    /**
     * Most recent single key-frame delay sample in milliseconds; getCurrentKeyFrameDelayMS returns
     * it.
     */
    public long keyFrameDelay;
    public long packetReadLoops;
    public long firstKeyFrameDelay;
    public long totalBufferingTime;
    public long audioAbandonSize;
    public long audioPacketSize;
    public long videoAbandonSize;
    public long audioCachedBytes;
    public long audioCachedDuration;
    public long audioCachedPackets;
    public long videoCachedBytes;
    public long videoCachedDuration;
    public long videoCachedPackets;
    public long rtmpFirstAudioPacketTime;
    public long rtmpFirstVideoPacketTime;
    /**
     * The "et" value of the first key frame whose JSON parsed; it is kept for the whole session so
     * firstKeyFrameDelay can be computed later.
     */
    public long keyFrameSendTime;
    public long srtRtt;
    public long getSrtRtt() {
        return srtRtt;
    }

    public long srtPacketsReceived;
    public long srtPacketsLost;
    public long srtNakSent;
    public long srtBytesReceived;
    public KewlPlayerVideoPlayStats(){
        reset();
    }

    public void setVideoDropCount(long value)
    {
        this.videoDropCount = value;
    }

    public void setAudioDropCount(long value)
    {
        this.audioDropCount = value;
    }

    public void setFrameSkipCount(long value)
    {
        this.frameSkipCount = value;
    }

    public void setDecodeErrorCount(long value)
    {
        this.decodeErrorCount = value;
    }


    /**
     * Starts timing a DNS lookup, but only inside an open session. Clearing dnsEndTime lets the
     * next onDnsEnd record the end of this lookup.
     */
    public void startDnsLookup(String hostname)
    {
        if( hasEnded() || !hasStarted())
            return ;
        this.dnsEndTime = 0;
        this.dnsOk = false;
        this.serverHost = hostname;
        dnsStartTime = SystemClock.elapsedRealtime();
        Log.d("KewlPlayerStats", "dns start. host:"+hostname +", t:"+ dnsStartTime + ", since_start:"+( dnsStartTime - startTime));
    }
    public void setStallCount(long count)
    {
        this.stallCount = count;
    }
    public long preparedTime;
    public float videoOutputFps;
    public String sourceUrl;
    /**
     * Overwrites preparedTime on each call inside the session; the value logged is the time since
     * markStart.
     */
    public void markPrepared() {

        if( hasEnded() || !hasStarted() )
            return;

        preparedTime = SystemClock.elapsedRealtime();
        Log.d("KewlPlayerStats", "prepared. t:" + preparedTime + ", since_start:" + (preparedTime - startTime));
    }

    /**
     * Handles one key frame whose JSON text carries the sender time "et". Unlike most recorders
     * here, it runs without checking the session state. If the JSON fails to parse, the frame is
     * still counted but adds no delay sample. Example: now = 10500 and et = 10200 give a delay of
     * 300; with two earlier samples averaging 250, the new mean is (250*2+300)/3 ≈ 266.7.
     */
    public void updateKeyFrameDelay(String key)
    {
        // Set on the first call even when the JSON later fails to parse, so this time marks the
        // first key frame seen, not the first one that parsed.
        if( firstKeyFrameTime <= 0 )
            firstKeyFrameTime = SystemClock.elapsedRealtime();

        try {
            JSONObject obj = new JSONObject(key);

            long sendTime = obj.getLong("et");

            if( keyFrameSendTime<=0)
                keyFrameSendTime = sendTime;

            long now = NetTimeHelper.currentTimeMillis();
            // A sample is taken only when both times are positive; otherwise none of the averages
            // or the sample count change.
            if( now > 0 && sendTime > 0 ) {
                long delay =  now - sendTime;
                // Incremental mean: the old mean is weighted by the number of earlier samples,
                // then the new delay is added, so no list of samples is kept.
                avgKeyFrameDelay = (avgKeyFrameDelay * keyFrameSampleCount + delay) / (keyFrameSampleCount + 1);
                keyFrameSampleCount ++;
                keyFrameDelay = delay;
                // 第一个关键帧的时延
                if( firstKeyFrameTime >0 && keyFrameSendTime > 0 &&firstKeyFrameDelay<=0) {
                    // firstKeyFrameTime comes from the elapsedRealtime clock and is converted by
                    // NetTimeHelper before subtracting the sender time. The guard on
                    // firstKeyFrameDelay means this is computed only once.
                    firstKeyFrameDelay = NetTimeHelper.timeMillisOfElapsedRealtime(firstKeyFrameTime) - keyFrameSendTime;
                }
            }
        } catch (JSONException e)
        { }

        // Runs whether or not the JSON parsed, so keyFrameCount can exceed keyFrameSampleCount.
        ++keyFrameCount;
    }

    public void setSeekCount(long seekCount) {
        this.seekCount = seekCount;
    }

    public void setVideoFrameCount(long videoFrameCount) {
        this.videoFrameCount = videoFrameCount;
    }

    /**
     * Only the first call counts. Once the session has ended, reset must run before it can start
     * again, because hasEnded would otherwise stay true.
     */
    public void markStart() {

        if( hasEnded() || hasStarted() )
            return;

        startTime = SystemClock.elapsedRealtime();
        // Seeds the bit-rate baseline, so the first sample in updateFromPlayer covers the span
        // from start to that poll.
        lastTrafficTime = startTime;
        startWallTime = System.currentTimeMillis();
        Log.d("KewlPlayerStats", "start. t:" + startTime);

    }


    public void setPort(String port)
    {
        this.mPort = port;
    }

    public void markRtmpFirstAudioPacket() {

        if( hasEnded() || ! hasStarted() )
            return ;

        rtmpFirstAudioPacketTime = SystemClock.elapsedRealtime();
    }

    public void setServerHost(String hostName)
    {
        this.serverHost = hostName;
    }
    /**
     * Records the local clock at the time of the call, not the argument t; remote is only written
     * to the log.
     */
    public void onTcpConnect(boolean ok, String remote, long t) {

        if( hasEnded() || !hasStarted()  )
            return ;

        tcpConnectTime = SystemClock.elapsedRealtime();
        tcpConnectOk = ok;

        Log.d("KewlPlayerStats", "tcp connect: "+(ok?"ok":"failed")+". server:"+remote+", t:"+tcpConnectTime + ", since_start:" + (tcpConnectTime - startTime) );
    }

    /**
     * Zero or negative byte counts are ignored, so tcpBytes never decreases.
     */
    public void addTcpBytes(int bytes) {

        if( hasEnded() || !hasStarted() || bytes <= 0 )
            return ;

        tcpBytes += bytes;
    }

    public void markAudioRenderStart() {

        if( hasEnded() || !hasStarted() )
            return;

        audioRenderStartTime = SystemClock.elapsedRealtime();
        Log.d("KewlPlayerStats", "audio render start. t:"+audioRenderStartTime + ", since_start:" + (audioRenderStartTime - startTime) );
    }

    public void markRtmpFirstVideoPacket() {

        if( hasEnded() || ! hasStarted())
            return ;

        rtmpFirstVideoPacketTime = SystemClock.elapsedRealtime();
    }

    public void setSourceUrl(String url) {
        this.sourceUrl = url;
    }

    /**
     * Opens a buffering episode, but only after video render has started; buffering before the
     * first frame is not counted. If an episode is already open, it is closed first, so its time
     * is added before the new one begins.
     */
    public void startBuffering()
    {
        if( hasEnded() || ! hasStarted() )
            return ;

        if( !hasVideoRenderStarted())
            return ;

        if( mLastBufferingStartTime>0) // already buffering ...
        {
            endBuffering();
        }

        // For the first three episodes, stores how far into rendering each one began. Example:
        // render started at 5000 and the first buffering starts at 8000, so level 0 is 3000.
        if( bufferingCount == 0)
            bufferingTimeLevel0 = SystemClock.elapsedRealtime()-videoRenderStartTime;
        else if( bufferingCount ==1)
            bufferingTimeLevel1 = SystemClock.elapsedRealtime()-videoRenderStartTime;
        else if( bufferingCount == 2 )
            bufferingTimeLevel2 = SystemClock.elapsedRealtime()-videoRenderStartTime;

        mLastBufferingStartTime = SystemClock.elapsedRealtime();
        this.bufferingCount ++;
        Log.d("KewlPlayerStats", "buffering start. count:"+this.bufferingCount);

    }

    public void setBufferingCount(long count)
    {
        this.bufferingCount = count;
    }

    public long getEndTime() {
        return endTime;
    }


    public void setDnsSetTime(long setDnsTime) {
        this.dnsSetTime = setDnsTime;
    }
    /**
     * The IP is saved whenever ok is true, even with no lookup pending. The timing, however, is
     * recorded only once per startDnsLookup, because dnsEndTime must still be 0.
     */
    public void onDnsEnd(String hostname, boolean ok, String ip) {

        if( hasEnded() || ! hasStarted() )
            return ;

        if( ok ) {
             this.mServerIp = ip;
        }

        if( dnsStartTime > 0 && dnsEndTime == 0 ) {
            dnsEndTime = SystemClock.elapsedRealtime();
            dnsOk = ok;
            Log.d("KewlPlayerStats", "dns end: "+(ok?"ok":"failed") +". host:"+hostname + ", ip:"+ip + ", t:"+ dnsEndTime+", since_start:"+(dnsEndTime - startTime) + ", duration:"+(dnsEndTime - dnsStartTime));
        }
    }

    /**
     * Each call moves the render start time. The first call is also what lets startBuffering and
     * endBuffering take effect.
     */
    public void markVideoRenderStart() {

        if( hasEnded() || !hasStarted() )
            return;

        videoRenderStartTime = SystemClock.elapsedRealtime();
        Log.d("KewlPlayerStats", "video render start. t:"+videoRenderStartTime + ", since_start:" + (videoRenderStartTime - startTime) );
    }

    public void markFirstAudioPacket() {

        if( hasEnded() || !hasStarted() )
            return ;

        firstAudioPacketTime = SystemClock.elapsedRealtime();
        Log.d("KewlPlayerStats", "first audio packet recv. t:"+firstAudioPacketTime + ", since_start:" + (firstAudioPacketTime - startTime));
    }

    public void markFirstVideoPacket() {

        if( hasEnded() || !hasStarted() )
            return ;

        firstVideoPacketTime = SystemClock.elapsedRealtime();
        Log.d("KewlPlayerStats", "first video packet recv. t:"+firstVideoPacketTime + ", since_start:" + (firstVideoPacketTime - startTime));
    }

    /**
     * Closes the open episode and adds its length to the total. It returns early if render has not
     * started or no episode is open, so repeated calls add nothing.
     */
    public void endBuffering()
    {
        if( hasEnded() || !hasStarted() )
            return ;

        if( !hasVideoRenderStarted())
            return ;

        if( mLastBufferingStartTime<=0)
            return ;

        long now = SystemClock.elapsedRealtime();
        long duration = now - mLastBufferingStartTime;
        totalBufferingTime += duration; // 这里里具体视频buffering的时间
        mLastBufferingStartTime = 0;

        Log.d("KewlPlayerStats", "buffering end. duration:" + duration + ", total buffering time:" + totalBufferingTime);
    }

    /**
     * Once userStopTime is set, hasEnded turns true and every guarded method stops recording. An
     * episode still open at this moment is closed here instead.
     */
    public void markUserStop() {

        if( hasEnded() || !hasStarted() )
            return ;

        long now = SystemClock.elapsedRealtime();
        userStopTime = now;

        Log.d("KewlPlayerStats", "user stop. t:"+userStopTime +", since_start:"+(userStopTime - startTime));

        // 停止时仍在buffering，结算这一次buffering
        if( mLastBufferingStartTime > 0 )
        {
            long duration = userStopTime - mLastBufferingStartTime;
            bufferingAtStop=duration;
            totalBufferingTime += duration;
            mLastBufferingStartTime = 0;
            Log.d("KewlPlayerStats", "buffering end. duration:" + duration + ", total buffering time:" + totalBufferingTime);
        }
    }

    public void setAudioFrameCount(long audioFrameCount) {
        this.audioFrameCount = audioFrameCount;
    }

    /**
     * Works like markUserStop but sets endTime; either one ends the session.
     */
    public void markPlaybackEnd() {

        if( hasEnded() || !hasStarted() )
            return ;

        long now = SystemClock.elapsedRealtime();
        endTime = now;

        if( mLastBufferingStartTime > 0 )
        {
            long duration = endTime - mLastBufferingStartTime; // 最后一次buffering
            bufferingAtStop=duration;
            totalBufferingTime += duration;
            mLastBufferingStartTime = 0;
            Log.d("KewlPlayerStats", "buffering end. duration:" + duration + ", total buffering time:" + totalBufferingTime);
        }
    }

    /**
     * Logs the read counters, then two throughput figures measured from TCP connect to the end
     * time. It reads no state that the session guards check, so it logs even before markStart.
     */
    public final void dumpReadStats() {
        Log.d("KewlPlayerStats", "==== PlayerReadStats begin ====");
        Log.d("KewlPlayerStats", "read loops:"+packetReadLoops);
        Log.d("KewlPlayerStats", "read tries:"+packetReadTries);
        Log.d("KewlPlayerStats", "packet count:"+(videoPacketCount+audioPacketCount));
        Log.d("KewlPlayerStats", "packet size:"+(videoPacketSize+audioPacketSize));
        Log.d("KewlPlayerStats", "abandon packet count:"+(videoAbandonCount+audioAbandonCount));
        Log.d("KewlPlayerStats", "abandon packet size:"+(videoAbandonSize+audioAbandonSize));
        Log.d("KewlPlayerStats", "video packet count:"+videoPacketCount);
        Log.d("KewlPlayerStats", "video packet size:"+videoPacketSize);
        Log.d("KewlPlayerStats", "video abandon packet count:"+videoAbandonCount);
        Log.d("KewlPlayerStats", "video abandon packet size:"+videoAbandonSize);
        Log.d("KewlPlayerStats", "audio packet count:"+audioPacketCount);
        Log.d("KewlPlayerStats", "audio packet size:"+audioPacketSize);
        Log.d("KewlPlayerStats", "audio abandon packet count:"+audioAbandonCount);
        Log.d("KewlPlayerStats", "audio abandon packet size:"+audioAbandonSize);
        Log.d("KewlPlayerStats", "EAGAIN:"+readEagain);
        Log.d("KewlPlayerStats", "first video packet:"+firstVideoPacketTime);
        Log.d("KewlPlayerStats", "first audio packet:"+firstAudioPacketTime);
        Log.d("KewlPlayerStats", "buffering time when stop:"+bufferingAtStop);
        Log.d("KewlPlayerStats", "first keyframe decoded:"+firstKeyFrameTime);
        Log.d("KewlPlayerStats", "keyframe count:"+keyFrameCount);
        Log.d("KewlPlayerStats", "keyframe delay ms (avg):"+Math.round(avgKeyFrameDelay));
        Log.d("KewlPlayerStats", "keyframe delay ms (1st):"+firstKeyFrameDelay);
        Log.d("KewlPlayerStats", "rtmp 1st video packet:"+rtmpFirstVideoPacketTime);
        Log.d("KewlPlayerStats", "rtmp 1st audio packet:" + rtmpFirstAudioPacketTime);
        Log.d("KewlPlayerStats", "----");

        // dump timings

        long end;
        // A closed session uses the later of the two stop times, because only one of them may be
        // set. An open session measures up to now.
        if( hasEnded() )
        {
            end = Math.max(userStopTime, endTime);
        }
        else
        {
            end = SystemClock.elapsedRealtime();
        }

        long duration = 0;
        // With no TCP connect recorded, or an end time not after it, duration stays 0 and both
        // speeds are logged as N/A.
        if (tcpConnectTime > 0 && end > tcpConnectTime)
            duration = end-tcpConnectTime;

        long speed=0;
        if (duration > 0) {
            // Bytes per millisecond times 1000 gives bytes per second. Example: 2,000,000 packet
            // bytes over 4000 ms gives 500,000.
            speed = (videoPacketSize+audioPacketSize)*1000/ duration;
        }
        Log.d("KewlPlayerStats", "download speed (from packets):"+(duration>0?speed:"N/A") + " bps");

        speed=0;
        if (duration > 0) {
            speed = tcpBytes*1000 / duration;
        }
        Log.d("KewlPlayerStats", "download speed (from tcp):"+(duration>0?speed:"N/A") + " bps");

        Log.d("KewlPlayerStats", "==== PlayerReadStats end ====");
    }

    public long getFirstAudioPacketTime() {
        return firstAudioPacketTime;
    }

    public long getAudioPacketCount() {
        return audioPacketCount;
    }

    public long getReadEAGAIN() {
        return readEagain;
    }

    public long getKeyFrameSampleCount() {
        return keyFrameSampleCount;
    }// 采样数据

    public long keyFrameSampleCount;
    public long getFirstKeyFrameDelay() {

        return firstKeyFrameDelay;
    }

    public long getBufferingAtStop() {
        return bufferingAtStop;
    }

    public long getDnsEndTime() {
        return dnsEndTime;
    }

    public long getDnsStartTime() {
        return dnsStartTime;
    }

    public long getPacketReadTries() {
        return packetReadTries;
    }

    public long getFirstVideoPacketTime() {
        return firstVideoPacketTime;
    }

    public double getAvgKeyFrameDelay() {
        return avgKeyFrameDelay;
    }

    public long getVideoPacketAbandonCount() {
        return videoAbandonCount;
    }

    public long getAudioPacketAbandonCount() {
        return audioAbandonCount;
    }

    public long getCurrentKeyFrameDelayMS() {
        return keyFrameDelay;
    }

    public long getVideoPacketCount() {
        return videoPacketCount;
    }

    public long getVideoPacketSize() {
        return videoPacketSize;
    }

    public long getAudioPacketSize() {
        return audioPacketSize;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getPreparedTime() {
        return preparedTime;
    }

    public long getUserStopTime() {
        return userStopTime;
    }

    public long getStartWallTime() { return startWallTime; }

    public long getVideoRenderStartTime() {
        return videoRenderStartTime;
    }

    public long getTcpConnectTime() {
        return tcpConnectTime;
    }

    public long getRtmpFirstAudioPacketTime() {
        return rtmpFirstAudioPacketTime;
    }

    public long getRtmpFirstVideoPacketTime() {
        return rtmpFirstVideoPacketTime;
    }

    public long getAudioCachedDuration() { return audioCachedDuration; }

    public long videoFrameCount;
    public long audioFrameCount;

    public long dnsSetTime = 0;
    public long getDnsSetTime() {
        return dnsSetTime;
    }

    public void setServerIp(String serverIp)
    {
        this.mServerIp = serverIp;
    }
    /**
     * True only while a buffering episode is open inside a live session. Checking bufferingCount
     * excludes an episode start that setBufferingCount reset to zero.
     */
    public boolean isBlocking() {

        if( hasEnded() || !hasStarted())
            return false;

        return getBufferingCount() > 0 && mLastBufferingStartTime > 0;
    }

    public void setTotalBufferingTime(long totalMS)
    {
        this.totalBufferingTime = totalMS;
    }
    public long stallStartTime = 0;

    public long mBitRate;
    public long lastTrafficTime;
    public long lastTrafficBytes;

    public long getBitRate() {
        return mBitRate;
    }

    public long mLossRate;
    public long getLossRate() {
        return mLossRate;
    }

    public long getBufferingTimeLevel0() {
        return bufferingTimeLevel0;
    }
    public long getBufferingTimeLevel1() {
        return bufferingTimeLevel1;
    }
    public long getBufferingTimeLevel2() {
        return bufferingTimeLevel2;
    }

    public long videoDropCount = 0;
    public long audioDropCount = 0;
    public long frameSkipCount = 0;
    public long decodeErrorCount = 0;
    public int networkRetries = 0;
    public long stallCount = 0;
    public long seekCount = 0;
    public int reconnectCount = 0;
    public int bufferUnderrunCount = 0;
    public long bufferingTimeLevel0 = 0;
    public long bufferingTimeLevel1 = 0;
    public long bufferingTimeLevel2 = 0;

    public long getAudioFrameCount()
    {
        return this.audioFrameCount;
    }

    public long getVideoDropCount() { return this.videoDropCount; }

    public long getAudioDropCount() { return this.audioDropCount; }

    public long getFrameSkipCount() { return this.frameSkipCount; }

    public void setNetworkRetries(int retries) { this.networkRetries = retries; }

    public int getNetworkRetries() { return this.networkRetries; }

    public void setReconnectCount(int count) { this.reconnectCount = count; }

    public void setBufferUnderrunCount(int count) { this.bufferUnderrunCount = count; }

    public void setProtocol(String protocol)
    {
        this.mProtocol = protocol;
    }


    public long getStallStartTime() { return this.stallStartTime; }

    public void setStallStartTime(long time) { this.stallStartTime = time; }

    /**
     * Includes the time of any episode still open, so the total is current between endBuffering
     * calls. Example: a total of 1200 with an episode open for 400 ms returns 1600.
     */
    public long getCurrentTotalBufferingTime() {

        long buffering = 0;
        if (hasStarted() && !hasEnded() && mLastBufferingStartTime > 0) {
            long now = SystemClock.elapsedRealtime();
            buffering = now - mLastBufferingStartTime;
        }
        return (totalBufferingTime + buffering);
    }
    /**
     * Returns the tracked fields to their starting values. startWallTime and lastTrafficTime are
     * not touched here; markStart sets both when the next session opens.
     */
    public void reset()
    {
        startTime = 0;
        preparedTime = 0;
        videoRenderStartTime = 0;
        audioRenderStartTime = 0;
        bufferingCount = 0;
        totalBufferingTime = 0;
        mLastBufferingStartTime = 0;
        userStopTime = 0;
        endTime = 0;
        packetReadLoops = 0;
        packetReadTries = 0;
        videoPacketCount = 0;
        videoPacketSize = 0;
        videoAbandonCount = 0;
        videoAbandonSize = 0;
        audioPacketCount = 0;
        audioPacketSize = 0;
        audioAbandonCount = 0;
        audioAbandonSize = 0;
        readEagain = 0;
        firstVideoPacketTime = 0;
        firstAudioPacketTime = 0;
        tcpConnectTime = 0;
        tcpConnectOk = false;
        tcpBytes = 0;
        mServerIp = "";
        serverHost = "";
        dnsOk = false;
        dnsStartTime = 0;
        dnsEndTime = 0;
        bufferingAtStop = 0;
        firstKeyFrameTime = 0;
        keyFrameSendTime = 0;
        firstKeyFrameDelay = 0;
        keyFrameCount = 0;
        keyFrameSampleCount = 0;
        avgKeyFrameDelay = 0;
        rtmpFirstVideoPacketTime = 0;
        rtmpFirstAudioPacketTime = 0;
        keyFrameDelay = 0;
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
        mLossRate = 0;
        sourceUrl = "";
        mProtocol = "";
        mPort = "80";
        lastTrafficBytes = 0;
        dnsSetTime = 0;
        stallStartTime = 0;
        audioFrameCount = 0;
        videoFrameCount = 0;
        videoDropCount = 0;
        audioDropCount = 0;
        frameSkipCount = 0;
        decodeErrorCount = 0;
        networkRetries = 0;
        stallCount = 0;
        seekCount = 0;
        reconnectCount = 0;
        bufferUnderrunCount = 0;
        bufferingTimeLevel0 = 0;
        bufferingTimeLevel1 = 0;
        bufferingTimeLevel2 = 0;
        srtPacketsReceived = 0;
        srtPacketsLost = 0;
        srtNakSent = 0;
        srtBytesReceived = 0;
    }

    /**
     * elapsedRealtime counts from boot, so a recorded start is positive and 0 can mean not
     * started.
     */
    public final boolean hasStarted()
    {
        return startTime > 0;
    }
    public final boolean hasEnded()
    {
        return userStopTime > 0 || endTime > 0;
    }
    public float videoDecodeFps;
    public final boolean hasVideoRenderStarted()
    {
        return this.videoRenderStartTime>0;
    }

    public boolean isVideoPlaying() {
        return !hasEnded() && hasStarted() && hasVideoRenderStarted();
    }

    /**
     * Uses the cached duration reported by the player when it is positive. Otherwise it estimates
     * one by treating each cached video packet as one output frame. Example: 30 packets at 25 fps
     * gives 30*1000/25 = 1200 ms. It returns 0 when no estimate is possible.
     */
    public long getVideoBufferedDuration() {

        long bufferedDuration = videoCachedDuration;
        if( bufferedDuration <=0 && videoCachedPackets > 0 && videoCachedBytes > 0 && videoOutputFps>0)
        {
            // 没有缓存时长时，按缓存包数和输出帧率估算
            double v = videoCachedPackets * 1000.0 / videoOutputFps;
            bufferedDuration = Math.round(v);
        }
        return bufferedDuration;
    }
    /**
     * Copies the counters from the native player and does nothing for null. Each counter is
     * overwritten only when the player reports non-zero, so a zero reading keeps the last value.
     * The SRT round-trip time and loss rate also accept 0, and every call ends by logging through
     * dumpReadStats.
     */
    public void updateFromPlayer(IjkMediaPlayer player) {

        if (player!=null) {
            if( player.getPacketReadLoops()!=0)
                packetReadLoops = player.getPacketReadLoops();
            if( player.getPacketReadTries()!=0)
                packetReadTries = player.getPacketReadTries();

            if( player.getVideoPacketCount()!=0)
                videoPacketCount = player.getVideoPacketCount();
            if( player.getVideoPacketSize()!=0)
                videoPacketSize= player.getVideoPacketSize();
            if( player.getVideoPacketAbandonCount()!=0)
                videoAbandonCount = player.getVideoPacketAbandonCount();
            if( player.getVideoPacketAbandonSize()!=0)
                videoAbandonSize = player.getVideoPacketAbandonSize();
            if( player.getAudioPacketCount()!=0)
                audioPacketCount = player.getAudioPacketCount();
            if( player.getAudioPacketSize()!=0)
                audioPacketSize= player.getAudioPacketSize();
            if( player.getAudioPacketAbandonCount()!=0)
                audioAbandonCount = player.getAudioPacketAbandonCount();
            if( player.getAudioPacketAbandonSize()!=0)
                audioAbandonSize = player.getAudioPacketAbandonSize();
            if( player.getReadEAGAIN()!=0)
                readEagain = player.getReadEAGAIN();

            if( player.getVideoCachedDuration()!=0)
                videoCachedDuration = player.getVideoCachedDuration();
            if( player.getVideoCachedPackets()!=0)
                videoCachedPackets= player.getVideoCachedPackets();
            if( player.getVideoCachedBytes()!=0)
                videoCachedBytes = player.getVideoCachedBytes();
            if( player.getAudioCachedDuration()!=0)
                audioCachedDuration = player.getAudioCachedDuration();
            if( player.getAudioCachedPackets()!=0)
                audioCachedPackets= player.getAudioCachedPackets();
            if( player.getAudioCachedBytes()!=0)
                audioCachedBytes = player.getAudioCachedBytes();

            if( player.getVideoDecodeFramesPerSecond() != 0 )
                videoDecodeFps = player.getVideoDecodeFramesPerSecond();
            if( player.getVideoOutputFramesPerSecond() != 0)
                videoOutputFps = player.getVideoOutputFramesPerSecond();

            // bit rate 根据两次相邻的采样计算
            if( player.getTrafficStatisticByteCount() != 0 )
            {
                long now = SystemClock.elapsedRealtime();
                long bytes = player.getTrafficStatisticByteCount();
                // The byte delta since the previous sample is turned into bits, divided by 1024,
                // divided by the elapsed milliseconds and multiplied by 1000, giving kilobits per
                // second. Example: 250,000 more bytes over 2000 ms gives 250000*8/1024/2000*1000 ≈
                // 976.
                mBitRate = (long)(((bytes - lastTrafficBytes) * 8) / 1024.0 / (now - lastTrafficTime) * 1000);
                lastTrafficTime = now;
                lastTrafficBytes = bytes;
            }

            // A negative value from the player is skipped, so the previous round-trip time is
            // kept.
            if( player.getSrtRtt()>=0)
                srtRtt = player.getSrtRtt();

            if( player.getSrtpktRecTotal() > 0 )
                srtPacketsReceived = player.getSrtpktRecTotal();

            if( player.getSrtPktRecvLossTotal() > 0 )
                srtPacketsLost = player.getSrtPktRecvLossTotal();

            if( player.getSrtSendNakTotal() > 0 )
                srtNakSent = player.getSrtSendNakTotal();

            if( player.getSrtByteRectTotal() > 0 )
                srtBytesReceived = player.getSrtByteRectTotal();

            if( player.getSrtLossrate()>=0)
                mLossRate = player.getSrtLossrate();
            dumpReadStats();
        }
    }
}

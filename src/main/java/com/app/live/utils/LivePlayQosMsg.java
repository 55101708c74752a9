/*
 * Builds an HTTP POST that reports live-playback quality from a PlaybackStats source. Two Stats
 * snapshots alternate: update() swaps them, collectStats() refills the current one from the
 * source, and when both snapshots carry timestamps with the current one newer, buildReport() turns
 * their differences into JSON. The JSON is deflated, Base64-encoded and URL-encoded into a "data="
 * form body, and mReady is set. Callers are expected to call update() periodically and send the
 * message only while isReady() is true.
 */
package com.app.live.utils;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.app.check.HostDefine;
import com.app.common.http.HttpMsg;
import media.player.PlaybackStats;
import com.app.util.configManager.LVConfigManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayQosMsg extends HttpMsg{
    public PlaybackStats mDataSource = null;
    /**
     * Cumulative counters copied from the player; by collectStats, avgBitrate holds the average
     * keyframe delay and bytesReceived holds the keyframe-delay sample count.
     */
    private static class Stats {
        /**
         * Set only once a first frame has rendered; zero means this card has no usable sample yet.
         */
        public long timeStamp;
        public long dnsTime;
        public long connectTime;
        public long firstFrameTime;        // 首帧时间
        public long startTime;             // 播放启动时间戳
        public long avgBitrate;            // 关键帧延时
        public long bytesReceived;
        public long blockTime;             // 卡顿时长
        public long blockCount;            // 卡顿次数，半开状态区间算一次
        public boolean blocking;           // 是否正在卡顿

        public long videoPacketCount;
        public long videoPacketSize;
        public long audioPacketCount;
        public long audioPacketSize;
        public long videoCache;
        public long audioCache;
    }
    /**
     * The two cards are reused by swapping, so a card keeps the values from two updates ago until
     * collectStats overwrites them.
     */
    public Stats currentStats = new Stats();
    public Stats previousStats = new Stats();
    public long lastUpdateStamp;

    public String mVideoUrl = null;
    public String mServerIp = null;

    public boolean isReady() {
        return mReady;
    }

    /**
     * Nonzero only when a report is ready and both timestamps are positive and increasing; e.g.
     * previous 10000 and current 15000 give 5000.
     */
    public long getTimeSpan() {
        if(mReady && (currentStats.timeStamp > previousStats.timeStamp) && previousStats.timeStamp > 0L) {
            return currentStats.timeStamp - previousStats.timeStamp;
        }
        return 0L;
    }

    public long getLastUpdateStamp() {
        return lastUpdateStamp;
    }

    /**
     * Cleared at the start of every update and set again only when a request body has been built.
     */
    public boolean mReady = false;

    /**
     * Every callback is empty, so responses, errors and connection events are ignored.
     */
    public HttpMsg.Listener listener = new HttpMsg.ListenerAdapter() {
        @Override
        public void onResponse(int status, java.util.HashMap<String, String> headers, int length, String text, int retried) {
        }

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void dnsStart() {
        }

        @Override
        public void dnsEnd() {
        }

        @Override
        public void secureConnectStart() {
        }

        @Override
        public void secureConnectEnd() {
        }

        @Override
        public void onSocketTimeOut(Exception e) {
        }

        @Override
        public void connectFailed() {
        }
    };



    /////////////////////////////////////////////////////////////////////////////////////
    public String mAppVer;
    public String userId;
    public String videoId;
    public LivePlayQosMsg(String appVer, String userID, String vid, String videoUrl, String serverIp,
                          PlaybackStats stats) {
        mAppVer = appVer;
        userId = userID;
        videoId = vid;
        mDataSource = stats;

        setUrl(getReportUrl());
        setMethod(HttpMsg.Method.POST);
        setListener(listener);
        // The body stays empty until buildReport produces one.
        setReqTextData("");

        mVideoUrl = videoUrl;
        mServerIp = serverIp;
    }


    /**
     * Both branches return the same URL.
     */
    public static String getReportUrl() {
        if (LVConfigManager.configEnable.is_shop) {
            return buildReportUrl();
        }
        return buildReportUrl();

    }

    public static String buildReportUrl() {
        return HostDefine.hostCalvatraInsightlinkvCom() + "/media_pull_quality_data/";
    }


    /**
     * Deflates the UTF-8 bytes in one call into a buffer twice the input length, then copies out
     * exactly the number of bytes written.
     */
    public static byte[] compress(String str) throws IOException {
        byte[] data = str.getBytes("utf-8");
        byte[] output = new byte[data.length * 2];
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        int compressDataLength = deflater.deflate(output);
        deflater.end();


        byte[] realData = new byte[compressDataLength];
        System.arraycopy(output, 0, realData, 0, compressDataLength);
        return realData;
    }

    public final void collectStats() {
        // With no source, or before playback has a start time, the current card keeps its stale
        // values from two updates ago.
        if(mDataSource == null) {
            return;
        }

        long startTime = mDataSource.getStartTime();

        if(startTime > 0) {
            Stats card = currentStats;

            // Durations are differences of source timestamps; e.g. DNS start 100, DNS end 130 and
            // TCP connect 180 give dnsTime 30 and connectTime 50.
            card.dnsTime = mDataSource.getDnsEndTime() - mDataSource.getDnsStartTime();
            card.connectTime = mDataSource.getTcpConnectTime() - mDataSource.getDnsEndTime();
            card.firstFrameTime = mDataSource.getVideoRenderStartTime() - startTime;
            card.avgBitrate = (long) mDataSource.getAverageKeyframeDelay();
            card.bytesReceived = mDataSource.getKeyframeDelaySamples();
            card.blockCount = mDataSource.getBufferingCount();
            card.blockTime = mDataSource.getTotalBufferingTime();
            card.videoPacketCount = mDataSource.getVideoPacketCount();
            card.videoPacketSize = mDataSource.getVideoPacketSize();
            card.audioPacketCount = mDataSource.getAudioPacketCount();
            card.audioPacketSize = mDataSource.getAudioPacketSize();
            card.blocking = mDataSource.isBuffering();
            card.startTime = startTime;
            card.videoCache = mDataSource.videoCachedDuration;
            card.audioCache = mDataSource.getAudioCachedDuration();

            // Without a rendered first frame the timestamp stays stale and lower than the previous
            // one, so update() builds no report.
            if(card.firstFrameTime > 0) {
                card.timeStamp = SystemClock.elapsedRealtime();
            }
        }
    }


    public final void buildReport() {

        String jsonString = null;

        try {
            JSONArray jsonArray;
            JSONObject jsonStat;
            JSONObject jsonMain;
            long timeSpan;

            jsonMain = new JSONObject();
            jsonArray = new JSONArray();
            jsonStat = new JSONObject();

            jsonStat.put("dnstime", currentStats.dnsTime);
            jsonStat.put("connectime", currentStats.connectTime);
            jsonStat.put("fstime", currentStats.firstFrameTime);
            // Gives the average delay of only the samples added in this interval; e.g. 10 samples
            // averaging 40 followed by 15 averaging 42 gives (630-400)/5 = 46. With no new samples
            // or a non-positive delta, it falls back to the current average.
            timeSpan = currentStats.bytesReceived - previousStats.bytesReceived;
            long deltaDelay = currentStats.bytesReceived * currentStats.avgBitrate - previousStats.bytesReceived * previousStats.avgBitrate;
            jsonStat.put("delaytime", (timeSpan > 0 && deltaDelay > 0) ? deltaDelay / timeSpan : currentStats.avgBitrate);
            jsonStat.put("vrp", currentStats.videoPacketCount - previousStats.videoPacketCount);
            jsonStat.put("arp", currentStats.audioPacketCount - previousStats.audioPacketCount);
            jsonStat.put("vrs", currentStats.videoPacketSize - previousStats.videoPacketSize);
            jsonStat.put("ars", currentStats.audioPacketSize - previousStats.audioPacketSize);
            jsonStat.put("blocktime", currentStats.blockTime - previousStats.blockTime);
            // Adds one when the previous snapshot was still buffering.
            jsonStat.put("blockcnt", currentStats.blockCount - previousStats.blockCount + (previousStats.blocking ? 1 : 0));
            // The "s" keys carry cumulative totals, while the keys above carry per-interval
            // deltas.
            jsonStat.put("sblocktime", currentStats.blockTime);
            jsonStat.put("sblockcnt", currentStats.blockCount);
            // Clamped at zero so a stale timestamp never yields a negative duration.
            jsonStat.put("t", Math.max(currentStats.timeStamp - currentStats.startTime, 0));
            jsonStat.put("vcache", currentStats.videoCache);
            jsonStat.put("acache", currentStats.audioCache);

            jsonArray.put(jsonStat);

            jsonMain.put("ver", mAppVer);
            jsonMain.put("os", "android");
            jsonMain.put("uid", userId);
            jsonMain.put("vid", videoId);
            jsonMain.put("stat", jsonArray);

            if (!TextUtils.isEmpty(mVideoUrl)) {
                jsonMain.put("playurl", mVideoUrl);
            }

            if (!TextUtils.isEmpty(mServerIp)) {
                jsonMain.put("serverip", mServerIp);
            }

            jsonString = jsonMain.toString();
        } catch (JSONException e) {

        }

        // A JSONException leaves the string null, so no body is built and mReady stays false.
        if (!TextUtils.isEmpty(jsonString)) {
            String body = null;

            try {
                // Base64.DEFAULT inserts line breaks, which URL-encoding then escapes inside the
                // form value.
                String data = Base64.encodeToString(compress(jsonString), Base64.DEFAULT);
                body = "data=" + URLEncoder.encode(data,"utf-8");

            } catch (Exception e){

            }

            // On any encoding failure the previous request text stays in place, but mReady remains
            // false, so it is not flagged for sending.
            if (!TextUtils.isEmpty(body)) {
                setReqTextData(body);
                mReady = true;
            }
        }
    }

    public void update() {
        Stats card;
        mReady = false;

        // 交换卡片，采集数据存入current
        card = previousStats;
        previousStats = currentStats;
        currentStats = card;

        collectStats();

        // 检查本frame上报状态
        if(currentStats.timeStamp > previousStats.timeStamp && previousStats.timeStamp > 0L) {
            lastUpdateStamp = currentStats.timeStamp;
            buildReport();
        }
    }



}

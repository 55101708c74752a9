/*
 * Turns a video player's cumulative playback statistics into periodic quality reports posted to a
 * media-report endpoint. Each update() swaps two reusable snapshots and refills the current one
 * from the player through collectStats(). Once two snapshots carry valid timestamps, buildReport()
 * writes per-interval differences plus running totals as JSON, deflates it, and Base64- and
 * URL-encodes it into the POST body, then sets mReady. isReady(), getDelay() and
 * getLastTimeStamp() let the caller decide whether and when to send.
 */
package com.cmcm.live.utils;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.cm.common.http.HttpMsg;
import com.cmcm.http.check.HostDefine;
import com.cmcm.kewlplayer.KewlPlayerVideoPlayStats;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayQosMsg extends HttpMsg {
    public String mAppVer;
    public String uid;
    public String vid;
    public KewlPlayerVideoPlayStats mDataSource;

    /**
     * True only between a successful buildReport() and the start of the next update(), so a stale
     * body is never flagged as ready.
     */
    public boolean mReady = false;

    /**
     * Two snapshot objects are reused and swapped rather than reallocated. After the swap,
     * currentSnapshot still holds readings from two updates ago until collectStats() overwrites
     * them.
     */
    public QosSnapshot currentSnapshot = new QosSnapshot();
    public QosSnapshot previousSnapshot = new QosSnapshot();

    /**
     * SystemClock.elapsedRealtime() of the snapshot that produced the latest report.
     */
    public long lastTimeStamp;

    /**
     * Cumulative player counters captured at one moment; each report is built from the difference
     * between two of these.
     */
    private static class QosSnapshot {
        public long dnsTime;
        public long connectTime;
        public long firstScreenTime;
        public long frameRate;
        public long elapsedTime;

        public long blockCount;
        public long blockTime;
        public boolean blocking;

        public long videoPacketCount;
        public long videoPacketSize;

        public long audioPacketCount;
        public long audioPacketSize;

        public long videoCache;
        public long audioCache;

        public long startTime;
        public long timeStamp;
    }

    /**
     * Configures a POST to the quality URL with an empty body; playUrl and serverIp are only read
     * later, by buildReport().
     */
    public LivePlayQosMsg(String appver, String uid, String vid, String playUrl, String serverIp,
                          KewlPlayerVideoPlayStats dataSource) {
        mAppVer = appver;
        this.uid = uid;
        this.vid = vid;
        mDataSource = dataSource;
        setUrl(getQualityUrl());
        setMethod(Method.POST);
        setListener(listener);
        setPostData("");

        this.playUrl = playUrl;
        this.mServerIp = serverIp;
    }

    /**
     * Deflates the UTF-8 bytes in one call into a buffer twice the input length, in Deflater's
     * default zlib format, and returns only the bytes actually written.
     */
    public static byte[] compress(String str) throws IOException {
        byte[] srcData = str.getBytes("utf-8");
        byte[] dstData = new byte[srcData.length * 2];
        Deflater compresser = new Deflater();
        compresser.setInput(srcData);
        compresser.finish();
        int dstLen = compresser.deflate(dstData);
        compresser.end();
        byte retData [] = new byte[dstLen];
        System.arraycopy(dstData, 0, retData, 0, dstLen);
        return retData;
    }

    /**
     * Interval in milliseconds covered by the current report; for example, snapshots stamped at
     * 10000 and 15000 give 5000. Returns 0 when no report is ready or either stamp is unset.
     */
    public long getDelay() {
        if (mReady &&
                currentSnapshot.timeStamp > previousSnapshot.timeStamp &&
                previousSnapshot.timeStamp > 0) {
            return currentSnapshot.timeStamp - previousSnapshot.timeStamp;
        } else {
            return 0;
        }
    }

    public long getLastTimeStamp() {
        return lastTimeStamp;
    }

    public final void buildReport() {
        String json = null;
        try {
            JSONObject msgBody = new JSONObject();
            JSONArray stat = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("dnstime", currentSnapshot.dnsTime);
            obj.put("connectime", currentSnapshot.connectTime);
            obj.put("fstime", currentSnapshot.firstScreenTime);
            // elapsedTime holds the keyframe-delay sample count and frameRate the running average,
            // so count times average is the running sum. The interval average is the sum's growth
            // divided by the count's growth: 10 samples averaging 200, then 15 averaging 240,
            // gives (3600 - 2000) / 5 = 320. With no new samples, or a non-positive change in the
            // sum, the current average is sent instead.
            long frameCount = currentSnapshot.elapsedTime - previousSnapshot.elapsedTime;
            long totalDelay = currentSnapshot.elapsedTime * currentSnapshot.frameRate -
                    previousSnapshot.elapsedTime * previousSnapshot.frameRate;
            obj.put("delaytime", frameCount > 0 && totalDelay > 0 ?
                        totalDelay / frameCount : currentSnapshot.frameRate);
            obj.put("vrp", currentSnapshot.videoPacketCount - previousSnapshot.videoPacketCount);
            obj.put("arp", currentSnapshot.audioPacketCount - previousSnapshot.audioPacketCount);
            obj.put("vrs", currentSnapshot.videoPacketSize - previousSnapshot.videoPacketSize);
            obj.put("ars", currentSnapshot.audioPacketSize - previousSnapshot.audioPacketSize);
            obj.put("blocktime", currentSnapshot.blockTime - previousSnapshot.blockTime);
            // A stall still in progress at the previous snapshot is counted once more in this
            // interval.
            obj.put("blockcnt", (currentSnapshot.blockCount - previousSnapshot.blockCount) +
                    (previousSnapshot.blocking ? 1 : 0));
            // The s-prefixed fields carry running totals rather than interval differences.
            obj.put("sblocktime", currentSnapshot.blockTime);
            obj.put("sblockcnt", currentSnapshot.blockCount);
            // Time since playback start, clamped so it is never negative.
            obj.put("t", Math.max(currentSnapshot.timeStamp - currentSnapshot.startTime, 0));
            obj.put("vcache", currentSnapshot.videoCache);
            obj.put("acache", currentSnapshot.audioCache);
            stat.put(obj);
            msgBody.put("ver", mAppVer);
            msgBody.put("os", "android");
            msgBody.put("uid", uid);
            msgBody.put("vid", vid);
            msgBody.put("stat", stat);
            // Optional fields are left out when empty.
            if (!TextUtils.isEmpty(playUrl)) {
                msgBody.put("playurl", playUrl);
            }
            if (!TextUtils.isEmpty(mServerIp)) {
                msgBody.put("serverip", mServerIp);
            }
            json = msgBody.toString();
        } catch (JSONException err) {
            json = null;
        }
        // the request body is the deflated JSON report, Base64 and URL encoded
        if (!TextUtils.isEmpty(json)) {
            try {
                byte[] data = compress(json);
                // Base64.DEFAULT inserts line breaks; URL-encoding then escapes them along with
                // '+', '/' and '='.
                String base64Data = Base64.encodeToString(data, Base64.DEFAULT);
                json = "data=" + URLEncoder.encode(base64Data, "utf-8");
            } catch (Exception e) {
                json = null;
            }
        }
        // Any failure above leaves json null. In that case the previous post data is kept and
        // mReady stays false, as update() set it.
        if (!TextUtils.isEmpty(json)) {
            setPostData(json);
            mReady = true;
        }
    }

    public HttpMsgListener listener = new HttpMsgListener() {

        @Override
        public void onError(HttpMsg httpMsg, RequestError requestError) {

        }

        @Override
        public void onFail(HttpMsg httpMsg, RequestError requestError) {

        }

        @Override
        public void onSuccess(HttpMsg httpMsg) {

        }
    };

    /**
     * The report host passes through HostDefine.resolveHost before the fixed path is appended.
     */
    public static String buildQualityUrl() {
        String liveUrl = "https://media-report.example";
        String url = HostDefine.resolveHost(liveUrl);
        url += "/media_pull_quality_data/";
        return url;
    }

    public static String getQualityUrl() {
        return buildQualityUrl();
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * Clearing mReady first, and swapping before collecting, keeps previousSnapshot equal to the
     * last readings. On the first call the previous timestamp is 0, so a report needs at least two
     * updates after the first frame has rendered.
     */
    public void update() {
        mReady = false;
        //swap previous and current snapshot
        QosSnapshot tmp = previousSnapshot;
        previousSnapshot = currentSnapshot;
        currentSnapshot = tmp;
        collectStats();
        // Reports only when time has advanced past a valid previous snapshot. A skipped collect
        // leaves an older stamp here, so no report is built.
        if (currentSnapshot.timeStamp > previousSnapshot.timeStamp &&
                previousSnapshot.timeStamp > 0) {
            lastTimeStamp = currentSnapshot.timeStamp;
            buildReport();
        }
    }

    /**
     * Leaves currentSnapshot untouched when there is no stats source or when the start time is not
     * positive.
     */
    public final void collectStats() {
        if (mDataSource != null) {
            long startTime = mDataSource.getStartTime();
            if (startTime <= 0) {
                return;
            }
            currentSnapshot.dnsTime = mDataSource.getDnsEndTime() - mDataSource.getDnsStartTime();
            // Connect time is measured from the end of DNS resolution to the TCP connect time.
            currentSnapshot.connectTime = mDataSource.getTcpConnectTime() -
                    mDataSource.getDnsEndTime();
            currentSnapshot.firstScreenTime = mDataSource.getVideoRenderStartTime() - startTime;
            currentSnapshot.frameRate = (long)mDataSource.getKeyframeDelayAvg();
            currentSnapshot.elapsedTime = mDataSource.getKeyframeDelayCount();
            currentSnapshot.blockCount = mDataSource.getBufferingCount();
            currentSnapshot.blockTime = mDataSource.getTotalBufferingTime();
            currentSnapshot.videoPacketCount = mDataSource.getVideoPacketCount();
            currentSnapshot.videoPacketSize = mDataSource.getVideoPacketSize();
            currentSnapshot.audioPacketCount = mDataSource.getAudioPacketCount();
            currentSnapshot.audioPacketSize = mDataSource.getAudioPacketSize();
            currentSnapshot.blocking = mDataSource.isBlocking();
            currentSnapshot.startTime = startTime;
            currentSnapshot.videoCache = mDataSource.getVideoCachedDurationMs();
            currentSnapshot.audioCache = mDataSource.getAudioCachedDuration();

            // The timestamp is refreshed only after the first frame has rendered. Before that it
            // keeps the reused object's old value, which blocks a report in update().
            if (currentSnapshot.firstScreenTime > 0) {
                currentSnapshot.timeStamp = SystemClock.elapsedRealtime();
            }
        }
    }

    public String playUrl;
    public String mServerIp;
}

/*
 * HTTP POST message that reports live-stream pull quality for one video: DNS, connect and
 * first-screen times, stalls, received packets and bytes, and cache levels. Two QualityStats
 * snapshots are kept and swapped on each rotateStats, which refills the newer one from
 * PlaybackStats, or only timestamps it when there is no player, and then builds the body. The body
 * is JSON of per-interval deltas plus cumulative totals, deflated, Base64-encoded and URL-encoded
 * as data=..., and dataReady turns true only when that whole chain succeeds. The response listener
 * reports each request's outcome and timing to AppState.
 */
package app.config;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.app.common.http.HttpMsg;
import com.app.util.configManager.LVConfigManager;

import app.context.AppState;
import app.hostcheck.HostUrls;
import media.player.PlaybackStats;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  描述:      视频dns,connect等数据统计上报
 */

public class MediaPullQualityReport extends HttpMsg {

    /**
     * Snapshot from the previous rotation; interval values in the report are current minus
     * previous.
     */
    public QualityStats previousStats = new QualityStats();
    public QualityStats currentStats = new QualityStats();

    /**
     * True only after buildReportData has set a non-empty body; cleared at the start of each
     * rotation.
     */
    public boolean dataReady = false;

    public String videoId;
    public String userId;
    public String appVersion;
    public long startTime;
    public String playUrl;
    public String serverIp;

    public PlaybackStats player;

    public MediaPullQualityReport(String appVersion, String currentUserId, String videoId, String playUrl, String serverIp, PlaybackStats player) {
        this.appVersion = appVersion;
        this.videoId = videoId;
        this.userId = currentUserId;
        this.player = player;
        setUrl(reportUrl());
        setMethod(Method.POST);
        setListener(responseListener);
        setReqTextData("");
        this.playUrl = playUrl;

        this.serverIp = serverIp;

    }

    public static String reportUrl() {
        String baseUrl;
        if (LVConfigManager.configEnable.is_shop) {
            baseUrl = baseReportUrl();
        } else {
            baseUrl = baseReportUrl();
        }
        return baseUrl;
    }

    public static String baseReportUrl() {
        // Report endpoint: the quality host with a fixed path appended.
        return HostUrls.getQualityUrl() + "/media_pull_quality_data/";
    }

    public static byte[] deflateData(String content) throws IOException {
        // Deflater with default settings produces zlib-wrapped data; one deflate call writes into
        // a buffer twice the UTF-8 length, and only the first outputLength bytes are kept.
        byte[] src = content.getBytes("utf-8");
        //根据src字节长度申请临时内存空间
        byte[] output = new byte[src.length * 2];
        //建立压缩器
        Deflater compressor = new Deflater();
        //给压缩器输入要压缩字节数组
        compressor.setInput(src);
        //给压缩器执行操作这一步不可少
        compressor.finish();
        int outputLength = compressor.deflate(output);
        //停止压缩器
        compressor.end();
        byte[] compressed = new byte[outputLength];
        //复制压缩数组
        System.arraycopy(output, 0, compressed, 0, outputLength);
        return compressed;
    }

    /**
     * Milliseconds between the previous and current snapshot stamps, e.g. 10000 then 13000 gives
     * 3000. Returns 0 when no body is ready, when the current stamp is not later, or when the
     * previous snapshot was never stamped.
     */
    public long getStallDelay() {

        if (!dataReady) {
            return 0;
        }
        long deltaStart = currentStats.startTime - previousStats.startTime;
        if (currentStats.startTime <= previousStats.startTime || previousStats.startTime <= 0) {
            return 0;
        }
        return deltaStart;
    }

    public void rotateStats() {
        // Cleared first so a rotation that skips or fails to build leaves no stale body marked
        // ready.
        dataReady = false;
        // The old previous object is reused as the new current one, so any field collectStats does
        // not overwrite keeps its value from two rotations ago.
        QualityStats swap = previousStats;
        previousStats = currentStats;
        currentStats = swap;

        collectStats();
        if (player != null) {
            // With a player, a report is built only when both snapshots are stamped and time moved
            // forward; a previous snapshot with startTime 0 builds nothing.
            if (currentStats.startTime <= previousStats.startTime || previousStats.startTime <= 0) {
                return;
            }
            startTime = currentStats.startTime;
        } else {
            // Without a player every rotation builds a report, with only the timestamp changed.
            startTime = currentStats.startTime;
        }

        buildReportData();
    }

    public final void collectStats() {
        if (player != null) {
            long playTime = player.getStartTime();
            // Player figures are copied only once the player has a start time; before that the
            // snapshot keeps earlier values.
            if (playTime > 0) {
                // Phase durations are differences of player timestamps: DNS end minus start, TCP
                // connect minus DNS end, first video render minus play start.
                currentStats.dnsTime = player.getDnsEndTime() - player.getDnsStartTime();
                currentStats.connectTime = player.getTcpConnectTime() - player.getDnsEndTime();
                currentStats.firstScreenTime = player.getVideoRenderStartTime() - playTime;
                currentStats.frameRate = (long) player.getAverageKeyframeDelay();
                currentStats.frameCount = player.getKeyframeDelaySamples();
                currentStats.blockCount = player.getBufferingCount();
                currentStats.blockTime = player.getTotalBufferingTime();
                currentStats.videoRecvPackets = player.getVideoPacketCount();
                currentStats.videoRecvSize = player.getVideoPacketSize();
                currentStats.audioRecvPackets = player.getAudioPacketCount();
                currentStats.audioRecvSize = player.getAudioPacketSize();
                currentStats.hasStalled = player.isBuffering();
                currentStats.firstDataTime = playTime;

                currentStats.videoCache = player.getEstimatedVideoLatency();
                currentStats.audioCache = player.getAudioCachedDuration();
            }
            // The snapshot is stamped only after a positive first-screen time, so until first
            // render startTime keeps its older value and rotateStats skips the report.
            if (currentStats.firstScreenTime > 0) {
                currentStats.startTime = SystemClock.elapsedRealtime();
            }
        } else {
            currentStats.startTime = SystemClock.elapsedRealtime();
        }
    }

    public final void buildReportData() {
        String reportedData = null;
        String reportData = null;
        try {
            JSONObject rootObject = new JSONObject();
            JSONObject statObject = new JSONObject();

            if (currentStats != null) {
                JSONArray statList = new JSONArray();
                statObject.put("dnstime", currentStats.dnsTime);
                statObject.put("connectime", currentStats.connectTime);
                statObject.put("fstime", currentStats.firstScreenTime);

                long deltaFrames = currentStats.frameCount - previousStats.frameCount;

                long avgDelay;
                // Weighted average of key-frame delay over the new samples only. Example: previous
                // 10 samples averaging 40 and current 15 averaging 50 give (750 - 400) / 5 = 70.
                // With no new samples or a non-positive numerator the current average is used.
                if(deltaFrames>0
                    && currentStats.frameCount * currentStats.frameRate - previousStats.frameRate * previousStats.frameCount > 0){
                    avgDelay = (currentStats.frameCount * currentStats.frameRate - previousStats.frameRate * previousStats.frameCount) / deltaFrames;
                } else {
                    avgDelay = currentStats.frameRate;
                }

                statObject.put("delaytime", avgDelay);
                statObject.put("vrp", currentStats.videoRecvPackets - previousStats.videoRecvPackets);
                statObject.put("arp", currentStats.audioRecvPackets - previousStats.audioRecvPackets);
                statObject.put("vrs", currentStats.videoRecvSize - previousStats.videoRecvSize);
                statObject.put("ars", currentStats.audioRecvSize - previousStats.audioRecvSize);
                statObject.put("blocktime", currentStats.blockTime - previousStats.blockTime);
                // An extra stall is counted when the previous snapshot was taken mid-buffering.
                statObject.put("blockcnt", (currentStats.blockCount - previousStats.blockCount + (previousStats.hasStalled ? 1 : 0)));

                // sblocktime and sblockcnt are cumulative totals, unlike the interval deltas
                // above.
                statObject.put("sblocktime", currentStats.blockTime);
                statObject.put("sblockcnt", currentStats.blockCount);
                // Time from first data to this snapshot, floored at 0.
                statObject.put("t", Math.max((currentStats.startTime - currentStats.firstDataTime), 0));

                statObject.put("vcache", currentStats.videoCache);
                statObject.put("acache", currentStats.audioCache);

                statList.put(statObject);
                rootObject.put("stat", statList);
            }

            rootObject.put("ver", appVersion);
            rootObject.put("os", "android");
            rootObject.put("uid", userId);
            rootObject.put("vid", videoId);
            if (!TextUtils.isEmpty(playUrl)) {
                rootObject.put("playurl", playUrl);
            }
            if (!TextUtils.isEmpty(serverIp)) {
                rootObject.put("serverip", serverIp);
            }

            reportedData = rootObject.toString();
        } catch (JSONException e) {

        }

        // A JSON failure leaves reportedData null, so no body is set and dataReady stays false.
        if (!TextUtils.isEmpty(reportedData)) {
            try {
                byte[] reportByteJson = deflateData(reportedData);
                // Base64.DEFAULT wraps lines and ends with a newline; URL-encoding escapes those
                // along with + / = so the value fits a form body.
                reportData = Base64.encodeToString(reportByteJson, Base64.DEFAULT);
                reportData = "data=" + URLEncoder.encode(reportData, "utf-8");
            } catch (Exception e) {
                reportData = null;
            }
        }
        // A compression or encoding failure also skips setting the body, leaving dataReady false.
        if (!TextUtils.isEmpty(reportData)) {
            setReqTextData(reportData);
            dataReady = true;
        }
    }

    public Listener responseListener = new Listener() {
        private long startMillis = 0;

        @Override
        public void onStartError(Exception e) {
            // Start errors, general errors and socket timeouts are each reported as failures
            // carrying the exception and the time since requestStart.
            AppState.getInstance().reportHttp(getUrl(), false, startMillis, System.currentTimeMillis(),
                    0, 0, 0, 0, e, null, 1);
        }

        @Override
        public void requestStart() {
            startMillis = System.currentTimeMillis();
        }

        @Override
        public void dnsStart() {

        }

        @Override
        public void dnsEnd() {

        }

        @Override
        public void connectFailed() {

        }

        @Override
        public void secureConnectStart() {

        }

        @Override
        public void secureConnectEnd() {

        }

        @Override
        public void afterConnect() {

        }

        @Override
        public void beforeReadContent() {

        }

        @Override
        public void afterSend() {

        }

        @Override
        public void onCancelled() {

        }

        @Override
        public void onRetry(int oldResetTime, int newResetTime) {

        }

        @Override
        public void onError(Exception e) {
            AppState.getInstance().reportHttp(getUrl(), false, startMillis, System.currentTimeMillis(),
                    0, 0, 0, 0, e, null, 1);
        }

        @Override
        public void onSocketTimeOut(Exception e) {
            AppState.getInstance().reportHttp(getUrl(), false, startMillis, System.currentTimeMillis(),
                    0, 0, 0, 0, e, null, 1);
        }

        @Override
        public void onResponse(int code, HashMap<String, String> headers, int length, String content, int errorCode) {
            // Every response variant is reported as a success with the transport errorCode,
            // whatever the HTTP status.
            AppState.getInstance().reportHttp(getUrl(), true, startMillis,
                    System.currentTimeMillis(), 0, 0, 0, 0, null, null, errorCode);
            // ok becomes true only for HTTP 200 with a JSON body whose ret is true; a missing ret
            // or unparsable body leaves it false.
            boolean ok = false;
            if (code != HttpURLConnection.HTTP_OK) {
                String s = "onResponse: responseCode = " + code;
            } else if (!TextUtils.isEmpty(content)) {
                String s =  "onResponse: respData: " + content;

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    ok = jsonObject.getBoolean("ret");
                } catch (JSONException e) {

                }
            }
            String result = "onResponse: " + (ok ? "OK" : "FAILED");
        }

        @Override
        public void onResponse(int code, HashMap<String, String> headers, int length, InputStream is, int errorCode) {
            AppState.getInstance().reportHttp(getUrl(), true, startMillis,
                    System.currentTimeMillis(), 0, 0, 0, 0, null, null, errorCode);
        }

        @Override
        public void onResponse(int code, HashMap<String, String> headers, int length, byte[] respData, int errorCode) {
            AppState.getInstance().reportHttp(getUrl(), true, startMillis,
                    System.currentTimeMillis(), 0, 0, 0, 0, null, null, errorCode);
        }
    };

    public long getStartTime() {
        return startTime;
    }

    public boolean isDataReady() {
        return dataReady;
    }

    /**
     * One snapshot of cumulative player counters and derived phase times; startTime is the
     * elapsedRealtime stamp, 0 until stamped.
     */
    public static class QualityStats {
        public long dnsTime;
        public long connectTime;
        public long firstDataTime;
        public long firstScreenTime;
        public boolean hasStalled;
        /**
         * Holds the average key-frame delay, not frames per second; frameCount is the number of
         * delay samples.
         */
        public long frameRate;
        public long frameCount;
        public long blockTime;
        public long blockCount;
        public long videoRecvSize;
        public long videoRecvPackets;
        public long audioRecvSize;
        public long audioRecvPackets;
        public long startTime;

        public long videoCache;
        public long audioCache;
    }
}

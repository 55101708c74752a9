/*
 * Runs a small HTTP server on the loopback interface that feeds video to a local player through an
 * ExoPlayer cache. convertUrl rewrites a remote URL into a loopback URL that carries the original
 * URL as its path. serve reads that path and any Range header, then opens a CacheInputStream over
 * a cache-backed HTTP DataSource and streams it back as a full or partial response. Concurrent
 * requests for one URL share one BitrateEstimator in bandwidthMeters. When the last open stream
 * for that URL closes and a bitrate estimate exists, the open latency and bitrate go to
 * bandwidthListener and the estimator is dropped.
 */
package com.cmcm.kewlplayer;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.SlidingPercentile;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalCacheServer extends NanoHTTPD {

    /**
     * Cache shared by every request; it must be assigned before the first request is served.
     */
    public SimpleCache mCache;
    public BandwidthListener bandwidthListener;
    /**
     * User agent handed to every HTTP data source this server creates.
     */
    public String mUserAgent; // for cache

    /**
     * Keyed by the original URL. An entry lives while the URL has open streams, and also after the
     * last one closes if no estimate was ever produced.
     */
    public final ConcurrentHashMap<String, BitrateEstimator> bandwidthMeters = new ConcurrentHashMap<>();

    public String convertUrl(String url) {
        if (!this.isAlive()) {
            return url;
        }
        return "http://127.0.0.1:" + this.getListeningPort() + "/" + Uri.encode(url, "UTF-8");
    }

    public LocalCacheServer() {
        // Port 0 lets the system choose a free port, which getListeningPort reports once the
        // server has started.
        super("127.0.0.1", 0); // random port
    }

    /**
     * The instance is built on the first instance() call; JVM class initialisation makes that
     * creation happen once even across threads.
     */
    private static class InstanceHolder {
        public static final LocalCacheServer mInstance = new LocalCacheServer();
    }

    public static LocalCacheServer instance() {
        return InstanceHolder.mInstance;
    }

    @Override
    public Response serve(IHTTPSession session) {
        // Everything after the leading slash is the original remote URL.
        String url = session.getUri(); // url path is http://host:port/url
        if (url.startsWith("/")) {
            url = url.substring(1);
        }

        // range[0] is the inclusive start and range[1] the exclusive end; -1 means the range runs
        // to the end of the resource.
        final long[] range = new long[]{0, -1};
        // parse range header
        String rangeHeader = getIgnoreCase(session.getHeaders(), "range");
        if (rangeHeader != null) {
            parseRange(rangeHeader, range);
        }

        // putIfAbsent makes concurrent requests for one URL share a single estimator, so its
        // openCount covers all of that URL's open streams.
        BitrateEstimator newMeter = new BitrateEstimator();
        BitrateEstimator existingMeter = bandwidthMeters.putIfAbsent(url, newMeter);

        // Whichever estimator won the putIfAbsent race is the one this request reports transfers
        // to.
        BitrateEstimator bandwidthMeter = existingMeter != null ? existingMeter : newMeter;

        try {
            // 15000 ms connect timeout, 30000 ms read timeout, and cross-protocol redirects
            // allowed. The estimator only sees bytes that go over the network, not cache hits.
            DefaultHttpDataSourceFactory httpFactory = new DefaultHttpDataSourceFactory(mUserAgent, bandwidthMeter,
                    15000, 30000, true);

            DataSource dataSource = new CacheDataSourceFactory(mCache, httpFactory).createDataSource();

            CacheInputStream cacheInputStream = new CacheInputStream();
            // For "bytes=100-199" the range is {100,200}, so the spec asks for 100 bytes. An open
            // range such as {100,-1} asks for length -1, which means read to the end.
            long length = cacheInputStream.open(dataSource,
                    new DataSpec(Uri.parse(url), range[0], range[1] > range[0] ? (range[1] - range[0]) : -1, null));

            // The count rises only after open succeeds, which matches the single decrement close
            // makes for an opened stream.
            synchronized (bandwidthMeter) {
                bandwidthMeter.openCount++;
            }

            Log.d("LocalCacheServer", "open  " + url +
                            ", hash=" + cacheInputStream.hashCode()+
                            ": pos=" + cacheInputStream.mPosition +
                            ", len=" + length +
                            ", open=" + cacheInputStream.openTimeMs
            );

            // A 206 response is used only when the client asked for a range and the opened length
            // is known; otherwise the reply is 200.
            boolean partial = rangeHeader != null && length != -1;
            Response response = newFixedLengthResponse(partial ? Response.Status.PARTIAL_CONTENT
                    : Response.Status.OK, "video/mp4", cacheInputStream, length);
            // An open-ended range runs to the end, so its complete length is known.
            if (partial) {
                response.addHeader("Content-Range", "bytes " + range[0] + "-" + (range[0] + length - 1) + "/"
                        + (range[1] > range[0] ? "*" : String.valueOf(range[0] + length)));
            }
            // Tells the player it can seek with further Range requests.
            response.addHeader("Accept-Ranges", "bytes");
            return response;
        } catch (Exception e) {
            Log.e("LocalCacheServer", "open " + url, e);
            // Any failure to build or open the source becomes a 503 whose body is the exception
            // message.
            return newFixedLengthResponse(Response.Status.SERVICE_UNAVAILABLE, "text/plain", e.getMessage());
        }
    }

    /**
     * Runs once for each opened stream, from CacheInputStream.close on the singleton, so only the
     * singleton's map is consulted.
     */
    public final void onStreamClosed(CacheInputStream inputStream) {

        final BitrateEstimator bandwidthMeter = bandwidthMeters.get(inputStream.mUrl);
        if (bandwidthMeter == null) {
            return;
        }
        // The estimate is read before the count drops, so it includes every transfer this stream
        // took part in.
        final long bandwidth = bandwidthMeter.getBitrateEstimate();
        // Keeps the slowest open among all streams of the URL as the latency to report.
        bandwidthMeter.openLatencyMs = Math.max(bandwidthMeter.openLatencyMs, inputStream.openTimeMs);

        int openCount;
        synchronized (bandwidthMeter) {
            // Decremented under the same lock as the increment in serve, so concurrent closes
            // can't both see the same count.
            openCount = --bandwidthMeter.openCount;
        }
        // The sample is reported only when the last stream closes with an estimate. Without one,
        // the estimator stays mapped and the next request for the URL keeps adding samples to it.
        if (openCount == 0 && bandwidth != BandwidthMeter.NO_ESTIMATE) {
            if (bandwidthListener != null) {
                bandwidthListener.onBandwidthSample(inputStream.mUrl, bandwidthMeter.openLatencyMs, bandwidth);
            }
            bandwidthMeters.remove(inputStream.mUrl);
        }

        Log.d("LocalCacheServer", "close " + inputStream.mUrl +
                        ", hash=" + inputStream.hashCode()+
                        ": pos=" + inputStream.mPosition +
                        ", bandwidth=" + bandwidth
        );
    }

    /**
     * "bytes=0-499" gives {0,500}, and "bytes=500-" splits to ["500"] and gives {500,-1}. The
     * suffix form "bytes=-500" throws on the empty start, so range keeps {0,-1} and the error is
     * only logged.
     */
    public static void parseRange(String rangeValue, long range[]) {
        try {
            if (rangeValue != null) {
                rangeValue = rangeValue.toLowerCase();
                if (rangeValue.startsWith("bytes=")) {
                    rangeValue = rangeValue.substring(6);
                }
                String startEnd[] = rangeValue.split("-");

                if (startEnd.length > 0) {
                    range[0] = Long.valueOf(startEnd[0]);
                }
                if (startEnd.length > 1) {
                    range[1] = Long.valueOf(startEnd[1]) + 1; // exclusive
                }
            }
        } catch (Exception e) {
            Log.e("LocalCacheServer", "parse range " + rangeValue, e);
        }
    }

    /**
     * A null map gives null. An exact-key hit is returned first; otherwise the entries are scanned
     * for a case-insensitive match.
     */
    public static <V> V getIgnoreCase(Map<String, V> map, String key) {
        if (map == null) {
            return null;
        }
        V value = map.get(key);
        if (value != null) {
            return value;
        }
        for (Map.Entry<String, V> entry: map.entrySet()) {
            if (key.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    public interface BandwidthListener {
        void onBandwidthSample(String key, long openLatencyMs, long bitsPerSecond);
    }

    /**
     * Overlapping transfers share one sampling window. Each transfer end closes a sample over all
     * bytes moved since the window opened, and a new window opens if other transfers are still
     * active.
     */
    private static class BitrateEstimator implements BandwidthMeter, TransferListener<Object> {
        public volatile long openLatencyMs;
        /**
         * Open CacheInputStreams for this URL, guarded by synchronizing on the estimator.
         */
        public volatile int openCount;
        /**
         * 维护数据传输中的速度变化,用于估算网速
         */
        public final SlidingPercentile slidingPercentile;
        /**
         * Transfers currently between start and end.
         */
        public int streamCount;
        public long sampleStartTimeMs;
        public long sampleBytesTransferred;
        public long totalElapsedTimeMs;
        public long totalBytesTransferred;
        /**
         * Starts as NO_ESTIMATE and changes only in onTransferEnd once enough data is seen.
         */
        public long bitrateEstimate;

        public BitrateEstimator() {
            // 2000 is the maximum total weight the sliding percentile keeps before it discards its
            // oldest samples.
            slidingPercentile = new SlidingPercentile(2000);
            bitrateEstimate = NO_ESTIMATE;
        }

        /**
         * Returns the estimated bitrate
         *
         * @return NO_ESTIMATE if no estimate is available.
         */
        @Override
        public synchronized long getBitrateEstimate() {
            return bitrateEstimate;
        }

        @Override
        public synchronized void onTransferStart(Object source, DataSpec dataSpec) {
            // A window opens only when no other transfer is in progress.
            if (streamCount == 0) {
                sampleStartTimeMs = SystemClock.elapsedRealtime();
            }
            streamCount++;
        }

        @Override
        public synchronized void onBytesTransferred(Object source, int bytes) {
            sampleBytesTransferred += bytes;
        }

        @Override
        public synchronized void onTransferEnd(Object source) {
            Assertions.checkState(streamCount > 0);
            long nowMs = SystemClock.elapsedRealtime();
            int sampleElapsedTimeMs = (int) (nowMs - sampleStartTimeMs);
            totalElapsedTimeMs += sampleElapsedTimeMs;
            totalBytesTransferred += sampleBytesTransferred;
            if (sampleElapsedTimeMs > 0) {
                // Computed in long arithmetic before widening. For example, 256000 bytes in 500 ms
                // gives 256000*8000/500 = 4096000 bits per second.
                float bitsPerSecond = sampleBytesTransferred * 8000 / sampleElapsedTimeMs;
                // Each sample is weighted by the square root of its byte count, so 256000 bytes
                // weighs 505.
                slidingPercentile.addSample((int) Math.sqrt(sampleBytesTransferred), bitsPerSecond);
                // Nothing is published until at least 1000 ms or 512 KiB have been seen in total.
                if (totalElapsedTimeMs >= 1000 || totalBytesTransferred >= 512 * 1024) {
                    float bitrateEstimateFloat = slidingPercentile.getPercentile(0.5f);
                    bitrateEstimate = Float.isNaN(bitrateEstimateFloat) ?
                            NO_ESTIMATE : (long)bitrateEstimateFloat;
                }
            }
            streamCount--;
            if (streamCount > 0) {
                // Transfers still running start a fresh window now, so their bytes are not counted
                // twice.
                sampleStartTimeMs = nowMs;
            }
            sampleBytesTransferred = 0;
        }
    }

    /**
     * Adapts a DataSource to the InputStream that NanoHTTPD sends as the response body.
     */
    private static class CacheInputStream extends InputStream {
        public DataSource mSource;
        public long mPosition;

        public long openTimeMs;
        public String mUrl;

        /**
         * If open fails, the source is closed, mSource stays null and the exception propagates, so
         * close later does nothing and is not counted.
         */
        public long open(DataSource dataSource, DataSpec dataSpec) throws IOException {
                mSource = dataSource;
                mUrl = dataSpec.uri.toString();
                long startTime = System.currentTimeMillis();
                long size;
                try {
                    size = mSource.open(dataSpec);
                } catch (IOException e) {
                    mSource = null;
                    try {
                        dataSource.close();
                    } catch (IOException ignored) {
                    }
                    throw e;
                }
                // Records the requested start offset for logging.
                mPosition = dataSpec.absoluteStreamPosition;
                // Wall-clock time taken by open; it is reported as the open latency.
                openTimeMs = System.currentTimeMillis() - startTime;
                return size;
        }

        @Override
        public void close() throws IOException {
            // mSource is cleared first so a second close is a no-op. The finally block makes the
            // stream report its close even when the source's close throws.
            DataSource dataSource = mSource;
            mSource = null;
            if (dataSource != null) {
                try {
                    dataSource.close();
                } finally {
                    LocalCacheServer.instance().onStreamClosed(this);
                }
            }
        }

        @Override
        public int read() throws IOException {
            byte buf[] = new byte[1];
            if (read(buf, 0, 1) == 1) {
                // Masks the byte to the range 0..255 so it can't be mistaken for -1, the end of
                // the stream.
                return buf[0] & 0xFF;
            } else {
                return -1;
            }
        }

        @Override
        public synchronized int read(byte[] b, int off, int len) throws IOException {
            DataSource dataSource = mSource;
            if (dataSource != null) {
                // A result of -1 from the source signals end of input.
                return dataSource.read(b, off, len);
            } else {
                return -1;
            }
        }
    }
}

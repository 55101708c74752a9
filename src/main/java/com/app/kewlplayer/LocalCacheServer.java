/*
 * Runs a loopback HTTP server that streams remote media to a player through an ExoPlayer cache, so
 * reads are served from disk when possible and downloaded otherwise. convertUrl rewrites a remote
 * URL into a local one, and serve opens a cached data source for that URL and the requested byte
 * range, wrapping it in a CacheStream returned as the response body. Each URL has one
 * BandwidthEstimator in meters, shared by its concurrent requests, that times downloads and counts
 * open streams. When a CacheStream closes, closeStream folds in its open time, and after the URL's
 * last stream closes with an estimate available it reports to bandwidthListener.
 */
package com.app.kewlplayer;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.C;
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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local HTTP server that serves remote media through the ExoPlayer cache.
 */
public class LocalCacheServer extends NanoHTTPD {
    /**
     * Read on every request to build the data sources, so the cache and user agent must be set
     * before the first request arrives.
     */
    public SimpleCache mCache;
    public String mUserAgent;
    public BandwidthListener bandwidthListener;

    /**
     * One estimator per remote URL; it stays until a close reports an estimate.
     */
    public final ConcurrentHashMap<String, BandwidthEstimator> meters = new ConcurrentHashMap<>();

    /**
     * The holder class is initialised on the first instance() call, and the JVM's class
     * initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        public static final LocalCacheServer mInstance = new LocalCacheServer();
    }

    public static LocalCacheServer instance() {
        return InstanceHolder.mInstance;
    }

    public String convertUrl(String url) {
        // Until the server is running, the player gets the remote URL unchanged and bypasses the
        // cache.
        if (!isAlive()) return url;
        return "http://127.0.0.1:" + getListeningPort() + "/" + Uri.encode(url, "UTF-8");
    }

    public LocalCacheServer() {
        super("127.0.0.1", 0);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String url = session.getUri();
        if (url.startsWith("/"))
            url = url.substring(1);
        // Start offset and exclusive end; an end of -1 means the request runs to the end of the
        // resource.
        long[] range = {0, -1};

        String r = getHeaderIgnoreCase(session.getHeaders(), HEADER_RANGE);
        if (r != null) {
            parseRange(r, range);
        }

        BandwidthEstimator newMeter = new BandwidthEstimator();
        // putIfAbsent makes concurrent requests for one URL share a single meter; the spare new
        // instance is simply dropped.
        BandwidthEstimator oldMeter = meters.putIfAbsent(url, newMeter);
        BandwidthEstimator meter = oldMeter != null ? oldMeter : newMeter;

        try {
            // The meter is the transfer listener, so the upstream downloads feed its samples;
            // 15000 and 30000 are connect and read timeouts in milliseconds.
            DefaultHttpDataSourceFactory upstream = new DefaultHttpDataSourceFactory(mUserAgent,
                    meter, 15000, 30000, true);
            DataSource data = new CacheDataSourceFactory(mCache, upstream).createDataSource();
            CacheStream stream = new CacheStream();
            // For "bytes=100-199" the range is {100, 200}, giving position 100 and length 100; for
            // "bytes=100-" the length stays unset.
            DataSpec cmd = new DataSpec(Uri.parse(url), range[0], range[1] > range[0] ? range[1] - range[0] : C.LENGTH_UNSET, null);
            long len = stream.open(data, cmd);
            // Counted only after a successful open, so it matches the closeStream call that
            // CacheStream.close makes.
            BandwidthEstimator.incrementOpenCount(meter);
            Log.d("LocalCacheServer", "open  " + url + ", hash=" + stream.hashCode()
                    + ": pos=" + CacheStream.getPosition(stream) + ", len=" + len
                    + ", open=" + CacheStream.getOpenTimeMs(stream));
            // A 206 is sent only for a Range request whose length the source could report.
            boolean partial = r != null && len != C.LENGTH_UNSET;
            Response resp = NanoHTTPD.newFixedLengthResponse(partial ? Response.Status.PARTIAL_CONTENT
                    : Response.Status.OK, "video/mp4", stream, len);
            // An open-ended range runs to the end, so its complete length is known; a player such
            // as ijkplayer reads "*" as a length of 0.
            if (partial)
                resp.addHeader("Content-Range", "bytes " + range[0] + "-" + (range[0] + len - 1) + "/"
                        + (range[1] > range[0] ? "*" : String.valueOf(range[0] + len)));
            resp.addHeader("Accept-Ranges", "bytes");
            return resp;
        } catch (Exception e) {
            Log.e("LocalCacheServer", "open " + url, e);
            // A failed open returns 503 with the exception message as the body.
            return NanoHTTPD.newFixedLengthResponse(Response.Status.SERVICE_UNAVAILABLE, "text/plain", e.getMessage());
        }
    }

    /**
     * Tracks the slowest open among a URL's streams in maxOpenLatency and runs the bandwidth
     * report when the URL's open count reaches zero.
     */
    public final void closeStream(CacheStream stream) {
        BandwidthEstimator meter = meters.get(CacheStream.getUrl(stream));
        if (meter == null) return;
        long bandwidth = meter.getBitrateEstimate();
        BandwidthEstimator.setMaxOpenLatency(meter, Math.max(BandwidthEstimator.getMaxOpenLatency(meter),
                CacheStream.getOpenTimeMs(stream)));
        // Report once the last stream of this URL is closed and an estimate exists
        if (BandwidthEstimator.decrementOpenCount(meter) == 0) {
            if (bandwidth != C.LENGTH_UNSET) {
                BandwidthListener listener = bandwidthListener;
                if (listener != null) {
                    listener.onBandwidthEstimate(CacheStream.getUrl(stream), BandwidthEstimator.getMaxOpenLatency(meter), bandwidth);
                }
                // Dropping the meter lets the next request for this URL start a fresh estimate.
                meters.remove(CacheStream.getUrl(stream));
            }
        }
        Log.d("LocalCacheServer", "close " + CacheStream.getUrl(stream) + ", hash="
                + stream.hashCode() + ": pos=" + CacheStream.getPosition(stream) + ", bandwidth=" + bandwidth);
    }

    /**
     * Response body that reads straight from a cache data source and tells the server when it
     * closes.
     */
    private static class CacheStream extends InputStream {
        public long openTimeMs;
        public long mPosition;
        public DataSource mSource;
        public String mUrl;

        public static long getPosition(CacheStream o) {
            return o.mPosition;
        }

        public static long getOpenTimeMs(CacheStream o) {
            return o.openTimeMs;
        }

        public static String getUrl(CacheStream o) { return o.mUrl; }

        public CacheStream() {
            super();
        }

        /**
         * Times the open in wall-clock milliseconds and returns the source's length, which may be
         * C.LENGTH_UNSET.
         */
        public long open(DataSource source, DataSpec cmds) throws IOException {
            mSource = source;
            mUrl = cmds.uri.toString();
            long start = System.currentTimeMillis();
            long len;
            try {
                len = mSource.open(cmds);
            } catch (IOException e) {
                // Clearing mSource before rethrowing keeps a later close from reporting a stream
                // that never opened.
                mSource = null;
                try {
                    source.close();
                } catch (IOException ignored) {
                }
                throw e;
            }
            mPosition = cmds.absoluteStreamPosition;
            openTimeMs = System.currentTimeMillis() - start;
            return len;
        }

        @Override
        public void close() throws IOException {
            // Taking and clearing mSource first makes a second close do nothing, so closeStream
            // runs once per opened stream; finally still reports if source.close throws.
            DataSource source = mSource;
            mSource = null;
            if (source != null) {
                try {
                    source.close();
                } finally {
                    LocalCacheServer.instance().closeStream(this);
                }
            }
        }

        @Override
        public int read() throws IOException {
            byte[] buffer = new byte[1];
            int len = read(buffer, 0, buffer.length);
            // Masks the byte to 0–255 and returns -1 unless exactly one byte was read.
            return len == 1 ? buffer[0] & 0xFF : -1;
        }

        @Override
        public synchronized int read(byte[] b, int off, int len) throws IOException {
            DataSource source = mSource;
            // After close, reads return C.RESULT_END_OF_INPUT (-1), which an InputStream reader
            // treats as end of stream.
            return (source != null) ? source.read(b, off, len) : C.RESULT_END_OF_INPUT;
        }
    }

    private static final String HEADER_RANGE = "range";

    /**
     * Tries the exact key first, then a case-insensitive scan; returns null for a null map or when
     * nothing matches.
     */
    public static <V> V getHeaderIgnoreCase(Map<String, V> headers, String name) {
        if (headers == null) return null;
        V value = headers.get(name);
        if (value != null) return value;

        Set<Map.Entry<String, V>> entries = headers.entrySet();
        for (Map.Entry<String, V> entry : entries) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }

        return null;
    }

    /**
     * Parses a "bytes=start-end" header into res; res[1] becomes the exclusive end.
     */
    public static void parseRange(String range, long[] res) {
        if (range == null) return;
        try {
            range = range.toLowerCase();
            if (range.startsWith("bytes="))
                range = range.substring(6);
            // For "bytes=100-" split drops the trailing empty piece, so only the start is set and
            // res[1] keeps its prior value; a malformed number is logged and leaves res partly
            // set.
            String[] tmp = range.split("-");
            if (tmp.length > 0) {
                res[0] = Long.valueOf(tmp[0]);
            }
            if (tmp.length > 1) {
                res[1] = Long.valueOf(tmp[1]) + 1;
            }
        } catch (Exception e) {
            Log.e("LocalCacheServer", "parse range " + range, e);
        }
    }

    /**
     * Estimates the download bitrate of one URL and counts its open streams.
     */
    private static class BandwidthEstimator implements BandwidthMeter, TransferListener<Object> {
        /**
         * Samples are weighted by the square root of their byte count, and the percentile window
         * keeps up to a total weight of 2000.
         */
        public final SlidingPercentile slidingPercentile = new SlidingPercentile(2000);

        /**
         * streamCount counts transfers in progress for timing; openCount counts CacheStreams not
         * yet closed.
         */
        public int streamCount;
        public long bitrateEstimate = C.LENGTH_UNSET;
        public long sampleStartTimeMs;
        public long sampleBytesTransferred;
        public long totalElapsedTimeMs;
        public long totalBytesTransferred;
        public volatile int openCount;
        public volatile long maxOpenLatency;

        public static int decrementOpenCount(BandwidthEstimator o) {
            synchronized (o) {
                return --o.openCount;
            }
        }

        /**
         * Returns the count before incrementing, while decrementOpenCount returns it after
         * decrementing.
         */
        public static int incrementOpenCount(BandwidthEstimator o) {
            synchronized (o) {
                return o.openCount++;
            }
        }

        public static long getMaxOpenLatency(BandwidthEstimator o) {
            return o.maxOpenLatency;
        }

        public static long setMaxOpenLatency(BandwidthEstimator o, long maxOpenLatency) {
            o.maxOpenLatency = maxOpenLatency;
            return maxOpenLatency;
        }

        @Override
        public synchronized long getBitrateEstimate() {
            return bitrateEstimate;
        }

        @Override
        public synchronized void onBytesTransferred(Object source, int bytes) {
            sampleBytesTransferred += bytes;
        }

        @Override
        public synchronized void onTransferEnd(Object source) {
            Assertions.checkState(streamCount > 0);
            long nowMs = SystemClock.elapsedRealtime();
            // One sample spans from when a first transfer started, or the previous transfer ended,
            // to now, covering every overlapping transfer.
            int sampleElapsedTimeMs = (int) (nowMs - sampleStartTimeMs);
            totalElapsedTimeMs += sampleElapsedTimeMs;
            totalBytesTransferred += sampleBytesTransferred;
            if (sampleElapsedTimeMs > 0) {
                // For example 1,000,000 bytes in 2000 ms gives 4,000,000 bits per second with
                // weight 1000.
                float bitsPerSecond = sampleBytesTransferred * 8000 / sampleElapsedTimeMs;
                slidingPercentile.addSample((int) Math.sqrt(sampleBytesTransferred), bitsPerSecond);
                // The estimate changes only after 1000 ms or 512 KiB in total, and then takes the
                // weighted median of the samples.
                if (totalElapsedTimeMs >= 1000 || totalBytesTransferred >= 512 * 1024) {
                    float bitrateEstimateFloat = slidingPercentile.getPercentile(0.5f);
                    bitrateEstimate = Float.isNaN(bitrateEstimateFloat) ? C.LENGTH_UNSET
                            : (long) bitrateEstimateFloat;
                }
            }
            streamCount--;
            if (streamCount > 0) {
                // With transfers still running, the next sample starts now; otherwise
                // onTransferStart restarts the clock.
                sampleStartTimeMs = nowMs;
            }
            sampleBytesTransferred = 0;
        }

        @Override
        public synchronized void onTransferStart(Object source, DataSpec dataSpec) {
            if (streamCount == 0) {
                sampleStartTimeMs = SystemClock.elapsedRealtime();
            }
            streamCount++;
        }
    }

    /**
     * Receives the URL, the slowest stream open time in milliseconds, and the median bitrate in
     * bits per second.
     */
    static public interface BandwidthListener {
        void onBandwidthEstimate(String url, long openknownSpeed, long stableSpeed);
    }
}

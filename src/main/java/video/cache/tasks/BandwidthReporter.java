package video.cache.tasks;

import android.util.Log;

import com.app.kewlplayer.LocalCacheServer;
import com.app.kewlplayer.VideoCacheMgr;

/**
 * VideoCacheMgr's listener on the local cache server: logs each url's open latency and stable
 * download speed once its last stream closes.
 */
public class BandwidthReporter implements LocalCacheServer.BandwidthListener {
    public final VideoCacheMgr mgr;

    public BandwidthReporter(VideoCacheMgr mgr) {
        this.mgr = mgr;
    }

    @Override
    public void onBandwidthEstimate(String url, long openLatencyMs, long bitsPerSecond) {
        Log.d("VideoCacheMgr", "bandwidth " + url + ": open=" + openLatencyMs + "ms, speed=" + bitsPerSecond + "bps");
    }
}

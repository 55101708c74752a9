/*
 * Gathers streaming quality statistics from Processor.QosStats callbacks and latencies from a
 * PingTracer, turning each callback into a QosSample. Three listeners read the same kind of stats:
 * one forwards video figures to a StatsListener, one converts counters into per-second rates for
 * it, and one accumulates counters into a running sample and appends each sample, tagged with
 * foreground or background state, to a bounded list. start must run first, since it creates the
 * PingTracer and running sample that stop and finishCurrentSample use. drainSamples,
 * restoreSamples and the sampling listener share the list under the object's lock, and toJson
 * serializes a drained list with short keys.
 */
package app.live.report;

import android.os.SystemClock;

import com.app.util.CPUMonitor;
import com.app.util.MemoryUtil;
import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.PingTracer;
import com.torrovex.video.chat.vcall.host.HostVCallHintManage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsCollector implements PingTracer.PingCallback {

    /**
     * onVideoStats is fed by reportListener and onNetStats by netStatsListener; latencies reach it
     * as int values widened back to long, -1 until a ping result arrives.
     */
    public interface StatsListener {
        void onVideoStats(long googlePing, long kuPing, long wsPing, long videoBitrate, long videoSentFrames, long videoFilteredFrames, long lossRate, long videoFrameRate, long width, long height);

        void onNetStats(long videoSentBytesPerSecond, long videoInputBytesPerSecond, long audioFramesPerSecond, long videoFramesPerSecond, long droppedFrameCount);
    }

    // 数据指标
    public synchronized void start(StatsListener listener) {
        // Restarting is allowed: any earlier PingTracer is stopped before the new one starts, so
        // only one reports into this collector, and the running sample and positive-ping count are
        // reset with an elapsed-realtime timestamp; the pending sample list is kept.
        this.listener = listener;
        if (pingTracer != null) {
            pingTracer.stop();
        }
        pingTracer = new PingTracer();
        pingTracer.start(this);
        currentSample = new QosSample();
        currentSample.timestamp = SystemClock.elapsedRealtime();
        sampleCount = 0;
    }


    /**
     * Needs a prior start, since pingTracer is dereferenced without a null check; the running
     * sample and sample list are left in place so they can still be finished or drained.
     */
    public synchronized void stop() {
        listener = null;
        pingTracer.stop();
        hostManager = null;
    }
    private StatsListener listener;

    private PingTracer pingTracer;
    /**
     * Latest latencies from onPingResult, -1 until the first result; collectSample copies them
     * into each sample.
     */
    private long googleLatency = -1;
    private long ksyLatency = -1;
    private long wsLatency = -1;

    @Override
    public void onPingResult(long googleLatency, long ksyLatency, long wsLatency, long nodeKsLatency) {
        // pingCount grows on every result, so the log runs on the 2nd, 4th, 6th call and so on,
        // while the stored values update on every call; nodeKsLatency is not kept.
        if (++pingCount % 2 == 0) {
            // too many log
            KewlLiveLogger.log("Ping : gg="+googleLatency+",ksy="+ksyLatency+",ws="+wsLatency);
        }
        this.googleLatency = googleLatency;
        this.ksyLatency = ksyLatency;
        this.wsLatency = wsLatency;
    }

    /**
     * Forwards one callback's video figures to the listener without touching the running sample or
     * the sample list.
     */
    private Processor.QosManager.StatsInfoListener reportListener = new Processor.QosManager.StatsInfoListener() {
        @Override
        public void onStatsInfo(Processor.QosStats data) {
            QosSample sample = collectSample(data);
            String message = "onStatsInfo: data.v_sent_size: " + sample.videoSentBytes + "  data.a_sent_size:  " + sample.audioSentBytes + "  bitrate: " + sample.videoBitrate;


            // Reading the field once means the null check and the call use the same reference even
            // if stop clears the field in between.
            StatsListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onVideoStats(sample.googleLatency, sample.ksyLatency, sample.wsLatency, sample.videoBitrate, sample.videoSentFrames, sample.videoDroppedFrames, sample.lossRate, sample.videoFps, sample.videoWidth, sample.videoHeight);
            }
        }
    };

    private Processor.QosManager.StatsInfoListener netStatsListener = new Processor.QosManager.StatsInfoListener() {
        @Override
        public void onStatsInfo(Processor.QosStats data) {
            QosSample sample = collectSample(data);
            // per KB  byte / 1024
            // per second interval = tick_millisec / 1000
            double statspan = (data.tick(false) - data.tick(true))/1000.0;
            long vSentBps = (long) (sample.videoSentBytes/(statspan * 1024));
            long vInputBps = (long) (sample.videoInputBytes/(statspan * 1024));
            long aFps =  (long) (sample.audioInputFrames /statspan);
            long vFps =  (long) (sample.videoInputFrames /statspan);
            // Dropped frames go out as a raw count for the interval, not a rate, and already sum
            // input and output drops from collectSample.
            long droppedFrameCount = (long) sample.videoDroppedFrames;
            StatsListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onNetStats(vSentBps,vInputBps,aFps,vFps,droppedFrameCount);
            }
        }
    };


    /**
     * One statistics snapshot: counters hold per-callback values in collected samples but running
     * totals in the sample made by start, whose pingSum becomes an average once
     * finishCurrentSample runs.
     */
    public static class QosSample {
        public long timestamp = 0;
        public volatile int videoSentFrames = 0;
        public volatile int videoSentBytes = 0;
        public volatile int videoDroppedBytes = 0;
        public volatile int videoDroppedFrames = 0;
        public volatile int videoInputBytes = 0;
        public volatile int audioInputBytes = 0;
        public volatile int audioSentFrames = 0;
        public volatile int audioSentBytes = 0;
        public volatile int audioDroppedBytes = 0;
        public volatile int audioDroppedFrames = 0;
        public volatile int videoInputFrames = 0;
        public volatile int audioInputFrames = 0;
        public volatile int googleLatency = 0;
        public volatile int ksyLatency = 0;
        public volatile int wsLatency = 0;
        /**
         * Only the running sample fills these: the sum of positive Google latencies and the number
         * of callbacks without one.
         */
        public volatile long pingSum = 0;
        public volatile long pingMissCount = 0;
        public String serverIp = "";
        public volatile long memoryMb = 0;
        public volatile int cpuGlobal = 0;
        public volatile int cpuApp = 0;
        public volatile int sdkType = 0;
        /**
         * Received audio and video frame deltas from an active video call, 0 when none is active.
         */
        public volatile int audioFramesPer5s = 0;
        public volatile int videoFramesPer5s = 0;
        /**
         * 0 for foreground, 1 if the app was in background at or since the previous sampling
         * callback.
         */
        public volatile int appState = 0;
        public volatile int lossRate = 0;
        public volatile int zegoNetQuality = 0;
        public volatile int videoBitrate = 0;
        public volatile int videoWidth = 0;
        public volatile int videoHeight = 0;
        public volatile int videoFps = 0;
    }

    /**
     * Each callback both adds to the running sample and appends its own per-interval sample to the
     * bounded list.
     */
    private Processor.QosManager.StatsInfoListener qosListener = new Processor.QosManager.StatsInfoListener() {
        @Override
        public void onStatsInfo(Processor.QosStats data) {
            QosSample sample = collectSample(data);

            // This accumulation runs outside the lock and is skipped entirely before start has
            // created the running sample.
            if (currentSample != null) {
                currentSample.videoSentFrames += sample.videoSentFrames;
                currentSample.videoSentBytes += sample.videoSentBytes;
                currentSample.videoDroppedBytes += sample.videoDroppedBytes;
                currentSample.videoDroppedFrames += sample.videoDroppedFrames;
                currentSample.videoInputBytes += sample.videoInputBytes;
                currentSample.videoInputFrames += sample.videoInputFrames;

                currentSample.audioSentFrames += sample.audioSentFrames;
                currentSample.audioSentBytes += sample.audioSentBytes;
                currentSample.audioDroppedBytes += sample.audioDroppedBytes;
                currentSample.audioDroppedFrames += sample.audioDroppedFrames;
                currentSample.audioInputBytes += sample.audioInputBytes;
                currentSample.audioInputFrames += sample.audioInputFrames;

                int googleLatency = sample.googleLatency;
                // Only positive latencies count toward the average, so the initial -1 and any zero
                // result are tallied as misses; e.g. latencies 80, -1, 120 give pingSum 200,
                // sampleCount 2 and one miss.
                if (googleLatency > 0) {
                    sampleCount++;
                    currentSample.pingSum += googleLatency;
                } else {
                    currentSample.pingMissCount++;

                }
            }

            // The sample list is changed only under this object's lock, shared with drainSamples
            // and restoreSamples, so a drain never sees a half-added sample.
            synchronized (StatsCollector.this) {
                // Going to background and back between two callbacks leaves inBackground false but
                // backgroundSeen true, so the next sample is still 1 and the one after can be 0.
                // While the app stays in background the flag is not cleared, so the first
                // foreground sample afterwards is also 1.
                if (inBackground) {
                    sample.appState = 1;
                } else {
                    if (backgroundSeen) {
                        // 上次统计间隔中，曾经是后台状态，则无论如何都返回1
                        sample.appState = 1;

                        // 同一段数据中，如果出现过状态1，则用1代替
                        backgroundSeen = false;
                    } else {
                        sample.appState = 0;
                    }
                }

                // After the append the trim keeps the list at no more than 100 entries.
                samples.add(sample);
                trimSamples();
            }

        }
    };

    /**
     * Number of positive Google latencies added to the running sample's pingSum since start; the
     * divisor used by finishCurrentSample.
     */
    private int sampleCount = 0;


    /**
     * inBackground mirrors the last setBackground call; backgroundSeen latches any switch to
     * background until the sampling listener consumes it.
     */
    private boolean inBackground = false;
    private boolean backgroundSeen = false;
    private QosSample currentSample = null;

    /**
     * Turns pingSum into the mean positive latency by integer division, e.g. 200 over 2 pings
     * gives 100 and 250 over 3 gives 83, or 0 when no positive ping arrived. The division is in
     * place on the shared running sample, so each further call divides again, and the result is
     * null before any start.
     */
    public QosSample finishCurrentSample() {
        if (currentSample != null) {
            if (sampleCount != 0) {
                currentSample.pingSum /= sampleCount;
            } else {
                currentSample.pingSum = 0;
            }
        }
        return currentSample;
    }

    /**
     * Each counter is queried by stream type, endpoint (INPUT or OUTPUT), action (KEEP or DROP)
     * and unit (FRAME or BYTE): input-keep counts as input, output-keep as sent, and drops add the
     * input and output drop figures.
     */
    private QosSample collectSample(Processor.QosStats data) {
        QosSample sample = new QosSample();
        sample.audioInputFrames = (int) data.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME);
        sample.audioInputBytes = (int) data.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE);
        sample.    audioDroppedFrames = (int) data.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME)
                + (int) data.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME);
        sample.audioDroppedBytes = (int) data.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE)
                + (int) data.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE);
        sample.audioSentFrames = (int) data.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME);
        sample.audioSentBytes = (int) data.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE);
        sample.videoInputFrames = (int) data.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME);
        sample.videoInputBytes = (int) data.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE);
        sample.videoDroppedFrames = (int) data.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME)
                + (int) data.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME);
        sample.videoDroppedBytes = (int) data.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE)
                + (int) data.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE);
        sample.videoSentFrames = (int) data.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME);
        sample.videoSentBytes = (int) data.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE);
        // Latest ping values at collection time, narrowed to int; -1 before any ping result.
        sample.googleLatency = (int) googleLatency;
        sample.ksyLatency = (int) ksyLatency;
        sample.wsLatency = (int) wsLatency;
        // Named properties are read by string key and narrowed to int.
        sample.serverIp = data.queryString(Processor.QosData.defineStringProp("serverip"));
        sample.lossRate = (int) data.queryLong(Processor.QosData.defineStringProp("loss_rate"));
        sample.zegoNetQuality = (int) data.queryLong(Processor.QosData.defineStringProp("zego_net_qu"));
        sample.videoBitrate = (int) data.queryLong(Processor.QosData.defineStringProp("video_bitrate"));
        sample.videoFps = (int) data.queryLong(Processor.QosData.defineStringProp("video_fps"));
        sample.videoWidth = (int) data.queryLong(Processor.QosData.defineStringProp("video_width"));
        sample.videoHeight = (int) data.queryLong(Processor.QosData.defineStringProp("video_height"));
        // The timestamp comes from data.tick(false), whereas start stamps the running sample with
        // SystemClock.elapsedRealtime.
        sample.timestamp = data.tick(false);
        // Integer division from KB, so 307200 KB gives 300 MB and anything under 1024 KB gives 0.
        sample.memoryMb = MemoryUtil.myMemoryUsageInKB() / 1024;

        CPUMonitor.CPUPercentage cpuPercentage = new CPUMonitor.CPUPercentage();
        CPUMonitor.getInstance().getLatestPercentage(cpuPercentage);

        // Percentages are rounded and clamped so a negative reading is stored as 0.
        sample.cpuGlobal = Math.round(cpuPercentage.global());
        if (sample.cpuGlobal < 0) {
            sample.cpuGlobal = 0;
        }
        sample.cpuApp = Math.round(cpuPercentage.mine());
        if (sample.cpuApp < 0) {
            sample.cpuApp = 0;
        }

        // Read once into a local so a concurrent setHostManager or stop cannot split the check
        // from the reads; the call fields stay 0 unless a video call is active.
        HostVCallHintManage manager = hostManager;
        if (manager != null && manager.hasActiveVcall() ) {
            sample.sdkType = manager.getSdkType();
            sample.audioFramesPer5s = manager.getRecvAudioDelta();
            sample.videoFramesPer5s = manager.getRecvVideoDelta();
        } else {
            sample.sdkType = 0;
            sample.audioFramesPer5s = 0;
            sample.videoFramesPer5s = 0;
        }

        return sample;
    }

    /**
     * Pending per-interval samples, oldest first, bounded by trimSamples and guarded by this
     * object's lock.
     */
    private ArrayList<QosSample> samples = new ArrayList<>();

    /**
     * Writes each sample into a stat array using short keys such as t, pg and vss; pingSum,
     * pingMissCount and the input counters are not written.
     */
    public static String toJson(ArrayList<QosSample> samples) {
        JSONObject root = new JSONObject();
        JSONArray samplesArray = new JSONArray();

        for (QosSample sample : samples) {
            JSONObject sampleJson = new JSONObject();
            try {
                sampleJson.put("t", sample.timestamp);
                sampleJson.put("pg", sample.googleLatency);
                sampleJson.put("pksy", sample.ksyLatency);
                sampleJson.put("pws", sample.wsLatency);
                sampleJson.put("vss", sample.videoSentBytes);
                sampleJson.put("vsp", sample.videoSentFrames);
                sampleJson.put("ass", sample.audioSentBytes);
                sampleJson.put("asp", sample.audioSentFrames);
                sampleJson.put("vds", sample.videoDroppedBytes);
                sampleJson.put("vdp", sample.videoDroppedFrames);
                sampleJson.put("ads", sample.audioDroppedBytes);
                sampleJson.put("adp", sample.audioDroppedFrames);
                sampleJson.put("serverip", sample.serverIp);
                sampleJson.put("mem", sample.memoryMb);
                sampleJson.put("cpu", sample.cpuGlobal);
                sampleJson.put("cpu_me", sample.cpuApp);
                sampleJson.put("sdk_type", sample.sdkType);
                sampleJson.put("audioFramesPer5s", sample.audioFramesPer5s);
                sampleJson.put("videoFramesPer5s", sample.videoFramesPer5s);
                sampleJson.put("appState", sample.appState);
                sampleJson.put("lossRate", sample.lossRate);
                sampleJson.put("zego_net", sample.zegoNetQuality);
                sampleJson.put("vBitrate", sample.videoBitrate);
                sampleJson.put("vWidth", sample.videoWidth);
                sampleJson.put("vHeight", sample.videoHeight);
                sampleJson.put("vFps", sample.videoFps);
                samplesArray.put(sampleJson);
            } catch (JSONException exp) {
                // cannot pass here
            }
        }

        try {
            root.put("stat", samplesArray);
            // The output of toString(0) is stripped of newlines to give a single line; the string
            // exp is returned if serialization fails.
            String result = root.toString(0);
            result = result.replaceAll("\n", "");
            return result;
        } catch (JSONException exp) {
            return "exp";
        }
    }

    /**
     * Copies and clears the list in one locked step, so each sample is handed out once; an empty
     * list comes back when nothing is pending.
     */
    public ArrayList<QosSample> drainSamples() {
        synchronized (this) {
            ArrayList<QosSample> results = new ArrayList<>();
            results.addAll(samples);
            samples.clear();
            return results;
        }
    }

    /**
     * The three getters return listener instances created with this collector, the same object on
     * every call.
     */
    public Processor.QosManager.StatsInfoListener getReportListener() {
        return reportListener;
    }

    public Processor.QosManager.StatsInfoListener getNetStatsListener() {
        return netStatsListener;
    }

    public Processor.QosManager.StatsInfoListener getSampleListener() {
        return qosListener;
    }

    /**
     * Puts previously drained samples back in front of newer ones and trims from the front; e.g.
     * 30 restored plus 80 pending make 110, so the oldest 60, all 30 restored and 30 pending, are
     * dropped and the newest 50 stay.
     */
    public void restoreSamples(ArrayList<QosSample> restored) {
        synchronized (this) {
            samples.addAll(0, restored);
            trimSamples();
        }
    }


    /**
     * Counts ping results only to throttle the log in onPingResult.
     */
    private int pingCount = 0;

    /**
     * Optional source of video-call figures for collectSample; stop clears it.
     */
    private HostVCallHintManage hostManager;

    public void setHostManager(HostVCallHintManage hostManager) {
        this.hostManager = hostManager;
    }

    /**
     * A true call latches backgroundSeen, which only the sampling listener clears, so a short trip
     * to background is reported even if it ends before the next stats callback.
     */
    public void setBackground(boolean beBack) {
        if ((backgroundSeen == false) && (beBack == true)) {
            backgroundSeen = beBack;
        }
        inBackground = beBack;
    }

    /**
     * Callers hold the lock. With 101 samples, 51 are removed from the front one at a time,
     * leaving the newest 50.
     */
    private void trimSamples() {
        // above 100 samples, keep only the newest 50
        if (samples.size() > 100) {
            int count = samples.size() - 50;
            for (int i = 0; i < count; ++i) {
                samples.remove(0);
            }
        }
    }
}

/*
 * Gathers live-stream quality statistics between heartbeats for a broadcasting host. start()
 * resets the running record and starts a PingTracer, whose callback onPingResult keeps the latest
 * three ping values. The three StatsInfoListeners add dropped-byte counts into the current
 * HeartStatData once setLiveState(true) has been seen, and finishCurrentStat turns that sum into a
 * per-sample mean. collectStats builds a separate snapshot from a QosStats object plus ping,
 * memory, CPU and video-call figures. Snapshots are queued with addStats, capped by trimStatList,
 * taken out with drainStats and turned into one-line JSON by toJsonString, with statList access
 * synchronized on this object.
 */
package com.cmcm.cmlive.activity.fragment;

import android.os.SystemClock;

import com.cmcm.util.CPUMonitor;
import com.cmcm.util.MemoryUtil;
import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor.QosData;
import com.ralviria.recordlib.service.model.base.Processor.QosManager.StatsInfoListener;
import com.ralviria.recordlib.service.model.base.Processor.QosStats;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.PingTracer;
import com.torrovex.cmvideo.chat.vcall.host.HostVCallHintManage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpLiveHeartBeatStat implements PingTracer.PingCallback {

    public PingTracer pingTracer;
    /**
     * Latest ping results stored by onPingResult. They are -1 until the first result arrives and
     * are copied into each snapshot by collectStats.
     */
    public long pingGg = -1;
    public long pingKsy = -1;
    public long pingWs = -1;
    //两次心跳间收集的历史数据
    public ArrayList<HeartStatData> statList = new ArrayList<>();
    public ILiveStatCallBack mCb;

    /**
     * liveNow follows every setLiveState call. liveStarted latches to true on the first live call,
     * and nothing here sets it back to false, including start().
     */
    public boolean liveNow = false;
    public boolean liveStarted = false;
    /**
     * Running record the listeners add into. start creates it and finishCurrentStat reads it.
     */
    public HeartStatData current = null;
    /**
     * Counts callbacks from all three listeners together, so one audio, one video and one net
     * callback count as three samples toward the same sum.
     */
    public int sampleCount = 0;
    /**
     * State from the previous finishCurrentStat: the sample count it divided by and the raw sum
     * before that division. The next call uses them to rebuild the raw sum.
     */
    private int summaryCount = 0;
    private long summaryRaw = 0;

    public StatsInfoListener audioStatsListener = new StatsInfoListener() {
        @Override
        public void onStatsInfo(QosStats stats) {
            // Adds audio bytes dropped at the output endpoint to the shared sum, but only after a
            // live start and while current exists.
            long intAudioDroppedKB = stats.query(Frame.StreamType.AUDIO,
                    QosStats.Endpoint.OUTPUT, QosStats.Action.DROP, QosStats.Unit.BYTE);
            if (current != null && liveStarted) {
                long audioAverageValue = current.averageValue;
                audioAverageValue += intAudioDroppedKB;
                sampleCount++;
                current.averageValue = audioAverageValue;
            }
        }
    };

    public StatsInfoListener videoStatsListener = new StatsInfoListener() {
        @Override
        public void onStatsInfo(QosStats stats) {
            // Same as the audio listener but for video bytes dropped at the output endpoint.
            long intVideoDroppedKB = stats.query(Frame.StreamType.VIDEO,
                    QosStats.Endpoint.OUTPUT, QosStats.Action.DROP, QosStats.Unit.BYTE);
            if (current != null && liveStarted) {
                long videoAverageValue = current.averageValue;
                videoAverageValue += intVideoDroppedKB;
                sampleCount++;
                current.averageValue = videoAverageValue;
            }
        }
    };

    public StatsInfoListener netStatsListener = new StatsInfoListener() {
        @Override
        public void onStatsInfo(QosStats stats) {
            // Adds audio and video bytes dropped at the input endpoint as a single sample. For
            // example, 120 audio bytes plus 80 video bytes add 200 to the sum and 1 to
            // sampleCount.
            long intNetDroppedKB = stats.query(Frame.StreamType.AUDIO,
                    QosStats.Endpoint.INPUT, QosStats.Action.DROP, QosStats.Unit.BYTE);
            intNetDroppedKB += stats.query(Frame.StreamType.VIDEO,
                    QosStats.Endpoint.INPUT, QosStats.Action.DROP, QosStats.Unit.BYTE);

            if (current != null && liveStarted) {
                long netAverageValue = current.averageValue;
                netAverageValue += intNetDroppedKB;
                sampleCount++;
                current.averageValue = netAverageValue;
            }
        }
    };

    /**
     * Counts ping results so that only every second one is logged.
     */
    public int pingCount = 0;
    /**
     * Optional. When it is set and a video call is active, collectStats copies its SDK type and
     * 5-second frame counts.
     */
    public HostVCallHintManage hintManage;

    /**
     * 直播数据统计模型
     */
    public static class HeartStatData {
        //时间戳
        public long timestamp = 0;
        //视频发送包个数
        public volatile int v_sent_pack = 0;
        //视频发送包大小  Byte
        public volatile int v_sent_size = 0;
        //视频丢包大小 Byte
        public volatile int v_drop_size = 0;
        //视频丢包数量  个数
        public volatile int v_drop_pack = 0;
        //视频添加队列成功大小  byte
        public volatile int v_add_size = 0;
        //音频添加队列成功大小  byte
        public volatile int audioAddSize = 0;
        //音频发送包个数
        public volatile int a_sent_pack = 0;
        //音频发送包大小  byte
        public volatile int a_sent_size = 0;
        //音频丢包大小 byte
        public volatile int a_drop_size = 0;
        //音频丢包数量 个数
        public volatile int a_drop_pack = 0;
        //视频添加队列成功的包数
        public volatile int v_add_pack = 0;
        //音频添加队列成功的包数
        public volatile int a_add_pack = 0;
        //GG延时
        public volatile int pingGg = 0;
        //KSY延时
        public volatile int pingKsy = 0;
        //WS延时
        public volatile int pingWs = 0;
        //丢包平均值
        public volatile long averageValue = 0;
        public volatile long sampleTotal = 0;
        //server ip
        public String serverIp = "";

        public volatile long memory = 0; //内存大小，单位 MB
        public volatile int cpuPercent = 0; // 0~100
        public volatile int cpuMePercent = 0; // 0~100
        public volatile int sdkType = 0;
        public volatile int audioFramesPer5s = 0;
        public volatile int videoFramesPer5s = 0;
        public volatile int appState = 0;
        public volatile int loss_rate = 0;  //音频丢包率
        public volatile int zegoNet = 0;    //zego网络质量

    }

    /**
     * Each snapshot becomes an object with short keys inside the "stat" array. A snapshot whose
     * put throws is left out, since arr.put comes last in the try. toString(0) with newlines
     * removed gives a single line, and "exp" is returned if the outer put or the serialization
     * fails.
     */
    public static String toJsonString(ArrayList<HeartStatData> stats) {
        JSONObject jo = new JSONObject();
        JSONArray arr = new JSONArray();
        for (HeartStatData data : stats) {
            JSONObject jobj = new JSONObject();
            try {
                jobj.put("t", data.timestamp);
                jobj.put("pg", data.pingGg);
                jobj.put("pksy", data.pingKsy);
                jobj.put("pws", data.pingWs);
                jobj.put("vss", data.v_sent_size);
                jobj.put("vsp", data.v_sent_pack);
                jobj.put("ass", data.a_sent_size);
                jobj.put("asp", data.a_sent_pack);
                jobj.put("vds", data.v_drop_size);
                jobj.put("vdp", data.v_drop_pack);
                jobj.put("ads", data.a_drop_size);
                jobj.put("adp", data.a_drop_pack);
                jobj.put("serverip", data.serverIp);
                jobj.put("mem", data.memory);
                jobj.put("cpu", data.cpuPercent);
                jobj.put("cpu_me", data.cpuMePercent);
                jobj.put("sdk_type", data.sdkType);
                jobj.put("audioFramesPer5s", data.audioFramesPer5s);
                jobj.put("videoFramesPer5s", data.videoFramesPer5s);
                jobj.put("appState", data.appState);
                jobj.put("lossRate", data.loss_rate);
                jobj.put("zego_net", data.zegoNet);
                arr.put(jobj);
            } catch (JSONException e) {
            }
        }
        try {
            jo.put("stat", arr);
            String str = jo.toString(0).replaceAll("\n", "");
            return str;
        } catch (JSONException e) {
        }
        return "exp";
    }

    /**
     * Inserts the batch at index 0 in its given order and trims under the same lock, so drainStats
     * never sees an untrimmed list.
     */
    public void addStats(ArrayList<HeartStatData> stats) {
        synchronized (this) {
            statList.addAll(0, stats);
            trimStatList();
        }
    }

    /**
     * Integer mean with truncation: a sum of 300 over 4 samples gives 75. Zero samples gives 0
     * rather than dividing by zero. The sample count and current are not reset here; a second
     * call with no new samples gives the same mean.
     */
    public HeartStatData finishCurrentStat() {
        if (current != null) {
            if (sampleCount != 0) {
                if (summaryCount != sampleCount) {
                    if (summaryCount != 0) {
                        // Rebuilds the raw running sum. Say a first call left summaryRaw 300,
                        // summaryCount 4 and a mean of 75. Two more samples adding 100 make
                        // averageValue 175 and sampleCount 6, so this line gives 300 + 175 - 75 =
                        // 400. That value is stored as the new raw sum and then divided by 6 to
                        // give 66.
                        current.averageValue = summaryRaw + current.averageValue - summaryRaw / summaryCount;
                    }
                    summaryRaw = current.averageValue;
                    summaryCount = sampleCount;
                    current.averageValue = current.averageValue / sampleCount;
                }
            } else {
                current.averageValue = 0;
            }

        }
        return current;
    }

    /**
     * Copies and clears under the lock, so a batch added at the same time lands wholly in this
     * result or in the next drain.
     */
    public ArrayList<HeartStatData> drainStats() {
        synchronized (this) {
            ArrayList<HeartStatData> data = new ArrayList<>();
            data.addAll(statList);
            statList.clear();
            return data;
        }
    }

    public StatsInfoListener getVideoStatsListener() {
        return videoStatsListener;
    }

    public StatsInfoListener getNetStatsListener() {
        return netStatsListener;
    }

    public StatsInfoListener getAudioStatsListener() {
        return audioStatsListener;
    }

    //限制历史数据个数
    public final void trimStatList() {
        // Trims only once the list exceeds 100, then cuts it down to 50 by removing from the
        // front. For example, 101 entries lose 51, leaving 50.
        if (statList.size() > 100) {
            int cnt = statList.size() - 50;
            for (int i = 0; i < cnt; i++) {
                statList.remove(0);
            }
        }
    }

    public void setLiveState(boolean live) {
        if (!liveStarted && live) {
            liveStarted = live;
        }
        liveNow = live;
    }

    @Override
    public void onPingResult(long gg, long ksy, long ws, long avg) {
        pingCount++;
        if (pingCount % 2 == 0) {
            KewlLiveLogger.log("Ping : gg=" + gg + ",ksy=" + ksy + ",ws=" + ws);
        }
        pingGg = gg;
        pingKsy = ksy;
        pingWs = ws;
    }

    /**
     * Builds a new snapshot and leaves current and statList untouched. Drop counts and sizes add
     * the input and output drop figures: 3 frames dropped at input and 2 at output give
     * a_drop_pack 5. KEEP at input fills the add fields and KEEP at output fills the sent fields,
     * with each long result narrowed to int.
     */
    public final HeartStatData collectStats(QosStats stats) {

        HeartStatData s = new HeartStatData();
        s.a_add_pack = (int) stats.query(Frame.StreamType.AUDIO, QosStats.Endpoint.INPUT, QosStats.Action.KEEP,
                QosStats.Unit.FRAME);
        s.audioAddSize = (int) stats.query(Frame.StreamType.AUDIO, QosStats.Endpoint.INPUT, QosStats.Action.KEEP,
                QosStats.Unit.BYTE);
        int temp1 = (int) stats.query(Frame.StreamType.AUDIO, QosStats.Endpoint.INPUT, QosStats.Action.DROP,
                QosStats.Unit.FRAME);
        temp1 += (int) stats.query(Frame.StreamType.AUDIO, QosStats.Endpoint.OUTPUT, QosStats.Action.DROP,
                QosStats.Unit.FRAME);
        s.a_drop_pack = temp1;
        temp1 = (int) stats.query(Frame.StreamType.AUDIO, QosStats.Endpoint.INPUT, QosStats.Action.DROP,
                QosStats.Unit.BYTE);
        temp1 += (int) stats.query(Frame.StreamType.AUDIO, QosStats.Endpoint.OUTPUT, QosStats.Action.DROP,
                QosStats.Unit.BYTE);
        s.a_drop_size = temp1;

        s.a_sent_pack = (int) stats.query(Frame.StreamType.AUDIO, QosStats.Endpoint.OUTPUT, QosStats.Action.KEEP,
                QosStats.Unit.FRAME);
        s.a_sent_size = (int) stats.query(Frame.StreamType.AUDIO, QosStats.Endpoint.OUTPUT, QosStats.Action.KEEP,
                QosStats.Unit.BYTE);

        s.v_add_pack = (int) stats.query(Frame.StreamType.VIDEO, QosStats.Endpoint.INPUT, QosStats.Action.KEEP,
                QosStats.Unit.FRAME);
        s.v_add_size = (int) stats.query(Frame.StreamType.VIDEO, QosStats.Endpoint.INPUT, QosStats.Action.KEEP,
                QosStats.Unit.BYTE);

        int temp2 = (int) stats.query(Frame.StreamType.VIDEO, QosStats.Endpoint.INPUT, QosStats.Action.DROP,
                QosStats.Unit.FRAME);
        temp2 += (int) stats.query(Frame.StreamType.VIDEO, QosStats.Endpoint.OUTPUT, QosStats.Action.DROP,
                QosStats.Unit.FRAME);
        s.v_drop_pack = temp2;
        temp2 = (int) stats.query(Frame.StreamType.VIDEO, QosStats.Endpoint.INPUT, QosStats.Action.DROP,
                QosStats.Unit.BYTE);
        temp2 += (int) stats.query(Frame.StreamType.VIDEO, QosStats.Endpoint.OUTPUT, QosStats.Action.DROP,
                QosStats.Unit.BYTE);
        s.v_drop_size = temp2;

        s.v_sent_pack = (int) stats.query(Frame.StreamType.VIDEO, QosStats.Endpoint.OUTPUT, QosStats.Action.KEEP,
                QosStats.Unit.FRAME);
        s.v_sent_size = (int) stats.query(Frame.StreamType.VIDEO, QosStats.Endpoint.OUTPUT, QosStats.Action.KEEP,
                QosStats.Unit.BYTE);

        // Pings are narrowed to int, so -1 carries through when no result has arrived yet.
        s.pingGg = (int) pingGg;
        s.pingKsy = (int) pingKsy;
        s.pingWs = (int) pingWs;


        s.serverIp = stats.queryString(QosData.defineStringProp("serverip"));

        s.loss_rate = (int) stats.queryLong(QosData.defineStringProp("loss_rate"));
        s.zegoNet = (int) stats.queryLong(QosData.defineStringProp("zego_net_qu"));
        s.timestamp = stats.tick(false);
        s.memory = MemoryUtil.getTotalPssMemory() / 1024;// 内存大小，单位 MB
        CPUMonitor.CPUPercentage percentage = new CPUMonitor.CPUPercentage();
        CPUMonitor.getInstance().copyPercentage(percentage);
        // CPU readings are rounded to whole percent and negative values are clamped to 0. For
        // example, -1.2 rounds to -1 and becomes 0.
        s.cpuPercent = Math.round(percentage.getDeviceUsage());
        if (s.cpuPercent < 0) {
            s.cpuPercent = 0;
        }
        s.cpuMePercent = Math.round(percentage.getAppUsage());
        if (s.cpuMePercent < 0) {
            s.cpuMePercent = 0;
        }
        //视频通话质量埋点
        if (hintManage != null && hintManage.isVCallActive()) {
            s.sdkType = hintManage.getSdkType();//sdk类型
            s.audioFramesPer5s = hintManage.getAudioFramesPer5s();//5s内音频包数量
            s.videoFramesPer5s = hintManage.getVideoFramesPer5s();//5s内视频包数量
        } else {
            s.sdkType = 0;//sdk类型
            s.audioFramesPer5s = 0;//5s内音频包数量
            s.videoFramesPer5s = 0;//5s内视频包数量
        }

        return s;
    }

    public interface ILiveStatCallBack {
        public void onStats(long fps, long speed, long level, long drop, long add);

        public void onStatsExtended(long pub_byte, long pub_pack, long drop_byte, long drop_pack,
                                    long latency, long intervalMills, long ping);
    }

    /**
     * Resets the averaging state and starts a new PingTracer with this object as its callback.
     * current's timestamp comes from elapsedRealtime, while collectStats takes its timestamps from
     * stats.tick.
     */
    public synchronized void start(ILiveStatCallBack cb) {
        mCb = cb;
        pingTracer = new PingTracer();
        pingTracer.start(this);
        current = new HeartStatData();
        current.timestamp = SystemClock.elapsedRealtime();
        sampleCount = 0;
        summaryCount = 0;
        summaryRaw = 0;
    }

    /**
     * Clears the callback and stops the tracer. start must have run first, since pingTracer is
     * created there. current is kept, so finishCurrentStat still returns the last record.
     */
    public synchronized void stop() {
        mCb = null;
        pingTracer.stop();
    }

    public void setHintManage(HostVCallHintManage hintManage) {
        this.hintManage = hintManage;
    }
}

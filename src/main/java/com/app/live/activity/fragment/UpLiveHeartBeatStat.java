/*
 * Gathers live-broadcast quality samples and turns them into compact JSON. The three stats
 * listeners are each built with this object. buildStatData reads a Processor.QosStats snapshot and
 * adds the latest ping times, CPU, memory and video-call counters to make one HeartStatData
 * record. A PingTracer started by start() reports through onPingResult, which stores the ping
 * values copied into later records. statList holds pending records; prependStats adds and trims
 * them under the object's lock, and drainStats hands them off and empties the list. start() must
 * run before stop().
 */
package com.app.live.activity.fragment;

import android.os.SystemClock;

import com.app.util.CPUMonitor;
import com.app.util.MemoryUtil;
import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.PingTracer;
import com.torrovex.video.chat.vcall.host.HostVCallHintManage;

import app.live.push.stat.listener.PrimaryStatsListener;
import app.live.push.stat.listener.SecondaryStatsListener;
import app.live.push.stat.listener.TertiaryStatsListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpLiveHeartBeatStat implements PingTracer.PingCallback {
	public HostVCallHintManage hostvcallmanage;

	/**
	 * Stay at -1 until the first ping result arrives, so a record built earlier reports -1 for
	 * each ping.
	 */
	public long pingGg = -1;
	public long pingKsy = -1;
	public long pingWs = -1;
	/**
	 * Kept at 100 entries or fewer by prependStats; prependStats and drainStats lock this object,
	 * but getStatList returns the list without locking.
	 */
	public ArrayList<HeartStatData> statList = new ArrayList<UpLiveHeartBeatStat.HeartStatData>();
	public PingTracer pingTracer;
	public ILiveStatCallBack mCb;
	public boolean vCalling = false;
	/**
	 * Latches to true in setVCalling once a call starts and stays true until setVCallSeen resets
	 * it.
	 */
	public boolean vCallSeen = false;

	public HeartStatData currentData = null;
	public int sampleCount = 0;
	/**
	 * getSummary state: summaryRaw is the undivided total from the last division and summaryCount
	 * is the sample count it was divided by; start() zeroes both.
	 */
	private int summaryCount = 0;
	private long summaryRaw = 0;

	/**
	 * Created with this object at construction, so they exist before start() runs.
	 */
	public Processor.QosManager.StatsInfoListener mSecondaryStatsListener = new SecondaryStatsListener(this);

	public Processor.QosManager.StatsInfoListener mTertiaryStatsListener = new TertiaryStatsListener(this);

	public Processor.QosManager.StatsInfoListener mPrimaryStatsListener = new PrimaryStatsListener(this);

	public Processor.QosManager.StatsInfoListener getSecondaryStatsListener() {
		return mSecondaryStatsListener;
	}

	public Processor.QosManager.StatsInfoListener getTertiaryStatsListener() {
		return mTertiaryStatsListener;
	}

	public Processor.QosManager.StatsInfoListener getPrimaryStatsListener() {
		return mPrimaryStatsListener;
	}

	public interface ILiveStatCallBack {

		void onDetailedStats(long serial, long accumulation, long now, long elapsed, long before, long delta, long client_type);

		void onBasicStats(final long serial, final long accumulation, final long now, final long elapsed, final long delta);
	}

	/**
	 * One sample, whose counters are volatile so a value written on one thread is seen on another;
	 * timestamp and serverIp are not volatile, and buildStatJson writes neither the add counters
	 * nor accumulatedTotal.
	 */
	public static class HeartStatData {
		public long timestamp = 0;
		public volatile int v_sent_pack = 0;
		public volatile int v_sent_size = 0;
		public volatile int v_drop_size = 0;
		public volatile int v_drop_pack = 0;
		public volatile int v_add_size = 0;
		public volatile int aAddSize = 0;

		public volatile int a_sent_pack = 0;
		public volatile int a_sent_size = 0;
		public volatile int a_drop_size = 0;
		public volatile int a_drop_pack = 0;

		public volatile int v_add_pack = 0;
		public volatile int a_add_pack = 0;

		public volatile int pingGg = 0;
		public volatile int pingKsy = 0;
		public volatile int pingWs = 0;

		public volatile long accumulatedTotal = 0;

		public volatile long reservedValue = 0;
		public String serverIp = "";

		public volatile long memory = 0;
		public volatile int cpu = 0;
		public volatile int cpuMe = 0;
		
		public volatile int sdkType = 0;
		public volatile int audioRemoteCount = 0;
		public volatile int videoRemoteCount = 0;

		public volatile int appState = 0;

		public volatile int loss_rate = 0;
		public volatile int zegoNet = 0;
	}

	/**
	 * Stops any earlier tracer so only one keeps pinging, then resets the summary state with a
	 * fresh record stamped by the monotonic elapsedRealtime clock.
	 */
	public synchronized void start(ILiveStatCallBack cb) {
		mCb = cb;
		if (pingTracer != null) {
			pingTracer.stop();
		}
		pingTracer = new PingTracer();
		pingTracer.start(this);

		currentData = new HeartStatData();
		currentData.timestamp = SystemClock.elapsedRealtime();
		sampleCount = 0;
		summaryCount = 0;
		summaryRaw = 0;
	}

	/**
	 * Clearing mCb makes later setPaused calls return early; pingTracer is dereferenced without a
	 * check, so start() must have run first.
	 */
	public synchronized void stop() {
		mCb = null;
		pingTracer.stop();
	}

	/** While the broadcaster's screen is in the background the pings stop; they go on when it returns. */
	public synchronized void setPaused(boolean paused) {
		if (pingTracer == null || mCb == null) {
			return;
		}
		if (paused) {
			pingTracer.stop();
		} else {
			pingTracer.start(this);
		}
	}

	public void setVCallManager(HostVCallHintManage hostvcallmanage) {
		this.hostvcallmanage = hostvcallmanage;
	}

	/**
	 * Each counter is one query keyed by stream type, endpoint (INPUT or OUTPUT), action (KEEP or
	 * DROP) and unit (FRAME or BYTE), with the long result cast to int.
	 */
	public final HeartStatData buildStatData(Processor.QosStats stats) {
		HeartStatData r = new HeartStatData();

		// 音频算上input的数据
		r.a_add_pack = (int) stats.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.INPUT,
				Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME);
		r.aAddSize = (int) stats.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.INPUT,
				Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE);

		// Drops at both endpoints are summed; for example, 2 input drops plus 3 output drops give
		// 5.
		r.a_drop_pack = (int) stats.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.INPUT,
				Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME)
				+ (int) stats.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.OUTPUT,
						Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME);
		r.a_drop_size = (int) stats.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.INPUT,
				Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE)
				+ (int) stats.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.OUTPUT,
						Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE);

		r.a_sent_pack = (int) stats.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.OUTPUT,
				Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME);
		r.a_sent_size = (int) stats.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.OUTPUT,
				Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE);

		r.v_add_pack = (int) stats.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.INPUT,
				Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME);
		r.v_add_size = (int) stats.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.INPUT,
				Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE);

		r.v_drop_pack = (int) stats.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.INPUT,
				Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME)
				+ (int) stats.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.OUTPUT,
						Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME);
		r.v_drop_size = (int) stats.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.INPUT,
				Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE)
				+ (int) stats.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.OUTPUT,
						Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE);

		r.v_sent_pack = (int) stats.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.OUTPUT,
				Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME);
		r.v_sent_size = (int) stats.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.OUTPUT,
				Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE);

		// Values from the most recent onPingResult, or -1 if none has arrived.
		r.pingGg = (int) pingGg;
		r.pingKsy = (int) pingKsy;
		r.pingWs = (int) pingWs;
		r.serverIp = stats.queryString(Processor.QosData.defineStringProp("serverip"));

		r.loss_rate = (int) stats.queryLong(Processor.QosData.defineStringProp("loss_rate"));
		r.zegoNet = (int) stats.queryLong(Processor.QosData.defineStringProp("zego_net_qu"));
		
		// The timestamp comes from the stats snapshot's tick(false), not from SystemClock as in
		// start().
		r.timestamp = stats.tick(false);
		r.memory = MemoryUtil.myMemoryUsageInKB();
		CPUMonitor.CPUPercentage cp = new CPUMonitor.CPUPercentage();
		CPUMonitor.getInstance().getLatestPercentage(cp);
		r.cpu = Math.round(cp.global());
		// Negative readings are clamped to 0; for example, Math.round(-1.6) gives -2, which
		// becomes 0.
		if (r.cpu < 0) {
			r.cpu = 0;
		}
		r.cpuMe = Math.round(cp.mine());
		if (r.cpuMe < 0) {
			r.cpuMe = 0;
		}
		// Remote frame counts are taken only while a manager is set and reports a connected call;
		// otherwise they are zeroed.
		if(hostvcallmanage != null && hostvcallmanage.isVcallConnected()) {
			r.sdkType = hostvcallmanage.getSdkType();
			r.audioRemoteCount = hostvcallmanage.getRecvAudioDelta();
			r.videoRemoteCount = hostvcallmanage.getRecvVideoDelta();
		} else {
			r.sdkType = 0;
			r.audioRemoteCount = 0;
			r.videoRemoteCount = 0;
		}

		return r;
	}

	/**
	 * Returns {"stat":[...]} with one short-keyed object per record, or {"stat":[]} for an empty
	 * list; a record whose put throws is left out.
	 */
	public static String buildStatJson(ArrayList<HeartStatData> list) {
		JSONObject root = new JSONObject();
		JSONArray stat = new JSONArray();
		for (HeartStatData data : list) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("t", data.timestamp);
				obj.put("pg", data.pingGg);
				obj.put("pksy", data.pingKsy);
				obj.put("pws", data.pingWs);

				obj.put("vss", data.v_sent_size);
				obj.put("vsp", data.v_sent_pack);
				obj.put("ass", data.a_sent_size);
				obj.put("asp", data.a_sent_pack);

				obj.put("vds", data.v_drop_size);
				obj.put("vdp", data.v_drop_pack);
				obj.put("ads", data.a_drop_size);
				obj.put("adp", data.a_drop_pack);

				obj.put("serverip", data.serverIp);
				obj.put("mem", data.memory);
				obj.put("cpu", data.cpu);
				obj.put("cpu_me", data.cpuMe);
				obj.put("sdk_type", data.sdkType);
				obj.put("audioFramesPer5s", data.audioRemoteCount);
				obj.put("videoFramesPer5s", data.videoRemoteCount);
				obj.put("appState", data.appState);
				obj.put("lossRate", data.loss_rate);
				obj.put("zego_net", data.zegoNet);
				stat.put(obj);
			} catch (JSONException e) {
			}
		}

		try {
			root.put("stat", stat);
			// The indented form can contain line breaks, so removing them keeps the payload on one
			// line; "exp" is returned if building the root fails.
			return root.toString(0).replaceAll("\n", "");
		} catch (JSONException e) {
			return "exp";
		}
	}

	/**
	 * Returns the value just assigned.
	 */
	public static boolean setVCallSeen(UpLiveHeartBeatStat liveheartbeatstat, boolean b) {
		return liveheartbeatstat.vCallSeen = b;
	}

	public static ILiveStatCallBack getCallback(UpLiveHeartBeatStat liveheartbeatstat) {
		return liveheartbeatstat.mCb;
	}

	public static void trimStatList(UpLiveHeartBeatStat liveheartbeatstat) {
		liveheartbeatstat.trimHistory();
	}

	public static ArrayList getStatList(UpLiveHeartBeatStat liveheartbeatstat) {
		return liveheartbeatstat.statList;
	}

	public static boolean isVCallSeen(UpLiveHeartBeatStat liveheartbeatstat) {
		return liveheartbeatstat.vCallSeen;
	}

	public static int incSampleCount(UpLiveHeartBeatStat liveheartbeatstat) {
		// Post-increment returns the count before the increase; with a count of 0 it returns 0 and
		// leaves 1.
		return liveheartbeatstat.sampleCount++;
	}

	public static HeartStatData collectStats(UpLiveHeartBeatStat liveheartbeatstat, Processor.QosStats stats) {
		return liveheartbeatstat.buildStatData(stats);
	}

	public static boolean isVCallActive(UpLiveHeartBeatStat liveheartbeatstat) {
		return liveheartbeatstat.vCalling;
	}

	public static HeartStatData getCurrentData(UpLiveHeartBeatStat liveheartbeatstat) {
		return liveheartbeatstat.currentData;
	}

	// Keeps the history bounded: once it exceeds 100 entries, the oldest are dropped down to 50
	public final void trimHistory() {
		if (statList.size() > 100) {
			// With 101 entries, removeCount is 51, so 50 remain; this method takes no lock itself,
			// unlike its caller prependStats.
			int removeCount = statList.size() - 50;
			for (int i = 0; i < removeCount; ++i) {
				statList.remove(0);
			}
		}
	}

	public int pingCount = 0;

	@Override
	public void onPingResult(long pingGg, long pingKsy, long pingWs, long serverip) {
		pingCount++;
		// Logs every second result only, at counts 2, 4, 6 and so on.
		if (pingCount % 2 == 0) {
			KewlLiveLogger.log("Ping : gg=" + pingGg + ",ksy=" + pingKsy + ",ws=" + pingWs);
		}
		this.pingGg = pingGg;
		this.pingKsy = pingKsy;
		this.pingWs = pingWs;
	}

	public void prependStats(ArrayList<HeartStatData> list) {
		synchronized (this) {
			// The new items go in front of the existing ones, and trimHistory removes from the
			// front; for example, 90 existing plus 20 new gives 110 entries, so all 20 new items
			// and the 40 oldest existing ones are dropped.
			statList.addAll(0, list);
			trimHistory();
		}
	}

	public HeartStatData getSummary() {
		if (null != currentData) {
			if (0 != sampleCount) {
				// Divides the running total by the sample count in place, once per sample count.
				// For example, 900 over 3 samples gives 300, and a second call also gives 300.
				// With no samples the total is set to 0. Returns null until start() has run.
				if (summaryCount != sampleCount) {
					// Undoes the earlier division. summaryRaw / summaryCount is the average stored
					// last time, so subtracting it and adding summaryRaw back restores the raw
					// total plus anything added since. For example, with raw 900 over 3, 300 is
					// stored; adding 50 gives 350; the restored total is 900 + 350 - 300 = 950.
					if (summaryCount != 0) {
						currentData.accumulatedTotal = summaryRaw + currentData.accumulatedTotal
								- summaryRaw / summaryCount;
					}
					summaryRaw = currentData.accumulatedTotal;
					summaryCount = sampleCount;
					// Integer division, so any remainder is lost; for example, 950 over 4 samples
					// stores 237.
					currentData.accumulatedTotal /= sampleCount;
				}
			} else {
				currentData.accumulatedTotal = 0;
			}
		}
		return currentData;
	}

	/**
	 * Copies and clears under the lock so no record is added between the copy and the clear; the
	 * caller owns the returned list, which is empty when nothing is pending.
	 */
	public ArrayList<HeartStatData> drainStats() {
		synchronized (this) {
			ArrayList<HeartStatData> list = new ArrayList<HeartStatData>();
			list.addAll(statList);
			statList.clear();
			return list;
		}
	}

	public void setVCalling(boolean vCalling) {
		// Only a transition to true updates vCallSeen, so ending a call leaves it set.
		if (!vCallSeen && vCalling) {
			vCallSeen = vCalling ;
		}
		this.vCalling = vCalling;
	}
}

/*
 * Runs one MultiPlayer per uid in a concurrent map and merges their decoded PCM audio into a
 * stream of 16-bit frames for the Processor. playStream and playStreamUrl create or reopen players
 * and attach the shared listeners. start hands each player this object as its audio queue and
 * posts the mixer loop to its own thread; the loop polls every player and sums samples once each
 * has a buffer, limiting peaks with a gain that recovers gradually. A player thread runs a poller
 * each second that copies the main stream's latency to all streams and reports stats every third
 * tick.
 */
package app.mix.player;

import android.os.Handler;
import android.os.HandlerThread;

import app.live.config.NamedHandlerThread;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.frame.AudioPCMFrame;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 多路播放管理器 - 同时播放多个音视频流
 * 负责管理多个音视频流的播放、混音和播放质量回调
 */
public class MultiPlayManager implements MultiPlayer.AudioQueueListener {
    // 用于日志标签
    public static String logTag = "MultiPlayManager";
    // 视频帧监听器，设置给每个播放器
    public MultiPlayer.VideoFrameListener playerCallback = null;
    // 音频处理器，接收混音后的音频
    public Processor processor = null;
    // 用于存储混音后的音频帧
    public AudioPCMFrame outFrame = new AudioPCMFrame();
    // 线程用于处理播放任务
    public HandlerThread playerThread;
    // 主用户的UID
    public String mainUid;
    // 传给播放器 setSrt 的域名
    public String domain;
    // 音频监听器，设置给每个播放器
    public MultiPlayer.AudioLevelListener frameSink;
    // 处理器，用于在播放线程中执行任务
    public Handler handler;
    // 存储当前活动的流，键为UID，值为播放器实例
    public ConcurrentHashMap<String, MultiPlayer> streams;
    // 标记是否已停止所有播放
    public volatile boolean stopped;
    // 播放质量监听器
    public PlayQualityListener qualityListener = null;
    // 是否处于测试模式
    public boolean testMode = false;
    // 质量监控的计数器
    public int tickCount = 0;
    // 主流的延迟，用于同步所有流
    public int volumeLevel;
    // 主用户的参数监听器
    public MultiPlayer.SeiInfoListener primaryParams;

    // 质量监控任务，定期检查播放质量
    public Runnable qualityPoller = new Runnable() {
        // Runs on the player thread. The latency sync only happens while more than one stream
        // exists and volumeLevel is still 0, so it stops once a positive latency has been read.
        @Override
        public void run() {
            // The break makes each run a single pass; repetition comes only from reposting every
            // 1000 ms, which continues while the map is empty.
            while (pollScheduled && !stopped) {
                // 有多个流且尚未取得延迟时，取主流的延迟并同步到所有流
                if (streams.size() > 1 && volumeLevel == 0) {
                    MultiPlayer multiPlayer = streams.get(mainUid);
                    if (multiPlayer != null) {
                        // If the main uid has no player, volumeLevel stays 0 and the read is
                        // retried on the next pass.
                        volumeLevel = multiPlayer.getLatency();
                    }

                    if (volumeLevel > 0) {
                        if (!streams.isEmpty()) {
                            for (MultiPlayer play : streams.values()) {
                                // Every current player, the main one included, gets the same
                                // value.
                                play.setStreamLatency(volumeLevel);
                            }
                        }
                    }
                }
                if (!streams.isEmpty()) {
                    tickCount = tickCount + 1;
                    // tickCount advances only while streams exist. At one pass per second, reports
                    // go out on ticks 1, 4, 7 and so on, about every three seconds.
                    if ((tickCount % 3) == 1) {
                        Iterator<Map.Entry<String, MultiPlayer>> it = streams.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, MultiPlayer> item = it.next();
                            String uid = item.getKey();
                            MultiPlayer play = item.getValue();
                            // Read into a local so a listener cleared on another thread between
                            // the check and the call is not dereferenced as null.
                            PlayQualityListener listener = qualityListener;
                            if (listener != null) {
                                listener.onPlayQuality(uid, play.getStats());
                            }
                        }
                    }
                }
                // When pollScheduled is false or stopped is true, the while body is skipped and
                // nothing is reposted, which is what ends the polling.
                if (handler != null)
                    handler.postDelayed(this, 1000);
                break;
            }

        }
    };
    // 质量监控任务是否已安排
    public boolean pollScheduled = false;
    // Thread and handler that run the mixer task
    private HandlerThread mixerThread;
    /**
     * Receives mixerTask from start; stopAll and destroy remove it if it is still queued.
     */
    private Handler mixerHandler;

    // 混音任务，负责在后台合并多个音频流
    public Runnable mixerTask = new Runnable() {
        @Override
        public void run() {
            // This runs on the mixer thread and loops until stopped is set; removeCallbacks
            // cannot end it once it is running.
            int i, j, k;
            List<int[]> audio_raw = new ArrayList<int[]>();
            // Holds one decoded short array per stream that had a buffer this round, in map
            // iteration order.
            List<short[]> audio_raw0 = new ArrayList<short[]>();
            int[] del = null;
            short[] mixoutData = null;
            // Peak absolute sum across all rounds so far; nothing in the loop lowers it.
            int max = 0;
            int counter = 0;
            // Gain applied to the summed samples. It starts at unity, drops when a peak would
            // overflow, then creeps back toward 1.
            float audio_scl = 1.0f;
            int bytecount = 0;
            // Defaults until a player reports its own values; the last stream polled in a round
            // decides what the frame is tagged with.
            int srate = 44100;
            int nchan = 2;

            // stopped is volatile, so a write from stopAll or destroy on another thread is seen
            // here.
            while (!stopped) {
                // 没有流时休眠
                if (streams.size() == 0) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                // 只有一个流时，直接传递其音频
                if (streams.size() == 1) {
                    byte[] out_audio;
                    Iterator<Map.Entry<String, MultiPlayer>> my_streams1 = streams.entrySet().iterator();
                    while (my_streams1.hasNext()) {
                        Map.Entry<String, MultiPlayer> item = my_streams1.next();
                        MultiPlayer play = item.getValue();
                        // With a single stream its bytes are forwarded unchanged, with no gain or
                        // peak handling. A null buffer means nothing is queued yet.
                        out_audio = play.pollAudio();
                        if (out_audio == null) {
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // This continue only moves to the next map entry; the 1 ms sleep after
                            // the loop still runs.
                            continue;
                        }

                        nchan = play.channels;
                        srate = play.sampleRate;
                        outFrame.sampleRate(srate);
                        outFrame.channelCount(nchan);
                        outFrame.bitsPerSample(16);
                        // The frame is resized to the buffer's length before the copy, and
                        // dataSize marks how much of it is valid.
                        outFrame.realloc(out_audio.length);
                        System.arraycopy(out_audio, 0, outFrame.data(), 0, out_audio.length);
                        outFrame.dataSize(out_audio.length);
                        // Stamped with the send time, not a time taken from the stream.
                        outFrame.timeStamp(Frame.currentTimeStampNanos());
                        Processor proc = processor;
                        if (proc != null) {
                            proc.onNewFrame(outFrame);
                        }
                    }
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                Iterator<Map.Entry<String, MultiPlayer>> my_streams = streams.entrySet().iterator();

                // 收集所有可用的音频数据
                while (my_streams.hasNext()) {
                    Map.Entry<String, MultiPlayer> item = my_streams.next();
                    MultiPlayer play = item.getValue();
                    // Each stream is polled once per round, and a buffer taken here is lost if the
                    // round is abandoned below.
                    byte[] out_audio = play.pollAudio();
                    srate = play.sampleRate;
                    nchan = play.channels;
                    if (out_audio != null) {
                        counter = counter + 1;
                        // Bytes are read as little-endian 16-bit samples; the integer halving
                        // drops an odd trailing byte.
                        short[] inData = new short[out_audio.length / 2];
                        ByteBuffer.wrap(out_audio).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(inData);

                        audio_raw0.add(inData);
                    }
                }

                // 如果其中一个流没有音频数据，则不进行混音
                if (counter < streams.size()) {
                    // If any stream lacked a buffer, the buffers already taken from the others are
                    // discarded, and all streams are polled again after 100 ms.
                    String s = "qxl7 mismatch size " + counter + " " + streams.size();
                    audio_raw.clear();
                    audio_raw0.clear();
                    counter = 0;
                    // 休眠后再次收集
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                // Skips mixing when the round collected one buffer or none.
                if (audio_raw0.isEmpty() || counter == 1) {
                    continue;
                }

                // 混合所有音频流
                int temp = 0;
                // Mixing is cut to the shortest buffer, and extra samples in longer buffers are
                // dropped. Buffers of 2048 and 1764 samples give 1764 mixed samples.
                int len = audio_raw0.get(0).length;
                for (k = 1; k < counter; k++) {
                    len = Math.min(len, audio_raw0.get(k).length);
                }
                // Both arrays take the shortest buffer's sample count, and are made again when it changes.
                if (del == null || del.length != len) {
                    del = new int[len];
                    mixoutData = new short[len];
                }
                for (i = 0; i < len; i++) {
                    temp = 0;
                    for (k = 0; k < counter; k++) {
                        // Summed as int, so two full-scale samples (32767 + 32767 = 65534) fit
                        // before scaling.
                        temp = temp + audio_raw0.get(k)[i];
                    }
                    // 记录峰值
                    if (max < Math.abs(temp)) {
                        max = Math.abs(temp);
                    }
                    del[i] = temp;
                }

                // 峰值超出16位范围时降低增益
                float compF = (float) max * audio_scl;
                // Example: max 50000 at gain 1 exceeds 32767, so the gain becomes 32767/50000,
                // about 0.655, and the loudest sum maps to 32767.
                if (compF > 32767) {
                    audio_scl = 32767 / (float) max;
                }

                for (j = 0; j < del.length; j++) {
                    // After the check above, max times the gain is at most 32767, so each scaled
                    // sample fits in 16 bits; the int cast truncates toward zero.
                    mixoutData[j] = (short) ((int) (del[j] * audio_scl));
                }

                bytecount = mixoutData.length * 2;
                byte[] outBytes = new byte[bytecount];
                // Written back as little-endian bytes, two per sample, matching how the inputs
                // were read.
                ByteBuffer.wrap(outBytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(mixoutData);

                // 逐步恢复增益，且不超过1
                if (audio_scl < 1.0f)
                    audio_scl = audio_scl + (1.0f - audio_scl) / 16.0f;
                else if (audio_scl > 1.0f)
                    audio_scl = 1.0f;
                // The gain has just closed 1/16 of its gap to 1, taking 0.655 to about 0.677 and
                // then 0.697 on the next round. Streams are summed sample by sample with no
                // conversion, so the frame carries the last polled stream's rate and channel
                // count.
                outFrame.sampleRate(srate);
                outFrame.channelCount(nchan);
                outFrame.bitsPerSample(16);
                outFrame.realloc(bytecount);
                System.arraycopy(outBytes, 0, outFrame.data(), 0, bytecount);
                outFrame.dataSize(bytecount);
                outFrame.timeStamp(Frame.currentTimeStampNanos());
                Processor proc = processor;
                // Read once into a local so a processor cleared by destroy mid-send is not
                // dereferenced as null.
                if (proc != null) {
                    proc.onNewFrame(outFrame);
                }

                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The lists and the counter are cleared after a mixed frame has been sent, and also
                // when a stream had no buffer.
                audio_raw.clear();
                audio_raw0.clear();
                counter = 0;
            }
        }
    };

    /**
     * 构造函数
     * @param sid 未使用
     * @param mainUid 主用户ID
     * @param domain 传给播放器 setSrt 的域名
     * @param testMode 是否为测试模式
     */
    public MultiPlayManager(int sid, String mainUid, String domain, boolean testMode) {
        // Both threads start here, and the poller is scheduled at once, so quality polling runs
        // from construction even before start is called.
        playerThread = new NamedHandlerThread("mix_Player");

        this.stopped = false;
        this.pollScheduled = false;
        streams = new ConcurrentHashMap<String, MultiPlayer>();
        this.mainUid = mainUid;
        this.testMode = testMode;
        this.domain = domain;

        playerThread.start();
        // Bound to the player thread's looper, so the poller and its reposts run there.
        handler = new Handler(playerThread.getLooper());
        mixerThread = new NamedHandlerThread("mix_Mixer");
        mixerThread.start();
        mixerHandler = new Handler(mixerThread.getLooper());
        // pollScheduled was just reset to false, so the first pass is posted 100 ms from now.
        schedulePoll();
    }

    /**
     * 释放资源，包括停止轮询和停止线程
     */
    public final void release() {
        // Stops polling and quits both loopers but neither stops the players nor sets stopped. A
        // mixer loop already running continues until stopAll or destroy sets stopped.
        if (handler != null) {
            handler.removeCallbacks(qualityPoller);
        }
        pollScheduled = false;
        playerThread.quit();
        mixerThread.quit();
    }

    /**
     * 设置音频处理器
     * @param proc 音频处理器
     */
    public void setProcessor(Processor proc) {
        // Read by the mixer thread each time it sends a frame.
        processor = proc;
    }

    /**
     * 设置音频监听器，并应用到所有播放器
     * @param sink 音频监听器
     */
    public void setFrameSink(MultiPlayer.AudioLevelListener sink) {
        // Applied to existing players now, and to players created later by playStream and
        // playStreamUrl.
        frameSink = sink;
        Collection<MultiPlayer> players = streams.values();
        for (MultiPlayer p : players) {
            p.setAudioListener(sink);
        }
    }

    /**
     * 设置指定流的静音状态
     * @param uid 流的用户ID
     * @param level 静音参数
     */
    public void setStreamVolume(String uid, int level) {
        // Unknown uids are ignored; level is passed to setMute unchanged.
        if (streams != null && streams.containsKey(uid) && streams.get(uid) != null) {
            MultiPlayer player = streams.get(uid);
            if (player != null) {
                player.setMute(level);
            }
        }
    }

    /**
     * 设置播放质量监听器
     * @param listener 播放质量监听器
     */
    public void setQualityListener(PlayQualityListener listener) {
        qualityListener = listener;
    }

    /**
     * 设置主用户的参数监听器
     * @param listener 参数监听器
     */
    public void setPrimaryParams(MultiPlayer.SeiInfoListener listener) {
        // Attached only to the main uid's player, and only when that player is first created.
        primaryParams = listener;
    }

    /**
     * 设置视频帧监听器
     * @param cb 视频帧监听器
     */
    public void setPlayerCallback(MultiPlayer.VideoFrameListener cb) {
        // Only players created after this call receive it; existing players keep their listener.
        playerCallback = cb;
    }

    /**
     * 开始播放并启动混音任务
     */
    public void start() {
        // Only players already in the map get this object as their audio queue; playStream and
        // playStreamUrl do not set it on players they add later.
        Collection<MultiPlayer> players = streams.values();
        for (MultiPlayer p : players) {
            p.setAudioQueue(this);
        }
        // Clearing stopped lets a manager halted by stopAll run the mixer loop again.
        stopped = false;
        if (mixerHandler != null) {
            // The mixer is posted to its own thread so the poller keeps running.
            mixerHandler.post(mixerTask);
        }
    }

    /**
     * 播放指定用户的流
     * @param uid 用户ID
     * @param streamId 流ID
     * @param domain 拉流域名
     */
    public synchronized void playStream(String uid, String streamId, String domain) {
        KewlLiveLogger.log(logTag, " startPlayStream \uff1a uid:" + uid + "   streamId: " + streamId + "  multiDomain\uff1a " + domain);
        String template = IjkMediaPlayer.getSrtTemplate();
        String ip = IjkMediaPlayer.getBestIp();
        boolean isSrtReady = false;

        // In test mode a fixed prefix is added to the stream id.
        if (testMode) {
            streamId = "zegotest-YOUR_APP_ID-" + streamId;
        }
        // A null domain, or one shorter than three characters, falls back to a fixed host chosen
        // by test mode.
        if (domain == null || domain.length() < 3) {
            if (testMode) {
                domain = "qa-streams.example";
            } else {
                domain = "streams.example";
            }
        }
        String url = "http://" + domain + "/" + "yolo/" + streamId + ".flv";
        // SRT counts as ready only when the player library reports both a template and a best IP.
        if (ip != null && template != null) {
            isSrtReady = true;
        }
        // An existing player is reopened only when its URL changed. getUrl must not return null
        // here, or equals throws. setSrt receives the domain field set in the constructor, while
        // the URL uses the parameter or its fallback.
        if (streams.containsKey(uid)) {
            MultiPlayer oldPlayer = streams.get(uid);
            if (!oldPlayer.getUrl().equals(url)) {
                if (url != null) {
                    oldPlayer.setBackupUrl(url);
                }
                oldPlayer.setSrt(this.domain, isSrtReady);
                oldPlayer.open(url);
            }
        } else {
            MultiPlayer player = new MultiPlayer(uid, url);
            if (url != null) {
                player.setBackupUrl(url);
            }
            player.setSrt(this.domain, isSrtReady);
            player.open(url);
            player.setVideoListener(playerCallback);
            player.setAudioListener(frameSink);
            // A latency the poller has already learned is applied straight away; otherwise a later
            // poll with more than one stream sets it.
            if (volumeLevel != 0) {
                player.setStreamLatency(volumeLevel);
            }
            if (uid.equals(mainUid)) {
                player.setSeiListener(primaryParams);
            }
            // Added to the map last, after its listeners are attached, so the poller and mixer
            // only see a configured player.
            streams.put(uid, player);
        }
    }

    /**
     * 使用指定URL播放流
     * @param uid 用户ID
     * @param url 流URL
     */
    public void playStreamUrl(String uid, String url) {
        KewlLiveLogger.log(logTag, " startPlayStream \uff1a uid:" + uid + "   url: " + url);
        // Unlike playStream, this updates the backup URL even when the URL is unchanged, and
        // leaves a reused player's SRT setting as it is. New players get setSrt with ready set to
        // true.
        if (streams.containsKey(uid)) {
            MultiPlayer oldPlayer = streams.get(uid);
            if (url != null) {
                oldPlayer.setBackupUrl(url);
            }
            if (!oldPlayer.getUrl().equals(url)) {
                oldPlayer.open(url);
            }
        } else {
            MultiPlayer player = new MultiPlayer(uid, url);
            if (url != null) {
                player.setBackupUrl(url);
            }
            player.setSrt(domain, true);
            player.open(url);
            player.setVideoListener(playerCallback);
            player.setAudioListener(frameSink);
            if (uid.equals(mainUid)) {
                player.setSeiListener(primaryParams);
            }
            if (volumeLevel != 0) {
                player.setStreamLatency(volumeLevel);
            }
            streams.put(uid, player);
        }
    }

    /**
     * 安排质量监控轮询任务
     */
    public final void schedulePoll() {
        // The flag prevents double scheduling, and removeCallbacks drops any pass already queued
        // before the new post.
        if (!pollScheduled) {
            pollScheduled = true;
            if (handler != null) {
                handler.removeCallbacks(qualityPoller);
                handler.postDelayed(qualityPoller, 100);
            }
        }
    }

    /**
     * 销毁播放管理器，释放所有资源
     */
    public void destroy() {
        // release runs first. Setting stopped then ends the mixer loop at its next check and keeps
        // the poller from running another pass.
        release();
        stopped = true;

        if (!streams.isEmpty()) {
            Iterator<Map.Entry<String, MultiPlayer>> my_streams = streams.entrySet().iterator();
            while (my_streams.hasNext()) {
                Map.Entry<String, MultiPlayer> item = my_streams.next();
                MultiPlayer play = item.getValue();
                // ConcurrentHashMap's iterator tolerates removal during iteration. Each player
                // leaves the map before it is stopped, so the mixer stops polling it.
                streams.remove(item.getKey());
                play.stop();
            }
            streams.clear();
        }

        // Listeners are cleared after the players stop. A frame already being sent can still reach
        // the old processor through the mixer's local copy.
        playerCallback = null;
        processor = null;
        frameSink = null;
        qualityListener = null;
        if (mixerHandler != null) {
            // Drops a mixer task that is still queued; a running one ends through stopped.
            mixerHandler.removeCallbacks(mixerTask);
        }

    }

    /**
     * 停止混音
     */
    public void stopAll() {
        // Detaches every player's audio queue and sets stopped, which ends the mixer loop and the
        // poller's passes. The players keep playing and stay in the map.
        Collection<MultiPlayer> players = streams.values();

        for (MultiPlayer p : players) {
            p.setAudioQueue(null);
        }

        stopped = true;
        if (mixerHandler != null) {
            mixerHandler.removeCallbacks(mixerTask);
        }
    }

    /**
     * 移除指定的流
     * @param uid 要移除的流的用户ID
     */
    public void removeStream(String uid) {
        // A missing uid does nothing. Otherwise the player is taken out of the map before it is
        // stopped.
        if (streams.containsKey(uid)) {
            MultiPlayer oldPlayer = streams.get(uid);
            streams.remove(uid);
            if (oldPlayer != null)
                oldPlayer.stop();
        }
    }

    /**
     * 播放质量监听器接口，用于接收播放质量数据
     */
    public interface PlayQualityListener {
        /**
         * Called on the player thread about every three seconds per stream, with the stream's uid
         * as addr.
         */
        public void onPlayQuality(String addr, StreamStats stats);
    }

}

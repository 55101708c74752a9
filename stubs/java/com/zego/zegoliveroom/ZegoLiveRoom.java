package com.zego.zegoliveroom;
/* Stand-in for the Zego live SDK (com.zego), which is native code and needs Zego's servers: a plain in-process engine that lets the code run; no media is captured, sent or played. */

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zego.zegoavkit2.ZegoVideoCaptureFactory;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The room engine. Rooms live in this process: logging in answers with the streams that other
 * engines of this process publish in the same room, publishing and playing report their state
 * on the main thread. No audio or video flows, so quality, sound level and record callbacks stay
 * silent.
 */
public class ZegoLiveRoom {
    private static String userID;
    private static String userName;
    private static boolean testEnv;
    private static boolean hardwareEncoder;
    private static boolean hardwareDecoder;
    private static boolean externalRender;
    private static int businessType;
    private static ZegoVideoCaptureFactory captureFactory;
    private static final Map<String, String> CONFIG = new HashMap<>();
    /** roomID -> published streams of this process. */
    private static final Map<String, List<ZegoStreamInfo>> ROOMS = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean inited;
    private String roomID;
    private String publishingStreamID;
    private final Set<String> playing = new HashSet<>();
    private final Map<String, Integer> playVolumes = new HashMap<>();
    private ZegoAvConfig avConfig;
    private boolean rateControl;
    private int minVideoBitrate;
    private boolean mic = true;
    private boolean speaker = true;
    private boolean audioRecord;
    private ZegoAudioRecordConfig audioRecordConfig;
    private IZegoRoomCallback roomCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoAudioRecordCallback2 audioRecordCallback;

    public static void setUser(String id, String name) { userID = id; userName = name; }

    public static void setTestEnv(boolean test) { testEnv = test; }

    public static void setConfig(String config) {
        if (config == null) return;
        int eq = config.indexOf(61);
        if (eq > 0) CONFIG.put(config.substring(0, eq), config.substring(eq + 1));
    }

    public static void setBusinessType(int type) { businessType = type; }

    public static void requireHardwareEncoder(boolean require) { hardwareEncoder = require; }

    public static void requireHardwareDecoder(boolean require) { hardwareDecoder = require; }

    public static void enableExternalRender(boolean enable) { externalRender = enable; }

    public static void setVideoCaptureFactory(ZegoVideoCaptureFactory factory) { captureFactory = factory; }

    public static synchronized boolean isPublished(String streamID) {
        for (List<ZegoStreamInfo> streams : ROOMS.values()) {
            for (ZegoStreamInfo s : streams) if (s.streamID != null && s.streamID.equals(streamID)) return true;
        }
        return false;
    }

    public boolean initSDK(long appID, byte[] appSign, Context context) {
        inited = context != null && appSign != null && appSign.length > 0;
        return inited;
    }

    public boolean unInitSDK() { inited = false; return true; }

    public boolean setAVConfig(ZegoAvConfig config) { avConfig = config; return inited; }

    public void enableRateControl(boolean enable) { rateControl = enable; }

    public void setMinVideoBitrateForTrafficControl(int bitrate, int mode) { minVideoBitrate = bitrate; }

    public boolean enableMic(boolean enable) { mic = enable; return true; }

    public boolean enableSpeaker(boolean enable) { speaker = enable; return true; }

    public boolean setPlayVolume(int volume, String streamID) { playVolumes.put(streamID, volume); return true; }

    public float getCaptureSoundLevel() { return 0f; }

    public boolean enableAudioRecord(boolean enable) { audioRecord = enable; return true; }

    public boolean enableSelectedAudioRecord(ZegoAudioRecordConfig config) { audioRecordConfig = config; return true; }

    public void setZegoRoomCallback(IZegoRoomCallback cb) { roomCallback = cb; }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback cb) { publisherCallback = cb; }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback cb) { playerCallback = cb; }

    public void setZegoAudioRecordCallback(IZegoAudioRecordCallback2 cb) { audioRecordCallback = cb; }

    public boolean loginRoom(final String roomID, String roomName, int role, final IZegoLoginCompletionCallback callback) {
        if (!inited || roomID == null) return false;
        this.roomID = roomID;
        final ZegoStreamInfo[] streams;
        synchronized (ZegoLiveRoom.class) {
            List<ZegoStreamInfo> list = ROOMS.get(roomID);
            streams = list == null ? new ZegoStreamInfo[0] : list.toArray(new ZegoStreamInfo[0]);
        }
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoginCompletion(0, streams);
                }
            });
        }
        return true;
    }

    public boolean logoutRoom() {
        stopPublishing();
        playing.clear();
        roomID = null;
        return true;
    }

    public boolean logoutChatRoom() { return logoutRoom(); }

    public boolean startPublishing(final String streamID, String title, int flag) {
        if (roomID == null || streamID == null) return false;
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.streamID = streamID;
        info.userID = userID;
        info.userName = userName;
        synchronized (ZegoLiveRoom.class) {
            List<ZegoStreamInfo> list = ROOMS.get(roomID);
            if (list == null) ROOMS.put(roomID, list = new ArrayList<>());
            list.add(info);
        }
        publishingStreamID = streamID;
        final IZegoLivePublisherCallback cb = publisherCallback;
        if (cb != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    cb.onPublishStateUpdate(0, streamID, new HashMap<String, Object>());
                }
            });
        }
        return true;
    }

    public boolean stopPublishing() {
        if (publishingStreamID == null) return false;
        synchronized (ZegoLiveRoom.class) {
            for (List<ZegoStreamInfo> list : ROOMS.values()) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (publishingStreamID.equals(list.get(i).streamID)) list.remove(i);
                }
            }
        }
        publishingStreamID = null;
        return true;
    }

    public boolean startPlayingStream(final String streamID, View view) {
        if (roomID == null || streamID == null) return false;
        playing.add(streamID);
        final IZegoLivePlayerCallback cb = playerCallback;
        if (cb != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    cb.onPlayStateUpdate(isPublished(streamID) ? 0 : 1, streamID);
                }
            });
        }
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        return playing.remove(streamID);
    }
}

package com.lanvitor.rtc.internal.jnibridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.entity.LVMixStreamConfig;
import com.lanvitor.rtc.entity.LVUser;

import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.rtc.callback.ValueCallback2;
import app.rtc.impl.listener.RtcEventHandler;
import app.rtc.impl.params.EnterRoomParams;

/**
 * Stand-in for the LinkV RTC engine's JNI bridge: its native library ("linkv", built on WebRTC)
 * can't be had here. An in-process room engine: bridges of one process that enter the same room
 * see each other (enter result with the users already there, member added/removed), publishing
 * and playing report their state, playing answers 0 only for a user of the room who publishes.
 * Events reach the listener on the main thread, as RtcEngine posts them on from there. No media:
 * captured frames are dropped, sound levels are 0, a mix answers false (nothing mixed). The app's
 * credentials are checked by RtcEngine; there is no auth server, so auth answers 0.
 */
public class LVJNIBridge {
    private static final Map<String, List<LVJNIBridge>> ROOMS = new HashMap<>();
    public static boolean useTestEnv;
    public static boolean useInternationalEnv;

    private final Handler handler = new Handler(Looper.getMainLooper());
    public final Context context;
    public RtcEventHandler mEventListener;
    public ValueCallback2<Boolean> mMixerCallback;
    public LVAVConfig avConfig;
    public JSONObject ipInfo;
    public String roomId;
    public String userId;
    public boolean publishing;
    public boolean outputMuted;
    public boolean speakerOn;
    public int audioModel;
    public final Map<String, Integer> playVolumes = new HashMap<>();
    public final List<String> linkedRooms = new ArrayList<>();
    public LVConstants.AudioRecordType[] recordTypes;

    public LVJNIBridge(Context context, int logLevel, String logPath) {
        this.context = context;
    }

    public static void setUseTestEnv(boolean test) {
        useTestEnv = test;
    }

    public static void setUseInternationalEnv(boolean international) {
        useInternationalEnv = international;
    }

    /** The engine's log server address: none here (the log upload posts to its own address). */
    public static String getLogUploadUrl() {
        return null;
    }

    public void setListener(RtcEventHandler listener) {
        mEventListener = listener;
    }

    public void setIpInfo(JSONObject info) {
        ipInfo = info;
    }

    public void setAVConfig(LVAVConfig config) {
        avConfig = config;
    }

    public void setAudioModel(int model) {
        audioModel = model;
    }

    public synchronized void auth(String appId, String appSign, JSONObject extras, ValueCallback2<Integer> cb) {
        handler.post(() -> cb.onValue(0));
    }

    public boolean enterRoom(EnterRoomParams params) {
        if (params == null || params.getRoomId() == null || params.getRoomId().isEmpty()) {
            return false;
        }
        roomId = params.getRoomId();
        userId = params.getUserId() == null ? "" : params.getUserId();
        ArrayList<LVUser> present = new ArrayList<>();
        List<LVJNIBridge> others;
        synchronized (ROOMS) {
            List<LVJNIBridge> room = ROOMS.get(roomId);
            if (room == null) {
                room = new ArrayList<>();
                ROOMS.put(roomId, room);
            }
            others = new ArrayList<>(room);
            room.add(this);
        }
        for (LVJNIBridge other : others) {
            present.add(new LVUser(other.userId, new String[0]));
            other.post(l -> l.onAddMember(new LVUser(userId, new String[0])));
        }
        post(l -> l.onEnterRoomComplete(0, present));
        return true;
    }

    public boolean stop() {
        String left = roomId;
        if (left == null) {
            return false;
        }
        List<LVJNIBridge> others;
        synchronized (ROOMS) {
            List<LVJNIBridge> room = ROOMS.get(left);
            if (room != null) {
                room.remove(this);
                if (room.isEmpty()) {
                    ROOMS.remove(left);
                }
            }
            others = room == null ? new ArrayList<>() : new ArrayList<>(room);
        }
        publishing = false;
        roomId = null;
        for (LVJNIBridge other : others) {
            other.post(l -> l.onRemoveMember(userId));
        }
        post(RtcEventHandler::onExitRoomComplete);
        return true;
    }

    public void startPublishing() {
        publishing = roomId != null;
        int code = publishing ? 0 : 1;
        post(l -> l.onPublishStateUpdate(userId, code));
    }

    public void stopPublishing() {
        publishing = false;
    }

    public void startPlayingStream(String uid) {
        boolean found = false;
        synchronized (ROOMS) {
            List<LVJNIBridge> room = roomId == null ? null : ROOMS.get(roomId);
            if (room != null) {
                for (LVJNIBridge other : room) {
                    found |= other != this && other.publishing && other.userId.equals(uid);
                }
            }
        }
        int code = found ? 0 : 1;
        post(l -> l.onPlayStateUpdate(uid, uid, code));
    }

    public void stopPlayingStream(String uid) {
    }

    public void linkRoom(String room, String uid) {
        linkedRooms.add(room);
    }

    public void unLinkRoom(String room, String uid) {
        linkedRooms.remove(room);
    }

    public int getSoundLevelByUserId(String uid) {
        return 0;
    }

    public void mixStream(LVMixStreamConfig config, ValueCallback2<Boolean> callback) {
        mMixerCallback = callback;
        if (callback != null) {
            handler.post(() -> callback.onValue(false));
        }
    }

    public void stopMixStream() {
    }

    public int onCaptureFrame(ByteBuffer buffer, int width, int height, long timestampNs, int rotation, int frameType, String streamId) {
        return publishing ? 0 : -1;
    }

    public int OnTextureFrameCaptured(int width, int height, int rotation, float[] transformMatrix, long timestampNs, String streamId) {
        return publishing ? 0 : -1;
    }

    public void setOutPutMute(boolean mute) {
        outputMuted = mute;
    }

    public void setPlayVolume(String streamId, int volume) {
        playVolumes.put(streamId, volume);
    }

    public void setSpeakerphoneOn(boolean on) {
        speakerOn = on;
    }

    public void setAudioVolumeCallback(boolean enable, int interval) {
    }

    public void setAudioRecordEnable(LVConstants.AudioRecordType... types) {
        recordTypes = types;
    }

    private void post(EventCall call) {
        handler.post(() -> {
            RtcEventHandler l = mEventListener;
            if (l != null) {
                call.on(l);
            }
        });
    }

    private interface EventCall {
        void on(RtcEventHandler listener);
    }
}

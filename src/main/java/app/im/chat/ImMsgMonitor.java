/*
 * Keeps per-room delivery statistics for a fixed set of chat message types and reports them
 * through AppState actions when the room changes or is left. A single shared instance holds the
 * current room type, room id, room key and the sent and received counters. enterRoom starts a
 * session, countEvent and onMessage feed it (onMessage through recordMessage), and reportData2
 * sends one report per MonitorEntry and can then reset. Changes to room fields, counters and
 * entries run under the instance's own monitor, which is reentrant, so reportData2 can call reset
 * while holding it. Only room type 1 or 2 with both room strings non-empty counts as an active
 * room; otherwise isRoomUnset is true and no report is sent.
 */
package app.im.chat;

import com.im.imcore.IMCore;
import com.im.imlogic.IMJsonHelper;
import com.im.imlogic.IMMsg;

import app.context.AppState;
import app.live.config.NtpClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImMsgMonitor {
    /**
     * Created lazily by getInstance; volatile so the double-checked locking there publishes a
     * fully built object.
     */
    public static volatile ImMsgMonitor instance;
    public String roomId;
    public String roomKey;
    public int roomType;
    /**
     * Raised by countEvent; at report time one of these two totals is copied into each entry's
     * msgAll, chosen by that entry's msgSystem.
     */
    public volatile long sentCount = 0;
    public volatile long receivedCount = 0;
    /**
     * Set after the first delay report in onMessage, so at most one delay is reported until
     * leaveRoom or reset clears it.
     */
    public boolean delayReported = false;
    /**
     * One entry per tracked message type, built by initEntries; recordMessage updates only the
     * first entry whose msgType matches.
     */
    public List<MonitorEntry> entries = new ArrayList();

    /**
     * Counters and timestamps for one message type in the current room, each sent as a string
     * field by reportEntry.
     */
    public static class MonitorEntry {
        public int connChange;
        public String liveId;
        public long msgAll;
        /**
         * Within this class msgDir, msgFailed, msgSuccess, netChange and connChange are only
         * zeroed here, so reports carry the values this constructor gives them.
         */
        public byte msgDir;
        public int msgFailed;
        public int msgSuccess;
        public int msgTotal;
        /**
         * Holds the room type (1 or 2) copied in by enterRoom; reportData2 uses it to pick the
         * sent or received total.
         */
        public byte msgSystem;
        public String msgType;
        public String roomId;
        public int netChange;
        /**
         * A value of 0 means nothing has been seen yet; recordMessage fills the first send and
         * receive times only while they are still 0.
         */
        public long firstSendTime = 0;
        public long lastSendTime = 0;
        public long firstRecvTime = 0;
        public long lastRecvTime = 0;
        public long beginTime = 0;
        public long endTime = 0;
        public long duration = 0;
        /**
         * Server clock minus local clock at report time, taken from clockOffset.
         */
        public long utcDiff = 0;

        public MonitorEntry() {
            this.msgSystem = (byte) 0;
            this.msgDir = (byte) 0;
            this.msgTotal = 0;
            this.msgSuccess = 0;
            this.msgFailed = 0;
            this.msgAll = 0L;
            this.netChange = 0;
            this.connChange = 0;
        }
    }

    public ImMsgMonitor() {
        initEntries();
    }

    /**
     * Adds eight entries in a fixed order, each with no room data until enterRoom stamps it; reset
     * clears the list before calling this, so repeated resets keep eight entries.
     */
    public final void initEntries() {
        MonitorEntry monitorEntry = new MonitorEntry();
        monitorEntry.msgType = "app:joinchatroommsgcontent";
        this.entries.add(monitorEntry);
        MonitorEntry monitorEntry2 = new MonitorEntry();
        monitorEntry2.msgType = "app:giftmsgcontent";
        this.entries.add(monitorEntry2);
        MonitorEntry monitorEntry3 = new MonitorEntry();
        monitorEntry3.msgType = "app:starmsgcontent";
        this.entries.add(monitorEntry3);
        MonitorEntry monitorEntry4 = new MonitorEntry();
        monitorEntry4.msgType = "app:danmakumsgcontent";
        this.entries.add(monitorEntry4);
        MonitorEntry monitorEntry5 = new MonitorEntry();
        monitorEntry5.msgType = "app:pkgamematchmsg";
        this.entries.add(monitorEntry5);
        MonitorEntry monitorEntry6 = new MonitorEntry();
        monitorEntry6.msgType = "app:pkgameallreadymsg";
        this.entries.add(monitorEntry6);
        MonitorEntry monitorEntry7 = new MonitorEntry();
        monitorEntry7.msgType = "app:pkgamegameendymsg";
        this.entries.add(monitorEntry7);
        MonitorEntry monitorEntry8 = new MonitorEntry();
        monitorEntry8.msgType = "calvatra:pkgamematchmsg";
        this.entries.add(monitorEntry8);
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static ImMsgMonitor getInstance() {
        if (instance == null) {
            synchronized (ImMsgMonitor.class) {
                if (instance == null) {
                    instance = new ImMsgMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Returns to the unset state and rebuilds fresh entries, dropping all counts; reportData2
     * calls this while already holding the monitor and re-enters without blocking.
     */
    public void reset() {
        synchronized (this) {
            this.roomType = 0;
            this.roomId = null;
            this.roomKey = null;
            this.sentCount = 0L;
            this.receivedCount = 0L;
            this.delayReported = false;
            this.entries.clear();
            initEntries();
        }
    }

    public long clockOffset() {
        // Positive when the server clock is ahead: a server time of 1000 and a local time of 990
        // give 10.
        return NtpClock.currentServerTime() - System.currentTimeMillis();
    }

    // True unless the room type is 1 or 2 and both room ids are set.
    public boolean isRoomUnset() {
        boolean z;
        synchronized (this) {
            int i = this.roomType;
            // Example: roomType 2 with roomId "a" and roomKey "b" gives false, while roomType 3
            // gives true whatever the strings are.
            z = (1 == i || 2 == i) ? this.roomId == null || this.roomId.isEmpty() || this.roomKey == null || this.roomKey.isEmpty() : true;
        }
        return z;
    }

    /**
     * Ignored unless both strings are non-empty and the type is 1 or 2. If a room is active and
     * its id, key or type differs, the old session is reported and reset through reportData2(true)
     * first; identical arguments return without any change.
     */
    public void enterRoom(String str, String str2, int i) {
        long jCurrentTimeMillis;
        if (str != null && !str.isEmpty() && str2 != null && !str2.isEmpty()) {
            if (1 == i || 2 == i) {
                if (isRoomUnset()) {
                    // The begin time is read after any flush, so the new session starts after the
                    // old report.
                    jCurrentTimeMillis = System.currentTimeMillis();
                } else if (this.roomId == null || !str.contentEquals(this.roomId)) {
                    reportData2(true);
                    jCurrentTimeMillis = System.currentTimeMillis();
                } else if (this.roomKey == null || !str2.contentEquals(this.roomKey)) {
                    reportData2(true);
                    jCurrentTimeMillis = System.currentTimeMillis();
                } else {
                    if (i == this.roomType) {
                        return;
                    }
                    reportData2(true);
                    jCurrentTimeMillis = System.currentTimeMillis();
                }
                // reportData2(true) has already reset the entries, so these fresh entries get the
                // room id, the key as liveId, the type as msgSystem and the shared begin time.
                synchronized (this) {
                    this.roomType = i;
                    this.roomId = str;
                    this.roomKey = str2;
                    this.sentCount = 0L;
                    this.receivedCount = 0L;
                    for (int i2 = 0; i2 < this.entries.size(); i2++) {
                        MonitorEntry monitorEntry = this.entries.get(i2);
                        monitorEntry.roomId = str;
                        monitorEntry.liveId = str2;
                        monitorEntry.msgSystem = (byte) i;
                        monitorEntry.beginTime = jCurrentTimeMillis;
                    }
                }
                IMCore.writeLogContent(true, "IM_LIVE_MSG_MONITOR_ROOM_CHANGED(" + i + "," + str + "," + str2 + ")");
            }
        }
    }

    /**
     * Ends the session only when the key equals the current roomKey, then reports and resets. With
     * no roomKey it only clears delayReported, and a different key is ignored.
     */
    public void leaveRoom(String str) {
        if (str == null || str.isEmpty()) {
            return;
        }
        synchronized (this) {
            if (this.roomKey == null) {
                this.delayReported = false;
                return;
            }
            if (!str.contentEquals(this.roomKey)) {
                return;
            }
            this.delayReported = false;
        }
        // Logged before the report because reportData2(true) resets roomType, roomId and roomKey
        // afterwards.
        IMCore.writeLogContent(true, "IM_LIVE_MSG_MONITOR_ROOM_LEAVED(" + this.roomType + "," + this.roomId + "," + this.roomKey + ")");
        reportData2(true);
    }

    /**
     * 1 counts a sent message and 2 a received one; any other value changes nothing.
     */
    public void countEvent(int i) {
        synchronized (this) {
            if (1 == i) {
                this.sentCount++;
            } else if (2 == i) {
                this.receivedCount++;
            }
        }
    }

    /**
     * Counts only messages whose room string equals the current roomKey and whose type matches an
     * entry. A receive time of 0 or less is replaced by the local time. Example: a first call with
     * send time 500 and receive time 0 sets lastSendTime and firstSendTime to 500 and both receive
     * times to now; later calls move only the last times.
     */
    public void recordMessage(String str, String str2, long j, long j2, int i) {
        if (str != null && !str.isEmpty() && str2 != null && !str2.isEmpty()) {
            synchronized (this) {
                if (this.roomKey != null) {
                    if (str.contentEquals(this.roomKey) && !this.entries.isEmpty()) {
                        for (int i2 = 0; i2 < this.entries.size(); i2++) {
                            MonitorEntry monitorEntry = this.entries.get(i2);
                            if (str2.contentEquals(monitorEntry.msgType)) {
                                monitorEntry.msgTotal++;
                                monitorEntry.lastSendTime = j;
                                if (j2 <= 0) {
                                    j2 = System.currentTimeMillis();
                                }
                                monitorEntry.lastRecvTime = j2;
                                // A send time of 0 leaves firstSendTime at 0, so a later message
                                // with a non-zero time fills it instead.
                                if (0 == monitorEntry.firstSendTime) {
                                    monitorEntry.firstSendTime = monitorEntry.lastSendTime;
                                }
                                if (0 == monitorEntry.firstRecvTime) {
                                    monitorEntry.firstRecvTime = j2;
                                    return;
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles each incoming message: toID is used as the room key, stime as the send time and the
     * local clock as the receive time.
     */
    public void onMessage(IMMsg iMMsg, int i) {
        if (iMMsg == null || iMMsg.invalid()) {
            return;
        }
        // Reports the chatroom delivery delay once, from the server tick in a live stat message.
        if (!this.delayReported && iMMsg.isChatroomMessage() && "app:livestatmsgcontent".contentEquals(iMMsg.getMsgType())) {
            Map<String, String> stringKVMap = IMJsonHelper.toStringKVMap(iMMsg.msgContent);
            if (stringKVMap != null && !stringKVMap.isEmpty()) {
                // Both the mixed-case and the lower-case key spellings are accepted, the first one
                // taking priority.
                String str = stringKVMap.get("utcTick");
                if (str == null) {
                    str = stringKVMap.get("utctick");
                }
                if (str != null && !str.isEmpty()) {
                    long j = Long.parseLong(str);
                    if (j > 0) {
                        // Delay is server time minus the tick: server 10500 and tick 10200 give
                        // 300. The flag is set only when both values are positive, so a message
                        // missing either leaves the next one to try.
                        long jCurrentServerTime = NtpClock.currentServerTime();
                        if (jCurrentServerTime > 0) {
                            this.delayReported = true;
                            HashMap map = new HashMap();
                            map.put("imtype", i + "");
                            map.put("liveid2", iMMsg.toID + "");
                            map.put("delaytime", (jCurrentServerTime - j) + "");
                            AppState.getActions().reportData("kewl_rongcloud_delaytime", map, true, true, false);
                        }
                    }
                }
            }
        }
        // Every valid message reaches recordMessage, whether or not it was a stat message.
        recordMessage(iMMsg.toID, iMMsg.getMsgType(), iMMsg.stime, System.currentTimeMillis(), i);
    }

    /**
     * String concatenation turns each value into text, a null room id becoming "null", and all
     * fields go out under one event name.
     */
    public final void reportEntry(MonitorEntry monitorEntry) {
        if (monitorEntry == null) {
            return;
        }
        HashMap map = new HashMap();
        map.put("msgsys", ((int) monitorEntry.msgSystem) + "");
        map.put("msgdir", ((int) monitorEntry.msgDir) + "");
        map.put("msguid", monitorEntry.roomId + "");
        map.put("msgvid", monitorEntry.liveId + "");
        map.put("msgtype", monitorEntry.msgType + "");
        map.put("msgbegin", monitorEntry.beginTime + "");
        map.put("msgend", monitorEntry.endTime + "");
        map.put("msgdur", monitorEntry.duration + "");
        map.put("utcdiff", monitorEntry.utcDiff + "");
        map.put("firststime", monitorEntry.firstSendTime + "");
        map.put("firstrtime", monitorEntry.firstRecvTime + "");
        map.put("laststime", monitorEntry.lastSendTime + "");
        map.put("lastrtime", monitorEntry.lastRecvTime + "");
        map.put("netchange", monitorEntry.netChange + "");
        map.put("connchange", monitorEntry.connChange + "");
        map.put("msgtotal", monitorEntry.msgTotal + "");
        map.put("msgsuccess", monitorEntry.msgSuccess + "");
        map.put("msgfaile", monitorEntry.msgFailed + "");
        map.put("msgall", monitorEntry.msgAll + "");
        AppState.getActions().reportData("kewl_im_live_msg_monitor", map, false, true, false);
    }

    /**
     * Does nothing when no room is active. Otherwise each entry gets the end time, the duration as
     * the absolute gap from beginTime, the clock offset and msgAll, and is reported; with z true
     * everything is then reset. Example: begin 1000 and now 61000 give a duration of 60000.
     */
    public final void reportData2(boolean z) {
        if (isRoomUnset()) {
            return;
        }
        // Read once so every entry in this report shares the same end time and clock offset.
        long jCurrentTimeMillis = System.currentTimeMillis();
        long jClockOffset = clockOffset();
        synchronized (this) {
            for (int i = 0; i < this.entries.size(); i++) {
                MonitorEntry monitorEntry = this.entries.get(i);
                monitorEntry.endTime = jCurrentTimeMillis;
                monitorEntry.duration = Math.abs(jCurrentTimeMillis - monitorEntry.beginTime);
                monitorEntry.utcDiff = jClockOffset;
                byte b = monitorEntry.msgSystem;
                if (1 == b) {
                    monitorEntry.msgAll = this.sentCount;
                } else if (2 == b) {
                    monitorEntry.msgAll = this.receivedCount;
                }
                reportEntry(monitorEntry);
            }
            IMCore.writeLogContent(true, "IM_LIVE_MSG_MONITOR_REPORT_DATA(" + this.roomType + "," + this.roomId + "," + this.roomKey + ") COUNT(" + this.entries.size() + ")");
            if (z) {
                reset();
            }
        }
    }
}

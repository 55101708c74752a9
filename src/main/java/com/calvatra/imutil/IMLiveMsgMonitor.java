/*
 * Gathers per-room receive statistics for a fixed set of message types and sends them as a
 * tracking event. onChatroomChanged records the current system (1 or 2), user id and room id and
 * stamps each row's start time; if a valid room was already set and any of these differs, it first
 * reports and resets the old data. Both onReceivedObject overloads feed onReceivedContent, which
 * updates the row whose msgtype matches, and they can also send a delay event once before the next
 * leave. onLeaveChatroom for the current room reports and then clears. The table and the counters
 * are shared state that the methods guard with synchronized(this).
 */
package com.calvatra.imutil;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.NetTimeHelper;
import com.cmcm.cmim.CMIMCore;
import com.cmcm.cmim.CMIMJsonHelper;
import com.cmcm.cmim.CMIMMsg;
import com.live.immsgmodel.LiveStatMsgContent;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMLiveMsgMonitor {

    /**
     * volatile so that the double-checked locking in sharedInstance() never hands out a partly
     * built object.
     */
    public static volatile IMLiveMsgMonitor singleton;

    /**
     * Only 1 and 2 count as a valid system; clear() resets it to 0, which makes invalid() true.
     */
    public int mSYS;
    public String mUID;
    public String mRID;
    /**
     * Per-system totals from addReceivedTotal; at report time each row copies the total that
     * matches its msgsys into msgall.
     */
    public volatile long mCMIMReceiveAll = 0;
    public volatile long mRCIMReceiveAll = 0;
    /**
     * Set once a delay event has been sent, and reset by onLeaveChatroom and clear(), which limits
     * that event to one per room visit.
     */
    public boolean mUTCReported;
    public long mUTCDiff;
    /**
     * One row per monitored message type; clear() rebuilds it with fresh rows.
     */
    public List<IMLiveMsgMonitorData> mTable = new ArrayList<>();

    public IMLiveMsgMonitor() {
        addDefaultMonitor();
    }

    /**
     * Creates eight zeroed rows; incoming types that do not exactly match one of these strings are
     * not counted.
     */
    private void addDefaultMonitor() {
        IMLiveMsgMonitorData data = new IMLiveMsgMonitorData();
        data.msgtype = "app:joinchatroommsgcontent";
        mTable.add(data);

        data = new IMLiveMsgMonitorData();
        data.msgtype = "app:giftmsgcontent";
        mTable.add(data);

        data = new IMLiveMsgMonitorData();
        data.msgtype = "app:starmsgcontent";
        mTable.add(data);

        data = new IMLiveMsgMonitorData();
        data.msgtype = "app:danmakumsgcontent";
        mTable.add(data);

        data = new IMLiveMsgMonitorData();
        data.msgtype = "app:pkgamematchmsg";
        mTable.add(data);

        data = new IMLiveMsgMonitorData();
        data.msgtype = "app:pkgameallreadymsg";
        mTable.add(data);

        data = new IMLiveMsgMonitorData();
        data.msgtype = "app:pkgamegameendymsg";
        mTable.add(data);

        data = new IMLiveMsgMonitorData();
        data.msgtype = "calvatra:pkgamematchmsg";
        mTable.add(data);
    }

    private void realReport(IMLiveMsgMonitorData data) {
        if (null == data) {
            return;
        }

        // Every field is stringified with "" + value, so a null msguid or msgtype is sent as
        // "null".
        Map<String, String> params = new HashMap<>();
        params.put("msgsys", "" + data.msgsys);
        params.put("msgdir", "" + data.msgdir);
        params.put("msguid", "" + data.msguid);
        params.put("msgvid", "" + data.msgvid);
        params.put("msgtype", "" + data.msgtype);
        params.put("msgbegin", "" + data.msgbegin);
        params.put("msgend", "" + data.msgend);
        params.put("msgdur", "" + data.msgdur);

        String utcdiff = "" + data.utcdiff;
        params.put("utcdiff", utcdiff);

        String firststime = "" + data.firststime;
        params.put("firststime", firststime);
        String firstrtime = "" + data.firstrtime;
        params.put("firstrtime", firstrtime);
        String laststime = "" + data.laststime;
        params.put("laststime", laststime);
        String lastrtime = "" + data.lastrtime;
        params.put("lastrtime", lastrtime);

        params.put("netchange", "" + data.netchange);
        params.put("connchange", "" + data.connchange);
        params.put("msgtotal", "" + data.msgtotal);
        params.put("msgsuccess", "" + data.msgsuccess);
        params.put("msgfaile", "" + data.msgfaile);
        params.put("msgall", "" + data.msgall);

        ApplicationDelegate.getCommonInfo().trackEvent("kewl_im_live_msg_monitor", params, true, false, false);
    }

    /**
     * Does nothing without a valid room; otherwise every row gets the same end time and clock
     * offset before it is sent.
     */
    private void report(boolean clear) {
        if (invalid()) {
            return;
        }

        long nowMillis = System.currentTimeMillis();
        long utcDiff = getUTCDiff();

        synchronized (this) {
            for (int i = 0; i < mTable.size(); i++) {
                IMLiveMsgMonitorData data = mTable.get(i);
                data.msgend = nowMillis;
                // For example, msgbegin 1000 and msgend 61000 give msgdur 60000; Math.abs keeps
                // the value non-negative if the wall clock moved backward.
                data.msgdur = Math.abs(data.msgend - data.msgbegin);
                data.utcdiff = utcDiff;
                // Rows with msgsys 1 take the mCMIMReceiveAll total and rows with msgsys 2 take
                // mRCIMReceiveAll; any other value leaves msgall unchanged.
                if (1 == data.msgsys) {
                    data.msgall = mCMIMReceiveAll;
                } else if (2 == data.msgsys) {
                    data.msgall = mRCIMReceiveAll;
                }
                realReport(data);
            }
            CMIMCore.writeLogContent(true, "IM_LIVE_MSG_MONITOR_REPORT_DATA(" + mSYS + "," + mUID + "," + mRID + ") COUNT(" + mTable.size() + ")");
            // With clear true, room state, counters and rows are all reset, so the next room
            // starts from zero.
            if (clear) {
                clear();
            }
        }
    }

    public static IMLiveMsgMonitor sharedInstance() {
        if (singleton == null) {
            synchronized (IMLiveMsgMonitor.class) {
                if (singleton == null) {
                    singleton = new IMLiveMsgMonitor();
                }
            }
        }
        return singleton;
    }

    /**
     * Only sys 1 or 2 is counted; any other value is ignored.
     */
    public void addReceivedTotal(int sys) {
        synchronized (this) {
            if (1 == sys) {
                mCMIMReceiveAll++;
            } else if (2 == sys) {
                mRCIMReceiveAll++;
            }
        }
    }

    public void clear() {
        synchronized (this) {
            mSYS = 0;
            mUID = null;
            mRID = null;
            mCMIMReceiveAll = 0;
            mRCIMReceiveAll = 0;
            mUTCReported = false;
            mTable.clear();

            addDefaultMonitor();
        }
    }

    public long getUTCDiff() {
        // Network time minus local time: for example, network 10500 and local 10000 give 500.
        return NetTimeHelper.currentTimeMillis() - System.currentTimeMillis();
    }

    public boolean invalid() {
        synchronized (this) {
            if (1 != mSYS && 2 != mSYS) {
                return true;
            }
            if (null == mUID || mUID.isEmpty()) {
                return true;
            }
            if (null == mRID || mRID.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rejects empty ids and any sys other than 1 or 2 without touching the current state.
     */
    public void onChatroomChanged(String uid, String rid, int sys) {
        if (null == uid || uid.isEmpty()) {
            return;
        }
        if (null == rid || rid.isEmpty()) {
            return;
        }
        if (1 != sys && 2 != sys) {
            return;
        }

        // With a valid current room, the same uid, rid and sys is a no-op; any difference reports
        // and clears the old room's data before it is replaced.
        if (!invalid()) {
            if (null != mUID && uid.contentEquals(mUID)) {
                if (null != mRID && rid.contentEquals(mRID)) {
                    if (sys == mSYS) {
                        return;
                    }
                    // report old data
                    report(true);
                } else {
                    // report old data
                    report(true);
                }
            } else {
                // report old data
                report(true);
            }
        }

        long nowMillis = System.currentTimeMillis();

        synchronized (this) {
            mSYS = sys;
            mUID = uid;
            mRID = rid;
            mCMIMReceiveAll = 0;
            mRCIMReceiveAll = 0;
            // All rows share one start time and take the new room's identity, which report() later
            // sends as msguid, msgvid and msgsys.
            for (int i = 0; i < mTable.size(); i++) {
                IMLiveMsgMonitorData data = mTable.get(i);
                data.msguid = mUID;
                data.msgvid = mRID;
                data.msgsys = (byte) mSYS;
                data.msgbegin = nowMillis;
            }
        }
        CMIMCore.writeLogContent(true, "IM_LIVE_MSG_MONITOR_ROOM_CHANGED(" + sys + "," + uid + "," + rid + ")");
    }

    public void onLeaveChatroom(String rid) {
        if (null == rid || rid.isEmpty()) {
            return;
        }

        synchronized (this) {
            // Leaving with no current room only resets the delay flag; leaving a room that is not
            // the current one does nothing.
            if (null == mRID) {
                mUTCReported = false;
                return;
            }

            if (!rid.contentEquals(mRID)) {
                return;
            }
            mUTCReported = false;
        }

        CMIMCore.writeLogContent(true, "IM_LIVE_MSG_MONITOR_ROOM_LEAVED(" + mSYS + "," + mUID + "," + mRID + ")");

        // Called after the synchronized block ends; report() takes the same monitor itself.
        report(true);
    }

    public void onReceivedContent(String rid, String type, long stime, long rtime, int sys) {
        if (null == rid || rid.isEmpty()) {
            return;
        }

        if (null == type || type.isEmpty()) {
            return;
        }

        synchronized (this) {
            // Messages for another room, or arriving before any room is set, are dropped.
            if (null == mRID || !rid.contentEquals(mRID)) {
                return;
            }
            if (mTable.isEmpty()) {
                return;
            }

            for (int i = 0; i < mTable.size(); i++) {
                IMLiveMsgMonitorData data = mTable.get(i);
                if (!type.contentEquals(data.msgtype)) {
                    continue;
                }

                data.msgtotal++;
                data.laststime = stime;
                // A receive time of zero or less is replaced by the local clock.
                data.lastrtime = 0 >= rtime ? System.currentTimeMillis() : rtime;
                // Zero means unset, so the first times come from the first matching message after
                // the row was created.
                if (0 == data.firststime) {
                    data.firststime = data.laststime;
                }
                if (0 == data.firstrtime) {
                    data.firstrtime = data.lastrtime;
                }
                break;
            }
        }
    }

    public void onReceivedObject(Message message, int sys) {
        if (null == message) {
            return;
        }

        MessageContent content = message.getContent();
        // Only a LiveStatMsgContent with a positive tick and a positive network time sends the
        // delay event; for example, network time 5000200 and tick 5000000 give delaytime 200.
        if (!mUTCReported && content instanceof LiveStatMsgContent) {
            long utcTick = ((LiveStatMsgContent) content).getNtpTick();
            if (0 < utcTick) {
                long utcNow = NetTimeHelper.currentTimeMillis();
                if (0 < utcNow) {
                    mUTCReported = true;
                    Map<String, String> params = new HashMap<>();
                    params.put("imtype", "" + sys);
                    params.put("liveid2", "" + message.getTargetId());
                    params.put("delaytime", "" + (utcNow - utcTick));
                    ApplicationDelegate.getCommonInfo().trackEvent("kewl_rongcloud_delaytime", params, true, true, false);
                }
            }
        }
        // Counting runs for every message, whether or not a delay event was sent.
        onReceivedContent(message.getTargetId(), message.getObjectName(), message.getSentTime(), message.getReceivedTime(), sys);
    }

    public void onReceivedObject(CMIMMsg message, int sys) {
        if (null == message || message.invalid()) {
            return;
        }

        if (!mUTCReported && message.hasMsgContent() && "app:livestatmsgcontent".contentEquals(message.getMsgType())) {
            // The tick is read from the JSON content under "utcTick" or, failing that, "utctick";
            // a non-numeric value makes Long.parseLong throw NumberFormatException out of this
            // method.
            Map<String, String> data = CMIMJsonHelper.jsonToMap(message.msgContent);
            if (null != data && !data.isEmpty()) {
                String ntp = data.get("utcTick");
                if (null == ntp) {
                    ntp = data.get("utctick");
                }
                if (null != ntp && !ntp.isEmpty()) {
                    long utcTick = Long.parseLong(ntp);
                    if (0 < utcTick) {
                        long utcNow = NetTimeHelper.currentTimeMillis();
                        if (0 < utcNow) {
                            mUTCReported = true;
                            Map<String, String> params = new HashMap<>();
                            params.put("imtype", "" + sys);
                            params.put("liveid2", "" + message.roomId);
                            params.put("delaytime", "" + (utcNow - utcTick));
                            ApplicationDelegate.getCommonInfo().trackEvent("kewl_rongcloud_delaytime", params, true, true, false);
                        }
                    }
                }
            }
        }

        // The local clock is passed as the receive time for this message model.
        onReceivedContent(message.roomId, message.getMsgType(), message.sentTime, System.currentTimeMillis(), sys);
    }

    /**
     * One statistics row per monitored message type, written by the monitor under its lock and
     * sent field by field in realReport.
     */
    public static class IMLiveMsgMonitorData {
        public byte msgsys;
        public byte msgdir;
        public String msguid;
        public String msgvid;
        public String msgtype;
        public long msgbegin;
        public long msgend;
        public long msgdur;
        public long utcdiff;
        public long firststime;
        public long firstrtime;
        public long laststime;
        public long lastrtime;
        public int netchange;
        public int connchange;
        public int msgtotal;
        public int msgsuccess;
        public int msgfaile;
        public long msgall;

        public IMLiveMsgMonitorData() {
            msgsys = 0;
            msgdir = 0;
            msguid = null;
            msgvid = null;
            msgtype = null;

            msgbegin = 0;
            msgend = 0;
            msgdur = 0;
            utcdiff = 0;

            firststime = 0;
            firstrtime = 0;
            laststime = 0;
            lastrtime = 0;

            netchange = 0;
            connchange = 0;

            msgtotal = 0;
            msgsuccess = 0;
            msgfaile = 0;
            msgall = 0;
        }
    }
}

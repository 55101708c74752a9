/*
 * Collects per-message-type receive statistics for the one live room the shared instance is
 * currently bound to, and reports them as analytics rows. changeRoom binds a user, room and system
 * type (1 or 2) and stamps every row's begin time, flushing the previous binding first. onMessage
 * passes each valid message to recordMessage, which updates the matching row's count and
 * first/last times. Separately, increaseCounter tallies messages per system type. flushReport
 * stamps end time, duration and clock offset on every row, reports each one, and with cleanup
 * calls clear to rebuild the eight fresh rows. onMessage also sends a one-time delay report per
 * room. All shared state is guarded by the instance's own lock.
 */
package com.live.imutil;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.NetTimeHelper;
import com.im.imcore.IMCore;
import com.im.imlogic.IMJsonHelper;
import com.im.imlogic.IMMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMLiveMsgMonitor
{
    /**
     * Volatile so the unlocked first check in sharedInstance never sees a partly built instance.
     */
    public static volatile IMLiveMsgMonitor singleton = null;
    /**
     * One report row per tracked message type; reportStat sends every field, including ones this
     * class never changes from zero.
     */
    public static class IMLiveMsgMonitorData
    {
        public byte sysType = 0;
        public byte msgDir = 0;
        public String userId;
        public String liveId;
        public String msgType;
        public long beginTime = 0;
        public long endTime = 0;
        public long duration = 0;
        public long utcDiff = 0;
        public long firstSendTime = 0;
        public long firstRecvTime = 0;
        public long lastSendTime = 0;
        public long lastRecvTime = 0;
        public int netChange = 0;
        public int connChange = 0;
        public int msgTotal = 0;
        public int msgSuccess = 0;
        public int msgFailed = 0;
        public long msgAll = 0;
    }

    public int sysType;
    public String userId;
    public String liveId;
    /**
     * Limits the delay report to one per room; reset by onRoomLeft and clear.
     */
    public boolean delayReported;
    /**
     * Running totals per system type, copied into every row's msgAll at flush time.
     */
    public volatile long type1Count = 0;
    public volatile long type2Count = 0;
    /**
     * The eight rows built by initStats, in fixed order; rows are replaced only in clear.
     */
    public List<IMLiveMsgMonitorData> statList = new ArrayList<IMLiveMsgMonitorData>();

    public IMLiveMsgMonitor()
    {
        initStats();
    }

    public static IMLiveMsgMonitor sharedInstance()
    {
        // The second null check inside the lock stops two racing threads from each creating an
        // instance.
        if(null == singleton)
        {
            synchronized(IMLiveMsgMonitor.class)
            {
                if(null == singleton)
                {
                    singleton = new IMLiveMsgMonitor();
                }
            }
        }
        return singleton;
    }

    public final void flushReport(boolean cleanup)
    {
        // Returns early when nothing is bound, so no rows are reported and nothing is cleared.
        if(invalid())
            return;

        // End time and offset are taken once, so every row in one flush shares them.
        long endTime = System.currentTimeMillis();
        long utcDiff = getTimeOffset();

        synchronized (this)
        {
            for(int i=0; i<statList.size(); i++)
            {
                IMLiveMsgMonitorData stat = statList.get(i);
                stat.endTime = endTime;
                // Math.abs keeps the duration non-negative even if the local clock was set back
                // during the session.
                stat.duration = Math.abs(stat.endTime - stat.beginTime);
                stat.utcDiff = utcDiff;

                // A row whose sysType is neither 1 nor 2 keeps its previous msgAll.
                if(1 == stat.sysType)
                {
                    stat.msgAll = type1Count;
                }
                else if(2 == stat.sysType)
                {
                    stat.msgAll = type2Count;
                }

                reportStat(stat);
            }

            IMCore.writeLogContent(true, "IM_LIVE_MSG_MONITOR_REPORT_DATA(" + sysType + "," + userId + "," + liveId + ") COUNT(" + statList.size() + ")");

            // After cleanup the monitor is unbound, so a second flush returns early through
            // invalid().
            if(cleanup)
            {
                clear();
            }
        }
    }

    public void onMessage(IMMsg msg, int sysType)
    {
        if(null == msg || msg.invalid())
            return;

        // Only the first received stat message per room reaches the delay report; every message
        // still goes to recordMessage below.
        if(false == delayReported
            && msg.isReceived()
            && "app:livestatmsgcontent".contentEquals(msg.getMsgType()))
        {
            Map<String, String> fields = IMJsonHelper.toStringKVMap(msg.msgContent);
            if(null != fields && false == fields.isEmpty())
            {
                // Either key spelling is accepted, the lower-case one only when the first is
                // absent.
                String utcTick = fields.get("utcTick");
                if(null == utcTick)
                {
                    utcTick = fields.get("utctick");
                }
                if(null != utcTick && false == utcTick.isEmpty())
                {
                    long msgTick = Long.parseLong(utcTick);
                    if(msgTick > 0)
                    {
                        long syncTime = NetTimeHelper.currentTimeMillis();
                        // skip the delay report when the network time is not synchronized
                        if(syncTime > 0)
                        {
                            // Set before reporting so later stat messages in this room skip this
                            // branch.
                            delayReported = true;

                            Map<String, String> reportMap = new HashMap<>(0);
                            reportMap.put("imtype", "" + sysType);
                            reportMap.put("liveid2", "" + msg.liveId);
                            // Delay is synced network time minus the sender's tick, e.g. 1000500 -
                            // 1000000 = 500 ms.
                            reportMap.put("delaytime", "" + (syncTime - msgTick));
                            ApplicationDelegate.getCommonInfo().reportData("kewl_rongcloud_delaytime", reportMap,true, true, false);
                        }
                    }
                }
            }
        }

        // The local clock at arrival becomes the receive time, and the sender's sendTime the send
        // time.
        recordMessage(msg.liveId, msg.getMsgType(),msg.sendTime, System.currentTimeMillis(), sysType);
    }

    public void increaseCounter(int sysType)
    {
        // The lock is needed because ++ on a volatile field is not atomic.
        synchronized (this)
        {
            if(1 == sysType)
            {
                ++type1Count;
            }
            else if(2 == sysType)
            {
                ++type2Count;
            }
        }
    }

    public void onRoomLeft(String leftLiveId)
    {
        // Ignores a blank room id; an unbound monitor only resets the delay flag, and a different
        // room changes nothing.
        if(null == leftLiveId || true == leftLiveId.isEmpty())
            return;

        synchronized (this)
        {
            if(liveId == null)
            {
                delayReported = false;
                return;
            }

            if( false == leftLiveId.contentEquals(liveId) )
                return;

            delayReported = false;
        }

        // Logging and the flush run outside the lock; flushReport takes the lock itself and calls
        // clear.
        IMCore.writeLogContent(true, "IM_LIVE_MSG_MONITOR_ROOM_LEAVED(" + sysType + "," + userId + "," + liveId + ")");

        flushReport(true);
    }

    public void clear()
    {
        synchronized (this)
        {
            sysType = 0;
            userId = null;
            liveId = null;
            type1Count = 0;
            type2Count = 0;

            delayReported = false;

            statList.clear();

            // Fresh rows start with all counters and times at zero and no ids.
            initStats();
        }
    }

    /**
     * Appends eight rows; callers must empty statList first, or rows would be doubled and a
     * message would only update the first match.
     */
    public final void initStats()
    {
        IMLiveMsgMonitorData statRoomJoin = new IMLiveMsgMonitorData();
        statRoomJoin.msgType = "app:joinchatroommsgcontent";
        statList.add(statRoomJoin);

        IMLiveMsgMonitorData statGift = new IMLiveMsgMonitorData();
        statGift.msgType = "app:giftmsgcontent";
        statList.add(statGift);

        IMLiveMsgMonitorData statUpdateStar = new IMLiveMsgMonitorData();
        statUpdateStar.msgType = "app:starmsgcontent";
        statList.add(statUpdateStar);

        IMLiveMsgMonitorData statDanmaku = new IMLiveMsgMonitorData();
        statDanmaku.msgType = "app:danmakumsgcontent";
        statList.add(statDanmaku);

        IMLiveMsgMonitorData statRendaBexMatch = new IMLiveMsgMonitorData();
        statRendaBexMatch.msgType = "app:pkgamematchmsg";
        statList.add(statRendaBexMatch);

        IMLiveMsgMonitorData statRendaBexReady = new IMLiveMsgMonitorData();
        statRendaBexReady.msgType = "app:pkgameallreadymsg";
        statList.add(statRendaBexReady);

        IMLiveMsgMonitorData statRendaBexEnd = new IMLiveMsgMonitorData();
        statRendaBexEnd.msgType = "app:pkgamegameendymsg";
        statList.add(statRendaBexEnd);

        IMLiveMsgMonitorData statCalvaTraAllMatch = new IMLiveMsgMonitorData();
        statCalvaTraAllMatch.msgType = "calvatra:pkgamematchmsg";
        statList.add(statCalvaTraAllMatch);
    }

    public long getTimeOffset()
    {
        // Network clock minus local clock, e.g. 1005000 - 1000000 = 5000 ms ahead.
        return (NetTimeHelper.currentTimeMillis() - System.currentTimeMillis());
    }

    /**
     * Returns false only when sysType is 1 or 2 and both ids are non-empty.
     */
    public boolean invalid()
    {
        synchronized (this)
        {
            if(1 != sysType && 2 != sysType)
            {
                return true;
            }

            if(null == userId || true == userId.isEmpty())
            {
                return true;
            }

            if(null == liveId || true == liveId.isEmpty())
            {
                return true;
            }
        }

        return false;
    }

    public void changeRoom(String userId, String liveId, int sysType)
    {
        // Bad arguments leave the current binding and counts untouched.
        if(null == userId || true == userId.isEmpty())
            return;

        if(null == liveId || true == liveId.isEmpty())
            return;

        if(1 != sysType && 2 != sysType)
            return;

        // Rebinding to the same user, room and type returns with no change, so counts keep
        // running; any difference flushes the old session first.
        if(false == invalid())
        {
            if(null == this.userId
                    || false == userId.contentEquals(this.userId))
            {
                flushReport(true);
            }
            else if(null == this.liveId
                    || false == liveId.contentEquals(this.liveId))
            {
                flushReport(true);
            }
            else if(sysType != this.sysType)
            {
                flushReport(true);
            }
            else
            {
                return;
            }
        }

        // Row counters are not reset here; they are fresh because the flush above called clear, or
        // because nothing was bound yet.
        long timeStart = System.currentTimeMillis();
        // Resetting the per-type totals here drops any count taken before the binding.
        synchronized (this)
        {
            this.sysType = sysType;
            this.userId = userId;
            this.liveId = liveId;
            this.type1Count = 0;
            this.type2Count = 0;
            int statsCount = statList.size();
            //noinspection ForLoopReplaceableByForEach
            for(int i=0; i<statsCount; i++)
            {
                IMLiveMsgMonitorData stat = statList.get(i);
                stat.userId = userId;
                stat.liveId = liveId;
                stat.sysType = (byte)sysType;
                stat.beginTime = timeStart;
            }
        }

        IMCore.writeLogContent(true, "IM_LIVE_MSG_MONITOR_ROOM_CHANGED(" + sysType + "," + userId + "," + liveId + ")");
    }

    /**
     * Counts a message only when its room matches the bound room and its type matches a row; other
     * messages are ignored.
     */
    public void recordMessage(String liveId, String msgType, long msgTime, long recvTime, int sysType)
    {
        if(null == liveId || true == liveId.isEmpty())
            return;

        if(null == msgType || true == msgType.isEmpty())
            return;

        synchronized (this)
        {
            if(null==this.liveId || false == liveId.contentEquals(this.liveId))
                return;

            if(statList.isEmpty())
                return;

            int count = statList.size();
            //noinspection ForLoopReplaceableByForEach
            for(int i=0; i<count; i++)
            {
                IMLiveMsgMonitorData stat = statList.get(i);
                // Only the first row with an equal type is updated, thanks to the break below.
                if(false == msgType.contentEquals(stat.msgType))
                    continue;

                ++stat.msgTotal;
                stat.lastSendTime = msgTime;
                // A receive time of zero or less falls back to the current local time.
                stat.lastRecvTime = (recvTime>0) ? recvTime : System.currentTimeMillis();

                // Zero marks an unset time, so the first times are kept from the first counted
                // message.
                if(0 == stat.firstSendTime)
                {
                    stat.firstSendTime = stat.lastSendTime;
                }

                if(0 == stat.firstRecvTime)
                {
                    stat.firstRecvTime = stat.lastRecvTime;
                }

                break;
            }
        }
    }

    public final void reportStat(IMLiveMsgMonitorData stat)
    {
        // Every field is turned into a string; "" + turns a null id or type into the text "null".
        if(null == stat)
            return;

        Map<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("msgsys", "" + stat.sysType);
        paraMap.put("msgdir", "" + stat.msgDir);
        paraMap.put("msguid", "" + stat.userId);
        paraMap.put("msgvid", "" + stat.liveId);
        paraMap.put("msgtype", "" + stat.msgType);
        paraMap.put("msgbegin", "" + stat.beginTime);
        paraMap.put("msgend", "" + stat.endTime);
        paraMap.put("msgdur", "" + stat.duration);
        paraMap.put("utcdiff", "" + stat.utcDiff);
        paraMap.put("firststime", "" + stat.firstSendTime);
        paraMap.put("firstrtime", "" + stat.firstRecvTime);
        paraMap.put("laststime",  "" + stat.lastSendTime);
        paraMap.put("lastrtime",  "" + stat.lastRecvTime);
        paraMap.put("netchange",  "" + stat.netChange);
        paraMap.put("connchange", "" + stat.connChange);
        paraMap.put("msgtotal",       "" + stat.msgTotal);
        paraMap.put("msgsuccess",     "" + stat.msgSuccess);
        paraMap.put("msgfaile",      "" + stat.msgFailed);
        paraMap.put("msgall",         "" + stat.msgAll);
        ApplicationDelegate.getCommonInfo().reportData("kewl_im_live_msg_monitor", paraMap, false, true, false);
    }
}

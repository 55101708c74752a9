/*
 * Builds and sends analytics batch events about live-stream sessions: beam and broadcaster
 * statistics, room orders, push (upline) quality, per-remote-stream pull (downline) quality,
 * stream disconnects and room quits. Each method fills an EventBuilder with named fields taken
 * from its arguments, the current UserSession and the SDK report objects, then calls send. The
 * four report wrappers all route into sendBeamStat. reportPullData turns one pull report into one
 * downline event per remote stream by calling reportPullDownline for each. Between those calls it
 * rewrites the report's role through the static roleSwapped flag, which every call shares.
 */
package app.stats;

import com.app.user.account.AccountInfo;
import com.ralviria.recordlib.service.model.processor.CpuInfo;
import com.ralviria.recordlib.service.model.processor.VcallReportDataForOther;
import com.ralviria.recordlib.service.model.processor.VcallReportPullData;
import com.ralviria.recordlib.service.model.processor.VcallReportPushData;
import com.ralviria.recordlib.service.util.LogHelper;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.user.session.UserSession;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BeamStatsReporter {

    /**
     * Viewer-side success report: the broadcaster flag is false and no error code is attached.
     */
    public static void reportBeamStat(boolean isKid, String liveId, int type, int sdkType, boolean isThird) {
        sendBeamStat(isKid, false, liveId, type, sdkType, isThird, null);
    }

    /**
     * Viewer-side failure report; errCode is passed through unchanged into the errcode1 field.
     */
    public static void reportBeamStatError(boolean isKid, String liveId, int type, int sdkType, boolean isThird, String errCode) {
        sendBeamStat(isKid, false, liveId, type, sdkType, isThird, errCode);
    }

    /**
     * Broadcaster-side success report; this differs from reportBeamStat only in the isBroadcaster
     * flag.
     */
    public static void reportBroadcasterStat(boolean isKid, String liveId, int type, int sdkType, boolean isThird) {
        sendBeamStat(isKid, true, liveId, type, sdkType, isThird, null);
    }

    /**
     * Broadcaster-side failure report carrying errCode.
     */
    public static void reportBroadcasterStatError(boolean isKid, String liveId, int type, int sdkType, boolean isThird, String errCode) {
        sendBeamStat(isKid, true, liveId, type, sdkType, isThird, errCode);
    }

    /**
     * Every boolean is sent as 1 for true and 2 for false, not 0 and 1. For example, isKid true,
     * isBroadcaster false and isThird false send kid=1, isbroadcaster=2 and isthird=2. The success
     * wrappers pass null as errcode.
     */
    public static void sendBeamStat(boolean isKid, boolean isBroadcaster, String liveId, int type, int sdkType, boolean isThird, String errcode) {
        EventBuilder eventBuilder;
        eventBuilder = BatchEvent.createBatch("kewl_beam_statistics");

        // The user id is read from the session at send time, not captured when the stat happened.
        eventBuilder.putString("userid2", UserSession.getInstance().getUserId());
        eventBuilder.putString("liveid2", liveId);
        eventBuilder.putInt("isbroadcaster", isBroadcaster ? 1 : 2);
        eventBuilder.putInt("type2", type);
        eventBuilder.putInt("kid", isKid ? 1 : 2);
        eventBuilder.putInt("sdk_type", sdkType);
        eventBuilder.putInt("isthird", isThird ? 1 : 2);
        eventBuilder.putString("errcode1", errcode);
        eventBuilder.send();
    }

    /**
     * Shared by every call to reportPullData. It records that the first qualifying entry of the
     * current pass kept role 2, and it is reset to false at the end of each non-empty pass.
     */
    public static boolean roleSwapped;

    /**
     * With no remote entries, one downline event is sent with an empty key, so its per-stream
     * fields fall back to defaults. Otherwise one event is sent for each non-null entry whose beam
     * user id differs from the current user's id. Entries for the user's own stream are skipped.
     */
    public static void reportPullData(VcallReportPullData vcallReportPullData, int sdkType, boolean isbroadcaster) {
        if(vcallReportPullData == null)
            return ;
        ConcurrentHashMap<String, VcallReportDataForOther> otherReportMap = vcallReportPullData.getOtherReportMap();
        if (otherReportMap.size() == 0) {
            reportPullDownline("", vcallReportPullData, sdkType);
        } else {
            Iterator<Map.Entry<String, VcallReportDataForOther>> iterator = otherReportMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, VcallReportDataForOther> next = iterator.next();
                if (next != null && next.getValue() != null) {
                    // equalsIgnoreCase returns false for a null argument, so an entry whose beam
                    // user id is null is still reported.
                    if (!UserSession.getInstance().getUserId().equalsIgnoreCase(next.getValue().getBeamUserID())) {
                        // If the report starts with role 2, the first reported entry keeps role 2
                        // and each later entry is set to 1 (broadcaster) or 0. For example, with
                        // role 2, isbroadcaster false and three remote entries, the events carry
                        // roles 2, 0 and 0. Because reportPullDownline sends first-frame and
                        // timing fields only for role 2, just the first event carries them. The
                        // role change stays on the passed object after the call returns.
                        if (!roleSwapped && vcallReportPullData.getRole() == 2) {
                            roleSwapped = true;
                        }else
                            vcallReportPullData.setRole( isbroadcaster? 1:0);
                        reportPullDownline(next.getKey(), vcallReportPullData, sdkType);
                    }
                }
            }
            // Clearing the flag makes the next report start fresh; this line runs only in the
            // non-empty branch.
            roleSwapped = false;
        }
    }

    /**
     * Sends a room-order event. The kid field carries a room type: 1 with the anchor level for
     * broadcasters, 2 with the user level for viewers. With no current account, level stays 0 and
     * room type stays 1, whatever isbroadcaster says.
     */
    public static void reportRoomOrder(boolean isbroadcaster, String liveId, int types, int pattern,int logs, long modern, long times, long times2, int number, int value, int pattern2) {
        AccountInfo accountInfo = UserSession.getInstance().getCurrentAccount();
        long level = 0L;
        long roomType = 1L;
        if (accountInfo != null) {
            if (isbroadcaster) {
                level = accountInfo.anchorLevel;
            } else {
                roomType = 2L;
                level = accountInfo.level;
            }
        }
        // The event is built with the BatchEvent constructor rather than createBatch, unlike the
        // other methods here.
        EventBuilder eventBuilder = new BatchEvent("kewl_mliveroom_order");
        eventBuilder.putString("userid2", UserSession.getInstance().getUserId());
        eventBuilder.putString("liveid2", liveId);
        eventBuilder.putInt("kid", (int) roomType);
        eventBuilder.putLong("level", level);
        eventBuilder.putInt("types", types);
        eventBuilder.putInt("pattern", pattern);
        eventBuilder.putInt("logs", logs);
        eventBuilder.putLong("modern", modern);
        eventBuilder.putLong("times", times);
        eventBuilder.putLong("times2", times2);
        eventBuilder.putInt("number", number);
        eventBuilder.putInt("value", value);
        eventBuilder.putInt("pattern2", pattern2);
        eventBuilder.send();
    }

    /**
     * Sends one upline event with push quality figures copied from the report. A null report sends
     * nothing.
     */
    public static void reportPushData(VcallReportPushData vcallReportPushData) {
        if(vcallReportPushData == null)
            return;

        long duration =  vcallReportPushData.getEndTime() - vcallReportPushData.getStartTime();
        int roomType = vcallReportPushData.getRoomType();
        int ispvt = vcallReportPushData.getIspvt();
        // An ispvt value of 2 replaces the reported room type with 31.
        if(ispvt ==2 ){
            roomType = 31;
        }
        EventBuilder eventBuilder;
        eventBuilder = BatchEvent.createBatch("lm_beam_upline");
        eventBuilder.putInt("sdk_type", vcallReportPushData.getSdkType());
        eventBuilder.putLong("start_time", vcallReportPushData.getStartTime());
        eventBuilder.putLong("end_time", vcallReportPushData.getEndTime());
        eventBuilder.putString("stream_id", vcallReportPushData.getStreamID());
        eventBuilder.putString("vid", vcallReportPushData.getVideoID());
        eventBuilder.putInt("room_type", roomType);
        eventBuilder.putString("roomid", vcallReportPushData.getRoomID());
        eventBuilder.putInt("role", vcallReportPushData.getRole());
        eventBuilder.putInt("push_pkt_lost_rate0", vcallReportPushData.getPushPktLostRate0());
        eventBuilder.putInt("push_pkt_lost_rate1", vcallReportPushData.getPushPktLostRate1());
        eventBuilder.putInt("push_pkt_lost_rate2", vcallReportPushData.getPushPktLostRate2());
        eventBuilder.putInt("push_pkt_lost_rate3", vcallReportPushData.getPushPktLostRate3());
        eventBuilder.putInt("sys_output_frame_rate", vcallReportPushData.getSysOutputFrameRate());
        eventBuilder.putInt("push_frame_rate0", vcallReportPushData.getPushFrameRate0());
        eventBuilder.putInt("push_frame_rate1", vcallReportPushData.getPushFrameRate1());
        eventBuilder.putInt("push_frame_rate2", vcallReportPushData.getPushFrameRate2());
        eventBuilder.putInt("push_frame_rate3", vcallReportPushData.getPushFrameRate3());
        eventBuilder.putInt("push_frame_rate4", vcallReportPushData.getPushFrameRate4());
        eventBuilder.putLong("push_video_bitrate_avg", vcallReportPushData.getPush_video_bitrate_avg());
        eventBuilder.putLong("push_video_bitrate_min", vcallReportPushData.getPush_video_bitrate_min());
        eventBuilder.putLong("push_video_bitrate_max", vcallReportPushData.getPush_video_bitrate_max());
        eventBuilder.putLong("push_audio_bitrate_avg", vcallReportPushData.getPush_audio_bitrate_avg());
        eventBuilder.putLong("push_audio_bitrate_min", vcallReportPushData.getPush_audio_bitrate_min());
        eventBuilder.putLong("push_audio_bitrate_max", vcallReportPushData.getPush_audio_bitrate_max());
        eventBuilder.putString("push_video_resolution", vcallReportPushData.getPush_video_resolution());
        eventBuilder.putString("push_video_mix_resolution", vcallReportPushData.getPush_video_mix_resolution());
        eventBuilder.putLong("push_video_mix_bitrate", vcallReportPushData.getPush_video_mix_bitrate());
        // The cpu field comes from the CpuInfo singleton's hardware string, not from the push
        // report.
        eventBuilder.putString("cpu", CpuInfo.getInstance().getHardware());
        // Clamped duration; the raw start and end times are still sent unchanged above.
        eventBuilder.putLong("duration", duration < 0 ? 0 : duration);
        eventBuilder.putInt("push_min_bitrate", vcallReportPushData.getPush_min_bitrate());
        eventBuilder.send();
    }

    /**
     * Writes the same values to the debug log before sending them. report_source is always 0 from
     * this method.
     */
    public static void reportStreamDisconnect(int role, String vid, String roomid, int sdkType, int errorCode, String errorMsg) {
        LogHelper.d("lm_sdk_stream_disconnect", "role : " + role + ", vid : " + vid + ", sdk_type : " + sdkType + ", room_id : " + roomid + ", error_code : " + errorCode + ", error_msg : " + errorMsg);
        EventBuilder eventBuilder = BatchEvent.createBatch("lm_sdk_stream_disconnect");
        eventBuilder.putInt("role", role);
        eventBuilder.putString("vid", vid);
        eventBuilder.putInt("sdk_type", sdkType);
        eventBuilder.putString("room_id", roomid);
        eventBuilder.putInt("error_code", errorCode);
        eventBuilder.putString("error_msg", errorMsg);
        eventBuilder.putInt("report_source", 0);
        eventBuilder.send();
    }

    /**
     * s is the key into the report's per-stream map. When no entry exists for it, including the
     * empty key used by reportPullData, a freshly constructed VcallReportDataForOther supplies
     * default values for every per-stream field.
     */
    public static void reportPullDownline(String s, VcallReportPullData vcallReportPullData, int sdkType) {
        if (vcallReportPullData == null) {
            return;
        }
        VcallReportDataForOther vcallReportDataForOther = new VcallReportDataForOther();
        if (vcallReportPullData.getOtherInfoForKey(s) != null) {
            vcallReportDataForOther = vcallReportPullData.getOtherInfoForKey(s);
        }
        String taglog = "reportUserLeave: " + vcallReportPullData.getPlayDra() + "  isok:  " + vcallReportPullData.isPlayOK();
        String taglog2 = "getFirstFrameTime: " + vcallReportPullData.getFirstFrameTime();
        // 2 when playback succeeded and 1 otherwise. It is only sent for role 2; other roles
        // report 0.
        int firstFrameStatus = vcallReportPullData.isPlayOK() ? 2 : 1;
        EventBuilder eventBuilder = BatchEvent.createBatch("lm_beam_downline");
        eventBuilder.putString("userid2", UserSession.getInstance().getUserId());
        eventBuilder.putInt("sdk_type", sdkType);
        // end_time is the wall-clock moment of reporting, not a time stored in the report.
        eventBuilder.putLong("end_time", System.currentTimeMillis());
        eventBuilder.putInt("room_type", vcallReportPullData.getRoomType());
        eventBuilder.putString("roomid", vcallReportPullData.getRoomID());
        eventBuilder.putInt("role", vcallReportPullData.getRole());
        eventBuilder.putString("vid", vcallReportPullData.getVideoID());

        // This and the startup metrics that follow (host frame, SDK init, login, stream counts,
        // stay duration) are sent only when the role equals 2; any other role reports 0. This is
        // what lets reportPullData limit them to one event per pass.
        eventBuilder.putLong("first_frame_time", vcallReportPullData.getRole() == 2 ? vcallReportPullData.getFirstFrameTime() : 0);
        eventBuilder.putLong("host_frame_time", vcallReportPullData.getRole() == 2 ? vcallReportPullData.getHostFrameTime() : 0);
        eventBuilder.putLong("sdk_init_time", vcallReportPullData.getRole() == 2 ? vcallReportPullData.getSdkInitTime() : 0);
        eventBuilder.putLong("login_room_time", vcallReportPullData.getRole() == 2 ? vcallReportPullData.getLoginRoomTime() : 0);
        eventBuilder.putInt("room_stream_count", vcallReportPullData.getRole() == 2 ? vcallReportPullData.getRoomStreamCount() : 0);
        eventBuilder.putInt("pulled_stream_count", vcallReportPullData.getRole() == 2 ? vcallReportPullData.getPulledStreamCount() : 0);
        eventBuilder.putString("my_streamid", vcallReportPullData.getStreamID());
        eventBuilder.putInt("net_type", vcallReportPullData.getNetType());
        eventBuilder.putInt("stream_source", vcallReportPullData.getStreamSource());
        // The errtype field is filled from getEnterType.
        eventBuilder.putInt("errtype", vcallReportPullData.getEnterType());
        eventBuilder.putString("errmsg", vcallReportPullData.getErrmsg());
        eventBuilder.putInt("first_frame_status", vcallReportPullData.getRole() == 2 ? firstFrameStatus : 0);
        eventBuilder.putLong("stay_duration", vcallReportPullData.getRole() == 2 ? vcallReportPullData.getPlayDra() : 0);
        // The per-stream fields below come from the map entry or its default object, not from the
        // shared pull report.
        eventBuilder.putLong("start_time", vcallReportDataForOther.getFirstFreamTS());
        eventBuilder.putString("beam_userid", vcallReportDataForOther.getBeamUserID());
        eventBuilder.putLong("average_fps", vcallReportDataForOther.getAverageFps());
        eventBuilder.putString("stream_id", vcallReportDataForOther.getStreamID());
        eventBuilder.putInt("gear1_fps_count", vcallReportDataForOther.getGear1FpsCount());
        eventBuilder.putInt("gear2_fps_count", vcallReportDataForOther.getGear2FpsCount());
        eventBuilder.putInt("gear3_fps_count", vcallReportDataForOther.getGear3FpsCount());
        eventBuilder.putInt("gear4_fps_count", vcallReportDataForOther.getGear4FpsCount());
        eventBuilder.putInt("gear5_fps_count", vcallReportDataForOther.getGear5FpsCount());
        eventBuilder.putInt("gear1_interval_count", vcallReportDataForOther.getGear1IntervalCount());
        eventBuilder.putInt("gear2_interval_count", vcallReportDataForOther.getGear2IntervalCount());
        eventBuilder.putInt("gear3_interval_count", vcallReportDataForOther.getGear3IntervalCount());
        eventBuilder.putInt("gear4_interval_count", vcallReportDataForOther.getGear4IntervalCount());
        eventBuilder.putInt("gear5_interval_count", vcallReportDataForOther.getGear5IntervalCount());
        eventBuilder.putLong("stream_frame_time", vcallReportDataForOther.getFirstFrameTime());
        eventBuilder.putInt("pull_pkt_lost_rate0", vcallReportDataForOther.getPullPktLostRate0());
        eventBuilder.putInt("pull_pkt_lost_rate1", vcallReportDataForOther.getPullPktLostRate1());
        eventBuilder.putInt("pull_pkt_lost_rate2", vcallReportDataForOther.getPullPktLostRate2());
        eventBuilder.putInt("pull_pkt_lost_rate3", vcallReportDataForOther.getPullPktLostRate3());
        // The average is the bitrate total divided by the sample count, sent as a string. A zero
        // count sends "0" instead of dividing. For example, total 9000 over 3 samples sends
        // "3000".
        eventBuilder.putString("pull_video_bitrate_avg", vcallReportDataForOther.getTotalNum() != 0 ? (vcallReportDataForOther.getPullVideobitrateTotal() / vcallReportDataForOther.getTotalNum()) + "" : "0");
        eventBuilder.putString("pull_video_bitrate_min", vcallReportDataForOther.getPullVideoBitrateMin() + "");
        eventBuilder.putString("pull_video_bitrate_max", vcallReportDataForOther.getPullVideoBitrateMax() + "");
        // Same average rule as the video bitrate, applied to the audio total.
        eventBuilder.putString("pull_audio_bitrate_avg", vcallReportDataForOther.getTotalNum() != 0 ? (vcallReportDataForOther.getPullAudiobitrateTotal() / vcallReportDataForOther.getTotalNum()) + "" : "0");
        eventBuilder.putString("pull_audio_bitrate_min", vcallReportDataForOther.getPullAudioBitrateMin() + "");
        eventBuilder.putString("pull_audio_bitrate_max", vcallReportDataForOther.getPullAudioBitrateMax() + "");
        // isgame is 1 when drawing has started and 0 otherwise.
        eventBuilder.putInt("isgame", vcallReportPullData.isDrawStart() ? 1 : 0);
        eventBuilder.send();
    }

    /**
     * Unlike the other events, this takes the user id from the caller rather than the session.
     * Concatenating with "" turns a null userID or liveid into the text "null".
     */
    public static void reportRoomQuit(String userID, String liveid, int roomType, int sdkType, int reason, int errorType) {
        EventBuilder eventBuilder;
        eventBuilder = BatchEvent.createBatch("kewl_liveroom_quit");
        eventBuilder.putString("userid2", userID + "");
        eventBuilder.putString("liveid2", liveid + "");
        eventBuilder.putInt("room_type", roomType);
        eventBuilder.putInt("sdk_type", sdkType);
        eventBuilder.putInt("reason", reason);
        eventBuilder.putInt("error_type", errorType);
        eventBuilder.send();
    }
}

package com.cm.util;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import common.jobs.handlers.PostStringIntTask;
import common.jobs.handlers.PostIntStringTask;
import common.jobs.handlers.PostTagInfoTask;
import common.jobs.handlers.GzipResponseCallback;
import common.jobs.handlers.BroadcasterReportTask;
import common.jobs.handlers.PostAllDataTask;
import common.jobs.handlers.PostBasicPayloadTask;
import common.jobs.handlers.PostLmDataTask;
import common.jobs.handlers.PostExtendedPayloadTask;
import common.jobs.handlers.PostWithFlagTask;
import common.jobs.handlers.PostIntStringPairTask;
import common.jobs.handlers.PostStringIntFlagTask;
import common.jobs.handlers.PostPairTask;

import com.cm.common.http.HttpManager;
import com.cm.common.http.HttpMsg;
import com.cm.common.util.BackgroundThread;
import com.cm.kinfoc.BaseTracerCacheImpl;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.RecyclerViewHelper;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nothing in the class holds per-instance state: the queues, id sets and scheduled task are all
 * static, so every instance reads and writes the same data, and the instance methods mainly bind
 * `this` into the background tasks they post.
 */
public class PostALGDataUtil {

    /**
     * Process-wide string sets behind synchronized wrappers. They are public and can be swapped
     * out through setSentIdsA and setSentIdsB.
     */
    public static Set<String> sentIdsA = Collections.synchronizedSet(new HashSet<>());
    public static Set<String> sentIdsB = Collections.synchronizedSet(new HashSet<>());
    public static String TAG = PostALGDataUtil.class.getName();

    /**
     * The three queues stay null until enqueue first adds to them. Any reader must therefore check
     * for null, as postImpression and clearQueue do. LinkedBlockingQueue created with no capacity
     * is unbounded, so adding never fails for lack of room.
     */
    public static LinkedBlockingQueue<Map<String, Object>> impressionQueue;
    public static LinkedBlockingQueue<Map<String, Object>> broadcastAllQueue;
    public static LinkedBlockingQueue<Map<String, Object>> userBehaverQueue;

    /**
     * Used as the report name for the DualTracerImpl record in postLmFunction.
     */
    public static String functionTag = "lm_fuction";

    /**
     * One shared task instance. Every scheduleAllDataPost call posts this same object rather than
     * a new one.
     */
    public static Runnable postAllRunnable = new PostAllDataTask();

    /**
     * Picks which of the three static queues enqueue and clearQueue work on.
     */
    public enum QueueType {
        T_BROSACASE_IMPRESSION,
        T_BROADCASE_ALL,
        T_USERBEHAVER_ALL
    }

    /**
     * Sends the JSON as a gzip-compressed POST. It returns without sending when the JSON is empty
     * or getURL has no address for the type, and today only type 1 has one. Any exception while
     * building or handing over the request is printed and swallowed, so the caller never learns of
     * a failure.
     */
    public static void postGzipJson(String jsonString, int type) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        // Compression runs before the URL check, so a type without an address still pays for the
        // gzip work.
        byte[] gzipBytes = gzipCompress(jsonString);
        try {
            String url = getURL(type);
            if (TextUtils.isEmpty(url)) {
                return;
            }

            HttpMsg httpMsg = new HttpMsg(url);
            Map<String, String> headers = new HashMap<>();
            // The gzip header tells the server the body is compressed JSON. Without it the
            // compressed bytes from gzipCompress would be read as plain JSON.
            headers.put("Content-Encoding", "gzip");
            headers.put("Content-Type", "application/json");
            httpMsg.setHeaders(headers);
            // The reply is requested as a stream and handed to a GzipResponseCallback built around
            // this same message.
            httpMsg.setResponseType(HttpMsg.ResponseType.STREAM);
            httpMsg.setCallback(new GzipResponseCallback(httpMsg));
            httpMsg.setMethod(HttpMsg.Method.POST);
            httpMsg.setPostData(gzipBytes);

            HttpManager.getInstance().send(httpMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the same act value twice: once through DualTracerImpl under functionTag with only
     * the direct channel on, and once through a cached tracer that also carries the current
     * account uid.
     */
    public static void postLmFunction(int act) {
        Log.d(TAG, "postLmFunction...and act = " + act);
        new DualTracerImpl(functionTag)
                .setInfocEnabled(false)
                .setHiveEnabled(false)
                .setDirectEnabled(true)
                .putInt("act", act)
                .report();
        new BaseTracerCacheImpl("kewl_lm_function")
                .putString("userid2", AccountManager.getInstance().getUid())
                .putInt("act", act)
                .report();
    }

    /**
     * Turns a video's index in the home-page card list into a 1-based position counted from the
     * first live card. Example: if the first live card sits at index 2, videoPosition 5 gives 5 -
     * 2 + 1 = 4. If the list is null or has no live card the offset stays 0, so 5 gives 6.
     */
    public static short getCardPosition(String channelType, int videoPosition) {
        ArrayList<CardDataBO> list = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, channelType);
        int i = 0;
        if (list != null) {
            int n = 0;
            while (true) {
                if (n >= list.size()) {
                    break;
                }
                CardDataBO cardDataBO = list.get(n);
                if (cardDataBO != null && cardDataBO.isLiveType()) {
                    i = n;
                    break;
                }
                n++;
            }
        }
        int pos = videoPosition - i + 1;
        // Results of zero or below are clamped to 1, e.g. videoPosition -3 with offset 0 gives -2,
        // which becomes 1. Values above 32767 wrap when narrowed to short.
        return (pos <= 0) ? (short) 1 : (short) pos;
    }

    /**
     * Stores the given set as it is, without a synchronized wrapper, and returns it so the call
     * can be used as an expression.
     */
    public static Set setSentIdsA(Set sentIds) {
        PostALGDataUtil.sentIdsA = sentIds;
        return sentIds;
    }

    /**
     * Static bridge to the instance method getTime.
     */
    public static String getTimeOf(PostALGDataUtil util) {
        return util.getTime();
    }

    /**
     * Only type 1 maps to an address, the LDC base URL. Any other type yields "", which makes
     * postGzipJson return without sending.
     */
    public static String getURL(int type) {
        switch (type) {
            case 1:
                return ServerAddressUtils.getLdcBaseUrl();
            default:
                return "";
        }
    }

    /**
     * Posts the shared task once, after 30 s on the QA server and after 300 s (five minutes)
     * otherwise. This method schedules only a single run.
     */
    public static void scheduleAllDataPost() {
        Log.d(TAG, "postAllDataEvery10Min....");
        BackgroundThread.postDelayed(postAllRunnable, ServerAddressUtils.useQaServer ? 30000L : 300000L);
    }

    /**
     * Returns null for empty input or on an I/O error. getBytes() uses the platform default
     * charset.
     */
    public static byte[] gzipCompress(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(bos);
            gz.write(input.getBytes());
            // Closing the gzip stream writes the final block and trailer into bos. Reading the
            // bytes before this would give a truncated, undecodable stream.
            gz.close();
            byte[] result = bos.toByteArray();
            bos.flush();
            bos.close();
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses the hot label's id as a short. It returns 0 when the info or label is missing, or
     * when the id is null, not numeric, or outside -32768..32767, because Short.parseShort throws
     * NumberFormatException in all of those cases.
     */
    public static short getVideoShortId(VideoDataInfo videoDataInfo) {
        if (videoDataInfo != null && videoDataInfo.parseHotLabel() != null) {
            try {
                return Short.parseShort(videoDataInfo.parseHotLabel().id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * Returns the hot label's text, with a null or empty text, or a missing label, all turned into
     * "".
     */
    public static String getVideoText(VideoDataInfo videoDataInfo) {
        String getText = "";
        if (videoDataInfo != null && videoDataInfo.parseHotLabel() != null) {
            getText = videoDataInfo.parseHotLabel().text;
        }
        return TextUtils.isEmpty(getText) ? "" : getText;
    }

    /**
     * This wrapper and the ones after it only post a task to BackgroundThread and return at once;
     * the work runs later on that thread.
     */
    public void postPairTask(String str, String str2) {
        BackgroundThread.post(new PostPairTask(this, str, str2));
    }

    /**
     * The task takes the int before the string, the reverse of this method's parameters.
     * postStringInt below posts a different task class that keeps string-then-int order.
     */
    public void postStringIntTask(String str, int i) {
        BackgroundThread.post(new PostIntStringTask(this, i, str));
    }

    public void postStringInt(String s, int i) {
        BackgroundThread.post(new PostStringIntTask(this, s, i));
    }

    /**
     * Like postStringIntTask, this hands the int first to its task.
     */
    public void postIntStringPairTask(String str, int i) {
        BackgroundThread.post(new PostIntStringPairTask(this, i, str));
    }

    public void postStringIntFlagTask(String str, int i) {
        BackgroundThread.post(new PostStringIntFlagTask(this, str, i));
    }

    /**
     * The task receives the int before the string, followed by the flag.
     */
    public void postWithFlag(String str, int i, boolean z) {
        BackgroundThread.post(new PostWithFlagTask(this, i, str, z));
    }

    /**
     * A null tag fails at once on the caller's thread with AndroidRuntimeException, before any
     * task is posted.
     */
    public void postTagInfo(String taginfo) {
        if (taginfo == null) {
            throw new AndroidRuntimeException("taginfo can not be null");
        }
        BackgroundThread.post(new PostTagInfoTask(this, taginfo));
    }

    /**
     * Does nothing when the impression queue was never created or is empty. Otherwise every queued
     * map is sent as one type-1 JSON array. The maps are taken off the queue before the post, so
     * maps queued meanwhile stay for the next call.
     */
    public final void postImpression(String taginfo) {
        Log.d(TAG, "postImpression....and taginfo = " + taginfo);
        if (impressionQueue == null || impressionQueue.size() == 0) {
            return;
        }
        List<Map<String, Object>> pending = new ArrayList<>();
        impressionQueue.drainTo(pending);
        // A null tag is replaced by "", but for type 1 the tag is only logged and never becomes
        // part of the sent JSON.
        String jsonString = buildJsonArray(pending, 1, taginfo == null ? "" : taginfo);
        postGzipJson(jsonString, 1);
    }

    /**
     * Current Unix time in whole seconds as a decimal string. Example: 12345678 ms becomes
     * "12345".
     */
    public final String getTime() {
        return (System.currentTimeMillis() / 1000) + "";
    }

    /**
     * Static bridge to enqueue. The raw Map is passed on unchecked.
     */
    public static void addToQueueStatic(PostALGDataUtil util, QueueType type, Map map) {
        util.enqueue(type, map);
    }

    public static Set setSentIdsB(Set sentIds) {
        PostALGDataUtil.sentIdsB = sentIds;
        return sentIds;
    }

    /**
     * Posts one basic-payload task for each non-null entry, passing rid, video id and the two
     * extra fields as contentType and channelGroup. A null list posts nothing. Returns this so
     * calls can be chained.
     */
    public PostALGDataUtil reportVideoInfos(List<VideoDataInfo> vdi_list, String taginfo) {
        if (vdi_list != null) {
            for (int i = 0; i < vdi_list.size(); i++) {
                if (vdi_list.get(i) != null) {
                    postBasicPayload(vdi_list.get(i).getRid(), vdi_list.get(i).getVideoId(), vdi_list.get(i).getExtraC(), vdi_list.get(i).getExtraD(), taginfo);
                }
            }
        }
        return this;
    }

    public static void postImpressionTag(PostALGDataUtil util, String taginfo) {
        util.postImpression(taginfo);
    }

    /**
     * Arguments reach the task in the same order as this method's parameters.
     */
    public void postExtendedPayload(String indexType, String channelGroup, String channelFirst, String contentType, String taginfo) {
        BackgroundThread.post(new PostExtendedPayloadTask(this, indexType, channelGroup, channelFirst, contentType, taginfo));
    }

    public static void clearQueueStatic(PostALGDataUtil util, QueueType type) {
        util.clearQueue(type);
    }

    public void postBasicPayload(String rid, String pk, String contentType, String channelGroup, String taginfo) {
        // The task takes taginfo first, then contentType, channelGroup, rid and pk. Keep this
        // order if either signature changes.
        BackgroundThread.post(new PostBasicPayloadTask(this, taginfo, contentType, channelGroup, rid, pk));
    }

    public void postLmData(String pagetag, int position, String rid, String content, short videoSeq, byte videoType, short tag, String contentType, byte subTag, byte channelGroup) {
        // Passes -1 for both userLevel and isCertified.
        postLmDataWithTime(pagetag, position, rid, content, videoSeq, videoType, tag, contentType, subTag, channelGroup, -1L, -1);
    }

    public void postLmDataWithTime(String pagetag, int position, String rid, String content, short videoSeq, byte videoType, short tag, String contentType, byte subTag, byte channelGroup, long userLevel, int isCertified) {
        // The task takes content before rid and moves channelGroup up to follow position, so its
        // order differs from this method's parameter order.
        BackgroundThread.post(new PostLmDataTask(this, pagetag, content, rid, position, channelGroup, videoSeq, videoType, tag, contentType, subTag, userLevel, isCertified));
    }

    public static String buildJsonStatic(PostALGDataUtil util, Map mMap, int type) {
        return util.buildJsonObject(mMap, type);
    }

    /**
     * Type 1 returns the bare JSON array of the maps. Type 2 returns the object from
     * PublicWordsUtil.getPublic with the array under "data". Any other type, or a JSONException in
     * type 2, returns "".
     */
    public static String buildJsonArray(Collection<Map<String, Object>> mQueue, int type, String taginfo) {
        String str = "";
        String tag = taginfo == null ? "" : taginfo;
        JSONArray array = new JSONArray(mQueue);
        switch (type) {
            case 1:
                str = array.toString();
                Log.d(TAG, "直播数据上报: taginfo = " + tag + " array = " + array.toString());
                break;
            case 2:
                JSONObject jObj = new PublicWordsUtil().getPublic();
                try {
                    jObj.put("data", array);
                    Log.d(TAG, "数据上报，tagingo = " + tag + " array = " + array.toString());
                    str = jObj.toString();
                    // The string has already been taken, so removing "data" afterwards does not
                    // affect the returned text.
                    jObj.remove("data");
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
        }
        return str;
    }

    /**
     * Wraps a single map the same way buildJsonArray wraps a collection. Example: for type 1,
     * {"a":1} becomes [{"a":1}]. Type 2 uses the same "data" envelope around a one-element array,
     * and any other type returns "".
     */
    public final String buildJsonObject(Map mMap, int type) {
        JSONObject data = new JSONObject(mMap);
        String str = "";
        switch (type) {
            case 1:
                String s = "[" + data.toString() + "]";
                str = s;
                Log.d(TAG, "直播数据上报:  data = " + s.toString());
                break;
            case 2:
                JSONArray array = new JSONArray();
                array.put(data);
                JSONObject jObj = new PublicWordsUtil().getPublic();
                try {
                    jObj.put("data", array);
                    Log.d(TAG, "数据统计上报， array = " + array.toString());
                    str = jObj.toString();
                    jObj.remove("data");
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
        }
        Log.d(TAG, "未经处理的data = " + str);
        return str;
    }

    /**
     * Creates the chosen queue on first use and then appends the map. LinkedBlockingQueue rejects
     * null elements, so a null map throws NullPointerException.
     */
    public final void enqueue(QueueType type, Map<String, Object> map) {
        switch (type) {
            case T_BROADCASE_ALL:
                if (broadcastAllQueue == null) {
                    broadcastAllQueue = new LinkedBlockingQueue<>();
                }
                broadcastAllQueue.add(map);
                return;
            case T_BROSACASE_IMPRESSION:
                if (impressionQueue == null) {
                    impressionQueue = new LinkedBlockingQueue<>();
                }
                impressionQueue.add(map);
                return;
            case T_USERBEHAVER_ALL:
                if (userBehaverQueue == null) {
                    userBehaverQueue = new LinkedBlockingQueue<>();
                }
                userBehaverQueue.add(map);
                return;
            default:
                return;
        }
    }

    /**
     * Does nothing if the chosen queue was never created. The queue is emptied but kept, so a
     * later enqueue reuses the same instance.
     */
    public final void clearQueue(QueueType type) {
        switch (type) {
            case T_BROADCASE_ALL:
                if (broadcastAllQueue != null) {
                    broadcastAllQueue.clear();
                    return;
                }
                return;
            case T_BROSACASE_IMPRESSION:
                if (impressionQueue != null) {
                    impressionQueue.clear();
                    return;
                }
                return;
            case T_USERBEHAVER_ALL:
                if (userBehaverQueue != null) {
                    userBehaverQueue.clear();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Works only when index is 0 and both the view and the list are present. It then posts a basic
     * payload for each non-null video collected from the visible area, measured against the screen
     * height with last argument 1, where reportCards passes 2.
     */
    public PostALGDataUtil reportVisibleCards(int index, RecyclerView recyclerView, List<CardDataBO> channellist, String taginfo) {
        ArrayList vdis = new ArrayList<>();
        if (index == 0 && recyclerView != null && channellist != null) {
            List<VideoDataInfo> vdis2 = RecyclerViewHelper.collectVisibleVideos(recyclerView, channellist, DimenUtils.getScreenHeight(), 1);
            if (vdis2 != null) {
                for (int i = 0; i < vdis2.size(); i++) {
                    if (vdis2.get(i) != null) {
                        postBasicPayload(vdis2.get(i).getRid(), vdis2.get(i).getVideoId(), vdis2.get(i).getExtraC(), vdis2.get(i).getExtraD(), taginfo);
                    }
                }
            }
        }
        return this;
    }

    /**
     * Works only when charId is 0 and both the view and the list are present. For each visible
     * video it works out a channel group from subTab, a status sub-tag and a card position, then
     * posts one LM data task per video.
     */
    public PostALGDataUtil reportCards(byte indexType, HomePageDataMgr.DataType type, String subTab, int charId, RecyclerView recyclerView, List<CardDataBO> channellist, int defaultPosition, byte pageTag, String taginfo, boolean changeChannel, short isc) {
        ArrayList vdis = new ArrayList<>();
        if (charId == 0 && recyclerView != null && channellist != null) {
            List<VideoDataInfo> vdis2 = RecyclerViewHelper.collectVisibleVideos(recyclerView, channellist, DimenUtils.getScreenHeight(), 2);
            if (vdis2 != null) {
                int limit = vdis2.size();
                for (int i = 0; i < limit; i++) {
                    VideoDataInfo videoDataInfo = vdis2.get(i);
                    if (videoDataInfo != null) {
                        byte channelGroupId;
                        short position = (short) HomePageDataMgr.getInstance().findVideoPosition(HomePageDataMgr.DataType.HOME_PAGE, subTab, videoDataInfo);
                        // group of the sub tab the card belongs to
                        if (TextUtils.equals(subTab, "1")) {
                            channelGroupId = 2;
                        } else if (TextUtils.equals(subTab, "31")) {
                            channelGroupId = 3;
                        } else if (TextUtils.equals(subTab, "25")
                                    || TextUtils.equals(subTab, "26")
                                    || TextUtils.equals(subTab, "108")
                                    || TextUtils.equals(subTab, "27")) {
                            channelGroupId = 2;
                        } else if (TextUtils.equals(subTab, "10")) {
                            channelGroupId = 4;
                        } else {
                            channelGroupId = 1;
                        }
                        byte subTag2 = resolveStatus(videoDataInfo, pageTag);
                        // In group 4, a non-empty guest name replaces whatever resolveStatus
                        // returned with 7.
                        if (channelGroupId == 4 && !TextUtils.isEmpty(videoDataInfo.getGuestUname())) {
                            subTag2 = 7;
                        }
                        byte videoType = (byte) channelGroupId;
                        // A positive rank index wins over defaultPosition. The video id goes in as
                        // rid, the user id as content, and indexType as the final channel-group
                        // byte.
                        postLmDataWithTime(taginfo, videoDataInfo.getRankIndex() > 0 ? videoDataInfo.getRankIndex() : defaultPosition, videoDataInfo.getVideoId(), videoDataInfo.getUserId(), getCardPosition(subTab, position), videoType, getVideoShortId(videoDataInfo), getVideoText(videoDataInfo), subTag2, indexType, videoDataInfo.getUserLevel(), videoDataInfo.getIsVerified());
                    }
                }
            }
        }
        return this;
    }

    /**
     * Same per-video mapping as reportCards, but over the given list with no visibility filter or
     * index gate. channelId selects the group, sub_tag seeds the status, and channelGroup is
     * forwarded as the last byte.
     */
    public PostALGDataUtil reportVideoList(byte channelGroup, String channelId, List<VideoDataInfo> vdi_list, int defaultPosition, byte sub_tag, String taginfo) {
        if (vdi_list != null) {
            for (int i = 0; i < vdi_list.size(); i++) {
                VideoDataInfo videoDataInfo = vdi_list.get(i);
                if (videoDataInfo != null) {
                    byte channelGroupId;
                    short position = (short) HomePageDataMgr.getInstance().findVideoPosition(HomePageDataMgr.DataType.HOME_PAGE, channelId, videoDataInfo);
                    // group of the channel the video belongs to
                    if (TextUtils.equals(channelId, "1")) {
                        channelGroupId = 2;
                    } else if (TextUtils.equals(channelId, "31")) {
                        channelGroupId = 3;
                    } else if (TextUtils.equals(channelId, "25")
                                || TextUtils.equals(channelId, "26")
                                || TextUtils.equals(channelId, "108")
                                || TextUtils.equals(channelId, "27")) {
                        channelGroupId = 2;
                    } else if (TextUtils.equals(channelId, "10")) {
                        channelGroupId = 4;
                    } else {
                        channelGroupId = 1;
                    }
                    byte subTag2 = resolveStatus(videoDataInfo, sub_tag);
                    if (channelGroupId == 4 && !TextUtils.isEmpty(videoDataInfo.getGuestUname())) {
                        subTag2 = 7;
                    }
                    byte videoType = (byte) channelGroupId;
                    postLmDataWithTime(taginfo, videoDataInfo.getRankIndex() > 0 ? videoDataInfo.getRankIndex() : defaultPosition, videoDataInfo.getVideoId(), videoDataInfo.getUserId(), getCardPosition(channelId, position), videoType, getVideoShortId(videoDataInfo), getVideoText(videoDataInfo), subTag2, channelGroup, videoDataInfo.getUserLevel(), videoDataInfo.getIsVerified());
                }
            }
        }
        return this;
    }

    /**
     * A non-zero sub_tag, or a null info, is returned unchanged. Only a zero sub_tag is derived
     * from the video's state. Example: status 1, online, live not allowed, vtype two gives 5; the
     * same video offline gives 4.
     */
    public byte resolveStatus(VideoDataInfo info, byte sub_tag) {
        if (info == null) {
            return sub_tag;
        }
        byte result = sub_tag;
        if (sub_tag != 0) {
            return result;
        }
        // Status 3 is checked first, so it overrides every online and live-allowed combination.
        if (info.getStatus() == 3) {
            return 3;
        }
        if (info.isOnline() && !info.isLiveAllowed()) {
            return info.isVtypeTwo() ? (byte) 5 : 1;
        } else if (!info.isOnline() && !info.isLiveAllowed()) {
            return 4;
        } else {
            if (info.isLiveAllowed()) {
                return 2;
            }
            return result;
        }
    }

    /**
     * Only the data object reaches the task. taginfo is used just in the log line.
     */
    public void reportBroadcaster(LmBroadcasterData data, String taginfo) {
        Log.d(TAG, "reportWatch  postLmBroadcast()...s = " + taginfo);
        BackgroundThread.post(new BroadcasterReportTask(this, data));
    }

    /**
     * A mutable record for one broadcaster report. The populate methods fill it and hasData
     * decides whether it is complete. Every int field starts at unsetValue and both ids start at
     * prevUserId.
     */
    public static class LmBroadcasterData {
        public int adSource;
        public int anchorLevel;
        public boolean watched;
        public int fans;
        public int group;
        public int isVerified;
        public int length;
        public int role;
        public int source;
        public int startTime;
        public int when;
        public String title;
        public String uname;
        // marks a field that has not been filled in yet
        public int unsetValue = -2;
        public String userId;
        public String videoId;
        public int viewerCount;

        /**
         * hasData compares both userId and videoId against this value, so with the default "" an
         * empty id counts as not filled.
         */
        public String prevUserId = "";

        public void setWatched(boolean b) {
            this.watched = b;
        }

        /**
         * Maps a raw source tag to a report code. Examples: 45 or 7 give 4, 8 gives 11, 55 gives
         * 15, and any unlisted tag such as 13 gives 100.
         */
        public int getSource(int src) {
            if (src == 1) {
                return 1;
            } else if (src == 9) {
                return 2;
            } else if (src == 11) {
                return 3;
            } else if ((src >= 43 && src <= 50) || src == 7 || src == 12 || src == 54) {
                return 4;
            } else if (src == 2) {
                return 5;
            } else if (src == 5) {
                return 6;
            } else if (src == 4) {
                return 7;
            } else if (src == 10) {
                return 8;
            } else if (src == 3) {
                return 9;
            } else if (src == 8) {
                return 11;
            } else if (src == 14) {
                return 12;
            } else if (src == 6) {
                return 13;
            } else if (src == 55) {
                return 15;
            } else {
                return 100;
            }
        }

        /**
         * True only when every checked int field differs from unsetValue and both ids differ from
         * prevUserId. A freshly constructed instance therefore returns false. uname, title and
         * watched are not checked.
         */
        public boolean hasData() {
            boolean b = role != unsetValue && group != unsetValue && when != unsetValue && !TextUtils.equals(prevUserId,userId)
                    && anchorLevel != unsetValue && isVerified != unsetValue && fans != unsetValue && viewerCount != unsetValue && !TextUtils.equals(prevUserId,videoId)
                    && source != unsetValue && adSource != unsetValue && length != unsetValue && startTime != unsetValue;
            Log.d(LmBroadcasterData.class.getSimpleName(), "b = " + b);
            return b;
        }

		/**
		 * A null video gives unsetValue (-2). Otherwise vtype two gives 2, vtype four gives 3 and
		 * anything else gives 1; vtype two is tested first, so it wins if both are true.
		 */
		public final int getGroupFor(VideoDataInfo videoDataInfo) {
			return videoDataInfo != null ? videoDataInfo.isVtypeTwo() ? 2
					: videoDataInfo.isVtypeFour() ? 3 : 1 : unsetValue;
		}

		/**
		 * Does nothing unless both arguments are non-null, and leaves every field as before in
		 * that case. Otherwise when becomes 1, and fans, length and startTime become 0.
		 */
		public void populateFromAnchor(VideoDataInfo videoDataInfo,
				AccountInfo accountInfo, int sourceTag) {
			if (videoDataInfo != null && accountInfo != null) {
                this.role = videoDataInfo.isVtypeTwo() ? 2 : 1;
                this.group = getGroupFor(videoDataInfo);
                this.when = 1;
                this.userId = videoDataInfo.getUserId();
                this.anchorLevel = accountInfo.anchor_level;
                this.isVerified = accountInfo.is_verified;
                this.fans = 0;
                this.viewerCount = videoDataInfo.getWatchNumber();
                this.videoId = videoDataInfo.getVideoId();
                this.source = getSource(sourceTag);
                // The source tag is turned into a channel id string to find the video's position.
                // Example: sourceTag 9 looks up channel "9", while source becomes 2.
                this.adSource = HomePageDataMgr.getInstance().findVideoPosition(HomePageDataMgr.DataType.HOME_PAGE, "" + sourceTag, videoDataInfo);
                this.length = 0;
                this.startTime = 0;
                // Only this populate method sets uname and title; the other two leave them as they
                // were.
                this.uname = accountInfo.nickName;
                this.title = videoDataInfo.getTitle();
            }
        }

        /**
         * Uses viewer roles 4 or 3 in place of 2 or 1, a fixed source of 100, adSource -1 and
         * viewerCount 0. With non-empty ids, hasData then returns true.
         */
        public void populateAsViewer(VideoDataInfo videoDataInfo, AccountInfo accountInfo) {
            if (videoDataInfo != null && accountInfo != null) {
                this.role = videoDataInfo.isVtypeTwo() ? 4 : 3;
                this.group = getGroupFor(videoDataInfo);
                this.when = 1;
                this.userId = videoDataInfo.getUserId();
                this.anchorLevel = accountInfo.anchor_level;
                this.isVerified = accountInfo.is_verified;
                this.fans = 0;
                this.viewerCount = 0;
                this.videoId = videoDataInfo.getVideoId();
                this.source = 100;
                this.adSource = -1;
                this.length = 0;
                this.startTime = 0;
            }
        }

		/**
		 * Sets when to 2 and takes fans and viewerCount from the arguments.
		 */
		public void populateFromRecord(VideoDataInfo videoDataInfo,
				AccountInfo accountInfo, int fans, int viewerCount,
				long voteNum, long giftValue) {
			if (videoDataInfo != null && accountInfo != null) {
                this.role = videoDataInfo.isVtypeTwo() ? 4 : 3;
                this.group = getGroupFor(videoDataInfo);
                this.when = 2;
                this.userId = videoDataInfo.getUserId();
                this.anchorLevel = accountInfo.anchor_level;
                this.isVerified = accountInfo.is_verified;
                this.fans = fans;
                this.viewerCount = viewerCount;
                this.videoId = videoDataInfo.getVideoId();
                this.source = 100;
                this.adSource = -1;
                // giftValue is stored in length and voteNum in startTime. Both are narrowed to
                // int, so values outside the int range wrap, e.g. 4294967297L becomes 1.
                this.length = (int) giftValue;
                this.startTime = (int) voteNum;
            }
        }

        /**
         * This static reader and the ones after it read fields of the given instance and throw
         * NullPointerException when it is null.
         */
        public static int getWhen(LmBroadcasterData lmBroadcasterData) {
            return lmBroadcasterData.when;
        }

        public static String getUserId(LmBroadcasterData lmBroadcasterData) {
            return lmBroadcasterData.userId;
        }

        public static int getAnchorLevel(LmBroadcasterData lmBroadcasterData) {
            return lmBroadcasterData.anchorLevel;
        }

        public static int getIsVerified(LmBroadcasterData lmBroadcasterData) {
            return lmBroadcasterData.isVerified;
        }

        public static int getFans(LmBroadcasterData lmBroadcasterData) {
            return lmBroadcasterData.fans;
        }

        public static int getViewerCount(LmBroadcasterData lmBroadcasterData) {
            return lmBroadcasterData.viewerCount;
        }

        public static String getVideoId2(LmBroadcasterData lmBroadcasterData) {
            return lmBroadcasterData.videoId;
        }

        public static int getSourceValue(LmBroadcasterData lmBroadcasterData) {
            return lmBroadcasterData.source;
        }

        public static int getAdSource(LmBroadcasterData lmBroadcasterData) {
            return lmBroadcasterData.adSource;
        }

        public static int getLength(LmBroadcasterData lmBroadcasterData) {
            return lmBroadcasterData.length;
        }

        public static int getStartTime(LmBroadcasterData lmBroadcasterData) {
            return lmBroadcasterData.startTime;
        }

        public static String getUname(LmBroadcasterData lmBroadcasterData) {
            return lmBroadcasterData.uname;
        }

        public static String getTitle(LmBroadcasterData lmBroadcasterData) {
            return lmBroadcasterData.title;
        }

        public static int getRole(LmBroadcasterData lmBroadcasterData) {
            return lmBroadcasterData.role;
        }

        public static int getGroup(LmBroadcasterData lmBroadcasterData) {
            return lmBroadcasterData.group;
        }

        public LmBroadcasterData() {
            // Field initializers run before the constructor body, so this reads -2, and the
            // prevUserId read below reads "".
            int i = this.unsetValue;
            this.role = i;
            this.group = i;
            this.when = i;
            String str = this.prevUserId;
            this.userId = str;
            this.anchorLevel = i;
            this.isVerified = i;
            this.fans = i;
            this.viewerCount = i;
            this.videoId = str;
            this.source = i;
            this.adSource = i;
            this.length = i;
            this.startTime = i;
            this.uname = "";
            this.title = "";
        }
    }
}

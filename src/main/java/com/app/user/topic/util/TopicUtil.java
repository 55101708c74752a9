/*
 * Static helpers for the topic screens: they pick display colours from a fixed palette, add or
 * strip the leading "#" of a topic name, map a scroll offset to a title alpha between 0 and 1,
 * join topic ids into a comma list, and send two tracking events. The methods share no mutable
 * state; the only shared values are the colour palette and the 200-pixel alpha distance.
 */
package com.app.user.topic.util;

import android.text.TextUtils;

import com.app.check.HostDefine;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.user.account.AccountManager;
import com.app.user.topic.bean.TopicVideoInfo;

import java.util.List;
import java.util.Random;

/**
 * @Description: 话题工具类
 */
public class TopicUtil {

    /**
     * The URL is built on every call, so it follows whatever host HostDefine returns at that
     * moment.
     */
    public static String TOPIC_HEADER_IMG_DEFAULT_URL() {
        return HostDefine.hostStoreLivelinkVNet() + "/liveglb/live/cloudres/topic_header_default_2.jpg";
    }

    public static final int DEFAULT_TITLE_ALPHA_DISTANCE = 200;
    public static final String[] TOPIC_COLORS = new String[]{"#903ADB", "#FF8932", "#FFCB24", "#DD3BF9", "#69DC79", "#25CEFE"};

    /**
     * A new Random is created on each call, and each of the six palette entries has an equal
     * chance.
     */
    public static String getRandomColor() {
        Random random = new Random();
        int result = random.nextInt(TOPIC_COLORS.length);
        return TOPIC_COLORS[result];
    }

    /**
     * The colour is picked by position and cycles through the palette: index 7 gives 7 % 6 = 1,
     * which is "#FF8932". A negative index is clamped to 0 and gives "#903ADB".
     */
    public static String getRandomColor(int index) {
        if (index < 0) {
            index = 0;
        }
        return TOPIC_COLORS[index % TOPIC_COLORS.length];
    }

    /**
     * 自动加上话题格式，在话题前面加上一个#号
     */
    public static String getFormatTopicName(String name) {
        if (!TextUtils.isEmpty(name)) {
            // "game" becomes "#game", and a name that already starts with "#" is returned
            // unchanged. Null or empty input gives "".
            return name.startsWith("#") ? name : "#" + name;
        }
        return "";
    }

    /**
     * 格式化成非话题格式，话题去除#号
     */
    public static String getNonFormatTopicName(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Only the first "#" is removed, so "##game" becomes "#game".
            return name.startsWith("#") ? name.replaceFirst("#", "") : name;
        }
        return "";
    }

    /**
     * 根据滚动偏移量计算标题的透明度 0 到 1
     *
     * @param verticalOffset 滚动偏移量
     */
    public static float calcTitleAlpha(int verticalOffset) {
        // The sign is dropped, so scrolling by the same amount in either direction gives the same
        // alpha.
        int offset = Math.abs(verticalOffset);
        if (offset == 0) {
            return 0;
        } else if (offset > DEFAULT_TITLE_ALPHA_DISTANCE) {
            return 1;
        } else {
            // The alpha is linear between the two ends: an offset of 50 gives 50 / 200 = 0.25. An
            // offset of exactly 200 reaches 1.0 here rather than in the branch above.
            return (offset * 1.0f) / DEFAULT_TITLE_ALPHA_DISTANCE;
        }
    }

    /**
     * 获取话题ID字符串，以逗号分隔
     */
    public static String getTopicIds(List<TopicVideoInfo> topicList) {
        // A null list and an empty list both yield "".
        if (topicList == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < topicList.size(); i++) {
            TopicVideoInfo topicVideoInfo = topicList.get(i);
            builder.append(topicVideoInfo.topicId);
            // Commas go only between items, so ids 3, 5 and 9 become "3,5,9".
            if (i != topicList.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * 数据上报
     *
     * @param topicid 话题id
     * @param liveid2 直播id
     */
    public static void report_kewl_topic(int pgelm, int action, String topicid, String liveid2, int subscribe, int source, String userid3){
        // The current user id is read when the event is sent and is filled in as "userid2" next to
        // the caller's values.
        DualTracerImpl.createSensorTracer("kewl_topic")
                .setV("page", pgelm)
                .setV("action", action)
                .setV("topicid", topicid)
                .setV("liveid2", liveid2)
                .setV("subscribe", subscribe)
                .setV("source", source)
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("userid3", userid3)
                .report();
    }

    /**
     * 数据上报
     *
     * @param topicid 话题id
     * @param liveid2 直播id
     */
    public static void report_kewl_topic_details(int action, String topicid, String liveid2, int sn, int pvnum, String userid4, byte source){
        // This event has the same shape as report_kewl_topic, but the caller's userid4 goes under
        // "userid3", and the byte source is widened to short before it is set.
        DualTracerImpl.createSensorTracer("kewl_topic_details")
                .setV("action", action)
                .setV("topicid", topicid)
                .setV("liveid2", liveid2)
                .setV("sn", sn)
                .setV("pvnum", pvnum)
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("userid3", userid4)
                .setV("source", (short) source)
                .report();
    }
}

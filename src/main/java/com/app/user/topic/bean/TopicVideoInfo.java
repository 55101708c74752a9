/*
 * Holds one topic as shown in lists, with its videos and user avatars. Both lists start empty, so
 * parsers add to them directly.
 */
package com.app.user.topic.bean;

import com.app.homepage.presenter.bo.CardDataBO;

import java.util.ArrayList;
import java.util.List;

public class TopicVideoInfo {
    /**
     * Values stored in subscribeStatus.
     */
    public static final int TYPE_UNSUBSCRIBE = 0;
    public static final int TYPE_SUBSCRIBE = 1;

    public String topicId;
    public String topicName;
    public String topicDesc;
    public String topicBgColor;
    public String topicCoverUrl;
    public ArrayList<CardDataBO> videoList = new ArrayList<>();
    public List<String> userHeaderImgList = new ArrayList<>();
    public int topicLivingNum;
    public int subscribeStatus;
    public String shareUrl;
    public int order;
}

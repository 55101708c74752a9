/*
 * Data holder for one topic, filled by the topic response parsers.
 */
package com.cmcm.user.topic.bean;

import com.cmcm.homepage.presenter.bo.CardDataBO;

import java.util.ArrayList;
import java.util.List;

public class TopicVideoInfo {
    public String topicId;
    public String topicName;
    public String colorHex;

    public int followState;

    public String imageUrl;
    public String description;

    /**
     * Starts empty, so parsers can append directly.
     */
    public ArrayList<CardDataBO> videoCards = new ArrayList<>();
    public int count;
    public List<String> userCovers = new ArrayList<>();
}

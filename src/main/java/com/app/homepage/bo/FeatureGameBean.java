/*
 * Data holder for a featured-game block: a list of VideoDataInfo items, a location, two background
 * pictures, keyword text and color strings. Fields are public and are also exposed through getters
 * and setters that read or assign them with no checks.
 */
package com.app.homepage.bo;

import com.app.live.activity.VideoDataInfo;

import java.util.List;

public class FeatureGameBean {
    public List<VideoDataInfo> list;
    public int location;
    public String bgpic2;
    public String bgpic1;
    public String game_keywords;
    public String portrait_color;
    public String game_keywords_bgcolor;

    /**
     * Each getter returns the field as stored, which may be null until it is set.
     */
    public String getBgpic1() {
        return bgpic1;
    }

    public void setBgpic1(String bgpic1) {
        this.bgpic1 = bgpic1;
    }

    public String getBgpic2() {
        return bgpic2;
    }

    public void setBgpic2(String bgpic2) {
        this.bgpic2 = bgpic2;
    }

    public String getGame_keywords_bgcolor() {
        return game_keywords_bgcolor;
    }

    public void setGame_keywords_bgcolor(String game_keywords_bgcolor) {
        this.game_keywords_bgcolor = game_keywords_bgcolor;
    }

    public String getGame_keywords() {
        return game_keywords;
    }

    public void setGame_keywords(String game_keywords) {
        this.game_keywords = game_keywords;
    }

    public String getPortrait_color() {
        return portrait_color;
    }

    public void setPortrait_color(String portrait_color) {
        this.portrait_color = portrait_color;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public List<VideoDataInfo> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through this
     * bean.
     */
    public void setList(List<VideoDataInfo> list) {
        this.list = list;
    }
}

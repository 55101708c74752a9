/*
 * Holds one ranked user entry as plain strings: identity, avatar, crown image, user and anchor
 * levels, diamond count and rank position. The values can be read or written through the public
 * fields or through the matching getters and setters. RankListBean keeps a list of these in
 * quality_rank_list. Nothing here parses or checks a value, so numeric-looking fields such as rank
 * or diamond_num stay exactly as set, and any unset field is null.
 */
package com.app.user.World.bean;

public class QualityRankListBean {
    public String uid;
    public String nickname;
    public String face;
    public String crown_image;
    public String level;
    public String anchor_level;
    /**
     * Kept as text, so a caller that sorts or sums by it must convert it first.
     */
    public String diamond_num;
    public String rank;

    public String getAnchor_level() {
        return anchor_level;
    }

    public String getCrown_image() {
        return crown_image;
    }

    public String getDiamond_num() {
        return diamond_num;
    }

    public String getFace() {
        return face;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRank() {
        return rank;
    }

    public String getUid() {
        return uid;
    }

    public void setAnchor_level(String anchor_level) {
        this.anchor_level = anchor_level;
    }

    public void setCrown_image(String crown_image) {
        this.crown_image = crown_image;
    }

    public void setDiamond_num(String diamond_num) {
        this.diamond_num = diamond_num;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

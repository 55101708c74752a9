/*
 * Holds one ranked user's uid, nickname, avatar, crown image, vid and diamond count as strings,
 * plus a nested list of QualityRankListBean entries. Nothing is parsed here. Every field,
 * including the list, stays null until it is set directly or through its setter.
 */
package com.app.user.World.bean;

import java.util.List;

public class RankListBean {
    public String uid;
    public String nickname;
    public String face;
    public String crown_image;
    public String vid;
    public String diamond_num;
    /**
     * The getter returns this same list object, so changes made through it alter the bean, and a
     * bean that was never given a list returns null.
     */
    public List<QualityRankListBean> quality_rank_list;

    public String getCrown_image() {
        return crown_image;
    }

    public String getDiamond_num() {
        return diamond_num;
    }

    public String getFace() {
        return face;
    }

    public String getNickname() {
        return nickname;
    }

    public List<QualityRankListBean> getQuality_rank_list() {
        return quality_rank_list;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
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

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setQuality_rank_list(List<QualityRankListBean> quality_rank_list) {
        this.quality_rank_list = quality_rank_list;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

}

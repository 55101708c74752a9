/*
 * Parses a JSON monster status change into public fields. It adds the monster id, a countdown in
 * milliseconds and a resource tag to the refresh message's activity, volume, status and scale
 * data. The constructor parses at once, and parse overwrites the fields on each call.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import org.json.JSONObject;

@CMMessageTag("calvatra:monsterstatuschange")
public class MonsterStatusChangeMsgContent extends AbsBaseMsgContent {
    public String act_id; // 活动id
    public long volume_total; // 怪物总血量
    public long volume_left; // 怪物剩余血量
    public int m_status; // 怪物状态 0:出生传送中 1:刷新吞噬中 2:刷新死亡传送中 3:挑战失败
    public String m_id; // 怪物id
    public long left_show_time; // 出生传送中的怪物出生倒计时时间 毫秒
    public String monster_res_tag; // 资源标识，用于标识换皮肤的动画
    public int level; //缩放比例， 1表示原始图标大小， 2表示2倍原图大小。 依此类推。

    public MonsterStatusChangeMsgContent(String content) {
        parse(content);
    }

    /**
     * Any exception is swallowed. If content is null or malformed, the fields keep their defaults:
     * null for the Strings, 0 for the numbers. Keys that are absent give "" or 0.
     */
    public void parse(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            act_id = jsonObject.optString("act_id");
            m_id = jsonObject.optString("m_id");
            volume_total = jsonObject.optLong("volume_total");
            volume_left = jsonObject.optLong("volume_left");
            // Read as a long in milliseconds. A missing key gives 0, the same value as a countdown
            // that has finished.
            left_show_time = jsonObject.optLong("left_show_time");
            m_status = jsonObject.optInt("m_status");
            monster_res_tag = jsonObject.optString("monster_res_tag");
            level = jsonObject.optInt("level");
        } catch (Exception e) {

        }
    }

    @Override
    public String toString() {
        return "MonsterStatusChangeMsgContent{" +
                "act_id='" + act_id + '\'' +
                ", volume_total=" + volume_total +
                ", volume_left=" + volume_left +
                ", m_status=" + m_status +
                ", m_id='" + m_id + '\'' +
                ", left_show_time=" + left_show_time +
                ", monster_res_tag=" + monster_res_tag +
                ", level=" + level +
                '}';
    }
}

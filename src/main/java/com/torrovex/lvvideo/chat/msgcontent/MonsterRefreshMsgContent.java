/*
 * Parses a JSON refresh of a monster's state into public fields: activity id, total and remaining
 * volume, status and display scale. The constructor parses right away, and parse can be called
 * again to overwrite the fields.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import org.json.JSONObject;

@CMMessageTag("calvatra:monsterrefreshmsg")
public class MonsterRefreshMsgContent extends AbsBaseMsgContent {
    public String act_id; // 活动id
    public long volume_total; // 怪物总血量
    public long volume_left; // 怪物剩余血量
    public int m_status; // 怪物状态 0:出生传送中 1:刷新吞噬中 2:刷新死亡传送中
    public int level; //缩放比例， 1表示原始图标大小， 2表示2倍原图大小。 依此类推。

    public MonsterRefreshMsgContent(String content) {
        parse(content);
    }

    /**
     * Any exception is swallowed, including one for null or malformed content. If it happens at
     * the JSONObject constructor, no field is set and act_id stays null rather than "". Missing
     * keys give "" or 0.
     */
    public void parse(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            act_id = jsonObject.optString("act_id");
            // The volumes are read as longs, so values above the int range are kept.
            volume_total = jsonObject.optLong("volume_total");
            volume_left = jsonObject.optLong("volume_left");
            m_status = jsonObject.optInt("m_status");
            level = jsonObject.optInt("level");
        } catch (Exception e) {

        }
    }

    @Override
    public String toString() {
        return "MonsterRefreshMsgContent{" +
                "act_id='" + act_id + '\'' +
                ", volume_total=" + volume_total +
                ", volume_left=" + volume_left +
                ", m_status=" + m_status +
                ", level=" + level +
                '}';
    }
}

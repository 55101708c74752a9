/*
 * Holds a room's id, numeric state and listener id, filled from a JSON string, with checks that
 * compare the state against fixed codes.
 */
package com.cmcm.cmim;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  房间状态实体
 *
 */
public class CMIMRoomState {
    public String roomId;
    public int state;
    public long listenerId;

    /**
     * Empty or unparseable input leaves all fields unchanged; missing keys give a null roomId, a
     * state of -1 and a listenerId of 0, which isInvalid reports as invalid.
     */
    public void fromJsonString(String miscs) {
        if (TextUtils.isEmpty(miscs)) {
            return;
        }

        // 根据json创建对象
        JSONObject json = null;
        try {
            json = new JSONObject(miscs);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        } catch (Throwable e) {
            e.getStackTrace();
            json = null;
        }

        // 创建json对象失败
        if (null == json) {
            return;
        }

        // 处理json
        this.roomId = json.optString("rid", null);
        this.state = json.optInt("rstate", -1);
        this.listenerId = json.optLong("rlistener", 0);
    }

    public boolean isCreated() {
        // 成功
        return 2 == state;
    }

    /**
     * Valid only with a non-empty id and a state from 1 to 6; a state of 7 or -1, for example, is
     * invalid.
     */
    public boolean isInvalid() {
        // id无效
        if (TextUtils.isEmpty(roomId)) {
            return true;
        }

        // 状态无效
        if (state <= 0
                || state >= 7) {
            return true;
        }

        // valid
        return false;
    }

    public boolean isClosing() {
        // 关闭中
        return 4 == state;
    }

    public boolean isDisbanded() {
        // 已解散
        return 6 == state;
    }

    public boolean isClosed() {
        // 关闭
        return 5 == state;
    }
}

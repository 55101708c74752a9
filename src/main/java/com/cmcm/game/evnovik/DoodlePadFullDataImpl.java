/*
 * Handles drawing data in which each message carries the whole picture, so only the newest entry
 * matters. On the sending side reportQueue keeps just the latest message, which is sent as a
 * one-element JSON array. On the receiving side only a position higher than any seen before is
 * kept, and it is drawn with drawContent2 once the pad is ready. countReceived adds one to the
 * statistics per call.
 */
package com.cmcm.game.evnovik;

import com.cmcm.game.evnovik.bean.DoodlePadDataInfo;
import com.cmcm.game.evnovik.doodlepad.DoodlePad;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全量数据的处理
 */
public class DoodlePadFullDataImpl extends BaseDoodlePadDataMgr {

    public DoodlePadFullDataImpl(DoodlePad mDoodlePad) {
        super(mDoodlePad);
    }

    @Override
    public void addReceiveList(ArrayList<DoodlePadDataInfo> aList) {
        log(getLogTag() + ", addReceiveData list size = " + (aList == null ? "null" : aList.size()));
        if (aList == null || aList.isEmpty()) {
            return;
        }
        //只拿最后一个,即可(全量数据的话)
        DoodlePadDataInfo dataInfo = aList.get(aList.size() - 1);
        // Only the last element is passed on, since each message replaces everything before it.
        addReceiveData(dataInfo.mPosition, dataInfo.mContent);
    }

    /**
     * 构建上报数据
     *
     * @return res
     */
    @Override
    public String buildReportData() {
        int reportQueueSize = reportQueue.size();
        if (reportQueueSize == 0) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        // SparseArray keys are sorted ascending, so the last index holds the highest position;
        // with keys 3 and 5 only 5 is sent, as one object with doodle_position and doodle_content.
        int index = reportQueueSize - 1; //优先取最后一个
        int position = reportQueue.keyAt(index);
        String content = reportQueue.valueAt(index);
        // 此处只能有一条数据
        try {
            JSONObject jo = new JSONObject();
            jo.put("doodle_position", position);
            jo.put("doodle_content", content);
            jsonArray.put(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * 全量数据上报的处理,
     * 发送最新的那一条，清空之前发送的数据
     */
    @Override
    public void addReportData(String msg) {
        // Does nothing while reporting is off. Otherwise the counter advances and the new message
        // replaces the whole queue, so if two calls arrive while a request is pending only the
        // second one is sent.
        log(getLogTag() + ", addReportData json.length = " + msg.length() + ", getCanReport() = " + getCanReport2());
        if (!getCanReport2()) {
            return;
        }
        //自增
        int atomResult = reportIndex.incrementAndGet();
        //清除所有旧数据
        clearReportQueue();
        //将新数据添加进去
        reportQueue.put(atomResult, msg);
        checkNextReport();
    }

    @Override
    public void checkNextDraw() {
        //取最后一个即可
        int drawQueueSize = drawQueue.size();
        // Draws only the highest-position entry and then clears the queue, so older entries are
        // dropped without being drawn.
        log(getLogTag() + ", checkNextDraw mDrawQueue.size = " + drawQueueSize);
        if (drawQueueSize == 0) {
            return;
        }
        int index = drawQueueSize - 1;
        drawQueue.keyAt(index);
        String content = drawQueue.valueAt(index);
        drawData(content);
        clearDrawQueue(); //清空之前的所有数据
    }
    @Override
    public void countReceived(String json) {
        // Each call counts as one, whatever the size of the JSON.
        statistics.addSendCount(1);
    }

    @Override
    public void restoreReportQueue(String lastReportMsg) {
        // Restoring is skipped when the queue already holds data, so newer pending data is not
        // replaced by the old message.
        if (reportQueue.size() != 0) { 
            return;
        }
        try {
            JSONArray arr = new JSONArray(lastReportMsg);
            if (arr.length() == 0) {
                return;
            }
            // Only the first element is read, matching the single-element array that
            // buildReportData produces; a missing position becomes 0 through optInt.
            JSONObject jo = arr.optJSONObject(0); //全量数据只存最新的一条
            if (jo != null) {
                int position = jo.optInt("doodle_position");
                String json = jo.optString("doodle_content");
                reportQueue.put(position, json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void drawData(String json) {
        doodlePad.drawContent2(json, null);
    }

    @Override
    public void addReceiveData(int position, String json) {
        // Every call is counted in the statistics, even when the position is rejected below.
        log(getLogTag() + ", addReceiveData position = " + position + ", json.length = " + json.length());
        statistics.increaseReceiveCount(position);
        // Positions at or below the last accepted one are stale: with lastReceivePosition 7,
        // positions 7 and 5 are ignored and 8 is kept.
        if (position <= lastReceivePosition) {
            log(getLogTag() + ", addReceiveData return because position = " + position + ", mLastReceiveDoodlePosition = " + lastReceivePosition);
            return;
        }
        // Clearing before the put keeps at most one entry in drawQueue.
        clearDrawQueue(); //清空所有数据
        drawQueue.put(position, json); //只存最新一条
        lastReceivePosition = position;

        // When the pad is not ready the entry stays queued, and onDoodlePadReady at step 4 draws
        // it later.
        if (doodlePad != null && doodlePad.isReady()) {
            checkNextDraw();
        } else {
            log(getLogTag() + ", addReceiveData return because mDoodleFragment not ready");
        }
    }

    @Override
    public String getDataType() {
        // Identifies this mode as "2"; the incremental manager returns "1".
        return "2";
    }
}

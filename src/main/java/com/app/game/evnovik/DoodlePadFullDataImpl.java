/*
 * Syncs the whole drawing as one snapshot. Each new local snapshot replaces whatever was waiting
 * to be sent, and each received snapshot with a higher position replaces whatever was waiting to
 * be drawn. Both queues hold at most one entry, and skipped positions are never fetched. Snapshots
 * are painted with drawContent2 on the DoodlePad.
 */
package com.app.game.evnovik;

import com.app.game.evnovik.bean.DoodlePadDataInfo;
import com.app.game.evnovik.doodlepad.DoodlePad;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直接上报完整数据的 DoodlePadDataMgr
 */
public class DoodlePadFullDataImpl extends BaseDoodlePadDataMgr {
    public DoodlePadFullDataImpl(DoodlePad doodlePad) {
        super(doodlePad);
    }

    @Override
    public String buildReportJson() {
        int size = reportQueue.size();
        if (size == 0) {
            return "";
        }
        JSONArray dataJsonArray = new JSONArray();
        // Only the entry with the highest key is sent; since the queue holds at most one entry,
        // that is the whole queue.
        int lastKey = reportQueue.keyAt(size - 1);
        String content = reportQueue.valueAt(size - 1);
        try {
            JSONObject dataJson = new JSONObject();
            // Output looks like [{"doodle_position":3,"doodle_content":"..."}], the shape
            // restoreReportQueue parses back.
            dataJson.put("doodle_position", lastKey);
            dataJson.put("doodle_content", content);
            dataJsonArray.put(dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataJsonArray.toString();
    }

    @Override
    public void checkNextDraw() {
        int size = drawQueue.size();
        log(getSimpleClassName() + ", checkNextDraw mDrawQueue.size = " + size);
        if (size == 0) {
            return;
        }
        // Draws only the newest snapshot and then empties the queue.
        int position = drawQueue.keyAt(size - 1);
        String content = drawQueue.valueAt(size - 1);
        drawDoodle(content);
        clearDrawQueue();
    }

    @Override
    public void addReportData(String content) {
        log(getSimpleClassName() + ", addReportData json.length = " + content.length() +
                ", getCanReport() = " + getCanReport2());
        if (!getCanReport2()) {
            return;
        }
        // Sequence numbers run 1, 2, 3 … per drawing. Clearing first keeps only this snapshot, so
        // a snapshot queued during an upload is replaced by the next one.
        int sequence = reportSequence.incrementAndGet();
        clearReportQueue();
        reportQueue.put(sequence, content);
        checkNextReport();
    }

    @Override
    public void countSentData(String data) {
        statistics.addSendCount(1);
    }

    @Override
    public void restoreReportQueue(String data) {
        if (reportQueue.size() != 0) { // 其他的数据已经在队列中了，不用恢复了，否则会造成数据先后顺序问题
            return;
        }
        try {
            JSONArray dataJsonArr = new JSONArray(data);
            int length = dataJsonArr.length();
            if (length == 0) {
                return;
            }
            JSONObject dataJson = dataJsonArr.optJSONObject(0);
            if (dataJson != null) {
                // A missing position reads as 0 and a missing content as an empty string.
                int position = dataJson.optInt("doodle_position");
                String content = dataJson.optString("doodle_content");
                reportQueue.put(position, content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void drawDoodle(String content) {
        doodlePad.drawContent2(content, null);
    }

    @Override
    public void addReceiveData(int position, String content) {
        log(getSimpleClassName() + ", addReceiveData position = " + position + ", json.length = " + content.length());
        statistics.addReceiveCount(position);
        if (position <= lastReceivePosition) { // 已经处理过了的就抛弃
            log(getSimpleClassName() + ", addReceiveData return because position = " + position
                    + ", mLastReceiveDoodlePosition = " + lastReceivePosition);
            return;
        }
        // The queued snapshot is replaced, not added to. lastReceivePosition advances even before
        // the pad is loaded, so older snapshots arriving later are dropped and onDoodlePadReady
        // draws the one kept.
        clearDrawQueue();
        drawQueue.put(position, content);
        lastReceivePosition = position;
        if (doodlePad == null || !doodlePad.isPageLoaded()) {
            log(getSimpleClassName() + ", addReceiveData return because mDoodleFragment not ready");
            return;
        }
        checkNextDraw();
    }

    @Override
    public void addReceiveList(ArrayList<DoodlePadDataInfo> list) {
        log(getSimpleClassName() + ", addReceiveData list size = " + (list == null ? "null" : list.size()));
        if (list != null && !list.isEmpty()) {
            // 直接取最后一条消息，因为是完整的涂鸦
            DoodlePadDataInfo last = list.get(list.size() - 1);
            // Goes through addReceiveData so the same position check and receive count apply.
            addReceiveData(last.mPosition, last.mContent);
        }
    }

    @Override
    public String getDataType() {
        return "2";
    }
}

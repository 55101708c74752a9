/*
 * Reporter that keeps only the newest doodle snapshot in each direction, with report type "2".
 * Each outgoing addReportData replaces the whole reportQueue, so a send carries exactly one item.
 * Each incoming item newer than lastReceivePosition replaces drawQueue and is drawn with
 * drawContent2 once the pad page has loaded. A failed send is put back only when no newer snapshot
 * has been queued meanwhile.
 */
package doodle.report;

import app.evnovik.result.DoodleItem;

import com.app.game.evnovik.doodlepad.DoodlePad;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestReporter extends DoodleReporter {

    public LatestReporter(DoodlePad doodlePad) {
        super(doodlePad);
    }

    @Override
    public String getReportType() {
        return "2";
    }

    @Override
    public void checkNextDraw() {
        // Only the highest-keyed entry is drawn, and then the queue is emptied.
        int size = drawQueue.size();

        log(getTag() + ", checkNextDraw mDrawQueue.size = " + size);
        if (size == 0) return;
        int index = size - 1;
        int position = drawQueue.keyAt(index);

        sendDrawData(drawQueue.valueAt(index));
        clearDrawQueue();
    }

    public void sendDrawData(String data) {
        doodlePad.drawContent2(data, null);
    }

    /**
     * 直接丢原始数据到队列里面
     */
    @Override
    public void addReportData(String drawingUid) {
        log(getTag() + ", addReportData json.length = " + drawingUid.length() + ", getCanReport() = " + getCanReport2());

        if (!getCanReport2()) return;

        // The counter still rises, so every snapshot gets a higher key than the last. Clearing
        // first leaves exactly one entry.
        int doodleCount = reportCounter.incrementAndGet();
        clearReportQueue();
        reportQueue.put(doodleCount, drawingUid);
        checkNextReport();
    }

    /**
     * 上报的时候只取队列中最后一条数据
     */
    @Override
    public String buildReportJson() {
        // Yields a one-element array such as [{"doodle_position":3,"doodle_content":"..."}], or ""
        // when the queue is empty.
        int size = reportQueue.size();
        if (size == 0) {
            return "";
        }
        JSONArray array = new JSONArray();
        int index = size - 1;
        int pos = reportQueue.keyAt(index);
        String content = reportQueue.valueAt(index);
        try {
            JSONObject item = new JSONObject();
            item.put("doodle_position", pos);
            item.put("doodle_content", content);
            array.put(item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    @Override
    public void addReceiveData(int position, String drawingUid) {
        log(getTag() + ", addReceiveData position = " + position + ", json.length = " + drawingUid.length());
        // Counting happens before the position check, so dropped items still count as received.
        statistics.onReceive(position);
        // With lastReceivePosition 5, positions 4 and 5 are dropped and 6 is accepted.
        if (position <= lastReceivePosition) {
            log(getTag() + ", addReceiveData return because position = " + position
                    + ", mLastReceiveDoodlePosition = " + lastReceivePosition);
            return;
        }

        clearDrawQueue();
        drawQueue.put(position, drawingUid);
        lastReceivePosition = position;

        // The item stays queued until onDoodlePadReady draws it.
        if (doodlePad == null || !doodlePad.isPageLoaded()) {
            log(getTag() + ", addReceiveData return because mDoodleFragment not ready");
            return;
        }
        checkNextDraw();
    }

    @Override
    public void addReceiveList(ArrayList<DoodleItem> list) {
        log(getTag() + ", addReceiveData list size = " + (list == null ? "null" : list.size()));
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the final list element is passed on; the earlier ones are not used.
        DoodleItem item = list.get(list.size()-1);
        addReceiveData(item.position, item.content);
    }

    @Override
    public void onReportSuccess(String content) {
        // Counts one per success, since each payload holds one item.
        statistics.addSent(1);
    }

    @Override
    public void onReportFailed(String content) {
        int queueSize = reportQueue.size();
        // A non-empty queue already holds a newer snapshot, so the failed one is discarded.
        if (queueSize != 0) return;

        try {
            JSONArray array = new JSONArray(content);
            if (array.length() == 0) {
                return;
            }
            JSONObject itemObj = array.optJSONObject(0);
            if (itemObj != null) {
                int position = itemObj.optInt("doodle_position");
                String itemContent = itemObj.optString("doodle_content");
                // Restored under its original key, so the checkNextReport that ReportResultTask
                // calls next resends it.
                reportQueue.put(position, itemContent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

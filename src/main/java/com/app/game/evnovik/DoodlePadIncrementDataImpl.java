/*
 * Syncs the drawing as numbered strokes. Local strokes pile up in reportQueue and are sent
 * together as one batch, and received strokes are drawn in position order. When a received
 * position jumps past lastReceivePosition by more than one, the skipped positions go into syncList
 * and are fetched from the server. Only one fetch runs at a time, and at most one starts per
 * second. While a fetch is in flight, checkNextDraw holds queued strokes back; fetched strokes are
 * drawn when they arrive, then the held ones.
 */
package com.app.game.evnovik;

import android.os.SystemClock;
import android.text.TextUtils;

import com.app.game.evnovik.bean.DoodlePadDataInfo;
import com.app.game.evnovik.bean.DoodlePadSyncResult;
import com.app.game.evnovik.doodlepad.DoodlePad;
import com.app.game.drawinggame.util.EvnoVikUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报增量数据的 DoodlePadDataMgr
 */
public class DoodlePadIncrementDataImpl extends BaseDoodlePadDataMgr {
    /**
     * Positions still to fetch; queueMissingPositions appends them in ascending order, and
     * putSyncFailedData re-sorts the list and adds no duplicates.
     */
    public ArrayList<Integer> syncList = new ArrayList<>();
    public boolean syncing; // 正在进行增量同步
    public long lastSyncTime; // 最后一次同步的时间

    public DoodlePadIncrementDataImpl(DoodlePad doodlePad) {
        super(doodlePad);
    }

    @Override
    public String buildReportJson() {
        int size = reportQueue.size();
        if (size == 0) {
            return "";
        }
        JSONArray dataJsonArray = new JSONArray();
        // Index order is ascending key order, so keys 4, 5, 6 become three objects in that order.
        for (int i = 0; i < size; i++) {
            int position = reportQueue.keyAt(i);
            String content = reportQueue.valueAt(i);
            try {
                JSONObject dataJson = new JSONObject();
                dataJson.put("doodle_position", position);
                dataJson.put("doodle_content", content);
                dataJsonArray.put(dataJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dataJsonArray.toString();
    }

    @Override
    public void checkNextDraw() {
        int size = drawQueue.size();
        log(getSimpleClassName() + ", checkNextDraw mDrawQueue.size = " + size);
        if (syncing) { // 等待同步结束后再绘制
            return;
        }
        // Every held stroke is drawn in ascending position order, then the queue is emptied.
        for (int i = 0; i < size; i++) {
            int position = drawQueue.keyAt(i);
            String content = drawQueue.valueAt(i);
            drawDoodle(content);
        }
        clearDrawQueue();
    }

    public final void queueMissingPositions(int receivePosition) {
        // With lastReceivePosition 3 and receivePosition 7, positions 4, 5 and 6 are queued; a
        // step of exactly 1 queues nothing.
        if (receivePosition - lastReceivePosition > 1) { // 将缺失的 position 加入 mSyncList，然后发出同步请求
            for (int i = lastReceivePosition + 1; i < receivePosition; i++) {
                syncList.add(i);
            }
            checkNextSync();
        }
    }

    public final void checkNextSync() {
        log(getSimpleClassName() + ", checkNextSync mIsSyncing = " + syncing + ", mSyncList.size = " + syncList.size());
        if (syncing) { // 等待同步结束
            return;
        }
        if (syncList.isEmpty()) { // 没有需要同步的 position
            return;
        }
        // A new request starts only when more than 1000 ms have passed since the last one started,
        // otherwise the check is retried after 1000 ms; after reset lastSyncTime is 0, so the
        // first request goes out at once.
        boolean canReport = SystemClock.elapsedRealtime() - lastSyncTime > 1000L;
        if (canReport) {
            String positionString = buildSyncPositionString();
            if (TextUtils.isEmpty(positionString)) {
                return;
            }
            // The list is emptied before the request; on failure putSyncFailedData adds the same
            // positions back.
            clearSyncList();
            syncData(positionString);
        } else { // 延迟同步
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkNextSync();
                }
            }, 1000L);
        }
    }

    public final void clearSyncList() {
        log(getSimpleClassName() + ", clearSyncList");
        syncList.clear();
    }

    /**
     * Joins positions with commas, e.g. [4, 5, 6] becomes "4,5,6"; an empty list gives "", which
     * makes checkNextSync stop.
     */
    public final String buildSyncPositionString() {
        if (syncList.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < syncList.size(); i++) {
            sb.append(syncList.get(i));
            if (i != syncList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    @Override
    public void addReportData(String content) {
        log(getSimpleClassName() + ", addReportData json.length = " + content.length() + "， getCanReport() = " + getCanReport2());
        if (!getCanReport2()) {
            return;
        }
        // Strokes accumulate here, keyed 1, 2, 3 …, so everything queued during an upload goes out
        // together in the next batch.
        int sequence = reportSequence.incrementAndGet();
        reportQueue.put(sequence, content);
        checkNextReport();
    }

    @Override
    public void countSentData(String data) {
        // Counts the objects in the sent array, so a batch of three strokes adds 3; data that is
        // empty or fails to parse adds 0.
        int len = 0;

        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray dataJsonArray = new JSONArray(data);
                len = dataJsonArray.length();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        statistics.addSendCount(len);
    }

    /**
     * Puts each sent object back under its doodle_position key, which holds the sequence number,
     * so restored strokes merge with strokes queued during the upload in sequence order.
     */
    @Override
    public void restoreReportQueue(String data) {
        try {
            JSONArray dataJsonArr = new JSONArray(data);
            int length = dataJsonArr.length();
            if (length == 0) {
                return;
            }
            for (int i = 0; i < length; i++) {
                JSONObject dataJson = dataJsonArr.optJSONObject(i);
                if (dataJson != null) {
                    int position = dataJson.optInt("doodle_position");
                    String content = dataJson.optString("doodle_content");
                    reportQueue.put(position, content);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void drawDoodle(String content) {
        doodlePad.drawStroke2(content, null);
    }

    /**
     * 将同步失败的 position 重新加入同步列表，并排序
     */
    public final void putSyncFailedData(String syncString) {
        log(getSimpleClassName() + ", putSyncFailedData syncString = " + syncString);
        if (TextUtils.isEmpty(syncString)) {
            return;
        }
        // Entries that are not integers are skipped. For example, "5,3" with syncList [4] gives
        // [3, 4, 5].
        String[] positionArr = syncString.split(",");
        for (int i = 0; i < positionArr.length; i++) {
            String str = positionArr[i];
            try {
                int pos = Integer.parseInt(str);
                if (!syncList.contains(pos)) {
                    syncList.add(pos);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(syncList);
    }

    /**
     * Sets syncing, so checkNextDraw holds received strokes until the reply. Code 1 draws the
     * fetched strokes. Any other code puts the positions back on syncList and draws the held
     * strokes without them. Either way checkNextSync then tries the next batch, subject to the
     * 1000 ms throttle.
     */
    public void syncData(final String positionString) {
        log(getSimpleClassName() + ", syncData start syncPosition = " + positionString);
        syncing = true;
        lastSyncTime = SystemClock.elapsedRealtime();
        EvnoVikUtil.syncDoodle(mVid, mGameId, positionString, (code, result) -> {
            // Cleared before drawing, so the checkNextDraw reached through applySyncResult or the
            // failure path is not held back.
            syncing = false;
            if (code == 1) {
                applySyncResult((DoodlePadSyncResult) result);
            } else {
                putSyncFailedData(positionString);
                checkNextDraw();
            }
            checkNextSync();
        });
    }

    /**
     * Draws the fetched strokes in the order the server lists them, then the strokes held in
     * drawQueue.
     */
    public final void applySyncResult(DoodlePadSyncResult response) {
        ArrayList<DoodlePadDataInfo> list = response.mDoodlePadDataList;
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                DoodlePadDataInfo dataInfo = list.get(i);
                drawDoodle(dataInfo.mContent);
            }
        }
        checkNextDraw();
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
        drawQueue.put(position, content);
        queueMissingPositions(position); // 将收到消息前缺的 position 加入到 mSyncList，进行同步
        // Advanced even before the pad is loaded, so repeated or older positions are dropped and
        // the next gap is measured from here.
        lastReceivePosition = position;
        // Until the page loads, strokes wait in drawQueue for onDoodlePadReady.
        if (doodlePad == null || !doodlePad.isPageLoaded()) {
            log(getSimpleClassName() + ", addReceiveData return because mDoodleFragment not ready");
            return;
        }
        checkNextDraw();
    }

    @Override
    public void reset() {
        // super.reset clears the queues and removes pending handler callbacks, including delayed
        // sync checks; then the sync list and sync flags are cleared here.
        super.reset();

        clearSyncList();
        lastSyncTime = 0;
        syncing = false;
    }

    @Override
    public void addReceiveList(ArrayList<DoodlePadDataInfo> list) {
        log(getSimpleClassName() + ", addReceiveData list size = " + (list == null ? "null" : list.size()));
        if (list != null && !list.isEmpty()) {
            // Each item goes through addReceiveData, so duplicates are dropped and gaps start a
            // sync just as for live data.
            for (int i = 0; i < list.size(); i++) {
                DoodlePadDataInfo dataInfo = list.get(i);
                addReceiveData(dataInfo.mPosition, dataInfo.mContent);
            }
        }
    }

    @Override
    public String getDataType() {
        return "1";
    }
}

/*
 * Handles drawing data sent as a series of stroke increments, each numbered by a position.
 * Outgoing strokes build up in reportQueue until checkNextReport sends them all as one JSON array.
 * Incoming strokes are drawn in ascending position order. A jump in positions puts the missing
 * ones into syncList, and checkNextSync requests them as a comma-separated list, one request at a
 * time and at least 1000 ms apart. The static helpers feed sync results, failures, the syncing
 * flag and retries back into an instance.
 */
package com.cmcm.game.evnovik;

import android.os.SystemClock;
import android.text.TextUtils;

import core.kit.internal.drawing.SyncCallback;
import core.kit.internal.drawing.SyncRetryRunnable;

import com.cmcm.game.evnovik.bean.DoodlePadDataInfo;
import com.cmcm.game.evnovik.bean.DoodlePadSyncResult;
import com.cmcm.game.evnovik.doodlepad.DoodlePad;
import com.cmcm.game.evnovik.util.EvnoVikUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增量画图的处理
 */
public class DoodlePadIncrementDataImpl extends BaseDoodlePadDataMgr {

    // 同步唯一标示
    public boolean isSyncing;

    // 上次同步时间戳
    public long lastSyncTime;

    // 当前同步的次序 position
    public ArrayList<Integer> syncList;
    
    public DoodlePadIncrementDataImpl(DoodlePad mDoodlePad) {
        super(mDoodlePad);
        this.syncList = new ArrayList<Integer>();
    }
    
    @Override
    public void addReceiveList(ArrayList<DoodlePadDataInfo> aList) {
        log(getLogTag() + ", addReceiveData list size = " + (aList == null ? "null" : aList.size()));
        if (aList == null || aList.isEmpty()) {
            return;
        }
        // Unlike the full-data mode, every element is handed to addReceiveData in list order.
        for (int i = 0; i < aList.size(); i++) {
            DoodlePadDataInfo dataInfo = aList.get(i);
            addReceiveData(dataInfo.mPosition, dataInfo.mContent);
        }
    }

    /**
     * 将丢失的position放进队列中(补充增量数据)
     */
    public final void fillSyncGap(int position) {
        // The gap is measured from lastReceivePosition, so this must run before that field is
        // updated. Example: with lastReceivePosition 4 and position 8, positions 5, 6 and 7 are
        // appended and a sync is attempted; with position 5 nothing is missing.
        if (position - lastReceivePosition > 1) { // 缺失点的画图数据
            for (int i = lastReceivePosition + 1; i < position; i++) {
                syncList.add(i); //将 position 丢失的值补充进增量队列
            }
            checkNextSync();//上报服务端补足
        }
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
        // 增量数据,需要全部上报
        for (int i = 0; i < reportQueueSize; i++) {
            // SparseArray iterates keys in ascending order, so the array lists every queued stroke
            // by position; keys 2, 3 and 4 give three objects.
            int position = reportQueue.keyAt(i);
            String content = reportQueue.valueAt(i);
            try {
                JSONObject jo = new JSONObject();
                jo.put("doodle_position", position);
                jo.put("doodle_content", content);
                jsonArray.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();

    }
    /**
     * 增量数据的处理
     * @param msg content
     */
    @Override
    public void addReportData(String msg) {
        // Unlike the full mode the queue is not cleared, so all strokes added while a request is
        // pending go out together in the next batch.
        log(getLogTag() + ", addReportData json.length = " + msg.length() + "， getCanReport() = " + getCanReport2());
        if (!getCanReport2()) {
            return;
        }
        //自增
        int atomMsg = reportIndex.incrementAndGet();
        //将新数据添加进去
        reportQueue.put(atomMsg, msg);
        checkNextReport();
    }
    
    @Override
    public void checkNextDraw() {
        int drawQueueSize = drawQueue.size();
        log(getLogTag() + ", checkNextDraw mDrawQueue.size = " + drawQueueSize);
        // Draws every queued stroke in ascending position order.
        for (int i = 0; i < drawQueueSize; i++) {
            drawQueue.keyAt(i);
            String content = drawQueue.valueAt(i);
            drawData(content);
        }
        // While a sync is running the queued strokes stay, and the next checkNextDraw call draws
        // them again; one such call is the one at the end of handleSyncResult.
        if (!isSyncing) {
            clearDrawQueue(); // 增量数据不开始同步 绘画完清空待绘图队列
        }
    }
    
    @Override
    public void countReceived(String json) {
        // 设置消息数目
        int childArrLength = 0;
        // Counts the elements in the JSON array text; empty or unparsable input counts as zero.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray childArr = new JSONArray(json);
                childArrLength = childArr.length();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        statistics.addSendCount(childArrLength);
    }

    @Override
    public void restoreReportQueue(String lastReportMsg) {
        try {
            // Every element goes back under its own position and replaces any queued entry with
            // the same key; a missing field gives position 0 or an empty string.
            JSONArray arr = new JSONArray(lastReportMsg); //增量数据,处理所有的数据
            int arrLength = arr.length();
            if (arrLength == 0) {
                return;
            }
            for (int i = 0; i < arrLength; i++) {
                JSONObject jo = arr.optJSONObject(i);
                if (jo != null) {
                    int position = jo.optInt("doodle_position");
                    String json = jo.optString("doodle_content");
                    reportQueue.put(position, json);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void drawData(String json) {
        doodlePad.drawStroke2(json, null);
    }
    
    public final void putSyncFailedData(String syncString) {
        log(getLogTag() + ", putSyncFailedData syncString = " + syncString);
        // Parses the same comma-separated form that buildSyncString produces. For example, "5,7"
        // with syncList [7] gives [5, 7]. Items that are not integers are skipped, and the list is
        // sorted so the next request asks in ascending order.
        if (TextUtils.isEmpty(syncString)) {
            return;
        }
        String[] syncArr = syncString.split(",");
        for (int i = 0; i < syncArr.length; i++) {
            // 然后检测后续失败请求
            try {
                int position = Integer.parseInt(syncArr[i]);
                if (syncList.contains(position)) {
                    continue; // 避免重复
                }
                syncList.add(position);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // 列表中的数据 按照 position 升序排列
        Collections.sort(syncList);
    }

    public void syncData(String syncString) {
        log(getLogTag() + ", syncData start syncPosition = " + syncString);
        // isSyncing and lastSyncTime are set before the request. This holds back checkNextSync
        // until isSyncing is cleared through setSyncing or reset, and then for 1000 ms after this
        // request started.
        isSyncing = true;
        lastSyncTime = SystemClock.elapsedRealtime();
        EvnoVikUtil.sendDoodleSync(mVid, mGameId, syncString, new SyncCallback(this, syncString));
    }

    public final void checkNextSync() {
        log(getLogTag() + ", checkNextSync mIsSyncing = " + isSyncing + ", mSyncList.size = " + syncList.size());
        if (isSyncing) {
            return;
        }
        if (syncList.isEmpty()) {
            return;
        }
        // Example: after a sync at 20000 ms, a call at 20400 ms posts a SyncRetryRunnable for 1000
        // ms later; a call at 21100 ms builds the list and sends it.
        if (SystemClock.elapsedRealtime() - lastSyncTime > 1000L) {
            String toSync = buildSyncString();
            if (TextUtils.isEmpty(toSync)) {
                return;
            }
            // 数据上传了清空待上传队列
            clearSyncList();
            syncData(toSync);

        } else {
            mHandler.postDelayed(new SyncRetryRunnable(this), 1000L);
        }
    }
    
    public final void clearSyncList() {
        // 清空待同步队列
        log(getLogTag() + ", clearSyncList");
        syncList.clear();
    }

    /**
     * Joins positions with commas and no trailing comma, so [5, 6, 7] becomes "5,6,7"; an empty
     * list gives an empty string.
     */
    public final String buildSyncString() {
        if (syncList.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < syncList.size(); i++) {
            builder.append(syncList.get(i));
            if (i != syncList.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }
    
    @Override
    public void reset() {
        // The shared reset runs first, which also drops pending sync retries posted on the same
        // Handler; the sync queue, timestamp and flag are then cleared.
        super.reset();
        // 清空同步队列 
        clearSyncList();
        this.lastSyncTime = 0;
        // 结束同步 重置同步唯一标志
        this.isSyncing = false;
    }
    
    @Override
    public void addReceiveData(int position, String json) {
        log(getLogTag() + ", addReceiveData position = " + position + ", json.length = " + json.length());
        statistics.increaseReceiveCount(position);
        // Positions at or below the last accepted one are counted but neither drawn nor
        // gap-filled; positions of 0 or below never pass, since lastReceivePosition never goes
        // below 0.
        if (position <= lastReceivePosition) { //position 不大于之前收到的最后一个值
            log(getLogTag() + ", addReceiveData return because position = " + position + ", mLastReceiveDoodlePosition = " + lastReceivePosition);
            return;
        }

        // 避免高速画图导致 position 不连续 添加待绘图队列
        drawQueue.put(position, json);

        // 将同步缺失的position值放进同步队列,触发同步
        fillSyncGap(position);

        // 设置最后收到的position值
        lastReceivePosition = position;

        // If the pad is not ready, strokes build up in drawQueue and are drawn together once step
        // 4 triggers checkNextDraw.
        if (doodlePad != null && doodlePad.isReady()) {
            checkNextDraw();
        } else {
            log(getLogTag() + ", addReceiveData return because mDoodleFragment not ready");
        }
    }
    
    
    /**
     * Static entry points that pass a sync result, a failed sync string, the syncing flag or a
     * retry to the given instance; setSyncing returns the value it stored.
     */
    public static void addSyncResult(DoodlePadIncrementDataImpl dataMgr, DoodlePadSyncResult result) {
        dataMgr.handleSyncResult(result);
    }
    
    public static void addSyncFailed(DoodlePadIncrementDataImpl dataMgr, String syncString) {
        dataMgr.putSyncFailedData(syncString);
    }
    
    public static boolean setSyncing(DoodlePadIncrementDataImpl dataMgr, boolean isSyncing){
        dataMgr.isSyncing = isSyncing;
        return isSyncing;
    }
    
    public static void triggerNextSync(DoodlePadIncrementDataImpl dataMgr) {
        dataMgr.checkNextSync();
    }

    /**
     * 同步结果
     * @param result pojo
     */
    public final void handleSyncResult(DoodlePadSyncResult result) {
        // result.doodleList must be non-null. Recovered strokes are drawn directly in list order
        // rather than merged into drawQueue. checkNextDraw then draws the queue and clears it only
        // if isSyncing is already false.
        ArrayList<DoodlePadDataInfo> dataList = result.doodleList;
        if (!dataList.isEmpty()) {
            for (int i = 0; i < dataList.size(); i++) {
                DoodlePadDataInfo info = dataList.get(i);
                drawData(info.mContent);
            }
        }
        checkNextDraw();
    }

    @Override
    public String getDataType() {
        // Identifies this mode as "1".
        return "1";
    }
}

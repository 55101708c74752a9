/*
 * Reporter that sends and draws every doodle stroke, with report type "1". Outgoing strokes pile
 * up in reportQueue, and each request sends all queued items as one JSON array. Incoming strokes
 * go into drawQueue and are drawn in position order with drawStroke2. When a position skips past
 * lastReceivePosition + 1, the missing positions go into syncList. checkNextSync then asks for
 * them through sendSyncRequest, one request at a time and spaced by more than 1000 ms. Drawing
 * pauses while a sync is in flight; SyncResultTask draws the returned strokes or restores the
 * positions, then resumes drawing.
 */
package doodle.report;

import android.os.SystemClock;
import android.text.TextUtils;

import app.evnovik.request2.EvnoVikUtil;
import app.evnovik.result.DoodleItem;
import app.evnovik.result.DoodleListInfo;

import com.app.game.evnovik.doodlepad.DoodlePad;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncReporter extends DoodleReporter {

    /**
     * Positions that are missing and not yet requested; putSyncFailedData keeps the list sorted
     * and free of duplicates.
     */
    public ArrayList<Integer> syncList = new ArrayList<>();
    /**
     * Start time of the last sync request. It is 0 after reset, so the first request is not
     * delayed.
     */
    public long syncStartTime;
    /**
     * True while a sync request is in flight; while it is true, checkNextDraw draws nothing.
     */
    public boolean syncing;

    public SyncReporter(DoodlePad doodlePad) {
        super(doodlePad);
    }

    @Override
    public String getReportType() {
        return "1";
    }

    @Override
    public void checkNextDraw() {
        int drawSize = drawQueue.size();
        log(getTag() + ", checkNextDraw mDrawQueue.size = " + drawSize);
        // The queue is kept while syncing, so those strokes are drawn after the sync result.
        if (syncing) return;

        // Keys are ascending, so strokes are drawn oldest first.
        for (int i=0; i<drawSize; i++) {
            int position = drawQueue.keyAt(i);
            sendDrawData(drawQueue.valueAt(i));
        }
        clearDrawQueue();
    }

    public void sendDrawData(String data) {
        doodlePad.drawStroke2(data, null);
    }

    @Override
    public void addReportData(String json) {
        log(getTag() + ", addReportData json.length = " + json.length() + "， getCanReport() = " + getCanReport2());
        if (!getCanReport2()) return;

        int doodleCount = reportCounter.incrementAndGet();
        // Unlike LatestReporter, items accumulate. Three calls give keys 1, 2 and 3, all sent in
        // one batch.
        reportQueue.put(doodleCount, json);
        checkNextReport();
    }

    @Override
    public String buildReportJson() {
        JSONArray arr = new JSONArray();
        // Each queued item becomes one object, in key order; keys 1 and 2 give a two-element
        // array.
        int size = reportQueue.size();
        if (size == 0) {
            return "";
        }
        for (int i = 0; i < size; i++) {
            int pos = reportQueue.keyAt(i);
            String content = reportQueue.valueAt(i);
            try {
                JSONObject item = new JSONObject();
                item.put("doodle_position", pos);
                item.put("doodle_content", content);
                arr.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arr.toString();
    }

    @Override
    public void addReceiveData(int position, String json) {
        log(getTag() + ", addReceiveData position = " + position + ", json.length = " + json.length());
        statistics.onReceive(position);

        // With lastReceivePosition 3, positions 3 and below are dropped.
        if (position <= lastReceivePosition) {
            log(getTag() + ", addReceiveData return because position = " + position
                    + ", mLastReceiveDoodlePosition = " + lastReceivePosition);
            return;
        }

        drawQueue.put(position, json);
        // Must run before lastReceivePosition is updated, because it measures the gap from the old
        // value.
        checkPositionGap(position);

        lastReceivePosition = position;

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
        // Items are fed in list order. With lastReceivePosition 3, a list [5, 4] queues 5 and
        // marks 4 as missing; 4 is then dropped here and fetched by sync.
        for (int i=0; i<list.size(); i++) {
            DoodleItem item = list.get(i);
            addReceiveData(item.position, item.content);
        }
    }

    /**
     * 收到的位置不连续时, 把缺失的位置加入同步列表
     */
    public final void checkPositionGap(int position) {
        // With lastReceivePosition 3 and position 6, positions 4 and 5 are added. After reset it
        // starts at 0, so a first position of 3 adds 1 and 2.
        if (position - lastReceivePosition > 1) {
            for (int i=lastReceivePosition+1; i < position; i++) {
                syncList.add(Integer.valueOf(i));
            }
            checkNextSync();
        }
    }

    public final void checkNextSync() {
        log(getTag() + ", checkNextSync mIsSyncing = " + syncing + ", mSyncList.size = " + syncList.size());
        if (syncing) return;
        if (syncList.isEmpty()) return;

        long interval = SystemClock.elapsedRealtime() - syncStartTime;
        // A call 400 ms after the last request posts a retry 1000 ms later. The list is cleared
        // only once the request is built.
        if (interval > 1000) {
            String content = buildSyncPositions();
            if (TextUtils.isEmpty(content)) return;
            clearSyncList();
            syncData(content);
        } else {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkNextSync();
                }
            }, 1000);
        }
    }

    public final void applySyncBatch(DoodleListInfo info) {
        // Needs info.doodles to be non-null.
        ArrayList<DoodleItem> list = info.doodles;
        if (!list.isEmpty()) {
            for (int i=0; i<list.size(); i++) {
                // Returned strokes are drawn directly, bypassing drawQueue and
                // lastReceivePosition.
                sendDrawData(list.get(i).content);
            }
        }
        // Draws strokes queued during the sync after the fetched ones; SyncResultTask cleared
        // syncing first so this is not skipped.
        checkNextDraw();
    }

    public final void putSyncFailedData(String syncPosition) {
        log(getTag() + ", putSyncFailedData syncString = " + syncPosition);
        if (TextUtils.isEmpty(syncPosition)) return;
        // For "4,5" with syncList [5,7], 4 is added and 5 is skipped, giving [4,5,7]. Parts that
        // are not numbers are skipped.
        String[] arr = syncPosition.split(",");
        for (int i=0; i<arr.length; i++) {
            try {
                int position = Integer.parseInt(arr[i]);
                if (!syncList.contains(position))
                    syncList.add(position);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(syncList);
    }

    public final String buildSyncPositions() {
        // [4,5] becomes "4,5".
        if (syncList.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<syncList.size(); i++) {
            sb.append(syncList.get(i));
            if (i != syncList.size()-1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public final void clearSyncList() {
        log(getTag() + ", clearSyncList");
        syncList.clear();
    }

    public void syncData(String syncPosition) {
        log(getTag() + ", syncData start syncPosition = " + syncPosition);
        syncing = true;
        // The 1000 ms spacing is measured between the starts of requests.
        syncStartTime = SystemClock.elapsedRealtime();
        EvnoVikUtil.sendSyncRequest(drawingUid, ownerUid, syncPosition,
                new SyncCallback(this, syncPosition));
    }

    @Override
    public void onReportSuccess(String content) {
        // Counts the items in the sent array; an empty or unparseable payload counts 0.
        int size = 0;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONArray array = new JSONArray(content);
                size = array.length();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        statistics.addSent(size);
    }

    @Override
    public void onReportFailed(String content) {
        // Every item goes back under its original key. Keys come from reportCounter, so restored
        // items sort before newer ones and go out in the next batch.
        try {
            JSONArray array = new JSONArray(content);
            int size = array.length();
            if (size == 0) {
                return;
            }
            for (int i=0; i<size; i++) {
                JSONObject itemObj = array.optJSONObject(i);
                if (itemObj != null) {
                    int position = itemObj.optInt("doodle_position");
                    String itemContent = itemObj.optString("doodle_content");
                    reportQueue.put(position, itemContent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reset() {
        // The base reset already removed pending checkNextSync retries from the handler; this also
        // clears the sync state.
        super.reset();
        clearSyncList();
        syncStartTime = 0;
        syncing = false;
    }
}

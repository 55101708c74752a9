/*
 * Abstract base that moves doodle data between this device and the server for a DoodlePad, with
 * all work on the main looper. Outgoing items go into reportQueue through addReportData.
 * checkNextReport allows one request at a time, spaced by more than 500 ms. reportData sends the
 * JSON through EvnoVikUtil.sendContent, and the result returns through ReportCallback and
 * ReportResultTask. Incoming items go into drawQueue through addReceiveData and are drawn by
 * checkNextDraw. reset runs on draw begin, end and cancel, and also when the pad is ready at any
 * step but 4. It bumps reportRound so older results are ignored, and it clears both queues and
 * pending handler work.
 */
package doodle.report;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import app.evnovik.request2.EvnoVikUtil;
import app.evnovik.result.DoodleItem;
import app.evnovik.result.ProgressInfo;

import com.app.game.evnovik.doodlepad.DoodlePad;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class DoodleReporter {

    public DoodlePad doodlePad;

    public String drawingUid;

    public String ownerUid;

    /**
     * Supplies the reportQueue keys. It restarts at 0 on reset, so the first item of a round gets
     * key 1.
     */
    public AtomicInteger reportCounter = new AtomicInteger();

    /**
     * Gate for addReportData. Only onDrawBegin sets it true; reset and result code 2442 set it
     * false.
     */
    public boolean canReport;

    /**
     * True while a send is in flight. It is cleared by ReportResultTask or by reset.
     */
    public boolean reporting;

    public long lastReportTime;

    /**
     * Each ReportCallback copies this at send time, and ReportResultTask drops any result whose
     * copy differs.
     */
    public int reportRound; // 当前轮次，reset 时递增

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * SparseArray keeps keys in ascending order, so keyAt(size - 1) is always the highest position
     * queued.
     */
    public SparseArray<String> reportQueue = new SparseArray<>();
    public SparseArray<String> drawQueue = new SparseArray<>();

    /**
     * Highest incoming position accepted so far; a position equal to or below it is dropped.
     */
    public int lastReceivePosition;

    public final ReportStatistics statistics;

    public DoodleReporter(DoodlePad doodlePad) {
        this.doodlePad = doodlePad;
        statistics = new ReportStatistics();
    }

    public void checkNextReport() {
        log(getTag() + ", checkNextReport mIsReporting = " + reporting + ", mReportQueue.size() = " + reportQueue.size());

        if (reporting) return;
        if (reportQueue.size() == 0) return;

        // After reset lastReportTime is 0, and elapsedRealtime counts from boot, so the first send
        // is not delayed. If the last send was at 1000 ms, a call at 1300 posts a retry for 1800,
        // where the interval of 800 passes.
        long interval = SystemClock.elapsedRealtime() - lastReportTime;
        if (interval > 500) {
            String content = buildReportJson();
            // The queue is cleared only once a non-empty payload exists, so nothing is lost when
            // the build yields nothing.
            if (TextUtils.isEmpty(content)) return;
            clearReportQueue();
            reportData(content);
        } else {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkNextReport();
                }
            }, 500);
        }
    }

    public final void onResultCode(int resultCode) {
        // Code 2442 stops reporting until the next onDrawBegin.
        if (resultCode == 2442)
            setCanReport(false);
    }

    /**
     * 清空缓存队列
     */
    public void clearDrawQueue() {
        log(getTag() + ", clearDrawQueue");
        drawQueue.clear();
    }

    /**
     * 清空缓存队列
     */
    public void clearReportQueue() {
        log(getTag() + ", clearReportQueue");
        reportQueue.clear();
    }

    public boolean getCanReport2() {
        return canReport;
    }

    public String getTag() {
        return this.getClass().getSimpleName();
    }

    public boolean isDoodlePadAlive() {
        return doodlePad != null && doodlePad.isActivityAlive();
    }

    public void log(String msg) {
        EvnoVikUtil.logDebug(msg);
    }

    public void onDoodlePadReady(int currentGameStep) {
        log(getTag() + ", onDoodlePadReady currentGameStep = " + currentGameStep);
        // Only step 4 keeps the received state and draws what queued up while the pad was loading;
        // every other step throws it all away.
        if (currentGameStep != 4) {
            reset();
            return;
        }
        checkNextDraw();
    }

    public void onDrawBegin(String uid, boolean vCalling) {
        // reset must come first, because it sets canReport to false.
        reset();
        setCanReport(true);
        statistics.onDrawBegin(uid, vCalling);
    }

    public void onDrawEnd(String uid, boolean vCalling) {
        reset();
        statistics.onDrawEnd(uid, vCalling);
    }

    public void onDrawCancel() {
        reset();
    }

    /**
     * 上报数据到服务端
     */
    public void reportData(String content) {
        log(getTag() + ", reportData start");
        // The 500 ms spacing is measured between the starts of requests.
        lastReportTime = SystemClock.elapsedRealtime();
        reporting = true;
        EvnoVikUtil.sendContent(drawingUid, ownerUid, content, new ReportCallback(this, content));
    }

    public void reset() {
        log(getTag() + ", reset");
        reportCounter.set(0);
        reportRound++;
        lastReceivePosition = 0;
        reporting = false;
        lastReportTime = 0;
        setCanReport(false);
        clearReportQueue();
        clearDrawQueue();
        //清空回调
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void setCanReport(boolean enable) {
        log(getTag() + ", setCanReport = " + enable);
        canReport = enable;
    }

    public void setDrawingInfo(String drawingUid, ProgressInfo progressInfo) {
        this.drawingUid = drawingUid;
        // ownerUid is taken from progressInfo.gameId.
        this.ownerUid = progressInfo.gameId;
        statistics.setInfo(drawingUid, progressInfo);
    }

    public void setDoodlePad(DoodlePad doodlePad) {
        this.doodlePad = doodlePad;
    }

    public abstract void checkNextDraw();

    public abstract void addReportData(String data);

    public abstract String getReportType();

    public abstract String buildReportJson();

    public abstract void onReportSuccess(String content);

    public abstract void onReportFailed(String content);

    public abstract void addReceiveData(int position, String data);

    public abstract void addReceiveList(ArrayList<DoodleItem> list);
}

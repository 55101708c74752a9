/*
 * Moves doodle data both ways for one drawing game. Strokes drawn locally go into reportQueue and
 * are sent to the server in throttled uploads, and strokes from other players go into drawQueue to
 * be painted on the DoodlePad. Subclasses decide what an upload holds, how a failed upload is put
 * back and how queued strokes are drawn. This class owns the upload loop, the flags it shares with
 * subclasses, and reset. checkNextReport allows only one upload in flight and starts at most one
 * every 500 ms, and each reply calls it again so data queued meanwhile keeps flowing.
 */
package com.app.game.evnovik;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.app.game.evnovik.bean.DoodlePadDataInfo;
import com.app.game.evnovik.bean.EvnoVikProgressInfo;
import com.app.game.evnovik.doodlepad.DoodlePad;
import com.app.game.drawinggame.util.EvnoVikUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Doodle 数据收发管理者
 */
public abstract class BaseDoodlePadDataMgr implements IDoodlePadData {
    /**
     * Counter that subclasses increment to key reportQueue entries; reset sets it back to 0, so
     * the keys of a new drawing start at 1.
     */
    public AtomicInteger reportSequence = new AtomicInteger();
    /**
     * Highest position accepted so far; subclasses drop any incoming position at or below it, and
     * reset sets it back to 0.
     */
    public int lastReceivePosition; // 上一次收到的 DoodlePad 数据的位置
    public DoodlePad doodlePad;
    public String mVid;
    public String mGameId;
    public final DoodleDatareportStatistics statistics;
    /**
     * Gate checked by subclass addReportData: while false, new local strokes are discarded instead
     * of queued; onDrawBegin sets it true, reset and state code 2442 set it false.
     */
    public boolean canReport;
    /**
     * True from the start of reportData until its reply arrives for the current round, so
     * checkNextReport never starts a second upload meanwhile.
     */
    public boolean reporting; // 正在上报涂鸦数据
    /**
     * Main-thread handler for delayed retries; reset removes every pending callback on it,
     * including sync retries posted by DoodlePadIncrementDataImpl.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public long lastReportTime; // 上一次上报涂鸦数据时间
    /**
     * Captured by each upload's callback; a mismatch means reset ran after the upload started, so
     * that reply is ignored.
     */
    private int reportRound; // 当前轮次，reset 时递增

    /**
     * SparseArray keeps keys sorted ascending, so walking it by index visits entries in key order,
     * which the subclasses' buildReportJson relies on.
     */
    public SparseArray<String> reportQueue = new SparseArray<>(); // 待上报的涂鸦数据队列 key 是序号，value 是涂鸦 json
    public SparseArray<String> drawQueue = new SparseArray<>(); // 待绘制的涂鸦数据队列 key 是 position，value 是涂鸦 json

    public BaseDoodlePadDataMgr(DoodlePad doodlePad) {
        this.doodlePad = doodlePad;
        statistics = new DoodleDatareportStatistics();
    }

    /**
     * 添加待发送的涂鸦数据，用于即将按照 position 顺序上报服务器
     */
    public abstract void addReportData(String content);

    /**
     * 统计发送的消息数量
     */
    public abstract void countSentData(String content);

    /**
     * 将上报的数据恢复到待上报队列中
     */
    public abstract void restoreReportQueue(String data);

    /**
     * 获取数据上报类型
     */
    public String getDataType(){
        return "";
    }

    /**
     * Called with a failed upload's result code; 2442 turns reporting off until onDrawBegin turns
     * it on again, and any other code changes nothing here.
     */
    public final void onStateCode(int code) {
        switch (code) {
            case 2442:
                setCanReport(false);
                break;
        }
    }

    public void setCanReport(boolean canReport) {
        log(getSimpleClassName() + ", setCanReport = " + canReport);
        this.canReport = canReport;
    }

    /**
     * 添加待绘制的涂鸦数据
     *
     * @param position 涂鸦数据的位置
     * @param content  具体的消息内容，用于记录经过了什么点
     */
    public abstract void addReceiveData(int position, String content);

    /**
     * 批量添加待绘制的涂鸦数据
     */
    public abstract void addReceiveList(ArrayList<DoodlePadDataInfo> list);

    /**
     * 检查下一次数据是否可以上报
     */
    public void checkNextReport() {
        log(getSimpleClassName() + ", checkNextReport mIsReporting = " + reporting + ", mReportQueue.size() = " + reportQueue.size());
        if (reporting) { // 等待上一轮上报结束
            return;
        }
        if (reportQueue.size() == 0) { // 如果没有数据要上报
            return;
        }
        // Throttle: if the last upload started 500 ms ago or less, the check is retried after 500
        // ms instead of sending; after reset lastReportTime is 0, so the first upload goes out at
        // once.
        boolean canReport = SystemClock.elapsedRealtime() - lastReportTime > 500L;
        if (canReport) {
            String jsonString = buildReportJson();
            if (TextUtils.isEmpty(jsonString)) {
                return;
            }
            // The queue is emptied before sending so strokes added during the upload form the next
            // batch; if the upload fails, restoreReportQueue puts the sent data back.
            clearReportQueue();
            reportData(jsonString);
        } else { // 延迟发送
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkNextReport();
                }
            }, 500L);
        }
    }

    /**
     * 构造数据上报 json
     */
    public abstract String buildReportJson();

    /**
     * Marks the upload in flight and stamps its start time for the throttle. On reply, code 1
     * counts the sent items; any other code goes through onStateCode and the batch is put back
     * into the queue.
     */
    public void reportData(String dataJsonString) {
        log(getSimpleClassName() + ", reportData start");
        lastReportTime = SystemClock.elapsedRealtime();
        reporting = true;
        final int round = reportRound;
        EvnoVikUtil.reportDoodle(mVid, mGameId, dataJsonString, (code, result) -> {
            if (round != reportRound) { // 已 reset，忽略上一轮的结果
                return;
            }
            reporting = false;
            if (code == 1) {
                countSentData(dataJsonString);
            } else {
                // 上报失败时恢复待上报队列
                onStateCode(code);
                restoreReportQueue(dataJsonString);
            }
            // Runs on success and failure alike, so newly queued or restored data goes out in the
            // next window.
            checkNextReport();
        });
    }

    public void setDoodlePad(DoodlePad doodlePad) {
        this.doodlePad = doodlePad;
    }

    public void clearReportQueue() {
        log(getSimpleClassName() + ", clearReportQueue");
        reportQueue.clear();
    }

    public void clearDrawQueue() {
        log(getSimpleClassName() + ", clearDrawQueue");
        drawQueue.clear();
    }

    public boolean getCanReport2() {
        return canReport;
    }

    /**
     * 绘制前的检查，请调用 drawDoodle 方法进行最后的绘制动作
     */
    public abstract void checkNextDraw();

    public String getSimpleClassName() {
        return getClass().getSimpleName();
    }

    /**
     * Only game step 4 draws what was queued while the pad was loading; at any other step all
     * pending state is discarded through reset.
     */
    public void onDoodlePadReady(int currentGameStep) {
        log(getSimpleClassName() + ", onDoodlePadReady currentGameStep = " + currentGameStep);
        if (currentGameStep != 4) {
            reset();
            return;
        }
        checkNextDraw();
    }

    public void clearState() {
        reset();
    }

    /**
     * reset runs before reporting is turned on because reset itself sets canReport to false.
     */
    public void onDrawBegin(String userId, boolean isVCallDraw) {
        reset();
        setCanReport(true);
        statistics.onDrawBegin(userId, isVCallDraw);
    }

    /**
     * Statistics get the end call after reset, which does not touch the statistics counters.
     */
    public void onDrawEnd(String userId, boolean isVCallDraw) {
        reset();
        statistics.onDrawEnd(userId, isVCallDraw);
    }

    public boolean isActivityAlive() {
        return doodlePad != null && doodlePad.isActivityAlive();
    }

    public void log(String msg) {
        EvnoVikUtil.log(msg);
    }

    /**
     * Starts a new round. Bumping reportRound makes replies to uploads already in flight be
     * ignored. It also clears both queues and the counters, turns reporting off and drops every
     * delayed retry on mHandler.
     */
    public void reset() {
        log(getSimpleClassName() + ", reset");
        reportSequence.set(0);
        reportRound++;
        lastReceivePosition = 0;
        reporting = false;
        lastReportTime = 0;

        setCanReport(false);
        clearReportQueue();
        clearDrawQueue();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Supplies the ids that every upload sends and passes progressInfo on to the statistics.
     */
    public void updateGameInfo(String mVid, EvnoVikProgressInfo progressInfo) {
        this.mVid = mVid;
        mGameId = progressInfo.mGameId;
        statistics.updateGameInfo(mVid, progressInfo);
    }
}

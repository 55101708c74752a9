/*
 * Holds the shared state for sending and receiving doodle-pad drawing data. Outgoing data waits in
 * reportQueue, keyed by a counter; incoming data waits in drawQueue, keyed by its position.
 * Subclasses decide how entries are queued, turned into a report string and drawn. This class
 * sends one report at a time, at least 500 ms apart, and throws all state away on reset.
 * onDrawBegin turns reporting on after a reset, and onDrawEnd resets without turning it back on.
 */
package com.cmcm.game.evnovik;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import core.kit.internal.drawing.ReportCallback;
import core.kit.internal.drawing.ReportRetryRunnable;

import com.cmcm.game.evnovik.bean.DoodlePadDataInfo;
import com.cmcm.game.evnovik.bean.EvnoVikProgressInfo;
import com.cmcm.game.evnovik.doodlepad.DoodlePad;
import com.cmcm.game.evnovik.util.EvnoVikUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 涂鸦板交互的base数据层
 */
public abstract class BaseDoodlePadDataMgr implements IDoodlePadData {

    public DoodlePad doodlePad;
    
    public Handler mHandler;

    /**
     * Subclasses check this in addReportData before queuing anything. In this class it is set true
     * only by onDrawBegin, and it is cleared by reset and by event 2442.
     */
    public boolean canReport; // 可否上报画图数据
    /**
     * Raised by reportData and cleared by reset; while it is true, checkNextReport sends nothing.
     */
    public boolean isReporting; // 上报请求中
    // 待上报的画图数据
    public SparseArray<String> reportQueue;

    // 待画图的队列 position 小 => 大
    public SparseArray<String> drawQueue;

    /**
     * 当前收到的最后一条绘画数据的position
     */
    public int lastReceivePosition;
    

    // 当前上报次序 position
    public AtomicInteger reportIndex;

    // 上次上传时间戳
    public long lastReportTime;

    
    public final DoodleInfoCStatistics statistics;
    
    public String mVid;
    public String mGameId;


    /**
     * The Handler is bound to the main looper, so retries posted by checkNextReport run on the
     * main thread. Counters start at zero and both queues start empty.
     */
    public BaseDoodlePadDataMgr(DoodlePad mDoodlePad) {
        this.mHandler =  new Handler(Looper.getMainLooper());
        this.reportQueue = new SparseArray<>();
        this.drawQueue = new SparseArray<>();
        this.reportIndex = new AtomicInteger();
        
        this.statistics = new DoodleInfoCStatistics();
        
        this.doodlePad = mDoodlePad;
    }
    
    /**
     * Called by onDoodlePadReady at step 4 so that data queued while the pad was not ready gets
     * drawn.
     */
    public abstract void checkNextDraw();
    /**
     * @return canReport
     */
    public boolean getCanReport2() {
        return canReport;
    }

    /**
     * @return log tag
     */
    public String getLogTag() {
        return this.getClass().getSimpleName();
    }
    
    public void resetDoodle() {
        reset();
    }
    
    public void log(String msg) {
        EvnoVikUtil.log(msg);
    }
    
    
    /**
     * Returns to idle: counters and timestamps go to zero, reporting is disabled and both queues
     * are emptied. Passing null to removeCallbacksAndMessages drops every pending runnable on this
     * Handler, so a retry posted before the reset cannot run after it.
     */
    public void reset() {
        log(getLogTag() + ", reset");
        this.reportIndex.set(0);
        this.lastReceivePosition = 0;
        this.isReporting = false;
        this.lastReportTime = 0;
        // 禁止上报
        setCanReport(false);
        clearReportQueue();
        clearDrawQueue();
        // 清理所有延迟上报任务
        this.mHandler.removeCallbacksAndMessages(null);
    }
    
    public void setCanReport(boolean canReport) {
        log(getLogTag() + ", setCanReport = " + canReport);
        this.canReport = canReport;
    }

    /**
     * @param step gameStep
     */
    public void onDoodlePadReady(int step) {
        log(getLogTag() + ", onDoodlePadReady currentGameStep = " + step);
        // Any step other than 4 wipes all state and leaves reporting off; only step 4 draws the
        // queued incoming data.
        if (step != 4) {
            reset();
            return;
        }
        checkNextDraw();
    }
    
    /**
     * 拦截 doodle 交互事件
     */
    public final void handleDoodleEvent(int eventType) {
        // Only event type 2442 has an effect, and it stops further reporting; all other types are
        // ignored.
        if (eventType == 2442) {
            setCanReport(false);
        }
    }
    
    public void setDoodlePad(DoodlePad doodlePad) {
        this.doodlePad = doodlePad;
    }
    
    public static void dispatchPadEvent(BaseDoodlePadDataMgr dataMgr, int event) {
        dataMgr.handleDoodleEvent(event);
    }
    
    public void clearDrawQueue() {
        // 清空待绘图队列
        log(getLogTag() + ", clearDrawQueue");
        drawQueue.clear();
    }

    /**
     * Sends at most one report per call, and nothing while a request is in flight or the queue is
     * empty. Example: with lastReportTime 10000 ms and now 10300 ms, the gap of 300 is not over
     * 500, so a ReportRetryRunnable is posted for 500 ms later; at 10600 ms the gap is 600, so the
     * data is built and sent.
     */
    public void checkNextReport() {
        log(getLogTag() + ", checkNextReport mIsReporting = " + isReporting + ", mReportQueue.size() = " + reportQueue.size());
        if (isReporting) {
            return;
        }
        if (reportQueue.size() == 0) {
            return;
        }
        if (SystemClock.elapsedRealtime() - lastReportTime > 500L) {
            String data = buildReportData();
            // When the build comes back empty the queue is left as it is, so its entries remain
            // for a later attempt.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            // The queue is emptied before the request goes out, so data added while it is pending
            // becomes the next batch; the sent string is also handed to ReportCallback.
            clearReportQueue(); // 数据上传了清空待上传队列
            reportData(data);
        } else {
            mHandler.postDelayed(new ReportRetryRunnable(this), 500L);
        }
    }
    
    public void clearReportQueue() {
        // 清空待上报队列
        log(getLogTag() + ", clearReportQueue");
        reportQueue.clear();
    }
    
    public abstract String buildReportData();
    
    /**
     * lastReportTime and isReporting are set before the request, which holds back checkNextReport
     * until the flag is cleared.
     */
    public void reportData(String data) {
        log(getLogTag() + ", reportData start");
        // 发送上报请求
        lastReportTime = SystemClock.elapsedRealtime();
        isReporting = true;
        EvnoVikUtil.sendDoodleReport(mVid, mGameId, data, new ReportCallback(this, data));
    }


    /**
     * 由子类决定绘画数据的上传方式
     */
    public abstract void addReportData(String msg);
    
    /**
     * 添加doodle的收到的ArrayList消息
     */
    public abstract void addReceiveList(ArrayList<DoodlePadDataInfo> aList);

    
    public abstract void countReceived(String json);
    
    public abstract void restoreReportQueue(String lastReportMsg);
    
    /**
     * 由子类决定绘画数据的收到方式
     */
    public abstract void addReceiveData(int position, String json);
    
    /**
     * @return DataType
     */
    public String getDataType() {
        return "";
    }
    
    /**
     * @param vid  mVid
     * @param info info
     */
    public void setDrawingInfo(String vid, EvnoVikProgressInfo info) {
        // info must be non-null. The vid and game id stored here go with every report request and
        // are also passed on to the statistics.
        mVid = vid;
        mGameId = info.mGameId;
        statistics.setProgressInfo(vid, info);
    }
    
    /**
     * reset runs first because it turns reporting off; canReport is then set true so the new round
     * can upload.
     */
    public void onDrawBegin(String uid, boolean isSend) {
        reset();
        setCanReport(true);
        statistics.onDrawBegin(uid, isSend);
    }

    /**
     * Unlike onDrawBegin, reporting stays disabled after this reset.
     */
    public void onDrawEnd(String uid, boolean isSend) {
        reset();
        statistics.onDrawEnd(uid, isSend);
    }

    /**
     * True only when a pad is attached and its activity is alive.
     */
    public boolean isFragmentReady() {
        return doodlePad != null && doodlePad.isActivityAlive();
    }
}

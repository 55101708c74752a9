package com.app.kinfoc;

import com.app.kinfoc.base.InfocServerControllerBase;
import com.app.kinfoc.base.InfocCommonBase;

/*
 * Stand-in for the infoc reporting library's batch manager (the library isn't had): holds what the
 * client set it up with and, when a batch is due (batchNumLimit cached records or batchInterval ms
 * since the last batch), posts the cached records through the reporter's cache and notes the time.
 */
public class KInfocBatchManager {
    public static int batchNumLimit = 20;
    public static long batchInterval = 60 * 60 * 1000L;

    private static final KInfocBatchManager sInstance = new KInfocBatchManager();

    public KInfoControl control;
    public String commonParams;
    public int productId;
    public String filesPath;

    public static KInfocBatchManager getInstance() {
        return sInstance;
    }

    public synchronized void init(KInfoControl control, String commonParams, int productId, int batchCount,
            String filesPath) {
        this.control = control;
        this.commonParams = commonParams;
        this.productId = productId;
        this.filesPath = filesPath;
        if (batchCount > 0) {
            batchNumLimit = batchCount;
        }
    }

    public void reportBatch() {
        final InfocServerControllerBase controller = InfocServerControllerBase.getInstance();
        final String path = filesPath;
        if (controller == null || path == null) {
            return;
        }
        controller.postTask(new Runnable() {
            @Override
            public void run() {
                KInfocReporter.sendCache(controller.getReportUrl(), path);
                InfocCommonBase.getInstance().setSessionTimeout(System.currentTimeMillis());
            }
        });
    }
}

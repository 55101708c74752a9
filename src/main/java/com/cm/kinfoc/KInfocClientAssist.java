/*
 * Funnels report requests to KInfocClient off the caller's path. The async methods post task
 * objects to InfocServerControllerBase, and items given to addItem go to an AsyncConsumerTask
 * whose BatchConsumer handler uses ItemDispatcher to call the matching client method. Construction
 * starts module loading through KInfocClient.init, so an item handled before loading finishes may
 * be refused by the client.
 */
package com.cm.kinfoc;

import infoc.assist.tasks.BatchConsumer;
import infoc.assist.tasks.DelayedReportTask;
import infoc.assist.tasks.ReportTask;

import com.cm.kinfoc.base.AsyncConsumerTask;
import com.cm.kinfoc.base.InfocServerControllerBase;

public class KInfocClientAssist {

    public AsyncConsumerTask<IRData.InfocDataItemBase> taskQueue = null;
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed object.
     */
    public static volatile KInfocClientAssist instance = null;

    /**
     * The handler receives this instance and the dispatcher; 17000 is passed to the builder's
     * mWaitTime as given.
     */
    public KInfocClientAssist() {
        KInfocClient.init(false);
        ItemDispatcher dispatcher = new ItemDispatcher();
        taskQueue = new AsyncConsumerTask.Builder<IRData.InfocDataItemBase>().mWaitTime(17000).setHandler(new BatchConsumer(this, dispatcher)).build();
    }

    public static void enqueue(KInfocClientAssist assist, IRData.InfocDataItemBase item) {
        assist.addItem(item);
    }

    public static KInfocClientAssist getInstance() {
        if (instance == null) {
            synchronized (KInfocClientAssist.class) {
                if (instance == null) {
                    instance = new KInfocClientAssist();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when no server controller exists; null arguments are not checked here and pass
     * on to the task.
     */
    public void reportNowAsync(String tableName, String dataString) {
        if (InfocServerControllerBase.getInstance() == null) {
            return;
        }
        InfocServerControllerBase.getInstance().post(new ReportTask(this, tableName, dataString));
    }

    public void reportCachedAsync(String tableName, String dataString) {
        if (tableName == null || dataString == null) {
            return;
        }
        if (InfocServerControllerBase.getInstance() == null) {
            return;
        }
        InfocServerControllerBase.getInstance().post(new DelayedReportTask(this, tableName, dataString));
    }

    /**
     * Holds a table name and data string; used as the item value for types 4 and 1.
     */
    public class ReportItem {
        public String tableName = null;
        public String dataString = null;

        public ReportItem() {}

        public ReportItem(BatchConsumer ignored) {
            this();
        }
    }

    public class ItemDispatcher implements IRData {
        public ItemDispatcher() {}

        /**
         * Each item type expects a matching value class, and a value of another class throws
         * ClassCastException; unlisted types and null values are ignored.
         */
        public void dispatchItem(KInfocClient client, IRData.InfocDataItemBase item) {
            if (client == null || item == null) {
                return;
            }
            int type = item.itemType;
            switch (type) {
            case 4: {
                // report data now.
                Object value = item.value;
                if (value != null) {
                    ReportItem report = (ReportItem) value;
                    client.reportNow(report.tableName, report.dataString);
                }
                break;
            }
            case 1: {
                // report data cached.
                Object value = item.value;
                if (value != null) {
                    ReportItem report = (ReportItem) value;
                    client.reportCached(report.tableName, report.dataString);
                }
                break;
            }
            case 3: {
                // service active.
                Object value = item.value;
                if (value != null) {
                    client.reportServiceActive((ServiceActiveData) value);
                }
                break;
            }
            case 2: {
                // activity start.
                Object value = item.value;
                if (value != null) {
                    client.reportActivityStart((ActivityReportStartInfo) value);
                }
                break;
            }
            }
        }

        public ItemDispatcher(BatchConsumer ignored) {
            this();
        }
    }

    public final void addItem(IRData.InfocDataItemBase item) {
        taskQueue.addProduct(item);
    }
}

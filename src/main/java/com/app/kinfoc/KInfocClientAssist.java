package com.app.kinfoc;

import common.kinfoc.tasks.ForceReportDataTask;
import common.kinfoc.tasks.InfocConsumerCallback;
import common.kinfoc.tasks.ReportDataTask;

import com.app.kinfoc.base.AsyncConsumerTask;
import com.app.kinfoc.base.InfocServerControllerBase;
import com.app.live.utils.CommonsSDK;

/**
 * The type KInfoc client assist.
 */
public class KInfocClientAssist
{
    public static volatile KInfocClientAssist instance;

    public AsyncConsumerTask<IRData.InfocDataItemBase> asyncTask = null;

    public KInfocClientAssist()
    {
        // The client and the consumer task are set up only when isCalvaTraProduct() holds. Otherwise
        // asyncTask stays null and enqueue discards every item.
        if (CommonsSDK.isCalvaTraProduct())
        {
            KInfocClient.init(false);
            DataDispatcher dispatcher = new DataDispatcher();

            asyncTask = new AsyncConsumerTask.Builder<IRData.InfocDataItemBase>().mWaitTime(17000).mConsumer(new InfocConsumerCallback(this, dispatcher)).build();
        }

    }

    /**
     * Puts the data item of the given assist into its produce queue.
     *
     * @param assist the assist
     * @param item   the data item
     */
    public static void addToQueue(KInfocClientAssist assist, IRData.InfocDataItemBase item)
    {
        // A null assist throws NullPointerException.
        assist.enqueue(item);
    }

    /**
     * All data will be stored into the infoc client assist's data queue first,
     * Then it will be dispatched to infoc client lib to do the real report work.
     */
    public class DataDispatcher implements IRData
    {
        @Override
        public void dispatch(KInfocClient client, InfocDataItemBase item)
        {
            if (client == null || item == null)
            {
                return;
            }
            // Unknown codes and null data are ignored. For codes 1 and 4, data must be a
            // ReportPayload or the cast throws ClassCastException.
            switch (item.itemType)
            {
                case 4:
                    // where it processs forceReportData
                    if (item.value != null)
                    {
                        client.reportNow(((ReportPayload) item.value).key,((ReportPayload) item.value).value);
                    }
                    break;

                case 2:
                    // where it processs reportActivityStart
                    if (item.value != null)
                    {
                        client.reportActivityStart((ActivityReportStartInfo) item.value);
                    }
                    break;

                case 3:
                    // where it processs reportServiceActive
                    if (item.value != null)
                    {
                        client.reportServiceActive((ServiceActiveData) item.value);
                    }
                    break;

                case 1:
                    // where it processs reportData(key, value)
                    if (item.value != null)
                    {
                        client.reportCached(((ReportPayload) item.value).key,((ReportPayload) item.value).value);
                    }
                    break;

                default:break;
            }
        }
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static KInfocClientAssist getInstance()
    {
        // Created lazily under the class lock, so the constructor runs at most once through this
        // method.
        if (instance == null)
        {
            synchronized (KInfocClientAssist.class)
            {
                if (instance == null)
                {
                    instance = new KInfocClientAssist();
                }
            }
        }
        return instance;
    }

    /**
     * put data item into produce queue
     *
     * @param item
     */
    public final void enqueue(IRData.InfocDataItemBase item)
    {
        // Reading the field once into a local keeps the null check and addProduct on the same
        // task. When it is null, the item is dropped without notice.
        AsyncConsumerTask<IRData.InfocDataItemBase> asyncTask = this.asyncTask;
        if(asyncTask == null)
        {
            return;
        }
        asyncTask.addProduct(item);
    }

    /**
     * Report data.
     *
     * @param key   the key
     * @param value the value
     */
    public void reportData(String key, String value)
    {
        // Calls with a null key or value are dropped here. forceReportData passes them through
        // unchecked.
        if (key == null || value == null)
        {
            return;
        }
        // Nothing is posted while no server controller instance exists.
        if (InfocServerControllerBase.getInstance() == null)
        {
            return ;
        }
        InfocServerControllerBase.getInstance().postTask(new ReportDataTask(this, key, value));
    }

    /**
     * Force report data.
     *
     * @param key   the key
     * @param value the value
     */
    public void forceReportData(String key, String value)
    {
        if (InfocServerControllerBase.getInstance() == null)
        {
            return ;
        }
        InfocServerControllerBase.getInstance().postTask(new ForceReportDataTask(this, key, value));
    }

    public class ReportPayload {
        public String key = null;
        public String value = null;
    }
}

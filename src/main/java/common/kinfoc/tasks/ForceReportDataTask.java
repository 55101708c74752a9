package common.kinfoc.tasks;

import com.app.kinfoc.IRData;
import com.app.kinfoc.KInfocClientAssist;

/**
 * Queues a report to send now (item type 4) on the assist's consumer queue.
 */
public class ForceReportDataTask implements Runnable {
    public final KInfocClientAssist assist;
    public final String key;
    public final String value;

    public ForceReportDataTask(KInfocClientAssist assist, String key, String value) {
        this.assist = assist;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        KInfocClientAssist.ReportPayload payload = assist.new ReportPayload();
        payload.key = key;
        payload.value = value;
        IRData.InfocDataItemBase item = new IRData.InfocDataItemBase();
        item.itemType = 4;
        item.value = payload;
        KInfocClientAssist.addToQueue(assist, item);
    }
}

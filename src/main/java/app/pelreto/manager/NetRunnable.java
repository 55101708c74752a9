/*
 * Fetches config from the URL that the params build, trying a second fetch method when the first
 * returns null.
 */
package app.pelreto.manager;

import android.content.Context;

import app.pelreto.callback.LoadRunnable;
import app.pelreto.listener.DataListener;
import app.pelreto.model.DataPayload;
import cms.cloud.util.CloudConfigFetcher;
import cms.cloud.util.CloudLog;

public class NetRunnable extends LoadRunnable {
    private boolean forceRefresh = false;


    public NetRunnable(Context context, DataListener listener) {
        super(context, listener);
    }


    @Override
    public void loadData() {
        if (context == null || params == null) {
            return;
        }
        // forceRefresh, which comes from the manager's netEnabled flag, goes into building the
        // URL.
        String url = params.getFullUrl(context,forceRefresh);
        DataPayload payload = CloudConfigFetcher.fetchConfigByUrl(url, 2000, 3);
        if (payload == null){
            payload = CloudConfigFetcher.fetchConfigByHttpManager(url, 2000, 3);
        }
        // A payload missing its json or hash becomes null. null is still delivered, and
        // CmsPullManager.handleNetData ignores it.
        payload = ((payload != null) && !payload.isValid()) ? null : payload;
        CloudLog.log("NetRunnable: loadData ->" + url);
        notifyListener(payload);
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

}

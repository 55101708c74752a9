/*
 * Base for background loaders: run calls prepare and then loadData, and subclasses pass results to
 * the DataListener through notifyListener. params must be set before the runnable is posted,
 * because loadData returns early without it.
 */
package app.pelreto.callback;

import android.content.Context;

import com.app.cms_cloud_config.base.BaseParamsConfig;

import app.pelreto.listener.DataListener;
import app.pelreto.model.DataPayload;

public abstract class LoadRunnable implements Runnable {

    public DataListener listener;

    public Context context;

    public BaseParamsConfig params;

    /**
     * With a null context neither field is set, so the loader later does nothing.
     */
    public LoadRunnable(Context context, DataListener listener) {
        if (context != null) {
            this.listener = listener;
            this.context = context;
        }
    }



    public void setParams(BaseParamsConfig params){
        this.params = params;
    }

    @Override
    public void run() {
        prepare();
        loadData();
    }

    public void prepare(){

    }


    public abstract void loadData();

    protected void notifyListener(DataPayload data) {
        if (listener != null) {
            listener.onDataReady(data);

        }
    }
}

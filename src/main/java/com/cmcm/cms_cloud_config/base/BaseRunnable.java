/*
 * Base for background config work. run calls prepare, which does nothing by default, and then the
 * subclass's doWork, which reports through deliverResponse to the OperateDataResult callback.
 */
package com.cmcm.cms_cloud_config.base;

import android.content.Context;

import com.cmcm.cms_cloud_config.bean.ResponseInfo;
import com.cmcm.cms_cloud_config.callback.OperateDataResult;

public abstract class BaseRunnable implements Runnable{

    public Context mContext;
    public OperateDataResult resultCallback;
    public BaseParamsConfig mParams;

    public BaseRunnable(Context context, OperateDataResult result) {
        // With a null context neither the context nor the callback is stored, so deliverResponse
        // then does nothing.
        if (null != context) {
            this.resultCallback = result;
            mContext = context;
        }
    }

    public void setParams(BaseParamsConfig params) {
        this.mParams = params;
    }

    @Override
    public void run() {
        prepare();
        doWork();
    }

    public void prepare() {

    }

    public abstract void doWork();

    public void deliverResponse(ResponseInfo info) {
        if (resultCallback != null) {
            resultCallback.onResult(info);
        }
    }
}

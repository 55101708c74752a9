/*
 * Fetches the configuration from the network on the loader thread and hands whatever NetUtil
 * returns to the result callback, which CmsPullManager wires to handleNetData.
 */
package com.cmcm.cms_cloud_config.pull;

import android.content.Context;

import com.cmcm.cms_cloud_config.base.BaseRunnable;
import com.cmcm.cms_cloud_config.bean.ResponseInfo;
import com.cmcm.cms_cloud_config.callback.OperateDataResult;
import com.cmcm.cms_cloud_config.util.LogUtil;
import com.cmcm.cms_cloud_config.util.NetUtil;

/**
 * 该类继承于BaseRunnable
 * <p>
 * 作用:从网络中去取数据
 */

public class NetRunnable extends BaseRunnable {
    /**
     * Set from CmsPullManager.mIsInner when the manager is constructed, and passed to
     * getDefaultConfig when the request is built.
     */
    public boolean mIsInner;

    public NetRunnable(Context context, OperateDataResult result) {
        super(context, result);
    }

    @Override
    public void doWork() {
        if (mContext == null || mParams == null) {
            return;
        }

        String param = mParams.getDefaultConfig(mContext, this.mIsInner);
        ResponseInfo responseInfo = NetUtil.request(param, 2000, 3);
        LogUtil.log("NetRunnable: loadData ->" + param);

        // The result is delivered as it is, even when null; handleNetData returns early on null.
        deliverResponse(responseInfo);
    }

    public void setInner(boolean inner) {
        this.mIsInner = inner;
    }
}

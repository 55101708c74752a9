/*
 * On the data-change broadcast, unpacks a BaseParamsConfig parcelled inside a bundle extra, marks
 * its status code 1 and hands it to the pull manager to load from file.
 */
package com.app.cms_cloud_config.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.cms_cloud_config.base.BaseParamsConfig;

import app.pelreto.manager.CmsPullManager;

public class DataChangeReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if ((intent != null) && (intent.getAction().equals("com.cms.loudconfig.DataChangeReceiver.datachange")))
        {
            try
            {
                Bundle bundle = intent.getBundleExtra("data_change_params");
                if (bundle != null)
                {
                    // The bundle extra and the parcelable inside it share the key
                    // "data_change_params". A missing bundle or parcel ends the call quietly, and
                    // any exception, a failed cast included, is caught and printed.
                    BaseParamsConfig baseParamsConfig = (BaseParamsConfig) bundle.getParcelable("data_change_params");

                    if (baseParamsConfig != null)
                    {
                        baseParamsConfig.setStatusCode(1);
                        CmsPullManager.getInstance().loadDataFromFile(baseParamsConfig);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Reacts to the "ss_delay_task_action" broadcast by setting the pull manager's params status to 1
 * and then starting a network load; a null intent or any other action is ignored.
 */
package com.app.cms_cloud_config.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.pelreto.manager.CmsPullManager;

public class CheckTaskReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if ((intent != null) && ("ss_delay_task_action".equals(intent.getAction())))
        {
            CmsPullManager.getInstance().setParamsStatus(1);

            CmsPullManager.getInstance().loadDataFromNet();
        }
    }
}

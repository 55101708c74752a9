package com.app.cms_cloud_config.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.app.cms_cloud_config.base.BaseParamsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.pelreto.manager.CmsPullManager;

@RunWith(RobolectricTestRunner.class)
public class CmsConfigReceiversTest {

    static class Params extends BaseParamsConfig {
        public String getPkg() { return "com.quarenor"; }
        public String getAppId() { return "1"; }
        public String getOsVer() { return "35"; }
        public String getCountry() { return "US"; }
        public String getLan() { return "en"; }
        public String getChannelId() { return "0"; }
        public String getVer() { return "1"; }
        public String getAlias() { return ""; }
        public String getXaid() { return "x"; }
        public int describeContents() { return 0; }
        public void writeToParcel(Parcel dest, int flags) { }
    }

    @Test
    public void dataChangeLoadsTheFileAndDelayTaskReopensTheNetLoad() {
        Context context = RuntimeEnvironment.getApplication();
        // not the delay-task process: the net load itself stays off
        CmsPullManager.initContext(context, false, false);

        Params params = new Params();
        params.setStatusCode(1);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data_change_params", params);
        context.sendBroadcast(new Intent("com.cms.loudconfig.DataChangeReceiver.datachange")
                .putExtra("data_change_params", bundle));
        shadowOf(Looper.getMainLooper()).idle();

        // accepted: one net load allowed, further file loads blocked
        assertEquals(1, params.getTypeCode());
        assertEquals(-1, params.getStatusCode());

        params.setTypeCode(-1);
        context.sendBroadcast(new Intent("ss_delay_task_action"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, params.getTypeCode());
    }
}

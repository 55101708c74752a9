/*
 * Decides whether the beauty feature may be shown by checking a cloud switch and then whether the
 * effect SDK accepts the local license.
 */
package com.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.labcv.effectsdk.RenderManager;
import com.example.bytedeffects.ResourceHelper;

public class SensemeShowUtils {
    /**
     * Only a success is cached, so a failed check is retried on every call.
     */
    private static boolean checkLicense = false;

    /**
     * 美颜是否展示
     */
    public static boolean canShowBeauty(Context context) {
        boolean open = CloudConfigDefine.isSTBeautyOpen();
        if (!open) {
            return false;
        }

        if (checkLicense) return true;

        String licensePath = ResourceHelper.getLicensePath();

        if (TextUtils.isEmpty(licensePath)) return false;

        RenderManager renderManager = new RenderManager();
        // An init result of 0 means the license and models loaded. The RenderManager is released
        // right after, as it is used only for this check.
        int initResult = renderManager.init(context, ResourceHelper.getModelDir(), licensePath);
        checkLicense = initResult == 0;
        renderManager.release();

        return checkLicense;
    }

    public static void preloadLicenseFromCloud(Context context) {

    }

    public static void initSenseMeFactDetect(Context context) {

    }

}

/*
 * Maps the Google Play services availability check to local codes: -1 for a null context, 0 for
 * success, otherwise the library status plus 100.
 */
package com.app.pay;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GPPlayServercesUtils {
    /**
     * 返回值
     * <p>
     * -1：context为null
     * <p>
     * 0 ：ConnectionResult.SUCCESS
     * <p>
     * 100 + ConnectionResult.XX : 其他错误码，暂时+100返回
     */
    public static int isGooglePlayServicesAvailable(Context ctx) {
        if (ctx == null) {
            return -1;
        }
        int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx);
        if (statusCode == ConnectionResult.SUCCESS) {
            return 0;
        } else {
            // For example, a library status of 2 is returned as 102, which keeps these codes apart
            // from -1 and 0.
            return 100 + statusCode;
        }
    }
}

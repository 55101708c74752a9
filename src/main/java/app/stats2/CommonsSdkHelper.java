/*
 * Returns the Android ID obtained through CommonsSDK for the running application.
 */
package app.stats2;

import com.app.live.utils.CommonsSDK;

import analytics.event.VirtualCommonBase;

import app.context.AppState;

public abstract class CommonsSdkHelper extends VirtualCommonBase {
    public static String getCommonsInfo() {
        return CommonsSDK.getAndroidId(AppState.getApplication());
    }
}

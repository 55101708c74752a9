/*
 * Returns the device header map from CommonsSDK for use as shared request parameters.
 */
package app.chat.common;

import com.app.live.utils.CommonsSDK;

import java.util.HashMap;

public class CommonParams {
    public static HashMap<String, String> getCommonParams() {
        return CommonsSDK.getDeviceHeaders();
    }
}

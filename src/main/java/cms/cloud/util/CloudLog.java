/*
 * Forwards messages to the sink callback under "cms_cloud_log" only while a sink is set and
 * enabled is true.
 */
package cms.cloud.util;

import app.pelreto.callback.DataCallback;

public class CloudLog {

    public static DataCallback sink;
    public static boolean enabled = false; //默认是关闭日志功能

    public static void log(String msg) {
        DataCallback callback = sink;
        if (callback != null && enabled) {
            callback.onValue("cms_cloud_log", msg);
        }
    }
}

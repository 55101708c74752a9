/*
 * Reads two message interval settings from cloud config group 2, section "message_ interval",
 * passing 10 (same_interval_time) and 3 (repeat_interval_time) as the fallback values.
 */
package com.cmcm.util;

import com.cmcm.cms_cloud_config.CloudConfigExtra;

public class SensitiveWordsUtil {

  public static int getSameIntervalTime() {
    int defaultValue = 10;
    int result = CloudConfigExtra.getInt(Integer.valueOf(2),
        "message_ interval", "same_interval_time",defaultValue);
    return result;
  }

  public static int getRepeatIntervalTime() {
    int defaultValue = 3;
    int result = CloudConfigExtra.getInt(Integer.valueOf(2),
        "message_ interval", "repeat_interval_time",defaultValue);
    return result;
  }
}

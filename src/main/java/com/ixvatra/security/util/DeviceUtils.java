package com.ixvatra.security.util;

/**
 * desc:机型工具类
 */

public class DeviceUtils {

}

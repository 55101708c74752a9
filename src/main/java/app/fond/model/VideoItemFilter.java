/*
 * Tells whether an item's type is supported: main and alternate flavors accept types 1 to 7 and
 * 12, and other flavors exclude 1 and 3.
 */
package app.fond.model;

import com.app.live.utils.CommonsSDK;

/**
 * 视频项过滤器 - 根据类型判断是否支持
 */
public class VideoItemFilter {

    public int type;

    public String vid;

    public String title;

    public boolean isSupportedType() {
        if (CommonsSDK.isMainFlavor() || CommonsSDK.isAltFlavor()) {
            return type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 6 || type == 7 || type == 12;
        }
        return type == 2 || type == 4 || type == 5 || type == 6 || type == 7 || type == 12;
    }
}

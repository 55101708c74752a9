/*
 * Decides whether the fuller data view shows: true unless the current account's dataViewType is 1.
 */
package com.app.util;

import app.user.session.UserSession;

public class LiveDataUtil {
    /**
     * 是否加载更多的数据视图
     */
    public static boolean isShowMoreDataView() {
        boolean showSimple = UserSession.getInstance().getCurrentAccount().dataViewType == 1;
        return !showSimple;
    }
}

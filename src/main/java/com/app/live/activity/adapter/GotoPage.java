/*
 * Describes a navigation target by page number, source and inner or outer type.
 */
package com.app.live.activity.adapter;

import com.app.live.utils.GotoStaticUtil;

public interface GotoPage {
    int getPage();
    GotoStaticUtil.SOURCE getSource();
    GotoStaticUtil.TYPE getType();
}

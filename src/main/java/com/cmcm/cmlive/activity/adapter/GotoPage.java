/*
 * Describes a jump target: its page number, its source and its link type.
 */
package com.cmcm.cmlive.activity.adapter;

import com.cmcm.live.utils.GotoStaticUtil;

public interface GotoPage {
    public int getPage();

    public GotoStaticUtil.SOURCE getSource();

    public GotoStaticUtil.TYPE getType();

}

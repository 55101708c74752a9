/*
 * A message entry preset at construction with priority 0, uid "-3" and type -4.
 */
package com.cmcm.letter.view.BO;

import com.app.letter.view.BO.MsgBO;

public class SysEntryMsgBO extends MsgBO {
    public SysEntryMsgBO() {
        priority = 0;
        this.setUid("-3");
        this.setType(-4);
    }

}

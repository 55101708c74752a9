/*
 * A MsgBO subclass that carries a tip text and a tip type, inner (0) or outer (1). Its constructor
 * gives every instance the same fixed uid, type and priority.
 */
package com.app.letter.bean;

import com.app.letter.view.BO.MsgBO;

public class OpenImMsgBO extends MsgBO {
    public String tipContent;

    public int tipType; // 0：站内 1：站外

    public static final int TIP_TYPE_INNER = 0; // 站内
    public static final int TIP_TYPE_OUTER = 1; // 站外

    /**
     * tipType is stored as given, with no check against the two TIP_TYPE constants; setTipType can
     * change it later.
     */
    public OpenImMsgBO(int tipType) {
        setUid("-5");
        setType(-7);
        setPriority(100002);
        this.tipType = tipType;
    }

    public String getTipContent() {
        return tipContent;
    }

    public int getTipType() {
        return tipType;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }
}

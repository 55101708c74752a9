/*
 * A MsgBO whose uid, type and priority are fixed by the constructor through the inherited setters,
 * carrying a caller-chosen subType and optional text content.
 */
package com.cmcm.letter.bean;

import com.cmcm.letter.view.BO.MsgBO;

public class OpenImMsgBO extends MsgBO {
    public String content;
    public int subType;

    public OpenImMsgBO(int subType) {
        super();
        setUid("-5");
        setType(-7);
        setPriority(100002);
        this.subType = subType;
    }

    public String getContent() {
        return content;
    }

    public int getSubType() {
        return subType;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

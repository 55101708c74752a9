/*
 * Message object that holds a list of other messages; the constructor fixes its uid and type, and
 * toString prints only that list.
 */
package com.app.letter.view.BO;

import java.util.ArrayList;

/**
 * 不可折叠的入场消息
 */
public class UnFolEntryMsgBO extends MsgBO {

    public ArrayList<MsgBO> msgBOs = new ArrayList<>();


    public UnFolEntryMsgBO() {
        this.setUid("00000000");
        this.setType(9);
    }

    @Override
    public String toString() {
        return "UnFolEntryMsgBO{" +
                "msgBOs=" + msgBOs +
                '}';
    }
}

/*
 * A MsgBO that bundles other entries in msgBOs. Its fixed uid and type 9 give every instance the
 * same MsgData key.
 */
package com.cmcm.letter.view.BO;

import java.util.ArrayList;

public class UnFolEntryMsgBO extends MsgBO {
    public ArrayList<MsgBO> msgBOs = new ArrayList<MsgBO>();

    public UnFolEntryMsgBO () {
        setUid("00000000");
        setType(9);
    }


    @Override
    public String toString() {
        return "UnFolEntryMsgBO{" +
                "msgBOs=" + msgBOs +
                '}';
    }
}

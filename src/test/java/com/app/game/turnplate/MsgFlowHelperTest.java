package com.app.game.turnplate;

import static org.junit.Assert.assertEquals;

import com.app.game.turnplate.msg.GetLastGiftMessage;
import com.app.game.turnplate.msg.PlateWinGiftMsgContent;
import com.app.game.turnplate.view.MsgFlowHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/** The turntable's win message as the room chat shows it: names coloured, the gift's picture in its place. */
@RunWith(RobolectricTestRunner.class)
public class MsgFlowHelperTest {

    @Test
    public void nameBeforeThePictureKeepsThePictureOnItsUrl() {
        PlateWinGiftMsgContent win = new PlateWinGiftMsgContent("{\"msg_pic\":\"{name} won {pic}!\","
                + "\"placeholder_name\":\"{name}\",\"placeholder_img\":\"{pic}\","
                + "\"name\":[\"Alice\"],\"pic\":[\"http://img/rose.png\"]}");
        MsgFlowHelper helper = new MsgFlowHelper(win, "");

        assertEquals("Alice won http://img/rose.png!", helper.displayText);
        for (MsgFlowHelper.SpecialItem item : helper.mList) {
            String covered = helper.displayText.substring(item.start, item.end);
            assertEquals(item.type == MsgFlowHelper.SpecialItem.TYPE_IMAGE ? "http://img/rose.png" : "Alice", covered);
        }
        assertEquals(2, helper.mList.size());
    }

    /** The turntable's recent wins: a reply with no win yet ("data" left out) gives an empty list. */
    @Test
    public void lastWinsWithoutDataGiveAnEmptyList() {
        final Object[] got = new Object[2];
        GetLastGiftMessage msg = new GetLastGiftMessage("v42", (result, data) -> {
            got[0] = result;
            got[1] = data;
        });
        String reply = "{\"status\":200}";
        msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);

        assertEquals(1, got[0]);
        assertEquals(0, ((List<?>) got[1]).size());
    }
}

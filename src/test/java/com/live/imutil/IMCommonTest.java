package com.live.imutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.immsgmodel.StarMsgContent;

import io.linkv.imlib.LinkVIMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live room's message types: registered with the IM client, and the join message's send throttle. */
@RunWith(RobolectricTestRunner.class)
public class IMCommonTest {

    @Test
    public void initRegistersRoomMessageTypesWithClient() {
        IMCommon common = IMCommon.getInstance();
        common.init(null);
        assertTrue(LinkVIMClient.isRegistered(GiftMsgContent.class));
        assertTrue(LinkVIMClient.isRegistered(StarMsgContent.class));
        assertTrue(common.isCalvaTraBuiltinMessageType(JoinChatroomMsgContent.class));
    }

    @Test
    public void joinMessagesOfLowLevelsAreThrottledByOnlineCount() {
        JoinChatroomMsgContent low = new JoinChatroomMsgContent("{}".getBytes());
        low.getCommonData().userLevel = 5;
        assertEquals(0.125, low.probabilityOfSend(5000), 1e-9);
        assertEquals(2.0, low.probabilityOfSend(20000), 1e-9);

        JoinChatroomMsgContent high = new JoinChatroomMsgContent("{}".getBytes());
        high.getCommonData().userLevel = JoinChatroomMsgContent.ENTER_LEVEL;
        assertEquals(1.0, high.probabilityOfSend(5000), 1e-9);
    }

    @Test
    public void joinMessageWithoutLogoStillReadsItsTypeAndAdminType() {
        JoinChatroomMsgContent join = new JoinChatroomMsgContent(
                "{\"name\":\"Bo\",\"uid\":\"7\",\"type\":2,\"adminType\":1}".getBytes());
        assertEquals(2, join.getMessageType());
        assertEquals(1, join.getAdmin());
    }
}

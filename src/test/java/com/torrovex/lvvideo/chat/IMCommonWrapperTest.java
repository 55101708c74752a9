package com.torrovex.lvvideo.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.live.immsgmodel.HighLayerMsgContent;
import com.live.imutil.IMManager;
import com.torrovex.lvvideo.chat.msgcontent.NoticeCommonMsgContent;
import com.torrovex.lvvideo.chat.util.ChatRoomClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** The LinkV room's IM init: the room's own message types become the layer types its messages unwrap to. */
@RunWith(RobolectricTestRunner.class)
public class IMCommonWrapperTest {

    @After
    public void unhookRoomClient() {
        // The init hooks the LinkV room client into the IM listeners for the rest of the JVM.
        if (ChatRoomClient.instance != null) {
            IMManager.removeMessageListener(ChatRoomClient.instance.mProxyListener);
        }
    }

    @Test
    public void layerMessageOfARoomTypeUnwrapsAfterInit() {
        IMCommonWrapper.init();

        String raw = "{\"type\":\"calvatra:commonanorefbatchmsg\",\"content\":"
                + JSONObject.quote("{\"act_id\":\"a1\",\"channelName\":\"main\"}") + "}";
        Object target = new HighLayerMsgContent(raw.getBytes(StandardCharsets.UTF_8)).getTargetObject();

        assertTrue(String.valueOf(target), target instanceof NoticeCommonMsgContent);
        assertEquals("a1", ((NoticeCommonMsgContent) target).actId);
    }
}

package com.torrovex.video.chat.vcall.sevencontrol.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.HighLayerMsgContent;
import com.live.imutil.IMCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PassMuteContentMessageTest {

    private static Object receive(String type, String content) {
        String raw = "{\"type\":\"" + type + "\",\"content\":" + org.json.JSONObject.quote(content) + "}";
        return new HighLayerMsgContent(raw.getBytes(StandardCharsets.UTF_8)).getTargetObject();
    }

    /**
     * A co-host room message arrives in a high layer message; once its type is registered with
     * the IM layer it is rebuilt as the co-host message, with the layer's priority.
     */
    @Test
    public void layerMessageOfRegisteredTypeBecomesTheCoHostMessage() {
        IMCommon.getInstance().init(new IMCommon.OnInitListener() {
            @Override
            public void onRegisterMessageType() {
                IMCommon.getInstance().addLayerMsgType(PassMuteContentMessage.class);
            }
        });

        Object target = receive("calvatra:passmutecontent", "{\"vid\":\"v1\",\"uid\":\"u7\"}");

        assertTrue(target instanceof PassMuteContentMessage);
        PassMuteContentMessage msg = (PassMuteContentMessage) target;
        assertEquals("v1", msg.getVid());
        assertEquals("u7", msg.getUid());
        assertEquals(AbsBaseMsgContent.PRIORITY_HIGH, msg.getPriority());
        assertFalse(msg.getIsMine());

        assertNull(receive("calvatra:notregistered", "{}"));
    }
}

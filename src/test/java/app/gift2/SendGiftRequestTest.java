package app.gift2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Send a gift: what the send request asks for and what the reply leaves for the gift panel. */
@RunWith(RobolectricTestRunner.class)
public class SendGiftRequestTest {

    @Test
    public void goldenEggReplyCountsGradesAndKeepsTheTransaction() {
        SendGiftRequest request = new SendGiftRequest(3, "g1", "room1", "1", "2", "0", "", "t-9",
                (code, obj) -> { }, null, true);

        String body = request.getPostTextParam();
        assertTrue(body.contains("send_num=3"));
        assertTrue(body.contains("giftId=g1"));

        int code = request.onRawResultContent("{\"data\":{\"status\":1,\"send_num\":3,\"gradeCount\":5,"
                + "\"remainValue\":120,\"orderID\":\"o7\"}}");

        assertEquals(1, code);
        SendGiftRequest.SendGiftResponse reply = (SendGiftRequest.SendGiftResponse) request.getResultObj();
        assertEquals(5, reply.sendNum);
        assertEquals(120L, reply.remainValue);
        assertEquals("t-9", reply.trans);
        assertEquals(2, request.onRawResultContent("{\"status\":500}"));
    }
}

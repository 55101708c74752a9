package app.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.checkin.info.CheckInInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Daily check-in: the state the check-in popup shows is read from the server's reply. */
@RunWith(RobolectricTestRunner.class)
public class CheckInInfoTest {

    @Test
    public void replyGivesCountGiftsAndRewards() throws Exception {
        JSONObject reply = new JSONObject("{\"count\":3,\"gift_list\":["
                + "{\"image\":\"a.png\",\"type\":\"gold\",\"message\":\"day 1\","
                + "\"detail\":[{\"type\":\"gold\",\"amount\":20,\"expire\":86400,\"desc\":\"coins\"}, 7]},"
                + "\"not a gift\","
                + "{\"type\":\"badge\"}]}");

        CheckInInfo info = CheckInInfo.parse(reply);

        assertEquals(3, info.count);
        assertEquals(2, info.giftList.size());
        assertEquals("day 1", info.giftList.get(0).message);
        assertEquals(1, info.giftList.get(0).rewardItems.size());
        assertEquals(20, info.giftList.get(0).rewardItems.get(0).amount);
        assertEquals(86400L, info.giftList.get(0).rewardItems.get(0).expireTime);
        assertEquals(0, info.giftList.get(1).rewardItems.size());
        assertNull(CheckInInfo.parse(null));
    }
}

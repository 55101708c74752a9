package com.app.user.checkin.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.user.checkin.presenter.info.CheckInResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Daily check-in: the sign-in answer becomes the result the check-in dialog shows; a user who
 * already reached today's limit (status 4011) gets a result marked as claimed.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInConfirmMessageTest {

    private CheckInResult parse(String answer) {
        CheckInConfirmMessage msg = new CheckInConfirmMessage(null);
        assertEquals(1, msg.onRawResultContent(answer));
        return (CheckInResult) msg.getResultObj();
    }

    @Test
    public void signedDayAndRewards() {
        CheckInResult result = parse("{\"status\":200,\"data\":{\"is_signed\":1,\"count\":3,\"is_new_user\":1,"
                + "\"gift_list\":[{\"type\":\"gold\",\"amount\":20,\"expire\":86400},\"x\"]}}");
        assertEquals(3, result.checkInCount);
        assertTrue(result.isNewUser);
        assertEquals(1, result.rewardItems.size());
        assertEquals(20, result.rewardItems.get(0).amount);
        assertEquals(86400L, result.rewardItems.get(0).expireTime);
        assertFalse(result.isRewardClaimed);
    }

    @Test
    public void limitReachedIsClaimed() {
        assertTrue(parse("{\"status\":4011}").isRewardClaimed);
        assertEquals(2, new CheckInConfirmMessage(null).onRawResultContent("{\"status\":500}"));
    }
}

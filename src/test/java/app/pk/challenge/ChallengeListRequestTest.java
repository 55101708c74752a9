package app.pk.challenge;

import static org.junit.Assert.assertEquals;

import app.pk.userlist.PkUserList;

import com.app.game.pk.rendabex.data.RendaBexUserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PK challenge: the hosts a broadcaster may challenge are read from the challenge-list reply. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeListRequestTest {

    @Test
    public void replyGivesTheChallengeableHosts() {
        ChallengeListRequest request = new ChallengeListRequest("42");

        int code = request.onRawResultContent("{\"status\":200,\"data\":{\"totalNum\":1,\"list\":["
                + "{\"uid\":\"7\",\"nickname\":\"Ann\",\"vid\":\"v7\",\"headurl\":\"h.png\",\"online_st\":1,"
                + "\"tag\":\"hot\",\"hot\":30,\"anchorLevel\":4}]}}");

        assertEquals(1, code);
        RendaBexUserData host = ((PkUserList) request.getResultObj()).getUsers().get(0);
        assertEquals("7", host.uid);
        assertEquals("v7", host.liveId);
        assertEquals("h.png", host.headUrl);
        assertEquals(1, host.onlineStatus);
        assertEquals(30, host.getHot());
        assertEquals(2, request.onRawResultContent("{\"status\":200}"));
    }
}

package app.sayhi.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.app.live.activity.sayhi.bean.SayHiRespone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Say-hi: the new viewers a host may greet, one page of the new-user list reply. */
@RunWith(RobolectricTestRunner.class)
public class NewUserListRequestTest {

    @Test
    public void replyGivesPageOfNewUsers() {
        NewUserListRequest request = new NewUserListRequest("v1", 0, 20);

        int code = request.onRawResultContent("{\"status\":\"200\",\"data\":{\"nextpage\":\"1\",\"isCall\":1,"
                + "\"rank\":\"3\",\"infolist\":\"[{\\\"uid\\\":\\\"9\\\",\\\"uname\\\":\\\"Bo\\\",\\\"issayhi\\\":1}]\"}}");

        assertEquals(1, code);
        @SuppressWarnings("unchecked")
        Pair<Boolean, SayHiRespone> page = (Pair<Boolean, SayHiRespone>) request.getResultObj();
        assertTrue(page.first);
        assertTrue(page.second.enabled);
        assertEquals("3", page.second.getId());
        assertEquals("9", page.second.getInfos().get(0).getUid());
        assertEquals(Integer.valueOf(1), page.second.getInfos().get(0).isSayHi());
        assertEquals(2, request.onRawResultContent("{\"status\":\"500\"}"));
    }
}

package app.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.SparseArray;

import app.checkin.info.CheckInInfo;
import app.checkin.presenter.CheckInPresenter;
import app.checkin.stats2.CheckInPair;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.quarenor.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /** The task list's check-in row: whether today is signed and the days signed, with the seven days' exp. */
    @Test
    public void checkInInfoLoadsTheStatusAndTheDaysExp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(sent::add); // no REST server here
        try {
            Object[] loaded = new Object[3];
            CheckInPresenter.getInstance().loadCheckInInfo((ok, status, exp) -> {
                loaded[0] = ok;
                loaded[1] = status;
                loaded[2] = exp;
            });
            answer(sent, "/NewSign/status", "{\"status\":200,\"data\":{\"is_signed\":1,\"count\":3}}");
            answer(sent, "/sign/newsignexp", "{\"status\":200,\"data\":{\"explist\":\"1:10,2:20,3:30,4:40,5:50,6:60,7:70\"}}");

            assertEquals(true, loaded[0]);
            assertEquals(1, ((CheckInPair) loaded[1]).getFirstValue());
            assertEquals(3, ((CheckInPair) loaded[1]).getSecondValue());
            assertEquals("30", ((SparseArray<?>) loaded[2]).get(3));
        } finally {
            HttpManager.getInstance().addFilter(null);
        }
    }

    private static void answer(List<HttpMsg> sent, String path, String reply) {
        for (HttpMsg msg : sent) {
            if (msg.getBaseUrl().endsWith(path)) {
                msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

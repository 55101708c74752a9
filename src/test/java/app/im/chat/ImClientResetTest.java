package app.im.chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.im.imlogic.LVIMSDK;
import com.live.imutil.IMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The IM client's reset, which LinkliveSDK's logout (and a guest's login) runs: the signed-in IM
 * session ends.
 */
@RunWith(RobolectricTestRunner.class)
public class ImClientResetTest {

    @Test
    public void resetEndsTheImSession() {
        IMManager.IMClient client = IMManager.getClient();
        LVIMSDK.sharedInstance().initialize(RuntimeEnvironment.getApplication());
        IMSessionManager.getInstance().login2("10001", "10001", "__");
        assertTrue(client.isAuthorized());

        client.reset();

        assertFalse(client.isAuthorized());
        assertNull(IMSessionManager.getInstance().getUserId());
    }
}

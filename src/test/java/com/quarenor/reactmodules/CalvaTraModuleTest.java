package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.activity.LiveQueryMessage;
import com.app.livesdk.LinkliveSDK;
import com.app.user.account.AccountManager;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.user.session.SessionManager;
import app.user.session.UserSession;

/** The live SDK as the host joins it: MainApplication sets it up, React calls CalvaTraModule. */
@RunWith(RobolectricTestRunner.class)
public class CalvaTraModuleTest {

    private ReactContext reactContext() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return ((MainApplication) activity.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    @Test
    public void credentialsLogTheSdkInAndLogoutLogsItOut() {
        CalvaTraModule module = reactContext().getNativeModule(CalvaTraModule.class);

        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LinkliveSDK.getInstance().isUserLogin());
        assertEquals("42", UserSession.getInstance().getUserId());
        assertEquals("42", AccountManager.getInst().getCurrentUserId());
        assertEquals("token-1", SessionManager.getInstance().getToken());

        module.logout(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LinkliveSDK.getInstance().isUserLogin());
        assertFalse(AccountManager.getInst().isAccountLogIn());
    }

    @Test
    public void watchRouteQueriesTheVideoOnceConsentIsGiven() {
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        // Held back from the network (the SDK's REST server is not here): the filter takes them.
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        CalvaTraModule module = reactContext().getNativeModule(CalvaTraModule.class);

        String route = Base64.encodeToString("app://live/page_6?vid=v42".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        module.navigateTo(route, new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();

        LiveQueryMessage query = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof LiveQueryMessage) {
                query = (LiveQueryMessage) msg;
            }
        }
        assertEquals("v42", query.mVideoId);
    }

    @Test
    public void expiredOrBlockedSessionReachesJs() {
        ReactContext context = reactContext();

        SessionManager.getInstance().handleSessionStatus("https://api.example/user/info", 410, "{}");
        SessionManager.getInstance().handleSessionStatus("https://api.example/user/info", 444, "{}");
        shadowOf(Looper.getMainLooper()).idle();

        List<String> events = new ArrayList<>();
        for (ReactContext.EmittedEvent event : context.getEmittedEvents()) {
            events.add(event.getName());
        }
        assertTrue(events.toString(), events.contains("CALVATRA_LOGIN_FAILED"));
        assertTrue(events.toString(), events.contains("CALVATRA_BLOCKED"));
    }
}

package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.game.GameTypeListMessage;
import com.app.game.GameVideoListMessage;
import com.app.notification.ActivityAct;
import com.app.record.game.GameVideoListActivity;
import com.app.util.JsInterface;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Game center: an H5 page's JsInterface.openGameVideoList -> GameVideoListActivity, one tab per game type the server lists. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {

    @Test
    public void h5GameListShowsATabPerServerGameTypeAndLoadsTheFirstPage() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onRankingPress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityAct page = Robolectric.buildActivity(ActivityAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.webViewContainer)).getChildAt(0);
        ((JsInterface) shadowOf(web).getJavascriptInterface("android")).openGameVideoList("");
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GameVideoListActivity.class.getName(), opened.getComponent().getClassName());

        GameVideoListActivity games = Robolectric.buildActivity(GameVideoListActivity.class, opened).setup().get();
        String types = "{\"status\":200,\"data\":[{\"gtype\":5,\"tname\":\"Racing\",\"order\":1,\"status\":1}]}";
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof GameTypeListMessage) {
                msg.getListener().onResponse(200, new HashMap<>(), types.length(), types, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, games.pagerAdapter.getCount());
        assertEquals("Racing", games.pagerAdapter.getPageTitle(1).toString());
        boolean firstPageAsked = false;
        for (HttpMsg msg : sent) {
            if (msg instanceof GameVideoListMessage && ((GameVideoListMessage) msg).gameTypeId == 0) firstPageAsked = true;
        }
        assertTrue(firstPageAsked);
    }

    @Test
    public void aGamePageBodyThatIsNotJsonFailsTheRequest() {
        Robolectric.buildActivity(MainActivity.class).setup();
        GameVideoListMessage page = new GameVideoListMessage(true, 0, 20, 0, null, 0);
        assertEquals(2, page.onRawResultContent("<html>busy</html>"));
    }
}

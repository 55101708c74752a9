package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.letter.view.activity.KingdomListActivity;
import com.app.notification.ActivityAct;
import com.app.util.JsInterface;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.group.request.GroupShowOffListRequest;

/** Kingdom list: an H5 page's JsInterface.openmyfamlist -> KingdomListActivity lists the user's families the server returns. */
@RunWith(RobolectricTestRunner.class)
public class KingdomListTest {

    @Test
    public void h5FamilyListShowsTheServersKingdoms() {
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
        ((JsInterface) shadowOf(web).getJavascriptInterface("android")).openmyfamlist();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(KingdomListActivity.class.getName(), opened.getComponent().getClassName());

        KingdomListActivity list = Robolectric.buildActivity(KingdomListActivity.class, opened).setup().get();
        String groups = "{\"status\":200,\"data\":{\"grps\":[{\"gid\":\"g1\",\"name\":\"Lions\",\"type\":1},"
                + "{\"gid\":\"g2\",\"name\":\"Closed\",\"type\":2}]}}";
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof GroupShowOffListRequest) {
                msg.getListener().onResponse(200, new HashMap<>(), groups.length(), groups, 0);
            }
        }
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().isAlive()) { // the letter store answers the conversation list on its worker
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, list.progressBar.getVisibility());
        assertEquals(1, list.kingdomListFragment.adapter.getItemCount());
        assertEquals("Lions", list.familyInfos.get(0).group.getUserInfo().userNickName);
    }
}

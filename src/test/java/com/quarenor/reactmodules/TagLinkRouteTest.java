package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.notification.ActivityAct;
import com.app.user.tag.SearchTagAct;
import com.app.user.tag.TagInfo;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.live.topic.SearchRequest;

/** A tag page's description links go through the SDK's page router (GotoNavigator): a web link opens its page in the SDK's H5 screen. */
@RunWith(RobolectricTestRunner.class)
public class TagLinkRouteTest {

    @Test
    public void descriptionWebLinkOpensItsPage() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = main.getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        SearchTagAct.start(main, new TagInfo("music"), 0, null);
        SearchTagAct page = Robolectric.buildActivity(SearchTagAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String reply = "{\"status\":200,\"data\":{\"type\":2,\"keyword\":\"#music\",\"next_page\":0,"
                + "\"description\":\"See web\",\"data_info\":[],\"location\":["
                + "{\"type\":7,\"keyword\":\"web\",\"url\":\"https://example.com/w\"}]}}";
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof SearchRequest) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ClickableSpan[] links = ((Spanned) page.descTextView.getText()).getSpans(0, page.descTextView.length(), ClickableSpan.class);

        links[0].onClick(page.descTextView); // a type 7 link: SplashGotoSource page 7 with the url as the pair's name
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityAct.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/w", web.getStringExtra("url"));
    }
}

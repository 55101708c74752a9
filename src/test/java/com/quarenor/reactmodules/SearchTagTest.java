package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.notification.ActivityAct;
import com.app.user.tag.SearchTagAct;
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

import app.live.topic.SearchRequest;

/** Tags: the H5 page's openSearchTagPage opens the tag's video page, titled with the tag; it asks the server for the tag and shows its description. */
@RunWith(RobolectricTestRunner.class)
public class SearchTagTest {

    @Test
    public void h5TagLinkOpensTheTagPageWhichSearchesTheTag() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onRankingPress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityAct h5 = Robolectric.buildActivity(ActivityAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((FrameLayout) h5.findViewById(R.id.webViewContainer)).getChildAt(0);
        ((JsInterface) shadowOf(web).getJavascriptInterface("android")).openSearchTagPage("5", "music");
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchTagAct.class.getName(), opened.getComponent().getClassName());
        SearchTagAct page = Robolectric.buildActivity(SearchTagAct.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("#music", ((TextView) page.findViewById(R.id.title_text)).getText().toString());

        SearchRequest request = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof SearchRequest) request = (SearchRequest) msg;
        }
        assertEquals("%23music", request.getGetTextParam().get("keyword"));
        assertEquals("2", request.getGetTextParam().get("type"));
        String reply = "{\"status\":200,\"data\":{\"type\":2,\"keyword\":\"#music\",\"next_page\":0,"
                + "\"description\":\"Songs live\",\"data_info\":[{\"vid\":\"v1\",\"userid\":\"8\",\"uname\":\"Cy\","
                + "\"title\":\"#music now\",\"status\":0},{\"vid\":\"v2\",\"userid\":\"9\",\"uname\":\"Di\",\"status\":1}],"
                + "\"location\":[]}}";
        request.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Songs live", page.descTextView.getText().toString());
        // the tag's videos, a live one and a replay, as rows
        ListView rows = page.listView.getRefreshableView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.txt_user_id);
            if (name != null) names.add(name.getText().toString());
        }
        assertEquals(List.of("Cy", "Di"), names);
    }

    @Test
    public void anEncodedDescriptionLinksTheTagsPlaceWhereItReads() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onRankingPress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityAct h5 = Robolectric.buildActivity(ActivityAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((FrameLayout) h5.findViewById(R.id.webViewContainer)).getChildAt(0);
        ((JsInterface) shadowOf(web).getJavascriptInterface("android")).openSearchTagPage("5", "music");
        shadowOf(Looper.getMainLooper()).idle();
        SearchTagAct page = Robolectric.buildActivity(SearchTagAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SearchRequest request = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof SearchRequest) request = (SearchRequest) msg;
        }
        // the description comes URL-encoded; its place "live" is linked where it reads once decoded
        String reply = "{\"status\":200,\"data\":{\"type\":2,\"keyword\":\"#music\",\"next_page\":0,"
                + "\"description\":\"Hear%20live%20music\",\"data_info\":[{\"vid\":\"v1\",\"userid\":\"8\","
                + "\"uname\":\"Cy\",\"status\":0}],\"location\":[{\"type\":1,\"keyword\":\"live\",\"url\":\"https://x.test/live\"}]}}";
        request.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Spanned desc = (Spanned) page.descTextView.getText();
        assertEquals("Hear live music", desc.toString());
        ClickableSpan[] links = desc.getSpans(0, desc.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("live", desc.subSequence(desc.getSpanStart(links[0]), desc.getSpanEnd(links[0])).toString());
    }
}

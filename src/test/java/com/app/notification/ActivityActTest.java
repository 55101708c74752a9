package com.app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.util.JsInterface;
import com.quarenor.MainActivity;
import com.quarenor.ShareActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import app.config.ServerUrls;
import app.context.AppState;

/** H5 page and dialog as the SDK opens it (AppState's actions, set by MainApplication's initSDK), with the host's JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class ActivityActTest {

    @Test
    public void h5PageLoadsItsUrlAndTheBridgeRenamesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppState.getActions().launchH5Activity(main, "https://h5.example/event", false);
        Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(ActivityAct.class.getName(), opened.getComponent().getClassName());

        ActivityAct page = Robolectric.buildActivity(ActivityAct.class, opened).setup().get();
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.webViewContainer)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://h5.example/event", shadow.getLastLoadedUrl());
        // The page's script calls the host's JsInterface (CalvaTraLiveInterfaceImpl.getJsInterface).
        JsInterface bridge = (JsInterface) shadow.getJavascriptInterface("android");
        bridge.changeTitle(Base64.encodeToString("Weekly event".getBytes(), Base64.NO_WRAP));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Weekly event", ((TextView) page.findViewById(R.id.title_text)).getText().toString());

        page.findViewById(R.id.close_btn).performClick();
        assertTrue(page.isFinishing());
    }

    /** The page's share through the bridge goes to the host's share screen, titled with the page's text. */
    @Test
    public void h5PageShareHandsTheHostItsText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppState.getActions().launchH5Activity(main, "https://h5.example/event", false);
        ActivityAct page = Robolectric.buildActivity(ActivityAct.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.webViewContainer)).getChildAt(0);
        ((JsInterface) shadowOf(web).getJavascriptInterface("android")).openShareMenu("{\"url\":\"https://h5.example/event\","
                + "\"content\":\"Join the weekly event\",\"image\":\"https://h5.example/e.png\",\"callback\":\"shared\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Join the weekly event", share.getStringExtra("title"));
    }

    /** The bridge tells only the app's own pages who is logged in: a page elsewhere sees no one and no token. */
    @Test
    public void bridgeGivesTheSessionToTheAppsOwnPagesOnly() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinkliveSDK.getInstance().onLoginSuccess("7", "42", "token-1"); // as the host's credentials hand it over
        assertEquals("token-1", new JSONObject(userInfoSeenBy(main, ServerUrls.rankListUrl())).getString("token"));

        JSONObject elsewhere = new JSONObject(userInfoSeenBy(main, "https://h5.example/event"));
        assertEquals("", elsewhere.getString("token"));
        assertEquals("", elsewhere.getString("userId"));
    }

    private static String userInfoSeenBy(MainActivity main, String url) {
        AppState.getActions().launchH5Activity(main, url, false);
        ActivityAct page = Robolectric.buildActivity(ActivityAct.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.webViewContainer)).getChildAt(0);
        return ((JsInterface) shadowOf(web).getJavascriptInterface("android")).getUserInfo("");
    }

    @Test
    public void h5DialogOpenedByAPageLinkLoadsAndClosesThroughTheBridge() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As HomePageFra's onPageLink opens it; a tap shows it at once.
        H5Dialog dialog = H5Dialog.create(main, "https://h5.example/gift");
        dialog.setClickTriggered(true);
        assertTrue(dialog.isShowing());
        ShadowWebView shadow = shadowOf((WebView) dialog.webView);
        assertTrue(shadow.getLastLoadedUrl().endsWith("/gift"));

        ((JsInterface) shadow.getJavascriptInterface("android")).closePage("");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}

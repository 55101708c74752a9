package com.app.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.context.AppState;

@RunWith(RobolectricTestRunner.class)
public class LiveWebViewTest {

    @Test
    public void loadStartsTheStatOfThePage() {
        AppState.initialize(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveWebView webView = new LiveWebView(activity);
        String url = "https://h5.example/app/rank/index.html";

        assertFalse(webView.isLoadSuccessForUrl(url));
        webView.loadUrl(url);

        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.isLoadSuccessForUrl(url));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }
}

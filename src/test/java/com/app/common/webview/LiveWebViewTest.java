package com.app.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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

    @Test
    public void aCancelledImagePickAnswersTheUploadWithNothing() {
        AppState.initialize(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        LiveWebView webView = new LiveWebView(activity);
        List<Uri[]> answers = new ArrayList<>();

        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, answers::add, null));
        webView.onActivityResult(activity, LiveWebView.CMWEBVIEW_IMAGE_FILECHOOSER_RESULTCODE, Activity.RESULT_CANCELED, null);

        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }
}

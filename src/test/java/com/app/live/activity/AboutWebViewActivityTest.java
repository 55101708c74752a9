package com.app.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.app.common.webview.LiveWebView;
import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.context.AppState;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

/**
 * The about page's protocol pages: the page type a caller starts it with picks the H5 page the
 * web view loads and the title it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutWebViewActivityTest {

    @Test
    public void eulaTypeLoadsTheEulaPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK's set-up installs AppState's actions (LinkliveSDK is not in the build yet):
        // actions that do nothing.
        AppState.initialize(app);
        AppState.setActions((AppState.AppActions) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AppState.AppActions.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type.isPrimitive() && type != void.class) return Array.get(Array.newInstance(type, 1), 0);
                    return null;
                }));

        AboutWebViewActivity.start(app, 2);
        Intent started = shadowOf(app).getNextStartedActivity();
        AboutWebViewActivity activity = Robolectric.buildActivity(AboutWebViewActivity.class, started).setup().get();

        String url = shadowOf((LiveWebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertTrue(url, url.contains("/protocol/eula.html?") && url.contains("area="));
        assertEquals(app.getString(R.string.text_eula),
                ((TextView) activity.findViewById(R.id.title_left)).getText().toString());
    }
}

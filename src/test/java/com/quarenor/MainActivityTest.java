package com.quarenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsMainLayoutWithReactRoot() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TextView version = activity.findViewById(R.id.activity_splash_version);
        assertEquals("10.18.9", version.getText().toString());
        FrameLayout frame = activity.findViewById(R.id.activity_main_react);
        assertTrue(frame.getChildAt(0) instanceof ReactRootView);
        assertEquals("Twoo", ((ReactRootView) frame.getChildAt(0)).getJSModuleName());
    }

    @Test
    public void viewIntentBecomesDeepLinkingProp() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twoo://profile/42"));
        intent.putExtra("deepLinkingType", "push");
        intent.putExtra("eventType", "like");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        FrameLayout frame = activity.findViewById(R.id.activity_main_react);
        ReactRootView root = (ReactRootView) frame.getChildAt(0);
        String json = root.getAppProperties().getString("deepLinking");
        assertNotNull(json);
        assertTrue(json, json.contains("\"url\":\"twoo://profile/42\""));
        assertTrue(json, json.contains("\"deepLinkingType\":\"push\""));
        assertTrue(json, json.contains("\"eventType\":\"like\""));
    }
}

package com.app.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.quarenor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.context.AppState;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Profile photos: the viewer the bridge opens shows the chosen photo and counts pages from one.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowImageActivityTest {

    @Before
    public void setUp() {
        // The SDK's initSDK fills AppState and its actions at start-up (LinkliveSDK is not in the
        // build yet): actions that do nothing.
        AppState.initialize(RuntimeEnvironment.getApplication());
        AppState.setActions((AppState.AppActions) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AppState.AppActions.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type.isPrimitive() && type != void.class) return Array.get(Array.newInstance(type, 1), 0);
                    return null;
                }));
    }

    @Test
    public void opensOnChosenPhoto() {
        // Photos without a URL show the default icon, so nothing is loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class)
                .putStringArrayListExtra("key_image_urls", new ArrayList<>(Arrays.asList("", "", "")))
                .putExtra("key_position", 1);
        ShowImageActivity activity = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("2 / 3", ((TextView) activity.findViewById(R.id.tv_hint)).getText().toString());
    }
}

package com.app.user.hostTag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.app.user.hostTag.model.TagModel;
import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.context.AppState;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Anchor tags: the tag screen draws the tags it is given; at most three stay picked (a fourth
 * drops the oldest) and saving needs at least one.
 */
@RunWith(RobolectricTestRunner.class)
public class HostTagListActivityTest {

    @Test
    public void pickUpToThreeTags() {
        // The SDK's initSDK fills AppState and its actions at start-up (LinkliveSDK and its
        // CommonInfoImpl are not in the build yet): actions that do nothing.
        AppState.initialize(RuntimeEnvironment.getApplication());
        AppState.setActions((AppState.AppActions) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AppState.AppActions.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type.isPrimitive() && type != void.class) return Array.get(Array.newInstance(type, 1), 0);
                    return null;
                }));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostTagListActivity.class)
                .putExtra(HostTagListActivity.KEY_UID, "u1").putExtra(HostTagListActivity.KEY_VID, "v1");
        HostTagListActivity activity = Robolectric.buildActivity(HostTagListActivity.class, intent).setup().get();

        List<TagModel> tags = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            TagModel tag = new TagModel();
            tag.setTagCode("FF000" + i);
            tag.setTagColor("00FF0" + i);
            tag.setTagName("tag" + i);
            tags.add(tag);
        }
        activity.getAllTag(tags);
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.warpLinearLayout)).getChildCount());
        assertFalse(activity.findViewById(R.id.title_right).isEnabled());

        for (int i = 0; i < 4; i++) {
            activity.onItemClick(null, i);
        }
        assertFalse(tags.get(0).isSelected());
        assertTrue(tags.get(1).isSelected() && tags.get(2).isSelected() && tags.get(3).isSelected());
        assertTrue(activity.findViewById(R.id.title_right).isEnabled());
    }
}

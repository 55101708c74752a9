package com.quarenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void shareSheetGetsTheStreamAndClosesOnOutsideTap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("title", "Evening stream");
        intent.putExtra("videoId", "v42");
        intent.putExtra("streamType", 2);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        FrameLayout frame = activity.findViewById(R.id.activity_share_react);
        ReactRootView root = (ReactRootView) frame.getChildAt(0);
        assertEquals("Evening stream", root.getAppProperties().getString("streamerTitle"));
        assertEquals("v42", root.getAppProperties().getString("videoId"));
        assertEquals(2, root.getAppProperties().getInt("streamType"));
        assertTrue(root.getAppProperties().getStringArrayList("tools").contains("MAIL"));

        activity.findViewById(R.id.activity_share_space).performClick();
        assertTrue(activity.isFinishing());
    }
}

package com.torrovex.lvvideo.chat.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import com.app.common.runtime.ApplicationDelegate;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The LinkV room's like button: a replayed burst of likes reaches the count in full. */
@RunWith(RobolectricTestRunner.class)
public class PraiseViewTest {

    @Test
    public void replayedBurstAddsEveryLike() {
        ApplicationDelegate.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PraiseView view = new PraiseView(activity);

        // 15 likes: 4 go straight to the count, 11 float up one by one, 200 ms apart.
        view.replayHeartAnimation(15, 1);
        assertEquals(5, view.getPraiseCount());

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(15, view.getPraiseCount());
    }

    @Test
    public void tapsAfterVideoSwitchAreStillSent() {
        ApplicationDelegate.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PraiseView view = new PraiseView(activity);
        view.isActive = true;
        view.sVid = "v1";

        // A tap on v1, then the room switches to v2 before the flush for v1 runs.
        view.onHeartClicked();
        view.sVid = "v2";
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS);

        // A tap on v2 is flushed by its own timer.
        view.onHeartClicked();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS);
        assertEquals(0, view.pendingCount);
    }
}

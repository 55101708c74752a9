package com.app.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.app.common.runtime.ApplicationDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotifiShowManagerTest {

    /** A live push takes the first free id of its pool; opening that live clears it (clearByVid) and frees the id. */
    @Test
    public void livePushIdIsReusedAfterTheLiveClearsIt() {
        Context app = RuntimeEnvironment.getApplication();
        // The SDK's client init (CalvaTraClient, not in the build yet) hands the application over.
        ApplicationDelegate.setApplication(RuntimeEnvironment.getApplication());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotifiShowManager manager = NotifiShowManager.getInstance();

        NotifiShowManager.NotiCommInfo first = manager.getNotiId(0, "anchor1", null);
        assertEquals(1000, first.notificationId);
        nm.notify(first.notificationId, new Notification());
        manager.save(0, "anchor1", first.notificationId, "anchor1", null, null, "vid1");

        // The same anchor keeps its id; another anchor gets the next one.
        assertEquals(1000, manager.getNotiId(0, "anchor1", null).notificationId);
        assertEquals(1001, manager.getNotiId(0, "anchor2", null).notificationId);

        manager.clearByVid(0, "vid1");
        assertEquals(0, shadowOf(nm).size());
        assertEquals(1000, manager.getNotiId(0, "anchor2", null).notificationId);
    }

    /** A second local message from the same sender replaces its notification (same id) instead of adding one. */
    @Test
    public void localMessageFromTheSameSenderKeepsItsId() {
        ApplicationDelegate.setApplication(RuntimeEnvironment.getApplication());
        NotifiShowManager manager = NotifiShowManager.getInstance();

        NotifiShowManager.NotiCommInfo first = manager.getNotiId(3, "sender1", null);
        assertEquals(4003, first.notificationId);
        manager.save(3, "sender1", first.notificationId, "sender1", null, null, null);

        assertEquals(4003, manager.getNotiId(3, "sender1", null).notificationId);
    }
}

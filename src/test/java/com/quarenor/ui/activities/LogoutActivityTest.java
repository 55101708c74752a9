package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Host D's log out: the screen asks the host's API to end the session and opens the login
 * screen once the request ends; with no server reachable it ends in an error, shown as a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest {

    @Test
    public void logoutOpensTheLoginScreenWhenTheRequestEnds() throws Exception {
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();

        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(logout).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(logout.getString(R.string.error_general), ShadowToast.getTextOfLatestToast());
    }
}

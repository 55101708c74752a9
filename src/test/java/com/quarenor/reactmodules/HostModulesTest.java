package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.quarenor.utils.ReactStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostModulesTest {

    static class ResultPromise implements Promise {
        Object value;
        Throwable error;

        public void resolve(Object value) { this.value = value; }
        public void reject(String code, String message) { error = new Exception(message); }
        public void reject(String code, Throwable throwable) { error = throwable; }
        public void reject(String code, String message, Throwable throwable) { error = throwable; }
        public void reject(Throwable throwable) { error = throwable; }
    }

    @Test
    public void inviteGoesToTheChooserOrFailsWithoutTheChannelsApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
        context.onHostResume(activity);
        InviteModule module = new InviteModule(context);

        ResultPromise other = new ResultPromise();
        module.sendInvite("OTHER", "Join me", null, null, "https://example.org/i", other);
        assertEquals(true, other.value);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // No mail app is installed here, so MAIL is refused and not resolved.
        ResultPromise mail = new ResultPromise();
        module.sendInvite("MAIL", "Join me", "Hi", null, null, mail);
        assertNotNull(mail.error);
        assertEquals(null, mail.value);
    }

    @Test
    public void crashOfTheLastLaunchIsToldOnce() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        ReactStorage.saveCrashedLastLaunch(context);
        ApplicationModule module = new ApplicationModule(context);

        ResultPromise first = new ResultPromise();
        module.getCrashedLastLaunch(first);
        ResultPromise second = new ResultPromise();
        module.getCrashedLastLaunch(second);

        assertTrue((Boolean) first.value);
        assertEquals(false, second.value);
    }
}

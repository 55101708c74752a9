package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.logging.UncaughtExceptionHandler;
import com.quarenor.utils.ReactStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Remote logging and crash capture as MainApplication installs them; JS names the user through CachingModule. */
@RunWith(RobolectricTestRunner.class)
public class CrashCaptureTest {

    @Test
    public void crashIsStoredWithTheUserForTheNextStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainApplication app = (MainApplication) main.getApplication();
        ReactContext context = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        CachingModule caching = context.getNativeModule(CachingModule.class);
        caching.saveUserId("user-42", new HostModulesTest.ResultPromise());
        HostModulesTest.ResultPromise saved = new HostModulesTest.ResultPromise();
        caching.getUserId(saved);
        assertEquals("user-42", saved.value);

        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtExceptionHandler);
        // The installed handler, without handing on (the previous handler would end the test's process).
        new UncaughtExceptionHandler(app, null).uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        String logs = ReactStorage.getVirgilLogs(app);
        assertTrue(logs, logs.contains("user-42") && logs.contains("boom"));
        assertTrue(ReactStorage.getCrashedLastLaunch(app));
    }
}

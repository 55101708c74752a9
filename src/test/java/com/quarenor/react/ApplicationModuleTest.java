package com.quarenor.react;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.quarenor.broadcast.LocalBroadcaster;
import com.quarenor.exception.ErrorBundleFactoryImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationModuleTest {

  @Test
  public void splashScreenMountedReachesTheRegisteredReceiver() {
    ReactApplicationContext context =
        new ReactApplicationContext(RuntimeEnvironment.getApplication());
    ApplicationModule module =
        new ApplicationModule(context, new ReactSerializer(), new ErrorBundleFactoryImpl());
    final int[] received = {0};
    LocalBroadcaster.registerSplashScreenMounted(RuntimeEnvironment.getApplication(),
        new BroadcastReceiver() {
          @Override public void onReceive(Context c, Intent intent) {
            received[0]++;
          }
        });

    NativePermissionModuleTest.ResultPromise promise = new NativePermissionModuleTest.ResultPromise();
    promise.value = "unset";
    module.onSplashScreenMounted(promise);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(null, promise.value);
    assertEquals(1, received[0]);
    assertEquals("twoo", module.getConstants().get("appType"));
  }
}

package com.quarenor.react;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.quarenor.MainActivity;
import com.quarenor.exception.ErrorBundleFactoryImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativePermissionModuleTest {

  private ReactApplicationContext context;
  private NativePermissionModule module;

  /** Remembers how JavaScript's promise was settled. */
  static class ResultPromise implements Promise {
    Object value;
    String code;

    @Override public void resolve(Object value) { this.value = value; }
    @Override public void reject(String code, String message) { this.code = code; }
    @Override public void reject(String code, Throwable throwable) { this.code = code; }
    @Override public void reject(String code, String message, Throwable throwable) { this.code = code; }
    @Override public void reject(Throwable throwable) { this.code = "throwable"; }
  }

  @Before
  public void setUp() {
    context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    module = new NativePermissionModule(context, new ReactSerializer(), new ErrorBundleFactoryImpl());
  }

  private static JavaOnlyArray names(String... names) {
    JavaOnlyArray array = new JavaOnlyArray();
    for (String name : names) {
      array.pushString(name);
    }
    return array;
  }

  @Test
  public void hasPermissionsAnswersForTheMappedAndroidPermissions() {
    Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    context.onHostResume(activity);
    Application app = RuntimeEnvironment.getApplication();

    ResultPromise denied = new ResultPromise();
    module.hasPermissions(names("LOCATION"), denied);
    assertEquals(false, denied.value);

    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    ResultPromise granted = new ResultPromise();
    module.hasPermissions(names("LOCATION"), granted);
    assertEquals(true, granted.value);

    // VIDEO also needs the microphone, which is still not granted.
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    ResultPromise video = new ResultPromise();
    module.hasPermissions(names("PHOTO", "VIDEO"), video);
    assertEquals(false, video.value);
  }

  @Test
  public void unknownOrUnmappedPermissionRejectsBeforeTheActivityCheck() {
    ResultPromise unknown = new ResultPromise();
    module.hasPermissions(names("MICROPHONE"), unknown);
    assertEquals("ERROR_COMPLETE_FAIL", unknown.code);

    ResultPromise push = new ResultPromise();
    module.permissionState("PUSH_NOTIFICATION", push);
    assertEquals("ERROR_COMPLETE_FAIL", push.code);

    ResultPromise noActivity = new ResultPromise();
    module.request(names("CONTACTS"), noActivity);
    assertEquals("ERROR_ACTIVITY_DOES_NOT_EXIST", noActivity.code);
  }
}

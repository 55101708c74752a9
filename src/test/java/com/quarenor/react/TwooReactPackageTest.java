package com.quarenor.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.di.application.ApplicationComponent;
import com.quarenor.di.application.ApplicationModule;
import com.quarenor.di.application.DaggerApplicationComponent;
import com.quarenor.di.application.DataModule;
import com.quarenor.jobautocompleter.JobAutoCompleterActivity;
import com.quarenor.paywall.PaywallActivity;
import com.quarenor.proto.JobModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host M's Dagger graph, built on the program's Application (MassiveApplication.onCreate can't run:
 * crash reporting gets no address), gives the React host whose TwooReactPackage holds M's modules.
 */
@RunWith(RobolectricTestRunner.class)
public class TwooReactPackageTest {

  private ReactContext context;
  private Activity activity;

  @Before
  public void setUp() {
    Application app = RuntimeEnvironment.getApplication();
    ApplicationComponent graph = DaggerApplicationComponent.builder()
        .applicationModule(new ApplicationModule(app))
        .dataModule(new DataModule(app))
        .build();
    ReactInstanceManager manager = graph.provideReactNativeHost().getReactInstanceManager();
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    context = manager.getCurrentReactContext();
    context.onHostResume(activity);
  }

  @Test
  public void jobPickerOpensMsAutocompleterAndResolvesWithThePickedJob() {
    assertNotNull(context.getNativeModule(ApiModule.class));
    assertNotNull(context.getNativeModule(NativePermissionModule.class));
    NativePermissionModuleTest.ResultPromise promise = new NativePermissionModuleTest.ResultPromise();
    context.getNativeModule(UIModule.class).showJobPicker(promise);

    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(JobAutoCompleterActivity.class.getName(), started.intent.getComponent().getClassName());
    assertNotNull(activity.getPackageManager().resolveActivity(started.intent, 0));

    JobModel job = new JobModel();
    job.setJobId(12);
    job.setJob("Nurse");
    context.onActivityResult(activity, started.requestCode, Activity.RESULT_OK,
        new Intent().putExtra("RETURN_JOB", job));
    assertEquals(new ReactSerializer().serialize(job), promise.value);
  }

  @Test
  public void paywallOpensMsPaywallScreenAndRejectsWithItsError() {
    NativePermissionModuleTest.ResultPromise promise = new NativePermissionModuleTest.ResultPromise();
    context.getNativeModule(PaywallModule.class).showPaywall("{}", promise);

    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(PaywallActivity.class.getName(), started.intent.getComponent().getClassName());
    assertNotNull(activity.getPackageManager().resolveActivity(started.intent, 0));

    context.onActivityResult(activity, started.requestCode, Activity.RESULT_FIRST_USER,
        new Intent().putExtra("ERROR_MESSAGE", "no paywall"));
    assertNull(promise.value);
    assertEquals("throwable", promise.code);
  }
}

// Stand-in for React Native (no JS engine here): owns the React context. Creating it (done at once,
// on the calling thread, as there is no JS bundle to load) makes a ReactApplicationContext,
// registers every package's native modules in it by getName(), keeps every view manager by
// getName(), then tells the ReactInstanceEventListeners. Host activity events are forwarded to the
// context. A back press is emitted to JS as "hardwareBackPress" when a context exists, otherwise
// it goes straight to the DefaultHardwareBackBtnHandler.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("rawtypes")
public class ReactInstanceManager {

  public interface ReactInstanceEventListener {
    void onReactContextInitialized(ReactContext context);
  }

  private final Context applicationContext;
  private final List<ReactPackage> packages;
  private final String jsMainModuleName;
  private final String bundleAssetName;
  private final boolean useDeveloperSupport;

  private final List<ReactInstanceEventListener> listeners = new CopyOnWriteArrayList<>();
  private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
  private volatile ReactContext currentReactContext;
  private boolean hasStartedCreatingInitialContext;

  private Activity currentActivity;
  private DefaultHardwareBackBtnHandler defaultBackButtonHandler;
  private LifecycleState lifecycleState = LifecycleState.BEFORE_CREATE;

  public ReactInstanceManager(Context applicationContext, List<ReactPackage> packages,
      String jsMainModuleName, String bundleAssetName, boolean useDeveloperSupport) {
    this.applicationContext = applicationContext;
    this.packages = new ArrayList<>(packages);
    this.jsMainModuleName = jsMainModuleName;
    this.bundleAssetName = bundleAssetName;
    this.useDeveloperSupport = useDeveloperSupport;
  }

  public List<ReactPackage> getPackages() {
    return Collections.unmodifiableList(packages);
  }

  public String getJSMainModuleName() {
    return jsMainModuleName;
  }

  public String getBundleAssetName() {
    return bundleAssetName;
  }

  public boolean getDevSupportEnabled() {
    return useDeveloperSupport;
  }

  public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
    listeners.add(listener);
  }

  public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
    listeners.remove(listener);
  }

  public synchronized boolean hasStartedCreatingInitialContext() {
    return hasStartedCreatingInitialContext;
  }

  /** Creates the context once; later calls do nothing. */
  public void createReactContextInBackground() {
    synchronized (this) {
      if (hasStartedCreatingInitialContext) {
        return;
      }
      hasStartedCreatingInitialContext = true;
    }
    ReactApplicationContext context = new ReactApplicationContext(applicationContext);
    Map<String, ViewManager> managers = new LinkedHashMap<>();
    for (ReactPackage reactPackage : packages) {
      List<NativeModule> modules = reactPackage.createNativeModules(context);
      if (modules != null) {
        context.registerNativeModules(modules);
      }
      List<ViewManager> packageManagers = reactPackage.createViewManagers(context);
      if (packageManagers != null) {
        for (ViewManager manager : packageManagers) {
          managers.put(manager.getName(), manager);
        }
      }
    }
    Activity activity;
    LifecycleState state;
    synchronized (this) {
      viewManagers.putAll(managers);
      currentReactContext = context;
      activity = currentActivity;
      state = lifecycleState;
    }
    if (activity != null && state == LifecycleState.RESUMED) {
      context.onHostResume(activity);
    }
    for (ReactInstanceEventListener listener : listeners) {
      listener.onReactContextInitialized(context);
    }
  }

  public ReactContext getCurrentReactContext() {
    return currentReactContext;
  }

  public synchronized ViewManager getViewManager(String name) {
    return viewManagers.get(name);
  }

  public synchronized List<ViewManager> getViewManagers() {
    return new ArrayList<>(viewManagers.values());
  }

  public synchronized LifecycleState getLifecycleState() {
    return lifecycleState;
  }

  // ---- host activity events ----

  public void onHostResume(Activity activity) {
    onHostResume(activity, null);
  }

  public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
    synchronized (this) {
      currentActivity = activity;
      defaultBackButtonHandler = defaultBackButtonImpl;
      lifecycleState = LifecycleState.RESUMED;
    }
    ReactContext context = currentReactContext;
    if (context != null) {
      context.onHostResume(activity);
    }
  }

  public void onHostPause() {
    synchronized (this) {
      defaultBackButtonHandler = null;
      lifecycleState = LifecycleState.BEFORE_RESUME;
    }
    ReactContext context = currentReactContext;
    if (context != null) {
      context.onHostPause();
    }
  }

  /** Pauses only if {@code activity} is the current host activity. */
  public void onHostPause(Activity activity) {
    if (activity == currentActivity) {
      onHostPause();
    }
  }

  public void onHostDestroy() {
    synchronized (this) {
      defaultBackButtonHandler = null;
      currentActivity = null;
      lifecycleState = LifecycleState.BEFORE_CREATE;
    }
    ReactContext context = currentReactContext;
    if (context != null) {
      context.onHostDestroy();
    }
  }

  /** Destroys only if {@code activity} is the current host activity. */
  public void onHostDestroy(Activity activity) {
    if (activity == currentActivity) {
      onHostDestroy();
    }
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    ReactContext context = currentReactContext;
    if (context != null) {
      context.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  public void onNewIntent(Intent intent) {
    ReactContext context = currentReactContext;
    if (context != null) {
      context.onNewIntent(currentActivity, intent);
    }
  }

  public void onBackPressed() {
    ReactContext context = currentReactContext;
    if (context != null) {
      context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit("hardwareBackPress", null);
      return;
    }
    DefaultHardwareBackBtnHandler handler = defaultBackButtonHandler;
    if (handler != null) {
      handler.invokeDefaultOnBackPressed();
    }
  }

  /** Drops the context (after telling it the host is gone) and its view managers. */
  public void destroy() {
    ReactContext context;
    synchronized (this) {
      context = currentReactContext;
      currentReactContext = null;
      hasStartedCreatingInitialContext = false;
      viewManagers.clear();
      currentActivity = null;
      defaultBackButtonHandler = null;
      lifecycleState = LifecycleState.BEFORE_CREATE;
    }
    if (context != null) {
      context.onHostDestroy();
    }
  }
}

// Stand-in for React Native (no JS engine here): per-application configuration (packages,
// developer support, JS entry names) and the lazily built ReactInstanceManager using it.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {

  private final Application application;
  private ReactInstanceManager reactInstanceManager;

  protected ReactNativeHost(Application application) {
    this.application = application;
  }

  public Application getApplication() {
    return application;
  }

  /** Builds the manager on first call, then returns the same one until clear(). */
  public synchronized ReactInstanceManager getReactInstanceManager() {
    if (reactInstanceManager == null) {
      reactInstanceManager = createReactInstanceManager();
    }
    return reactInstanceManager;
  }

  public synchronized boolean hasInstance() {
    return reactInstanceManager != null;
  }

  /** Destroys the current manager, if any; the next getReactInstanceManager() builds a new one. */
  public synchronized void clear() {
    if (reactInstanceManager != null) {
      reactInstanceManager.destroy();
      reactInstanceManager = null;
    }
  }

  protected ReactInstanceManager createReactInstanceManager() {
    return new ReactInstanceManager(application, getPackages(), getJSMainModuleName(),
        getBundleAssetName(), getUseDeveloperSupport());
  }

  public abstract boolean getUseDeveloperSupport();

  protected abstract List<ReactPackage> getPackages();

  protected String getJSMainModuleName() {
    return "index";
  }

  /** Name of the bundled JS asset; kept for the callers, nothing is loaded here. */
  protected String getBundleAssetName() {
    return "index.android.bundle";
  }
}

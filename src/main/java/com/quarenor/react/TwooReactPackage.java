/*
 * Registers the app's native side with React Native: two ad view managers and nine native modules,
 * all built against the given React context. The dependencies arrive once through the injected
 * constructor and are kept in final fields. createNativeModules then hands the same serializer and
 * error bundle factory to seven of the modules, so their replies and errors share one encoding.
 */
package com.quarenor.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.quarenor.exception.ErrorBundleFactory;
import com.quarenor.reactmodules.CachingModule;
import com.quarenor.reactmodules.InviteModule;
import com.quarenor.reactmodules.components.FbAdViewManager;
import com.quarenor.reactmodules.components.FbNativeAdSearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class TwooReactPackage implements ReactPackage {

  private final ReactSerializer serializer;
  private final ErrorBundleFactory errorBundleFactory;
  private final ApiUseCase apiUseCase;
  private final CachingUseCase cachingUseCase;

  /**
   * Marked for injection so the factory can build the package; each argument is stored as given
   * and reused by every module built afterwards.
   */
  @Inject public TwooReactPackage(final ReactSerializer serializer,
      final ErrorBundleFactory errorBundleFactory, final ApiUseCase apiUseCase,
      final CachingUseCase cachingUseCase) {
    this.serializer = serializer;
    this.errorBundleFactory = errorBundleFactory;
    this.apiUseCase = apiUseCase;
    this.cachingUseCase = cachingUseCase;
  }

  @Override public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // Arrays.asList over an array gives a fixed-size list, so callers can replace entries but
    // cannot add or remove view managers.
    return Arrays.asList(new ViewManager[] {
        new FbAdViewManager(reactContext),
        new FbNativeAdSearch(reactContext)
    });
  }

  @Override public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // A new list and new module instances are made on each call, so no module instance is shared
    // between calls.
    List<NativeModule> modules = new ArrayList<>();

    // Only the API module takes a use case. The caching and invite modules are the newest version's
    // (the device store of utils.ReactStorage; the invite channels); the rest need just the
    // context, serializer and error factory.
    modules.add(new ApiModule(reactContext, serializer, errorBundleFactory, apiUseCase));
    modules.add(new ApplicationModule(reactContext, serializer, errorBundleFactory));
    modules.add(new CachingModule(reactContext));
    modules.add(new GenericDialogModule(reactContext, serializer, errorBundleFactory));
    modules.add(new InviteModule(reactContext));
    modules.add(new NativePermissionModule(reactContext, serializer, errorBundleFactory));
    modules.add(new PaywallModule(reactContext, serializer, errorBundleFactory));
    modules.add(new SegmentViralityModule(reactContext, serializer, errorBundleFactory));
    modules.add(new UIModule(reactContext, serializer, errorBundleFactory));

    return modules;
  }
}

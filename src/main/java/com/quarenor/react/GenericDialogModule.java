package com.quarenor.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.quarenor.exception.ErrorBundleFactory;

/**
 * Host M's React module "GenericDialogModule", registered by TwooReactPackage. No caller in the tree shows its
 * methods (the JS bundle is not in the tree), so it offers none.
 */
public class GenericDialogModule extends BaseModule {

  public GenericDialogModule(ReactApplicationContext reactContext, ReactSerializer serializer,
      ErrorBundleFactory errorBundleFactory) {
    super(reactContext, serializer, errorBundleFactory);
  }

  @Override
  public String getName() {
    return "GenericDialogModule";
  }
}

// Stand-in for React Native (no JS engine here): the application-wide ReactContext that
// ReactInstanceManager creates and hands to packages and native modules.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

  public ReactApplicationContext(Context context) {
    super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
  }
}

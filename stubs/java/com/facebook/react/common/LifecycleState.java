// Stand-in for React Native (no JS engine here): where the host activity is in its lifecycle, as
// tracked by ReactContext and ReactInstanceManager.
package com.facebook.react.common;

public enum LifecycleState {
  BEFORE_CREATE,
  BEFORE_RESUME,
  RESUMED
}

// Stand-in for React Native (no JS engine here): told when the host activity resumes, pauses or
// is destroyed (see ReactContext.onHostResume/onHostPause/onHostDestroy).
package com.facebook.react.bridge;

public interface LifecycleEventListener {

  void onHostResume();

  void onHostPause();

  void onHostDestroy();
}

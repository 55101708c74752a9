// Stand-in for React Native (no JS engine here): an activity that can run a runtime permission
// request and report the result to a PermissionListener.
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {
  void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}

// Stand-in for React Native (no JS engine here): receives the result of
// PermissionAwareActivity.requestPermissions. Returning true means it is done and can be dropped.
package com.facebook.react.modules.core;

public interface PermissionListener {
  boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}

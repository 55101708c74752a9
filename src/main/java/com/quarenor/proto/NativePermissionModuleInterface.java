/*
 * Declares the permission calls a React Native module exposes; each returns void and answers
 * through its Promise.
 */
package com.quarenor.proto;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;

public interface NativePermissionModuleInterface {
  void permissionState(String permissionId, Promise promise);

  void request(ReadableArray permissionIds, Promise promise);

  void hasPermissions(ReadableArray permissionIds, Promise promise);
}

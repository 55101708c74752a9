/*
 * Lets JavaScript check, request and query runtime permissions by abstract names such as PHOTO or
 * LOCATION, which getPermissions expands into the Android permissions behind them. Each entry
 * point first converts the names, rejecting with ERROR_COMPLETE_FAIL on failure, then rejects if
 * no current activity can be used, and otherwise calls the Permissions helper. hasPermissions
 * answers directly; request and permissionState settle the promise from the report or error
 * listener of the asynchronous permission flow.
 */
package com.quarenor.react;

import android.Manifest;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.quarenor.exception.ErrorBundleFactory;
import com.quarenor.proto.ErrorCodeEnum;
import com.quarenor.proto.NativePermissionEnum;
import com.quarenor.proto.NativePermissionModuleInterface;
import com.quarenor.proto.NativePermissionStateEnum;
import com.quarenor.util.ReactUtil;
import com.quarenor.util.permission.Permissions;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Exposes react native access to Android runtime permissions
 */
public class NativePermissionModule extends BaseModule implements NativePermissionModuleInterface {

  public NativePermissionModule(ReactApplicationContext reactContext, ReactSerializer serializer,
      ErrorBundleFactory errorBundleFactory) {
    super(reactContext, serializer, errorBundleFactory);
  }

  @Override
  public String getName() {
    return "NativePermissionModule";
  }

  @Override
  @ReactMethod
  public void hasPermissions(ReadableArray givenPermissions, final Promise promise) {
    String[] reactPermissions = ReactUtil.deconstruct(givenPermissions, String.class);

    String[] androidPermissions;
    // Name conversion runs before the activity check, so an unknown name rejects with
    // ERROR_COMPLETE_FAIL even when no activity is available.
    try {
      androidPermissions = getPermissions(reactPermissions);
    } catch (Exception exception) {
      promiseReject(promise, ErrorCodeEnum.ERROR_COMPLETE_FAIL, exception);
      return;
    }

    if (!getCanUseCurrentActivity()) {
      promiseRejectActivityDoesNotExist(promise);
    } else {
      // Resolves the boolean the Permissions helper computes for the whole expanded set.
      promise.resolve(Permissions.hasPermissions(getCurrentActivity(), androidPermissions));
    }
  }

  @Override
  @ReactMethod
  public void request(ReadableArray givenPermissions, final Promise promise) {
    String[] reactPermissions = ReactUtil.deconstruct(givenPermissions, String.class);

    String[] androidPermissions;
    try {
      androidPermissions = getPermissions(reactPermissions);
    } catch (Exception exception) {
      promiseReject(promise, ErrorCodeEnum.ERROR_COMPLETE_FAIL, exception);
      return;
    }

    if (!getCanUseCurrentActivity()) {
      promiseRejectActivityDoesNotExist(promise);
    } else {
      Permissions.askPermissions(getCurrentActivity(), new MultiplePermissionsListener() {
        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {
          // Resolves true only when every expanded permission was granted; a partial grant, such
          // as CAMERA allowed but RECORD_AUDIO refused for VIDEO, resolves false rather than
          // rejecting.
          promise.resolve(report.areAllPermissionsGranted());
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
            PermissionToken token) {
          // Continuing lets the request proceed past the rationale callback instead of being
          // cancelled.
          token.continuePermissionRequest();
        }
      }, new PermissionRequestErrorListener() {
        @Override
        public void onError(DexterError error) {
          promiseReject(promise, ErrorCodeEnum.ERROR_COMPLETE_FAIL, new Exception(error.toString()));
        }
      }, androidPermissions);
    }
  }

  @Override
  @ReactMethod
  public void permissionState(String permission, final Promise promise) {

    String[] androidPermissions;
    try {
      // One abstract name may still expand to several Android permissions, e.g. VIDEO to three,
      // and the state below is derived for all of them together.
      androidPermissions = getPermissions(new String[] {permission});
    } catch (Exception exception) {
      promiseReject(promise, ErrorCodeEnum.ERROR_COMPLETE_FAIL, exception);
      return;
    }

    if (!getCanUseCurrentActivity()) {
      promiseRejectActivityDoesNotExist(promise);
    } else {
      Permissions.askPermissions(getCurrentActivity(), new MultiplePermissionsListener() {
        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {
          // Checks run in order: all granted gives authorized; otherwise any permanently denied
          // gives denied, even if others were granted; anything else, such as an ordinary denial,
          // gives not determined.
          if (report.areAllPermissionsGranted()) {
            promise.resolve(NativePermissionStateEnum.PERMISSION_AUTHORIZED.getName());
          } else if (report.isAnyPermissionPermanentlyDenied()) {
            promise.resolve(NativePermissionStateEnum.PERMISSION_DENIED.getName());
          } else {
            promise.resolve(NativePermissionStateEnum.PERMISSION_NOT_DETERMINED.getName());
          }
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
            PermissionToken token) {
          // Unlike request, this callback cancels the request when a rationale is due instead of
          // continuing it.
          token.cancelPermissionRequest();
        }
      }, new PermissionRequestErrorListener() {
        @Override
        public void onError(DexterError error) {
          promiseReject(promise, ErrorCodeEnum.ERROR_COMPLETE_FAIL, new Exception(error.toString()));
        }
      }, androidPermissions);
    }
  }

  /**
   * Collects into a set, so overlapping names add no duplicates: PHOTO plus VIDEO yields CAMERA,
   * WRITE_EXTERNAL_STORAGE and RECORD_AUDIO, three entries in unspecified order. Empty input gives
   * an empty array. A name that is no enum constant makes valueOf throw IllegalArgumentException,
   * and a constant without a case reaches the default branch; callers turn both into a rejection.
   */
  protected String[] getPermissions(String[] reactPermissions) throws Exception {
    Set<String> androidPermission = new HashSet<>();
    for (String permissionString : reactPermissions) {
      NativePermissionEnum permission = NativePermissionEnum.valueOf(permissionString);
      switch (permission) {
        case PHOTO:
          androidPermission.add(Manifest.permission.CAMERA);
          androidPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
          break;
        case VIDEO:
          androidPermission.add(Manifest.permission.CAMERA);
          androidPermission.add(Manifest.permission.RECORD_AUDIO);
          androidPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
          break;
        case LIBRARY:
          androidPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
          break;
        case CONTACTS:
          androidPermission.add(Manifest.permission.READ_CONTACTS);
          break;
        case LOCATION:
          androidPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
          break;
        default:
          throw new Exception("Unimplemented permission used: " + permission.getName());
      }
    }
    return androidPermission.toArray(new String[androidPermission.size()]);
  }
}

/*
 * Declares the native UI operations callable from JavaScript: exiting the app, date, choice and
 * range dialogs, location and job pickers, and camera launch, each settling a promise.
 */
package com.quarenor.proto;

import com.facebook.react.bridge.Promise;

public interface UiModuleInterface {
  void exitApp(Promise promise);

  void showDatePicker(String setting, Promise promise);

  void showSingleChoiceInputDialog(String setting, Promise promise);

  void showMultipleChoiceInputDialog(String setting, Promise promise);

  void showRangeDialog(String setting, Promise promise);

  void showLocationPicker(Promise promise);

  void showJobPicker(Promise promise);

  void launchCameraApp(boolean frontFacing, Promise promise);
}

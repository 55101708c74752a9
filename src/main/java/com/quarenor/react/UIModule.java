/*
 * Exposes native UI to React Native: choice and date dialogs, job and location pickers, camera
 * capture and closing the current activity. Most calls first check that the current activity can
 * be used and otherwise reject their promise. Dialog calls deserialize a request through the
 * shared serializer and show a DialogFactory dialog. They answer through a listener that emits
 * DIALOG_ACTION_HAPPENED and resolves the promise. Picker and camera calls register a callback
 * with ReactActivityRequester under a request code, then start an activity for result with that
 * same code.
 */
package com.quarenor.react;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.FileProvider;

import be.midelin.intentbuilder.Flow;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.quarenor.base.dialog.DialogAction;
import com.quarenor.base.dialog.DialogFactory;
import com.quarenor.base.dialog.DialogListener;
import com.quarenor.base.dialog.Dialogs;
import com.quarenor.exception.ErrorBundleFactory;
import com.quarenor.proto.CameraOutputModel;
import com.quarenor.proto.DatePickerResponseModel;
import com.quarenor.proto.DialogActionEnum;
import com.quarenor.proto.ErrorCodeEnum;
import com.quarenor.proto.EventEnum;
import com.quarenor.proto.MultipleChoiceInputDialogRequestModel;
import com.quarenor.proto.MultipleChoiceInputDialogResponseModel;
import com.quarenor.proto.SingleChoiceInputDialogRequestModel;
import com.quarenor.proto.SingleChoiceInputDialogResponseModel;
import com.quarenor.proto.UiModuleInterface;
import com.quarenor.util.UIUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

class UIModule extends BaseModule implements UiModuleInterface {

  /**
   * Each dialog call replaces this with its own listener, so it refers only to the most recently
   * opened dialog's callback.
   */
  private DialogListener listener;

  /**
   * Each request code is given both to ReactActivityRequester.makeRequest and to the activity
   * launch in the same method, so the two must stay equal; the three codes differ so pending
   * requests of different kinds carry distinct codes.
   */
  private int PICK_JOB = 1;
  private int PICK_LOCATION = 2;
  private static final int TAKE_PHOTO = 101;
  /**
   * Set by launchCameraApp before the camera starts and read again in its result callback; a
   * second launch before the first returns overwrites it.
   */
  private Uri cameraPictureUri;

  UIModule(ReactApplicationContext reactContext,
      ReactSerializer serializer,
      ErrorBundleFactory errorBundleFactory) {
    super(reactContext, serializer, errorBundleFactory);
  }

  @Override @ReactMethod
  public void showSingleChoiceInputDialog(final String dialogRequest, final Promise promise) {
    // With no usable activity nothing is shown, and the promise is rejected through
    // promiseRejectActivityDoesNotExist.
    if (getCanUseCurrentActivity()) {
      listener = new DialogListener() {
        @Override
        public void onAction(DialogAction dialogAction) {
          SingleChoiceInputDialogResponseModel modelResponse =
              new SingleChoiceInputDialogResponseModel();
          if (dialogAction.getData() != null) {
            // The data's text form must parse as an integer; for example, data 2 gives "2" and
            // value 2, while non-numeric text makes Integer.valueOf throw NumberFormatException.
            modelResponse.setValue(Integer.valueOf(dialogAction.getData().toString()));
          }

          // Maps the dialog's action one to one onto the protocol enum; an action outside these
          // four leaves the response's action unset.
          switch (dialogAction.action) {
            case POSITIVE:
              modelResponse.setAction(DialogActionEnum.POSITIVE);
              break;
            case NEGATIVE:
              modelResponse.setAction(DialogActionEnum.NEGATIVE);
              break;
            case NEUTRAL:
              modelResponse.setAction(DialogActionEnum.NEUTRAL);
              break;
            case ITEM_SELECT:
              modelResponse.setAction(DialogActionEnum.ITEM_SELECT);
              break;
          }
          // Each action both emits DIALOG_ACTION_HAPPENED with the response and resolves the
          // promise with its serialized form, so JS can either listen for the event or await the
          // call.
          sendEvent(EventEnum.DIALOG_ACTION_HAPPENED, modelResponse);
          promise.resolve(serializer.serialize(modelResponse));
        }
      };
      // The listener is built first, and the deserialized request's fields are then passed with it
      // to the dialog factory.
      SingleChoiceInputDialogRequestModel modelRequest =
          serializer.deserialize(dialogRequest, SingleChoiceInputDialogRequestModel.class);
      Dialogs dialog =
          DialogFactory.getReactSingleChoiceDialog(modelRequest.getTitle(),
              modelRequest.getMessage(), modelRequest.getOptions(), modelRequest.getValue(),
              modelRequest.getOkButton(), modelRequest.getCancelButton(),
              modelRequest.getNeutralButton(), listener);
      // The cast requires the current activity to be a FragmentActivity; any other activity type
      // throws ClassCastException here.
      dialog.show(((FragmentActivity) getCurrentActivity()).getSupportFragmentManager());
    } else {
      promiseRejectActivityDoesNotExist(promise);
    }
  }

  @Override @ReactMethod
  public void showMultipleChoiceInputDialog(final String dialogRequest, final Promise promise) {
    if (getCanUseCurrentActivity()) {
      listener = new DialogListener() {
        @Override
        public void onAction(DialogAction dialogAction) {
          MultipleChoiceInputDialogResponseModel modelResponse =
              new MultipleChoiceInputDialogResponseModel();
          if (dialogAction.getData() != null) {
            // The dialog must supply an int array as its data, or this cast throws
            // ClassCastException.
            modelResponse.setValue((int[]) dialogAction.getData());
          }
          switch (dialogAction.action) {
            case POSITIVE:
              modelResponse.setAction(DialogActionEnum.POSITIVE);
              break;
            case NEGATIVE:
              modelResponse.setAction(DialogActionEnum.NEGATIVE);
              break;
            case NEUTRAL:
              modelResponse.setAction(DialogActionEnum.NEUTRAL);
              break;
            case ITEM_SELECT:
              modelResponse.setAction(DialogActionEnum.ITEM_SELECT);
              break;
          }
          sendEvent(EventEnum.DIALOG_ACTION_HAPPENED, modelResponse);
          promise.resolve(serializer.serialize(modelResponse));
        }
      };
      MultipleChoiceInputDialogRequestModel modelRequest =
          serializer.deserialize(dialogRequest, MultipleChoiceInputDialogRequestModel.class);
      Dialogs dialog =
          DialogFactory.getReactMultipleChoiceDialog(modelRequest.getTitle(),
              modelRequest.getOptions(), modelRequest.getSelectedOptions(),
              modelRequest.getMaxOptions(), modelRequest.getOkButton(),
              modelRequest.getCancelButton(), modelRequest.getNeutralButton(), listener);
      dialog.show(((FragmentActivity) getCurrentActivity()).getSupportFragmentManager());
    } else {
      promiseRejectActivityDoesNotExist(promise);
    }
  }

  @ReactMethod @Override
  public void showJobPicker(final Promise promise) {
    if (getCanUseCurrentActivity()) {

      // The callback is registered before the activity starts at the launch below, so it is in
      // place before any result comes back.
      ReactActivityRequester.makeRequest(getReactApplicationContext(), PICK_JOB,
          new ReactActivityRequester.RequestFullfiller() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
              // resultCode is ignored. A null intent or a missing RETURN_JOB extra resolves with
              // null rather than rejecting, so a cancelled pick reaches JS as null.
              if (data != null && data.hasExtra("RETURN_JOB")) {
                promise.resolve(serializer.serialize(data.getExtras().get("RETURN_JOB")));
              } else {
                promise.resolve(null);
              }
            }
          });
      Flow.launchJobAutoCompleterActivityForResult(getCurrentActivity(), PICK_JOB, true);
    } else {
      promiseRejectActivityDoesNotExist(promise);
    }
  }

  @ReactMethod @Override
  public void showLocationPicker(final Promise promise) {
    if (getCanUseCurrentActivity()) {

      ReactActivityRequester.makeRequest(getReactApplicationContext(), PICK_LOCATION,
          new ReactActivityRequester.RequestFullfiller() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
              // As with the job picker, a missing RETURN_LOCATION extra or null data resolves with
              // null.
              if (data != null && data.hasExtra("RETURN_LOCATION")) {
                promise.resolve(
                    serializer.serialize(data.getExtras().get("RETURN_LOCATION")));
              } else {
                promise.resolve(null);
              }
            }
          });

      Flow.launchLocationAutoCompleterActivityForResult(getCurrentActivity(), PICK_LOCATION);
    } else {
      promiseRejectActivityDoesNotExist(promise);
    }
  }

  @ReactMethod @Override
  public void showDatePicker(String initialtimestampString, final Promise promise) {
    if (getCanUseCurrentActivity()) {
      listener = new DialogListener() {
        @Override
        public void onAction(DialogAction dialogAction) {
          DatePickerResponseModel modelResponse = new DatePickerResponseModel();

          switch (dialogAction.action) {
            case POSITIVE:
              modelResponse.setAction(DialogActionEnum.POSITIVE);
              break;
            case NEGATIVE:
              modelResponse.setAction(DialogActionEnum.NEGATIVE);
              break;
            case NEUTRAL:
              modelResponse.setAction(DialogActionEnum.NEUTRAL);
              break;
            case ITEM_SELECT:
              modelResponse.setAction(DialogActionEnum.ITEM_SELECT);
              break;
          }
          if (dialogAction.getData() != null) {
            Calendar datePick = (Calendar) dialogAction.getData();
            // Milliseconds are turned into whole seconds; for example, 1,700,000,123,456 ms
            // becomes 1,700,000,123. The int cast keeps the value correct only up to 2,147,483,647
            // seconds.
            modelResponse.setValue((int) (datePick.getTimeInMillis() / 1000));
          }
          sendEvent(EventEnum.DIALOG_ACTION_HAPPENED, modelResponse);
          promise.resolve(serializer.serialize(modelResponse));
        }
      };
      Dialogs dialog;
      // A null string opens the dialog at its default date. Otherwise the text must be a decimal
      // long, or Long.parseLong throws NumberFormatException before any dialog appears.
      if (initialtimestampString != null) {
        long initialtimestamp = Long.parseLong(initialtimestampString);
        dialog = DialogFactory.getDateDialog(initialtimestamp, listener);
      } else {
        dialog = DialogFactory.getDateDialog(listener);
      }
      dialog.show(((FragmentActivity) getCurrentActivity()).getSupportFragmentManager());
    } else {
      promiseRejectActivityDoesNotExist(promise);
    }
  }

  @ReactMethod @Override
  public void showRangeDialog(String dialogRequest, final Promise promise) {
    // Throws an Error on every call, so the promise is never resolved or rejected.
    throw new Error("Deprecated");
  }

  @Override @ReactMethod
  public void launchCameraApp(boolean isVideo, final Promise promise) {
    if (UIUtil.hasCamera(getCurrentActivity())) {
      try {
        // getImageFile always returns the same path, so each capture writes over the previous one.
        final File imageFile = getImageFile();
        // FileProvider.getUriForFile returns a content URI; the authority must match a provider
        // declared in the manifest whose paths cover the images directory, or it throws
        // IllegalArgumentException.
        cameraPictureUri = FileProvider.getUriForFile(getReactApplicationContext(),
            "com.quarenor.provider", imageFile);
        Timber.v(cameraPictureUri.toString());

        // Capture a video or a photo into the shared file
        final String action = isVideo ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE;
        Intent pictureChooseIntent = new Intent(action);
        pictureChooseIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        pictureChooseIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPictureUri);

        // Grants read and write on the URI to every activity that can handle the capture intent,
        // so whichever camera app ends up handling it can write into this app's file.
        List<ResolveInfo> resInfoList = getReactApplicationContext().getPackageManager()
            .queryIntentActivities(pictureChooseIntent,
                PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
          String packageName = resolveInfo.activityInfo.packageName;
          getReactApplicationContext().grantUriPermission(packageName, cameraPictureUri,
              Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The activity check comes only after the file is made and the grants are given; if it
        // fails, the promise is rejected and the camera never starts.
        if (getCanUseCurrentActivity()) {
          ReactActivityRequester.makeRequest(getReactApplicationContext(), TAKE_PHOTO,
              new ReactActivityRequester.RequestFullfiller() {
                @Override public void onActivityResult(int resultCode, Intent data) {
                  // RESULT_OK resolves with the URI, and RESULT_CANCELED rejects with
                  // ERROR_CAMERA_CANCELLED; any other result code neither resolves nor rejects.
                  switch (resultCode) {
                    case Activity.RESULT_OK:
                      CameraOutputModel cameraOutputModel = new CameraOutputModel();
                      // The stored value is the content URI string from FileProvider, not a file
                      // system path.
                      cameraOutputModel.setPath(cameraPictureUri.toString());
                      promise.resolve(serializer.serialize(cameraOutputModel));
                      break;

                    case Activity.RESULT_CANCELED:
                      promiseReject(promise, ErrorCodeEnum.ERROR_CAMERA_CANCELLED,
                          new Exception("Camera cancelled."));
                      break;

                    default:
                      break;
                  }
                }
              });
          getCurrentActivity().startActivityForResult(pictureChooseIntent, TAKE_PHOTO);
        } else {
          promiseRejectActivityDoesNotExist(promise);
        }
      } catch (IOException e) {
        Timber.e(e, "Error creating file for image capture");
        // An IOException can come only from getImageFile here, and it is passed straight to the
        // promise's rejection.
        promise.reject(e);
      }
    } else {
      // Reached when UIUtil.hasCamera reports no camera for the current activity; no file is made
      // in this case.
      promise.reject(new Exception("No camera available."));
    }
  }

  @ReactMethod @Override
  public void exitApp(final Promise promise) {
    // On success the activity is finished and the promise is not settled; it is touched only in
    // the rejection branch.
    if (getCanUseCurrentActivity()) {
      getCurrentActivity().finish();
    } else {
      promiseRejectActivityDoesNotExist(promise);
    }
  }

  /**
   * React Native uses this name to expose the module to JS, so it must match what the JS side
   * calls.
   */
  @Override public String getName() {
    return "UiModule";
  }

  /**
   * Resolves files/images/imagepicked.jpg under the app's files directory. It creates the images
   * directory when missing and throws IOException if that fails, then creates the file if it is
   * absent.
   */
  private File getImageFile() throws IOException {
    String fileName = "imagepicked.jpg";
    File imagePath = new File(getReactApplicationContext().getFilesDir(), "images");
    File file = new File(imagePath, fileName);
    File parent = file.getParentFile();
    if (!parent.exists() && !parent.mkdirs()) {
      throw new IOException("Couldn't create dir: " + parent);
    }
    if (!file.exists()) {
      file.createNewFile();
    }
    return file;
  }
}

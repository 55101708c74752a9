package com.quarenor.react;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.quarenor.exception.ErrorBundleFactory;
import com.quarenor.proto.ErrorCodeEnum;
import com.quarenor.proto.EventEnum;

import rx.Observable;

/**
 * Base of the app's React modules: the shared serializer and error factory, the current-activity
 * check, promise rejections with the app's error codes, and events to JavaScript.
 */
public abstract class BaseModule extends ReactContextBaseJavaModule {

  protected final ReactSerializer serializer;
  protected final ErrorBundleFactory errorBundleFactory;

  public BaseModule(ReactApplicationContext reactContext, ReactSerializer serializer,
      ErrorBundleFactory errorBundleFactory) {
    super(reactContext);
    this.serializer = serializer;
    this.errorBundleFactory = errorBundleFactory;
  }

  /** True when there is a current activity that is not finishing. */
  protected boolean getCanUseCurrentActivity() {
    Activity activity = getCurrentActivity();
    return activity != null && !activity.isFinishing();
  }

  protected void promiseReject(Promise promise, ErrorCodeEnum code, Throwable throwable) {
    promise.reject(code.getName(), throwable.getMessage(), throwable);
  }

  protected void promiseRejectActivityDoesNotExist(Promise promise) {
    promise.reject(ErrorCodeEnum.ERROR_ACTIVITY_DOES_NOT_EXIST.getName(),
        "No current activity");
  }

  /** Emits the event with the serialized data (or none) to JavaScript. */
  protected void sendEvent(EventEnum event, Object data) {
    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(event.getName(), data == null ? null : serializer.serialize(data));
  }

  /** Resolves the promise with the observable's JSON string, or rejects it with its error. */
  protected void autosubscribeJsonPromise(Observable<String> observable, final Promise promise) {
    observable.subscribe(new PromiseSubscriber<String>(getReactApplicationContext(), promise,
        errorBundleFactory, serializer) {
      @Override
      public void onNext(String json) {
        promise.resolve(json);
      }
    });
  }
}

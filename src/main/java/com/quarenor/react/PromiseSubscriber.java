/*
 * Turns an observable's error into a React promise rejection. The throwable is first wrapped in an
 * ErrorBundle by the factory; in plain mode the rejection carries a mapped error code and the
 * bundle's message, while in error-parsing mode the message is a serialized PromiseRejectDataModel
 * holding code, message, optional product, item and data fields, and a list of codes when several
 * errors are present.
 */
package com.quarenor.react;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.quarenor.base.rx.BaseSubscriber;
import com.quarenor.exception.ApiErrorException;
import com.quarenor.exception.ApiException;
import com.quarenor.exception.ErrorBundle;
import com.quarenor.exception.ErrorBundleFactory;
import com.quarenor.exception.NetworkConnectionException;
import com.quarenor.exception.NoNetworkException;
import com.quarenor.proto.ErrorCodeEnum;
import com.quarenor.proto.PromiseRejectDataModel;
import com.quarenor.util.MappingUtil;

import timber.log.Timber;

/**
 * Promise subscriber
 *
 * Rejects react promises when the observable reports an error
 */
public abstract class PromiseSubscriber<T> extends BaseSubscriber<T> {

  private final Promise promise;
  private final ErrorBundleFactory errorBundleFactory;
  private ReactSerializer serializer;
  /**
   * False unless the five-argument constructor sets it; selects the structured rejection format.
   */
  private boolean errorParsing = false;

  public PromiseSubscriber(Context context, Promise promise, ErrorBundleFactory errorBundleFactory,
      ReactSerializer serializer) {
    super(context);
    this.promise = promise;
    this.errorBundleFactory = errorBundleFactory;
    this.serializer = serializer;
  }

  public PromiseSubscriber(Context context, Promise promise, ErrorBundleFactory errorBundleFactory,
      ReactSerializer serializer, boolean errorParsing) {
    super(context);
    this.promise = promise;
    this.errorBundleFactory = errorBundleFactory;
    this.serializer = serializer;
    this.errorParsing = errorParsing;
  }

  @Override
  public void onErrorHappened(final Throwable e) {
    ErrorBundle errorBundle = errorBundleFactory.create(e, true);

    // API and network exceptions are not logged; every other throwable is logged as an error
    // before rejecting.
    if (!(e instanceof ApiException)
        && !(e instanceof ApiErrorException)
        && !(e instanceof NoNetworkException)
        && !(e instanceof NetworkConnectionException)) {
      Timber.e(e, "Promise rejection");
    }

    if (errorParsing) {
      PromiseRejectDataModel promiseRejectDataModel = new PromiseRejectDataModel();
      promiseRejectDataModel.setMessage(errorBundle.getErrorMessage());
      if (e instanceof ApiErrorException) {
        ApiErrorException apiErrorException = (ApiErrorException) e;
        promiseRejectDataModel.setProductId(apiErrorException.getProductId());
        promiseRejectDataModel.setItemId(apiErrorException.getItemid());
        promiseRejectDataModel.setData(apiErrorException.getObject());
      }
      // We can have just one error code in, or multiple errors
      if (errorBundle.getErrorCodes().length > 1 || errorBundle.hasMultipleErrors()) {
        promiseRejectDataModel.setCode(ErrorCodeEnum.ERROR_MULTIPLE_ERRORS);
        String[] errorCodes = new String[errorBundle.getErrorCodes().length];
        for (int i = 0; i < errorBundle.getErrorCodes().length; i++) {
          errorCodes[i] = MappingUtil.getErrorCodeFrom(errorBundle.getErrorCodes()[i]).getName();
        }
        promiseRejectDataModel.setErrorCodes(errorCodes);
      } else if (errorBundle.getErrorCodes().length > 0) {
        promiseRejectDataModel.setCode(MappingUtil.getErrorCodeFrom(
                errorBundle.getErrorCodes()[0]));
      } else {
        promiseRejectDataModel.setCode(ErrorCodeEnum.ERROR_COMPLETE_FAIL);
      }

      // The whole model's JSON becomes the message, so JavaScript must parse it to read the
      // fields; the code string is the chosen enum constant's name.
      promise.reject(promiseRejectDataModel.getCode().name(), serializer.serialize(
          promiseRejectDataModel),
          errorBundle.getThrowable());
    } else {
      promise.reject(MappingUtil.getErrorCodeFrom(errorBundle.getErrorCode()).name(),
          errorBundle.getErrorMessage(), errorBundle.getThrowable());
    }
  }
}

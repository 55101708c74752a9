package com.quarenor.react;

import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.interactor.UseCase;
import com.quarenor.net.ApiService;
import com.quarenor.proto.ApiRequestModel;

import java.io.File;
import java.util.Map;

import rx.Observable;

/**
 * The API calls JavaScript makes through ApiModule, run on the use case threads.
 */
public class ApiUseCase extends UseCase {

  private final ApiService apiService;

  public ApiUseCase(ApiService apiService, ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    super(threadExecutor, postExecutionThread);
    this.apiService = apiService;
  }

  public Observable<String> makeGenericRequest(ApiRequestModel requestModel,
      Map<String, File> fileParameters) {
    return apiService.makeGenericRequest(requestModel, fileParameters)
        .compose(this.<String>applySchedulers());
  }

  public Observable<String> makeGenericRequests(ApiRequestModel[] requestModels,
      Map<String, File>[] fileParameters) {
    return apiService.makeGenericRequests(requestModels, fileParameters)
        .compose(this.<String>applySchedulers());
  }
}

package com.quarenor.location;

import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.interactor.UseCase;
import com.quarenor.net.ApiService;
import com.quarenor.proto.LocationModel;

import java.util.List;

import rx.Observable;

/**
 * The places the host API suggests for what the user typed, for the location autocompleter.
 */
public class GetLocationSuggestionsUseCase extends UseCase {
    private final ApiService apiService;

    public GetLocationSuggestionsUseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
            ApiService apiService) {
        super(threadExecutor, postExecutionThread);
        this.apiService = apiService;
    }

    public Observable<List<LocationModel>> getSuggestions(String query) {
        return apiService.getLocationSuggestions(query).compose(this.<List<LocationModel>>applySchedulers());
    }
}

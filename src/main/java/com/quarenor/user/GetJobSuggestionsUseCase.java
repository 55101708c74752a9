package com.quarenor.user;

import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.interactor.UseCase;
import com.quarenor.net.ApiService;
import com.quarenor.proto.JobModel;

import java.util.List;

import rx.Observable;

/**
 * The jobs the host API suggests for what the user typed, for the job autocompleter.
 */
public class GetJobSuggestionsUseCase extends UseCase {
    private final ApiService apiService;

    public GetJobSuggestionsUseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
            ApiService apiService) {
        super(threadExecutor, postExecutionThread);
        this.apiService = apiService;
    }

    public Observable<List<JobModel>> getSuggestions(String query, boolean isMale) {
        return apiService.getJobSuggestions(query, isMale).compose(this.<List<JobModel>>applySchedulers());
    }
}

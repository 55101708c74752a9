package com.quarenor.di.other;

import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.location.GetCurrentLocationUseCase;
import com.quarenor.location.GetLocationSuggestionsUseCase;
import com.quarenor.location.LocationService;
import com.quarenor.net.ApiService;
import com.quarenor.user.GetJobSuggestionsUseCase;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module for the job and location autocompleters.
 */
@Module
public class AutoCompleterModule {

    @Provides
    GetJobSuggestionsUseCase provideJobs(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
            ApiService apiService) {
        return new GetJobSuggestionsUseCase(threadExecutor, postExecutionThread, apiService);
    }

    @Provides
    GetLocationSuggestionsUseCase provideLocations(ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread, ApiService apiService) {
        return new GetLocationSuggestionsUseCase(threadExecutor, postExecutionThread, apiService);
    }

    @Provides
    GetCurrentLocationUseCase provideLocationUseCase(LocationService locationService, ApiService apiService,
            ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new GetCurrentLocationUseCase(locationService, apiService, threadExecutor, postExecutionThread);
    }
}

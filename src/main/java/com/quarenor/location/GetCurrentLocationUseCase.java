/*
 * Resolves the device's current position into a location model. A quick fix from the location
 * service, falling back to the last known fix, is sent to the API as a coordinate lookup, and the
 * combined stream runs on the use case's schedulers.
 */
package com.quarenor.location;

import com.quarenor.app.DeviceLocation;
import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.interactor.UseCase;
import com.quarenor.net.ApiService;
import com.quarenor.proto.LocationModel;

import rx.Observable;
import rx.functions.Func1;

public class GetCurrentLocationUseCase extends UseCase {

    private final LocationService locationService;

    private final ApiService apiService;

    public GetCurrentLocationUseCase(final LocationService locationService,
            final ApiService apiService,
            final ThreadExecutor threadExecutor,
            final PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.locationService = locationService;
        this.apiService = apiService;
    }

    public Observable<LocationModel> getLocation() {
        return this.locationService.getQuicklyWithFallbackToLastKnown()
                .flatMap(new Func1<DeviceLocation, Observable<LocationModel>>() {
                    @Override
                    public Observable<LocationModel> call(final DeviceLocation loc) {
                        // A null fix skips the API call and emits a single null, so subscribers
                        // must be ready for a null model.
                        if (loc == null) {
                            return Observable.just(null);
                        }
                        return apiService.getLocationByCoordinates(loc.getLat(), loc.getLng());
                    }
                })
                .compose(applySchedulers());
    }
}

package com.quarenor.locationautocompleter;

import com.quarenor.base.rx.BaseMvpRxPresenter;
import com.quarenor.base.rx.PresenterSubscriber;
import com.quarenor.location.GetCurrentLocationUseCase;
import com.quarenor.location.GetLocationSuggestionsUseCase;
import com.quarenor.proto.LocationModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Asks the host API for the places matching what the user typed, or for the device's current
 * place, and hands them to the view.
 */
public class LocationAutoCompleterPresenter extends BaseMvpRxPresenter<LocationAutoCompleterView> {

    private final GetLocationSuggestionsUseCase getLocationSuggestionsUseCase;
    private final GetCurrentLocationUseCase getCurrentLocationUseCase;

    @Inject
    public LocationAutoCompleterPresenter(GetLocationSuggestionsUseCase getLocationSuggestionsUseCase,
            GetCurrentLocationUseCase getCurrentLocationUseCase) {
        this.getLocationSuggestionsUseCase = getLocationSuggestionsUseCase;
        this.getCurrentLocationUseCase = getCurrentLocationUseCase;
    }

    void search(String query) {
        add(getLocationSuggestionsUseCase.getSuggestions(query)
                .subscribe(new PresenterSubscriber<List<LocationModel>>(this) {
                    @Override
                    public void onErrorHappened(Throwable e) {
                        Timber.e(e, "Couldn't load location suggestions");
                    }

                    @Override
                    public void onNext(List<LocationModel> locations) {
                        if (isViewAttached()) getView().showSuggestions(locations);
                    }
                }));
    }

    /** The current place (none when the device has no location) as the only suggestion. */
    void loadCurrentLocation() {
        add(getCurrentLocationUseCase.getLocation()
                .subscribe(new PresenterSubscriber<LocationModel>(this) {
                    @Override
                    public void onErrorHappened(Throwable e) {
                        Timber.e(e, "Couldn't load the current location");
                    }

                    @Override
                    public void onNext(LocationModel location) {
                        List<LocationModel> locations = new ArrayList<>();
                        if (location != null) locations.add(location);
                        if (isViewAttached()) getView().showSuggestions(locations);
                    }
                }));
    }
}

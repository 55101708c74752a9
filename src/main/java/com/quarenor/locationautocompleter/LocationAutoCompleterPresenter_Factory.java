package com.quarenor.locationautocompleter;

import com.quarenor.location.GetCurrentLocationUseCase;
import com.quarenor.location.GetLocationSuggestionsUseCase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LocationAutoCompleterPresenter_Factory
    implements Factory<LocationAutoCompleterPresenter> {
  private final MembersInjector<LocationAutoCompleterPresenter> membersInjector;

  private final Provider<GetLocationSuggestionsUseCase> getLocationSuggestionsUseCaseProvider;

  private final Provider<GetCurrentLocationUseCase> getCurrentLocationUseCaseProvider;

  public LocationAutoCompleterPresenter_Factory(
      MembersInjector<LocationAutoCompleterPresenter> membersInjector,
      Provider<GetLocationSuggestionsUseCase> getLocationSuggestionsUseCaseProvider,
      Provider<GetCurrentLocationUseCase> getCurrentLocationUseCaseProvider) {
    this.membersInjector = membersInjector;
    this.getLocationSuggestionsUseCaseProvider = getLocationSuggestionsUseCaseProvider;
    this.getCurrentLocationUseCaseProvider = getCurrentLocationUseCaseProvider;
  }

  @Override
  public LocationAutoCompleterPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new LocationAutoCompleterPresenter(
            getLocationSuggestionsUseCaseProvider.get(), getCurrentLocationUseCaseProvider.get()));
  }

  public static Factory<LocationAutoCompleterPresenter> create(
      MembersInjector<LocationAutoCompleterPresenter> membersInjector,
      Provider<GetLocationSuggestionsUseCase> getLocationSuggestionsUseCaseProvider,
      Provider<GetCurrentLocationUseCase> getCurrentLocationUseCaseProvider) {
    return new LocationAutoCompleterPresenter_Factory(
        membersInjector, getLocationSuggestionsUseCaseProvider, getCurrentLocationUseCaseProvider);
  }
}

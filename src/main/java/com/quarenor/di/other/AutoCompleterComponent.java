package com.quarenor.di.other;

import com.quarenor.jobautocompleter.JobAutoCompleterActivity;
import com.quarenor.jobautocompleter.JobAutoCompleterPresenter;
import com.quarenor.location.GetCurrentLocationUseCase;
import com.quarenor.location.GetLocationSuggestionsUseCase;
import com.quarenor.locationautocompleter.LocationAutoCompleterActivity;
import com.quarenor.locationautocompleter.LocationAutoCompleterPresenter;
import com.quarenor.user.GetJobSuggestionsUseCase;

import dagger.Subcomponent;

/**
 * The job and location autocompleters' graph (a subcomponent of the activity component): their
 * presenters and the suggestion use cases of AutoCompleterModule.
 */
@Subcomponent(modules = {AutoCompleterModule.class})
public interface AutoCompleterComponent {
    JobAutoCompleterPresenter jobpresenter();

    void inject(JobAutoCompleterActivity activity);

    GetJobSuggestionsUseCase provideJobs();

    LocationAutoCompleterPresenter locationpresenter();

    void inject(LocationAutoCompleterActivity activity);

    GetLocationSuggestionsUseCase provideLocations();

    GetCurrentLocationUseCase provideLocationUseCase();
}

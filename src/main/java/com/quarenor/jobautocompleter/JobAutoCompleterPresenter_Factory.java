package com.quarenor.jobautocompleter;

import com.quarenor.user.GetJobSuggestionsUseCase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class JobAutoCompleterPresenter_Factory implements Factory<JobAutoCompleterPresenter> {
  private final MembersInjector<JobAutoCompleterPresenter> jobAutoCompleterPresenterMembersInjector;

  private final Provider<GetJobSuggestionsUseCase> getJobSuggestionsUseCaseProvider;

  public JobAutoCompleterPresenter_Factory(
      MembersInjector<JobAutoCompleterPresenter> jobAutoCompleterPresenterMembersInjector,
      Provider<GetJobSuggestionsUseCase> getJobSuggestionsUseCaseProvider) {
    this.jobAutoCompleterPresenterMembersInjector = jobAutoCompleterPresenterMembersInjector;
    this.getJobSuggestionsUseCaseProvider = getJobSuggestionsUseCaseProvider;
  }

  @Override
  public JobAutoCompleterPresenter get() {
    return MembersInjectors.injectMembers(
        jobAutoCompleterPresenterMembersInjector,
        new JobAutoCompleterPresenter(getJobSuggestionsUseCaseProvider.get()));
  }

  public static Factory<JobAutoCompleterPresenter> create(
      MembersInjector<JobAutoCompleterPresenter> jobAutoCompleterPresenterMembersInjector,
      Provider<GetJobSuggestionsUseCase> getJobSuggestionsUseCaseProvider) {
    return new JobAutoCompleterPresenter_Factory(
        jobAutoCompleterPresenterMembersInjector, getJobSuggestionsUseCaseProvider);
  }
}

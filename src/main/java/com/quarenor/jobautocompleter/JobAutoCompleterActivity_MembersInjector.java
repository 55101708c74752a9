package com.quarenor.jobautocompleter;

import com.quarenor.base.activity.BaseMvpActivity_MembersInjector;
import com.quarenor.exception.ErrorBundleFactory;
import com.quarenor.exception.ErrorMessageFactory;
import com.quarenor.util.toolbar.ToolbarHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills JobAutoCompleterActivity's injected fields, the base activity's first.
 */
public final class JobAutoCompleterActivity_MembersInjector
    implements MembersInjector<JobAutoCompleterActivity> {
  private final Provider<ErrorMessageFactory> errorMessageFactoryProvider;

  private final Provider<ErrorBundleFactory> errorBundleFactoryProvider;

  private final Provider<ToolbarHelper> toolbarHelperProvider;

  public JobAutoCompleterActivity_MembersInjector(
      Provider<ErrorMessageFactory> errorMessageFactoryProvider,
      Provider<ErrorBundleFactory> errorBundleFactoryProvider,
      Provider<ToolbarHelper> toolbarHelperProvider) {
    this.errorMessageFactoryProvider = errorMessageFactoryProvider;
    this.errorBundleFactoryProvider = errorBundleFactoryProvider;
    this.toolbarHelperProvider = toolbarHelperProvider;
  }

  public static MembersInjector<JobAutoCompleterActivity> create(
      Provider<ErrorMessageFactory> errorMessageFactoryProvider,
      Provider<ErrorBundleFactory> errorBundleFactoryProvider,
      Provider<ToolbarHelper> toolbarHelperProvider) {
    return new JobAutoCompleterActivity_MembersInjector(
        errorMessageFactoryProvider, errorBundleFactoryProvider, toolbarHelperProvider);
  }

  @Override
  public void injectMembers(JobAutoCompleterActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectErrorMessageFactory(instance, errorMessageFactoryProvider);
    BaseMvpActivity_MembersInjector.injectErrorBundleFactory(instance, errorBundleFactoryProvider);
    instance.toolbarHelper = toolbarHelperProvider.get();
  }
}

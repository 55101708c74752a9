package com.quarenor.webview;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.quarenor.base.activity.BaseMvpActivity_MembersInjector;
import com.quarenor.exception.ErrorBundleFactory;
import com.quarenor.exception.ErrorMessageFactory;
import com.quarenor.net.JavaScriptApi;
import com.quarenor.util.toolbar.ToolbarHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills WebviewActivity's injected fields, the base activity's first.
 */
public final class WebviewActivity_MembersInjector implements MembersInjector<WebviewActivity> {
  private final Provider<ErrorMessageFactory> errorMessageFactoryProvider;

  private final Provider<ErrorBundleFactory> errorBundleFactoryProvider;

  private final Provider<ToolbarHelper> toolbarHelperProvider;

  private final Provider<JavaScriptApi> javaScriptApiProvider;

  private final Provider<BillingProcessor> billingProcessorProvider;

  public WebviewActivity_MembersInjector(
      Provider<ErrorMessageFactory> errorMessageFactoryProvider,
      Provider<ErrorBundleFactory> errorBundleFactoryProvider,
      Provider<ToolbarHelper> toolbarHelperProvider,
      Provider<JavaScriptApi> javaScriptApiProvider,
      Provider<BillingProcessor> billingProcessorProvider) {
    this.errorMessageFactoryProvider = errorMessageFactoryProvider;
    this.errorBundleFactoryProvider = errorBundleFactoryProvider;
    this.toolbarHelperProvider = toolbarHelperProvider;
    this.javaScriptApiProvider = javaScriptApiProvider;
    this.billingProcessorProvider = billingProcessorProvider;
  }

  public static MembersInjector<WebviewActivity> create(
      Provider<ErrorMessageFactory> errorMessageFactoryProvider,
      Provider<ErrorBundleFactory> errorBundleFactoryProvider,
      Provider<ToolbarHelper> toolbarHelperProvider,
      Provider<JavaScriptApi> javaScriptApiProvider,
      Provider<BillingProcessor> billingProcessorProvider) {
    return new WebviewActivity_MembersInjector(errorMessageFactoryProvider, errorBundleFactoryProvider,
        toolbarHelperProvider, javaScriptApiProvider, billingProcessorProvider);
  }

  @Override
  public void injectMembers(WebviewActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectErrorMessageFactory(instance, errorMessageFactoryProvider);
    BaseMvpActivity_MembersInjector.injectErrorBundleFactory(instance, errorBundleFactoryProvider);
    instance.javaScriptApi = javaScriptApiProvider.get();
    instance.toolbarHelper = toolbarHelperProvider.get();
    instance.billingProcessor = billingProcessorProvider.get();
  }
}

/*
 * Dagger members injector for TwooReceiver that holds one provider per injected field:
 * analyticsUseCase, urlNavigator, paymentDetailsUseCase, localUserConfig, fcmUseCase,
 * contextDecorator and userUseCase. injectMembers takes a value from every provider and writes it
 * directly into the receiver's package-visible field, which works because both classes are in the
 * same package. The static inject methods each set a single field from a given provider.
 */
package com.quarenor.broadcast;

import com.quarenor.app.AnalyticsUseCase;
import com.quarenor.config.LocalUserConfig;
import com.quarenor.gcm.FcmUseCase;
import com.quarenor.navigation.UrlNavigator;
import com.quarenor.payment.PaymentDetailsUseCase;
import com.quarenor.react.ReactContextDecorator;
import com.quarenor.user.UserUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TwooReceiver_MembersInjector implements MembersInjector<TwooReceiver> {
  private final Provider<AnalyticsUseCase> analyticsUseCaseProvider;

  private final Provider<UrlNavigator> urlNavigatorProvider;

  private final Provider<PaymentDetailsUseCase> paymentDetailsUseCaseProvider;

  private final Provider<LocalUserConfig> localUserConfigProvider;

  private final Provider<FcmUseCase> fcmUseCaseProvider;

  private final Provider<ReactContextDecorator> contextDecoratorProvider;

  private final Provider<UserUseCase> userUseCaseProvider;

  /**
   * Providers are passed in field order; since each has a distinct type, the compiler rejects a
   * swapped pair.
   */
  public TwooReceiver_MembersInjector(
      Provider<AnalyticsUseCase> analyticsUseCaseProvider,
      Provider<UrlNavigator> urlNavigatorProvider,
      Provider<PaymentDetailsUseCase> paymentDetailsUseCaseProvider,
      Provider<LocalUserConfig> localUserConfigProvider,
      Provider<FcmUseCase> fcmUseCaseProvider,
      Provider<ReactContextDecorator> contextDecoratorProvider,
      Provider<UserUseCase> userUseCaseProvider) {  
    // The asserts only run with assertions enabled; otherwise a null provider is stored and throws
    // NullPointerException once injectMembers calls get() on it.
    assert analyticsUseCaseProvider != null;
    this.analyticsUseCaseProvider = analyticsUseCaseProvider;
    assert urlNavigatorProvider != null;
    this.urlNavigatorProvider = urlNavigatorProvider;
    assert paymentDetailsUseCaseProvider != null;
    this.paymentDetailsUseCaseProvider = paymentDetailsUseCaseProvider;
    assert localUserConfigProvider != null;
    this.localUserConfigProvider = localUserConfigProvider;
    assert fcmUseCaseProvider != null;
    this.fcmUseCaseProvider = fcmUseCaseProvider;
    assert contextDecoratorProvider != null;
    this.contextDecoratorProvider = contextDecoratorProvider;
    assert userUseCaseProvider != null;
    this.userUseCaseProvider = userUseCaseProvider;
  }

  /**
   * create only forwards to the constructor and keeps the same parameter order.
   */
  public static MembersInjector<TwooReceiver> create(
      Provider<AnalyticsUseCase> analyticsUseCaseProvider,
      Provider<UrlNavigator> urlNavigatorProvider,
      Provider<PaymentDetailsUseCase> paymentDetailsUseCaseProvider,
      Provider<LocalUserConfig> localUserConfigProvider,
      Provider<FcmUseCase> fcmUseCaseProvider,
      Provider<ReactContextDecorator> contextDecoratorProvider,
      Provider<UserUseCase> userUseCaseProvider) { 
    return new TwooReceiver_MembersInjector(
        analyticsUseCaseProvider, 
        urlNavigatorProvider, 
        paymentDetailsUseCaseProvider, 
        localUserConfigProvider, 
        fcmUseCaseProvider, 
        contextDecoratorProvider, 
        userUseCaseProvider);
  }

  @Override
  public void injectMembers(TwooReceiver instance) {  
    // A null receiver is rejected before any provider is asked for a value, so no get() runs in
    // that case.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    // get() runs on every injection, and TwooReceiver injects itself on each broadcast, so a
    // scoped provider gives the same object each time and an unscoped one gives a new one.
    instance.analyticsUseCase = analyticsUseCaseProvider.get();
    instance.urlNavigator = urlNavigatorProvider.get();
    instance.paymentDetailsUseCase = paymentDetailsUseCaseProvider.get();
    instance.localUserConfig = localUserConfigProvider.get();
    instance.fcmUseCase = fcmUseCaseProvider.get();
    instance.contextDecorator = contextDecoratorProvider.get();
    instance.userUseCase = userUseCaseProvider.get();
  }

  /**
   * Each static method sets exactly one field and, unlike injectMembers, does not check instance,
   * so a null instance throws NullPointerException on the assignment.
   */
  public static void injectAnalyticsUseCase(TwooReceiver instance, Provider<AnalyticsUseCase> analyticsUseCaseProvider) {  
    instance.analyticsUseCase = analyticsUseCaseProvider.get();
  }

  public static void injectUrlNavigator(TwooReceiver instance, Provider<UrlNavigator> urlNavigatorProvider) {  
    instance.urlNavigator = urlNavigatorProvider.get();
  }

  public static void injectPaymentDetailsUseCase(TwooReceiver instance, Provider<PaymentDetailsUseCase> paymentDetailsUseCaseProvider) {  
    instance.paymentDetailsUseCase = paymentDetailsUseCaseProvider.get();
  }

  public static void injectLocalUserConfig(TwooReceiver instance, Provider<LocalUserConfig> localUserConfigProvider) {  
    instance.localUserConfig = localUserConfigProvider.get();
  }

  public static void injectFcmUseCase(TwooReceiver instance, Provider<FcmUseCase> fcmUseCaseProvider) {  
    instance.fcmUseCase = fcmUseCaseProvider.get();
  }

  public static void injectContextDecorator(TwooReceiver instance, Provider<ReactContextDecorator> contextDecoratorProvider) {  
    instance.contextDecorator = contextDecoratorProvider.get();
  }

  public static void injectUserUseCase(TwooReceiver instance, Provider<UserUseCase> userUseCaseProvider) {  
    instance.userUseCase = userUseCaseProvider.get();
  }
}

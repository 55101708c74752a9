package com.quarenor.di.activity;

import com.facebook.react.ReactInstanceManager;
import com.quarenor.di.application.ApplicationComponent;
import com.quarenor.di.other.AutoCompleterComponent;
import com.quarenor.di.other.AutoCompleterModule;
import com.quarenor.di.other.PaywallComponent;
import com.quarenor.di.other.PaywallModule;
import com.quarenor.di.other.WebviewComponent;
import com.quarenor.di.other.WebviewModule;
import com.quarenor.di.user.UserComponent;
import com.quarenor.di.user.UserModule;
import com.quarenor.jobautocompleter.JobAutoCompleterActivity;
import com.quarenor.locationautocompleter.LocationAutoCompleterActivity;
import com.quarenor.main.MainActivity;
import com.quarenor.main.MainPresenter;
import com.quarenor.net.JavaScriptApi;
import com.quarenor.paywall.PaywallActivity;
import com.quarenor.user.UserUseCase;
import com.quarenor.webview.WebviewActivity;

import dagger.Component;

/**
 * Host M's per-screen graph, on top of the application component: the screens it injects, what
 * ActivityModule provides, and the screen subcomponents made with plus(...).
 */
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    void inject(WebviewActivity activity);

    void inject(MainActivity mainActivity);

    void inject(PaywallActivity paywallActivity);

    void inject(JobAutoCompleterActivity activity);

    void inject(LocationAutoCompleterActivity activity);

    JavaScriptApi provideJavaScriptApi();

    MainPresenter mainPresenter();

    ReactInstanceManager provideReactInstanceManager();

    UserUseCase provideGetMyselfUsercase();

    PaywallComponent plus(PaywallModule paywallModule);

    WebviewComponent plus(WebviewModule webviewModule);

    UserComponent plus(UserModule userModule);

    AutoCompleterComponent plus(AutoCompleterModule autoCompleterModule);
}

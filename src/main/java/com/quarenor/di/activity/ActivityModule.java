package com.quarenor.di.activity;

import android.app.Activity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.quarenor.R;
import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.net.JavaScriptApi;
import com.quarenor.rules.RuleService;
import com.quarenor.user.UserProxy;
import com.quarenor.user.UserUseCase;

import dagger.Module;
import dagger.Provides;

/**
 * Host M's per-screen bindings: the screen's Play billing processor (the screen handles its
 * events), the React instance of the app's React host, the web views' JavaScript bridge and the
 * use case that loads the current user.
 */
@Module
public class ActivityModule {

    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    /**
     * The app's Play licence key is not in the tree: R.string.billing_license_key is a placeholder
     * that verifies no signature, so the processor keeps checking purchases and refuses every one.
     */
    @Provides
    BillingProcessor providesBillingProcessor() {
        return new BillingProcessor(activity, activity.getString(R.string.billing_license_key),
                (BillingProcessor.IBillingHandler) activity);
    }

    @Provides
    ReactInstanceManager provideReactInstanceManager(ReactNativeHost reactNativeHost) {
        return reactNativeHost.getReactInstanceManager();
    }

    @Provides
    JavaScriptApi provideJavaScriptApi() {
        return new JavaScriptApi(activity);
    }

    @Provides
    UserUseCase provideGetMyselfUseCase(UserProxy userProxy, ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread, RuleService ruleService) {
        return new UserUseCase(threadExecutor, postExecutionThread, userProxy, ruleService);
    }
}

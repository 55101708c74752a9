/*
 * Registers the app's native modules and its one view manager with React Native, with each factory
 * call building fresh instances bound to the given application context.
 */
package com.quarenor;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.quarenor.reactmodules.ApplicationModule;
import com.quarenor.reactmodules.CachingModule;
import com.quarenor.reactmodules.IntentModule;
import com.quarenor.reactmodules.InviteModule;
import com.quarenor.reactmodules.CalvaTraModule;
import com.quarenor.reactmodules.PaywallModule;
import com.quarenor.reactmodules.components.CalvaTraViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TwooReactPackage implements ReactPackage {

    public TwooReactPackage() {

    }

    @Override
    public List<NativeModule> createNativeModules(final ReactApplicationContext reactContext) {
        // Six modules are added in a fixed order; each is constructed here, so a new React context
        // gets new module instances.
        final List<NativeModule> modules = new ArrayList<>();
        modules.add(new ApplicationModule(reactContext));
        modules.add(new CachingModule(reactContext));
        modules.add(new CalvaTraModule(reactContext));
        modules.add(new PaywallModule(reactContext));
        modules.add(new InviteModule(reactContext));
        modules.add(new IntentModule(reactContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(final ReactApplicationContext reactContext) {
        // Arrays.asList returns a fixed-size list holding the single CalvaTraViewManager; adding
        // to it later would throw.
        List<ViewManager> modules = Arrays.asList(new ViewManager[]{new CalvaTraViewManager(reactContext)});

        return modules;
    }
}

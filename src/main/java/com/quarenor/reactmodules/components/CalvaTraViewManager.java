/*
 * Registers the embedding view with React Native under the name returned by getName and forwards
 * its gender prop to a native module. It keeps a reference to the most recently created view.
 */
package com.quarenor.reactmodules.components;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.quarenor.reactmodules.CalvaTraModule;

public class CalvaTraViewManager extends SimpleViewManager<CalvaTraView> {

    private ReactApplicationContext reactContext;

    public CalvaTraViewManager(ReactApplicationContext reactContext) {
        super();
        this.reactContext = reactContext;
    }

    @ReactProp(name = "gender")
    public void setGender(CalvaTraView calvaTraView, String gender) {
        // The gender prop goes to CalvaTraModule and is silently dropped if that module is not
        // registered.
        CalvaTraModule module = reactContext.getNativeModule(CalvaTraModule.class);
        if (module != null) {
            module.setGender(gender);
        }
    }

    @Override
    public String getName() {
        return "MASSearch";
    }

    private CalvaTraView instance;

    /**
     * Only the latest view is tracked. Before a new one is made, the previous view runs its
     * host-destroy path, so its fragment is removed first. The previous view itself stays
     * registered as a lifecycle listener.
     */
    @Override
    public CalvaTraView createViewInstance(ThemedReactContext reactContext) {
        if (instance != null) {
            instance.onHostDestroy();
        }
        instance = new CalvaTraView(reactContext);
        return instance;
    }

}

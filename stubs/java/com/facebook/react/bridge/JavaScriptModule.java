// Stand-in for React Native (no JS engine here): marker for the JS-side modules that
// ReactContext.getJSModule(Class) hands out (the event emitters).
package com.facebook.react.bridge;

public interface JavaScriptModule {
}

// Stand-in for React Native (no JS engine here): what ReactInstanceManager calls when a back press
// is not taken by React (here: whenever no React context exists yet).
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
  void invokeDefaultOnBackPressed();
}

// Stand-in for React Native (no JS engine here): main-thread helpers. runOnUiThread always posts
// the runnable to the main Looper (it runs when that Looper next processes its queue).
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadUtil {

  private UiThreadUtil() {
  }

  public static boolean isOnUiThread() {
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }

  public static void runOnUiThread(Runnable runnable) {
    runOnUiThread(runnable, 0);
  }

  public static void runOnUiThread(Runnable runnable, long delayInMs) {
    new Handler(Looper.getMainLooper()).postDelayed(runnable, delayInMs);
  }
}

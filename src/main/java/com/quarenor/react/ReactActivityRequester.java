package com.quarenor.react;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Routes the result of a screen started from a React module back to the module: the request is
 * registered under its request code before the screen starts, and the first result with that
 * code is handed to it once.
 */
public final class ReactActivityRequester {

  public interface RequestFullfiller {
    void onActivityResult(int resultCode, Intent data);
  }

  private ReactActivityRequester() {
  }

  public static void makeRequest(final ReactApplicationContext context, final int requestCode,
      final RequestFullfiller fullfiller) {
    context.addActivityEventListener(new ActivityEventListener() {
      @Override
      public void onActivityResult(Activity activity, int code, int resultCode, Intent data) {
        if (code == requestCode) {
          context.removeActivityEventListener(this);
          fullfiller.onActivityResult(resultCode, data);
        }
      }

      @Override
      public void onNewIntent(Intent intent) {
      }
    });
  }
}

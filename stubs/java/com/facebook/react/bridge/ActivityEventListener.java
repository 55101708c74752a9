// Stand-in for React Native (no JS engine here): receives the host activity's results and new
// intents, forwarded by ReactContext.onActivityResult/onNewIntent.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public interface ActivityEventListener {

  void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

  void onNewIntent(Intent intent);
}

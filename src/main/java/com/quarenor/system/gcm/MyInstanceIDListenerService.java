package com.quarenor.system.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.quarenor.system.logging.Timber;

public class MyInstanceIDListenerService extends InstanceIDListenerService
{
  /**
   * Called if InstanceID token is updated.
   */
  @Override
  public void onTokenRefresh()
  {
    Timber.i("Fetch updated Instance ID for new push token");

    // Fetch updated Instance ID token and notify our app's server.
    Intent intent = new Intent(this, RegistrationIntentService.class);
    // The token fetch blocks, so it runs on the IntentService worker thread instead of here.
    startService(intent);
  }
}

/*
 * Fetches a push token from InstanceID on the IntentService worker thread, stores it in app
 * preferences, then calls GCMHelper.updateService with the saved push-use flag, which defaults to
 * on. A failed fetch is logged and leaves the stored token unchanged.
 */
package com.quarenor.system.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.preference.Preference;

public class RegistrationIntentService extends IntentService
{
  private Preference sharedPreferences;

  public RegistrationIntentService()
  {
    super("RegistrationIntentService");
  }

  @Override
  protected void onHandleIntent(Intent intent)
  {
    sharedPreferences = new Preference(this, Preference.APP);

    try
    {
      InstanceID instanceID = InstanceID.getInstance(this);
      String token =
          instanceID.getToken("YOUR_GCM_SENDER_ID", GoogleCloudMessaging
              .INSTANCE_ID_SCOPE, null);
      Timber.i("GCM Push Registration Token received");

      // Save the token
      sendRegistrationToServer(token, sharedPreferences.get("com.quarenor.preferences.GCM_USE_SERVICE", true));
    }
    catch (Exception e)
    {
      Timber.e(e, "Failed to complete token refresh");
    }
  }

  /**
   * Stores the token and registers or releases it at the API.
   */
  private void sendRegistrationToServer(String token, boolean isOn)
  {
    // Saved before updateService, which reads the token back from the same preference.
    sharedPreferences.put("com.quarenor.preferences.GCM_TOKEN", token);
    // If the flag is off, this sends RELEASE for the new token.
    GCMHelper.updateService(this, isOn, "service");
  }
}

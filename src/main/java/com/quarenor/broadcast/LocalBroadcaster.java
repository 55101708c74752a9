/*
 * Uses LocalBroadcastManager to announce, within this process only, that the splash screen is
 * mounted, and to register a receiver for that announcement. Sender and filter build their action
 * from the same resource, so they match. UploadPhotoReceiver unwraps an UploadPhotoAttempt from a
 * serializable extra and passes it to subclasses.
 */
package com.quarenor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quarenor.infra.R;
import com.quarenor.photo.UploadPhotoAttempt;

public class LocalBroadcaster {

  public static void broadcastSplashScreenMounted(final Context context) {
    Intent intent = new Intent(context.getString(R.string.INTENT_SPLASH_SCREEN_MOUNTED));
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  public static void registerSplashScreenMounted(final Context context, BroadcastReceiver broadcastReceiver) {
    LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, new IntentFilter(context.getString(R.string.INTENT_SPLASH_SCREEN_MOUNTED)));
  }

  public static abstract class UploadPhotoReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
      // Intents that lack the attempt extra are dropped here, so subclasses are only called when
      // the extra is present.
      if (intent.hasExtra(context.getString(R.string.EXTRA_ATTEMPT))) {
        onReceive((UploadPhotoAttempt) intent.getSerializableExtra(context.getString(R.string.EXTRA_ATTEMPT)));
      }
    }

    public abstract void onReceive(UploadPhotoAttempt uploadPhotoAttempt);
  }
}

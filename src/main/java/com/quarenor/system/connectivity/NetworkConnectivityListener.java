/*
 * Tracks the device's active network and opens NoConnectivityActivity when a connectivity
 * broadcast shows the network changed to anything but connected. The constructor snapshots the
 * active network, startListening and stopListening register and unregister the inner receiver on
 * the given context, and each accepted broadcast replaces the shared snapshot that getNetworkState
 * reads. Both listening methods are synchronized and guarded by mListening, so repeated calls do
 * nothing.
 */
package com.quarenor.system.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quarenor.system.logging.Timber;
import com.quarenor.ui.activities.NoConnectivityActivity;

public class NetworkConnectivityListener
{
  private ConnectivityManager mManager;
  private boolean             mListening;
  private Context             mContext = null;

  private ConnectivityBroadcastReceiver mReceiver    = null;
  private NetworkInfo                   mNetworkInfo = null;

  public NetworkConnectivityListener
      (Context context)
  {
    mContext = context;
    mReceiver = new ConnectivityBroadcastReceiver();
    mManager = (ConnectivityManager) mContext.getSystemService
        (Context.CONNECTIVITY_SERVICE);
    mNetworkInfo = mManager.getActiveNetworkInfo();
  }

  public synchronized void startListening()
  {
    if (!mListening)
    {
      IntentFilter filter = new IntentFilter();
      filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      mContext.registerReceiver(mReceiver, filter);
      mListening = true;
    }
  }

  public synchronized void stopListening()
  {
    if (mListening)
    {
      mContext.unregisterReceiver(mReceiver);
      mListening = false;
    }
  }

  /**
   * Reads the cached snapshot, not a live query, so it reflects the last accepted broadcast or the
   * constructor; no active network gives UNKNOWN.
   */
  public NetworkInfo.State getNetworkState()
  {
    return mNetworkInfo == null ?
           NetworkInfo.State.UNKNOWN : mNetworkInfo.getState();
  }

  class ConnectivityBroadcastReceiver extends BroadcastReceiver
  {
    private ConnectivityBroadcastReceiver()
    {
    }

    @Override
    public void onReceive(Context context,
                          Intent intent)
    {
      // Broadcasts for other actions, or arriving while not listening, are only logged.
      if ((intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) && mListening)
      {
        NetworkInfo previousNetworkInfo = mNetworkInfo;
        mNetworkInfo = mManager.getActiveNetworkInfo();

        NetworkInfo.State we_think = mNetworkInfo != null ? mNetworkInfo.getState() : NetworkInfo.State
                .UNKNOWN;

        Timber.i("getActiveNetworkInfo() :: mNetworkInfo=" + mNetworkInfo + ", we think=" + we_think.toString());

        boolean hasChanged;

        try
        {
          // Counts as changed when the network type or state differs; if either snapshot is null
          // the getters throw and the catch decides instead.
          hasChanged = mNetworkInfo.getType() == previousNetworkInfo.getType()
                       && mNetworkInfo.getState().equals(previousNetworkInfo
                                                             .getState()) ? false : true;
        }
        catch (NullPointerException e)
        {
          // Exactly one null snapshot counts as a change and both null as none; for example,
          // connected Wi-Fi to no network gives true, getNetworkState then yields UNKNOWN, and the
          // activity opens.
          hasChanged = mNetworkInfo == null
                       && previousNetworkInfo != null || mNetworkInfo != null
                                                         && previousNetworkInfo == null;
        }

        if (hasChanged && !getNetworkState().equals(NetworkInfo.State.CONNECTED))
        {
          Timber.d(" -> show no connectivity activity");
          Intent i = new Intent(context.getApplicationContext(), NoConnectivityActivity.class);
          // Starting an activity from the application context, outside any activity, needs a new
          // task.
          i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.getApplicationContext().startActivity(i);
        }
      }
      else
      {
        Timber.w("onReceived() called with " + intent);
      }
    }
  }
}

/*
 * Full-screen notice shown while the device has no network. It hides the action bar, shows the
 * translated message and closes itself once a connection is found. The connectivity receiver is
 * registered only between onResume and onPause.
 */
package com.quarenor.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.system.activity.LifecycleManager;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActionBarActivity;

public class NoConnectivityActivity extends AbstractActionBarActivity {

    @Bind(R.id.txtNoInternet)
    TextView mNoInternet;
    /**
     * Any connectivity broadcast triggers a fresh check rather than reading the intent's contents.
     */
    private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            checkConnectivity();
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noconnectivity);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        mNoInternet.setText(Sentence.get(R.string.no_internet_access_description));
    }

    @Override
    public void registerToEventBus() {

    }

    @Override
    public void unRegisterFromEventBus() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Checked directly as well, because the connection may have returned while paused, when no
        // broadcast was received.
        checkConnectivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the receiver is never left registered while
        // paused.
        unregisterReceiver(mConnReceiver);
    }

    private void checkConnectivity() {
        // Finishing is the only exit; with no connection the screen simply stays.
        if (LifecycleManager.isConnectedToNetwork()) {
            finish();
        }
    }
}

/*
 * Wraps a network state listener bound to the application context. load starts listening and save
 * stops it. isOnline reports true only for the CONNECTED state.
 */
package com.quarenor.system.connectivity;

import android.net.NetworkInfo;

import com.quarenor.app.TwooApp;

/**
 * Check the connectivity status of the device.
 *
 */
public class Connectivity {

    private NetworkConnectivityListener mConnectivityListener;

    public Connectivity() {
    	mConnectivityListener = new NetworkConnectivityListener(TwooApp.getAppContext());
    }
    
	public boolean isOnline() {
        // Any other state, including CONNECTING, counts as offline.
        return mConnectivityListener.getNetworkState().equals(NetworkInfo.State.CONNECTED);
	}
	
	@Override
	public String toString() {
		return "[Connectivity : isOnline " + isOnline() + "]";
	}

	public void save() {
		mConnectivityListener.stopListening();
	}
	
	public void load() {
		mConnectivityListener.startListening();
	}

}

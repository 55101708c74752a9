/*
 * A process-wide singleton that registers itself for connectivity broadcasts and reports them to a
 * single listener. register must run first, because it stores the application context and listener
 * that onReceive depends on. onReceive returns early while no listener is set. The registered flag
 * makes a repeated register or unregister a no-op, so a second register keeps the first listener.
 * While a listener is set, each broadcast yields zero or more onNetworkTypeChanged calls followed
 * by exactly one onNetworkStateUpdate.
 */
package com.lanvitor.rtc.internal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class LVNetworkTypeChangeReceiver extends BroadcastReceiver {

    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    public static volatile LVNetworkTypeChangeReceiver instance;

    public Context appContext;
    public NetworkChangeListener listener;

    public boolean registered = false;


    private LVNetworkTypeChangeReceiver(){}

    public static LVNetworkTypeChangeReceiver getInstance(){
        if(instance == null){
            synchronized(LVNetworkTypeChangeReceiver.class){
                // This second check stops two threads that both saw null from each creating an
                // instance.
                if(instance == null){
                    instance = new LVNetworkTypeChangeReceiver();
                }
            }
        }

        return instance;
    }

    public void register(Context context, NetworkChangeListener listener){
        if(registered) return;
        registered = true;
        // The application context is stored so that register and unregister use the same context
        // and no shorter-lived context is retained.
        this.appContext = context.getApplicationContext();
        this.listener = listener;
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        appContext.registerReceiver(this, intentFilter);
    }

    public void unregister(){
        if(!registered) return;
        registered = false;
        // The listener is cleared so that a broadcast still arriving after this point returns
        // early in onReceive.
        appContext.unregisterReceiver(this);
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(listener == null) return;
        ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Before Lollipop only the active network is checked. No active network reports
        // disconnected.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo != null){
                // On this path onNetworkTypeChanged fires at most once, and only when the active
                // network is connected.
                if (networkInfo.isConnected()) {
                    listener.onNetworkTypeChanged();
                }
                listener.onNetworkStateUpdate(networkInfo.isConnected());
            } else {
                listener.onNetworkStateUpdate(false);
            }
        }
        else{
            // Every connected network fires onNetworkTypeChanged. For example, Wi-Fi and cellular
            // both connected give two calls, then onNetworkStateUpdate(true). If no network is
            // connected, only onNetworkStateUpdate(false) is sent.
            Network[] networks = connectivityManager.getAllNetworks();
            boolean connected = false;
            for(Network n : networks){
                NetworkInfo nif = connectivityManager.getNetworkInfo(n);
                if(nif != null && nif.isConnected()){
                    connected = true;
                    listener.onNetworkTypeChanged();
                }
            }
            listener.onNetworkStateUpdate(connected);
        }
    }

    public static interface NetworkChangeListener{
        void onNetworkStateUpdate(boolean connected);
        void onNetworkTypeChanged();
    }

}

/*
 * Exposes a process-wide singleton that answers network availability through a swappable checker,
 * starting with a DefaultNetworkTypeChecker built from the bridge itself; setNetworkChecker
 * replaces it for all later isAvailable calls.
 */
package com.cmcm.http.check;

import androidx.annotation.NonNull;

import common.kit.link.adapter.DefaultNetworkTypeChecker;

public class NetworkTypeBridge {
    public static final NetworkTypeBridge ourInstance = new NetworkTypeBridge();
    public NetworkTypeInterface networkChecker = new DefaultNetworkTypeChecker(this);

    public static NetworkTypeBridge getInstance() {
        return ourInstance;
    }

    public boolean isAvailable(){
        return networkChecker.isAvailable();
    }

    public void setNetworkChecker(@NonNull NetworkTypeInterface checker){
        networkChecker = checker;
    }

    public interface NetworkTypeInterface{
        boolean isAvailable();
    }
}

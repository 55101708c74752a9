/*
 * Cross-module query for whether the network is wifi, answered by a pluggable interface. Until
 * setNetworkTypeInterface installs one, the default answers true, so isWifi reports wifi.
 */
package com.app.check;

import androidx.annotation.NonNull;

/**
 * 跨module 获取网络类型
 */

public class NetworkTypeBridge {


    public static NetworkTypeBridge getInstance(){
        return instance;
    }

    public static final NetworkTypeBridge instance = new NetworkTypeBridge();

    public boolean isWifi() {
       return networkTypeInterface.isWifi();
    }


    /**
     * Replaces the current answerer. A null argument would make the next isWifi call throw.
     */
    public void setNetworkTypeInterface(@NonNull NetworkTypeInterface networkTypeInterface) {
        this.networkTypeInterface = networkTypeInterface;
    }

    public NetworkTypeInterface networkTypeInterface = new NetworkTypeInterface() {

        @Override
        public boolean isWifi() {
            return true;
        }
    };


    public interface NetworkTypeInterface {
        boolean isWifi();
    }
}

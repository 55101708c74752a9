package com.quarenor.net;

import android.net.ConnectivityManager;

public class HttpServiceImpl implements HttpService {
    private final NetConnection netConnection;
    private final ConnectivityManager connectivityManager;

    public HttpServiceImpl(NetConnection netConnection, ConnectivityManager connectivityManager) {
        this.netConnection = netConnection;
        this.connectivityManager = connectivityManager;
    }
}

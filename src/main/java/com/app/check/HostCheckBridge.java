/*
 * Process-wide relay that passes each HTTP result for a URL to one registered listener. Calls made
 * while no listener is set are dropped, and setInterface replaces any earlier listener.
 */
package com.app.check;

import java.net.URL;

/**
 * 跨module 上报host 请求结果
 */

public class HostCheckBridge {


    public static HostCheckBridge getInstance(){
        return instance;
    }

    public static final HostCheckBridge instance = new HostCheckBridge();

    public void markHttpResult(URL url,Boolean isSuccess) {
        if(listener != null){
            listener.markHttpResult(url, isSuccess);
        }
    }

    public void setInterface(Interface listener) {
        this.listener = listener;
    }

    public Interface listener;


    public interface Interface {
        void markHttpResult(URL url,Boolean isSuccess);
    }
}

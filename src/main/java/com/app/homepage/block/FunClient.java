/*
 * Lazily creates one shared client whose isBlocked calls pass through a FunProxy to a FunImpl;
 * building the FunImpl resets FunBlockList.
 */
package com.app.homepage.block;

public class FunClient {

    /**
     * volatile lets the double-checked lock publish a fully built client.
     */
    public volatile static FunClient mClient = null;

    public final FunProxy proxy;

    public FunClient() {
        FunImpl impl = new FunImpl();
        proxy = new FunProxy(impl);
    }

    public static FunClient getInstance() {
        if (mClient == null) {
            synchronized (FunClient.class) {
                if (mClient == null) {
                    mClient = new FunClient();
                }
            }
        }
        return mClient;
    }

    public boolean isBlocked(int type) {
        return proxy.isBlocked(type);
    }
}

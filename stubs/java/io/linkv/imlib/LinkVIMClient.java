package io.linkv.imlib;

/**
 * Stand-in for the LinkV IM client (its servers can't be had): the RongCloud stand-in's
 * in-process store and delivery, as a separate client instance.
 */
public class LinkVIMClient extends io.rong.imlib.RongIMClient {
    private static LinkVIMClient sInstance;

    private LinkVIMClient() {
    }

    public static synchronized LinkVIMClient getInstance() {
        if (sInstance == null) sInstance = new LinkVIMClient();
        return sInstance;
    }
}

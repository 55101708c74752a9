/*
 * NetworkPeopleAdapter subclass instantiated only by getInstance_, since its constructor is
 * private; each call produces a fresh adapter that stores the context.
 */
package com.quarenor.ui.adapter;

import android.content.Context;

public final class NetworkPeopleAdapter_
    extends NetworkPeopleAdapter
{

    private Context context_;

    private NetworkPeopleAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static NetworkPeopleAdapter_ getInstance_(Context context) {
        return new NetworkPeopleAdapter_(context);
    }

    private void init_() {
    }

    /**
     * Replaces the stored context and calls init_ again, whose body is empty.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

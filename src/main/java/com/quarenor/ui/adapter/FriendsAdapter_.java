/*
 * A FriendsAdapter subclass built only via getInstance_, since the constructor is private; every
 * call creates a new adapter and records the context.
 */
package com.quarenor.ui.adapter;

import android.content.Context;

public final class FriendsAdapter_
    extends FriendsAdapter
{

    private Context context_;

    private FriendsAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static FriendsAdapter_ getInstance_(Context context) {
        return new FriendsAdapter_(context);
    }

    private void init_() {
    }

    /**
     * Stores the new context, then reruns init_, whose body is empty.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

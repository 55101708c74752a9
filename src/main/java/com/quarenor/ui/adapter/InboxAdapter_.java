/*
 * An InboxAdapter subclass created solely through getInstance_, as the constructor is private;
 * each call builds a separate adapter holding its context.
 */
package com.quarenor.ui.adapter;

import android.content.Context;

public final class InboxAdapter_
    extends InboxAdapter
{

    private Context context_;

    private InboxAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static InboxAdapter_ getInstance_(Context context) {
        return new InboxAdapter_(context);
    }

    private void init_() {
    }

    /**
     * Overwrites the stored context and reruns the empty init_.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

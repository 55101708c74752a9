/*
 * A ConversationAdapter subclass with a private constructor; getInstance_ is the only way to
 * create one, and each call yields a fresh adapter with its context stored.
 */
package com.quarenor.ui.adapter;

import android.content.Context;

public final class ConversationAdapter_
    extends ConversationAdapter
{

    private Context context_;

    private ConversationAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ConversationAdapter_ getInstance_(Context context) {
        return new ConversationAdapter_(context);
    }

    private void init_() {
    }

    /**
     * Swaps in a new context and runs init_ again; init_ has an empty body.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

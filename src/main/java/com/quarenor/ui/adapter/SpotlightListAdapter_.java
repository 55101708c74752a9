/*
 * A SpotlightListAdapter subclass created only through getInstance_, since its constructor is
 * private; each call builds a new adapter keeping the given context.
 */
package com.quarenor.ui.adapter;

import android.content.Context;

public final class SpotlightListAdapter_
    extends SpotlightListAdapter
{

    private Context context_;

    private SpotlightListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static SpotlightListAdapter_ getInstance_(Context context) {
        return new SpotlightListAdapter_(context);
    }

    private void init_() {
    }

    /**
     * Replaces the stored context and reruns init_, which has an empty body.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

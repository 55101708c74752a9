/*
 * A LocationSuggestAdapter subclass with a private constructor, so getInstance_ is the only way to
 * obtain one; each call returns a new adapter with its context recorded.
 */
package com.quarenor.ui.adapter;

import android.content.Context;

public final class LocationSuggestAdapter_
    extends LocationSuggestAdapter
{

    private Context context_;

    private LocationSuggestAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static LocationSuggestAdapter_ getInstance_(Context context) {
        return new LocationSuggestAdapter_(context);
    }

    private void init_() {
    }

    /**
     * Records the replacement context, then reruns init_, which is empty.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

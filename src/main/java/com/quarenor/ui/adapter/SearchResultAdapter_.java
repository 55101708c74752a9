/*
 * SearchResultAdapter subclass with a private constructor, leaving getInstance_ as the sole
 * factory; every call returns a new adapter holding the context.
 */
package com.quarenor.ui.adapter;

import android.content.Context;

public final class SearchResultAdapter_
    extends SearchResultAdapter
{

    private Context context_;

    private SearchResultAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static SearchResultAdapter_ getInstance_(Context context) {
        return new SearchResultAdapter_(context);
    }

    private void init_() {
    }

    /**
     * Stores the new context and runs the empty init_ again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

/*
 * JobSuggestAdapter subclass whose private constructor leaves getInstance_ as the sole factory;
 * each call makes a new adapter and keeps the context it was given.
 */
package com.quarenor.ui.adapter;

import android.content.Context;

public final class JobSuggestAdapter_
    extends JobSuggestAdapter
{

    private Context context_;

    private JobSuggestAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static JobSuggestAdapter_ getInstance_(Context context) {
        return new JobSuggestAdapter_(context);
    }

    private void init_() {
    }

    /**
     * Swaps the stored context and runs init_ again; init_ has no body statements.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

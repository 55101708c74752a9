/*
 * Subclass of ImportedPeopleListAdapter that can only be made through getInstance_ because its
 * constructor is private; each call gives a new instance keeping the passed context.
 */
package com.quarenor.ui.adapter;

import android.content.Context;

public final class ImportedPeopleListAdapter_
    extends ImportedPeopleListAdapter
{

    private Context context_;

    private ImportedPeopleListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ImportedPeopleListAdapter_ getInstance_(Context context) {
        return new ImportedPeopleListAdapter_(context);
    }

    private void init_() {
    }

    /**
     * Replaces context_ and calls init_ again; init_ contains no statements.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

/*
 * Subclass of ContactsListAdapter reached only through getInstance_, because the constructor is
 * private; each call returns a new instance holding the given context.
 */
package com.quarenor.ui.adapter;

import android.content.Context;

public final class ContactsListAdapter_
    extends ContactsListAdapter
{

    private Context context_;

    private ContactsListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ContactsListAdapter_ getInstance_(Context context) {
        return new ContactsListAdapter_(context);
    }

    private void init_() {
    }

    /**
     * Replaces the stored context and reruns init_, which holds no statements here.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

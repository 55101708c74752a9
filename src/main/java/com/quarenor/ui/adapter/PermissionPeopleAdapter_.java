/*
 * A PermissionPeopleAdapter subclass reachable only via getInstance_ because the constructor is
 * private; each call makes a new adapter and saves the supplied context.
 */
package com.quarenor.ui.adapter;

import android.content.Context;

public final class PermissionPeopleAdapter_
    extends PermissionPeopleAdapter
{

    private Context context_;

    private PermissionPeopleAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static PermissionPeopleAdapter_ getInstance_(Context context) {
        return new PermissionPeopleAdapter_(context);
    }

    private void init_() {
    }

    /**
     * Overwrites context_ with the new context and reruns init_, which holds no statements.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

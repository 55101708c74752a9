/*
 * Pager adapter that makes a fresh BlurredLikesMePage for each page and binds the cursor to it,
 * with a flag taken from the shared State's user settings.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.system.state.State;
import com.quarenor.ui.profilelist.BlurredLikesMePage;

public class WholikesmePaywallAdapter extends CursorPagerAdapter {

    private State state;

    public WholikesmePaywallAdapter(Context context, State state) {
        super(context, null, 1);
        this.state = state;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new BlurredLikesMePage(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Other view types are left unbound.
        if (view instanceof BlurredLikesMePage) {
            BlurredLikesMePage blm = (BlurredLikesMePage) view;
            // Passes true when isHasDelayedMessagePlus is false, and false when it is true.
            blm.bind(cursor, !state.getUserSettings().isHasDelayedMessagePlus());
        }
    }
}

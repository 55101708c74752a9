/*
 * Backs the advanced filter list with a cursor. Each row view is a new AdvancedFilterItem, and
 * binding hands it the current cursor row together with the shared State. The adapter starts
 * without a cursor, so rows appear only once the caller swaps one in.
 */
package com.quarenor.ui.searchfilter;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.system.state.State;

public class AdvancedFilterAdapter extends CursorAdapter {

    private State state;

    public AdvancedFilterAdapter(final Context context, final State state) {
        // Starts with no cursor; the third argument is CursorAdapter's autoRequery flag.
        super(context, null, true);
        this.state = state;
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        return new AdvancedFilterItem(context);
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        // Views of any other type are left unbound.
        if (view instanceof AdvancedFilterItem) {
            ((AdvancedFilterItem) view).bind(cursor, state);
        }
    }
}

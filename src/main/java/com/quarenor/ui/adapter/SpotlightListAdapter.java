package com.quarenor.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.ui.spotlight.ListSpotlightResultItem;

/**
 * The spotlight row: one avatar item per profile of the spotlight table; getItem hands back the
 * cursor moved to that row.
 */
public class SpotlightListAdapter extends CursorAdapter {

    public SpotlightListAdapter(Context context) {
        super(context, null, true);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return new ListSpotlightResultItem(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((ListSpotlightResultItem) view).bind(cursor);
    }
}

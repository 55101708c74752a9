package com.quarenor.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager adapter over the rows of a cursor, one page a row: newView makes a page, bindView fills
 * it from the cursor moved to that row. swapCursor hands it a new cursor (or none).
 */
public abstract class CursorPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private Cursor mCursor;

    public CursorPagerAdapter(Context context, Cursor cursor, int flags) {
        mContext = context;
        mCursor = cursor;
    }

    public abstract View newView(Context context, Cursor cursor, ViewGroup parent);

    public abstract void bindView(View view, Context context, Cursor cursor);

    public Cursor swapCursor(Cursor newCursor) {
        Cursor old = mCursor;
        mCursor = newCursor;
        notifyDataSetChanged();
        return old;
    }

    @Override
    public int getCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mCursor.moveToPosition(position);
        View view = newView(mContext, mCursor, container);
        bindView(view, mContext, mCursor);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

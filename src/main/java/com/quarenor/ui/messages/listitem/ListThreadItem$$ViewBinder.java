/*
 * Binds the five views of a ListThreadItem layout by resource id: bind finds each required view in
 * the source, casts it to the field's type and assigns it, and unbind sets the same five fields
 * back to null. Since ListThreadItem binds after inflating either its full or its condensed
 * layout, both layouts have to supply all five ids.
 */
package com.quarenor.ui.messages.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarenor.R;

public class ListThreadItem$$ViewBinder<T extends ListThreadItem> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.thread_avatar, "field 'mAvatar'");
        target.mAvatar = finder.castView(view, R.id.thread_avatar, "field 'mAvatar'");
        view = finder.findRequiredView(source, R.id.thread_name, "field 'mName'");
        target.mName = finder.castView(view, R.id.thread_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.thread_snippet, "field 'mSnippet'");
        target.mSnippet = finder.castView(view, R.id.thread_snippet, "field 'mSnippet'");
        // The online indicator is an ImageView whose visibility the item toggles per row.
        view = finder.findRequiredView(source, R.id.thread_online_indicator, "field 'mIsOnline'");
        target.mIsOnline = finder.castView(view, R.id.thread_online_indicator, "field 'mIsOnline'");
        view = finder.findRequiredView(source, R.id.thread_date, "field 'mDate'");
        target.mDate = finder.castView(view, R.id.thread_date, "field 'mDate'");
    }

    @Override public void unbind(T target) {
        target.mAvatar = null;
        target.mName = null;
        target.mSnippet = null;
        target.mIsOnline = null;
        target.mDate = null;
    }
}

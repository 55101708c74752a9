/*
 * Abstract RecyclerView adapter base that gives each subclass a page-show listener built around
 * the adapter itself.
 */
package com.app.letter.view.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.view.card.PageShowListener;

import app.internal.letter.view.adapter.AdapterPageShowListener;

public abstract class AbsRecyclerViewAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public PageShowListener mPageShowListener = new AdapterPageShowListener(this);



    public interface VideoAdapterListener {
    }
}

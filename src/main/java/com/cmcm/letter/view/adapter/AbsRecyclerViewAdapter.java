/*
 * Base RecyclerView adapter that, on construction, creates a PageShowCallback bound to itself and
 * keeps it in pageShowListener.
 */
package com.cmcm.letter.view.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.live.letter.view.adapter.PageShowCallback;

import com.cmcm.homepage.view.card.PageShowListener;

public abstract class AbsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface VideoAdapterListener {

    }

    public PageShowListener pageShowListener;

    public AbsRecyclerViewAdapter() {
        pageShowListener = new PageShowCallback(this);

    }
}

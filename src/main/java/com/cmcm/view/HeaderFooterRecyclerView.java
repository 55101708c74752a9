/*
 * Adds header and footer rows to a RecyclerView by wrapping the adapter in RecyclerWrapAdapter
 * whenever a header or footer view is present when setAdapter runs. The view keeps one header list
 * and one footer list and hands those same list objects to the wrapper, so later changes to them
 * are what the wrapper reads. The wrapper lays out positions as headers first, then the inner
 * adapter's items, then footers. It shifts each position by the header count before passing view
 * types, ids and binding to the inner adapter. On a GridLayoutManager it also makes header and
 * footer rows span the full row.
 */
package com.cmcm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class HeaderFooterRecyclerView extends RecyclerView {
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_FOOTER = -2;
    /**
     * addHeaderView clears this list before adding, so after each such call it holds a single
     * view; the wrapper adapter reads this same list object.
     */
    public ArrayList<View> mHeaderViews = new ArrayList<>();
    public ArrayList<View> mFooterViews = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    public Adapter mAdapter;

    public HeaderFooterRecyclerView(Context context) {
        super(context);
    }

    public HeaderFooterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public HeaderFooterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Replaces any previous header with view. An unwrapped adapter that is already attached is set
     * again so it gets wrapped. A wrapper that is already attached shares this list and reads the
     * new view on its next call; no change notification is sent here.
     */
    public void addHeaderView(View view) {
        mHeaderViews.clear();
        mHeaderViews.add(view);
        if (mAdapter != null && !(mAdapter instanceof RecyclerWrapAdapter)) {
            // setAdapter wraps it now that a header or footer exists, and attaches the wrapper.
            setAdapter(mAdapter);
        }
    }

    /**
     * Works like addHeaderView, but for the single footer slot.
     */
    public void addFooterView(View view) {
        mFooterViews.clear();
        mFooterViews.add(view);
        if (mAdapter != null && !(mAdapter instanceof RecyclerWrapAdapter)) {
            // setAdapter wraps it now that a header or footer exists, and attaches the wrapper.
            setAdapter(mAdapter);
        }
    }

    @Override
    public void onScrollStateChanged(final int state) {
        super.onScrollStateChanged(state);
    }

    /**
     * Wraps adapter only when at least one header or footer view exists at call time; headers
     * added later go through addHeaderView or addFooterView to trigger the wrap. A null adapter is
     * still wrapped in that case, which gives a list of only header and footer rows.
     */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (!mHeaderViews.isEmpty() || !mFooterViews.isEmpty()) {
            RecyclerWrapAdapter adapterWrap = new RecyclerWrapAdapter(mHeaderViews, mFooterViews, adapter);
            super.setAdapter(adapterWrap);
            this.mAdapter = adapterWrap;
            return;
        }
        super.setAdapter(adapter);
        this.mAdapter = adapter;
    }

    /**
     * Plain holder for a header or footer view; nothing is ever bound into it.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Positions run as headers, then inner items, then footers. With 1 header, 3 inner items and 1
     * footer, getItemCount is 5: position 0 is the header, positions 1 to 3 map to inner positions
     * 0 to 2, and position 4 is the footer.
     */
    public class RecyclerWrapAdapter extends RecyclerView.Adapter {
        public Adapter mAdapter;
        public ArrayList<View> mHeaderViews;
        public ArrayList<View> mFooterViews;
        /**
         * Fallback used when the constructor receives a null list, so the counts below read zero
         * instead of failing.
         */
        public final ArrayList<View> EMPTY_INFO_LIST = new ArrayList<View>();

        public RecyclerWrapAdapter(ArrayList<View> mHeaderViews, ArrayList<View> mFooterViews, Adapter adapter) {
            mAdapter = adapter;
            if (mHeaderViews == null) {
                this.mHeaderViews = EMPTY_INFO_LIST;
            } else {
                this.mHeaderViews = mHeaderViews;
            }

            if (mFooterViews == null) {
                this.mFooterViews = EMPTY_INFO_LIST;
            } else {
                this.mFooterViews = mFooterViews;
            }
        }

        public int getFootersCount() {
            return mFooterViews == null ? 0 : mFooterViews.size();
        }

        public int getHeadersCount() {
            return mHeaderViews == null ? 0 : mHeaderViews.size();
        }

        @Override
        public int getItemCount() {
            // A null inner adapter adds no rows, leaving only the header and footer rows.
            if (mAdapter != null) {
                return getHeadersCount() + getFootersCount() + mAdapter.getItemCount();
            } else {
                return getHeadersCount() + getFootersCount();
            }
        }

        /**
         * In a grid, headers and footers span the whole row; other items take one span.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Only a GridLayoutManager already present when the adapter is attached gets this
            // lookup, and the lookup replaces any span lookup already set on it.
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        // With spanCount 3, a header or footer takes all 3 spans and every other
                        // item takes 1.
                        return isHeader(position) || isFooter(position) ? gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }
        }

        public boolean isHeader(int position) {
            return position >= 0 && mHeaderViews != null && position < mHeaderViews.size();
        }

        public boolean isFooter(int position) {
            // Footers are the last footer-count positions: with item count 5 and one footer, only
            // position 4 qualifies.
            return position < getItemCount() && mFooterViews != null && position >= (getItemCount() - mFooterViews.size());
        }

        @Override
        public long getItemId(int position) {
            int headerCount = getHeadersCount();
            // The header offset is removed before asking the inner adapter; header and footer rows
            // fall through to NO_ID.
            if (this.mAdapter != null && position >= headerCount) {
                int adjPosition = position - headerCount;
                int adapterCount = this.mAdapter.getItemCount();
                if (adjPosition < adapterCount) {
                    return this.mAdapter.getItemId(adjPosition);
                }
            }

            return RecyclerView.NO_ID;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int headerCount = getHeadersCount();
            // Header and footer holders are left as created. Only positions inside the inner range
            // are bound, with the header offset removed.
            if (position < headerCount) {
                return;
            } else {
                int adjPosition = position - headerCount;
                if (this.mAdapter != null) {
                    int adapterCount = this.mAdapter.getItemCount();
                    if (adjPosition < adapterCount) {
                        this.mAdapter.onBindViewHolder(holder, adjPosition);
                        return;
                    }
                }
            }
        }

        /**
         * Inner view types must avoid -1 and -2, because onCreateViewHolder treats those values as
         * header and footer.
         */
        @Override
        public int getItemViewType(int position) {
            int headerCount = getHeadersCount();
            if (position < headerCount) {
                return TYPE_HEADER;
            }
            int adjPosition = position - headerCount;
            if (mAdapter != null && adjPosition < mAdapter.getItemCount()) {
                return mAdapter.getItemViewType(adjPosition);
            }
            return TYPE_FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Only the first header or footer view becomes the holder's item view, so each slot
            // shows one view.
            if (viewType == TYPE_HEADER && mHeaderViews != null && mHeaderViews.size() > 0) {
                return new HeaderViewHolder(mHeaderViews.get(0));
            }
            if (viewType == TYPE_FOOTER && mFooterViews != null && mFooterViews.size() > 0) {
                return new HeaderViewHolder(mFooterViews.get(0));
            }
            // Any other type goes to the inner adapter, which must be non-null here.
            return mAdapter.onCreateViewHolder(viewGroup, viewType);
        }
    }
}

/*
 * Shows one header view above and one footer view below a caller's adapter. When a header or
 * footer exists, setAdapter wraps the adapter in RecyclerWrapAdapter, which puts header positions
 * first, shifts item positions by the header count, and places footers after the items. The
 * wrapper shares the view's header and footer lists, so later additions change what it shows. With
 * a GridLayoutManager, header and footer rows span the full width.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooterRecyclerView extends RecyclerView {
    /**
     * If the wrapped adapter returned -1 or -2 as its own type, onCreateViewHolder would hand it
     * the header or footer view instead.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;

    private ArrayList<View> mHeaderViews = new ArrayList<>(); // header
    private ArrayList<View> mFooterViews = new ArrayList<>(); // footer
    /**
     * Holds the wrapper when one is in use, otherwise the caller's adapter.
     */
    private Adapter mAdapter;

    public HeaderFooterRecyclerView(Context context) {
        super(context);
    }

    public HeaderFooterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderFooterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // With no header or footer the adapter is attached directly, unwrapped.
        if (mHeaderViews.isEmpty() && mFooterViews.isEmpty()) {
            super.setAdapter(adapter);
        } else {
            // 设置stuffRecyclerWrapperAdapter
            RecyclerWrapAdapter stuffAdapter = new RecyclerWrapAdapter(
                    mHeaderViews, mFooterViews, adapter);
            super.setAdapter(stuffAdapter);
            adapter = stuffAdapter;
        }

        mAdapter = adapter;

    }

    public void addHeaderView(View v) {
        // The list is cleared first, so at most one header exists and each call replaces it.
        mHeaderViews.clear();
        mHeaderViews.add(v);
        if (mAdapter != null) {
            // An already wrapped adapter reads this same list and is left as is.
            if (!(mAdapter instanceof RecyclerWrapAdapter)) {
                // setAdapter wraps it now that a header or footer exists, and attaches the wrapper.
                setAdapter(mAdapter);
            }
        }
    }

    public void addFooterView(View v) {
        // Same single-view rule as the header.
        mFooterViews.clear();
        mFooterViews.add(v);
        if (mAdapter != null) {
            if (!(mAdapter instanceof RecyclerWrapAdapter)) {
                // setAdapter wraps it now that a header or footer exists, and attaches the wrapper.
                setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * 头尾适配器
     */
    public class RecyclerWrapAdapter extends RecyclerView.Adapter {

        /**
         * Stands in when a null list is passed, so counts come out 0.
         */
        public final ArrayList<View> EMPTY_INFO_LIST = new ArrayList<>();
        private RecyclerView.Adapter mAdapter;
        private ArrayList<View> mHeaderViews;
        private ArrayList<View> mFooterViews;

        public RecyclerWrapAdapter(ArrayList<View> mHeaderViews, ArrayList<View> mFooterViews, Adapter RecyclerViewAdapter) {
            mAdapter = RecyclerViewAdapter;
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
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            /**
             * headerView 为空时，不为mHeaderView创建View
             */
            if (viewType == TYPE_HEADER && mHeaderViews != null && mHeaderViews.size() > 0) {
                // Every header position gets a holder around the first header view, the only one
                // addHeaderView keeps.
                return new HeaderViewHolder(mHeaderViews.get(0));
            }
            if (viewType == TYPE_FOOTER && mFooterViews != null && mFooterViews.size() > 0) {
                return new HeaderViewHolder(mFooterViews.get(0));
            }

            // Any other type goes to the wrapped adapter.
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final int numHeaders = getHeadersCount();
            // Header holders have nothing to bind.
            if (position < numHeaders) {
                return;
            }

            final int userPosition = position - numHeaders;
            // Positions past the items are footers and are skipped.
            if (mAdapter != null && userPosition < mAdapter.getItemCount()) {
                mAdapter.onBindViewHolder(holder, userPosition);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List payloads) {
            final int numHeaders = getHeadersCount();
            if (position < numHeaders) {
                return;
            }

            final int userPosition = position - numHeaders;
            if (mAdapter != null && userPosition < mAdapter.getItemCount()) {
                mAdapter.onBindViewHolder(holder, userPosition, payloads);
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Example: 1 header, 5 items, 1 footer give 7 positions; 0 is TYPE_HEADER, 1 to 5 map
            // to items 0 to 4, and 6 falls past the items so it is TYPE_FOOTER.
            final int numHeaders = getHeadersCount();

            //判断 当前是不是 header
            if (position < numHeaders) {
                return TYPE_HEADER;
            }
            final int userPosition = position - numHeaders;
            if (mAdapter != null && userPosition < mAdapter.getItemCount()) {
                return mAdapter.getItemViewType(userPosition);
            }
            return TYPE_FOOTER;
        }


        @Override
        public long getItemId(int position) {
            final int numHeaders = getHeadersCount();
            if (mAdapter != null && position >= numHeaders) {
                final int adjPosition = position - numHeaders;
                final int adapterCount = mAdapter.getItemCount();
                if (adjPosition < adapterCount) {
                    return mAdapter.getItemId(adjPosition);
                }
            }
            // Header and footer positions get id -1.
            return -1;
        }

        @Override
        public int getItemCount() {
            int count;
            if (mAdapter != null) {
                count = getHeadersCount() + getFootersCount() + mAdapter.getItemCount();
            } else {
                // With no inner adapter only headers and footers count.
                count = getHeadersCount() + getFootersCount();
            }
            return count;
        }


        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            //grid 例外处理
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                // Replaces any existing span lookup: headers and footers take the whole row, every
                // item one span.
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        if (isHeader(position) || isFooter(position)) {
                            return gridManager.getSpanCount();
                        }
                        return 1;
                    }
                });
            }

        }

        public boolean isHeader(int position) {
            // Header positions run from 0 to the header count minus one.
            return position >= 0 && mHeaderViews != null && position < mHeaderViews.size();
        }

        public boolean isFooter(int position) {
            // True for the last footer-count positions; e.g. 7 positions with 1 footer make only
            // position 6 a footer.
            return position < getItemCount() && mFooterViews != null && position >= getItemCount() - mFooterViews.size();
        }
    }


}

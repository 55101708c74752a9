/*
 * Drives a RecyclerView from an untyped item list by handing each item to an ItemViewBinder chosen
 * by the item's class. Classes are registered through register or registerBinder into a
 * BinderRegistry. resolveViewType turns an item into a view type, and onCreateViewHolder,
 * onBindViewHolder, getItemId and the attach and detach callbacks all use that type to fetch the
 * binder again. Every bind also rewires click and long-click on the item view to the adapter's
 * listeners. The list is kept by reference, so setItems or edits to the list show only after the
 * caller notifies the adapter.
 */
package com.app.follow.recyadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.binder.BinderRegistry;
import app.recycler.binder.BinderRegistryImpl;
import app.recycler.binder.DefaultSpanSizeProvider;
import app.recycler.binder.ItemClickCallback;
import app.recycler.binder.ItemClickListener;
import app.recycler.binder.ItemViewBinder;
import app.recycler.binder.SpanSizeProvider;
import app.recycler.binder.UnregisteredBinderException;

import java.util.Collections;
import java.util.List;

public class DynamicRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; the no-argument constructor supplies an immutable empty list.
     */
    @NonNull
    public List<?> items;
    @NonNull
    public BinderRegistry types;
    public ItemClickListener itemClickListener;
    public ItemClickCallback itemLongClickListener;

    /**
     * Construct a adapter with empty items.
     */
    public DynamicRecyclerAdapter() {
        this(Collections.emptyList());
    }


    /**
     * Construct a adapter with existing items.
     *
     * @param items items
     */
    public DynamicRecyclerAdapter(@NonNull final List<?> items) {
        this(items, new BinderRegistryImpl());
    }


    public DynamicRecyclerAdapter(@NonNull final List<?> items, @NonNull final BinderRegistryImpl types) {
        this.items = items;
        this.types = types;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Asks the binder registered for this position's view type for a stable id; an item whose
     * class is not registered throws from getItemViewType before any binder is reached.
     */
    @Override
    public final long getItemId(final int position) {
        ItemViewBinder binder;
        Object item = items.get(position);
        int viewType = getItemViewType(position);
        binder = types.getBinder(viewType);
        return binder.getItemId(item);
    }

    @Override
    public int getItemViewType(final int position) {
        final Object item = items.get(position);
        return resolveViewType(position, item);
    }

    @NonNull
    public final ItemViewBinder getBinder(@NonNull final RecyclerView.ViewHolder holder) {
        return types.getBinder(holder.getItemViewType());
    }


    /**
     * Looks the item's runtime class up in the registry; the returned type is that index plus the
     * span size the matching provider reports for this position, e.g. index 2 with span size 1
     * gives 3. An unregistered class throws UnregisteredBinderException.
     */
    public int resolveViewType(final int position, @NonNull final Object item) throws UnregisteredBinderException {
        final Class<?> clazz = item.getClass();
        final int index = types.indexOf(clazz);
        if (index == -1) {
            throw new UnregisteredBinderException(clazz);
        } else {
            return index + ((SpanSizeProvider<Object>) types.getSpanSizeProvider(index)).getSpanSize(position, item);
        }
    }


    /**
     * Register a class-view binding relationship.
     *
     * @param clazz  A class
     * @param binder An instance of {@link ItemViewBinder}
     * @param <T>    Data class
     */
    public <T> void register(@NonNull final Class<? extends T> clazz, @NonNull final ItemViewBinder<T, ?> binder) {
        registerBinder(clazz, binder, new DefaultSpanSizeProvider<T>());
    }


    /**
     * Stores class, binder and span provider in the registry, then points the binder back at this
     * adapter so the binder can reach it later.
     */
    public <T> void registerBinder(@NonNull final Class<? extends T> clazz,
                                   @NonNull final ItemViewBinder<T, ?> binder,
                                   @NonNull final SpanSizeProvider<T> spanSizeProvider) {
        types.register(clazz, binder, spanSizeProvider);
        binder.adapter = this;
    }

    /**
     * Register a set of class-view binding relationship.
     *
     * @param types An instance of {@link BinderRegistry}
     */
    public void registerAll(@NonNull final BinderRegistry types) {
        // Copies each entry of another registry in index order; the raw types go through
        // registerUnchecked, which skips the generic match between class and binder.
        for (int i = 0, size = types.size(); i < size; i++) {
            registerUnchecked(types.getItemClass(i), types.getBinder(i), types.getSpanSizeProvider(i));
        }
    }


    public final void registerUnchecked(@NonNull final Class clazz,
                                        @NonNull final ItemViewBinder binder,
                                        @NonNull final SpanSizeProvider spanSizeProvider) {
        registerBinder(clazz, binder, spanSizeProvider);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routes a full bind with no payloads into the final payload overload, so both paths bind
        // and wire clicks the same way.
        onBindViewHolder(holder, position, Collections.emptyList());
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        ItemViewBinder binder = null;
        RecyclerView.ViewHolder itemHolder = null;
        binder = this.types.getBinder(viewType);
        itemHolder = binder.createViewHolder(inflater, parent);
        return itemHolder;
    }


    @Override
    public void onViewAttachedToWindow(@NonNull final RecyclerView.ViewHolder holder) {
        // Attach and detach are forwarded to the binder for the holder's view type, so each binder
        // receives these events only for its own views.
        getBinder(holder).onViewAttached(holder);
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull final RecyclerView.ViewHolder holder) {
        getBinder(holder).onViewDetached(holder);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemLongClickListener(ItemClickCallback listener) {
        itemLongClickListener = listener;
    }

    public void setItems(@NonNull List<?> items) {
        this.items = items;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        // 防止列表数组越界
        if (position > items.size() - 1) return;
        // Reached only for a position inside the list; for example, position 5 on a five-item list
        // stops at the guard above and leaves the holder's previous content and listeners in
        // place.
        Object item = items.get(position);
        ItemViewBinder binder = this.types.getBinder(holder.getItemViewType());
        binder.bindWithPayloads(holder, item, payloads);
        // Both listeners are replaced on every bind and capture this bind's position, so they
        // report the position as of the last bind; a click does nothing while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener && null != holder.itemView) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != itemLongClickListener) {
                    itemLongClickListener.onItemAction(holder.itemView, position);
                }
                // Returns true even with no listener set, so the long press is always consumed.
                return true;
            }
        });
    }
}

/*
 * Contract for a table that links an integer view type to an item class, its ItemViewBinder and
 * its SpanSizeProvider, with lookups in both directions.
 */
package app.recycler.binder;

import androidx.annotation.NonNull;

public interface BinderRegistry {
    @NonNull
    ItemViewBinder<?, ?> getBinder(int viewType);

    <T> void register(@NonNull Class<? extends T> type, @NonNull ItemViewBinder<T, ?> binder, @NonNull SpanSizeProvider<T> spanSizeProvider);

    int indexOf(@NonNull Class<?> type);

    @NonNull
    SpanSizeProvider<?> getSpanSizeProvider(int viewType);

    @NonNull
    Class<?> getItemClass(int viewType);

    int size();
}

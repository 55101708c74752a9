/*
 * Keeps three parallel lists indexed by view type. Each registration appends one class, one binder
 * and one span-size provider at the same index, so the position a registration lands in becomes
 * its view type. Lookups by view type read the matching list directly, and indexOf maps an item
 * class back to that index.
 */
package app.recycler.binder;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class BinderRegistryImpl implements BinderRegistry {
    @NonNull
    public final List<Class<?>> itemClasses;
    @NonNull
    public final List<ItemViewBinder<?, ?>> binders;
    @NonNull
    public final List<SpanSizeProvider<?>> spanSizeProviders;

    public BinderRegistryImpl() {
        itemClasses = new ArrayList<>();
        binders = new ArrayList<>();
        spanSizeProviders = new ArrayList<>();
    }


    @Override
    @NonNull
    public ItemViewBinder<?, ?> getBinder(int viewType) {
        // Throws IndexOutOfBoundsException for a view type outside 0..size()-1.
        return binders.get(viewType);
    }

    @Override
    public <T> void register(@NonNull Class<? extends T> type,
                             @NonNull ItemViewBinder<T, ?> binder,
                             @NonNull SpanSizeProvider<T> spanSizeProvider) {
        itemClasses.add(type);
        binders.add(binder);
        spanSizeProviders.add(spanSizeProvider);
    }

    @Override
    public int indexOf(@NonNull Class<?> type) {
        // An exact class match wins; if a class was registered twice, List.indexOf returns the
        // earlier index.
        int i = itemClasses.indexOf(type);
        if (i != -1) return i;
        // No exact match: fall back to the first registered supertype.
        for (int j = 0; j < itemClasses.size(); j++) {
            Class<?> regType = itemClasses.get(j);
            // Example: with String registered at 0 and CharSequence at 1, indexOf(StringBuilder)
            // skips 0 and returns 1, because StringBuilder implements CharSequence.
            if (regType.isAssignableFrom(type)) return j;
        }

        // -1 means no registered class matches; passing it on as a view type would make the
        // getters throw.
        return -1;
    }

    @Override
    @NonNull
    public SpanSizeProvider<?> getSpanSizeProvider(int viewType) {
        return spanSizeProviders.get(viewType);
    }

    @Override
    @NonNull
    public Class<?> getItemClass(int viewType) {
        return itemClasses.get(viewType);
    }

    /**
     * Same as register but supplies a DefaultSpanSizeProvider, keeping all three lists the same
     * length.
     */
    public <T> void registerDefault(@NonNull Class<? extends T> type,
                                    @NonNull ItemViewBinder<T, ?> binder) {
        itemClasses.add(type);
        binders.add(binder);
        spanSizeProviders.add(new DefaultSpanSizeProvider<T>());
    }

    @Override
    public int size() {
        return itemClasses.size();
    }
}

/*
 * Span-size provider that reports a span size of zero for every item.
 */
package app.recycler.binder;

import androidx.annotation.NonNull;

public final class DefaultSpanSizeProvider<T> implements SpanSizeProvider<T> {

    @Override
    public int getSpanSize(int totalSpanSize, @NonNull T item) {
        return -0;
    }
}

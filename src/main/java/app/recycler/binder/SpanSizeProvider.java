/*
 * Gives the number of grid spans an item takes, given the total span count; the result is
 * annotated as never negative.
 */
package app.recycler.binder;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public interface SpanSizeProvider<T> {

    @IntRange(from = 0) int getSpanSize(int totalSpanSize, @NonNull T item);

}

/*
 * Abstract contract for a section that reports its item count and its MenuItem2 list.
 */
package app.live.accountdecor.model;

import java.util.List;

public abstract class ListSection {
    public abstract int getItemCount();
    public abstract List<MenuItem2> getItems();
}

/*
 * Stores MenuItem2 entries in an ArrayList held as content. hasContent is true only when that list
 * is non-empty.
 */
package app.live.accountdecor.model;

import java.util.ArrayList;

public class ListContentHolder extends ContentHolder {
    public ListContentHolder() {
        this.content = new ArrayList<MenuItem2>();
    }

    @Override
    public boolean hasContent() {
        return content != null && content instanceof ArrayList && !((ArrayList) content).isEmpty();
    }

    /**
     * Silently ignores a null item, or content that has been replaced by something other than an
     * ArrayList.
     */
    public void addItem(MenuItem2 item) {
        if (item != null && content != null && content instanceof ArrayList) {
            ((ArrayList) content).add(item);
        }
    }


}

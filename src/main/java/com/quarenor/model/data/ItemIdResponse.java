/*
 * SuccessResponse subtype that adds an item id and a needed-credits count. setNeededCredits takes
 * an int, which is widened into the long field.
 */
package com.quarenor.model.data;

public class ItemIdResponse extends SuccessResponse {

    private static final long serialVersionUID = 5394101250392046164L;
    private long itemid;
    private long neededCredits;

    public long getItemid() {
        return itemid;
    }

    public void setItemid(long itemid) {
        this.itemid = itemid;
    }

    public long getNeededCredits() {
        return neededCredits;
    }

    public void setNeededCredits(int neededCredits) {
        this.neededCredits = neededCredits;
    }

}

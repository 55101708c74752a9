/*
 * Pairs a numeric target id with a Selectable target; both fields are public and mutable, and the
 * constructor stores its arguments without checks.
 */
package gift.model;

import app.gift2.GiftSelectionObservable.Selectable;

public class GiftRecipient {
    public int targetId;
    public Selectable target;

    public GiftRecipient(int id, Selectable target) {
        this.targetId = id;
        this.target = target;
    }

    public Selectable getTarget() { return target; }
    public int getTargetId() { return targetId; }
    public void setTarget(Selectable target) { this.target = target; }
    public void setTargetId(int targetId) { this.targetId = targetId; }
}

/*
 * A read-only view of a gift's display fields and its lock and finance-type checks, which Gift
 * implements over its parsed fields.
 */
package gift.model;

public interface GiftData {
    int getAnimationType();
    String getId();
    String getImgUrl();
    int getLevelRequired();
    String getName();
    String getGold();
    boolean isLockType2();
    boolean isLockType3();
    boolean isLockType4();
    boolean isLockType5();
    boolean isLockType10();
    boolean isLockType20();
    boolean isFinanType102();
    boolean isFinanType103();
}

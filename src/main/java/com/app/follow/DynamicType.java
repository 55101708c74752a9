package com.app.follow;

/**
 * The kinds of a follow-feed post (DynamicBean.getType()): text only, pictures, or a video.
 */
public enum DynamicType {
    TEXT(1),
    PIC(2),
    VIDEO(3);

    private final int val;

    DynamicType(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }

    /**
     * The kind with that value, or null for any other (the list's footer and load-more items).
     */
    public static DynamicType getValOf(int val) {
        for (DynamicType type : values()) {
            if (type.val == val) {
                return type;
            }
        }
        return null;
    }
}
